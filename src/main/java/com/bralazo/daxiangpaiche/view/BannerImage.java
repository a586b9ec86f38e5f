/*
 * Paints a light band over the bottom of the image whose top edge is a downward quadratic curve.
 * onSizeChanged stores the size and creates the path and paint that onDraw reuses.
 */
package com.bralazo.daxiangpaiche.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class BannerImage extends AppCompatImageView {


    private Path mPath;

    private Paint mPaint;

    private float mWidth = 0;
    private float mHeight = 0;

    private float offset = 50;

    private Context context;

    public BannerImage(Context context) {
        super(context);
        this.context = context;
    }

    public BannerImage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    public BannerImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;

        mPath = new Path();

        //创建画笔
        mPaint = new Paint();
        mPaint.setAlpha(1);
        mPaint.setAntiAlias(true);  //设置画笔的抗锯齿效果
        // setColor also replaces the alpha with the color's own, so the value of 1 set above does
        // not carry into the fill.
        mPaint.setColor(Color.parseColor("#F9F9F9"));
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // For a 400 px tall view the curve starts and ends at y = 350 and bends toward the control
        // point at y = 450.
        float x = mHeight / 8 * 7;
        mPath.reset();
        mPath.moveTo(0, x);
        mPath.quadTo(mWidth/2 - 50, mHeight + offset, mWidth, x);
        // The closing points lie offset px below the bottom edge, so the fill covers everything
        // between the curve and the bottom of the view.
        mPath.lineTo(mWidth, mHeight + offset);
        mPath.lineTo(0, mHeight + offset);
        canvas.drawPath(mPath,  mPaint);
    }
}
