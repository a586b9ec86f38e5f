/*
 * Shows a full-screen, bottom-anchored popup over an activity that displays the item_situation
 * layout and has no result callback. Its only control is the back image, which closes the popup
 * through onClick. show() tints the status bar with the shadow color, and dismiss() sets it to
 * transparent rather than white.
 */
package com.bralazo.daxiangpaiche.ui.sale.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.bralazo.daxiangpaiche.R;

public class SituationPop extends PopupWindow implements View.OnClickListener {

    public SituationPop(Activity context) {
        super(context);
        View view = View.inflate(context, R.layout.item_situation, null);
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

        backImage = view.findViewById(R.id.back_image);
        // The back image is the only view wired to onClick, so the switch below handles just its
        // id.
        backImage.setOnClickListener(this);

        this.mContext = context;

    }

    Context mContext;

    Window win;

    ImageView backImage;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_image:
                dismiss();
                break;
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The framework also closes the popup through dismiss() on an outside tap or the back key,
        // so this reset runs on every close.
        win.setStatusBarColor(mContext.getResources().getColor(R.color.transparent));
    }

    public void show(View v) {
        if (!isShowing()) {
            win.setStatusBarColor(mContext.getResources().getColor(R.color.shadow));
            showAtLocation(v, Gravity.BOTTOM, 0, 0);
        }
    }

}
