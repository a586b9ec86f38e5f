/*
 * Feeds a RecyclerView with one header row followed by one row per car, and refreshes each row's
 * auction countdown once a second. setData supplies the list, setHeader swaps the view shown in
 * the fixed header slot, and setTime starts a java.util.Timer that rewrites each car's newTime
 * from its endTime. The timer posts item changes that carry a payload to the UI thread, so
 * bindData then updates only the countdown text and skips the images and tags. The context must be
 * an Activity, because binding, the timer and the Glide check all cast it to one.
 */
package com.bralazo.daxiangpaiche.ui.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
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
    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_DATA = 1;
    private Context mContext;
    private List<CarBeen> carBeenList;
    /**
     * A single FrameLayout, created once in the constructor and handed to every header view
     * holder; setHeader swaps its child, so the header content can change without rebuilding the
     * adapter.
     */
    FrameLayout headerContainer;

    public CarDataAdapter(Context context) {
        mContext = context;
        // The container exists before any setHeader call, so views passed to setHeader are never
        // dropped by its null check.
        createHeaderContainer();
    }

    /**
     * Stores the caller's list reference as is, with no copy and no notify call; the caller must
     * notify the adapter afterwards, and the timer later writes newTime into these same objects.
     */
    public void setData(List<CarBeen> beanList) {
        carBeenList = beanList;
    }


    /**
     * Each call replaces any earlier one-second timer, which stops once the Activity is destroyed.
     * The list should be set first; otherwise every tick throws inside the timer's try block and
     * updates nothing.
     */
    public void setTime() {
        startTime();

    }

    @Override
    public int getItemCount() {
        // With no list set, only the header row is counted; otherwise one slot is added for it, so
        // 3 cars give 4 items.
        if (carBeenList == null)
            return 1;
        return carBeenList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always the header (VIEW_TYPE_HEADER) and every other position is a car row
        // (VIEW_TYPE_DATA).
        if (position == 0)
            return 0;
        else return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View View = null;
        switch (viewType) {
            case VIEW_TYPE_HEADER:
                // The same header container is returned each time rather than inflated for each
                // holder.
                View = headerContainer;
                break;
            case VIEW_TYPE_DATA:
                View = LayoutInflater.from(mContext).inflate(R.layout.item_home_car, parent, false);
                break;
        }
        // Both view types are wrapped in Holder; bindData is never reached for the header because
        // the binder returns early at position 0.
        return new Holder(View);
    }

    /**
     * RecyclerView calls the payload overload below, which does all the binding, so this one stays
     * empty.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List playload) {
        // The header has nothing to bind; car rows map to list index position - 1, so adapter
        // position 3 reads carBeenList.get(2).
        if (position == 0)
            return;
        CarBeen carBeen = carBeenList.get(position - 1);
        if (holder instanceof Holder) {
            ((Holder) holder).bindData(carBeen, playload);
        }
    }

    private void createHeaderContainer() {
        headerContainer = new FrameLayout(mContext);
        // Full width and height that wraps the header view it holds.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        headerContainer.setLayoutParams(layoutParams);
    }

    /**
     * Replaces whatever the header currently shows, leaving the given view as the container's only
     * child.
     */
    public void setHeader(View view) {
        if (headerContainer == null)
            return;

        headerContainer.removeAllViews();
        headerContainer.addView(view);
    }

    /**
     * Caches the views of one car row so each bind avoids repeated lookups.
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

        public void bindData(CarBeen carBeen, List playload) {
            // A non-empty payload comes from the timer's notifyItemChanged(position, 0), so only
            // the countdown text changes; an empty payload means a full bind of every field.
            if (playload.size() > 0) {
                // newTime starts with a minus once the end time has passed (the timer sets
                // "-00:00:00"), which selects the ended label; otherwise the remaining time
                // follows the running label.
                if (carBeen.newTime.contains("-")) {
                    auctionText.setText("竞拍已结束");
                } else {
                    auctionText.setText("竞拍中 " + carBeen.newTime);
                }
            } else {
                // Skips the image load once the Activity is destroyed, since Glide refuses to
                // start a load for a destroyed Activity; override(200, 200) asks for a 200 x 200
                // decode.
                if (!((Activity) mContext).isDestroyed()) {
                    Glide.
                            with(mContext).
                            load(carBeen.coverPicture).
                            apply(new RequestOptions().override(200, 200)).
                            into(imageView);
                }
                // The pattern keeps at most two decimals and drops trailing zeros, so 12.50 prints
                // as 12.5.
                DecimalFormat df = new DecimalFormat("###.##");
                contentText.setText(carBeen.doorTime + " / " + df.format(carBeen.mileage) + "万公里 / " + carBeen.carCard);
                // The price is divided by ten thousand for display: a price of 125000 gives 12.5
                // and the label 12.5万.
                String priceStr = df.format(Float.valueOf(carBeen.price) / 10000);
                // An auctionType of "2" hides the price; any other value shows it.
                if (carBeen.auctionType.equals("2")) {
                    priceText.setVisibility(View.GONE);
                } else {
                    priceText.setVisibility(View.VISIBLE);
                    priceText.setText(priceStr + "万");
                }
                // gznum is parsed as an integer to pick gz_s when above zero and gz_f otherwise,
                // then shown as its original text; non-numeric text throws NumberFormatException.
                if (Integer.valueOf(carBeen.gznum) > 0) {
                    followImage.setBackgroundResource(R.mipmap.gz_s);
                } else {
                    followImage.setBackgroundResource(R.mipmap.gz_f);
                }
                followText.setText(carBeen.gznum);
                if (carBeen.newTime.contains("-")) {
                    auctionText.setText("竞拍已结束");
                } else {
                    auctionText.setText("竞拍中 " + carBeen.newTime);
                }
                numberText.setText("车辆编号：" + carBeen.carNo);
                // Only a changeNumber of exactly "0" shows gh_image.
                if (carBeen.changeNumber.equals("0")) {
                    ghImage.setVisibility(View.VISIBLE);
                } else {
                    ghImage.setVisibility(View.GONE);
                }
                titleText.setText("[" + carBeen.carCity + "]" + carBeen.carModels);
                // A fresh listener is attached on each full bind, so a recycled row opens the car
                // it currently shows.
                itemView.setOnClickListener(getUnDoubleClickListener(carBeen));
                // Each of the three tag blocks sets visibility on every path, so a recycled row
                // never keeps the previous car's tag; each known value picks a blue, yellow or red
                // border drawable with matching text color, and unknown text hides the tag just as
                // empty text does.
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
                if (StringFormatUtil.isStringEmpty(carBeen.recordPrice)) {
                    state3layout.setVisibility(View.GONE);
                } else {
                    state3layout.setVisibility(View.VISIBLE);
                    // Here the first value maps to the red border and the last to blue, the
                    // reverse of the order used in the two blocks above.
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
                // Six labels share three badge icons; any other value sets background resource 0,
                // which clears the badge so a recycled row does not show an old one.
                switch (carBeen.carStatus) {
                    case "爆款好车":
                        stateImage.setBackgroundResource(R.mipmap.bkhcjb_icon);
                        break;
                    case "合作好车":
                        stateImage.setBackgroundResource(R.mipmap.hzhcjb_icon);
                        break;
                    case "独家好车":
                        stateImage.setBackgroundResource(R.mipmap.djhcjb_icon);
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
            }
        }
    }

    /**
     * Returns a listener tied to this car that opens PriceDetaileActivity with the car id and
     * auctionType as an int extra; auctionType must be numeric, or Integer.valueOf throws when the
     * row is clicked.
     */
    public UnDoubleClickListenerEx getUnDoubleClickListener(CarBeen carBeen) {
        return new UnDoubleClickListenerEx() {
            @Override
            public void onUnDoubleClick(View v) {
                if (Integer.valueOf(carBeen.auctionType) == 1) {
                    Intent intent = new Intent(mContext, PriceDetaileActivity.class);
                    intent.putExtra("id", carBeen.id);
                    intent.putExtra("auctionType", Integer.valueOf(carBeen.auctionType));
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, PriceDetaileActivity.class);
                    intent.putExtra("id", carBeen.id);
                    intent.putExtra("auctionType", Integer.valueOf(carBeen.auctionType));
                    mContext.startActivity(intent);
                }
            }
        };
    }

    /**
     * While true, the timer still recomputes newTime for each car but posts no row updates.
     */
    boolean isclick = false;

    /**
     * The most recent timer, kept so that startTime can cancel it before scheduling a new one.
     */
    private Timer mTimer;

    private void startTime() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        // The local variable is captured by the task, so the task can cancel its own timer even
        // after mTimer points at a newer one.
        Timer timer = new Timer();//实例化Timer类
        mTimer = timer;
        // The first tick runs at once, then one every 1000 ms on the Timer's background thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Stops this timer for good once the hosting Activity is destroyed, so ticks no
                // longer post to a screen that is gone.
                if (((Activity) mContext).isDestroyed()) {
                    timer.cancel();
                    return;
                }
                try {
                    // A null list ends this tick; an unparsable endTime skips only that row. The
                    // timer keeps running because the exception is caught.
                    for (int i = 0; i < carBeenList.size(); i++) {
                        CarBeen carBeen = carBeenList.get(i);
                        try {
                        // endTime is parsed in the device's default time zone, and c is the number
                        // of milliseconds left before it.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        long a = System.currentTimeMillis();
                        long b = sdf.parse(carBeen.endTime).getTime();
                        long c = b - a;
                        if (c > 0) {
                            // Whole hours come straight from c, while minutes and seconds come
                            // from formatting c as a UTC instant, which keeps them below 60; c =
                            // 3,725,000 ms gives h = 1 and "02:05", so newTime is "1:02:05", and
                            // 90,000,000 ms gives "25:00:00".
                            int h = (int) (c / (1000 * 60 * 60));
                            Calendar cal = Calendar.getInstance();
                            cal.setTimeInMillis(c);
                            SimpleDateFormat sdf1 = new SimpleDateFormat("mm:ss");
                            sdf1.setTimeZone(TimeZone.getTimeZone("UTC"));
                            String time = sdf1.format(cal.getTime());
                            carBeen.newTime = h + ":" + time;
                        } else {
                            // An ended auction gets a leading minus, which bindData checks with
                            // contains("-").
                            carBeen.newTime = "-00:00:00";
                        }
                        if (!isclick) {
                            // adapter positions are shifted by one because of the header
                            int finalI = i + 1;
                            ((Activity) mContext).runOnUiThread(new Runnable() {
                                public void run() {
                                    // Adapter notifications have to run on the main thread;
                                    // payload 0 sends onBindViewHolder down the countdown-only
                                    // path.
                                    notifyItemChanged(finalI, 0);
                                }
                            });
                        }
                        } catch (Exception ex) {
                            // A failure here affects only this car; the loop carries on with the
                            // next one.
                            ex.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 0, 1000);
    }

}
