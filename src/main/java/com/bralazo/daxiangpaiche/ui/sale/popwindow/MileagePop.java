/*
 * Shows a full-screen sheet from the item_mileage layout that slides in from the bottom and closes
 * through its back image or a touch outside. The constructor sizes both the host window and the
 * popup to MATCH_PARENT; show tints the status bar with the shadow color and dismiss sets it back
 * to transparent.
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
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.bralazo.daxiangpaiche.R;

public class MileagePop extends PopupWindow implements View.OnClickListener {
    ImageView backImage;

    Context mContext;
    Window win;

    public MileagePop(Activity context) {
        super(context);
        mContext = context;
        View view = View.inflate(context, R.layout.item_mileage, null);
        win = context.getWindow();
        // Writes MATCH_PARENT into the host activity's own window attributes, and that change
        // remains after the popup closes.
        WindowManager.LayoutParams params = win.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        win.setAttributes(params);
        setWidth(params.width);
        setHeight(params.height);
        // A background drawable is set so touches outside can dismiss the popup.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(view);
        setFocusable(true);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.anim_slide_begin_bottom);

        backImage = view.findViewById(R.id.back_image);
        backImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_image) {
            this.dismiss();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        win.setStatusBarColor(mContext.getResources().getColor(R.color.transparent));
    }

    /**
     * The isShowing guard makes a second call do nothing, so the status bar is not tinted again
     * while open.
     */
    public void show(View view) {
        if (!isShowing()) {
            win.setStatusBarColor(mContext.getResources().getColor(R.color.shadow));
            showAtLocation(view, Gravity.BOTTOM, 0, 0);
        }
    }


}
