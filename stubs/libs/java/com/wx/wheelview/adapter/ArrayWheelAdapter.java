// Stand-in for com.wx.wheelview.adapter.ArrayWheelAdapter: gives each item of a WheelView its row text.
package com.wx.wheelview.adapter;

import android.content.Context;

public class ArrayWheelAdapter<T> {

    /** Rows are drawn by WheelView itself, so the context is not kept. */
    public ArrayWheelAdapter(Context context) {
    }

    public String getText(Object item) {
        return String.valueOf(item);
    }
}
