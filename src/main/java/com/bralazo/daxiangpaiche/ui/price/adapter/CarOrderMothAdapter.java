/*
 * Fills a RecyclerView with order rows, each joining a car record to an order record, using the
 * item_order_moth layout. The caller hands the list to setData, and onBindViewHolder passes each
 * row to Holder.bindData. bindData writes the photo, title, mileage line, price in 万, winning
 * price, creation time, a ghImage flag and three condition chips, resetting each visibility so
 * reused holders show no stale state. Each bind also wires two listeners: the row opens
 * PriceDetaileActivity for the car, and topButton shows one TopPop shared by all rows.
 */
package com.bralazo.daxiangpaiche.ui.price.adapter;

import android.annotation.SuppressLint;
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bralazo.daxiangpaiche.R;
import com.bralazo.daxiangpaiche.ui.auction.PriceDetaileActivity;
import com.bralazo.daxiangpaiche.ui.price.been.OrderListBeen;
import com.bralazo.daxiangpaiche.ui.price.popwindow.TopPop;
import com.bralazo.daxiangpaiche.utils.StringFormatUtil;
import com.bralazo.daxiangpaiche.utils.UnDoubleClickListenerEx;
import com.bralazo.daxiangpaiche.view.RoundImageView;

import java.text.DecimalFormat;
import java.util.List;

