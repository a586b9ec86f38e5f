/*
 * Binds OrderListBeen records into item_order_deel rows for the deal list. It follows the
 * confirm-price adapter, with two additions: a confirmed-price text taken from winningPrice, and a
 * button that requests platform inspection. setData stores the list by reference. Each bind fills
 * in the image, formatted text, three optional tags and a status icon, then attaches listeners
 * bound to that bean. Tapping a row opens PriceDetaileActivity. The button opens
 * WebviewTestedActivity for a result and passes the bean, so the hosting Activity receives the
 * outcome under request code 27171.
 */
package com.bralazo.daxiangpaiche.ui.price.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bralazo.daxiangpaiche.R;
import com.bralazo.daxiangpaiche.network.HttpUrl;
import com.bralazo.daxiangpaiche.ui.auction.PriceDetaileActivity;
import com.bralazo.daxiangpaiche.ui.price.been.OrderListBeen;
import com.bralazo.daxiangpaiche.ui.webview.WebviewTestedActivity;
import com.bralazo.daxiangpaiche.utils.StringFormatUtil;
import com.bralazo.daxiangpaiche.utils.UnDoubleClickListenerEx;
import com.bralazo.daxiangpaiche.view.RoundImageView;

import java.text.DecimalFormat;
import java.util.List;

