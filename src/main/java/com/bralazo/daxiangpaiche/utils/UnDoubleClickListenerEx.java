/*
 * Keeps a separate 300 ms timer for each view id, so quick clicks on different views are not
 * filtered against each other. Views without an id fall back to the parent's single shared timer.
 * Views sharing an id share one timer.
 */
package com.bralazo.daxiangpaiche.utils;

import android.util.SparseArray;
import android.view.View;

public abstract class UnDoubleClickListenerEx extends UnDoubleClickListener {

    private SparseArray<Long> lastTimeArray = new SparseArray<>();

    @Override
    public final void onClick(View v) {
        final int id = v.getId();
        if (id == View.NO_ID) {
            super.onClick(v);
        } else {
            final long currentTime = System.currentTimeMillis();
            // A missing entry reads as 0, which marks this id's first click.
            final long lastTime = lastTimeArray.get(id, 0L);
            if (lastTime == 0) {
                onUnDoubleClick(v);
                lastTimeArray.put(id, currentTime);
            } else {
                final long timeOffset = currentTime - lastTime;
                if (timeOffset > UnDoubleClickListener.DOUBLE_CLICK_OFFSET) {
                    onUnDoubleClick(v);
                    lastTimeArray.put(id, currentTime);
                }
            }
        }
    }
}
