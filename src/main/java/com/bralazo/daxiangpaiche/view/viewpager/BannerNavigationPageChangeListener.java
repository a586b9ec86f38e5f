/*
 * Records the selected page and gives one banner dot the current background while every other dot
 * gets the normal one.
 */
package com.bralazo.daxiangpaiche.view.viewpager;

import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

/**
 * Lights the banner dot of the selected page and keeps the page's position.
 */
public class BannerNavigationPageChangeListener implements ViewPager.OnPageChangeListener {

    private final int normalBgRes;
    private final int currentBgRes;
    private int size;
    private ImageView[] dots;
    private int position;

    public BannerNavigationPageChangeListener(int normalBgRes, int currentBgRes) {
        this.normalBgRes = normalBgRes;
        this.currentBgRes = currentBgRes;
    }

    /**
     * size may be smaller than the pager's page count; pages past it are mapped onto the dots.
     */
    public void setData(int size, ImageView[] dots) {
        this.size = size;
        this.dots = dots;
    }

    public int getPosition() {
        return position;
    }

    @Override
    public void onPageSelected(int position) {
        // Stored before the early return, so getPosition follows the selection even before setData
        // is called.
        this.position = position;
        if (dots == null || size <= 0) {
            return;
        }
        // Stops at whichever is shorter, size or the array, so a shorter dot array is not overrun.
        for (int i = 0; i < size && i < dots.length; i++) {
            // The modulo maps any page onto a dot: with size 3, page 7 lights dot 1.
            dots[i].setBackgroundResource(i == position % size ? currentBgRes : normalBgRes);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
