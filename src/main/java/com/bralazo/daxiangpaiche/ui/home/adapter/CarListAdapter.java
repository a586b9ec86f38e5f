/*
 * Shows auction cars in a RecyclerView and keeps a countdown on each row. setData supplies the
 * list, and setTime starts a one-second Timer. The Timer's background task rewrites each item's
 * newTime from its endTime and posts notifyItemChanged for that row to the UI thread. bindData
 * then reads newTime to choose the running or the ended label. Tapping a row opens the price
 * detail screen with the car's id and auction type. The context must be an Activity, because it is
 * cast to one for isDestroyed and runOnUiThread.
 */
package com.bralazo.daxiangpaiche.ui.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bralazo.daxiangpaiche.R;
import com.bralazo.daxiangpaiche.ui.auction.PriceDetaileActivity;
import com.bralazo.daxiangpaiche.ui.home.been.CarBeen;
import com.bralazo.daxiangpaiche.utils.UnDoubleClickListenerEx;
import com.bralazo.daxiangpaiche.view.RoundImageView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TimeZone;

public class CarListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<CarBeen> carBeenList;

    public CarListAdapter(Context context) {
        mContext = context;
    }

    /**
     * Stores the list reference without copying it or notifying the view, so callers refresh the
     * view themselves; the timer task reads this same list from its own thread.
     */
    public void setData(List<CarBeen> carBeenList) {
        this.carBeenList = carBeenList;
    }

    /**
     * Each call replaces the previous Timer with one that ticks every second over the current list.
     */
    public void setTime() {
        startTime();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Holder holder = new Holder(LayoutInflater.from(mContext).inflate(R.layout.item_cara, viewGroup, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CarBeen carBeen = carBeenList.get(position);
        if (holder instanceof Holder) {
            ((Holder) holder).bindData(carBeen);
        }
    }

    @Override
    public int getItemCount() {
        // A null list, before setData is called, counts as zero rows.
        if (carBeenList != null) return carBeenList.size();
        return 0;
    }

    /**
     * While this is false, each timer tick redraws every row it updates; when it is true, newTime
     * values keep changing but no row is redrawn.
     */
    boolean isclick = false;

    /**
     * A new listener is built on each bind, so a click carries the car bound at that moment;
     * auctionType is parsed to an Integer, so a non-numeric value throws on tap.
     */
    public UnDoubleClickListenerEx getUnDoubleClickListener(CarBeen carBeen) {
        UnDoubleClickListenerEx unDoubleClickListener = new UnDoubleClickListenerEx() {
            @Override
            public void onUnDoubleClick(View view) {
                Intent intent = new Intent(mContext, PriceDetaileActivity.class);
                intent.putExtra("id", carBeen.id);
                intent.putExtra("auctionType", Integer.valueOf(carBeen.auctionType));
                mContext.startActivity(intent);
            }
        };
        return unDoubleClickListener;
    }

    class Holder extends RecyclerView.ViewHolder {

        RoundImageView imageView;
        TextView auctionText;
        TextView titleText;
        TextView priceText;
        TextView contentText;
        ImageView followImage;
        TextView followText;

        public Holder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image_view);
            auctionText = itemView.findViewById(R.id.auction_text);
            titleText = itemView.findViewById(R.id.title_text);
            contentText = itemView.findViewById(R.id.content_text);
            priceText = itemView.findViewById(R.id.price_text);
            followText = itemView.findViewById(R.id.follow_text);
            followImage = itemView.findViewById(R.id.follow_image);
            itemView.setTag(false);
        }

        public void bindData(CarBeen carBeen) {
            // The image load is skipped once the Activity is destroyed, because Glide cannot start
            // a load for a destroyed Activity; the text fields are still set.
            if (!((Activity) mContext).isDestroyed())
                Glide.with(mContext).asBitmap().load(carBeen.coverPicture).into(imageView);
            titleText.setText("[" + carBeen.carCity + "]" + carBeen.carModels);
            contentText.setText(carBeen.doorTime + " / " + carBeen.mileage + "万公里 / " + carBeen.carCard);
            DecimalFormat df = new DecimalFormat("###.##");
            // price is a string in the base unit; dividing by 10000 and formatting with at most
            // two decimals turns "1234567" into 123.4567 and then "123.46".
            float money = Float.valueOf(carBeen.price) / 10000;
            String pricestr = df.format(money);
            // Auction type "2" hides the price and any other type shows it; VISIBLE is set
            // explicitly because a recycled row may arrive with the price hidden.
            if (carBeen.auctionType.equals("2")) {
                priceText.setVisibility(View.GONE);
            } else {
                priceText.setVisibility(View.VISIBLE);
                priceText.setText(pricestr + "万");
            }
            // gznum must be a numeric string; a count above zero picks gz_s, and zero or less
            // picks gz_f.
            if (Integer.valueOf(carBeen.gznum) > 0) {
                followImage.setBackgroundResource(R.mipmap.gz_s);
            } else {
                followImage.setBackgroundResource(R.mipmap.gz_f);
            }
            followText.setText(carBeen.gznum);

            // The timer writes "-00:00:00" once the end time has passed, so a minus sign marks an
            // ended auction; before the first tick, newTime holds whatever value the list arrived
            // with.
            if (carBeen.newTime.contains("-")) {
                auctionText.setText("竞拍已结束");
            } else {
                auctionText.setText("竞拍中 " + carBeen.newTime);
            }
            itemView.setOnClickListener(getUnDoubleClickListener(carBeen));
        }
    }

    /**
     * Only the latest Timer is kept, so startTime can cancel it before it starts another.
     */
    private Timer mTimer;

    private void startTime() {
        if (mTimer != null) mTimer.cancel();
        final Timer timer = new Timer();
        mTimer = timer;
        // The task runs at once and then every 1000 ms on the Timer's own thread; it cancels the
        // local timer rather than mTimer, so it still stops itself after a later call has replaced
        // the field.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (((Activity) mContext).isDestroyed()) {
                    timer.cancel();
                    return;
                }
                // Any exception, such as a null list or an endTime that is null or can't be
                // parsed, ends the loop for this tick; the remaining rows wait for the next tick.
                try {
                    for (int i = 0; i < carBeenList.size(); i++) {
                        CarBeen carBeen = carBeenList.get(i);
                        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//表示需要的时间格式
                        long systemtime = System.currentTimeMillis();//系统当前时间
                        // The end time is parsed in the device's default time zone and compared
                        // with the current epoch milliseconds.
                        long auctionendtime = sf.parse(carBeen.endTime).getTime();
                        long time = auctionendtime - systemtime;
                        if (time > 0) {
                            // Hours come from plain division and are not wrapped at 24; minutes
                            // and seconds come from formatting the remainder as a UTC time. For
                            // 3,723,000 ms, timeh is 1, the formatter gives "02:03" and newTime
                            // becomes "1:02:03".
                            int timeh = (int) (time / (1000 * 60 * 60));
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTimeInMillis(time);
                            SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
                            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                            String LastTime = timeh + ":" + sdf.format(calendar.getTime());
                            carBeen.newTime = LastTime;
                        } else {
                            carBeen.newTime = "-00:00:00";
                        }
                        if (!isclick) {
                            // The index is copied into an effectively final variable for the
                            // Runnable, and each row gets its own posted redraw.
                            int finalI = i;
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
        }, 0, 1000);
    }
}
