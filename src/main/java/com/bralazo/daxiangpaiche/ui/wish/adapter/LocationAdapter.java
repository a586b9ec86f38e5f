/*
 * Feeds CityContentBeen items to ChipAdapter's chip grid, showing city and using ischecked to pick
 * the red or the grey chip.
 */
package com.bralazo.daxiangpaiche.ui.wish.adapter;

import android.content.Context;

import com.bralazo.daxiangpaiche.ui.wish.been.CityContentBeen;

/**
 * Chips of the chosen cities.
 */
public class LocationAdapter extends ChipAdapter<CityContentBeen> {

    public LocationAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    String text(CityContentBeen item) {
        return item.city;
    }

    @Override
    boolean checked(CityContentBeen item) {
        return item.ischecked;
    }
}
