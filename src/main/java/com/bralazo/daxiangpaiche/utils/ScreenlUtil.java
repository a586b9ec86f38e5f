/*
 * Reads display metrics; dp2px scales by density and adds 0.5 before truncating, which rounds, so
 * 10dp at density 2.75 gives 28px.
 */
package com.bralazo.daxiangpaiche.utils;

import android.content.Context;

public class ScreenlUtil {

    public static int dp2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
