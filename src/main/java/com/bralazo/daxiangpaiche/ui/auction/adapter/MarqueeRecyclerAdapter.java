/*
 * Shows UserPriceBeen rows, each with a name and a time, in a RecyclerView. setData stores the
 * caller's list by reference. Each call to updateList rotates that list by one place and reports
 * the move, so repeated calls scroll the rows like a marquee.
 */
package com.bralazo.daxiangpaiche.ui.auction.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bralazo.daxiangpaiche.R;
import com.bralazo.daxiangpaiche.ui.auction.been.UserPriceBeen;

import java.util.List;

public class MarqueeRecyclerAdapter extends RecyclerView.Adapter<MarqueeRecyclerAdapter.MarqueHolder> {
    private LayoutInflater mLayoutInflater;
    private List<UserPriceBeen> userPriceBeenList;
    Context context;

    public MarqueeRecyclerAdapter(Context context) {
        mLayoutInflater = LayoutInflater.from(context);
        this.context = context;
    }

    public void setData(List<UserPriceBeen> userPriceBeenList) {
        this.userPriceBeenList = userPriceBeenList;
    }

    @NonNull
    @Override
    public MarqueHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_marque, null, false);
        return new MarqueHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MarqueHolder marqueHolder, int position) {
        marqueHolder.nameText.setText(userPriceBeenList.get(position).name);
        marqueHolder.timeText.setText(userPriceBeenList.get(position).time);
    }

    @Override
    public int getItemCount() {
        // setData has to run before the adapter is attached, because the size is read straight
        // from the list.
        return userPriceBeenList.size();
    }

    /**
     * With more than three items, the head moves to the tail and the move is posted to the UI
     * thread, so the context must be an Activity for that cast. Example: [a, b, c, d] becomes [b,
     * c, d, a] with notifyItemMoved(0, 3). Lists of three or fewer items stay as they are.
     */
    public void updateList() {
        if (!userPriceBeenList.isEmpty()) {
            if (userPriceBeenList.size() > 3) {
                userPriceBeenList.add(userPriceBeenList.get(0));
                userPriceBeenList.remove(0);
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        notifyItemMoved(0, userPriceBeenList.size() - 1);
                    }
                });

            }
        }


    }

    class MarqueHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView timeText;

        public MarqueHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.name_text);
            timeText = itemView.findViewById(R.id.time_text);
        }
    }
}
