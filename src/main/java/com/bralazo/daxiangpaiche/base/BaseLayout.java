/*
 * Wraps a screen's content view under a title bar inflated from base_layout, and gives the content
 * all the height left below the bar. Callers fill the title slots through the setters, each of
 * which replaces what the slot held. One BarClickListener hears taps on the left, middle and right
 * slots. The Enable* methods switch a slot's taps off or back on without removing the listener.
 */
package com.bralazo.daxiangpaiche.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.bralazo.daxiangpaiche.R;

/**
 * The title bar (left, middle, right and right1 slots) above the screen's own content.
 */
public class BaseLayout extends LinearLayout implements View.OnClickListener {

    /**
     * Gets the taps that onClick forwards. Nothing is called until setBarClickListener has been
     * given a non-null listener.
     */
    public interface BarClickListener {
        void onClickLeft();

        void onClickMiddle();

        void onClickRight();
    }

    private final FrameLayout left;
    private final FrameLayout middle;
    private final FrameLayout middleM;
    private final FrameLayout right;
    private final FrameLayout right1;
    private BarClickListener barClickListener;

    public BaseLayout(Context context, int layoutResID) {
        // Inflating with a null parent drops the root's own layout params, so the weighted params
        // set in the other constructor decide the content's size.
        this(context, LayoutInflater.from(context).inflate(layoutResID, null));
    }

    public BaseLayout(Context context, View content) {
        super(context);
        setOrientation(VERTICAL);
        // Attaching the bar to this layout makes it the first child, so the content added later
        // sits below it in the vertical order.
        LayoutInflater.from(context).inflate(R.layout.base_layout, this);
        left = findViewById(R.id.title_left);
        middle = findViewById(R.id.title_middle);
        middleM = findViewById(R.id.title_middle_m);
        right = findViewById(R.id.title_right);
        right1 = findViewById(R.id.title_right1);
        // Only these three slots forward taps; middleM and right1 hold views but get no listener
        // here.
        left.setOnClickListener(this);
        middle.setOnClickListener(this);
        right.setOnClickListener(this);
        // Height 0 with weight 1 lets the content fill exactly what the bar leaves: a 640 px tall
        // layout with a 48 px bar gives the content 592 px.
        addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
    }

    public void setBarClickListener(BarClickListener listener) {
        barClickListener = listener;
    }

    @Override
    public void onClick(View view) {
        if (barClickListener == null) {
            return;
        }
        if (view == left) {
            barClickListener.onClickLeft();
        } else if (view == middle) {
            barClickListener.onClickMiddle();
        } else {
            // Any other view lands here. Besides left and middle, only right is registered, so
            // this branch is the right slot's tap.
            barClickListener.onClickRight();
        }
    }

    /**
     * Clearing first makes every setter replace rather than stack, and a null view just empties
     * the slot. The added view wraps its width and fills the bar's height.
     */
    private static void put(ViewGroup slot, View view) {
        slot.removeAllViews();
        if (view != null) {
            slot.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void setTitleLeft(View view) {
        put(left, view);
    }

    public void setTitleRight(View view) {
        put(right, view);
    }

    public void setTitleRight1(View view) {
        put(right1, view);
    }

    /**
     * The middle title goes into middleM, not into middle, whose taps reach onClickMiddle;
     * getMiddleLayout and getMiddleMLayout return each of them.
     */
    public void setTitleMiddle(View view) {
        put(middleM, view);
    }

    public View getMiddleLayout() {
        return middle;
    }

    public View getMiddleMLayout() {
        return middleM;
    }

    public void setTitleVisibility(int visibility) {
        findViewById(R.id.rl_title).setVisibility(visibility);
    }

    public void removeLeft() {
        left.removeAllViews();
    }

    public void removeRight() {
        right.removeAllViews();
    }

    public void removeMid() {
        middleM.removeAllViews();
    }

    /**
     * A slot that is not clickable stops delivering taps to onClick, and the listener stays set
     * for when the slot is enabled again.
     */
    public void EnableClickLeft(boolean enable) {
        left.setClickable(enable);
    }

    public void EnableClickRight(boolean enable) {
        right.setClickable(enable);
    }

    public void EnableClickMid(boolean enable) {
        middle.setClickable(enable);
    }
}
