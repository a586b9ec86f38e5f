/*
 * Lists cars in a RecyclerView, one card each with cover image, a "[city]model" title, the car
 * number and a review-status badge. The reviewStatus string drives both the badge in bindData and
 * where a tap goes: "1" and "2" open ExamineActivity, "3" opens RejectActivity, each with the
 * car's carId as the "carId" extra. The Context given to the constructor starts those activities
 * and is cast to Activity before image loading, so it has to be an Activity.
 */
package com.bralazo.daxiangpaiche.ui.sale.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bralazo.daxiangpaiche.R;
import com.bralazo.daxiangpaiche.ui.sale.ExamineActivity;
import com.bralazo.daxiangpaiche.ui.sale.RejectActivity;
import com.bralazo.daxiangpaiche.ui.sale.been.CarListBeen;
import com.bralazo.daxiangpaiche.utils.UnDoubleClickListenerEx;
import com.bralazo.daxiangpaiche.view.RoundImageView;

import java.util.List;

public class CarListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;

    private List<CarListBeen> carListBeenList;

    public CarListAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Only stores the reference; nothing here notifies the RecyclerView, so replacing data after
     * the first layout needs a notify call from the caller.
     */
    public void setData(List<CarListBeen> carListBeenList) {
        this.carListBeenList = carListBeenList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.item_car_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CarListBeen carListBeen = carListBeenList.get(position);
        if (holder instanceof Holder) {
            Holder headHolder = (Holder) holder;
            headHolder.bindData(carListBeen);
        }
    }

    @Override
    public int getItemCount() {
        return carListBeenList != null ? carListBeenList.size() : 0;
    }


    /**
     * Chooses the target screen from reviewStatus at tap time; a status other than "1", "2" or "3"
     * matches no case and the tap does nothing.
     */
    public UnDoubleClickListenerEx getUnDoubleClickListener(CarListBeen carListBeen) {
        return new UnDoubleClickListenerEx() {
            @Override
            public void onUnDoubleClick(View view) {
                switch (carListBeen.reviewStatus) {
                    case "1":
                        // Pending cars (status "1") open the same ExamineActivity as approved
                        // ones, keyed by carId.
                        Intent intent = new Intent(mContext, ExamineActivity.class);
                        intent.putExtra("carId", carListBeen.carId);
                        mContext.startActivity(intent);
                        break;
                    case "2":
                        //车辆详情
                        Intent intent1 = new Intent(mContext, ExamineActivity.class);
                        intent1.putExtra("carId", carListBeen.carId);
                        mContext.startActivity(intent1);
                        break;
                    case "3":
                        //驳回原因
                        Intent intent2 = new Intent(mContext, RejectActivity.class);
                        intent2.putExtra("carId", carListBeen.carId);
                        mContext.startActivity(intent2);
                        break;
                }

            }
        };
    }

    class Holder extends RecyclerView.ViewHolder {
        RoundImageView imageView;
        TextView titleText, contentText, stateText;

        public Holder(View view) {
            super(view);
            imageView = view.findViewById(R.id.image_view);
            titleText = view.findViewById(R.id.title_text);
            contentText = view.findViewById(R.id.content_text);
            stateText = view.findViewById(R.id.state_text);
            view.setTag(false);
        }

        public void bindData(CarListBeen carListBeen) {

            // Glide.with fails when given a destroyed Activity, so the cover load is skipped if
            // rows are still binding after the screen has gone.
            if (!((Activity) mContext).isDestroyed()) {

                Glide.with(mContext).asBitmap()
                        .load(carListBeen.coverPicture)
                        .into(imageView);
            }

            // For carCity "X" and carModel "Y" the title reads "[X]Y"; string concatenation prints
            // a null field as "null".
            titleText.setText("[" + carListBeen.carCity + "]" + carListBeen.carModel);

            contentText.setText("车辆编号：" + carListBeen.carNo);


            // Each status sets text, color and background together; an unmatched status leaves
            // whatever badge the recycled view showed last.
            switch (carListBeen.reviewStatus) {
                case "1":
                    stateText.setText("待审核");
                    stateText.setTextColor(Color.parseColor("#F1BA18"));
                    stateText.setBackgroundResource(R.drawable.shape_bg_2_yellow);
                    break;
                case "2":
                    stateText.setText("已通过");
                    stateText.setTextColor(Color.parseColor("#37C976"));
                    stateText.setBackgroundResource(R.drawable.shape_bg_2_blue);
                    break;
                case "3":
                    stateText.setText("已驳回");
                    stateText.setTextColor(Color.parseColor("#FF422E"));
                    stateText.setBackgroundResource(R.drawable.shape_bg_2_red1);
                    break;
            }

            // Set on every bind so a recycled card opens the car it currently shows.
            itemView.setOnClickListener(getUnDoubleClickListener(carListBeen));
        }
    }
}
