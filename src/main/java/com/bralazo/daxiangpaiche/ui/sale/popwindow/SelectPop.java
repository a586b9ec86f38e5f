/*
 * Provides a generic yes/no wheel popup whose title the caller sets. It reuses the
 * view_select_function layout, so that layout must also contain title_text. The constructor wires
 * the wheel, its listener and the two buttons, and the listener records each pick in carFunction
 * for confirm to report through OnResultSelectData. As in the other pickers, show() and dismiss()
 * change the host Activity's status bar color.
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

public class SelectPop extends PopupWindow implements View.OnClickListener{

    Context mContext;

    WheelView wheelView;

    List<String> carFunctionList=new ArrayList<>();

    /**
     * The current wheel choice, either "有" or "无". It is null until the listener has run.
     */
    String carFunction;//结果

    OnResultSelectData onResultData;

    Window win;

    TextView titleText;

    public SelectPop(Activity context){
        super(context);
        mContext=context;
        View view= View.inflate(context, R.layout.view_select_function,null);
        win=context.getWindow();
        // The activity window's own attributes are forced to MATCH_PARENT here, and the popup then
        // uses the same size.
        WindowManager.LayoutParams params = win.getAttributes();
        params.width=WindowManager.LayoutParams.MATCH_PARENT;
        params.height=WindowManager.LayoutParams.MATCH_PARENT;
        win.setAttributes(params);
        setWidth(params.width);
        setHeight(params.height);
        ColorDrawable colorDrawable=new ColorDrawable(0x00000000);//这里设置透明背景后外面才能点击
        this.setBackgroundDrawable(colorDrawable);
        setContentView(view);
        setFocusable(true);//设置弹出窗体可点击
        setOutsideTouchable(true);//设置窗体外触摸事件消失
        setAnimationStyle(R.style.anim_slide_begin_bottom);//为弹出框设置动画
        wheelView=(WheelView)view.findViewById(R.id.wheelView);
        // title_text comes from the shared layout. setData depends on this lookup having found it.
        titleText=(TextView)view.findViewById(R.id.title_text);
        view.findViewById(R.id.cancel_text).setOnClickListener(this);
        view.findViewById(R.id.confrim_text).setOnClickListener(this);

        carFunctionList.add("有");
        carFunctionList.add("无");
        wheelView.setWheelAdapter(new ArrayWheelAdapter(mContext)); // 文本数据源
        wheelView.setSkin(WheelView.Skin.Holo); // Holo皮肤
        // Two entries, so the wheel positions are 0 for "有" and 1 for "无".
        wheelView.setWheelData(carFunctionList); // 数据集合
        wheelView.setWheelSize(5);

        wheelView.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                // The index goes straight into carFunctionList, which must match the wheel data in
                // order.
                String value=carFunctionList.get(position);
                carFunction=value;
            }
        });
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.holoBorderColor = mContext.getColor(R.color.darkgrey);
        // No zoom on the centered row; the color difference alone shows the selection.
        style.selectedTextZoom=1.0f;
        style.textSize=14;
        style.textColor = Color.parseColor("#AAAAAA");
        style.selectedTextColor = Color.parseColor("#333333");
        wheelView.setStyle(style);
    }

    public void setOnResultData(OnResultSelectData resultData){
        this.onResultData=resultData;
    }

    /**
     * Only changes the title text. The wheel options stay "有" and "无" whatever the title is, so
     * the caller can reuse one instance for several yes/no questions.
     */
    public void setData(String title){
        titleText.setText(title);
    }

    @Override
    public void onClick(View view) {
        // Cancel dismisses silently. Confirm forwards carFunction when a callback exists, then
        // dismisses regardless.
        switch (view.getId()){
            //取消
            case R.id.cancel_text:
                dismiss();
                break;
            //确定
            case R.id.confrim_text:
                if (null!=onResultData){
                    onResultData.OnResulselect(carFunction);
                }
                dismiss();
                break;
                default:
                    break;


        }
    }


    /**
     * 返回选择结果
     */

    public interface OnResultSelectData{
        /**
         * Gets the chosen text, or null if no selection was ever reported.
         */
        void OnResulselect(String value);
    }


    @Override
    public void dismiss() {
        super.dismiss();
        // Undoes the shadow status-bar color applied by show().
        win.setStatusBarColor(mContext.getResources().getColor(R.color.white));
    }


    public void show(View view){
        // Nothing happens while the popup is already visible. Otherwise the bar is tinted and the
        // sheet is shown at the bottom.
        if (!isShowing()){
            win.setStatusBarColor(mContext.getResources().getColor(R.color.shadow));
            showAtLocation(view, Gravity.BOTTOM,0,0);
        }
    }
}
