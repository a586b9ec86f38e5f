/*
 * Feeds a ListView one row per CarSettingBeen, putting its name and value into the
 * item_card_base_info row layout.
 */
package com.bralazo.daxiangpaiche.ui.auction.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bralazo.daxiangpaiche.R;
import com.bralazo.daxiangpaiche.ui.home.been.CarSettingBeen;

import java.util.ArrayList;

//  车辆配置
/**
 * Name/value rows of the "车辆配置" tab, values shown as given.
 */
public class CarSettingAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    ArrayList<CarSettingBeen> carSettingBeenArrayList;

    public CarSettingAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the caller's list itself, not a copy, and sends no notification; the caller must call
     * notifyDataSetChanged after setting or changing it.
     */
    public void setData(ArrayList<CarSettingBeen> carSettingBeenArrayList) {
        this.carSettingBeenArrayList = carSettingBeenArrayList;
    }

    @Override
    public int getCount() {
        // A list that was never set counts as empty, so the list can be shown before any data
        // arrives.
        return carSettingBeenArrayList == null ? 0 : carSettingBeenArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike getCount, this has no null check. The ListView only asks for positions below
        // getCount, which is 0 while the list is null.
        return carSettingBeenArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused as they are; both texts are overwritten below, so no old values
        // stay on screen.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_card_base_info, parent, false);
        }
        TextView nameText = convertView.findViewById(R.id.name_text);
        TextView valueText = convertView.findViewById(R.id.value_text);
        CarSettingBeen carSettingBeen = carSettingBeenArrayList.get(position);
        nameText.setText(carSettingBeen.name);
        valueText.setText(carSettingBeen.value);
        return convertView;
    }
}