public class CarOrderMothAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Must be an Activity: bindData and the top-button listener cast it, and a plain Context would
     * throw ClassCastException.
     */
    private Context mContext;
    /**
     * Stored as given by setData, not copied, and null until then.
     */
    private List<OrderListBeen> orderListBeenList;
    /**
     * Built lazily on the first top-button tap, then reused for all rows.
     */
    TopPop topPop;

    public CarOrderMothAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Does not notify the RecyclerView; call notifyDataSetChanged after it so the new rows are
     * drawn.
     */
    public void setData(List<OrderListBeen> orderListBeenList) {
        this.orderListBeenList = orderListBeenList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {

        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.item_order_moth, viewGroup, false));

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // In range because positions stay below getItemCount, as long as every change to the list
        // was notified.
        final OrderListBeen orderListBeen = orderListBeenList.get(i);
        if (viewHolder instanceof Holder) {
            ((Holder) viewHolder).bindData(orderListBeen);
        }
    }


    @Override
    public int getItemCount() {
        // Returning 0 for a null list keeps onBindViewHolder from running before setData.
        return orderListBeenList != null ? orderListBeenList.size() : 0;
    }

    /**
     * Holds the row's views, looked up once per inflated layout so bindData only writes to them.
     */
    class Holder extends RecyclerView.ViewHolder {
        RoundImageView imageView;
        TextView titleText;
        TextView contentText;
        TextView priceText;
        TextView priceConfrimText;
        TextView timeText;

        TextView state1text;
        TextView stat2text;
        TextView state3text;

        Button topButton;
        ImageView stateImage;
        ImageView ghImage;

        RelativeLayout state1lyaout;
        RelativeLayout state2layout;
        RelativeLayout state3layout;

        public Holder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image_view);
            titleText = itemView.findViewById(R.id.title_text);
            contentText = itemView.findViewById(R.id.content_text);
            priceText = itemView.findViewById(R.id.price_text);
            priceConfrimText = itemView.findViewById(R.id.price_confrim_text);
            timeText = itemView.findViewById(R.id.time_text);
            topButton = itemView.findViewById(R.id.top_button);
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

        /**
         * Fills one reused holder from one row and rewires both listeners. The row's orderCarBeen
         * and orderBeen must be non-null, as must changeNumber and carStatus, which are compared
         * and switched on. userPrice must also parse as a float, or binding throws.
         */
        @SuppressLint("SetTextI18n")
        public void bindData(final OrderListBeen orderListBeen) {
            // A destroyed Activity makes Glide throw, so the photo load is skipped in that case
            // and the rest of the row is still filled.
            if (!((Activity) mContext).isDestroyed()) {
                Glide.with(mContext)
                        .asBitmap()
                        .load(orderListBeen.orderCarBeen.coverPicture)
                        .into(imageView);
            }

            // The pattern forces two decimals and one integer digit, so a mileage of 12 reads
            // 12.00 and 0.5 reads 0.50.
            DecimalFormat decimalFormat = new DecimalFormat("######0.00");

            titleText.setText("[" + orderListBeen.orderCarBeen.carCity + "]" + orderListBeen.orderCarBeen.carModels);
            contentText.setText(orderListBeen.orderCarBeen.doorTime + " / " + decimalFormat.format((float) orderListBeen.orderCarBeen.mileage) + "万公里" + " / " + orderListBeen.orderCarBeen.carCard);

            DecimalFormat df = new DecimalFormat("###.##");
            // Float division by 10000, then at most two decimals with trailing zeros dropped:
            // "88000" gives 8.8, shown as 8.8万, and "125000" gives 12.5万.
            String p = df.format(Float.valueOf(orderListBeen.orderBeen.userPrice) / 10000);


            priceText.setText(p + "万");
            priceConfrimText.setText(orderListBeen.winningPrice);
            timeText.setText(orderListBeen.orderBeen.createTime);

            // ghImage is visible only for changeNumber exactly "0"; every other value hides it, so
            // no branch leaves it as the previous row had it.
            if (orderListBeen.orderCarBeen.changeNumber.equals("0")) {
                //0显示
                ghImage.setVisibility(View.VISIBLE);
            } else {
                ghImage.setVisibility(View.GONE);
            }

            // All three chips follow the same rule: an empty value hides the chip, and one of
            // three exact strings shows it with a matching border drawable and text color. Any
            // other string hides it. Only styling changes; the chip text is not written here.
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
                // Matching needs the exact label, full-width parentheses included; a label with
                // ASCII parentheses would hide the chip.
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
                // Inverted against the chips above: the first value here takes the red drawable
                // and the last takes the blue one.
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


            // Two status names share each icon. An unlisted status clears the icon, so the holder
            // does not keep the one from its previous bind.
            switch (orderListBeen.orderCarBeen.carStatus) {
                case "独家好车":
                    stateImage.setBackgroundResource(R.mipmap.djhcjb_icon);
                    break;
                case "合作好车":
                    stateImage.setBackgroundResource(R.mipmap.hzhcjb_icon);
                    break;
                case "爆款好车":
                    stateImage.setBackgroundResource(R.mipmap.bkhcjb_icon);
                    break;
                case "合作车源":
                    stateImage.setBackgroundResource(R.mipmap.hzhcjb_icon);
                    break;
                case "独家车源":
                    stateImage.setBackgroundResource(R.mipmap.djhcjb_icon);
                    break;
                case "检测车源":
                    stateImage.setBackgroundResource(R.mipmap.bkhcjb_icon);
                    break;
                default:
                    stateImage.setBackgroundResource(0);
                    break;
            }
            // Both listeners are replaced on each bind, so a recycled holder never opens or pops
            // up an earlier row.
            itemView.setOnClickListener(getUnDoubleClickListener(orderListBeen));
            topButton.setOnClickListener(getUnDoubleTopClickListener(orderListBeen));
        }
    }


    /**
     * Returns a new listener per call, capturing one row.
     */
    public UnDoubleClickListenerEx getUnDoubleClickListener(final OrderListBeen orderListBeen) {
        return new UnDoubleClickListenerEx() {
            @Override
            public void onUnDoubleClick(View v) {
                // Each branch launches PriceDetaileActivity with the car id and auctionType as an
                // Integer, e.g. "2" becomes 2. A non-numeric auctionType throws
                // NumberFormatException when tapped.
                if (orderListBeen.orderCarBeen.auctionType.equals("1")) {
                    Intent mIntent = new Intent(mContext, PriceDetaileActivity.class);

                    mIntent.putExtra("id", orderListBeen.orderCarBeen.id);
                    mIntent.putExtra("auctionType", Integer.valueOf(orderListBeen.orderCarBeen.auctionType));
                    mContext.startActivity(mIntent);
                } else {
                    Intent mIntent = new Intent(mContext, PriceDetaileActivity.class);

                    mIntent.putExtra("id", orderListBeen.orderCarBeen.id);
                    mIntent.putExtra("auctionType", Integer.valueOf(orderListBeen.orderCarBeen.auctionType));
                    mContext.startActivity(mIntent);
                }
            }
        };
    }

    /**
     * Shows the adapter's single TopPop anchored at the tapped button; creating it casts mContext
     * to Activity.
     */
    public UnDoubleClickListenerEx getUnDoubleTopClickListener(final OrderListBeen orderListBeen) {
        return new UnDoubleClickListenerEx() {
            @Override
            public void onUnDoubleClick(View v) {
                if (topPop == null) {
                    topPop = new TopPop((Activity) mContext);
                }
                // Refilled before each show, so the shared popup always holds the row whose button
                // was tapped.
                topPop.setData(orderListBeen);
                topPop.show(v);
            }
        };
    }
}
