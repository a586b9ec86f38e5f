/*
 * Lays out the views an adapter supplies as chips in rows that wrap at the available width.
 * setAdapter attaches the adapter and rebuilds at once; the adapter's notifyDataChanged later
 * calls rebuild again, which removes every child and adds one view per item from getView.
 * onMeasure and onLayout walk the children with the same wrapping rule, so the rows placed in
 * layout match the size reported in measure. Both skip GONE children and cast each child's params
 * to MarginLayoutParams, which the layout-params overrides below give every child.
 */
package com.bralazo.daxiangpaiche.view.rule;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * A wrapping row layout of chips: children are laid out left to right with a 10dp gap (plus their
 * own margins) and wrap onto a new line when the row is full.
 */
public class BaseRuleGridView extends ViewGroup {

    /**
     * Converted from 10dp to pixels once, at construction, and truncated by the int cast: at
     * density 3 this is 30 px, at density 1.5 it is 15 px.
     */
    private final int gap = (int) (10 * getResources().getDisplayMetrics().density);
    private BaseRuleAdapter mAdapter;

    public BaseRuleGridView(Context context) {
        super(context);
    }

    public BaseRuleGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseRuleGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The adapter must not be null, since it is dereferenced at once. It is attached before the
     * rebuild so that a later notifyDataChanged on it reaches this grid.
     */
    public void setAdapter(BaseRuleAdapter adapter) {
        this.mAdapter = adapter;
        adapter.attach(this);
        rebuild();
    }

    /**
     * Expects an adapter to be set. Old children are all removed before getView is called for
     * positions 0 to getCount() - 1, so a rebuild never leaves stale chips behind.
     */
    void rebuild() {
        removeAllViews();
        for (int i = 0; i < mAdapter.getCount(); i++) {
            addView(mAdapter.getView(this, i, mAdapter.getItem(i)));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With no width limit every chip fits on the first row, so nothing wraps.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0, y = 0, lineHeight = 0, usedWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // A chip wraps only if one is already on the row (x > 0), so a chip wider than the row
            // sits alone on its own row instead of opening an empty one. Example with maxWidth
            // 300, chips 120 wide and a 30 px gap: chip one ends with x = 150, chip two fits (150
            // + 120 = 270), chip three does not (300 + 120 > 300), so it starts a new row at y =
            // lineHeight + 30.
            if (x > 0 && x + w > maxWidth) {
                x = 0;
                y += lineHeight + gap;
                lineHeight = 0;
            }
            x += w + gap;
            // x already includes a trailing gap, so it is subtracted here; the widest row then
            // counts no gap after its last chip.
            usedWidth = Math.max(usedWidth, x - gap);
            lineHeight = Math.max(lineHeight, h);
        }
        // resolveSize uses the spec's size under EXACTLY, the smaller of the two sizes under
        // AT_MOST, and the content size otherwise.
        setMeasuredDimension(resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(y + lineHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The width comes from the final bounds, not the spec, but the wrapping rule must stay the
        // same as in onMeasure; otherwise chips would land on rows the measured height did not
        // allow for.
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0, y = 0, lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            if (x > 0 && x + w > maxWidth) {
                x = 0;
                y += lineHeight + gap;
                lineHeight = 0;
            }
            // Padding and the chip's own leading margins are added here, because the measured size
            // that follows excludes the margins.
            int left = getPaddingLeft() + x + lp.leftMargin, top = getPaddingTop() + y + lp.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += w + gap;
            lineHeight = Math.max(lineHeight, h);
        }
    }

    /**
     * Inflated children get margin-aware params, so the casts in measure and layout hold.
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    /**
     * Returning false for plain params makes the addView path convert them through
     * generateLayoutParams(LayoutParams).
     */
    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
