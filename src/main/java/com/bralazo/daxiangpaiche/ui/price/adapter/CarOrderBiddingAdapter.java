/*
 * Shows a list of car auction bids in a RecyclerView and keeps each row's countdown current.
 * setData supplies the rows, and setTime starts a one-second Timer. On each tick the Timer works
 * out each row's remaining time from its endTime, writes it into newTime, and asks the UI thread
 * to redraw that row. bindData then reads newTime: a value containing "-" shows the auction as
 * ended, and anything else shows it as running. Tapping a row opens PriceDetaileActivity for that
 * car, and the context must be an Activity because both binding and the timer cast it to one.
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

public class CarOrderBiddingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * Shared between the UI thread, which binds rows from it, and the timer thread, which writes
     * newTime into its items. setData stores the caller's list reference as is.
     */
    private List<OrderListBeen> orderListBeenList;
    /**
     * While true, the timer still updates newTime but stops posting row redraws.
     */
    boolean isclick = false;
    /**
     * Held so that a later setTime can cancel the running Timer before starting another.
     */
    private Timer timer;

    public CarOrderBiddingAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Only stores the reference and does not notify the RecyclerView. Call it before setTime,
     * because the timer loop reads the list size outside its try block.
     */
    public void setData(List<OrderListBeen> orderListBeenList){
        this.orderListBeenList = orderListBeenList;
    }

    public void setTime(){
        startTime();
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        // Every row uses the same layout, so every holder created here is a Holder and the
        // instanceof check in onBindViewHolder always passes.
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.item_order_price,viewGroup,false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        OrderListBeen priceListBeen = orderListBeenList.get(position);
        if (holder instanceof Holder){
            ((Holder)holder).bindData(priceListBeen);
        }
    }

    @Override
    public int getItemCount() {
        // Returning 0 while no list is set keeps the RecyclerView empty, so it does not fail
        // before setData.
        return orderListBeenList != null ? orderListBeenList.size() : 0;
    }

    /**
     * 防止重复
     * @param orderListBeen
     * @return
     */
    public UnDoubleClickListenerEx getUnDoubleClickListener(OrderListBeen orderListBeen) {
        // A new listener is built on each bind and captures that row's item. auctionType must be a
        // numeric string, because Integer.valueOf throws NumberFormatException otherwise. Both
        // branches pass the same id and auctionType extras.
        return new UnDoubleClickListenerEx() {

            @Override
            public void onUnDoubleClick(View v) {
                if (orderListBeen.orderCarBeen.auctionType.equals("1")){
                    Intent intent = new Intent(mContext, PriceDetaileActivity.class);
                    intent.putExtra("id",orderListBeen.orderCarBeen.id);
                    intent.putExtra("auctionType",Integer.valueOf(orderListBeen.orderCarBeen.auctionType));
                    mContext.startActivity(intent);
                }else {
                    Intent intent = new Intent(mContext, PriceDetaileActivity.class);
                    intent.putExtra("id",orderListBeen.orderCarBeen.id);
                    intent.putExtra("auctionType",Integer.valueOf(orderListBeen.orderCarBeen.auctionType));
                    mContext.startActivity(intent);
                }
            }
        };
    }

    /**
     * Looks up the row's views once, when the holder is created. bindData then fills them from one
     * item each time the row is rebound, which includes every timer refresh.
     */
    class Holder extends RecyclerView.ViewHolder{
        RoundImageView imageView;//车图片
        TextView titleText;//车型标题
        TextView contentText;//入驻时间/表显里程/车牌性质
        ImageView stateImage;//车状态图标
        ImageView ghImage;//过户标识
        TextView auctionText;//竞拍时间
        TextView priceText;//出价

        RelativeLayout state1lyaout,state2layout,state3layout;//车状态区间
        TextView state1text,stat2text,state3text;//状态区间文字


        public Holder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image_view);
            titleText = itemView.findViewById(R.id.title_text);
            contentText = itemView.findViewById(R.id.content_text);
            priceText = itemView.findViewById(R.id.price_text);
            auctionText = itemView.findViewById(R.id.auction_text);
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

        public  void bindData(OrderListBeen orderListBeen){
            // Glide is skipped once the Activity is destroyed, because Glide.with rejects a
            // destroyed Activity. The cast requires mContext to be an Activity.
            if (!((Activity) mContext).isDestroyed()){
                Glide.with(mContext).asBitmap().load(orderListBeen.orderCarBeen.coverPicture).into(imageView);
            }
            titleText.setText("["+orderListBeen.orderCarBeen.carCity +"]"+orderListBeen.orderCarBeen.carModels);
            // Always prints two decimals, so a mileage of 3.5 shows as "3.50万公里".
            DecimalFormat df = new DecimalFormat("######0.00");
            contentText.setText(orderListBeen.orderCarBeen.doorTime+"/"+df.format((float) orderListBeen.orderCarBeen.mileage)+"万公里/"+orderListBeen.orderCarBeen.carCard);

            // Trailing zeros are dropped and at most two decimals are kept. A userPrice of
            // "150000" gives 15 and shows "15万", while "123456" gives 12.3456 and shows "12.35万".
            // userPrice must parse as a number or Float.valueOf throws.
            DecimalFormat decimalFormat=new DecimalFormat("###.##");
            Float price = Float.valueOf(orderListBeen.orderBeen.userPrice);
            String p=decimalFormat.format(price/10000);//format 返回的是字符串
            priceText .setText(p+"万");
            // The timer sets "-00:00:00" once endTime has passed, and its "-" selects the ended
            // text. A running countdown such as "1:02:05" has no "-".
            if (orderListBeen.orderCarBeen.newTime.contains("-")){
                auctionText.setText("竞拍已结束");
            }else{
                auctionText.setText("竞拍中 "+orderListBeen.orderCarBeen.newTime);
            }

            // The transfer mark shows only when changeNumber is exactly "0", and any other value
            // hides it.
            if (orderListBeen.orderCarBeen.changeNumber.equals("0")){
                ghImage.setVisibility(View.VISIBLE);
            }else{
                ghImage.setVisibility(View.GONE);
            }

            //车况
            if (StringFormatUtil.isStringEmpty(orderListBeen.orderCarBeen.carCondition)){
                state1lyaout.setVisibility(View.GONE);
            }else {
                state1lyaout.setVisibility(View.VISIBLE);
                if (orderListBeen.orderCarBeen.carCondition.equals("良好")){
                    state1lyaout.setBackgroundResource(R.drawable.shape_bg_2_blue_border);//修改ui背景
                    state1text.setTextColor(Color.parseColor("#37C976"));//修改字体颜色
                }else if (orderListBeen.orderCarBeen.carCondition.equals("中等")){
                    state1lyaout.setBackgroundResource(R.drawable.shape_bg_2_yellow_border);//修改ui背景
                    state1text.setTextColor(Color.parseColor("#EAA60A"));//修改字体颜色
                }else if (orderListBeen.orderCarBeen.carCondition.equals("较差")){
                    state1lyaout.setBackgroundResource(R.drawable.shape_bg_2_red_border);//修改ui背景
                    state1text.setTextColor(Color.parseColor("#FF422E"));//修改字体颜色
                }else{
                    state1lyaout.setVisibility(View.GONE);
                }
            }

            //车龄里程
            if (StringFormatUtil.isStringEmpty(orderListBeen.orderCarBeen.ratingProcedures)){
                state2layout.setVisibility(View.GONE);
            }else {
                state2layout.setVisibility(View.VISIBLE);
                if (orderListBeen.orderCarBeen.ratingProcedures.equals("5年以内（8万公里以内）")){
                    state2layout.setBackgroundResource(R.drawable.shape_bg_2_blue_border);//修改ui背景
                    stat2text.setTextColor(Color.parseColor("#37C976"));//修改字体颜色
                }else if (orderListBeen.orderCarBeen.ratingProcedures.equals("5-10年（15万公里以下）")){
                    state2layout.setBackgroundResource(R.drawable.shape_bg_2_yellow_border);//修改ui背景
                    stat2text.setTextColor(Color.parseColor("#EAA60A"));//修改字体颜色
                }else if (orderListBeen.orderCarBeen.ratingProcedures.equals("10年以上或15万公里以上")){
                    state2layout.setBackgroundResource(R.drawable.shape_bg_2_red_border);//修改ui背景
                    stat2text.setTextColor(Color.parseColor("#FF422E"));//修改字体颜色
                }else{
                    state2layout.setVisibility(View.GONE);
                }
            }

            //记录价格
            if ( StringFormatUtil.isStringEmpty(orderListBeen.orderCarBeen.recordPrice)){
                state3layout.setVisibility(View.GONE);
            }else {
                state3layout.setVisibility(View.VISIBLE);
                // This scale runs the other way from the first two tags: "较多" maps to red and "较少"
                // to blue.
                if (orderListBeen.orderCarBeen.recordPrice.equals("较多")){
                    state3layout.setBackgroundResource(R.drawable.shape_bg_2_red_border);//修改ui背景
                    state3text.setTextColor(Color.parseColor("#FF422E"));//修改字体颜色
                }else if (orderListBeen.orderCarBeen.recordPrice.equals("中等")){
                    state3layout.setBackgroundResource(R.drawable.shape_bg_2_yellow_border);//修改ui背景
                    state3text.setTextColor(Color.parseColor("#EAA60A"));//修改字体颜色
                }else if (orderListBeen.orderCarBeen.recordPrice.equals("较少")){
                    state3layout.setBackgroundResource(R.drawable.shape_bg_2_blue_border);//修改ui背景
                    state3text.setTextColor(Color.parseColor("#37C976"));//修改字体颜色
                }else{
                    state3layout.setVisibility(View.GONE);
                }
            }

            // Values map to three icons in pairs. Any other value clears the background with
            // resource 0, so a reused row shows no leftover icon.
            switch (orderListBeen.orderCarBeen.carStatus){
                case "合作好车"://状态1
                    stateImage.setBackgroundResource(R.mipmap.hzhcjb_icon);
                    break;
                case "合作车源"://状态1
                    stateImage.setBackgroundResource(R.mipmap.hzhcjb_icon);
                    break;
                case "检测车源"://状态2
                    stateImage.setBackgroundResource(R.mipmap.bkhcjb_icon);
                    break;
                case "爆款好车"://状态2
                    stateImage.setBackgroundResource(R.mipmap.bkhcjb_icon);
                    break;
                case "独家好车"://状态3
                    stateImage.setBackgroundResource(R.mipmap.djhcjb_icon);
                    break;
                case "独家车源"://状态3
                    stateImage.setBackgroundResource(R.mipmap.djhcjb_icon);
                    break;
                default:
                    stateImage.setBackgroundResource(0);
                    break;
            }

            // Set on every bind so that a reused row opens the car it now shows.
            itemView.setOnClickListener(getUnDoubleClickListener(orderListBeen));


        }
    }


    /**
     * 循环时间
     */
    private void startTime() {
        // Each call cancels the previous Timer and starts a new one that runs its first tick at
        // once and then every 1000 ms on a background thread. It stops once the Activity is
        // destroyed.
        if (timer != null){
            timer.cancel();
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Checked on every tick, so the timer stops itself once its Activity is destroyed
                // and needs no separate stop call.
                if (((Activity) mContext).isDestroyed()){
                    timer.cancel();
                    return;
                }
                for (int i = 0; i < orderListBeenList.size(); i++) {
                    try{
                        final int finalI = i;
                        OrderListBeen orderListBeen = orderListBeenList.get(finalI);
                        //剩余时间
                        long time = System.currentTimeMillis();
                        // Uses the default time zone, so endTime is read as device local time.
                        SimpleDateFormat simpleDateFormat= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        // endTime must match "yyyy-MM-dd HH:mm:ss". A parse failure jumps to the
                        // catch below and skips only this row.
                        Date date=simpleDateFormat.parse(orderListBeen.orderCarBeen.endTime);
                        long ts = date.getTime();
                        long muillTime = ts - time;
                        if (muillTime > 0){
                            // Whole hours are taken by plain division, and minutes and seconds
                            // come from the formatter below. For 3,725,000 ms, hour is 1 and the
                            // formatter gives "02:05", so newTime becomes "1:02:05".
                            int hour = (int) (muillTime / 3600000);
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTimeInMillis(muillTime);
                            SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("mm:ss");
                            // UTC stops the formatter from shifting the interval by the device's
                            // offset, because the millisecond count is a duration and not a date.
                            // Hours are not capped at 24, so 90,061,000 ms shows as "25:01:01".
                            simpleDateFormat2.setTimeZone(TimeZone.getTimeZone("UTC"));
                            String newTime = hour +":"+ simpleDateFormat2.format(calendar.getTime());
                            orderListBeen.orderCarBeen.newTime = newTime;
                        }else{
                            // Once endTime has passed, the countdown stays at this marker, which
                            // bindData reads as ended.
                            orderListBeen.orderCarBeen.newTime = "-00:00:00";
                        }
                        // newTime is written on the timer thread, and only the redraw is posted to
                        // the UI thread, once per row per second.
                        if (!isclick){
                            ((Activity)mContext).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    notifyItemChanged(finalI);
                                }
                            });
                        }
                    }catch (Exception e){
                        // Catching per row keeps one row with a bad endTime from ending the loop
                        // for the others.
                        e.printStackTrace();
                    }
                }

            }
        },0,1000);
    }



}
