/*
 * Shows auctioned cars in a RecyclerView and keeps a countdown running for each car. setData
 * stores the caller's list. setTime starts a Timer that, once a second on a background thread,
 * rewrites each car's newTime from its endTime and posts notifyItemChanged for that row to the UI
 * thread. bindData reads newTime to choose between a running countdown and an ended label, so the
 * timer and the binder share state only through the CarBeen objects. The Context must be an
 * Activity, because the binder, the click listener and the timer all cast it to one.
 */
package com.bralazo.daxiangpaiche.ui.user.adapter;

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

public class FllowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * Held by reference, not copied, so the timer writes newTime straight into the caller's own
     * CarBeen objects.
     */
    private List<CarBeen> carBeenList;

    public FllowAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Only stores the list; rows are refreshed by the caller's notify calls or by the timer ticks.
     */
    public void setData(List<CarBeen> carBeens) {
        this.carBeenList = carBeens;

    }

    /**
     * Every call cancels the previous Timer and schedules a new one over the same list; the
     * countdown stops once the activity is destroyed.
     */
    public void setTime() {
        startTime();

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Every row uses the same layout, so viewType is ignored.
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.item_auction_car, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only reached when getItemCount is positive, so carBeenList is non-null here.
        CarBeen carBeen = carBeenList.get(position);
        if (holder instanceof Holder) {
            ((Holder) holder).bindData(carBeen);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView can be attached before setData is
        // called.
        return carBeenList != null ? carBeenList.size() : 0;
    }

    class Holder extends RecyclerView.ViewHolder {
        RoundImageView imageView;
        TextView auctionText, titleText, contentText, priceText, numberText, followText;
        ImageView followImage, ghImage;
        RelativeLayout state1lyaout, state2layout, state3layout;
        TextView state1text, stat2text, state3text;
        ImageView stateImage;

        public Holder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image_view);
            auctionText = itemView.findViewById(R.id.auction_text);
            titleText = itemView.findViewById(R.id.title_text);
            contentText = itemView.findViewById(R.id.content_text);
            priceText = itemView.findViewById(R.id.price_text);
            followImage = itemView.findViewById(R.id.follow_image);
            followText = itemView.findViewById(R.id.follow_text);
            numberText = itemView.findViewById(R.id.number_text);
            ghImage = itemView.findViewById(R.id.gh_image);

            state1lyaout = itemView.findViewById(R.id.state_1_layout);
            state2layout = itemView.findViewById(R.id.state_2_layout);
            state3layout = itemView.findViewById(R.id.state_3_layout);
            state1text = itemView.findViewById(R.id.state_1_text);
            stat2text = itemView.findViewById(R.id.state_2_text);
            state3text = itemView.findViewById(R.id.state_3_text);
            stateImage = itemView.findViewById(R.id.state_image);

            itemView.setTag(false);
        }

        public void bindData(CarBeen carBeen) {
            // Skips the Glide load once the activity is destroyed, since Glide.with refuses a
            // destroyed activity.
            if (!((Activity) mContext).isDestroyed())
                Glide.with(mContext).asBitmap().load(carBeen.coverPicture).into(imageView);
            // "###.##" keeps at most two decimals and drops trailing zeros, so 12.50 prints as
            // "12.5" and 3.0 as "3".
            DecimalFormat df = new DecimalFormat("###.##");
            titleText.setText("[" + carBeen.carCity + "]" + carBeen.carModels);
            // mileage goes through the same pattern and gets the 万公里 suffix, e.g. 3.456 shows as
            // "3.46万公里".
            contentText.setText(carBeen.doorTime + " / " + df.format(carBeen.mileage) + "万公里" + " / " + carBeen.carCard);
            // price is a numeric string in the base unit, and dividing by 10000 converts it to 万:
            // "125000" becomes 12.5 and shows as "12.5万". Float.valueOf throws if price is not
            // numeric.
            String price = df.format(Float.valueOf(carBeen.price) / 10000);

            // auctionType "2" hides the price; any other value shows it. auctionType must be
            // non-null, because equals is called on it.
            if (carBeen.auctionType.equals("2"))
                priceText.setVisibility(View.GONE);
            else {
                priceText.setVisibility(View.VISIBLE);
                priceText.setText(price + "万");
            }
            // gznum must parse as an integer. Any positive count picks the gz_s icon, and zero or
            // a negative count picks gz_f.
            if (Integer.valueOf(carBeen.gznum) > 0) {
                followImage.setBackgroundResource(R.mipmap.gz_s);
            } else {
                followImage.setBackgroundResource(R.mipmap.gz_f);
            }
            followText.setText(carBeen.gznum);

            // The timer writes "-00:00:00" once endTime has passed, so a minus sign marks an ended
            // auction. Running countdowns such as "1:02:05" never contain one.
            if (carBeen.newTime.contains("-"))
                auctionText.setText("竞拍已结束");
            else
                auctionText.setText("竞拍中 " + carBeen.newTime);

            // changeNumber "0" is the only value that shows ghImage.
            if (carBeen.changeNumber.equals("0"))
                ghImage.setVisibility(View.VISIBLE);
            else
                ghImage.setVisibility(View.GONE);
            numberText.setText("车辆编号：" + carBeen.carNo);

            // Each of the three chips follows the same rule. It is hidden when its field is empty,
            // coloured for one of three known values, and hidden again for any other text, so a
            // recycled row never keeps a stale chip.
            if (StringFormatUtil.isStringEmpty(carBeen.carCondition))
                state1lyaout.setVisibility(View.GONE);
            else {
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
                } else
                    state1lyaout.setVisibility(View.GONE);
            }
            if (StringFormatUtil.isStringEmpty(carBeen.ratingProcedures))
                state2layout.setVisibility(View.GONE);
            else {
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
                } else
                    state2layout.setVisibility(View.GONE);
            }
            if (StringFormatUtil.isStringEmpty(carBeen.recordPrice)) {
                state3layout.setVisibility(View.GONE);
            } else {
                state3layout.setVisibility(View.VISIBLE);
                // This scale runs opposite to the first two chips: 较多 gets the red border, and 较少
                // gets the blue border with green text.
                if (carBeen.recordPrice.equals("较多")) {
                    state3layout.setBackgroundResource(R.drawable.shape_bg_2_red_border);
                    state3text.setTextColor(Color.parseColor("#FF422E"));
                } else if (carBeen.recordPrice.equals("中等")) {
                    state3layout.setBackgroundResource(R.drawable.shape_bg_2_yellow_border);
                    state3text.setTextColor(Color.parseColor("#EAA60A"));
                } else if (carBeen.recordPrice.equals("较少")) {
                    state3layout.setBackgroundResource(R.drawable.shape_bg_2_blue_border);
                    state3text.setTextColor(Color.parseColor("#37C976"));
                } else
                    state3layout.setVisibility(View.GONE);
            }
            // Several statuses share an icon. An unlisted status clears stateImage.
            switch (carBeen.carStatus) {
                case "爆款好车":
                    stateImage.setBackgroundResource(R.mipmap.bkhcjb_icon);
                    break;
                case "独家好车":
                    stateImage.setBackgroundResource(R.mipmap.djhcjb_icon);
                    break;
                case "合作好车":
                    stateImage.setBackgroundResource(R.mipmap.hzhcjb_icon);
                    break;
                case "合作车源":
                    stateImage.setBackgroundResource(R.mipmap.hzhcjb_icon);
                    break;
                case "检测车源":
                    stateImage.setBackgroundResource(R.mipmap.bkhcjb_icon);
                    break;
                case "独家车源":
                    stateImage.setBackgroundResource(R.mipmap.djhcjb_icon);
                    break;
                default:
                    stateImage.setBackgroundResource(0);
                    break;
            }
            // Set again on every bind, so the listener captures this row's current car and not one
            // from an earlier use of the recycled view.
            itemView.setOnClickListener(getUnDoubleClickListener(carBeen));
        }
    }

    /**
     * A click opens PriceDetaileActivity with the car's id and its auctionType parsed to an
     * Integer, so auctionType must be a numeric string.
     */
    public UnDoubleClickListenerEx getUnDoubleClickListener(final CarBeen carBeen) {
        return new UnDoubleClickListenerEx() {
            @Override
            public void onUnDoubleClick(View v) {
                Intent intent = new Intent(mContext, PriceDetaileActivity.class);
                intent.putExtra("id", carBeen.id);
                intent.putExtra("auctionType", Integer.valueOf(carBeen.auctionType));
                mContext.startActivity(intent);
            }
        };
    }

    boolean isclick = false;

    /**
     * Held so that a later setTime can cancel the running Timer before starting another. Otherwise
     * two timers would tick over the same list.
     */
    private Timer countdownTimer;

    // Recomputes every item's remaining auction time once per second
    private void startTime() {
        if (countdownTimer != null) countdownTimer.cancel();
        // Also kept in a final local, so the task cancels the Timer it belongs to even after
        // countdownTimer points to a newer one.
        final Timer timer = new Timer();
        countdownTimer = timer;
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (((Activity) mContext).isDestroyed()) {
                    timer.cancel();
                    return;
                }
                // Any failure, such as an unparsable endTime, skips only that car for this tick.
                // The timer keeps running and retries on the next tick.
                for (int i = 0; i < carBeenList.size(); i++) {
                    // setData must run before setTime, because this loop reads carBeenList
                    // directly on the timer thread.
                    CarBeen carBeen = carBeenList.get(i);
                    try {
                        // Despite the names, endTime here is the current time and startTime is the
                        // auction's parsed end, so count is the milliseconds left.
                        long endTime = System.currentTimeMillis();
                        // endTime must match "yyyy-MM-dd HH:mm:ss" and is read in the device's
                        // default time zone. Any other format throws ParseException, which the
                        // catch below absorbs.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        long startTime = sdf.parse(carBeen.endTime).getTime();
                        long count = startTime - endTime;
                        if (count > 0) {
                            // Whole hours come from integer division and are not wrapped at 24, so
                            // 26 hours left prints as "26:" followed by the minutes and seconds.
                            int hour = (int) (count / (60 * 60 * 1000));
                            Calendar calendar = Calendar.getInstance();
                            // Treating the remainder as an instant after the epoch and formatting
                            // mm:ss in UTC gives the minutes and seconds within the current hour.
                            // Example: count 3,725,000 ms gives hour 1 and "02:05", so newTime
                            // becomes "1:02:05".
                            calendar.setTimeInMillis(count);
                            SimpleDateFormat format = new SimpleDateFormat("mm:ss");
                            format.setTimeZone(TimeZone.getTimeZone("UTC"));
                            carBeen.newTime = hour + ":" + format.format(calendar.getTime());

                        } else {
                            // A passed end time gets this fixed value with a leading minus, which
                            // bindData reads as ended.
                            carBeen.newTime = "-00:00:00";
                        }
                        if (!isclick) {
                            final int position = i;
                            ((Activity) mContext).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Rebinding this row makes bindData show the newTime just
                                    // computed.
                                    notifyItemChanged(position);
                                }
                            });
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, 0, 1000);
    }


}
