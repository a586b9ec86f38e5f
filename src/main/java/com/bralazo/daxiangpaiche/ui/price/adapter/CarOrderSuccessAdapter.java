/*
 * Binds won-order rows (OrderListBeen) into a RecyclerView and wires each row's click handlers.
 * Each row shows the car photo, title, mileage line, prices, progress text, a status icon and
 * three colour-coded condition tags. setData only swaps the list reference and does not notify, so
 * the caller must refresh the RecyclerView itself. A row tap opens PriceDetaileActivity. Two
 * buttons fetch phone numbers through HttpTool and offer a dial dialog, and the third fetches
 * registration progress into a CarStatePop. mContext is cast to Activity on several paths, so it
 * must be one.
 */
package com.bralazo.daxiangpaiche.ui.price.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bralazo.daxiangpaiche.R;
import com.bralazo.daxiangpaiche.network.HttpTool;
import com.bralazo.daxiangpaiche.network.HttpUrl;
import com.bralazo.daxiangpaiche.ui.auction.PriceDetaileActivity;
import com.bralazo.daxiangpaiche.ui.price.been.CarStateBeen;
import com.bralazo.daxiangpaiche.ui.price.been.OrderListBeen;
import com.bralazo.daxiangpaiche.ui.price.popwindow.CarStatePop;
import com.bralazo.daxiangpaiche.ui.price.popwindow.PayPop;
import com.bralazo.daxiangpaiche.utils.StringFormatUtil;
import com.bralazo.daxiangpaiche.utils.ToastUtil;
import com.bralazo.daxiangpaiche.utils.UnDoubleClickListenerEx;
import com.bralazo.daxiangpaiche.view.RoundImageView;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CarOrderSuccessAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Read directly by adapter position; stays null until setData is called.
     */
    private List<OrderListBeen> orderListBeenList;
    /**
     * Used to inflate rows, load images, start activities and build dialogs. It is cast to
     * Activity in bindData and when the popups are created.
     */
    private Context mContext;
    /**
     * Created on the first cancel-listener tap and then reused for every row. Each show replaces
     * the previous order's data.
     */
    PayPop payPop;
    /**
     * Created on the first successful state request and then reused for every row.
     */
    CarStatePop carStatePop;
    public CarOrderSuccessAdapter(Context mContext){
        this.mContext = mContext;
    }

    /**
     * Stores the reference only, with no change notification; call notifyDataSetChanged or a
     * similar method after this.
     */
    public void setData(List<OrderListBeen> orderListBeenList){
        this.orderListBeenList = orderListBeenList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Passing the parent supplies layout params, while attach is false because RecyclerView
        // adds the row itself.
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.item_order_success, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // The list is read before the holder type is checked. getItemCount keeps position below
        // the size once the list is set.
        OrderListBeen orderListBeen = orderListBeenList.get(position);
        if (viewHolder instanceof Holder){
            ((Holder) viewHolder).bindData(orderListBeen);
        }

    }

    @Override
    public int getItemCount() {
        return orderListBeenList != null ? orderListBeenList.size() : 0;
    }


    /**
     * Looks up the row's child views once so that each bind only assigns values.
     */
    class Holder extends RecyclerView.ViewHolder{
        RoundImageView imageView;
        TextView titleText;
        TextView contentText;
        TextView priceText;
        TextView priceConfrimText;
        TextView timeText;
        TextView proceduresText;
        ImageView stateImage;
        ImageView ghImage;
        RelativeLayout state1lyaout;
        RelativeLayout state2layout;
        RelativeLayout state3layout;
        TextView state1text;
        TextView stat2text;
        TextView state3text;
        Button carButton;
        Button logicButton;
        Button goButton;
        TextView stateText;
        LinearLayout boottomLayout;

        public Holder(@NonNull View itemView) {
            super(itemView);
            imageView = (RoundImageView) itemView.findViewById(R.id.image_view);
            titleText = (TextView) itemView.findViewById(R.id.title_text);
            contentText = (TextView) itemView.findViewById(R.id.content_text);
            priceText = (TextView) itemView.findViewById(R.id.price_text);
            priceConfrimText = (TextView) itemView.findViewById(R.id.price_confrim_text);
            timeText = (TextView) itemView.findViewById(R.id.time_text);
            proceduresText = (TextView) itemView.findViewById(R.id.procedures_text);
            stateImage = (ImageView) itemView.findViewById(R.id.state_image);
            ghImage = (ImageView) itemView.findViewById(R.id.gh_image);
            state1lyaout = (RelativeLayout) itemView.findViewById(R.id.state_1_layout);
            state2layout = (RelativeLayout) itemView.findViewById(R.id.state_2_layout);
            state3layout = (RelativeLayout) itemView.findViewById(R.id.state_3_layout);
            state1text = (TextView) itemView.findViewById(R.id.state_1_text);
            stat2text = (TextView) itemView.findViewById(R.id.state_2_text);
            state3text = (TextView) itemView.findViewById(R.id.state_3_text);
            carButton = (Button) itemView.findViewById(R.id.car_button);
            logicButton = (Button) itemView.findViewById(R.id.logic_button);
            goButton = (Button) itemView.findViewById(R.id.go_button);
            stateText = (TextView) itemView.findViewById(R.id.state_text);
            boottomLayout = (LinearLayout) itemView.findViewById(R.id.bottom_layout);
            itemView.setTag(false);
        }

        public void bindData(OrderListBeen orderListBeen) {
            // Glide.with throws on a destroyed Activity, so the load is skipped in that case and
            // the recycled view keeps its earlier image.
            if (!((Activity)mContext).isDestroyed()) {
                Glide.with(mContext).asBitmap().load(orderListBeen.orderCarBeen.coverPicture).into(imageView);
            }
            // The title is the city in square brackets followed directly by the model, e.g. [A]B.
            titleText.setText("["+orderListBeen.orderCarBeen.carCity+"]"+orderListBeen.orderCarBeen.carModels);
            // This pattern keeps exactly two decimals and at least one integer digit, so 3.5
            // becomes 3.50 and 0.25 stays 0.25.
            DecimalFormat decimalFormat = new DecimalFormat("######0.00");
            contentText.setText(orderListBeen.orderCarBeen.doorTime+" / "+decimalFormat.format((float) orderListBeen.orderCarBeen.mileage)+"万公里 / "+orderListBeen.orderCarBeen.carCard);

            // This pattern rounds to at most two decimals, drops trailing zeros and needs no
            // integer digit. For example, 125000 gives 12.5, 120000 gives 12 and 5000 gives .5.
            DecimalFormat decimalFormat2 = new DecimalFormat("###.##");
            // userPrice is text, so a null or non-numeric value makes Float.valueOf throw.
            // Dividing by 10000 gives the figure shown before the 万 suffix.
            Float pf = Float.valueOf(orderListBeen.orderBeen.userPrice)/10000;
            String pfStr = decimalFormat2.format(pf);

            priceText.setText(pfStr+"万");
            // winningPrice and transctionPrice are shown exactly as received; only userPrice is
            // reformatted.
            priceConfrimText.setText(orderListBeen.winningPrice);
            timeText.setText(orderListBeen.orderBeen.createTime);
            proceduresText.setText(orderListBeen.orderCarBeen.transctionPrice+"万");
            stateText.setText(orderListBeen.registrationProgress);
            // When the progress is empty, the bottom actions are shown.
            if (!StringFormatUtil.isStringEmpty(orderListBeen.registrationProgress)){
                // The bar is hidden for this one exact progress value only; every other non-empty
                // value shows it.
                if (orderListBeen.registrationProgress.equals("售后结束")){
                    boottomLayout.setVisibility(View.GONE);
                }else {
                    // Each branch sets visibility explicitly, which undoes a GONE left by an
                    // earlier bind of this recycled holder.
                    boottomLayout.setVisibility(View.VISIBLE);
                }
            }else {
                boottomLayout.setVisibility(View.VISIBLE);
            }

            // changeNumber must be non-null. The badge appears only for the literal "0".
            if (orderListBeen.orderCarBeen.changeNumber.equals("0")){
                ghImage.setVisibility(View.VISIBLE);
            }else {
                ghImage.setVisibility(View.GONE);
            }
            // All three tags follow the same rule. A tag is hidden when its value is empty,
            // coloured green, amber or red for one of three known values, and hidden for any other
            // value.
            if (StringFormatUtil.isStringEmpty(orderListBeen.orderCarBeen.carCondition)){
                state1lyaout.setVisibility(View.GONE);
            }else {
                state1lyaout.setVisibility(View.VISIBLE);
                // Background and text colour are set only for a known value. An unknown value
                // hides the tag, so colours left from a previous bind never show.
                if (orderListBeen.orderCarBeen.carCondition.equals("良好")){
                    state1lyaout.setBackgroundResource(R.drawable.shape_bg_2_blue_border);
                    state1text.setTextColor(Color.parseColor("#37C976"));
                }else if (orderListBeen.orderCarBeen.carCondition.equals("中等")){
                    state1lyaout.setBackgroundResource(R.drawable.shape_bg_2_yellow_border);
                    state1text.setTextColor(Color.parseColor("#EAA60A"));
                }else if (orderListBeen.orderCarBeen.carCondition.equals("较差")){
                    state1lyaout.setBackgroundResource(R.drawable.shape_bg_2_red_border);
                    state1text.setTextColor(Color.parseColor("#FF422E"));
                }else {
                    state1lyaout.setVisibility(View.GONE);
                }

            }
            if (StringFormatUtil.isStringEmpty(orderListBeen.orderCarBeen.ratingProcedures)){
                state2layout.setVisibility(View.GONE);
            }else {
                state2layout.setVisibility(View.VISIBLE);
                // Matching uses exact string equality, so these labels must equal the server text
                // character for character, including the full-width parentheses.
                if (orderListBeen.orderCarBeen.ratingProcedures.equals("5年以内（8万公里以内）")){
                    state2layout.setBackgroundResource(R.drawable.shape_bg_2_blue_border);
                    stat2text.setTextColor(Color.parseColor("#37C976"));
                }else if (orderListBeen.orderCarBeen.ratingProcedures.equals("5-10年（15万公里以下）")){
                    state2layout.setBackgroundResource(R.drawable.shape_bg_2_yellow_border);
                    stat2text.setTextColor(Color.parseColor("#EAA60A"));
                }else if (orderListBeen.orderCarBeen.ratingProcedures.equals("10年以上或15万公里以上")){
                    state2layout.setBackgroundResource(R.drawable.shape_bg_2_red_border);
                    stat2text.setTextColor(Color.parseColor("#FF422E"));
                }else {
                    state2layout.setVisibility(View.GONE);
                }

            }
            if (StringFormatUtil.isStringEmpty(orderListBeen.orderCarBeen.recordPrice)){
                state3layout.setVisibility(View.GONE);
            }else {
                state3layout.setVisibility(View.VISIBLE);
                // This tag's scale runs the other way from the first tag's: its first value is red
                // and its last is green.
                if (orderListBeen.orderCarBeen.recordPrice.equals("较多")){
                    state3layout.setBackgroundResource(R.drawable.shape_bg_2_red_border);
                    state3text.setTextColor(Color.parseColor("#FF422E"));
                }else if (orderListBeen.orderCarBeen.recordPrice.equals("中等")){
                    state3layout.setBackgroundResource(R.drawable.shape_bg_2_yellow_border);
                    state3text.setTextColor(Color.parseColor("#EAA60A"));
                }else if (orderListBeen.orderCarBeen.recordPrice.equals("较少")){
                    state3layout.setBackgroundResource(R.drawable.shape_bg_2_blue_border);
                    state3text.setTextColor(Color.parseColor("#37C976"));
                }else {
                    state3layout.setVisibility(View.GONE);
                }

            }



            // A null carStatus throws here. Statuses are matched in pairs onto three icons. An
            // unlisted status clears the icon, so the holder does not keep the one from its
            // previous bind.
            switch (orderListBeen.orderCarBeen.carStatus){
                case "合作好车":
                    stateImage.setBackgroundResource(R.mipmap.hzhcjb_icon);
                    break;
                case "合作车源":
                    stateImage.setBackgroundResource(R.mipmap.hzhcjb_icon);
                    break;
                case "检测车源":
                    stateImage.setBackgroundResource(R.mipmap.bkhcjb_icon);
                    break;
                case "爆款好车":
                    stateImage.setBackgroundResource(R.mipmap.bkhcjb_icon);
                    break;
                case "独家好车":
                    stateImage.setBackgroundResource(R.mipmap.djhcjb_icon);
                    break;
                case "独家车源":
                    stateImage.setBackgroundResource(R.mipmap.djhcjb_icon);
                    break;
                default:
                    stateImage.setBackgroundResource(0);
                    break;
            }

            // Listeners are replaced on every bind, so each one captures this row's OrderListBeen
            // rather than the one the holder showed before.
            itemView.setOnClickListener(getUnDoubleClickListener(orderListBeen));
            carButton.setOnClickListener(getUnDoubleCarClickListener(orderListBeen));
            logicButton.setOnClickListener(getUnDoubleLogicClickListener(orderListBeen));
            goButton.setOnClickListener(getUnDoubleGoClickListener(orderListBeen));

        }
    }

    /**
     * Fetches the car's registration progress and shows it in a popup anchored at the tapped view.
     */
    public UnDoubleClickListenerEx getUnDoubleGoClickListener(OrderListBeen orderListBeen){
        return  new UnDoubleClickListenerEx() {
            @Override
            public void onUnDoubleClick(View v) {
                requestState(v,orderListBeen);

            }
        };
    }

    /**
     * The tapped view is passed on so that requestTel can choose the number by the view's id.
     */
    public UnDoubleClickListenerEx getUnDoubleLogicClickListener(OrderListBeen orderListBeen){
        return  new UnDoubleClickListenerEx() {
            @Override
            public void onUnDoubleClick(View v) {
                requestTel(v);
            }
        };
    }

    /**
     * This uses the same requestTel path; requestTel's switch on the view id decides which number
     * the dialog offers.
     */
    public UnDoubleClickListenerEx getUnDoubleCarClickListener(OrderListBeen orderListBeen){
        return  new UnDoubleClickListenerEx() {
            @Override
            public void onUnDoubleClick(View v) {
                requestTel(v);
            }
        };
    }

    /**
     * A whole-row tap opens PriceDetaileActivity with the car id and auction type.
     */
    public UnDoubleClickListenerEx getUnDoubleClickListener(OrderListBeen orderListBeen){
        return  new UnDoubleClickListenerEx() {
            @Override
            public void onUnDoubleClick(View v) {
                // auctionType must be numeric text, or Integer.valueOf throws before the activity
                // starts. The id extra is passed unchanged.
                if (orderListBeen.orderCarBeen.auctionType.equals("1")){
                    Intent intent = new Intent(mContext, PriceDetaileActivity.class);
                    intent.putExtra("id",orderListBeen.orderCarBeen.id);
                    intent.putExtra("auctionType",Integer.valueOf(orderListBeen.orderCarBeen.auctionType));
                    mContext.startActivity(intent);
                }else {
                    Intent intent = new Intent(mContext, PriceDetaileActivity.class);
                    intent.putExtra("id",orderListBeen.orderCarBeen.id);
                    intent.putExtra("auctionType",Integer.valueOf(orderListBeen.orderCarBeen.auctionType));
                    mContext.startActivity(intent);
                }
            }
        };
    }

    /**
     * Shows the payment popup for this order in the single shared PayPop, anchored at the tapped
     * view.
     */
    public UnDoubleClickListenerEx getUnDoubleCancelClickListener(OrderListBeen orderListBeen){
        return  new UnDoubleClickListenerEx() {
            @Override
            public void onUnDoubleClick(View v) {
                if (payPop == null){
                    payPop = new PayPop((Activity)mContext);
                }
                payPop.setData(orderListBeen);
                payPop.show(v);
            }
        };
    }

    /**
     * Posts an empty JSON body. The reply carries several numbers, and only the one matching the
     * tapped button reaches a dialog.
     */
    private void requestTel(View v) {
        JSONObject jsonObject = new JSONObject();
        HttpTool.getInstance(mContext).post(HttpUrl.REQUEST_TEL, jsonObject.toString(), new HttpTool.onHttpCallBack() {
            @Override
            public void onFailure(IOException e, boolean isInterNet) {
                // The toast appears only when isInterNet is true; other failures pass silently.
                if (isInterNet) {
                    ToastUtil.getInstance().showToast(mContext, "网络异常,请稍后再试");
                }
            }

            @Override
            public void onSuccess(String content) {
                Log.e("获取电话号码:", content);
                try {
                    JSONObject jsonObject1 = new JSONObject(content);
                    // optString returns an empty string for a missing code, so such replies take
                    // the message branch.
                    if (jsonObject1.optString("code").equals("200")){
                        // getString throws if any of these five keys is missing. The catch below
                        // then only prints the trace, and no dialog appears.
                        JSONObject jsonObject2 = jsonObject1.getJSONObject("data");
                        String consultantNumber = jsonObject2.getString("consultantNumber");
                        String drivingNumber = jsonObject2.getString("drivingNumber");
                        String accounts = jsonObject2.getString("accounts");
                        String customerNumber = jsonObject2.getString("customerNumber");
                        String logisticsNumber = jsonObject2.getString("logisticsNumber");
                        // Only car_button and logic_button are handled; a view with any other id
                        // leads to no dialog.
                        switch (v.getId()){
                            case R.id.car_button:
                                buildConmmonDialog("拨打电话申请代驾",drivingNumber);
                                break;
                            case R.id.logic_button:
                                buildConmmonDialog("拨打电话申请物流",logisticsNumber);
                                break;
                        }


                    }else {
                        String msgStr = jsonObject1.optString("msg");
                        ToastUtil.getInstance().showToast(mContext, msgStr);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Builds a dialog from dialog_common_data with title as its message and the confirm button
     * relabelled for dialling. The back key and outside touches do not close it.
     */
    private void buildConmmonDialog(String title, String tel){
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.AlertDialog);
            View view = View.inflate(mContext, R.layout.dialog_common_data, null);
            builder.setView(view);
            builder.setCancelable(false);
            final AlertDialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(false);
            // The dialog is shown before its views are filled in. Those views belong to the
            // inflated layout, so changing them afterwards still updates the visible dialog.
            dialog.show();
            TextView contetnText = view.findViewById(R.id.content_text);
            Button confrimButton = view.findViewById(R.id.confrim_button);
            Button cancleButton = view.findViewById(R.id.cancle_button);
            contetnText.setText(title);
            confrimButton.setText("拨打");

            cancleButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // Confirm opens the dialler with tel and then closes the dialog; cancel only closes
            // it.
            confrimButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callPhone(tel);
                    dialog.dismiss();
                }
            });

    }

    /**
     * ACTION_DIAL opens the dialler with the number filled in rather than placing the call. The
     * number is appended to the tel: scheme as given.
     */
    public void callPhone(String phoneNum) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phoneNum);
        intent.setData(data);
        mContext.startActivity(intent);
    }

    /**
     * Sends the car id as carId. On code 200 it copies eleven string fields of
     * data.ywUserRegistrationEntity into a CarStateBeen for the popup.
     */
    private void requestState(View v,OrderListBeen orderListBeen) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("carId",orderListBeen.orderCarBeen.id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpTool.getInstance(mContext).post(HttpUrl.REQUEST_CAR_STATE, jsonObject.toString(), new HttpTool.onHttpCallBack() {
            @Override
            public void onFailure(IOException e, boolean isInterNet) {
                if (isInterNet) {
                    ToastUtil.getInstance().showToast(mContext, "网络异常,请稍后再试");
                }
            }

            @Override
            public void onSuccess(String content) {
                Log.e("获取办证状态:", content);
                try {
                    JSONObject jsonObject1 = new JSONObject(content);
                    // A missing code reads as an empty string here and falls to the message toast.
                    if (jsonObject1.optString("code").equals("200")){
                        JSONObject jsonObject2 = jsonObject1.getJSONObject("data");
                        JSONObject jsonObject3 = jsonObject2.getJSONObject("ywUserRegistrationEntity");
                        CarStateBeen carStateBeen = new CarStateBeen();
                        // Each getString throws if its key is absent, which skips the popup; the
                        // catch only prints the trace.
                        carStateBeen.id = jsonObject3.getString("id");
                        carStateBeen.userId = jsonObject3.getString("userId");
                        carStateBeen.carId = jsonObject3.getString("carId");
                        carStateBeen.waiting = jsonObject3.getString("waiting");
                        carStateBeen.waitingTime = jsonObject3.getString("waitingTime");
                        carStateBeen.transaction = jsonObject3.getString("transaction");
                        carStateBeen.transactionTime = jsonObject3.getString("transactionTime");
                        carStateBeen.depositRefund = jsonObject3.getString("depositRefund");
                        carStateBeen.depositRefundTime = jsonObject3.getString("depositRefundTime");
                        carStateBeen.afterSale = jsonObject3.getString("afterSale");
                        carStateBeen.afterSaleTime = jsonObject3.getString("afterSaleTime");
                        // Created once and reused, so later taps show the newest state in the same
                        // popup.
                        if (carStatePop == null){
                            carStatePop = new CarStatePop((Activity)mContext);
                        }
                        carStatePop.setData(carStateBeen);
                        carStatePop.show(v);

                    }else {
                        String msgStr = jsonObject1.optString("msg");
                        ToastUtil.getInstance().showToast(mContext, msgStr);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }
}
