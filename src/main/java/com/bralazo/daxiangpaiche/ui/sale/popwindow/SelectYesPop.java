/*
 * Shows a bottom-anchored yes/no wheel popup asking whether the driving licence photo matches the
 * vehicle. The constructor reuses the view_select_function layout, sets its title text, makes the
 * host window and the popup full size, and fills the wheel with "是" and "否". The wheel listener
 * keeps the current answer in carFunction, and confirm passes it to OnResultSelectYesData before
 * closing. show() and dismiss() tint and then restore the status bar, setting it to shadow when
 * the popup opens and back to white when it closes.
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
import android.widget.TextView;

import com.bralazo.daxiangpaiche.R;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

public class SelectYesPop extends PopupWindow implements View.OnClickListener {

    public SelectYesPop(Activity context) {
        super(context);
        View view = View.inflate(context, R.layout.view_select_function, null);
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
        // The popup is sized with the same MATCH_PARENT values as the window, so it covers the
        // whole screen.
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
        // title_text must exist in view_select_function, because setText is called on this view
        // without a null check.
        titleText = view.findViewById(R.id.title_text);

        view.findViewById(R.id.cancel_text).setOnClickListener(this);
        view.findViewById(R.id.confrim_text).setOnClickListener(this);
        // Position 0 is "是" and position 1 is "否".
        carFunctionList.add("是");
        carFunctionList.add("否");

        this.mContext = context;

        // The title is fixed here, which is what makes the shared layout ask this particular
        // question.
        titleText.setText("行驶本照片与车辆是否符合");

        wheelView.setWheelAdapter(new ArrayWheelAdapter(context)); // 文本数据源
        wheelView.setSkin(WheelView.Skin.Holo); // Holo皮肤
        wheelView.setWheelData(carFunctionList);  // 数据集合
        wheelView.setWheelSize(5);
        wheelView.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                // Position 0 stores "是".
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
     * The answer is null until the wheel has reported a selection, and that null is what confirm
     * sends in that case.
     */
    String carFunction;

    TextView titleText;


    OnResultSelectYesData onResultData;

    public void setOnResultData(OnResultSelectYesData _onResultData) {
        this.onResultData = _onResultData;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_text:
                dismiss();
                break;

            // The callback receives the raw label string, "是" or "否", not a boolean.
            case R.id.confrim_text:

                if (onResultData != null) {
                    onResultData.OnResulselectYes(carFunction);
                }
                dismiss();
                break;
        }
    }

    @Override
    public void dismiss() {
        // This is reached on every close path, including outside taps and the back key, which the
        // framework routes through dismiss().
        super.dismiss();
        win.setStatusBarColor(mContext.getResources().getColor(R.color.white));
    }

    public void show(View v) {
        // Calling show() again while the popup is visible does nothing.
        if (!isShowing()) {
            win.setStatusBarColor(mContext.getResources().getColor(R.color.shadow));
            showAtLocation(v, Gravity.BOTTOM, 0, 0);
        }
    }

    public interface OnResultSelectYesData {
        void OnResulselectYes(String data);
    }
}
