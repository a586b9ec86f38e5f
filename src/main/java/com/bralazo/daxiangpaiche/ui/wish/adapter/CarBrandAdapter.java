/*
 * Feeds BrandContentBeen items to ChipAdapter's chip grid, showing brandName and using ischecked
 * to pick the red or the grey chip.
 */
package com.bralazo.daxiangpaiche.ui.wish.adapter;

import android.content.Context;

import com.bralazo.daxiangpaiche.ui.wish.been.BrandContentBeen;

/**
 * Chips of the chosen brands.
 */
public class CarBrandAdapter extends ChipAdapter<BrandContentBeen> {

    public CarBrandAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    String text(BrandContentBeen item) {
        return item.brandName;
    }

    @Override
    boolean checked(BrandContentBeen item) {
        return item.ischecked;
    }
}
