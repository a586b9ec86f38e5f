/*
 * Shows a full-screen popup that slides up from the bottom with a wheel of four vehicle-use
 * options, and passes the chosen text to a callback when the user confirms. The constructor
 * inflates the layout, fills and styles the wheel, and routes the cancel and confirm views to
 * onClick. The wheel listener stores each pick in carFunction, and onClick reads it from there.
 * show() and dismiss() also recolor the status bar of the host Activity's Window, which this popup
 * shares with its owner.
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

public class SelectFunctionPop extends PopupWindow implements View.OnClickListener{

    Context mContext;

    WheelView wheelView;

    List<String> carFunctionList=new ArrayList<>();

    /**
     * Holds the last value reported by the wheel listener. It is null until that listener fires,
     * and it is passed to the callback unchanged.
     */
    String carFunction;//结果

    OnResultFunctionData onResultData;

    Window win;

    public SelectFunctionPop(Activity context){
        super(context);
        mContext=context;
        View view= View.inflate(context, R.layout.view_select_function,null);
        win=context.getWindow();
        // This changes the host activity's own window attributes, not just the popup's. The same
        // MATCH_PARENT value is then reused so the popup covers the whole screen.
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
        // The inflated layout must contain wheelView, cancel_text and confrim_text. If one is
        // missing, findViewById returns null and the next call on it throws.
        wheelView=(WheelView)view.findViewById(R.id.wheelView);
        view.findViewById(R.id.cancel_text).setOnClickListener(this);
        view.findViewById(R.id.confrim_text).setOnClickListener(this);


        //数据加载
        //carFunctionList 车辆使用性质
        carFunctionList.add("非运营");
        carFunctionList.add("运营");
        carFunctionList.add("营转非");
        carFunctionList.add("租赁");
        // The adapter, skin and data go in before the listener is attached, so the listener always
        // indexes the list filled just above.
        wheelView.setWheelAdapter(new ArrayWheelAdapter(mContext)); // 文本数据源
        wheelView.setSkin(WheelView.Skin.Holo); // Holo皮肤
        wheelView.setWheelData(carFunctionList); // 数据集合
        wheelView.setWheelSize(5);

        wheelView.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                // The position indexes carFunctionList directly, so the wheel data must be this
                // same list in this order. For example, position 3 gives "租赁".
                String value=carFunctionList.get(position);
                carFunction=value;
            }
        });

        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.holoBorderColor = mContext.getColor(R.color.darkgrey);
        // A zoom of 1.0 keeps the centered row at normal size, so only its darker color (#333333
        // against #AAAAAA) marks the selection.
        style.selectedTextZoom=1.0f;
        style.textSize=14;
        style.textColor = Color.parseColor("#AAAAAA");
        style.selectedTextColor = Color.parseColor("#333333");

        wheelView.setStyle(style);


    }

    public void setOnResultData(OnResultFunctionData resultData){
        this.onResultData=resultData;
    }




    @Override
    public void onClick(View view) {
        // Cancel only closes the popup. Confirm sends carFunction to the callback when one is
        // registered, then closes either way, so without a callback the pick is dropped.
        switch (view.getId()){
            //取消
            case R.id.cancel_text:
                dismiss();
                break;

            //确定
            case R.id.confrim_text:
                if (null!=onResultData){
                    onResultData.OnResultFunction(carFunction);
                }
                dismiss();
                break;

                default:
                    break;


        }
    }


    /**
     * 返回车辆功能
     */

    public interface OnResultFunctionData{
        /**
         * Receives the selected item's text, or null if the wheel never reported a selection.
         */
        void OnResultFunction(String value);
    }


    @Override
    public void dismiss() {
        // Puts back the white status bar that show() replaced with the shadow color.
        super.dismiss();
        win.setStatusBarColor(mContext.getResources().getColor(R.color.white));
    }


    public void show(View view){
        // The isShowing guard stops a repeated call from showing the popup twice or recoloring the
        // bar again. The given view only supplies the window token; the popup is placed at the
        // bottom with zero offsets.
        if (!isShowing()){
            win.setStatusBarColor(mContext.getResources().getColor(R.color.shadow));
            showAtLocation(view, Gravity.BOTTOM,0,0);
        }
    }
}
