/*
 * Renders a ranked list of TopBeen entries, using each row's position as its rank. Rows 0 to 2
 * show the first_icon, second_icon and third_icon images in place of a number. Later rows show
 * their rank as text. Every row shows the entry's name and userPrice followed by the 万 suffix.
 * setData only stores the list reference, so the caller must notify the adapter afterwards.
 */
package com.bralazo.daxiangpaiche.ui.price.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bralazo.daxiangpaiche.R;
import com.bralazo.daxiangpaiche.ui.price.been.TopBeen;

import java.util.List;

public class TopAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<TopBeen> topBeenList;
    private Context mContext;

    public TopAdapter(Context mContext){
        this.mContext = mContext;
    }

    public void setData(List<TopBeen> topBeenList){
        this.topBeenList = topBeenList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.item_top_data, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // Position doubles as rank, so the list must already be sorted in rank order.
        TopBeen topBeen = topBeenList.get(position);
        if (viewHolder instanceof Holder){
            ((Holder) viewHolder).bindData(topBeen,position);
        }
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so binding never runs before setData.
        return topBeenList !=null ? topBeenList.size() :0;
    }

    class Holder extends RecyclerView.ViewHolder{
        ImageView sortImage;
        TextView sortText;
        TextView nameText;
        TextView priceText;
        public Holder(@NonNull View itemView) {
            super(itemView);
            sortImage = (ImageView) itemView.findViewById(R.id.sort_image);
            sortText = (TextView) itemView.findViewById(R.id.sort_text);
            nameText = (TextView) itemView.findViewById(R.id.name_text);
            priceText = (TextView) itemView.findViewById(R.id.price_text);
            itemView.setTag(false);
        }
        /**
         * Every branch sets both views' visibility, because a recycled holder may still carry the
         * other layout from an earlier position.
         */
        public void bindData(TopBeen topBeen,int position){
            if (position == 0){
                sortImage.setVisibility(View.VISIBLE);
                sortText.setVisibility(View.GONE);
                sortImage.setBackgroundResource(R.mipmap.first_icon);
            }else if (position == 1){
                sortImage.setVisibility(View.VISIBLE);
                sortText.setVisibility(View.GONE);
                sortImage.setBackgroundResource(R.mipmap.second_icon);
            }else if (position == 2){
                sortImage.setVisibility(View.VISIBLE);
                sortText.setVisibility(View.GONE);
                sortImage.setBackgroundResource(R.mipmap.third_icon);
            }else {
                sortImage.setVisibility(View.GONE);
                sortText.setVisibility(View.VISIBLE);
                // The rank is the position plus one, so position 3 shows 4.
                sortText.setText(""+(position+1));
            }
            nameText.setText(topBeen.name);
            // userPrice is shown as received, with no scaling or formatting, followed by the unit
            // suffix.
            priceText.setText(topBeen.userPrice+"万");
        }
    }
}
