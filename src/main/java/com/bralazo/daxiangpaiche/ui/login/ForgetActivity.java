/*
 * Handles the first step of a password reset. For the number passed under "tel", the user asks for
 * an SMS code, types it, and has it checked by the server. After that, SettingPassWordActivity
 * opens with the same number. The 60-second resend timer is built in onCreate but starts only once
 * the server accepts a code request. While it runs, the code button loses its click listener.
 * Replies count as success only when their "code" field equals "200"; anything else shows the
 * reply's "msg".
 */
package com.bralazo.daxiangpaiche.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bralazo.daxiangpaiche.R;
import com.bralazo.daxiangpaiche.base.BaseTitleActivity;
import com.bralazo.daxiangpaiche.network.HttpTool;
import com.bralazo.daxiangpaiche.network.HttpUrl;
import com.bralazo.daxiangpaiche.utils.StringFormatUtil;
import com.bralazo.daxiangpaiche.utils.ToastUtil;
import com.bralazo.daxiangpaiche.utils.UnDoubleClickListenerEx;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetActivity extends BaseTitleActivity {

    EditText codeEdit;
    Button nextButton;
    Button codeButton;

    String tel;
    TextView telText;

    CountDownTimer countDownTimer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getIntentData();
        setContentView(R.layout.activity_forget);
        initView();
        setData();
        // This only builds the timer; nothing is sent on entry, so the user must tap the code
        // button to get the first code.
        setCodeTime();
    }

    @Override
    protected void onDestroy() {
        // The timer exists after onCreate, but cancelling it stops any running countdown from
        // updating codeButton after the screen is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    private void getIntentData() {
        this.tel = getIntent().getStringExtra("tel");
    }

    private void initView() {
        codeEdit = (EditText) findViewById(R.id.code_edit);
        nextButton = (Button) findViewById(R.id.next_button);
        codeButton = (Button) findViewById(R.id.code_button);

        telText = (TextView) findViewById(R.id.tel_text);


        nextButton.setOnClickListener(mUnDoubleClickListener);
        codeButton.setOnClickListener(mUnDoubleClickListener);
    }

    private void setData() {
        // Same masking as the login screen: "13912345678" shows as "139****5678". It relies on the
        // previous screen having required at least 11 characters.
        String newTel = tel.substring(0, 3) + "****" + tel.substring(7);
        telText.setText("+86 " + newTel);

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
                        // The entered code is trimmed, so whitespace-only input counts as empty
                        // and is rejected before any request.
                        String code = codeEdit.getText().toString().trim();
                        if (StringFormatUtil.isStringEmpty(code)) {
                            showMessage("请输入验证码");
                            return;
                        }
                        chckCode(tel, code);

                        break;
                    // This case is reachable only while the button has its listener, that is
                    // before the first successful send or after a countdown ends.
                    case R.id.code_button:
                        requestCode(tel);
                        break;
                }
            }
        };
    }

    /**
     * The countdown lasts 60 s and ticks every second, so onTick runs roughly once per second
     * while the button shows the remaining time.
     */
    private void setCodeTime() {
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, e.g. 59400 ms remaining gives 59 and the label
                // "59s重发".
                long time = millisUntilFinished / 1000;
                codeButton.setText(time + "s重发");
                // The listener is cleared on every tick, so the button cannot request another code
                // until onFinish puts the listener back.
                codeButton.setOnClickListener(null);
            }

            @Override
            public void onFinish() {
                countDownTimer.cancel();
                codeButton.setText("获取验证码");
                // Restoring the shared listener makes the button request a code again and also
                // re-enables the timer restart in requestCode.
                codeButton.setOnClickListener(mUnDoubleClickListener);
            }
        };
    }


    private void requestCode(final String tel) {
        JSONObject json = new JSONObject();
        try {
            // Type "3" marks this as a password-reset code, distinct from the "2" used for login.
            json.put("type", "3");
            json.put("phone", tel);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpTool.getInstance(getApplicationContext()).post(HttpUrl.REQUEST_CODE, json.toString(), new HttpTool.onHttpCallBack() {
            @Override
            public void onFailure(IOException e, boolean connent) {

                if (connent) {
                    ToastUtil.getInstance().showToast(getApplicationContext(), "网络异常,请稍后再试");
                }
            }

            @Override
            public void onSuccess(String data) {
                Log.e("发送验证:", data);
                try {
                    JSONObject datas = new JSONObject(data);
                    if (datas.optString("code").equals("200")) {
                        // The countdown begins only after the server confirms the send, so a
                        // rejected request leaves the button clickable for an immediate retry.
                        countDownTimer.start();
                    } else {
                        String msg = datas.optString("msg");
                        ToastUtil.getInstance().showToast(getApplicationContext(), msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    private void chckCode(final String tel, String code) {
        JSONObject json = new JSONObject();
        try {

            json.put("code", code);
            json.put("phone", tel);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpTool.getInstance(getApplicationContext()).post(HttpUrl.REQUEST_CHECK_CODE, json.toString(), new HttpTool.onHttpCallBack() {
            @Override
            public void onFailure(IOException e, boolean connent) {
                if (connent) {
                    ToastUtil.getInstance().showToast(getApplicationContext(), "网络异常,请稍后再试");
                }
            }

            @Override
            public void onSuccess(String data) {
                Log.e("检查验证码:", data);
                try {
                    JSONObject datas = new JSONObject(data);
                    if (datas.optString("code").equals("200")) {

                        // This screen is not finished, so going back from the password screen
                        // returns here with the code still entered.
                        Intent intent = new Intent(ForgetActivity.this, SettingPassWordActivity.class);
                        intent.putExtra("tel", tel);
                        startActivity(intent);

                    } else {
                        String msg = datas.optString("msg");
                        ToastUtil.getInstance().showToast(getApplicationContext(), msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
