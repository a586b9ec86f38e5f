/*
 * Collects the phone number for a password reset. It requires the number to be non-empty and at
 * least 11 characters, then passes the trimmed number as the "tel" extra to ForgetActivity.
 */
package com.bralazo.daxiangpaiche.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.bralazo.daxiangpaiche.R;
import com.bralazo.daxiangpaiche.base.BaseTitleActivity;
import com.bralazo.daxiangpaiche.utils.StringFormatUtil;
import com.bralazo.daxiangpaiche.utils.UnDoubleClickListenerEx;

public class ForgetSelectActivity extends BaseTitleActivity {

    EditText telEdit;
    Button nextButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_select);
        initView();
    }

    private void initView() {
        telEdit = (EditText) findViewById(R.id.tel_text);
        nextButton = (Button) findViewById(R.id.next_button);

        nextButton.setOnClickListener(mUnDoubleClickListener);
    }

    /**
     * 点击事件
     */
    @Override
    public UnDoubleClickListenerEx getUnDoubleClickListener() {
        return new UnDoubleClickListenerEx() {
            @Override
            public void onUnDoubleClick(View v) {
                switch (v.getId()) {
                    case R.id.next_button:
                        // Trimming first means surrounding spaces neither count toward the length
                        // check nor reach the next screen.
                        String tel = telEdit.getText().toString().trim();
                        if (StringFormatUtil.isStringEmpty(tel)) {
                            showMessage("请输入手机号");
                            return;
                        }
                        // Only a lower bound is enforced, so longer input passes. The minimum of
                        // 11 guarantees the character positions ForgetActivity's masking reads.
                        if (tel.length() < 11) {
                            showMessage("请输入正确的手机号");
                            return;
                        }

                        // This screen stays on the back stack, so returning from ForgetActivity
                        // shows the number still entered.
                        Intent intent=new Intent(ForgetSelectActivity.this,ForgetActivity.class);
                        intent.putExtra("tel",tel);
                        startActivity(intent);
                        break;
                }
            }
        };
    }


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
        setTitleMiddle("忘记密码");
        setDefaultBack();
        setTitleRight("");
    }
}