public class CarOrderDealAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Cast to Activity both in bindData and in the button listener, so the adapter must be built
     * with an Activity or those casts throw ClassCastException.
     */
    private Context mContext;
    private List<OrderListBeen> orderListBeenList;

    public CarOrderDealAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Stores the list by reference without notifying. The caller must trigger a notify method for
     * the list to redraw.
     */
    public void setData(List<OrderListBeen> orderListBeenList) {
        this.orderListBeenList = orderListBeenList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Holder holder = new Holder(LayoutInflater.from(mContext).inflate(R.layout.item_order_deel, viewGroup, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Reached only while getItemCount is non-zero, which requires a non-null list.
        OrderListBeen orderListBeen = orderListBeenList.get(position);
        if (viewHolder instanceof Holder) {
            Holder holder = (Holder) viewHolder;
            holder.bindData(orderListBeen);
        }
    }

    @Override
    public int getItemCount() {
        if (orderListBeenList != null) {
            return orderListBeenList.size();
        }
        return 0;
    }

    /**
     * Caches the row's views once per inflated row. The extra confrimPriceText is the only view
     * this row has that the confirm-price row lacks.
     */
    class Holder extends RecyclerView.ViewHolder {
        RoundImageView imageView;
        TextView titleText;
        TextView contentText;
        TextView priceText;
        Button cancelButton;
        ImageView stateImage;
        ImageView ghImage;
        RelativeLayout state1lyaout;
        RelativeLayout state2layout;
        RelativeLayout state3layout;
        TextView state1text;
        TextView stat2text;
        TextView state3text;
        TextView confrimPriceText;


        public Holder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image_view);
            titleText = itemView.findViewById(R.id.title_text);
            contentText = itemView.findViewById(R.id.content_text);
            priceText = itemView.findViewById(R.id.price_text);
            cancelButton = itemView.findViewById(R.id.cancle_button);
            stateImage = itemView.findViewById(R.id.state_image);
            ghImage = itemView.findViewById(R.id.gh_image);
            state1lyaout = itemView.findViewById(R.id.state_1_layout);
            state2layout = itemView.findViewById(R.id.state_2_layout);
            state3layout = itemView.findViewById(R.id.state_3_layout);
            state1text = itemView.findViewById(R.id.state_1_text);
            stat2text = itemView.findViewById(R.id.state_2_text);
            state3text = itemView.findViewById(R.id.state_3_text);
            confrimPriceText = itemView.findViewById(R.id.confrim_price_text);

            itemView.setTag(false);

        }

        public void bindData(final OrderListBeen orderListBeen) {
            // Skips the Glide load when the Activity is already destroyed, because Glide.with
            // refuses a destroyed Activity.
            if (!((Activity) mContext).isDestroyed()) {
                Glide.with(mContext).asBitmap().load(orderListBeen.orderCarBeen.coverPicture).into(imageView);
            }
            titleText.setText("[" + orderListBeen.orderCarBeen.carCity + "]" + orderListBeen.orderCarBeen.carModels);
            // Mileage gets two fixed decimals, e.g. 12 becomes "12.00万公里".
            DecimalFormat df = new DecimalFormat("######0.00");
            contentText.setText(orderListBeen.orderCarBeen.doorTime + " / " + df.format(Float.valueOf((float) orderListBeen.orderCarBeen.mileage)) + "万公里 / " + orderListBeen.orderCarBeen.carCard);
            DecimalFormat d = new DecimalFormat("###.##");
            // Divides by 10000 and keeps up to two decimals, e.g. 98765 → 9.8765 → "9.88万" and
            // 50000 → "5万".
            String s = d.format(Float.valueOf(orderListBeen.orderBeen.userPrice) / 10000);
            priceText.setText(s + "万");

            // winningPrice is set as received, without the ten-thousand scaling applied to
            // priceText, so whatever format it carries is shown unchanged.
            confrimPriceText.setText(orderListBeen.winningPrice);


            // When checkCarType is "2", the button shows the applied label, turns grey and is
            // disabled. The else branch restores the text, background, colour and enabled state,
            // because a recycled row may have been disabled by an earlier bind. checkCarType must
            // be non-null.
            if (orderListBeen.orderBeen.checkCarType.equals("2")) {
                cancelButton.setText("已申请代验");
                cancelButton.setBackgroundResource(R.drawable.shape_bg_23grey1);
                cancelButton.setTextColor(Color.parseColor("#D6D4D4"));
                cancelButton.setEnabled(false);
            } else {
                cancelButton.setText("平台代验");
                cancelButton.setBackgroundResource(R.drawable.shape_bg_23grey);
                cancelButton.setTextColor(Color.parseColor("#464646"));
                cancelButton.setEnabled(true);
            }

            // The icon is shown only for changeNumber "0". Both branches set visibility so that
            // recycled rows are reset.
            if (orderListBeen.orderCarBeen.changeNumber.equals("0")) {
                ghImage.setVisibility(View.VISIBLE);
            } else {
                ghImage.setVisibility(View.GONE);
            }

            // The same three-tag rule as the confirm-price list applies. An empty value or an
            // unknown value hides the tag, and each of the three known values picks a border
            // drawable and text colour.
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

            // Matches exact strings, including full-width parentheses, so any other spelling hides
            // the tag.
            if (StringFormatUtil.isStringEmpty(orderListBeen.orderCarBeen.ratingProcedures)) {
                state2layout.setVisibility(View.GONE);
            } else {
                state2layout.setVisibility(View.VISIBLE);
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

            // The mapping is reversed here: "较多" is styled red and "较少" blue.
            if (StringFormatUtil.isStringEmpty(orderListBeen.orderCarBeen.recordPrice)) {
                state3layout.setVisibility(View.GONE);
            } else {
                state3layout.setVisibility(View.VISIBLE);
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

            // The six statuses share three icons in pairs. Any other value clears the icon.
            switch (orderListBeen.orderCarBeen.carStatus) {
                case "合作车源":
                    stateImage.setBackgroundResource(R.mipmap.hzhcjb_icon);
                    break;
                case "合作好车":
                    stateImage.setBackgroundResource(R.mipmap.hzhcjb_icon);
                    break;
                case "独家好车":
                    stateImage.setBackgroundResource(R.mipmap.djhcjb_icon);
                    break;
                case "独家车源":
                    stateImage.setBackgroundResource(R.mipmap.djhcjb_icon);
                    break;
                case "检测车源":
                    stateImage.setBackgroundResource(R.mipmap.bkhcjb_icon);
                    break;
                case "爆款好车":
                    stateImage.setBackgroundResource(R.mipmap.bkhcjb_icon);
                    break;
                default:
                    // Resource id 0 clears the background, so an icon from a previously bound car
                    // does not linger on a recycled row.
                    stateImage.setBackgroundResource(0);
                    break;
            }

            // Listeners are rebuilt on each bind so they capture this row's current bean. A
            // disabled button still holds its listener but receives no clicks.
            itemView.setOnClickListener(getUnDoubleClickListener(orderListBeen));
            cancelButton.setOnClickListener(getUnDoubleCancelClickListener(orderListBeen));
        }
    }

    /**
     * Both auctionType branches launch PriceDetaileActivity with the car id and the Integer value
     * of auctionType. auctionType must parse as an integer, or Integer.valueOf throws.
     */
    public UnDoubleClickListenerEx getUnDoubleClickListener(final OrderListBeen orderListBeen) {
        return new UnDoubleClickListenerEx() {
            @Override
            public void onUnDoubleClick(View v) {
                if (orderListBeen.orderCarBeen.auctionType.equals("1")) {
                    Intent intent = new Intent(mContext, PriceDetaileActivity.class);
                    intent.putExtra("id", orderListBeen.orderCarBeen.id);
                    intent.putExtra("auctionType", Integer.valueOf(orderListBeen.orderCarBeen.auctionType));
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, PriceDetaileActivity.class);
                    intent.putExtra("id", orderListBeen.orderCarBeen.id);
                    intent.putExtra("auctionType", Integer.valueOf(orderListBeen.orderCarBeen.auctionType));
                    mContext.startActivity(intent);
                }
            }
        };
    }

    /**
     * Opens the inspection agreement page. The page title, the HttpUrl.PRICE address under
     * "loadData" and the whole bean go in as extras, so OrderListBeen must be Serializable or
     * Parcelable for putExtra to accept it.
     */
    public UnDoubleClickListenerEx getUnDoubleCancelClickListener(final OrderListBeen orderListBeen) {
        return new UnDoubleClickListenerEx() {
            @Override
            public void onUnDoubleClick(View v) {

                // The launch is made through the Activity rather than the Context, so the result
                // comes back to that Activity's onActivityResult. The host tells this flow apart
                // by request code 27171.
                Intent intent = new Intent((Activity) mContext, WebviewTestedActivity.class);
                intent.putExtra("name", "大象拍车代验协议");
                intent.putExtra("loadData", HttpUrl.PRICE);
                intent.putExtra("orderListBeen", orderListBeen);
                ((Activity) mContext).startActivityForResult(intent, 27171);
            }
        };
    }
}
