/*
 * A RecyclerView adapter for auction car cards, with a one-second countdown that keeps each card's
 * auction status text current. Holder.bindData fills a card from a WishCarBeen. startTime, reached
 * through setTime, runs a Timer on its own background thread. Each tick it rewrites every bean's
 * newTime from its endTime and posts notifyItemChanged to the UI thread, where bindData shows
 * either the remaining time or an ended label. mContext must be an Activity, because binding,
 * clicking and the timer all cast it. A card click opens the price detail screen for a result.
 */
package com.bralazo.daxiangpaiche.ui.wish.adapter;

import android.annotation.SuppressLint;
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

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bralazo.daxiangpaiche.R;
import com.bralazo.daxiangpaiche.ui.auction.PriceDetaileActivity;
import com.bralazo.daxiangpaiche.ui.wish.been.WishCarBeen;
import com.bralazo.daxiangpaiche.utils.StringFormatUtil;
import com.bralazo.daxiangpaiche.utils.UnDoubleClickListenerEx;
import com.bralazo.daxiangpaiche.view.RoundImageView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TimeZone;

public class CaraAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * While true, the timer still updates newTime on every bean but posts no item refreshes.
     */
    boolean isclick=false;
    private Context mContext;
    private List<WishCarBeen> wishCarBeenList;
    /**
     * The timer that is currently running; startTime cancels it before creating a new one, so at
     * most one runs through this field.
     */
    private Timer timer;


    public CaraAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Kept by reference; the timer writes newTime into these same beans, and bindData later reads
     * it from them.
     */
    public void setData(List<WishCarBeen> wishCarBeenList) {
        this.wishCarBeenList = wishCarBeenList;
    }


    /**
     * Starts or restarts the countdown; call it after setData, because every tick reads
     * wishCarBeenList.
     */
    public void setTime() {
        startTime();
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.item_cara, viewGroup, false));

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holder is the only view type created, so the instanceof check always matches for holders
        // made here.
        WishCarBeen wishCarBeen = wishCarBeenList.get(position);
        if (holder instanceof Holder) {
            ((Holder) holder).bindData(wishCarBeen);
        }
    }

    @Override
    public int getItemCount() {
        return wishCarBeenList != null ? wishCarBeenList.size() : 0;
    }



    class Holder extends RecyclerView.ViewHolder {
        RoundImageView imageView;
        TextView auctionText;
        TextView titleText;
        TextView contentText;
        TextView priceText;
        TextView followText;
        ImageView stateImage;
        TextView numberText;
        ImageView ghImage;
        RelativeLayout state1lyaout, state2layout, state3layout;
        TextView state1text, stat2text, state3text;
        ImageView followImage;

        public Holder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image_view);
            auctionText = itemView.findViewById(R.id.auction_text);
            titleText = itemView.findViewById(R.id.title_text);
            contentText = itemView.findViewById(R.id.content_text);
            priceText = itemView.findViewById(R.id.price_text);
            followText = itemView.findViewById(R.id.follow_text);
            stateImage = itemView.findViewById(R.id.state_image);
            numberText = itemView.findViewById(R.id.number_text);
            ghImage = itemView.findViewById(R.id.gh_image);
            state1lyaout = itemView.findViewById(R.id.state_1_layout);
            state2layout = itemView.findViewById(R.id.state_2_layout);
            state3layout = itemView.findViewById(R.id.state_3_layout);

            state1text = itemView.findViewById(R.id.state_1_text);
            stat2text = itemView.findViewById(R.id.state_2_text);
            state3text = itemView.findViewById(R.id.state_3_text);
            followImage = itemView.findViewById(R.id.follow_image);
            itemView.setTag(false);
        }

        @SuppressLint("SetTextI18n")
        public void bindData(WishCarBeen wishCarBeen) {
            // Skips the image load when the Activity is destroyed, because Glide rejects loads for
            // a destroyed Activity.
            if (!((Activity) mContext).isDestroyed()) {
                Glide.with(mContext)
                        .asBitmap()
                        .load(wishCarBeen.coverPicture)
                        .into(imageView);
            }
            // Drops trailing zeros and keeps up to two decimals: 3.50 shows as "3.5" and 12.0 as
            // "12".
            DecimalFormat df = new DecimalFormat("###.##");
            titleText.setText("[" + wishCarBeen.carCity + "]" + wishCarBeen.carModels);
            contentText.setText(wishCarBeen.doorTime + " / " + df.format(wishCarBeen.mileage) + "万公里 / "
                    + wishCarBeen.carCard);
            // The price string is divided by 10000 and shown in 万: "125800" becomes 12.58,
            // displayed as "12.58万". A non-numeric price throws NumberFormatException.
            String tempPrice = df.format(Float.valueOf(wishCarBeen.price) / 10000);
            // Plain string comparison, so only the exact text "0" shows ghImage.
            if (wishCarBeen.changeNumber.equals("0")) {
                ghImage.setVisibility(View.VISIBLE);
            } else {
                ghImage.setVisibility(View.GONE);
            }
            // Auction type "2" hides the price line; any other value shows it.
            if (wishCarBeen.auctionType.equals("2")) {
                priceText.setVisibility(View.GONE);
            } else {
                priceText.setVisibility(View.VISIBLE);
                priceText.setText(tempPrice+"万");
            }

            // gznum must be an integer string; any positive count selects the gz_s icon, and the
            // raw string is shown as the count.
            if (Integer.valueOf(wishCarBeen.gznum) > 0) {
                followImage.setBackgroundResource(R.mipmap.gz_s);

            } else {
                followImage.setBackgroundResource(R.mipmap.gz_f);
            }
            followText.setText(wishCarBeen.gznum);

            // The timer sets newTime to "-00:00:00" once an auction ends, so a "-" marks the ended
            // state. Before the first tick, newTime is whatever the bean was given.
            if(wishCarBeen.newTime.contains("-")) {
                auctionText.setText("竞拍已结束");
            }else {
                auctionText.setText("竞拍中 " + wishCarBeen.newTime);
            }

            numberText.setText("车辆编号：" + wishCarBeen.carNo);
            // Each of the three tag chips is hidden when its field is empty or holds none of its
            // three known labels; otherwise the label picks a green, amber or red border and text
            // colour.
            if (StringFormatUtil.isStringEmpty(wishCarBeen.carCondition)) {
                state1lyaout.setVisibility(View.GONE);
            } else {
                state1lyaout.setVisibility(View.VISIBLE);
                if (wishCarBeen.carCondition.equals("良好")) {
                    state1lyaout.setBackgroundResource(R.drawable.shape_bg_2_blue_border);
                    state1text.setTextColor(Color.parseColor("#37C976"));

                } else if (wishCarBeen.carCondition.equals("中等")) {
                    state1lyaout.setBackgroundResource(R.drawable.shape_bg_2_yellow_border);
                    state1text.setTextColor(Color.parseColor("#EAA60A"));
                } else if (wishCarBeen.carCondition.equals("较差")) {
                    state1lyaout.setBackgroundResource(R.drawable.shape_bg_2_red_border);
                    state1text.setTextColor(Color.parseColor("#FF422E"));
                } else {
                    state1lyaout.setVisibility(View.GONE);
                }

            }

            if (StringFormatUtil.isStringEmpty(wishCarBeen.ratingProcedures)) {
                state2layout.setVisibility(View.GONE);
            } else {
                state2layout.setVisibility(View.VISIBLE);
                if (wishCarBeen.ratingProcedures.equals("5年以内（8万公里以内）")) {
                    state2layout.setBackgroundResource(R.drawable.shape_bg_2_blue_border);
                    stat2text.setTextColor(Color.parseColor("#37C976"));
                } else if (wishCarBeen.ratingProcedures.equals("5-10年（15万公里以下）")) {
                    state2layout.setBackgroundResource(R.drawable.shape_bg_2_yellow_border);
                    stat2text.setTextColor(Color.parseColor("#EAA60A"));
                } else if (wishCarBeen.ratingProcedures.equals("10年以上或15万公里以上")) {
                    state2layout.setBackgroundResource(R.drawable.shape_bg_2_red_border);
                    stat2text.setTextColor(Color.parseColor("#FF422E"));
                } else {
                    state2layout.setVisibility(View.GONE);
                }
            }

            if (StringFormatUtil.isStringEmpty(wishCarBeen.recordPrice)) {
                state3layout.setVisibility(View.GONE);
            } else {
                state3layout.setVisibility(View.VISIBLE);
                // Unlike the other two chips, "较多" here maps to the red style and "较少" to green.
                if (wishCarBeen.recordPrice.equals("较多")) {
                    state3layout.setBackgroundResource(R.drawable.shape_bg_2_red_border);
                    state3text.setTextColor(Color.parseColor("#FF422E"));

                } else if (wishCarBeen.recordPrice.equals("中等")) {
                    state3layout.setBackgroundResource(R.drawable.shape_bg_2_yellow_border);
                    state3text.setTextColor(Color.parseColor("#EAA60A"));
                } else if (wishCarBeen.recordPrice.equals("较少")) {
                    state3layout.setBackgroundResource(R.drawable.shape_bg_2_blue_border);
                    state3text.setTextColor(Color.parseColor("#37C976"));
                } else {
                    state3layout.setVisibility(View.GONE);
                }

            }

            // Six statuses share three icons in pairs; any other status clears the background with
            // resource 0.
            switch (wishCarBeen.carStatus) {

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
                case "合作好车":
                    stateImage.setBackgroundResource(R.mipmap.hzhcjb_icon);
                    break;
                case "合作车源":
                    stateImage.setBackgroundResource(R.mipmap.hzhcjb_icon);
                    break;
                default:
                    stateImage.setBackgroundResource(0);
                    break;
            }

            // The listener is rebuilt on every bind so a recycled card opens the bean it now
            // shows.
            itemView.setOnClickListener(getUnDoubleClickListener(wishCarBeen));

        }
    }

    /**
     * Opens the price detail screen with the car id and a numeric auctionType, using request code
     * 27172; auctionType must parse as an integer, or the click throws.
     */
    public UnDoubleClickListenerEx getUnDoubleClickListener(WishCarBeen wishCarBeen) {
        return new UnDoubleClickListenerEx() {
            @Override
            public void onUnDoubleClick(View v) {
                Activity activity = (Activity) mContext;
                Intent intent = new Intent(mContext, PriceDetaileActivity.class);
                intent.putExtra("id", wishCarBeen.id);
                intent.putExtra("auctionType",Integer.valueOf( wishCarBeen.auctionType));
                activity.startActivityForResult(intent, 27172);
            }
        };
    }

    /**
     * Cancelling the old Timer first keeps repeated setTime calls from stacking countdowns. The
     * new task runs immediately and then every 1000 ms on the Timer's thread.
     */
    private void startTime() {
        if (timer != null) {
            timer.cancel();
        }
        final Timer newTimer = new Timer();
        timer = newTimer;
        newTimer.schedule(new TimerTask() {
            @SuppressLint("SimpleDateFormat")
            @Override
            public void run() {
                // The task stops its own Timer once the Activity is gone, so it no longer touches
                // a destroyed screen.
                if (((Activity) mContext).isDestroyed()) {
                    newTimer.cancel();
                    return;
                }
                // One try covers the whole loop: a bad endTime on any item aborts the rest of that
                // tick, and the next tick starts again from item 0.
                try {

                    for (int i = 0; i < wishCarBeenList.size(); i++) {
                        final WishCarBeen wishCarBeen = wishCarBeenList.get(i);

                        long currentTime = System.currentTimeMillis();
                        // endTime must match "yyyy-MM-dd HH:mm:ss" and is read in the device's
                        // default time zone.
                        SimpleDateFormat formateTimeResult = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date date = formateTimeResult.parse(wishCarBeen.endTime);
                        long endTime = date.getTime();
                        long timeDifference = endTime -currentTime;
                        if (timeDifference > 0) {
                            // Whole hours come straight from the difference, so countdowns over a
                            // day keep counting hours. Minutes and seconds come from formatting
                            // the difference as a UTC time of day. Example: 3,725,000 ms gives
                            // hour 1 and "02:05", so "1:02:05"; 90,030,000 ms gives "25:00:30".
                            // Hours are not zero-padded, so 5 minutes left shows as "0:05:00".
                            int hour= (int) (timeDifference/(60*60*1000));
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTimeInMillis(timeDifference);
                            SimpleDateFormat formateTime = new SimpleDateFormat("mm:ss");
                            formateTime.setTimeZone(TimeZone.getTimeZone("UTC"));
                            wishCarBeen.newTime=hour+":"+formateTime.format(calendar.getTime());
                        } else {
                            // Ended items get this fixed value, which bindData detects by its "-".
                            wishCarBeen.newTime="-00:00:00";
                        }
                        if (!isclick) {
                            // i is copied to a final local so the Runnable can capture it.
                            // notifyItemChanged must run on the UI thread, so it is posted through
                            // runOnUiThread. Every item is refreshed on every tick.
                            final int index = i;
                            ((Activity) mContext).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    notifyItemChanged(index);
                                }
                            });

                        }


                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, 0, 1000);

    }
}
