/*
 * Shows a sort options layout dropped below an anchor view and sized to fill the screen from the
 * anchor's bottom edge down. It closes on touches that reach its root view. The constructor sets a
 * full-window size first, and showAsDropDown replaces the height on newer platform versions before
 * showing.
 */
package com.bralazo.daxiangpaiche.ui.auction.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.bralazo.daxiangpaiche.R;

public class SortPop extends PopupWindow implements View.OnClickListener {
    Context mContext;
    Window win;

    public SortPop(Activity context) {
        super(context);
        mContext = context;
        View view = View.inflate(context, R.layout.item_auction_sort, null);
        win = context.getWindow();
        WindowManager.LayoutParams attributes = win.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;//设置侧面长度
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        win.setAttributes(attributes);
        setWidth(attributes.width);
        setHeight(attributes.height);
        setBackgroundDrawable(new ColorDrawable(0));
        setContentView(view);
        setFocusable(false);
        setOutsideTouchable(true);
        // Touches not taken by child views close the popup; returning false leaves normal handling
        // in place.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }


    public void show(View parent) {
        if (!isShowing()) {
            showAsDropDown(parent);
        }
    }

    @Override
    public void showAsDropDown(View anchor) {
        //先判断当前的安卓版本
        if (Build.VERSION.SDK_INT >= 24) {
            //得到anchor的坐标
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            //获取屏幕的高度
            int screenHeight = anchor.getResources().getDisplayMetrics().heightPixels;
            //调用setHeight设置PopupWindow的高度
            setHeight(screenHeight - rect.bottom);
        }
        super.showAsDropDown(anchor, 0, 0);
    }


}
