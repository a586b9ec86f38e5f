/*
 * Asks the user for a remark and returns it to the calling screen. The confirm button accepts only
 * text that is non-empty after trimming; that text goes back in the "remark" extra with RESULT_OK,
 * and the screen then closes.
 */
package com.bralazo.daxiangpaiche.ui.sale;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.bralazo.daxiangpaiche.R;
import com.bralazo.daxiangpaiche.base.BaseTitleActivity;
import com.bralazo.daxiangpaiche.utils.StringFormatUtil;
import com.bralazo.daxiangpaiche.utils.UnDoubleClickListenerEx;

public class RemarkActivity extends BaseTitleActivity {

    Button confrimButton;

    EditText remarkEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remark);
        initView();
    }

    private void initView() {

        remarkEdit = (EditText) findViewById(R.id.remark_edit);
        confrimButton = (Button) findViewById(R.id.confrim_button);
        confrimButton.setOnClickListener(getUnDoubleClickListener());

    }

    @Override
    public UnDoubleClickListenerEx getUnDoubleClickListener() {
        return new UnDoubleClickListenerEx() {
            @Override
            public void onUnDoubleClick(View view) {

                // This listener reacts only to the confirm button; taps on any other view id do
                // nothing.
                if (view.getId() == R.id.confrim_button) {

                    String remark = remarkEdit.getText().toString().trim();

                    // A blank or all-space entry shows a prompt and keeps the screen open without
                    // setting a result.
                    if(StringFormatUtil.isStringEmpty(remark)) {
                        showMessage("请填写备注");
                        return;
                    }

                    Intent intent = new Intent();
                    intent.putExtra("remark",remark);

                    // The result is set before finish so that it reaches the caller.
                    setResult(RESULT_OK,intent);

                    finish();
                }
            }
        };
    }

    /**
     * Going back closes the screen without calling setResult, so the caller does not receive a
     * remark.
     */
    @Override
    public void onClickLeft() {
        finish();
    }

    @Override
    public void onClickRight() {
        super.onClickRight();

    }

    @Override
    public void initTitle() {

        setTitleMiddle("备注");
        setDefaultBack();
        setTitleRight("");
    }
}
