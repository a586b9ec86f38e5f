/*
 * Lists wishes in a RecyclerView, each row summarising the first car of its wishCarBeenList, the
 * car count, a label grid and, in edit mode, delete and edit buttons. setTime starts a
 * once-a-second Timer that writes a countdown string into each first car's newTime and asks the UI
 * thread to rebind that row, where bindData turns it into the auction text. Row clicks open
 * CarListActivity for a result, while delete and edit clicks go to the onOpration callback. The
 * context is cast to Activity throughout, and setData should come before setTime because the timer
 * walks wishBeenList.
 */
package com.bralazo.daxiangpaiche.ui.wish.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bralazo.daxiangpaiche.R;
import com.bralazo.daxiangpaiche.ui.wish.CarListActivity;
import com.bralazo.daxiangpaiche.ui.wish.been.WishBeen;
import com.bralazo.daxiangpaiche.ui.wish.been.WishCarBeen;
import com.bralazo.daxiangpaiche.utils.StringFormatUtil;
import com.bralazo.daxiangpaiche.utils.UnDoubleClickListenerEx;
import com.bralazo.daxiangpaiche.view.NoScrollGridView;
import com.bralazo.daxiangpaiche.view.RoundImageView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TimeZone;

public class WishDataAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;

    /**
     * The same list the timer and bindData read; setData replaces it by reference without a notify
     * call.
     */
    private List<WishBeen> wishBeenList;

    /**
     * While true the timer still updates newTime but posts no row refresh; nothing in this adapter
     * sets it.
     */
    boolean isclick = false;

    /**
     * Read only at bind time, so after setEdit the buttons change only once rows are rebound.
     */
    boolean isEdit;

    /**
     * Optional receiver for delete and edit clicks; when null those buttons do nothing.
     */
    onOpration onOpration;

    public WishDataAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setData(List<WishBeen> wishBeenList) {
        this.wishBeenList = wishBeenList;
    }

    /**
     * Each call starts another Timer, and a timer stops itself only when the Activity is finishing
     * or destroyed.
     */
    public void setTime() {
        startTime();
    }

    public void setOpration(onOpration onOpration) {
        this.onOpration = onOpration;
    }

    public void setEdit(boolean isEdit) {
        this.isEdit = isEdit;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        Holder holder = new Holder(LayoutInflater.from(mContext).inflate(R.layout.item_wish, viewGroup, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // Position i maps directly to the list entry; only Holder rows are bound.
        WishBeen wishBeen = wishBeenList.get(i);
        if (viewHolder instanceof Holder) {
            ((Holder) viewHolder).bindData(wishBeen);
        }

    }

    @Override
    public int getItemCount() {

        return wishBeenList != null ? wishBeenList.size() : 0;
    }

    // Refreshes the remaining auction time of each wish's first car once a second
    private void startTime() {
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                // Checked first on every tick so the timer stops once the screen goes away rather
                // than posting to a finished Activity.
                if (((Activity) mContext).isFinishing() || ((Activity) mContext).isDestroyed()) {
                    timer.cancel();
                    return;
                }
                // Any other exception, such as an unset list, ends this tick. A row whose endTime
                // cannot be parsed is skipped. The next tick starts again from the first row.
                try {
                    for (int i = 0; i < wishBeenList.size(); i++) {
                        WishBeen wishBeen = wishBeenList.get(i);
                        // Wishes with no cars are left alone, and their rows get no refresh from
                        // the timer.
                        if (wishBeen.wishCarBeenList.size() > 0) {
                            WishCarBeen wishCarBeen = wishBeen.wishCarBeenList.get(0);

                            long time = System.currentTimeMillis();
                            long end_time;
                            try {
                                // endTime must match this pattern exactly, with a 24-hour clock
                                // and seconds; it is parsed in the device's default time zone.
                                end_time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(wishCarBeen.endTime).getTime();
                            } catch (Exception e) {
                                e.printStackTrace();
                                continue;
                            }
                            // Milliseconds left until the end; zero or less means the auction is
                            // over.
                            long tsc = end_time - time;
                            if (tsc > 0) {
                                Calendar calendar = Calendar.getInstance();
                                calendar.setTimeInMillis(tsc);
                                // Hours are counted separately and not wrapped at 24, while the
                                // formatter supplies only minutes and seconds; e.g. tsc =
                                // 3,723,000 gives hours 1 and "02:03", so newTime is "1:02:03",
                                // and tsc = 90,000,000 gives "25:00:00".
                                int hours = (int) (tsc / (60 * 60 * 1000));
                                SimpleDateFormat format = new SimpleDateFormat("mm:ss");
                                // With UTC, formatting tsc as an instant yields exactly the
                                // minutes and seconds within its last hour, unaffected by the
                                // device's offset.
                                format.setTimeZone(TimeZone.getTimeZone("UTC"));
                                wishCarBeen.newTime = hours + ":" + format.format(calendar.getTime());
                            } else {
                                // The leading "-" is what bindData looks for to show the ended
                                // text.
                                wishCarBeen.newTime = "-00:00:00";
                            }

                            // The tick runs on the Timer thread, so the row refresh is posted to
                            // the UI thread; finalI is a fixed copy of the loop index for the
                            // Runnable.
                            if (!isclick) {
                                int finalI = i;
                                ((Activity) mContext).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        notifyItemChanged(finalI);
                                    }
                                });
                            }


                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 0, 1000);
    }

    /**
     * Holds one row's views; its label adapter is created once per holder and reused for every
     * wish the holder binds.
     */
    class Holder extends RecyclerView.ViewHolder {

        TextView carNumberText;

        NoScrollGridView lableGridView;

        RoundImageView imageView;

        TextView auctionText;

        TextView titleText;

        TextView contentText;

        TextView priceText;

        TextView followText;

        View view;

        LinearLayout bottomView;

        TextView numberText;

        RelativeLayout deleteLayout;

        RelativeLayout editLayout;


        //车源标记
        ImageView stateImage;

        ImageView ghImage;

        RelativeLayout state1lyaout;
        TextView state1text;

        RelativeLayout state2layout;
        TextView stat2text;

        RelativeLayout state3layout;
        TextView state3text;

        ImageView followImage;

        WishLableAdapter wishLableAdapter;

        public Holder(View itemView) {
            super(itemView);
            carNumberText = itemView.findViewById(R.id.car_number_text);
            deleteLayout = itemView.findViewById(R.id.delete_layout);
            editLayout = itemView.findViewById(R.id.edit_layout);
            imageView = itemView.findViewById(R.id.image_view);
            lableGridView = itemView.findViewById(R.id.lable_grid_view);
            auctionText = itemView.findViewById(R.id.auction_text);
            titleText = itemView.findViewById(R.id.title_text);
            contentText = itemView.findViewById(R.id.content_text);
            priceText = itemView.findViewById(R.id.price_text);
            followText = itemView.findViewById(R.id.follow_text);
            view = itemView.findViewById(R.id.view);
            bottomView = itemView.findViewById(R.id.bottom_view);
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

        public void bindData(final WishBeen wishBeen) {
            // Number of cars in the wish, shown even when it is zero.
            carNumberText.setText("" + wishBeen.wishCarBeenList.size());

            // Every detail below comes from the first car only; with no cars the detail area and
            // bottom bar are hidden, but their old contents are not cleared.
            if (wishBeen.wishCarBeenList.size() > 0) {
                view.setVisibility(View.VISIBLE);

                bottomView.setVisibility(View.VISIBLE);

                // Glide rejects loads for a destroyed Activity, so the cover image is skipped in
                // that case.
                if (!((Activity) mContext).isDestroyed()) {
                    Glide.with(mContext)
                            .asBitmap()
                            .load(wishBeen.wishCarBeenList.get(0).coverPicture)
                            .into(imageView);
                }

                // At most two decimals and no trailing zeros, e.g. 3.5 shows as "3.5" and 12.0 as
                // "12".
                DecimalFormat decimalFormat = new DecimalFormat("###.##");

                titleText.setText("[" + wishBeen.wishCarBeenList.get(0).carCity + "]" + wishBeen.wishCarBeenList.get(0).carModels);
                contentText.setText(wishBeen.wishCarBeenList.get(0).doorTime + " / " + decimalFormat.format(wishBeen.wishCarBeenList.get(0).mileage) + "万公里 / " + wishBeen.wishCarBeenList.get(0).carCard);

                // The price string is divided by 10000 for display, e.g. "125800" becomes 12.58
                // and shows as "12.58万"; a non-numeric string throws here.
                float price_s = Float.valueOf(wishBeen.wishCarBeenList.get(0).price) / 10000;
                String price = decimalFormat.format(price_s);

                // ghImage is shown only when changeNumber is exactly "0".
                if (wishBeen.wishCarBeenList.get(0).changeNumber.equals("0")) {
                    ghImage.setVisibility(View.VISIBLE);
                } else {
                    ghImage.setVisibility(View.GONE);
                }

                // auctionType "2" hides the price; any other value shows it.
                if (wishBeen.wishCarBeenList.get(0).auctionType.equals("2")) {
                    priceText.setVisibility(View.GONE);
                } else {
                    priceText.setVisibility(View.VISIBLE);
                    priceText.setText("" + price + "万");
                }

                // gznum is parsed as an integer only to choose the icon; the text beside it shows
                // the raw string.
                if (Integer.valueOf(wishBeen.wishCarBeenList.get(0).gznum) > 0) {
                    followImage.setBackgroundResource(R.mipmap.gz_s);
                } else {
                    followImage.setBackgroundResource(R.mipmap.gz_f);
                }

                followText.setText(wishBeen.wishCarBeenList.get(0).gznum);

                // newTime is the string the timer writes; any "-" in it selects the ended text,
                // otherwise the countdown is appended.
                if (wishBeen.wishCarBeenList.get(0).newTime.contains("-")) {
                    auctionText.setText("竞拍已结束");
                } else {
                    auctionText.setText("竞拍中 " + wishBeen.wishCarBeenList.get(0).newTime);
                }

                numberText.setText("车辆编号：" + wishBeen.wishCarBeenList.get(0).carNo);

                // The three tag blocks share one pattern: an empty value hides the tag, each of
                // three known values picks a border drawable and a matching text color, and any
                // other value also hides it.
                if (StringFormatUtil.isStringEmpty(wishBeen.wishCarBeenList.get(0).carCondition)) {
                    state1lyaout.setVisibility(View.GONE);
                } else {
                    state1lyaout.setVisibility(View.VISIBLE);
                    if (wishBeen.wishCarBeenList.get(0).carCondition.equals("良好")) {
                        state1lyaout.setBackgroundResource(R.drawable.shape_bg_2_blue_border);
                        state1text.setTextColor(Color.parseColor("#37C976"));
                    } else if (wishBeen.wishCarBeenList.get(0).carCondition.equals("中等")) {
                        state1lyaout.setBackgroundResource(R.drawable.shape_bg_2_yellow_border);
                        state1text.setTextColor(Color.parseColor("#EAA60A"));
                    } else if (wishBeen.wishCarBeenList.get(0).carCondition.equals("较差")) {
                        state1lyaout.setBackgroundResource(R.drawable.shape_bg_2_red_border);
                        state1text.setTextColor(Color.parseColor("#FF422E"));
                    } else {
                        state1lyaout.setVisibility(View.GONE);
                    }
                }

                if (StringFormatUtil.isStringEmpty(wishBeen.wishCarBeenList.get(0).ratingProcedures)) {
                    state2layout.setVisibility(View.GONE);
                } else {
                    state2layout.setVisibility(View.VISIBLE);
                    if (wishBeen.wishCarBeenList.get(0).ratingProcedures.equals("5年以内（8万公里以内）")) {
                        state2layout.setBackgroundResource(R.drawable.shape_bg_2_blue_border);
                        stat2text.setTextColor(Color.parseColor("#37C976"));
                    } else if (wishBeen.wishCarBeenList.get(0).ratingProcedures.equals("5-10年（15万公里以下）")) {
                        state2layout.setBackgroundResource(R.drawable.shape_bg_2_yellow_border);
                        stat2text.setTextColor(Color.parseColor("#EAA60A"));
                    } else if (wishBeen.wishCarBeenList.get(0).ratingProcedures.equals("10年以上或15万公里以上")) {
                        state2layout.setBackgroundResource(R.drawable.shape_bg_2_red_border);
                        stat2text.setTextColor(Color.parseColor("#FF422E"));
                    } else {
                        state2layout.setVisibility(View.GONE);
                    }
                }

                if (StringFormatUtil.isStringEmpty(wishBeen.wishCarBeenList.get(0).recordPrice)) {
                    state3layout.setVisibility(View.GONE);
                } else {
                    state3layout.setVisibility(View.VISIBLE);
                    if (wishBeen.wishCarBeenList.get(0).recordPrice.equals("较多")) {
                        state3layout.setBackgroundResource(R.drawable.shape_bg_2_red_border);
                        state3text.setTextColor(Color.parseColor("#FF422E"));
                    } else if (wishBeen.wishCarBeenList.get(0).recordPrice.equals("中等")) {
                        state3layout.setBackgroundResource(R.drawable.shape_bg_2_yellow_border);
                        state3text.setTextColor(Color.parseColor("#EAA60A"));
                    } else if (wishBeen.wishCarBeenList.get(0).recordPrice.equals("较少")) {
                        state3layout.setBackgroundResource(R.drawable.shape_bg_2_blue_border);
                        state3text.setTextColor(Color.parseColor("#37C976"));
                    } else {
                        state3layout.setVisibility(View.GONE);
                    }
                }

                // Several statuses share an icon; an unknown status sets resource 0, which clears
                // any icon left from a recycled row.
                switch (wishBeen.wishCarBeenList.get(0).carStatus) {
                    case "爆款好车":
                        stateImage.setBackgroundResource(R.mipmap.bkhcjb_icon);
                        break;
                    case "合作好车":
                        stateImage.setBackgroundResource(R.mipmap.hzhcjb_icon);
                        break;
                    case "合作车源":
                        stateImage.setBackgroundResource(R.mipmap.hzhcjb_icon);
                        break;
                    case "独家好车":
                        stateImage.setBackgroundResource(R.mipmap.djhcjb_icon);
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

            } else {
                view.setVisibility(View.GONE);
                bottomView.setVisibility(View.GONE);
            }

            if (isEdit) {
                deleteLayout.setVisibility(View.VISIBLE);
                editLayout.setVisibility(View.VISIBLE);
            } else {
                deleteLayout.setVisibility(View.GONE);
                editLayout.setVisibility(View.GONE);
            }

            // setAdapter is called again on every bind so the grid picks up the new names list.
            if (wishLableAdapter == null) {
                wishLableAdapter = new WishLableAdapter(mContext);
            }
            wishLableAdapter.setData(wishBeen.names);
            lableGridView.setAdapter(wishLableAdapter);

            // Listeners are replaced on every bind so they act on the wish now shown, not one from
            // an earlier bind.
            itemView.setOnClickListener(getUnDoubleClickListener(wishBeen));
            deleteLayout.setOnClickListener(getDeleteUnDoubleClickListener(wishBeen));
            editLayout.setOnClickListener(getEditeUnDoubleClickListener(wishBeen));
        }
    }

    /**
     * The wish goes as the "wishBeen" extra, and the Activity gets the outcome in its
     * onActivityResult under request code 1702.
     */
    public UnDoubleClickListenerEx getUnDoubleClickListener(final WishBeen wishBeen) {
        return new UnDoubleClickListenerEx() {
            @Override
            public void onUnDoubleClick(View v) {
                Activity activity = (Activity) mContext;
                Intent intent = new Intent(mContext, CarListActivity.class);
                intent.putExtra("wishBeen", wishBeen);
                activity.startActivityForResult(intent, 1702);
            }
        };
    }

    /**
     * The adapter only forwards the click; removing the row and notifying the adapter are left to
     * the callback.
     */
    public UnDoubleClickListenerEx getDeleteUnDoubleClickListener(final WishBeen wishBeen) {
        return new UnDoubleClickListenerEx() {
            @Override
            public void onUnDoubleClick(View v) {
                if (onOpration != null) {
                    onOpration.delete(wishBeen);
                }
            }
        };
    }

    /**
     * Like delete, this only forwards the wish to the callback.
     */
    public UnDoubleClickListenerEx getEditeUnDoubleClickListener(final WishBeen wishBeen) {
        return new UnDoubleClickListenerEx() {
            @Override
            public void onUnDoubleClick(View v) {
                if (onOpration != null) {
                    onOpration.edit(wishBeen);
                }
            }
        };
    }


    /**
     * Implemented by the host to act on delete and edit clicks for a given wish.
     */
    public interface onOpration {
        void delete(WishBeen wishBeen);

        void edit(WishBeen wishBeen);
    }


}
