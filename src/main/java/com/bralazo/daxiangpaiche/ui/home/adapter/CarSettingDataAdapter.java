package com.bralazo.daxiangpaiche.ui.home.adapter;

import android.content.Context;

import com.bralazo.daxiangpaiche.ui.auction.adapter.CarSettingAdapter;

//  车辆参数配置: the same name/value rows as the auction detail's configuration tab.
public class CarSettingDataAdapter extends CarSettingAdapter {

    public CarSettingDataAdapter(Context context) {
        super(context);
    }
}
