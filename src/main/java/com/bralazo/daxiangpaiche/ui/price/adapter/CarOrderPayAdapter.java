/*
 * Shows a list of OrderListBeen orders as RecyclerView rows inflated from item_order_pay, each
 * with a payment-amount line. The caller supplies the list through setData, and onBindViewHolder
 * passes each item to Holder.bindData. bindData loads the cover with Glide, fills the title,
 * mileage, price, time and amount texts, colours three condition badges, picks a status icon and
 * attaches a double-tap-guarded row click that opens PriceDetaileActivity.
 * getUnDoubleCancelClickListener builds a listener that shows one PayPop, created on first use and
 * shared by the adapter. The context is cast to Activity, so it must be one.
 */
package com.bralazo.daxiangpaiche.ui.price.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bralazo.daxiangpaiche.R;
import com.bralazo.daxiangpaiche.ui.auction.PriceDetaileActivity;
import com.bralazo.daxiangpaiche.ui.price.been.OrderListBeen;
import com.bralazo.daxiangpaiche.ui.price.popwindow.PayPop;
import com.bralazo.daxiangpaiche.utils.StringFormatUtil;
import com.bralazo.daxiangpaiche.utils.UnDoubleClickListenerEx;
import com.bralazo.daxiangpaiche.view.RoundImageView;

import java.text.DecimalFormat;
import java.util.List;

