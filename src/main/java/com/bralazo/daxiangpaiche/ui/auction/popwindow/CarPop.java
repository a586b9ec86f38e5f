/*
 * Shows a full-screen popup that slides up from the bottom with a title and a section picture, and
 * darkens the host activity's status bar while it is open. The constructor inflates the layout and
 * wires the back image. setData picks the picture from the title. show displays the popup once and
 * darkens the status bar. dismiss, reached from the back image or any other close, resets the
 * status bar to transparent. The host window is kept in win so that both show and dismiss can
 * change it.
 */
package com.bralazo.daxiangpaiche.ui.auction.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bralazo.daxiangpaiche.R;

public class CarPop extends PopupWindow implements View.OnClickListener {
    Context mContext;
    ImageView backImage;
    ImageView imageView;
    TextView titleText;
    Window win;

    public CarPop(Activity context) {
        super(context);
        mContext = context;
        View view = View.inflate(context, R.layout.item_picture_car, null);
        win = context.getWindow();
        // Sets the host activity window's own attributes to match parent, then reuses the same
        // values as this popup's width and height.
        WindowManager.LayoutParams attributes = win.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;//设置侧面长度
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        win.setAttributes(attributes);
        setWidth(attributes.width);
        setHeight(attributes.height);
        // A zero-color drawable gives the popup a background that paints nothing.
        setBackgroundDrawable(new ColorDrawable(0));
        setContentView(view);
        setFocusable(true);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.anim_slide_begin_bottom);
        backImage = view.findViewById(R.id.back_image);
        imageView = view.findViewById(R.id.image_view);
        titleText = view.findViewById(R.id.title_text);
        backImage.setOnClickListener(this);
    }

    public void setData(String s){
        titleText.setText(s);
        // Only five known title strings change the picture; any other string still sets the title
        // but leaves the image's current background as it was.
        switch (s){
            case "车身底盘":
                imageView.setBackgroundResource(R.mipmap.csdp_pic);
                break;
            case "车身结构":
                imageView.setBackgroundResource(R.mipmap.csjg_pic);
                break;
            case "内饰检测":
                imageView.setBackgroundResource(R.mipmap.nsjc_pic);
                break;
            case "外观部件":
                imageView.setBackgroundResource(R.mipmap.wgbj_pic);
                break;
            case "机械部件":
                imageView.setBackgroundResource(R.mipmap.jxbj_pic);
                break;
        }
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_image) {
            dismiss();
        }
    }
    @Override
    public void dismiss() {
        super.dismiss();
        // Runs on every dismissal, including the back image tap, so the status bar darkened in
        // show is always reset.
        win.setStatusBarColor(mContext.getResources().getColor(R.color.transparent));
    }

    public void show(View parent) {
        // Checking isShowing stops a second call from re-showing an open popup, and the status bar
        // is darkened before the popup appears.
        if (!isShowing()) {
            win.setStatusBarColor(mContext.getResources().getColor(R.color.shadow));
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        }
    }

}
