/*
 * Gives the chip grid its own class name, with the three standard view constructors passing
 * straight through to BaseRuleGridView.
 */
package com.bralazo.daxiangpaiche.view.rule;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The chip grid placed in layouts (心愿车单 labels, 搜索历史).
 */
public class RuleGridView extends BaseRuleGridView {

    public RuleGridView(Context context) {
        super(context);
    }

    public RuleGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RuleGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
