package com.bralazo.daxiangpaiche.ui.auction.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bralazo.daxiangpaiche.R;
import com.bralazo.daxiangpaiche.ui.auction.been.UserPriceBeen;

import java.util.List;

/**
 * Bidder ticker of PriceDetaileActivity: one 50 dp row (item_marque) per bid, name and time.
 * With more than three bids the rows are listed twice, so the ticker can scroll on past the last
 * bid and jump back 50 dp x size (PriceDetaileActivity) without a visible break.
 */
public class ScollerAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    List<UserPriceBeen> userPriceBeenList;

    public ScollerAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setData(List<UserPriceBeen> userPriceBeenList) {
        this.userPriceBeenList = userPriceBeenList;
    }

    @Override
    public int getCount() {
        if (userPriceBeenList == null) {
            return 0;
        }
        return userPriceBeenList.size() > 3 ? userPriceBeenList.size() * 2 : userPriceBeenList.size();
    }

    @Override
    public Object getItem(int position) {
        return userPriceBeenList.get(position % userPriceBeenList.size());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_marque, parent, false);
        }
        TextView nameText = convertView.findViewById(R.id.name_text);
        TextView timeText = convertView.findViewById(R.id.time_text);
        UserPriceBeen userPriceBeen = (UserPriceBeen) getItem(position);
        nameText.setText(userPriceBeen.name);
        timeText.setText(userPriceBeen.time);
        return convertView;
    }
}
