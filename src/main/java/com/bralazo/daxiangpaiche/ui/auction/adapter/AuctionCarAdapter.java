/*
 * Lists auction cars in a RecyclerView and keeps a per-second countdown on each row. setData
 * stores the list, and setTime starts a java.util.Timer whose background task recomputes every
 * car's remaining time into newTime, then posts notifyItemChanged for each row to the UI thread so
 * bindData redraws the "竞拍中" text. bindData maps each car's fields to text, price, follow icon,
 * three colored condition badges and a status icon. A row click opens PriceDetaileActivity, using
 * startActivityForResult when the auction type is 1. The Context is cast to Activity throughout,
 * so it must be one.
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

public class AuctionCarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<CarBeen> carBeenList;
    private Context mContext;
    /**
     * Holds the running timer so startTime can cancel it before scheduling a replacement.
     */
    private Timer mTimer;
    /**
     * While false, each timer tick redraws every row; when true, newTime keeps updating but no
     * rows are redrawn.
     */
    boolean isclick=false;

    public AuctionCarAdapter(Context context) {
        mContext = context;
    }

    /**
     * Keeps the caller's list reference, which the timer thread also reads each second; no notify
     * is issued here.
     */
    public void setData(List<CarBeen> carBeenList){
        this.carBeenList = carBeenList;
    }

    /**
     * Each call replaces the previous one-second Timer with a new one over the current list.
     */
    public void setTime(){
        startTime();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Passing the parent with attachToRoot false gives the row the RecyclerView's layout
        // params without adding it twice.
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.item_auction_car,viewGroup,false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        CarBeen carBeen = carBeenList.get(i);
        if(holder instanceof Holder){
            ((Holder)holder).bindData(carBeen);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be attached before setData.
        int count = 0;
        if(carBeenList != null){
            count = carBeenList.size();
        }
        return count;
    }

    /**
     * auctionType is a string parsed with Integer.valueOf, so a non-numeric value throws on click.
     * Type 1 starts with request code 27172, so the hosting Activity's onActivityResult gets the
     * reply, and any other type starts plainly; both pass the id and the parsed type.
     */
    public UnDoubleClickListenerEx getUnDoubleClickListener(CarBeen carBeen) {
        return new UnDoubleClickListenerEx() {
            @Override
            public void onUnDoubleClick(View v) {
                // auctionType 为 1 时以 startActivityForResult 打开
                if (Integer.valueOf(carBeen.auctionType)==1) {
                    Activity activity = (Activity) mContext;
                    Intent intent = new Intent(mContext,PriceDetaileActivity.class);
                    intent.putExtra("id",carBeen.id);
                    intent.putExtra("auctionType",Integer.valueOf(carBeen.auctionType));
                    activity.startActivityForResult(intent, 27172);

                }else {
                    // 其他类型直接进入
                    Intent intent = new Intent(mContext,PriceDetaileActivity.class);
                    intent.putExtra("id",carBeen.id);
                    intent.putExtra("auctionType",Integer.valueOf(carBeen.auctionType));
                    mContext.startActivity(intent);
                }
            }
        };
    }

    class Holder extends RecyclerView.ViewHolder{
        RoundImageView imageView;
        TextView auctionText;
        TextView titleText;
        TextView contentText;
        TextView priceText;
        TextView followText;
        ImageView stateImage;
        TextView numberText;
        ImageView followImage;
        RelativeLayout state1lyaout;
        RelativeLayout state2layout;
        RelativeLayout state3layout;
        TextView state1text;
        TextView stat2text;
        TextView state3text;
        public Holder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image_view);
            auctionText = itemView.findViewById(R.id.auction_text);
            titleText = itemView.findViewById(R.id.title_text);
            contentText = itemView.findViewById(R.id.content_text);
            priceText = itemView.findViewById(R.id.price_text);
            followText = itemView.findViewById(R.id.follow_text);
            followImage = itemView.findViewById(R.id.follow_image);
            stateImage = itemView.findViewById(R.id.state_image);
            numberText = itemView.findViewById(R.id.number_text);
            state1lyaout = itemView.findViewById(R.id.state_1_layout);
            state2layout = itemView.findViewById(R.id.state_2_layout);
            state3layout = itemView.findViewById(R.id.state_3_layout);
            state1text = itemView.findViewById(R.id.state_1_text);
            stat2text = itemView.findViewById(R.id.state_2_text);
            state3text = itemView.findViewById(R.id.state_3_text);
            itemView.setTag(false);

        }

        /**
         * Each field is set on every branch, including hiding views and clearing resources,
         * because holders are recycled and would otherwise keep a previous car's badges or icon.
         */
        public void bindData(CarBeen carBeen){
            if (!((Activity) mContext).isDestroyed()) {
                Glide.with(mContext)
                        .asBitmap()
                        .load(carBeen.coverPicture)
                        .into(imageView);
            }
            // "###.##" rounds to at most two decimals and drops trailing zeros, e.g. 12.50 becomes
            // "12.5" and 3.0 becomes "3".
            DecimalFormat df = new DecimalFormat("###.##");

            titleText.setText("[" + carBeen.carCity + "]" + carBeen.carModels);
            contentText.setText(carBeen.doorTime + " / " + df.format(carBeen.mileage) + "万公里 / " + carBeen.carCard);
            // Price is a string in plain units shown in 万: "128000" parses to 128000, divides to
            // 12.8 and displays as "12.8万". It is parsed even when the price is hidden, so a
            // non-numeric price throws either way.
            String pri=df.format((float)(Float.valueOf(carBeen.price))/10000);


            if (carBeen.auctionType.equals("2")){//auctionType 为 2 时不显示价格
                priceText.setVisibility(View.GONE);
            }else {
                priceText.setVisibility(View.VISIBLE);
                priceText.setText(pri+"万");
            }
            //关注数大于0时显示已关注图标
            if(Integer.valueOf(carBeen.gznum)>0){
                followImage.setBackgroundResource(R.mipmap.gz_s);
            }else{
                followImage.setBackgroundResource(R.mipmap.gz_f);
            }
            followText.setText(carBeen.gznum);
            // newTime is written by the timer thread; before the first tick it holds whatever the
            // CarBeen arrived with.
            auctionText.setText("竞拍中 "+carBeen.newTime);
            numberText.setText("车辆编号："+carBeen.carNo);

            // All three badges follow one rule: empty hides the badge, the three known values pick
            // green, yellow or red, and any other value hides it too. For recordPrice the order is
            // reversed, so "较多" is red and "较少" is green.
            if (StringFormatUtil.isStringEmpty(carBeen.carCondition)){//车况
                state1lyaout.setVisibility(View.GONE);
            }else {
                state1lyaout.setVisibility(View.VISIBLE);
                if (carBeen.carCondition.equals("良好")){
                    state1lyaout.setBackgroundResource(R.drawable.shape_bg_2_blue_border);
                    state1text.setTextColor(Color.parseColor("#37C976"));
                }else if (carBeen.carCondition.equals("中等")){
                    state1lyaout.setBackgroundResource(R.drawable.shape_bg_2_yellow_border);
                    state1text.setTextColor(Color.parseColor("#EAA60A"));
                }else if (carBeen.carCondition.equals("较差")){
                    state1lyaout.setBackgroundResource(R.drawable.shape_bg_2_red_border);
                    state1text.setTextColor(Color.parseColor("#FF422E"));
                }else {
                    state1lyaout.setVisibility(View.GONE);
                }
            }
            if (StringFormatUtil.isStringEmpty(carBeen.ratingProcedures)){//评级手续
                state2layout.setVisibility(View.GONE);
            }else {
                state2layout.setVisibility(View.VISIBLE);
                if (carBeen.ratingProcedures.equals("5年以内（8万公里以内）")){
                    state2layout.setBackgroundResource(R.drawable.shape_bg_2_blue_border);
                    stat2text.setTextColor(Color.parseColor("#37C976"));
                }else if (carBeen.ratingProcedures.equals("5-10年（15万公里以下）")){
                    state2layout.setBackgroundResource(R.drawable.shape_bg_2_yellow_border);
                    stat2text.setTextColor(Color.parseColor("#EAA60A"));
                }else if (carBeen.ratingProcedures.equals("10年以上或15万公里以上")){
                    state2layout.setBackgroundResource(R.drawable.shape_bg_2_red_border);
                    stat2text.setTextColor(Color.parseColor("#FF422E"));
                }else {
                    state2layout.setVisibility(View.GONE);
                }
            }
            if (StringFormatUtil.isStringEmpty(carBeen.recordPrice)){//记录价格
                state3layout.setVisibility(View.GONE);
            }else {
                state3layout.setVisibility(View.VISIBLE);
                if (carBeen.recordPrice.equals("较多")){
                    state3layout.setBackgroundResource(R.drawable.shape_bg_2_red_border);
                    state3text.setTextColor(Color.parseColor("#FF422E"));
                }else if (carBeen.recordPrice.equals("中等")){
                    state3layout.setBackgroundResource(R.drawable.shape_bg_2_yellow_border);
                    state3text.setTextColor(Color.parseColor("#EAA60A"));
                }else if (carBeen.recordPrice.equals("较少")){
                    state3layout.setBackgroundResource(R.drawable.shape_bg_2_blue_border);
                    state3text.setTextColor(Color.parseColor("#37C976"));
                }else {
                    state3layout.setVisibility(View.GONE);
                }
            }

            // Statuses share icons in pairs. Any other status clears stateImage.
            switch (carBeen.carStatus){
                case "合作好车":
                    stateImage.setBackgroundResource(R.mipmap.hzhcjb_icon);
                    break;
                case "合作车源":
                    stateImage.setBackgroundResource(R.mipmap.hzhcjb_icon);
                    break;
                case "爆款好车":
                    stateImage.setBackgroundResource(R.mipmap.bkhcjb_icon);
                    break;
                case "检测车源":
                    stateImage.setBackgroundResource(R.mipmap.bkhcjb_icon);
                    break;
                case "独家好车":
                    stateImage.setBackgroundResource(R.mipmap.djhcjb_icon);
                    break;
                case "独家车源":
                    stateImage.setBackgroundResource(R.mipmap.djhcjb_icon);
                    break;
                default:
                    // Resource 0 clears the background, so statuses outside the six listed show no
                    // icon.
                    stateImage.setBackgroundResource(0);
                    break;
            }

            // A fresh listener per bind captures the current car, so a recycled row opens the car
            // it now shows.
            itemView.setOnClickListener(getUnDoubleClickListener(carBeen));

        }
    }

    /**
     * Runs first at once, then every 1000 ms on the Timer's own thread. The task captures the
     * local timer, so it cancels its own timer even after mTimer has been replaced.
     */
    private void startTime(){
        if(mTimer!=null){
            mTimer.cancel();
        }
        final Timer timer=new Timer();
        mTimer=timer;
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Stops the timer once the Activity is finishing or destroyed, so no more UI posts
                // target it.
                if(((Activity)mContext).isFinishing()||((Activity)mContext).isDestroyed()){
                    timer.cancel();
                    return;
                }
                try
                {
                    // A null list or an unparsable endTime throws inside the try; the exception is
                    // printed, the rest of that tick's rows are skipped, and the next tick tries
                    // again.
                    for(int i = 0; i<carBeenList.size(); i++){
                        CarBeen carBean=carBeenList.get(i);
                        long time = System.currentTimeMillis();//current time
                        // endTime is read as "yyyy-MM-dd HH:mm:ss" in the device's default time
                        // zone.
                        long deadlineTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(carBean.endTime).getTime();//Deadline time
                        long offsetTime = deadlineTime-time;// The difference between the two times
                        if(offsetTime>0)
                        {
                            Calendar cal = Calendar.getInstance();
                            cal.setTimeInMillis(offsetTime);
                            // Hours come from the whole offset and can exceed 24, while minutes
                            // and seconds come from formatting the offset as a UTC instant. For
                            // 3,725,000 ms: hours is 1, sdf gives "02:05", so newTime is
                            // "1:02:05"; 90,000,000 ms gives "25:00:00".
                            int hours= (int) (offsetTime/(1000*60*60));
                            SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
                            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                            String hour=sdf.format(cal.getTime());
                            carBean.newTime = hours+":"+hour;
                        }
                        else
                        {
                            // Past or exactly reached deadlines get this fixed text instead of a
                            // countdown.
                            carBean.newTime ="-00:00:00";
                        }
                        if(isclick==false){
                            // notifyItemChanged must run on the UI thread, so each row is posted
                            // there, one post per row each second; finalI gives the Runnable a
                            // fixed copy of the loop index.
                            final int finalI = i;
                            ((Activity)mContext).runOnUiThread(new Runnable() {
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
        }, 0, 1000);//立即开始，之后每隔1秒执行一次
    }
}
