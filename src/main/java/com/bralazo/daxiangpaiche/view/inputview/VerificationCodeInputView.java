/*
 * Builds six one-character EditText boxes in a row and serves as both the text watcher and the key
 * listener for all of them. Every text change rescans all boxes: it gathers the digits in box
 * order, moves focus to the first empty box after typing, reports onInput, and calls onComplete
 * with the code when no box is empty. The completed flag lets onComplete fire once per filling and
 * rearms it when any box empties. Delete in an empty box clears and focuses the box before it.
 */
package com.bralazo.daxiangpaiche.view.inputview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * A row of single-digit boxes for the SMS code. Typing a digit moves on to the next box, delete
 * in an empty box goes back and clears the one before. onComplete fires once each time every box
 * comes to hold a digit.
 */
public class VerificationCodeInputView extends LinearLayout implements TextWatcher, View.OnKeyListener {

    /**
     * onInput follows every text change in any box; onComplete gets the digits of all boxes in
     * order once none is empty.
     */
    public interface OnInputListener {
        void onInput();

        void onComplete(String code);
    }

    /** The number of boxes, the length of the codes the server sends. */
    private static final int BOX_COUNT = 6;

    private final EditText[] boxes = new EditText[BOX_COUNT];
    private OnInputListener onInputListener;
    /**
     * True once onComplete has fired for the current full set of boxes; cleared as soon as any box
     * is empty.
     */
    private boolean completed;

    public VerificationCodeInputView(Context context) {
        this(context, null);
    }

    public VerificationCodeInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        float density = getResources().getDisplayMetrics().density;
        // Drops every non-digit from inserted text, and returns null to keep the input unchanged
        // when all of it is digits; pasted "1a2" becomes "12".
        InputFilter digits = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, android.text.Spanned dest, int dstart, int dend) {
                StringBuilder kept = new StringBuilder();
                for (int i = start; i < end; i++) {
                    if (Character.isDigit(source.charAt(i))) {
                        kept.append(source.charAt(i));
                    }
                }
                return kept.length() == end - start ? null : kept;
            }
        };
        for (int i = 0; i < BOX_COUNT; i++) {
            EditText box = new EditText(context);
            GradientDrawable border = new GradientDrawable();
            border.setColor(Color.WHITE);
            border.setStroke((int) density, Color.parseColor("#CCCCCC"));
            border.setCornerRadius(4 * density);
            box.setBackground(border);
            box.setGravity(Gravity.CENTER);
            box.setPadding(0, 0, 0, 0);
            box.setTextColor(Color.parseColor("#222222"));
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            box.setInputType(InputType.TYPE_CLASS_NUMBER);
            // The digit filter runs before the length filter, so "12" from the filter above is cut
            // to "1" and a box holds at most one digit.
            box.setFilters(new InputFilter[]{digits, new InputFilter.LengthFilter(1)});
            box.addTextChangedListener(this);
            box.setOnKeyListener(this);
            // Zero width with weight 1 splits the row evenly among the boxes, each with a 5dp
            // margin on both sides.
            LayoutParams lp = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
            lp.leftMargin = lp.rightMargin = (int) (5 * density);
            addView(box, lp);
            boxes[i] = box;
        }
    }

    public void setOnInputListener(OnInputListener onInputListener) {
        this.onInputListener = onInputListener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        StringBuilder code = new StringBuilder();
        EditText empty = null;
        for (EditText box : boxes) {
            if (box.length() == 0) {
                if (empty == null) {
                    empty = box;
                }
            } else {
                code.append(box.getText());
            }
        }
        // Focus only moves on when the changed box gained text, to the first empty box rather than
        // simply the next one; clearing a box leaves focus where it is.
        if (s.length() > 0 && empty != null) {
            empty.requestFocus();
        }
        if (onInputListener != null) {
            onInputListener.onInput();
        }
        // Any empty box rearms completion, so deleting a digit and typing it again reports the
        // full code once more.
        if (empty != null) {
            completed = false;
        } else if (!completed) {
            completed = true;
            if (onInputListener != null) {
                onInputListener.onComplete(code.toString());
            }
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only a key-down of delete in an already empty box is handled here; deleting a digit from
        // a filled box is an ordinary edit that reaches afterTextChanged.
        if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN && ((EditText) v).length() == 0) {
            // Starts at 1, so delete in an empty first box finds no box before it and the method
            // returns false.
            for (int i = 1; i < BOX_COUNT; i++) {
                if (boxes[i] == v) {
                    // Clearing the previous box fires afterTextChanged, which calls onInput and
                    // rearms completion.
                    boxes[i - 1].setText("");
                    boxes[i - 1].requestFocus();
                    return true;
                }
            }
        }
        return false;
    }
}
