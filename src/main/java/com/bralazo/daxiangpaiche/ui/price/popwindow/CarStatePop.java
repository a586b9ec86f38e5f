/*
 * Shows a full-screen bottom popup that tracks a car's four stages. Each stage gets a dot and a
 * time label, and the first three also get a connector image; the look of each follows a status
 * code. The constructor inflates the layout and caches all views, and setData maps a CarStateBeen
 * onto them. show and dismiss swap the host activity's status bar colour in and out. setData must
 * run after construction and can run again before each show.
 */
package com.bralazo.daxiangpaiche.ui.price.popwindow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bralazo.daxiangpaiche.R;
import com.bralazo.daxiangpaiche.ui.price.been.CarStateBeen;
import com.bralazo.daxiangpaiche.utils.StringFormatUtil;

public class CarStatePop extends PopupWindow implements View.OnClickListener {
    /**
     * The host activity's window, kept so that show and dismiss can recolour its status bar.
     */
    Window win;
    Context mContext;
    ImageView backImage;

    ImageView imagedot1, imagedot2, imagedot3, imagedot4, imageview1, imageView2, imageView3;
    TextView text1View, text2View, text3View, text4View;

    CarStateBeen carStateBeen;

    public CarStatePop(Activity context) {
        super(context);
        mContext = context;
        @SuppressLint("InflateParams") View view = View.inflate(context, R.layout.item_car_state, null);
        win = context.getWindow();
        // Stretches the host activity's own window attributes to match parent, then sizes the
        // popup from the same values so it covers the whole screen.
        WindowManager.LayoutParams params = context.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        win.setAttributes(params);

        this.setWidth(params.width);
        this.setHeight(params.height);
        // A non-null background together with outside-touchable lets a tap outside the content
        // dismiss the popup. Focusable lets it take key input such as back.
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.setContentView(view);
        this.setFocusable(true);// 获取焦点
        this.setOutsideTouchable(true);
        // 动画效果 从底部弹起
        this.setAnimationStyle(R.style.anim_slide_begin_bottom);

        backImage = view.findViewById(R.id.back_image);
        imagedot1 = view.findViewById(R.id.image_dot1_view);
        imagedot2 = view.findViewById(R.id.image_dot2_view);
        imagedot3 = view.findViewById(R.id.image_dot3_view);
        imagedot4 = view.findViewById(R.id.image_dot4_view);

        imageview1 = view.findViewById(R.id.image_1_view);
        imageView2 = view.findViewById(R.id.image_2_view);
        imageView3 = view.findViewById(R.id.image_3_view);

        text1View = view.findViewById(R.id.text_1_view);
        text2View = view.findViewById(R.id.text_2_view);
        text3View = view.findViewById(R.id.text_3_view);
        text4View = view.findViewById(R.id.text_4_view);

        backImage.setOnClickListener(this);

    }

    @SuppressLint("NewApi")
    public void setData(CarStateBeen carStateBeen) {
        this.carStateBeen = carStateBeen;
        switch (carStateBeen.waiting) {
            case "1":
                imagedot1.setBackgroundResource(R.mipmap.during_icon);
                imageview1.setBackgroundResource(R.mipmap.greydash_pic);
                break;
            case "2":
                imagedot1.setBackgroundResource(R.drawable.shape_bg_unselect_50_grey);
                imageview1.setBackgroundResource(R.mipmap.greydash_pic);
                break;
            case "3":
                imagedot1.setBackgroundResource(R.drawable.shape_bg_select_50_blue);
                imageview1.setBackgroundResource(R.mipmap.greendash_pic);
                break;
        }
        switch (carStateBeen.transaction) {
            case "1":
                imagedot2.setBackgroundResource(R.mipmap.during_icon);
                imageView2.setBackgroundResource(R.mipmap.greydash_pic);
                break;
            case "2":
                imagedot2.setBackgroundResource(R.drawable.shape_bg_unselect_50_grey);
                imageView2.setBackgroundResource(R.mipmap.greydash_pic);
                break;
            case "3":
                imagedot2.setBackgroundResource(R.drawable.shape_bg_select_50_blue);
                imageView2.setBackgroundResource(R.mipmap.greendash_pic);
                break;
        }
        switch (carStateBeen.depositRefund) {
            case "1":
                imagedot3.setBackgroundResource(R.mipmap.during_icon);
                imageView3.setBackgroundResource(R.mipmap.greydash_pic);
                break;
            case "2":
                imagedot3.setBackgroundResource(R.drawable.shape_bg_unselect_50_grey);
                imageView3.setBackgroundResource(R.mipmap.greydash_pic);
                break;
            case "3":
                imagedot3.setBackgroundResource(R.drawable.shape_bg_select_50_blue);
                imageView3.setBackgroundResource(R.mipmap.greendash_pic);
                break;
        }
        // The fourth stage has no connector image of its own, and its dot follows the same three
        // codes.
        switch (carStateBeen.afterSale) {
            case "1":
                imagedot4.setBackgroundResource(R.mipmap.during_icon);
                break;
            case "2":
                imagedot4.setBackgroundResource(R.drawable.shape_bg_unselect_50_grey);
                imageView3.setBackgroundResource(R.mipmap.greydash_pic);
                break;
            case "3":
                imagedot4.setBackgroundResource(R.drawable.shape_bg_select_50_blue);
                break;
        }
        // A label changes only for a non-empty time, so a missing time keeps whatever text the
        // label already shows from the layout or an earlier call.
        if (!StringFormatUtil.isStringEmpty(carStateBeen.waitingTime)) {
            text1View.setText(carStateBeen.waitingTime);
        }
        if (!StringFormatUtil.isStringEmpty(carStateBeen.transactionTime)) {
            text2View.setText(carStateBeen.transactionTime);
        }
        if (!StringFormatUtil.isStringEmpty(carStateBeen.depositRefundTime)) {
            text3View.setText(carStateBeen.depositRefundTime);
        }
        if (!StringFormatUtil.isStringEmpty(carStateBeen.afterSaleTime)) {
            text4View.setText(carStateBeen.afterSaleTime);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back image is wired to this listener, so every other id falls through.
        switch (v.getId()) {
            case R.id.back_image:
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Restores a transparent status bar after closing, undoing the shadow colour that show
     * applied.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        win.setStatusBarColor(mContext.getResources().getColor(R.color.transparent));
    }

    /**
     * The isShowing guard stops a second call from recolouring or showing again while the popup is
     * open. The status bar is darkened first to match the popup's overlay.
     */
    public void show(View view) {
        if (!isShowing()) {
            win.setStatusBarColor(mContext.getResources().getColor(R.color.shadow));
            showAtLocation(view, Gravity.BOTTOM, 0, 0);
        }
    }

}
