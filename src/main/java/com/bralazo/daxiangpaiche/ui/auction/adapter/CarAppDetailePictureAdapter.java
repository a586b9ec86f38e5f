package com.bralazo.daxiangpaiche.ui.auction.adapter;

import android.content.Context;

import com.bralazo.daxiangpaiche.ui.home.adapter.CarPictureAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Picture pager of one inspection item (CarDetaileFragment). ui.home's CarPictureAdapter does the
 * work: one page per url, a tap opens ImageNewDetailActivity at that picture.
 */
public class CarAppDetailePictureAdapter extends CarPictureAdapter {

    public CarAppDetailePictureAdapter(Context context) {
        super(context);
    }

    /**
     * Keeps a copy, since the caller clears and refills its list before calling this again.
     */
    public void setData(List<String> pictureList) {
        super.setData(new ArrayList<>(pictureList));
    }
}
