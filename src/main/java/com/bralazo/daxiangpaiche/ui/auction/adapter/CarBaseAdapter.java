package com.bralazo.daxiangpaiche.ui.auction.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bralazo.daxiangpaiche.R;
import com.bralazo.daxiangpaiche.ui.home.been.CarBaseInfoBeen;

import java.util.ArrayList;

//  竞拍车辆基本信息
/**
 * Name/value rows of the "基本信息" tab. Like ui.home's CarBaseDataAdapter, but 新车指定价 is shown
 * as given, because PriceDetaileActivity already puts "万" on that value.
 */
public class CarBaseAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    ArrayList<CarBaseInfoBeen> carBaseInfoBeenArrayList;

    public CarBaseAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setData(ArrayList<CarBaseInfoBeen> carBaseInfoBeenArrayList) {
        this.carBaseInfoBeenArrayList = carBaseInfoBeenArrayList;
    }

    @Override
    public int getCount() {
        return carBaseInfoBeenArrayList == null ? 0 : carBaseInfoBeenArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return carBaseInfoBeenArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_card_base_info, parent, false);
        }
        TextView nameText = convertView.findViewById(R.id.name_text);
        TextView valueText = convertView.findViewById(R.id.value_text);
        CarBaseInfoBeen carBaseInfoBeen = carBaseInfoBeenArrayList.get(position);
        nameText.setText(carBaseInfoBeen.name);
        if (carBaseInfoBeen.name.equals("里程数"))
            valueText.setText(carBaseInfoBeen.value + "万公里");
        else if (carBaseInfoBeen.name.equals("过户次数"))
            valueText.setText(carBaseInfoBeen.value + "次");
        else if (carBaseInfoBeen.name.equals("座位数"))
            valueText.setText(carBaseInfoBeen.value + "座");
        else
            valueText.setText(carBaseInfoBeen.value);
        return convertView;
    }
}
