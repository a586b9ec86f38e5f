package com.bralazo.daxiangpaiche.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A two-thumb range slider (车龄, 公里数, 价格, 车次 in the auction filter): a grey track, the chosen
 * range in yellow between two round thumbs. A press picks the nearer thumb, which then follows
 * the finger without passing the other one.
 */
public class RangeBarView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density = getResources().getDisplayMetrics().density;
    private final float radius = 10 * density;
    /** Thumb positions as fractions of the track, 0 to 1. */
    private float mLeft = 0f;
    private float mRight = 1f;
    /** The thumb being dragged: 0 none, 1 left, 2 right. */
    private int mDragging;

    public RangeBarView(Context context) {
        super(context);
    }

    public RangeBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RangeBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (2 * radius + 2 * density) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    private float trackStart() {
        return getPaddingLeft() + radius + density;
    }

    private float trackWidth() {
        return Math.max(1f, getWidth() - getPaddingRight() - radius - density - trackStart());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float start = trackStart(), width = trackWidth();
        float left = start + mLeft * width, right = start + mRight * width;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(4 * density);
        mPaint.setColor(Color.parseColor("#E5E5E5"));
        canvas.drawLine(start, cy, start + width, cy, mPaint);
        mPaint.setColor(Color.parseColor("#FFB400"));
        canvas.drawLine(left, cy, right, cy, mPaint);
        for (float x : new float[]{left, right}) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.WHITE);
            canvas.drawCircle(x, cy, radius, mPaint);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(2 * density);
            mPaint.setColor(Color.parseColor("#FFB400"));
            canvas.drawCircle(x, cy, radius, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float value = Math.max(0f, Math.min(1f, (event.getX() - trackStart()) / trackWidth()));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The nearer thumb; when both sit together, the side the press lies on.
                float toLeft = Math.abs(value - mLeft), toRight = Math.abs(value - mRight);
                mDragging = toLeft < toRight || (toLeft == toRight && (value < mLeft || mLeft >= 1f)) ? 1 : 2;
                // The popup's scroll view must not take the drag away.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // fall through: the thumb jumps to the press.
            case MotionEvent.ACTION_MOVE:
                if (mDragging == 1) {
                    mLeft = Math.min(value, mRight);
                } else if (mDragging == 2) {
                    mRight = Math.max(value, mLeft);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = 0;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}
