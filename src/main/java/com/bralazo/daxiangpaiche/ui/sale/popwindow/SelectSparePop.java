/*
 * Shows a bottom-anchored picker popup over an activity for choosing one drive type from three
 * fixed labels on a scrolling wheel. The constructor inflates the layout, sizes the host window
 * and the popup to full screen, fills the wheel and routes both buttons to onClick. The wheel
 * listener stores the current label in carFunction, and confirm passes that field to the
 * registered OnResultSpareData before closing. show() and dismiss() work as a pair: the status bar
 * is tinted while the popup is open and set back to white when it closes.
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

public class SelectSparePop extends PopupWindow implements View.OnClickListener {

    public SelectSparePop(Activity context) {
        super(context);
        View view = View.inflate(context, R.layout.view_select_spare, null);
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
        // Wheel positions index this list in insertion order: 0 is "前驱", 1 is "后驱" and 2 is "四驱".
        carFunctionList.add("前驱");
        carFunctionList.add("后驱");
        carFunctionList.add("四驱");

        // This must be set before the style block below, which reads colors through mContext.
        this.mContext = context;


        wheelView.setWheelAdapter(new ArrayWheelAdapter(context)); // 文本数据源
        wheelView.setSkin(WheelView.Skin.Holo); // Holo皮肤
        wheelView.setWheelData(carFunctionList);  // 数据集合
        wheelView.setWheelSize(5);
        wheelView.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                // The list is the same one passed to setWheelData, so position 1 gives "后驱".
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
     * Holds the last label the wheel listener reported; it is null until the listener has run.
     */
    String carFunction;


    OnResultSpareData onResultData;

    public void setOnResultData(OnResultSpareData _onResultData) {
        this.onResultData = _onResultData;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_text:
                dismiss();
                break;

            case R.id.confrim_text:

                if (onResultData != null) {
                    onResultData.OnResultSpare(carFunction);
                }

                dismiss();
                break;
        }
    }

    @Override
    public void dismiss() {
        // The framework also closes the popup through dismiss() on an outside tap or the back key,
        // so the status bar is reset on every close path.
        super.dismiss();
        win.setStatusBarColor(mContext.getResources().getColor(R.color.white));
    }

    public void show(View v) {
        // The guard stops a repeated call from showing the popup twice; v only supplies the window
        // token for placing the popup at the bottom.
        if (!isShowing()) {
            win.setStatusBarColor(mContext.getResources().getColor(R.color.shadow));
            showAtLocation(v, Gravity.BOTTOM, 0, 0);
        }
    }

    public interface OnResultSpareData {
        void OnResultSpare(String data);
    }
}
