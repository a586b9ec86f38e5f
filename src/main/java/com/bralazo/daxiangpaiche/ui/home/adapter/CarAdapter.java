/*
 * Binds a list of CarBeen entries to list rows that show model, registration time, mileage, plate,
 * follower count, price, a coloured status badge, an auction banner and a Glide-loaded cover
 * picture. setTime starts a java.util.Timer whose task rewrites each entry's newTime countdown
 * once per second and then posts notifyDataSetChanged to the UI thread, so the next getView pass
 * shows the new time. A touch listener on each row sets the shared isclick flag while a finger is
 * down, and the timer holds back its redraw for that time. A tap on a row opens CarDetaileActivity
 * for that entry.
 */
package com.bralazo.daxiangpaiche.ui.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bralazo.daxiangpaiche.R;
import com.bralazo.daxiangpaiche.ui.home.CarDetaileActivity;
import com.bralazo.daxiangpaiche.ui.home.been.CarBeen;
import com.bralazo.daxiangpaiche.utils.UnDoubleClickListenerEx;
import com.bralazo.daxiangpaiche.view.RoundImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

public class CarAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    ArrayList<CarBeen> carBeenArrayList;
    /**
     * Set on ACTION_DOWN and cleared on ACTION_UP or ACTION_CANCEL by the row touch listener, then
     * read on the timer thread to decide whether a tick may redraw the list.
     */
    boolean isclick=false;
    boolean isGO=false;
    /**
     * The Timer currently running the countdown; startTime cancels it before replacing it, so
     * repeated setTime calls leave only one timer running.
     */
    private Timer mTimer;
    /**
     * The context must be an Activity, since getView and the timer task both cast it to Activity,
     * and the timer also posts redraws through runOnUiThread.
     */
    public CarAdapter(Context context){
        mContext = context;
        inflater = LayoutInflater.from(context);
    }
    /**
     * Keeps the caller's list itself and does not notify. The timer task writes newTime into these
     * same objects, so the list is redrawn only by the next tick or an explicit
     * notifyDataSetChanged.
     */
    public void setData( ArrayList<CarBeen> carBeenArrayList){
        this.carBeenArrayList = carBeenArrayList;
    }
    /**
     * Every call cancels the previous Timer and schedules a new one-second task.
     */
    public void setTime(){
        startTime();
    }
    @Override
    public int getCount() {
        // A null list gives zero rows, so the adapter can be attached before setData is called.
        return carBeenArrayList ==null? 0:carBeenArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return  carBeenArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Only a freshly inflated row has its views looked up and a touch listener attached; a
        // recycled row reuses the ViewHolder stored in its tag.
        if (convertView == null){
            convertView = inflater.inflate(R.layout.item_car,parent,false);
            viewHolder = new ViewHolder();
            viewHolder.titleText = (TextView) convertView.findViewById(R.id.title_text);
            viewHolder.contentText = (TextView) convertView.findViewById(R.id.content_text);
            viewHolder.auctionLayout = (RelativeLayout) convertView.findViewById(R.id.auction_layout);
            viewHolder.auctionText = (TextView) convertView.findViewById(R.id.auction_text);
            viewHolder.carStateButton = (Button) convertView.findViewById(R.id.car_state_button);
            viewHolder.priceText = (TextView) convertView.findViewById(R.id.price_text);
            viewHolder.followText = (TextView) convertView.findViewById(R.id.follow_text);
            viewHolder.imageView = (RoundImageView) convertView.findViewById(R.id.image_view);
            convertView.setTag(viewHolder);
            // The listener only records whether the row is pressed. Returning false leaves the
            // event unconsumed, so the row's click listener still gets the tap.
            convertView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    // 触摸期间暂停定时刷新
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            //按下
                            isclick = true;
                            Log.e("action===", "down");
                            break;

                        case MotionEvent.ACTION_MOVE:
                            //移动
                            Log.e("action===", "move");
                            break;

                        case MotionEvent.ACTION_UP:
                            //抬起/松开
                            isclick = false;
                            Log.e("action===", "up");

                            break;

                        case MotionEvent.ACTION_CANCEL:
                            //取消
                            isclick = false;
                            Log.e("action===", "cancel");

                            break;
                    }
                    return false;
                }
            });

        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        CarBeen carBeen = carBeenArrayList.get(position);
        // The click listener is set again on every bind because a recycled row may now show a
        // different entry.
        convertView.setOnClickListener(getUnDoubleClickListener(carBeen));
        viewHolder.titleText.setText(carBeen.carModels);
        // Mileage is printed with two decimals (3.456 becomes "3.46") and joined to the
        // registration time and plate with two spaces on each side.
        viewHolder.contentText.setText(carBeen.doorTime+"  "+String.format("%.2f", carBeen.mileage)+"万公里  "+carBeen.carCard);
        viewHolder.followText.setText(carBeen.browseNumber+"人关注");
        viewHolder.priceText.setText(carBeen.guidePrice+"万");

        //  判断车源详情状态：合作好车、特价好车、爆款好车
        switch (carBeen.carStatus){
            case "合作好车":
                viewHolder.carStateButton.setBackgroundResource(R.drawable.shape_bg_yellow);
                break;
            case "特价好车":
                viewHolder.carStateButton.setBackgroundResource(R.drawable.shape_bg_blue1);

                break;
            case "爆款好车":
                viewHolder.carStateButton.setBackgroundResource(R.drawable.shape_bg_blue);

                break;
        }
        //  车源拍卖状态 1：竞拍中，2：竞拍结束 ，3：拍卖取消
        switch (carBeen.auctionStatus){
            case "1":
                //  竞拍中
                viewHolder.auctionLayout.setBackgroundResource(R.drawable.shape_bg_bottom_5_red_car);
                viewHolder.auctionText.setText("竞拍中 剩"+carBeen.newTime);

                break;
            case "2":
                //  竞拍结束
                viewHolder.auctionLayout.setBackgroundResource(R.drawable.shape_bg_bottom_5_black_car);
                viewHolder.auctionText.setText("竞拍结束");

                break;
            case "3":
                //  拍卖取消  暂不显示此状态
                viewHolder.auctionLayout.setBackgroundResource(R.drawable.shape_bg_bottom_5_black_car);
                viewHolder.auctionText.setText("竞拍结束");

                break;
        }
        // Glide rejects loads for a destroyed Activity, so the image request is skipped once the
        // host is gone.
        if (!((Activity)mContext).isDestroyed()) {
            Glide.with(mContext)
                    .asBitmap()
                    .load(carBeen.coverPicture)
                    .into(viewHolder.imageView);
        }
        return convertView;
    }
    class ViewHolder{
        TextView titleText;
        TextView contentText;
        RelativeLayout auctionLayout;
        TextView auctionText;
        Button carStateButton;
        TextView priceText;
        TextView followText;
        RoundImageView imageView;
    }
    /**
     * Cancels the earlier Timer, then runs the task at once and every 1000 ms after that on the
     * Timer's own thread.
     */
    private void startTime(){
        if (mTimer != null) {
            mTimer.cancel();
        }
        // The task captures this local Timer rather than mTimer, so it always cancels the Timer it
        // runs on, even after mTimer has been replaced.
        final Timer timer = new Timer();
        mTimer = timer;
        TimerTask task = new TimerTask(){
            public void run() {
                // Once the hosting Activity is destroyed the countdown stops for good.
                if (((Activity) mContext).isDestroyed()) {
                    timer.cancel();
                    return;
                }
                try {
                    // 每秒重新计算各车源的剩余竞拍时间
                    for (int i = 0;i<carBeenArrayList.size();i++){
                        CarBeen carBeen = carBeenArrayList.get(i);
                            long mTime = System.currentTimeMillis();
                            // endTime must match yyyy-MM-dd HH:mm:ss and is read in the device's
                            // default time zone. A value that does not parse throws, which skips
                            // the rest of the entries and the redraw for that tick.
                            Date newDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(carBeen.endTime);
                            long time = newDate.getTime();
                            // An end time in the past clamps to zero, so an ended auction shows
                            // 0:00:00.
                            long newTime = Math.max(0, time - mTime);
                            // Worked example: 3,725,000 ms left gives hour 1 (integer division by
                            // 3,600,000). Formatting the same millis as mm:ss gives 02:05, so
                            // newTime becomes 1:02:05. Hours do not wrap at 24.
                            int hour = (int) (newTime / 60 / 60 / 1000);
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTimeInMillis(newTime);
                            SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
                            // The remaining time is formatted as if it were an instant in UTC, so
                            // no local offset shifts the minutes and seconds.
                            formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
                            carBeen.newTime = hour + ":" + formatter.format(calendar.getTime());

                    }
                    // While a row is pressed the values still update but the redraw is skipped, so
                    // the next tick without a press shows the current times.
                    if (!isclick) {
                        ((Activity) mContext).runOnUiThread(new Runnable() {
                            public void run() {
                                notifyDataSetChanged();

                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        timer.schedule(task, 0, 1000);
    }

    /**
     * Each bind captures its own CarBeen, so a tap opens the entry the row shows at that moment,
     * passing its id in the goodsId extra.
     */
    public UnDoubleClickListenerEx getUnDoubleClickListener(final CarBeen carBeen) {
        return new UnDoubleClickListenerEx() {
            @Override
            public void onUnDoubleClick(View view) {
                Intent intent = new Intent(mContext, CarDetaileActivity.class);
                intent.putExtra("goodsId",carBeen.id);
                mContext.startActivity(intent);
            }
        };
    }

}
