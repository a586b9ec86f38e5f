/*
 * Passes an item click on to onUnDoubleClick only when more than 300 ms have passed since the last
 * one passed on. One timer covers every position in the list, so quickly tapping two different
 * rows lets only the first through.
 */
package com.bralazo.daxiangpaiche.utils;

import android.view.View;
import android.widget.AdapterView;

public abstract class UnDoubleItemClickListener implements AdapterView.OnItemClickListener {
    static final int DOUBLE_CLICK_OFFSET = 300;

    private long lastTime = 0;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final long currentTime = System.currentTimeMillis();
        if (lastTime == 0) {
            // The first click always passes, since lastTime starts at 0.
            onUnDoubleClick(view, position, id);
            lastTime = currentTime;
        } else {
            final long timeOffset = currentTime - lastTime;
            if (timeOffset > DOUBLE_CLICK_OFFSET) {
                onUnDoubleClick(view, position, id);
                lastTime = currentTime;
            }
        }
    }

    public abstract void onUnDoubleClick(View view, int position, long id);
}
