/*
 * Passes a click on to onUnDoubleClick only when more than 300 ms have passed since the last click
 * it passed on. One timer is shared by every view using this listener. With clicks at 0, 200 and
 * 350 ms, the first and third get through.
 */
package com.bralazo.daxiangpaiche.utils;

import android.view.View;

public abstract class UnDoubleClickListener implements View.OnClickListener {
    static final int DOUBLE_CLICK_OFFSET = 300;

    private long lastTime = 0;

    @Override
    public void onClick(View v) {
        final long currentTime = System.currentTimeMillis();
        // 0 means no click has been handled yet, so the first click always passes.
        if (lastTime == 0) {
            onUnDoubleClick(v);
            lastTime = currentTime;
        } else {
            final long timeOffset = currentTime - lastTime;
            // Dropped clicks leave lastTime as it is, so a burst of quick taps does not keep
            // delaying the next accepted one.
            if (timeOffset > DOUBLE_CLICK_OFFSET) {
                onUnDoubleClick(v);
                lastTime = currentTime;
            }
        }
    }

    public abstract void onUnDoubleClick(View v);
}
