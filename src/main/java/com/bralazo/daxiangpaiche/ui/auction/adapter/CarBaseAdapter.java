package com.bralazo.daxiangpaiche.ui.auction.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bralazo.daxiangpaiche.R;
import com.bralazo.daxiangpaiche.ui.home.adapter.CarBaseDataAdapter;
import com.bralazo.daxiangpaiche.ui.home.been.CarBaseInfoBeen;

//  竞拍车辆基本信息
/**
 * Name/value rows of the "基本信息" tab. Like ui.home's CarBaseDataAdapter, but 新车指定价 is shown
 * as given, because PriceDetaileActivity already puts "万" on that value.
 */
public class CarBaseAdapter extends CarBaseDataAdapter {

    public CarBaseAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        CarBaseInfoBeen carBaseInfoBeen = (CarBaseInfoBeen) getItem(position);
        if (carBaseInfoBeen.name.equals("新车指定价")) {
            ((TextView) view.findViewById(R.id.value_text)).setText(carBaseInfoBeen.value);
        }
        return view;
    }
}
