/*
 * Reads two parcelable lists, basic info items and parameter settings, from the launching Intent
 * and shows each in its own NoScrollListView through a matching adapter. onCreate fixes the order:
 * the extras are read first, views are looked up only after setContentView, and setData runs last
 * so both lists and both views exist when the adapters are attached.
 */
package com.bralazo.daxiangpaiche.ui.home;

import android.content.Intent;
import android.os.Bundle;

import com.bralazo.daxiangpaiche.R;
import com.bralazo.daxiangpaiche.base.BaseTitleActivity;
import com.bralazo.daxiangpaiche.ui.home.adapter.CarBaseDataAdapter;
import com.bralazo.daxiangpaiche.ui.home.adapter.CarSettingDataAdapter;
import com.bralazo.daxiangpaiche.ui.home.been.CarBaseInfoBeen;
import com.bralazo.daxiangpaiche.ui.home.been.CarSettingBeen;
import com.bralazo.daxiangpaiche.view.NoScrollListView;

import java.util.ArrayList;

/**
 * @className:CarMoreActivity
 * @Description: 车辆参数配置
 */
public class CarMoreActivity extends BaseTitleActivity {

    NoScrollListView infoListView;
    NoScrollListView carListView;
    //基本信息list
    ArrayList<CarBaseInfoBeen> carBaseInfoBeenArrayList;
    //车辆参数list
    ArrayList<CarSettingBeen> carSettingBeenArrayList;

    CarBaseDataAdapter carBaseDataAdapter;
    CarSettingDataAdapter carSettingDataAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getIntentData();
        setContentView(R.layout.activity_car_more);
        initView();
        setData();

    }

    /**
     * Only reads the extras and touches no views, so it may run before setContentView, but it must
     * run before setData.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        // When an extra is absent this yields null, and that null goes to the adapter's setData
        // unchanged.
        carBaseInfoBeenArrayList = intent.getParcelableArrayListExtra("carBaseInfoBeenArrayList");
        carSettingBeenArrayList = intent.getParcelableArrayListExtra("carSettingBeenArrayList");
    }

    private void initView() {
        infoListView = findViewById(R.id.base_info_list_view);
        carListView = findViewById(R.id.car_list_view);
    }

    private void setData() {
        carBaseDataAdapter = new CarBaseDataAdapter(this);
        carBaseDataAdapter.setData(carBaseInfoBeenArrayList);
        infoListView.setAdapter(carBaseDataAdapter);
        carSettingDataAdapter = new CarSettingDataAdapter(this);
        carSettingDataAdapter.setData(carSettingBeenArrayList);
        carListView.setAdapter(carSettingDataAdapter);
    }


    @Override
    public void onClickLeft() {
        finish();
    }

    @Override
    public void onClickRight() {
        super.onClickRight();
    }

    @Override
    public void initTitle() {
        setTitleMiddle("车辆参数配置");
        setDefaultBack();
        // An empty string leaves the right side of the title bar without text.
        setTitleRight("");
    }
}
