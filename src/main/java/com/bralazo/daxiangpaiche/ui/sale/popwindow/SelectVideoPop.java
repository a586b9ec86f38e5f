/*
 * Shows a bottom-anchored wheel popup for picking the in-car audio or video equipment from two
 * fixed labels. The constructor inflates view_select_video, sizes the host window and the popup to
 * full screen, fills and styles the wheel, and wires the cancel and confirm buttons. The wheel
 * listener keeps the chosen label in carFunction, and confirm hands it to OnResultVideoData.
 * show() dims the status bar and dismiss() restores it to white.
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

public class SelectVideoPop extends PopupWindow implements View.OnClickListener {

    public SelectVideoPop(Activity context) {
        super(context);
        View view = View.inflate(context, R.layout.view_select_video, null);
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
        // lp.height holds MATCH_PARENT (-1), so the popup spans the full height of its parent.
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
        // There are only two entries: position 0 is "收音机" and position 1 is "多媒体屏幕".
        carFunctionList.add("收音机");
        carFunctionList.add("多媒体屏幕");

        // This is assigned before the style block below uses mContext.getColor.
        this.mContext = context;


        wheelView.setWheelAdapter(new ArrayWheelAdapter(context)); // 文本数据源
        wheelView.setSkin(WheelView.Skin.Holo); // Holo皮肤
        wheelView.setWheelData(carFunctionList);  // 数据集合
        wheelView.setWheelSize(5);
        wheelView.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                // For example, position 1 stores "多媒体屏幕" as the pending result.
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
     * The pending result is null until the first wheel callback.
     */
    String carFunction;


    OnResultVideoData onResultData;

    public void setOnResultData(OnResultVideoData _onResultData) {
        this.onResultData = _onResultData;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_text:
                dismiss();
                break;

            // The last stored label is reported first and the popup is closed afterwards, so the
            // callback runs while the popup is still open.
            case R.id.confrim_text:

                if (onResultData != null) {
                    onResultData.OnResultVideo(carFunction);
                }

                dismiss();
                break;
        }
    }

    @Override
    public void dismiss() {
        // The framework also calls this for outside taps and the back key, so the status bar is
        // always reset on close.
        super.dismiss();
        win.setStatusBarColor(mContext.getResources().getColor(R.color.white));
    }

    public void show(View v) {
        // The status bar is tinted only when the popup is actually being opened.
        if (!isShowing()) {
            win.setStatusBarColor(mContext.getResources().getColor(R.color.shadow));
            showAtLocation(v, Gravity.BOTTOM, 0, 0);
        }
    }

    public interface OnResultVideoData {
        void OnResultVideo(String data);
    }
}
