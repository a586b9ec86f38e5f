// Stand-in for com.wx.wheelview.widget.WheelView: a scrolling wheel of text rows that reports the row left in its middle.
package com.wx.wheelview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import com.wx.wheelview.adapter.ArrayWheelAdapter;

import java.util.Collections;
import java.util.List;

/**
 * Unlike the public WheelView, which is a generic ListView subclass and can loop its rows, this
 * stub draws its rows itself on a plain View and never loops.
 */
public class WheelView extends View {

    /**
     * Only Holo exists in this stub; the public WheelView.Skin also has Common and None.
     */
    public enum Skin { Holo }

    public interface OnWheelItemSelectedListener {
        void onItemSelected(int position, Object item);
    }

    public static class WheelViewStyle {
        public int holoBorderColor = 0xFFCCCCCC;
        public float selectedTextZoom = 1f;
        /** In sp. */
        public int textSize = 16;
        public int textColor = 0xFF999999;
        public int selectedTextColor = 0xFF333333;
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final OverScroller scroller;
    private final int touchSlop;
    private VelocityTracker tracker;
    private ArrayWheelAdapter<?> adapter;
    private List<?> data = Collections.emptyList();
    private WheelViewStyle style = new WheelViewStyle();
    private Skin skin;
    private int wheelSize = 3;
    private OnWheelItemSelectedListener listener;
    /** Scroll position in px: row i sits in the middle when offset == i * rowHeight(). */
    private float offset;
    private float downY, lastY;
    private int selected;
    /** Position last handed to the listener, -1 before the first report. */
    private int reported = -1;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new OverScroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setWheelAdapter(ArrayWheelAdapter<?> adapter) {
        this.adapter = adapter;
        invalidate();
    }

    public void setSkin(Skin skin) {
        this.skin = skin;
        invalidate();
    }

    public void setWheelData(List<?> list) {
        data = list == null ? Collections.emptyList() : list;
        scroller.forceFinished(true);
        selected = 0;
        offset = 0;
        reported = -1;
        requestLayout();
        invalidate();
        if (isLaidOut()) report(0);
    }

    /** Rows shown at once; odd, so that one row sits in the middle. */
    public void setWheelSize(int size) {
        if (size < 1 || size % 2 == 0) throw new IllegalArgumentException("wheel size must be odd: " + size);
        wheelSize = size;
        requestLayout();
    }

    public void setOnWheelItemSelectedListener(OnWheelItemSelectedListener listener) {
        this.listener = listener;
        reported = -1;
        if (isLaidOut()) report(selected);
    }

    public void setStyle(WheelViewStyle style) {
        this.style = style;
        requestLayout();
        invalidate();
    }

    private float sp(float v) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, v, getResources().getDisplayMetrics());
    }

    private float rowHeight() {
        return sp(style.textSize) * Math.max(1f, style.selectedTextZoom) * 2.4f;
    }

    private String text(Object item) {
        return adapter != null ? adapter.getText(item) : String.valueOf(item);
    }

    private int clampRow(int row) {
        return Math.max(0, Math.min(data.size() - 1, row));
    }

    /** Also runs once the wheel is laid out, so an untouched wheel reports its first row. */
    private void report(int position) {
        if (listener == null || data.isEmpty() || position == reported) return;
        reported = position;
        listener.onItemSelected(position, data.get(position));
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        paint.setTextSize(sp(style.textSize) * Math.max(1f, style.selectedTextZoom));
        float w = 0;
        for (Object item : data) w = Math.max(w, paint.measureText(text(item)));
        int h = Math.round(rowHeight() * wheelSize) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.round(w + sp(32)), widthSpec), resolveSize(h, heightSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (tracker == null && scroller.isFinished()) offset = selected * rowHeight();
        report(selected);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = rowHeight(), cy = getHeight() / 2f, cx = getWidth() / 2f;
        if (skin == Skin.Holo) {
            paint.setColor(style.holoBorderColor);
            paint.setStrokeWidth(Math.max(1f, sp(1)));
            canvas.drawLine(0, cy - h / 2, getWidth(), cy - h / 2, paint);
            canvas.drawLine(0, cy + h / 2, getWidth(), cy + h / 2, paint);
        }
        if (data.isEmpty()) return;
        int middle = clampRow(Math.round(offset / h));
        int first = clampRow((int) ((offset - cy) / h) - 1), last = clampRow((int) ((offset + cy) / h) + 1);
        for (int i = first; i <= last; i++) {
            boolean isMiddle = i == middle;
            paint.setColor(isMiddle ? style.selectedTextColor : style.textColor);
            paint.setTextSize(sp(style.textSize) * (isMiddle ? style.selectedTextZoom : 1f));
            Paint.FontMetrics fm = paint.getFontMetrics();
            float y = cy + i * h - offset - (fm.ascent + fm.descent) / 2;
            canvas.drawText(text(data.get(i)), cx, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (data.isEmpty()) return false;
        if (tracker == null) tracker = VelocityTracker.obtain();
        tracker.addMovement(e);
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                downY = lastY = e.getY();
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                offset = Math.max(0, Math.min((data.size() - 1) * rowHeight(), offset + lastY - e.getY()));
                lastY = e.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                tracker.computeCurrentVelocity(1000);
                float velocity = tracker.getYVelocity(), h = rowHeight();
                tracker.recycle();
                tracker = null;
                if (Math.abs(e.getY() - downY) < touchSlop) {
                    // A tap picks the row under the finger.
                    settle(Math.round((offset + e.getY() - getHeight() / 2f) / h));
                } else {
                    // A fling carries on past where the finger left.
                    settle(Math.round((offset - velocity * 0.2f) / h));
                }
                break;
        }
        return true;
    }

    private void settle(int row) {
        selected = clampRow(row);
        int to = Math.round(selected * rowHeight());
        scroller.startScroll(0, Math.round(offset), 0, to - Math.round(offset), 250);
        postInvalidateOnAnimation();
        report(selected);
    }

    @Override
    public void computeScroll() {
        if (!scroller.computeScrollOffset()) return;
        offset = scroller.getCurrY();
        postInvalidateOnAnimation();
    }
}
