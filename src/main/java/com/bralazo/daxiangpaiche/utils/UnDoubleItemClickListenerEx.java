/*
 * Times clicks per id of the clicked row view instead of with one shared timer, using the same 300
 * ms window. Rows whose view has no id fall back to the parent's shared timer. Rows whose views
 * carry the same id share one timer whatever their position, and position plays no part in the
 * filtering.
 */
package com.bralazo.daxiangpaiche.utils;

import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;

/**
 * 双击过滤加强版
 */

public abstract class UnDoubleItemClickListenerEx extends UnDoubleItemClickListener {

    private SparseArray<Long> lastTimeArray = new SparseArray<>();

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final int viewId = view.getId();
        if (viewId == View.NO_ID) {
            super.onItemClick(parent, view, position, id);
        } else {
            final long currentTime = System.currentTimeMillis();
            // 0 is the default for an id not seen yet, so each id's first click passes.
            final long lastTime = lastTimeArray.get(viewId, 0L);
            if (lastTime == 0) {
                onUnDoubleClick(view, position, id);
                lastTimeArray.put(viewId, currentTime);
            } else {
                final long timeOffset = currentTime - lastTime;
                // Only accepted clicks update the stored time, so rejected taps do not extend the
                // wait.
                if (timeOffset > UnDoubleItemClickListener.DOUBLE_CLICK_OFFSET) {
                    onUnDoubleClick(view, position, id);
                    lastTimeArray.put(viewId, currentTime);
                }
            }
        }
    }
}
