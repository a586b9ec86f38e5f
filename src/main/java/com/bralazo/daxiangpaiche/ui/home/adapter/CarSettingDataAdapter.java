package com.bralazo.daxiangpaiche.ui.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bralazo.daxiangpaiche.R;
import com.bralazo.daxiangpaiche.ui.home.been.CarSettingBeen;

import java.util.ArrayList;

//  车辆参数配置
public class CarSettingDataAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    ArrayList<CarSettingBeen> carSettingBeenArrayList;

    public CarSettingDataAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setData(ArrayList<CarSettingBeen> carSettingBeenArrayList) {
        this.carSettingBeenArrayList = carSettingBeenArrayList;
    }

    @Override
    public int getCount() {
        return carSettingBeenArrayList == null ? 0 : carSettingBeenArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return carSettingBeenArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_card_base_info, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.titleText = convertView.findViewById(R.id.name_text);
            viewHolder.contentText = convertView.findViewById(R.id.value_text);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        CarSettingBeen carSettingBeen = carSettingBeenArrayList.get(position);
        viewHolder.titleText.setText(carSettingBeen.name);
        viewHolder.contentText.setText(carSettingBeen.value);
        return convertView;
    }

    class ViewHolder {
        TextView titleText;
        TextView contentText;
    }
}
