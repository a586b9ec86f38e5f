/*
 * Lists auction cars in a RecyclerView, one item_car_auction row per CarBeen, and keeps a
 * per-second countdown on each row. setData supplies the list and an adapter-wide auction type.
 * setTime starts a Timer whose background task rewrites each CarBeen's newTime from its endTime
 * and posts notifyItemChanged to the UI thread. bindData then shows newTime either as a running
 * countdown or as the ended label. The Context is cast to Activity throughout, so the adapter
 * needs an Activity context, and a row click opens PriceDetaileActivity, asking for a result only
 * when the adapter's auction type is 1.
 */
package com.bralazo.daxiangpaiche.ui.auction.adapter;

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
import com.bralazo.daxiangpaiche.ui.home.been.CarBeen;
import com.bralazo.daxiangpaiche.utils.StringFormatUtil;
import com.bralazo.daxiangpaiche.utils.UnDoubleClickListenerEx;
import com.bralazo.daxiangpaiche.view.RoundImageView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TimeZone;

public class CarDataAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Must be an Activity: bindData, the click listener and the timer task all cast it, and the
     * timer relies on its isDestroyed and runOnUiThread.
     */
    private Context mContext;
    /**
     * Read by the UI thread, which binds rows from it, and by the Timer thread, which writes each
     * item's newTime; both use whatever list setData last stored.
     */
    private List<CarBeen> carBeenList;
    /**
     * Holds the Timer from the latest startTime so the next call can cancel it, which keeps a
     * single ticking task behind this field.
     */
    private Timer mTimer;

    public CarDataAdapter(Context context) {
        mContext = context;
    }

    /**
     * Checked on each timer tick: while true, newTime is still updated but no row refresh is
     * posted.
     */
    boolean isclick = false;

    /**
     * Adapter-wide type used only by the click listener; it is separate from each CarBeen's own
     * auctionType string, which bindData checks to hide the price.
     */
    int auctionType;

    /**
     * Stores the list by reference and makes no notify call, so the RecyclerView redraws only when
     * notified elsewhere; a running timer picks up the new list on its next tick.
     */
    public void setData(List<CarBeen> carBeens, int type) {
        this.carBeenList = carBeens;
        auctionType = type;
    }

    /**
     * Each call cancels any earlier Timer and schedules a new one.
     */
    public void setTime() {
        startTime();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false so the row gets the parent's layout params while RecyclerView
        // attaches it itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_car_auction, parent, false);

        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only reached for positions below getItemCount, so the list is non-null here.
        CarBeen carBeen = carBeenList.get(position);
        if (holder instanceof Holder) {
            Holder parent = (Holder) holder;
            parent.bindData(carBeen);
        }
    }

    @Override
    public int getItemCount() {
        // A null list, before setData, counts as empty so no row is bound.
        return carBeenList != null ? carBeenList.size() : 0;
    }

    /**
     * Row views are looked up once per holder, and bindData sets every field on each bind because
     * RecyclerView reuses holders across positions; a branch that skipped a setter would leave the
     * previous car's state on screen.
     */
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

        RelativeLayout state1lyaout;
        RelativeLayout state2layout;
        RelativeLayout state3layout;
        TextView state1text;
        TextView stat2text;
        TextView state3text;

        ImageView followImage;

        public Holder(@NonNull View itemView) {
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

        /**
         * Called from onBindViewHolder, which includes once per second for every row while the
         * timer runs, since each tick notifies each position.
         */
        public void bindData(CarBeen carBeen) {

            // Glide rejects loads for a destroyed Activity, so the image is skipped once the
            // screen is gone; a refresh posted just before that can still arrive here.
            if (!((Activity) mContext).isDestroyed()) {
                Glide.with(mContext).asBitmap().load(carBeen.coverPicture).into(imageView);
            }

            // "###.##" keeps at most two decimal places and drops trailing zeros, e.g. 3.456
            // becomes "3.46" and 12.50 becomes "12.5".
            DecimalFormat decimalFormat = new DecimalFormat("###.##");

            titleText.setText("[" + carBeen.carCity + "]" + carBeen.carModels);
            contentText.setText(carBeen.doorTime + " / " + decimalFormat.format(carBeen.mileage) + "万公里 / " + carBeen.carCard);

            // The price is divided by 10000 before formatting, e.g. 125000 becomes 12.5 and is
            // shown as "12.5万".
            String s = decimalFormat.format(Float.valueOf(carBeen.price) / 10000);
            // This per-car type string hides the price for "2"; any other value shows it.
            if (carBeen.auctionType.equals("2")) {
                priceText.setVisibility(View.GONE);
            } else {
                priceText.setVisibility(View.VISIBLE);
                priceText.setText(s + "万");
            }

            if (carBeen.changeNumber.equals("0")) {
                ghImage.setVisibility(View.VISIBLE);
            } else {
                ghImage.setVisibility(View.GONE);
            }

            // The icon depends only on whether the count is above zero, e.g. 0 picks gz_f and 3
            // picks gz_s; the count itself is shown beside it.
            if (Integer.valueOf(carBeen.gznum) > 0) {
                followImage.setBackgroundResource(R.mipmap.gz_s);
            } else {
                followImage.setBackgroundResource(R.mipmap.gz_f);
            }
            followText.setText(carBeen.gznum);
            // The timer writes "-00:00:00" once endTime has passed, and a positive countdown never
            // contains "-", so this test separates ended auctions from running ones. Before the
            // first tick, newTime holds whatever value the data arrived with.
            if (carBeen.newTime.contains("-")) {
                auctionText.setText("竞拍已结束");
            } else {
                auctionText.setText("竞拍中 " + carBeen.newTime);
            }
            numberText.setText("车辆编号：" + carBeen.carNo);

            // Each of the three badges follows the same rule: an empty value hides it, one of
            // three listed values picks a bordered background and matching text colour, and any
            // other value also hides it.
            if (StringFormatUtil.isStringEmpty(carBeen.carCondition)) {
                state1lyaout.setVisibility(View.GONE);
            } else {
                state1lyaout.setVisibility(View.VISIBLE);
                if (carBeen.carCondition.equals("良好")) {
                    state1lyaout.setBackgroundResource(R.drawable.shape_bg_2_blue_border);
                    state1text.setTextColor(Color.parseColor("#37C976"));
                } else if (carBeen.carCondition.equals("中等")) {
                    state1lyaout.setBackgroundResource(R.drawable.shape_bg_2_yellow_border);
                    state1text.setTextColor(Color.parseColor("#EAA60A"));
                } else if (carBeen.carCondition.equals("较差")) {
                    state1lyaout.setBackgroundResource(R.drawable.shape_bg_2_red_border);
                    state1text.setTextColor(Color.parseColor("#FF422E"));
                } else {
                    state1lyaout.setVisibility(View.GONE);
                }
            }

            if (StringFormatUtil.isStringEmpty(carBeen.ratingProcedures)) {
                state2layout.setVisibility(View.GONE);
            } else {
                state2layout.setVisibility(View.VISIBLE);
                if (carBeen.ratingProcedures.equals("5年以内（8万公里以内）")) {
                    state2layout.setBackgroundResource(R.drawable.shape_bg_2_blue_border);
                    stat2text.setTextColor(Color.parseColor("#37C976"));
                } else if (carBeen.ratingProcedures.equals("5-10年（15万公里以下）")) {
                    state2layout.setBackgroundResource(R.drawable.shape_bg_2_yellow_border);
                    stat2text.setTextColor(Color.parseColor("#EAA60A"));
                } else if (carBeen.ratingProcedures.equals("10年以上或15万公里以上")) {
                    state2layout.setBackgroundResource(R.drawable.shape_bg_2_red_border);
                    stat2text.setTextColor(Color.parseColor("#FF422E"));
                } else {
                    state2layout.setVisibility(View.GONE);
                }
            }

            // The order is reversed compared with the two badges above: the first listed value
            // gets the red style and the last gets the blue one.
            if (StringFormatUtil.isStringEmpty(carBeen.recordPrice)) {
                state3layout.setVisibility(View.GONE);
            } else {
                state3layout.setVisibility(View.VISIBLE);
                if (carBeen.recordPrice.equals("较多")) {
                    state3layout.setBackgroundResource(R.drawable.shape_bg_2_red_border);
                    state3text.setTextColor(Color.parseColor("#FF422E"));
                } else if (carBeen.recordPrice.equals("中等")) {
                    state3layout.setBackgroundResource(R.drawable.shape_bg_2_yellow_border);
                    state3text.setTextColor(Color.parseColor("#EAA60A"));
                } else if (carBeen.recordPrice.equals("较少")) {
                    state3layout.setBackgroundResource(R.drawable.shape_bg_2_blue_border);
                    state3text.setTextColor(Color.parseColor("#37C976"));
                } else {
                    state3layout.setVisibility(View.GONE);
                }
            }

            // Values not listed here clear the badge. A null carStatus throws.
            switch (carBeen.carStatus) {
                case "合作好车":
                case "合作车源":
                    stateImage.setBackgroundResource(R.mipmap.hzhcjb_icon);
                    break;
                case "检测车源":
                    stateImage.setBackgroundResource(R.mipmap.bkhcjb_icon);
                    break;
                case "独家好车":
                case "独家车源":
                    stateImage.setBackgroundResource(R.mipmap.djhcjb_icon);
                    break;
                case "爆款好车":
                    stateImage.setBackgroundResource(R.mipmap.bkhcjb_icon);
                    break;
                default:
                    stateImage.setBackgroundResource(0);
                    break;
            }

            // Set on every bind so a reused row always opens the car it now shows, not the one it
            // showed before.
            itemView.setOnClickListener(getUnDoubleClickListener(carBeen));
        }
    }

    /**
     * Both branches pass the car id and the adapter's auction type to PriceDetaileActivity; they
     * differ only in how the activity is started.
     */
    public UnDoubleClickListenerEx getUnDoubleClickListener(CarBeen carBeen) {
        return new UnDoubleClickListenerEx() {

            @Override
            public void onUnDoubleClick(View v) {

                // With type 1 the launch goes through startActivityForResult on the hosting
                // Activity, so that Activity's onActivityResult receives request code 27172 when
                // the detail screen finishes; other types start it without a result.
                if (auctionType == 1) {
                    Intent intent = new Intent(mContext, PriceDetaileActivity.class);
                    intent.putExtra("id", carBeen.id);
                    intent.putExtra("auctionType", auctionType);

                    ((Activity) mContext).startActivityForResult(intent, 27172);
                } else {
                    Intent intent = new Intent(mContext, PriceDetaileActivity.class);
                    intent.putExtra("id", carBeen.id);
                    intent.putExtra("auctionType", auctionType);
                    mContext.startActivity(intent);
                }


            }
        };
    }

    /**
     * Cancels the previous Timer first, so repeated setTime calls never leave two tasks notifying
     * the same rows.
     */
    private void startTime() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        // Kept in a local as well as the field so the task cancels its own Timer on destruction,
        // even if a later call has replaced mTimer.
        Timer timer = new Timer();
        mTimer = timer;
        final TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // Stops the ticks once the Activity is destroyed, so no refresh is posted to a
                // screen that is gone.
                if (((Activity) mContext).isDestroyed()) {
                    timer.cancel();
                    return;
                }
                try {
                    for (int i = 0; i < carBeenList.size(); i++) {
                        CarBeen carBeen = carBeenList.get(i);

                        long currentTime = System.currentTimeMillis();
                        // endTime must match "yyyy-MM-dd HH:mm:ss" in the device's default time
                        // zone. A parse failure or a null endTime skips this item for this tick;
                        // a null list ends the tick in the catch, and the next tick tries again.
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        long time;
                        try {
                            time = simpleDateFormat.parse(carBeen.endTime).getTime();
                        } catch (Exception e) {
                            e.printStackTrace();
                            continue;
                        }
                        Long countdownTime = time - currentTime;

                        if (countdownTime > 0) {
                            // Whole hours are computed separately so a countdown over 24 hours is
                            // not wrapped, e.g. 3,725,000 ms gives 1 hour and 90,000,000 ms gives
                            // 25.
                            int len = (int) (countdownTime.longValue() / (60 * 60 * 1000));

                            String timeStr = len + ":";
                            Calendar c = Calendar.getInstance();
                            c.setTimeInMillis(countdownTime);
                            // Formatting the remainder in UTC stops the device's zone offset from
                            // shifting the minutes; 3,725,000 ms formats as "02:05", so newTime
                            // becomes "1:02:05".
                            SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
                            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                            timeStr += sdf.format(c.getTime());
                            carBeen.newTime = timeStr;
                        } else {
                            // The leading "-" is what bindData tests to show the ended label.
                            carBeen.newTime = "-00:00:00";
                        }

                        // Copied into an effectively final local so the Runnable can capture the
                        // current index.
                        int finalI = i;
                        if (!isclick) {
                            ((Activity) mContext).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    notifyItemChanged(finalI);
                                }
                            });
                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // The first tick runs at once, then one follows every 1000 ms.
        timer.schedule(task, 0, 1000);
    }

}
