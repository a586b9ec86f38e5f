/*
 * Base for screens with a title bar. Both setContentView overloads wrap the given layout or view
 * in a BaseLayout, install it as the content and paint it with the title bar colour. They then
 * call the subclass's initTitle and make this activity the bar's click listener. The setters build
 * text or image views for the left, middle and right slots and pass them to BaseLayout, and the
 * three click callbacks are empty hooks. Every helper goes through mBaseLayout, so none may run
 * before setContentView.
 */
package com.bralazo.daxiangpaiche.base;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralazo.daxiangpaiche.R;

public abstract class BaseTitleActivity extends BaseActivity implements BaseLayout.BarClickListener {

    /**
     * Null until setContentView runs.
     */
    protected BaseLayout mBaseLayout;

    public abstract void initTitle();

    @Override
    public void setContentView(int layoutResID) {
        mBaseLayout = new BaseLayout(this, layoutResID);
        super.setContentView(mBaseLayout);
        // The default colour is set before initTitle, so a subclass can change it there.
        setBackgroundColor(getResources().getColor(R.color.app_titleBar_color));
        initTitle();
        // The click listener is attached only after initTitle has filled the slots.
        contentInit();
    }


    @Override
    public void setContentView(View view) {
        mBaseLayout = new BaseLayout(this, view);
        super.setContentView(mBaseLayout);
        setBackgroundColor(getResources().getColor(R.color.app_titleBar_color));
        initTitle();
        contentInit();
    }

    public void setBackgroundColor(int color) {
        mBaseLayout.setBackgroundColor(color);
    }

    public void setBackgroundResource(int resid) {
        mBaseLayout.setBackgroundResource(resid);
    }

    public void setTitleLeft(View view) {
        mBaseLayout.setTitleLeft(view);
    }

    public void setDefaultBack() {
        ImageView imageView = new ImageView(this);
        imageView.setImageResource(R.mipmap.return_b);
        // Duplicating the parent's state lets the slot's pressed state reach the icon.
        imageView.setDuplicateParentStateEnabled(true);
        setTitleLeft(imageView);
    }

    public void setTitleRight(View view) {
        mBaseLayout.setTitleRight(view);
    }

    public void setTitleRight1(View view) {
        mBaseLayout.setTitleRight1(view);
    }

    /**
     * Empty or null text passes null to BaseLayout for the right slot instead of an empty label.
     */
    public void setTitleRight(String text) {
        if (TextUtils.isEmpty(text)) {
            mBaseLayout.setTitleRight(null);
        } else {
            TextView textView = new TextView(this);
            // A colour state list lets the text follow the pressed state it copies from its
            // parent.
            textView.setTextColor(getResources().getColorStateList(R.color.black2));
            // The dimension is read in pixels and applied with COMPLEX_UNIT_PX, so it is not
            // scaled a second time.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
                    .getDimensionPixelOffset(R.dimen.common_font_17));
            textView.setText(text);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setDuplicateParentStateEnabled(true);
            mBaseLayout.setTitleRight(textView);
        }
    }

    /**
     * Same as setTitleRight(String), but with the yellows text colour.
     */
    public void setTitleRightClear(String text) {
        if (TextUtils.isEmpty(text)) {
            mBaseLayout.setTitleRight(null);
        } else {
            TextView textView = new TextView(this);
            textView.setTextColor(getResources().getColorStateList(R.color.yellows));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
                    .getDimensionPixelOffset(R.dimen.common_font_17));
            textView.setText(text);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setDuplicateParentStateEnabled(true);
            mBaseLayout.setTitleRight(textView);
        }
    }

    public void setTitleMiddle(View view) {
        mBaseLayout.setTitleMiddle(view);
    }

    public void setTitleMiddle(String text) {
        if (TextUtils.isEmpty(text)) {
            mBaseLayout.setTitleMiddle(null);
        } else {
            TextView textView = new TextView(this);
            textView.setTextColor(getResources().getColor(R.color.blacktext));
            if (text.length() > 8) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
                        .getDimensionPixelOffset(R.dimen.common_font_18));
            }else {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
                        .getDimensionPixelOffset(R.dimen.common_font_18));
            }
            textView.setGravity(Gravity.CENTER);
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            // Long titles stay on one line and end in an ellipsis.
            textView.setMaxLines(1);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setText(text);
            mBaseLayout.setTitleMiddle(textView);
            // Setting a text title always turns off middle-slot clicks.
            EnableClickMid(false);
        }
    }

    /**
     * bg1 and bg2 are drawable resources applied to the layouts BaseLayout returns from
     * getMiddleLayout and getMiddleMLayout.
     */
    public void setTitleWhiteMiddle(String text,int bg1,int bg2) {
        if (TextUtils.isEmpty(text)) {
            mBaseLayout.setTitleMiddle(null);
        } else {
            TextView textView = new TextView(this);
            textView.setTextColor(getResources().getColor(R.color.white));
            if (text.length() > 8) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
                        .getDimensionPixelOffset(R.dimen.common_font_18));
            }else {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
                        .getDimensionPixelOffset(R.dimen.common_font_18));
            }
            textView.setGravity(Gravity.CENTER);
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            textView.setMaxLines(1);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setText(text);
            mBaseLayout.setTitleMiddle(textView);
            // Applied only when text is non-empty; a null title leaves both backgrounds as they
            // were.
            mBaseLayout.getMiddleLayout().setBackgroundResource(bg1);
            mBaseLayout.getMiddleMLayout().setBackgroundResource(bg2);
            EnableClickMid(false);
        }
    }

    /**
     * 用图片资源设置右侧按钮
     * @param res
     */
    public void setTitleRightByResource(int res) {

        // The icon copies the slot's pressed state, the same as the default back arrow.
        ImageView imageView = new ImageView(this);
        imageView.setImageResource(res);
        imageView.setDuplicateParentStateEnabled(true);
        setTitleRight(imageView);
    }

    /**
     * 用图片资源设置左侧按钮
     * @param res
     */
    public void setTitleLeftByResource(int res) {

        ImageView imageView = new ImageView(this);
        imageView.setImageResource(res);
        imageView.setDuplicateParentStateEnabled(true);
        setTitleLeft(imageView);
    }

    public void setTitleVisibility(int visibility) {
        mBaseLayout.setTitleVisibility(visibility);
    }

    public void removeLeft() {
        mBaseLayout.removeLeft();
    }

    public void removeRight() {
        mBaseLayout.removeRight();
    }

    public void removeMid() {
        mBaseLayout.removeMid();
    }

    /**
     * Routes left, middle and right bar clicks to the overridable onClick hooks below.
     */
    private void contentInit() {
        mBaseLayout.setBarClickListener(this);
    }

    public View getTitleBar() {
        return mBaseLayout.findViewById(R.id.rl_title);
    }

    @Override
    public void onClickLeft() {

    }

    @Override
    public void onClickMiddle() {

    }

    @Override
    public void onClickRight() {

    }

    /**
     * Only forwards to BaseLayout, as do the other two toggles.
     */
    public void EnableClickLeft(boolean enalbe) {
        mBaseLayout.EnableClickLeft(enalbe);
    }

    public void EnableClickRight(boolean enalbe) {
        mBaseLayout.EnableClickRight(enalbe);
    }

    public void EnableClickMid(boolean enalbe) {
        mBaseLayout.EnableClickMid(enalbe);
    }
}
