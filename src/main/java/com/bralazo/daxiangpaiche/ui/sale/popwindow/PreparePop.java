/*
 * Shows a full-screen sheet from the item_prepare layout that slides in from the bottom and closes
 * through its back image or a touch outside. The constructor sizes both the host window and the
 * popup to MATCH_PARENT; show tints the status bar with the shadow color and dismiss returns it to
 * transparent.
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

public class PreparePop extends PopupWindow implements View.OnClickListener {

    ImageView backImage;

    Context mContext;
    Window win;

    public PreparePop(Activity context) {
        super(context);
        mContext = context;
        View view = View.inflate(context, R.layout.item_prepare, null);
        win = context.getWindow();
        // Sets MATCH_PARENT on the host activity's window attributes; nothing in dismiss undoes
        // it.
        WindowManager.LayoutParams params = win.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        win.setAttributes(params);
        setWidth(params.width);
        setHeight(params.height);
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
        // Every call to dismiss, from the back image or from an outside touch, ends here, so the
        // status bar is always reset after the popup closes.
        super.dismiss();
        win.setStatusBarColor(mContext.getResources().getColor(R.color.transparent));
    }

    /**
     * Repeated calls while open do nothing because of the isShowing check.
     */
    public void show(View view) {
        if (!isShowing()) {
            win.setStatusBarColor(mContext.getResources().getColor(R.color.shadow));
            showAtLocation(view, Gravity.BOTTOM, 0, 0);
        }
    }
}
