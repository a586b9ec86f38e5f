/*
 * Shows a bottom-anchored wheel popup for choosing the transmission type: manual, automatic or
 * combined. All setup happens in the constructor: it inflates the layout, makes the host window
 * and the popup full size, loads the three labels and styles the wheel. Each wheel selection
 * overwrites carFunction, and the confirm button passes it to OnResultTransmissionData before
 * closing. Opening through show() tints the status bar with the shadow color, and dismiss() sets
 * it back to white.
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

public class SelectTransmissionPop extends PopupWindow implements View.OnClickListener {

    public SelectTransmissionPop(Activity context) {
        super(context);
        View view = View.inflate(context, R.layout.view_select_transmission, null);
        //获取窗体引用
        win = context.getWindow();
        //获取窗体属性
        WindowManager.LayoutParams lp = win.getAttributes();
        //设置窗体宽
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        //设置窗体高
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        //给窗体设置属性
        win.setAttributes(lp);
        //设置窗体宽，和属性里的宽保持一致
        setWidth(lp.width);
        setHeight(lp.height);
        //设置背景透明
        setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        setContentView(view);
        //获取焦点
        setFocusable(true);
        //点击外部可以消失
        setOutsideTouchable(true);
        //加载动画
        setAnimationStyle(R.style.anim_slide_begin_bottom);

        wheelView = view.findViewById(R.id.wheelView);
        view.findViewById(R.id.cancel_text).setOnClickListener(this);
        view.findViewById(R.id.confrim_text).setOnClickListener(this);
        // Positions 0 to 2 map to "手动", "自动" and "手自一体", in that order.
        carFunctionList.add("手动");
        carFunctionList.add("自动");
        carFunctionList.add("手自一体");

        // The style code reads colors through mContext, so this assignment has to come before it.
        this.mContext = context;


        wheelView.setWheelAdapter(new ArrayWheelAdapter(context)); // 文本数据源
        wheelView.setSkin(WheelView.Skin.Holo); // Holo皮肤
        wheelView.setWheelData(carFunctionList);  // 数据集合
        wheelView.setWheelSize(5);
        wheelView.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                // A callback with position 0 stores "手动".
                String text = carFunctionList.get(position);
                carFunction = text;
            }
        }); // 监听

        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.holoBorderColor = mContext.getColor(R.color.darkgrey);
        style.selectedTextZoom = 1f;
        style.textSize = 14;
        style.textColor = Color.parseColor("#AAAAAA");
        style.selectedTextColor = Color.parseColor("#333333");
        wheelView.setStyle(style);

    }

    Context mContext;

    List<String> carFunctionList = new ArrayList<>();

    Window win;

    WheelView wheelView;

    /**
     * This stays null until the wheel reports a selection, so confirming before then sends null.
     */
    String carFunction;


    OnResultTransmissionData onResultData;

    public void setOnResultData(OnResultTransmissionData _onResultData) {
        this.onResultData = _onResultData;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_text:
                dismiss();
                break;

            // The listener is optional; without it, confirm only closes the popup.
            case R.id.confrim_text:

                if (onResultData != null) {
                    onResultData.OnResultTransmission(carFunction);
                }

                dismiss();
                break;
        }
    }

    @Override
    public void dismiss() {
        // This runs on every close path, including outside taps and the back key, because the
        // framework routes them through dismiss().
        super.dismiss();
        win.setStatusBarColor(mContext.getResources().getColor(R.color.white));
    }

    public void show(View v) {
        // Calling show() while the popup is already open does nothing.
        if (!isShowing()) {
            win.setStatusBarColor(mContext.getResources().getColor(R.color.shadow));
            showAtLocation(v, Gravity.BOTTOM, 0, 0);
        }
    }

    public interface OnResultTransmissionData {
        void OnResultTransmission(String data);
    }
}
