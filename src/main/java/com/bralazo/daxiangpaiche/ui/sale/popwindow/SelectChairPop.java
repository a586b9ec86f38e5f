/*
 * Shows a full-screen popup that slides in from the bottom with a single wheel of two seat
 * material labels, and returns the label the user chooses. The constructor does all the setup,
 * from window sizing to filling the list and styling the wheel. The wheel listener records the
 * current label in carFunction, which the confirm button forwards to
 * OnResultChairData.OnResultChair before the popup closes; cancel only closes it. show and dismiss
 * recolour the host window's status bar, to the shadow colour and back to white.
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

public class SelectChairPop extends PopupWindow implements View.OnClickListener {
    Context mContext;
    Window win;

    WheelView wheelView;

    List<String> carFunctionList = new ArrayList<>();

    /**
     * This holds the last label reported by the wheel listener and is read only in onClick.
     */
    String carFunction;

    public SelectChairPop(Activity context){
        super(context);
        mContext = context;
        View view = View.inflate(context, R.layout.view_select_chair, null);
        // win is the host activity's window, kept for the status bar changes in show and dismiss.
        win = context . getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        lp . width = WindowManager.LayoutParams.MATCH_PARENT;//设置屏幕的宽和高以达到放大屏幕
        lp . height =  WindowManager.LayoutParams.MATCH_PARENT;
        win . setAttributes(lp);
        // lp.width and lp.height are MATCH_PARENT here, so the popup fills its parent.
        setWidth(lp . width);
        setHeight(lp . height);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(view);
        setFocusable(true);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.anim_slide_begin_bottom);

        wheelView = (WheelView)view . findViewById(R.id.wheelView);
        view . findViewById(R.id.cancel_text).setOnClickListener(this);
        view . findViewById(R.id.confrim_text).setOnClickListener(this);

        // There are only two entries: position 0 is "皮革" and position 1 is "织物".
        carFunctionList.add("皮革");
        carFunctionList.add("织物");

        wheelView.setWheelAdapter(new ArrayWheelAdapter(mContext)); // 文本数据源
        wheelView.setSkin(WheelView.Skin.Holo); // Holo皮肤
        wheelView.setWheelData(carFunctionList); // 数据集合
        wheelView.setWheelSize(5);
        wheelView.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                // position indexes the same list given to setWheelData, so position 1 yields "织物".
                String s = carFunctionList.get(position);
                carFunction = s;
            }
        });

        // Unselected text is #AAAAAA and selected text #333333, at size 14.
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.holoBorderColor = mContext . getColor(R.color.darkgrey);
        style.selectedTextZoom = 1;
        style.textSize = 14;
        style.textColor = Color.parseColor("#AAAAAA");
        style.selectedTextColor = Color.parseColor("#333333");
        wheelView.setStyle(style);
    }

    public void setOnResultData(OnResultChairData onResultData) {
        this.onResultData = onResultData;
    }

    public interface OnResultChairData{
        void OnResultChair(String data);
    }

    OnResultChairData onResultData;

    @Override
    public void onClick(View v) {
        // Only the cancel and confirm views are wired here; other ids fall through with no action.
        switch (v.getId()){
            case R.id.cancel_text:
                dismiss();
                break;
            case R.id.confrim_text:
                if(null != onResultData){
                    // The label is forwarded unchanged, and the popup closes whether or not a
                    // listener exists.
                    onResultData.OnResultChair(carFunction);
                }
                dismiss();
                break;
        }
    }

    @Override
    public void dismiss() {
        // After the base class hides the popup, the status bar returns to white.
        super.dismiss();
        win.setStatusBarColor(mContext.getResources().getColor(R.color.white));
    }

    public void show(View v){
        // This guard stops a visible popup from being shown twice.
        if (!this.isShowing()) {
            win.setStatusBarColor(mContext.getResources().getColor(R.color.shadow));
            // 在底部显示popupwindow
            this.showAtLocation(v,
                    Gravity.BOTTOM, 0, 0);
        }
    }
}
