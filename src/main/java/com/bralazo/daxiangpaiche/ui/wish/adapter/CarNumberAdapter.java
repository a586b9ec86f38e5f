/*
 * Feeds CarContentBeen items to ChipAdapter's chip grid, showing plateCharacter and using
 * isChecked to pick the red or the grey chip.
 */
package com.bralazo.daxiangpaiche.ui.wish.adapter;

import android.content.Context;

import com.bralazo.daxiangpaiche.ui.wish.been.CarContentBeen;

/**
 * Chips of the chosen plate prefixes.
 */
public class CarNumberAdapter extends ChipAdapter<CarContentBeen> {

    public CarNumberAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    String text(CarContentBeen item) {
        return item.plateCharacter;
    }

    @Override
    boolean checked(CarContentBeen item) {
        return item.isChecked;
    }
}
