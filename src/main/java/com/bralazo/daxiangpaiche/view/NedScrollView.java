package com.bralazo.daxiangpaiche.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

/**
 * The scrolling filter form of the auction filter popup. Its RangeBarViews ask it not to
 * intercept while a thumb is dragged.
 */
public class NedScrollView extends NestedScrollView {

    public NedScrollView(Context context) {
        super(context);
    }

    public NedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NedScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
