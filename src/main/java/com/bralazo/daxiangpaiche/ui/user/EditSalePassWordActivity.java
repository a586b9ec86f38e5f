/*
 * Verifies the user's phone with an SMS code before the trading password can be changed. Tapping
 * the code button validates the phone field and posts it to REQUEST_CODE. On a 200 reply the
 * 60-second countDownTimer built in setCodeTime starts; it relabels the button each second and
 * keeps its listener detached until the count ends. Tapping confirm validates phone and code and
 * posts both to REQUEST_CHECK_CODE, opening EditSaleSettingActivity on a 200 reply. Both requests
 * show a loading state first and dismiss it on every callback path, and a 401 reply clears the
 * token and opens the login screen.
 */
package com.bralazo.daxiangpaiche.ui.user;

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
import com.bralazo.daxiangpaiche.ui.login.LoginActivity;
import com.bralazo.daxiangpaiche.utils.StringFormatUtil;
import com.bralazo.daxiangpaiche.utils.ToastUtil;
import com.bralazo.daxiangpaiche.utils.UnDoubleClickListenerEx;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class EditSalePassWordActivity extends BaseTitleActivity {
    TextView telText;
    EditText telEdit;
    EditText codeEdit;
    Button codeButton;
    Button confrimButton;
    /**
     * Built once in setCodeTime and started only after a successful code request; onDestroy
     * cancels it.
     */
    CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_sale_password);
        initView();
        // setCodeTime only constructs the timer; nothing ticks until requestCode gets a 200 reply.
        setCodeTime();
    }

    private void initView() {
        telText = findViewById(R.id.tel_text);
        telEdit = findViewById(R.id.tel_edit);
        codeEdit = findViewById(R.id.code_edit);
        codeButton = findViewById(R.id.code_button);
        confrimButton = findViewById(R.id.confrim_button);
        codeButton.setOnClickListener(getUnDoubleClickListener());
        confrimButton.setOnClickListener(getUnDoubleClickListener());
    }

    private void setCodeTime() {
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the remainder: with 45,800 ms left the label becomes
                // 45s重发.
                long startTime = millisUntilFinished / 1000;
                codeButton.setText(startTime + "s重发");
                // Clearing the listener on every tick keeps the button from requesting another
                // code while the count runs.
                codeButton.setOnClickListener(null);
            }

            @Override
            public void onFinish() {
                countDownTimer.cancel();
                codeButton.setText("获取验证码");
                // Restores the inherited mUnDoubleClickListener so the button works again,
                // replacing the listener that onTick removed.
                codeButton.setOnClickListener(mUnDoubleClickListener);
            }
        };
    }

    @Override
    public UnDoubleClickListenerEx getUnDoubleClickListener() {
        return new UnDoubleClickListenerEx() {
            @Override
            public void onUnDoubleClick(View view) {
                switch (view.getId()) {
                    case R.id.code_button:
                        String tel = telEdit.getText().toString().trim();
                        // Only emptiness and length are checked: an empty field or a 10-character
                        // entry is rejected, and 11 or more characters pass on to requestCode.
                        if (StringFormatUtil.isStringEmpty(tel)) {
                            showMessage("请输入手机号");
                            return;
                        } else if (tel.length() < 11) {
                            showMessage("请输入正确的手机号");
                            return;
                        }
                        requestCode(tel);
                        break;
                    case R.id.confrim_button:
                        String phone = telEdit.getText().toString().trim();
                        String code = codeEdit.getText().toString().trim();
                        if (StringFormatUtil.isStringEmpty(phone)) {
                            showMessage("请输入手机号");
                            return;
                        } else if (phone.length() < 11) {
                            showMessage("请输入正确的手机号");
                            return;
                        } else if (code.length() < 1) {
                            showMessage("请输入验证码");
                            return;
                        }
                        chckCode(phone, code);
                        break;
                }
            }
        };
    }


    /**
     * Asks the server to send a verification code; the fixed type value travels with the phone in
     * the JSON body.
     */
    private void requestCode(String phone) {
        showLoad();
        JSONObject json = new JSONObject();
        // With non-null keys and string values, put does not throw here; the catch only satisfies
        // the checked exception.
        try {
            json.put("type", "4");
            json.put("phone", phone);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpTool.getInstance(getApplicationContext())
                .post(HttpUrl.REQUEST_CODE, json.toString(), new HttpTool.onHttpCallBack() {
                    @Override
                    public void onFailure(IOException err, boolean isInterNet) {
                        dismissLoad();
                        if (isInterNet) {
                            ToastUtil.getInstance().showToast(getApplicationContext(), "网络异常,请稍后再试");
                        }
                    }

                    @Override
                    public void onSuccess(String strJson) {
                        // The loading state is dismissed before parsing, so it clears whatever the
                        // reply holds.
                        dismissLoad();
                        Log.e("发送验证:", strJson);
                        try {
                            JSONObject jsonObject = new JSONObject(strJson);
                            String code = jsonObject.optString("code");
                            if (code.equals("200")) {
                                // Only a 200 reply starts the countdown; any other reply leaves
                                // the button active for another try.
                                countDownTimer.start();
                            } else {
                                String msg = jsonObject.optString("msg");
                                ToastUtil.getInstance().showToast(getApplicationContext(), msg);
                                if (code.equals("401")) {
                                    HttpTool.clearToken();
                                    Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                    startActivity(intent);
                                }
                            }

                        } catch (JSONException e) {
                            dismissLoad();
                            e.printStackTrace();
                        }
                    }
                });
    }


    /**
     * Posts phone and code to REQUEST_CHECK_CODE; this screen is not finished, so it stays
     * underneath when EditSaleSettingActivity opens.
     */
    private void chckCode(String phone, String code) {
        showLoad();
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            json.put("phone", phone);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpTool.getInstance(getApplicationContext())
                .post(HttpUrl.REQUEST_CHECK_CODE, json.toString(), new HttpTool.onHttpCallBack() {
                    @Override
                    public void onFailure(IOException err, boolean isInterNet) {
                        dismissLoad();
                        if (isInterNet) {
                            ToastUtil.getInstance().showToast(getApplicationContext(), "网络异常,请稍后再试");
                        }
                    }

                    @Override
                    public void onSuccess(String strJson) {
                        Log.e("检查验证码:", strJson);
                        try {
                            JSONObject jsonObject = new JSONObject(strJson);
                            String code = jsonObject.optString("code");
                            // dismissLoad sits in each branch and in the catch, because parsing
                            // happens before any branch is reached and may throw.
                            if (code.equals("200")) {
                                dismissLoad();
                                Intent intent = new Intent(EditSalePassWordActivity.this, EditSaleSettingActivity.class);
                                startActivity(intent);
                            } else {
                                dismissLoad();
                                String msg = jsonObject.optString("msg");
                                ToastUtil.getInstance().showToast(getApplicationContext(), msg);
                                if (code.equals("401")) {
                                    HttpTool.clearToken();
                                    Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                    startActivity(intent);
                                }
                            }

                        } catch (JSONException e) {
                            dismissLoad();
                            e.printStackTrace();
                        }
                    }
                });
    }


    @Override
    protected void onDestroy() {
        // The timer may still be counting when the screen closes; cancelling it stops further
        // ticks from writing to codeButton.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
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
        setTitleMiddle("修改交易密码");
        setDefaultBack();
        setTitleRight("");
    }
}