public class CarOrderPayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Must be an Activity: bindData casts it for the destroyed check, and the PayPop constructor
     * receives it cast to Activity.
     */
    private Context mContext;
    private List<OrderListBeen> orderListBeenList;

    public CarOrderPayAdapter(Context mContext) {
        this.mContext = mContext;
    }


    /**
     * Stores the list by reference without notifying the RecyclerView, so the caller has to
     * trigger a refresh for the new rows to appear.
     */
    public void setData(List<OrderListBeen> data) {
        orderListBeenList = data;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.item_order_pay, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // Safe only while the list keeps the size reported by getItemCount. Changing it without a
        // refresh can make i fall out of range.
        final OrderListBeen orderListBeen = orderListBeenList.get(i);


        // Holder is the only view type that onCreateViewHolder returns, so this branch always
        // runs.
        if (viewHolder instanceof Holder) {
            Holder holder = (Holder) viewHolder;
            holder.bindData(orderListBeen);
        }
    }

    @Override
    public int getItemCount() {
        // Gives zero rows until setData supplies a non-null list.
        return orderListBeenList != null ? orderListBeenList.size() : 0;
    }

    /**
     * Adds proceduresText to the shared row layout fields. bindData resets every view, because
     * holders are recycled across items.
     */
    class Holder extends RecyclerView.ViewHolder {
        RoundImageView imageView;
        TextView titleText, contentText, priceText, proceduresText;
        ImageView stateImage,ghImage;
        TextView state1text, stat2text, state3text,priceConfrimText, timeText;
        RelativeLayout state1lyaout, state2layout, state3layout;

        public Holder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image_view);
            titleText = itemView.findViewById(R.id.title_text);
            contentText = itemView.findViewById(R.id.content_text);
            priceText = itemView.findViewById(R.id.price_text);
            priceConfrimText = itemView.findViewById(R.id.price_confrim_text);
            timeText = itemView.findViewById(R.id.time_text);
            proceduresText = itemView.findViewById(R.id.procedures_text);
            stateImage = itemView.findViewById(R.id.state_image);
            ghImage = itemView.findViewById(R.id.gh_image);
            state1lyaout = itemView.findViewById(R.id.state_1_layout);
            state2layout = itemView.findViewById(R.id.state_2_layout);
            state3layout = itemView.findViewById(R.id.state_3_layout);
            state1text = itemView.findViewById(R.id.state_1_text);
            stat2text = itemView.findViewById(R.id.state_2_text);
            state3text = itemView.findViewById(R.id.state_3_text);

            itemView.setTag(false);
        }

        public void bindData(OrderListBeen orderListBeen) {

            // The load is skipped for a destroyed Activity, since Glide rejects loads there.
            if (!((Activity) mContext).isDestroyed()) {
                Glide.with(mContext).asBitmap()
                        .load(orderListBeen.orderCarBeen.coverPicture)
                        .into(imageView);
            }


            titleText.setText("["+orderListBeen.orderCarBeen.carCity+"]"+orderListBeen.orderCarBeen.carModels);
            // "######0.00" keeps one integer digit and two decimals, so a mileage of 12 shows as
            // "12.00".
            DecimalFormat df = new DecimalFormat("######0.00");
            contentText.setText(orderListBeen.orderCarBeen.doorTime+" / "+df.format((float) orderListBeen.orderCarBeen.mileage)+"万公里 / "+orderListBeen.orderCarBeen.carCard);
            DecimalFormat df2 = new DecimalFormat("###.##");
            // userPrice has to parse as a float. It is divided by 10000 and printed with up to two
            // decimals without trailing zeros, so 98000 becomes "9.8万".
            String tempNumber2 = df2.format((float) Float.valueOf(orderListBeen.orderBeen.userPrice) / 10000);
            priceText.setText(tempNumber2 + "万");
            priceConfrimText.setText(orderListBeen.winningPrice);
            timeText.setText(orderListBeen.orderBeen.createTime);
            // paymentAmount is shown as given, followed by the 元 suffix. Unlike userPrice, it is
            // not scaled or rounded.
            proceduresText.setText(orderListBeen.paymentAmount+"元");


            // changeNumber must be non-null. ghImage is visible only for "0" and hidden otherwise,
            // so stale visibility never carries over.
            if (orderListBeen.orderCarBeen.changeNumber.equals("0")) {
                ghImage.setVisibility(View.VISIBLE);
            } else {
                ghImage.setVisibility(View.GONE);
            }
            // Each badge is hidden when its text is empty or unknown. Otherwise it is shown with
            // the border and text colour chosen by the matching value.
            if (StringFormatUtil.isStringEmpty(orderListBeen.orderCarBeen.carCondition)) {
                state1lyaout.setVisibility(View.GONE);
            } else {
                state1lyaout.setVisibility(View.VISIBLE);
                if (orderListBeen.orderCarBeen.carCondition.equals("良好")) {
                    state1lyaout.setBackgroundResource(R.drawable.shape_bg_2_blue_border);
                    state1text.setTextColor(Color.parseColor("#37C976"));
                } else if (orderListBeen.orderCarBeen.carCondition.equals("中等")) {
                    state1lyaout.setBackgroundResource(R.drawable.shape_bg_2_yellow_border);
                    state1text.setTextColor(Color.parseColor("#EAA60A"));
                } else if (orderListBeen.orderCarBeen.carCondition.equals("较差")) {
                    state1lyaout.setBackgroundResource(R.drawable.shape_bg_2_red_border);
                    state1text.setTextColor(Color.parseColor("#FF422E"));
                } else {
                    state1lyaout.setVisibility(View.GONE);
                }
            }
            if (StringFormatUtil.isStringEmpty(orderListBeen.orderCarBeen.ratingProcedures)) {
                state2layout.setVisibility(View.GONE);
            } else {
                state2layout.setVisibility(View.VISIBLE);
                // Exact string match, full-width brackets included. Any other wording hides the
                // second badge.
                if (orderListBeen.orderCarBeen.ratingProcedures.equals("5年以内（8万公里以内）")) {
                    state2layout.setBackgroundResource(R.drawable.shape_bg_2_blue_border);
                    stat2text.setTextColor(Color.parseColor("#37C976"));
                } else if (orderListBeen.orderCarBeen.ratingProcedures.equals("5-10年（15万公里以下）")) {
                    state2layout.setBackgroundResource(R.drawable.shape_bg_2_yellow_border);
                    stat2text.setTextColor(Color.parseColor("#EAA60A"));
                } else if (orderListBeen.orderCarBeen.ratingProcedures.equals("10年以上或15万公里以上")) {
                    state2layout.setBackgroundResource(R.drawable.shape_bg_2_red_border);
                    stat2text.setTextColor(Color.parseColor("#FF422E"));
                } else {
                    state2layout.setVisibility(View.GONE);
                }
            }
            if (StringFormatUtil.isStringEmpty(orderListBeen.orderCarBeen.recordPrice)) {
                state3layout.setVisibility(View.GONE);
            } else {
                state3layout.setVisibility(View.VISIBLE);
                // The order here is opposite to carCondition: the first value is drawn with the
                // red border and the last value with the blue one.
                if (orderListBeen.orderCarBeen.recordPrice.equals("较多")) {
                    state3layout.setBackgroundResource(R.drawable.shape_bg_2_red_border);
                    state3text.setTextColor(Color.parseColor("#FF422E"));
                } else if (orderListBeen.orderCarBeen.recordPrice.equals("中等")) {
                    state3layout.setBackgroundResource(R.drawable.shape_bg_2_yellow_border);
                    state3text.setTextColor(Color.parseColor("#EAA60A"));
                } else if (orderListBeen.orderCarBeen.recordPrice.equals("较少")) {
                    state3layout.setBackgroundResource(R.drawable.shape_bg_2_blue_border);
                    state3text.setTextColor(Color.parseColor("#37C976"));
                } else {
                    state3layout.setVisibility(View.GONE);
                }
            }
            // carStatus must be non-null, since a switch on a null String throws. Paired statuses
            // share an icon. An unmatched status clears stateImage's background.
            switch (orderListBeen.orderCarBeen.carStatus) {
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

            // Only the row click is set here. A new listener per bind binds the click to the item
            // now shown in this holder.
            itemView.setOnClickListener(getUnDoubleClickListener(orderListBeen));
        }
    }

    /**
     * Opens PriceDetaileActivity with the car id and auctionType as an int. auctionType must be
     * non-null and parse as an integer, or the tap throws. Both branches pass the same extras.
     */
    public UnDoubleClickListenerEx getUnDoubleClickListener(OrderListBeen orderListBeen) {
        UnDoubleClickListenerEx unDoubleClickListenerEx = new UnDoubleClickListenerEx() {
            @Override
            public void onUnDoubleClick(View v) {
                if(orderListBeen.orderCarBeen.auctionType.equals("1")){
                    Intent intent=new Intent(mContext, PriceDetaileActivity.class);
                    intent.putExtra("id",orderListBeen.orderCarBeen.id);
                    intent.putExtra("auctionType",Integer.valueOf(orderListBeen.orderCarBeen.auctionType));
                    mContext.startActivity(intent);
                }else{
                    Intent intent=new Intent(mContext, PriceDetaileActivity.class);
                    intent.putExtra("id",orderListBeen.orderCarBeen.id);
                    intent.putExtra("auctionType",Integer.valueOf(orderListBeen.orderCarBeen.auctionType));
                    mContext.startActivity(intent);
                }

            }
        };

        return unDoubleClickListenerEx;
    }

    /**
     * A single PayPop per adapter, built on first use and reused for any row afterwards.
     */
    PayPop payPop;
    public UnDoubleClickListenerEx getUnDoubleCancelClickListener(OrderListBeen orderListBeen) {
        UnDoubleClickListenerEx unDoubleClickListenerEx = new UnDoubleClickListenerEx() {
            @Override
            public void onUnDoubleClick(View v) {
                if (payPop == null) {
                    payPop = new PayPop((Activity) mContext);
                }
                // The shared popup is pointed at this row's order before show, so it never shows
                // data left from an earlier tap.
                payPop.setData(orderListBeen);
                payPop.show(v);
            }
        };
        return unDoubleClickListenerEx;
    }

}
