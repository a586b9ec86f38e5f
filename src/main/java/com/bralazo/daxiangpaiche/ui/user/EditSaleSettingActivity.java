/*
 * Collects a new trading password twice and posts it to EDIT_SALE_PASSWORD. The confirm button's
 * listener validates both fields in order and calls settingPassword only when every check passes.
 * settingPassword shows a loading state and sends the password as JSON. On a 200 reply it shows a
 * success message and calls finishSettingSale. Other codes toast the server's msg, and 401 also
 * clears the token and opens the login screen.
 */
package com.bralazo.daxiangpaiche.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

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

public class EditSaleSettingActivity extends BaseTitleActivity {
    EditText firstEdit;
    EditText secondEdit;
    Button confrimButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_setting_sale_password);
        initView();
    }

    private void initView() {
        firstEdit = findViewById(R.id.first_password_edit);
        secondEdit = findViewById(R.id.second_password_edit);
        confrimButton = findViewById(R.id.confrim_button);
        // Confirm is the only view given a listener, so the switch below handles just that id.
        confrimButton.setOnClickListener(getUnDoubleClickListener());
    }

    @Override
    public UnDoubleClickListenerEx getUnDoubleClickListener() {
        return new UnDoubleClickListenerEx() {
            @Override
            public void onUnDoubleClick(View view) {
                switch (view.getId()) {
                    case R.id.confrim_button:
                        String firstPass = firstEdit.getText().toString().trim();
                        String secondPass = secondEdit.getText().toString().trim();
                        // Checks run in order and stop at the first failure: empty first field,
                        // fewer than 6 characters, then a mismatch with the second field. Example:
                        // 12345 fails on length, while 123456 against 123457 fails on the
                        // mismatch.
                        if (StringFormatUtil.isStringEmpty(firstPass)) {
                            showMessage("请输入新密码");
                            return;
                        } else if (firstPass.length() < 6) {
                            showMessage("请输入6位数字新密码");
                            return;
                        } else if (!firstPass.equals(secondPass)) {
                            showMessage("两次输入的交易密码不一致");
                            return;
                        }
                        // At this point secondPass equals firstPass, so sending either gives the
                        // same body.
                        settingPassword(secondPass);
                        break;
                }
            }
        };
    }

    /**
     * The body holds the single password field; both fields were trimmed, so spaces typed before
     * or after the password are not sent.
     */
    private void settingPassword(String secondPass) {
        showLoad();
        JSONObject json = new JSONObject();
        try {
            json.put("password", secondPass);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpTool.getInstance(getApplicationContext())
                .post(HttpUrl.EDIT_SALE_PASSWORD, json.toString(), new HttpTool.onHttpCallBack() {
                    @Override
                    public void onFailure(IOException err, boolean isInterNet) {
                        dismissLoad();
                        if (isInterNet) {
                            ToastUtil.getInstance().showToast(getApplicationContext(), "网络异常,请稍后再试");
                        }
                    }

                    @Override
                    public void onSuccess(String strJson) {
                        // Dismissed before parsing, so the loading state clears for every reply,
                        // including one that fails to parse.
                        dismissLoad();
                        Log.e("修改交易密码:", strJson);
                        try {
                            JSONObject jsonObject = new JSONObject(strJson);
                            String code = jsonObject.optString("code");
                            if (code.equals("200")) {
                                showMessage("修改交易密码成功");
                                // The success message is shown before finishSettingSale runs.
                                finishSettingSale();
                            } else {

                                String msg = jsonObject.optString("msg");
                                ToastUtil.getInstance().showToast(getApplicationContext(), msg);
                                // Every non-200 code shows the server's msg; 401 also clears the
                                // stored token and opens LoginActivity.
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
