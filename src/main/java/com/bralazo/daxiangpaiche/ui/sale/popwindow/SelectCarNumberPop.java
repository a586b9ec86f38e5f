/*
 * Shows a full-screen popup that slides in from the bottom with two wheels and reports the pair
 * the user picks as one string. The first wheel shows a list the caller supplies and the second
 * shows the letters A to Z. The constructor inflates the layout, sizes the host window and the
 * popup, and fills the letter list, but the wheels get their adapters, data, listeners and styles
 * only in setData, so setData must run before show for the wheels to have content. Each wheel
 * listener stores its picked text in carLocation or carLetter. Confirm joins the two with a space,
 * passes the result to the registered OnResultData and closes the popup. show darkens the status
 * bar and dismiss sets it back to white.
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

public class SelectCarNumberPop extends PopupWindow implements View.OnClickListener {
    Context mContext;
    Window win;

    /**
     * wheelView1 is bound to carLocationList and wheelView2 to carLetterList, but only once
     * setData is called, not in the constructor.
     */
    WheelView wheelView1,wheelView2;

    List<String> carLocationList = new ArrayList<>();
    List<String> carLetterList = new ArrayList<>();

    /**
     * These hold the texts last reported by the two wheel listeners and are read only in onClick
     * when confirm is tapped.
     */
    String carLocation,carLetter;

    public SelectCarNumberPop(Activity context){
        super(context);
        mContext = context;
        View view = View.inflate(context, R.layout.view_select_car_number, null);
        // win is the hosting activity's own window, so the attribute change below applies to that
        // window, not to the popup; it is kept so show and dismiss can recolour its status bar.
        win = context . getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        lp . width = WindowManager.LayoutParams.MATCH_PARENT;//设置屏幕的宽和高以达到放大屏幕
        lp . height =  WindowManager.LayoutParams.MATCH_PARENT;
        win . setAttributes(lp);
        // lp.width and lp.height both equal MATCH_PARENT at this point, so the popup is sized to
        // fill its parent rather than to a pixel count.
        setWidth(lp . width);
        setHeight(lp . height);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(view);
        // A focusable popup receives key events such as back while it is shown.
        setFocusable(true);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.anim_slide_begin_bottom);

        wheelView1 = view . findViewById(R.id.wheelView1);
        wheelView2 = view . findViewById(R.id.wheelView2);
        view . findViewById(R.id.cancel_text).setOnClickListener(this);
        view . findViewById(R.id.confrim_text).setOnClickListener(this);

        // Letters are added in alphabetical order, so a wheel position maps straight to a letter:
        // position 0 is "A" and position 25 is "Z".
        carLetterList.add("A");
        carLetterList.add("B");
        carLetterList.add("C");
        carLetterList.add("D");
        carLetterList.add("E");
        carLetterList.add("F");
        carLetterList.add("G");
        carLetterList.add("H");
        carLetterList.add("I");
        carLetterList.add("J");
        carLetterList.add("K");
        carLetterList.add("L");
        carLetterList.add("M");
        carLetterList.add("N");
        carLetterList.add("O");
        carLetterList.add("P");
        carLetterList.add("Q");
        carLetterList.add("R");
        carLetterList.add("S");
        carLetterList.add("T");
        carLetterList.add("U");
        carLetterList.add("V");
        carLetterList.add("W");
        carLetterList.add("X");
        carLetterList.add("Y");
        carLetterList.add("Z");
    }

    /**
     * Keeps a reference to the caller's list, not a copy, so the listener's get(position) sees
     * later changes to that list. Calling this again builds new adapters, listeners and styles on
     * the same two wheel views.
     */
    public void setData(List<String> carLocationList){
        this.carLocationList = carLocationList;
        wheelView2.setWheelAdapter(new ArrayWheelAdapter(mContext)); // 文本数据源
        wheelView2.setSkin(WheelView.Skin.Holo); // Holo皮肤
        wheelView2.setWheelData(carLetterList); // 数据集合
        wheelView2.setWheelSize(5);
        wheelView2.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                // position indexes the same list that was handed to setWheelData, so position 1
                // yields "B".
                String s = carLetterList.get(position);
                carLetter = s;
            }
        });

        // Unselected items use the lighter gray #AAAAAA and the selected item the darker #333333,
        // both at text size 14.
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.holoBorderColor = mContext . getColor(R.color.darkgrey);
        style.selectedTextZoom = 1;
        style.textSize = 14;
        style.textColor = Color.parseColor("#AAAAAA");
        style.selectedTextColor = Color.parseColor("#333333");
        wheelView2.setStyle(style);

        wheelView1.setWheelAdapter(new ArrayWheelAdapter(mContext)); // 文本数据源
        wheelView1.setSkin(WheelView.Skin.Holo); // Holo皮肤
        // carLocationList was already replaced with the caller's list above, so this wheel and its
        // listener read the same list.
        wheelView1.setWheelData(carLocationList); // 数据集合
        wheelView1.setWheelSize(5);
        wheelView1.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                String s = carLocationList.get(position);
                carLocation = s;
            }
        });

        // This is a separate style object with the same values as wheelView2's, so both wheels
        // look alike.
        WheelView.WheelViewStyle style1 = new WheelView.WheelViewStyle();
        style1.holoBorderColor = mContext . getColor(R.color.darkgrey);
        style1.selectedTextZoom = 1;
        style1.textSize = 14;
        style1.textColor = Color.parseColor("#AAAAAA");
        style1.selectedTextColor = Color.parseColor("#333333");
        wheelView1.setStyle(style1);
    }

    public void setOnResultData(OnResultData onResultData) {
        this.onResultData = onResultData;
    }

    public interface OnResultData{
        void OnResult(String data);
    }

    OnResultData onResultData;

    @Override
    public void onClick(View v) {
        // Only the cancel and confirm views are wired to this listener; any other id matches no
        // case and does nothing.
        switch (v.getId()){
            case R.id.cancel_text:
                dismiss();
                break;
            case R.id.confrim_text:
                if(null != onResultData){
                    // For example, a location item "X" and letter position 1 give "X B". The popup
                    // closes after this call whether or not a listener is registered.
                    onResultData.OnResult(carLocation+" "+carLetter);
                }
                dismiss();
                break;
        }
    }

    @Override
    public void dismiss() {
        // The base class removes the popup first, then the status bar colour set in show is
        // replaced with white; cancel and confirm both reach this.
        super.dismiss();
        win.setStatusBarColor(mContext.getResources().getColor(R.color.white));
    }

    public void show(View v){
        // The isShowing guard keeps a second call from showing the popup again or recolouring the
        // bar again.
        if (!this.isShowing()) {
            win.setStatusBarColor(mContext.getResources().getColor(R.color.shadow));
            // 在底部显示popupwindow
            this.showAtLocation(v,
                    Gravity.BOTTOM, 0, 0);
        }
    }
}
