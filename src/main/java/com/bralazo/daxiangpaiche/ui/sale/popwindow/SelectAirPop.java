/*
 * Shows a bottom sheet with a wheel holding two fixed choices and hands the chosen one to an
 * OnResultAirData listener. The wheel's selection listener stores the current text in carFunction;
 * the confirm button passes that value to the listener and closes, and the cancel button only
 * closes. show tints the status bar with the shadow color, and dismiss sets it to white.
 */
package com.bralazo.daxiangpaiche.ui.sale.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.bralazo.daxiangpaiche.R;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

public class SelectAirPop extends PopupWindow implements View.OnClickListener {
    List<String> carFunctionList = new ArrayList<>();
    WheelView wheelView;
    Context mContext;
    Window win;
    /**
     * Stays null until the wheel's selection listener first fires, so confirming before that
     * passes null to the listener.
     */
    String carFunction;

    /**
     * Can be set at any time before confirm; with no listener set, confirm only closes the popup.
     */
    public void setOnResultData(OnResultAirData onResultData) {
        this.onResultData = onResultData;
    }

    OnResultAirData onResultData;

    public SelectAirPop(Activity context) {
        super(context);
        mContext = context;
        View view = View.inflate(context, R.layout.view_select_air, null);
        win = context.getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        win.setAttributes(params);
        setWidth(params.width);
        setHeight(params.height);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(view);
        setFocusable(true);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.anim_slide_begin_bottom);

        wheelView = view.findViewById(R.id.wheelView);
        view.findViewById(R.id.cancel_text).setOnClickListener(this);
        view.findViewById(R.id.confrim_text).setOnClickListener(this);

        // Built here once, so each instance offers exactly these two entries, in this order.
        carFunctionList.add("手动");
        carFunctionList.add("自动");
        // The adapter is attached before setWheelData so the data has something to render it.
        wheelView.setWheelAdapter(new ArrayWheelAdapter<String>(mContext));
        wheelView.setSkin(WheelView.Skin.Holo);
        wheelView.setWheelData(carFunctionList);
        wheelView.setWheelSize(5);
        wheelView.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                // position indexes carFunctionList, so it is always 0 or 1 here.
                String data = carFunctionList.get(position);
                carFunction = data;
            }
        });
        // Applied after the data is set; text size 14 with a zoom of 1.0 keeps the selected row
        // the same size as the others.
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.holoBorderColor = mContext.getColor(R.color.darkgrey);
        style.selectedTextZoom = 1.0f;
        style.textSize = 14;
        style.textColor = Color.parseColor("#AAAAAA");
        style.selectedTextColor = Color.parseColor("#333333");
        wheelView.setStyle(style);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.cancel_text) {
            dismiss();
        } else if (i == R.id.confrim_text) {
            // The result is sent before dismiss runs, so the listener sees it while the popup is
            // still open.
            if (onResultData != null) {
                onResultData.OnResultAir(carFunction);
            }
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Sets white instead of the transparent color the other sheets use, so the status bar
        // differs after this popup closes.
        win.setStatusBarColor(mContext.getResources().getColor(R.color.white));
    }

    public void show(View view) {
        if (!isShowing()) {
            win.setStatusBarColor(mContext.getResources().getColor(R.color.shadow));
            showAtLocation(view, Gravity.BOTTOM, 0, 0);
        }
    }

    public interface OnResultAirData {
        void OnResultAir(String carFunction);
    }
}
