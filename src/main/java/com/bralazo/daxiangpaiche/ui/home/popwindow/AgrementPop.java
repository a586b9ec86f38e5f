/*
 * Shows a full-screen, non-focusable agreement popup whose body text carries two tappable,
 * coloured ranges above a confirm and a cancel button. Tapping the first range reports 1 and the
 * second reports 2 through the OnWebview callback registered with setViewView. Confirm records the
 * agreement in the private "agrement" preferences, resets the status bar colour and calls
 * onConfrim. Cancel finishes the host Activity. show tints the status bar before displaying the
 * popup at the bottom, and every button tap dismisses it.
 */
package com.bralazo.daxiangpaiche.ui.home.popwindow;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bralazo.daxiangpaiche.R;

public class AgrementPop extends PopupWindow implements View.OnClickListener {

    Context mContext;
    Window win;
    Button cancleButton;
    TextView contentText;
    /**
     * Receives link taps and the confirm event; it may stay null, and then taps still dismiss or
     * finish but nothing is reported.
     */
    OnWebview onWebview;

    SharedPreferences agrementSp;

    public AgrementPop(Activity context) {
        super(context);
        this.mContext = context;

        agrementSp = mContext.getSharedPreferences("agrement", Context.MODE_PRIVATE);

        View back = View.inflate(context, R.layout.view_agrement, null);
        // The host Activity's own window is resized to fill the screen, and the popup reuses those
        // MATCH_PARENT values for its size; the same window is kept in win so the status bar
        // colour can be changed later.
        win = context.getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        win.setAttributes(params);

        this.setWidth(params.width);
        this.setHeight(params.height);
        // A fully transparent background lets the layout's own drawing show through across the
        // whole screen.
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));
        this.setContentView(back);
        this.setFocusable(false);//不获取焦点
        // With outside touches disabled, the popup stays until one of the two buttons is tapped.
        this.setOutsideTouchable(false);
        Button beansBtn = (Button) back.findViewById(R.id.confrim_button);
        beansBtn.setOnClickListener(this);

        contentText = (TextView) back.findViewById(R.id.content);
        cancleButton = (Button) back.findViewById(R.id.cancle_button);
        cancleButton.setOnClickListener(this);

        // The offsets [8,16) and [18,24) index into the trimmed layout text, so that text must be
        // at least 24 characters long. Each range gets a matching colour span and click span.
        SpannableStringBuilder textSpan = new SpannableStringBuilder(contentText.getText().toString().trim());
        textSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#5292F2")), 8, 16, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#5292F2")), 18, 24, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textSpan.setSpan(new MyClickableSpan(mContext, contentText.getText().toString().trim()), 8, 16, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textSpan.setSpan(new MyServiceClickableSpan(mContext, contentText.getText().toString().trim()), 18, 24, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentText.setText(textSpan);
        // Without LinkMovementMethod the TextView never delivers touches to the ClickableSpans, so
        // both ranges would be dead.
        contentText.setMovementMethod(LinkMovementMethod.getInstance());

    }

    /**
     * Click target for the first coloured range. It stores the context and text but reports only
     * the fixed index 1.
     */
    class MyClickableSpan extends ClickableSpan {
        private Context context;
        private String text;

        public MyClickableSpan(Context context, String text) {
            this.context = context;
            this.text = text;
        }

        @Override
        public void onClick(View widget) {
            if (onWebview != null) {
                onWebview.onResult(1);
            }
        }

        /**
         * Leaving this empty skips ClickableSpan's default underline and link colour, so the range
         * keeps only the ForegroundColorSpan colour set above.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
        }
    }

    /**
     * Click target for the second coloured range; it reports index 2.
     */
    class MyServiceClickableSpan extends ClickableSpan {
        private Context context;
        private String text;

        public MyServiceClickableSpan(Context context, String text) {
            this.context = context;
            this.text = text;
        }

        @Override
        public void onClick(View widget) {
            if (onWebview != null) {
                onWebview.onResult(2);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
        }
    }

    public void setViewView(OnWebview onWebview) {
        this.onWebview = onWebview;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confrim_button:
                // Undoes the shadow colour that show applied, but only on confirm, because cancel
                // closes the Activity instead.
                win.setStatusBarColor(mContext.getResources().getColor(R.color.transparent));
                // commit writes synchronously, so "isInit" is already false when onConfrim runs.
                agrementSp.edit().putBoolean("isInit", false).commit();
                if (onWebview != null) {
                    onWebview.onConfrim();
                }

                break;
            case R.id.cancle_button:
                ((Activity) mContext).finish();
                break;
        }
        dismiss();
    }

    public void show(View view) {
        // The guard keeps a second call from re-tinting the status bar or showing the popup twice.
        if (this.isShowing() == false) {
            win.setStatusBarColor(mContext.getResources().getColor(R.color.shadow));
            this.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        }
    }

    public interface OnWebview {
        void onResult(int index);

        void onConfrim();
    }
}
