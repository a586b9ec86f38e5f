/*
 * Draws a vertical index bar of 27 equal rows, a "热" row followed by A to Z, and turns touches on
 * it into a selected label. onSizeChanged sets the row height that both onDraw and onTouchEvent
 * divide by, so the row that is touched matches the row that is drawn. While a finger is down,
 * isOnTouch switches the bar to a gray background with white text, a centered PopupWindow shows
 * the current label, and the registered listener receives it. Lifting or cancelling clears the
 * flag and dismisses the popup.
 */
package com.bralazo.daxiangpaiche.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bralazo.daxiangpaiche.R;

public class AlphaSearchView extends View {

    /**
     * Row count: one "热" row plus 26 letters, used both to split the height and to place each
     * label.
     */
    private final int ALPHANUM=27;

    private final int TEXTSIZE =30 ;

    private TextView tv_text;

    private Paint mPaint;

    /**
     * Created once in the constructor and reused; each show call displays it again over the
     * window's center, and hidePop dismisses it.
     */
    private PopupWindow pop;

    private OnAlphaClickListener mListener;

    /**
     * Height of one row in pixels, from integer division in onSizeChanged; an 810 px tall view
     * gives 30.
     */
    private int itemHeight;

    Context context;

    public AlphaSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setTextSize(TEXTSIZE);

        initPop(context);
    }

    private void initPop(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_pop_alphasearch, null);

        pop = new PopupWindow(view);
        pop.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        tv_text= (TextView) view.findViewById(R.id.tv_text);
    }

    public void setOnAlphaClickListener(OnAlphaClickListener l) {
        mListener = l;
    }

    /**
     * True from ACTION_DOWN or ACTION_MOVE until ACTION_UP or ACTION_CANCEL; onDraw reads it to
     * choose the highlighted look.
     */
    private boolean isOnTouch;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (isOnTouch) {
            mPaint.setColor(Color.GRAY);
            canvas.drawRect(0, 0, getWidth(), getHeight(), mPaint);
        }

        // 绘制A-Z侧边字母栏    canvas文本居中
        for (int i = 0; i < ALPHANUM; i++) {
            // The color is set again on every row because the gray background fill above leaves
            // the paint gray.
            if(isOnTouch){
                mPaint.setColor(Color.WHITE);
            }else{
                mPaint.setColor(Color.parseColor("#363A42"));
            }

            if (i==0){
                Rect rect = new Rect();
                mPaint.getTextBounds("热", 0, 1, rect);
                //居中
                mPaint.setTextAlign(Paint.Align.CENTER);

                // With center alignment, x is the label's center; for a width of 60 and a text
                // width of 20, x is 20 + 20 = 40.
                float xPos = (getWidth() - rect.width()) / 2 + 20;
                // The baseline sits at the bottom of row i, raised by half the spare height; with
                // itemHeight 30 and a text height of 22, row 0 gets 30 - 4 = 26.
                canvas.drawText("热", xPos, ((i + 1) * itemHeight - (itemHeight - rect.height()) / 2), mPaint);
            }else{

                // Row i maps to 'A' + i - 1, so row 1 is A and row 26 is Z.
                Character letter = (char) ('A' + i - 1);

                Rect rect = new Rect();
                mPaint.getTextBounds(letter.toString(), 0, 1, rect);
                //居中
                mPaint.setTextAlign(Paint.Align.CENTER);

                canvas.drawText(letter.toString(), (getWidth() - rect.width()) / 2 + 20, ((i + 1) * itemHeight - (itemHeight - rect.height()) / 2), mPaint);
            }


        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        //每个字母的高度
        itemHeight = getHeight() / ALPHANUM;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                isOnTouch = true;
                // Rows are counted from the top edge; touches below the last row or above the bar
                // are consumed without a popup, listener call or redraw.
                int offset=(int) event.getY() / itemHeight;
                if (offset>26 || offset<0)
                    return true;
                if (offset<0){
                    String s0="\0";
                    if (s0 !="\0") {
                        showPop(s0);
                        if (mListener != null) {
                            mListener.onClick(s0);
                        }
                    }
                }

                // Row 0 is reported through the String overload of the listener; every letter row
                // goes through the Character overload.
                if (offset==0){
                    String t = "热";
                    if (t !="\0") {
                        showPop(t);
                        if (mListener != null) {
                            mListener.onClick(t);
                        }
                    }
                }else{
                    Character s=(char) ('A' + offset - 1);
                    if (s != (char)'\0') {
                        showPopChar(s);
                        if (mListener != null) {
                            mListener.onClick(s);
                        }
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isOnTouch = false;
                hidePop();
                break;
        }
        // Redrawing after each handled event lets onDraw switch between the highlighted and the
        // normal look.
        invalidate();  // 重新绘制view
        // Returning true for ACTION_DOWN keeps this view as the touch target, so the later MOVE
        // and UP events reach it.
        return true;  // 消耗了事件
    }

    private void showPop(String c) {
        tv_text.setText(c);
        // The cast requires the view's context to be an Activity, since the popup is anchored to
        // its decor view.
        Window window = ((Activity) context).getWindow();
        //显示PopupWindow
        pop.showAtLocation(window.getDecorView(), Gravity.CENTER, 0,0);
    }

    private void showPopChar(Character c) {
        tv_text.setText(c.toString());
        Window window = ((Activity) context).getWindow();
        //显示PopupWindow
        pop.showAtLocation(window.getDecorView(), Gravity.CENTER, 0,0);
    }

    private void hidePop() {
        pop.dismiss();
    }

    private String getOnTouchAlpha( int pos) {
        int offset=pos / itemHeight;
        if (offset<0){
            return "\0";
        }
        String ALPHA= "";
        if(offset == 0){
            ALPHA="当前";
        }else if(offset ==1 ){
            ALPHA="历史";
        }else if(offset ==2 ){
            ALPHA="热门";
        }else if(offset ==29 ){
            ALPHA="港澳台";
        }else if(offset ==30 ){
            ALPHA="国外";
        }else{
            ALPHA=String.valueOf('A' + pos / itemHeight - 3);
        }

        return ALPHA;
    }

    /**
     * Called on every down and move event inside the bar, so the same label can arrive many times
     * during one drag.
     */
    public interface OnAlphaClickListener {
        void onClick(String alpha);

        void onClick(Character alpha);
    }
}
