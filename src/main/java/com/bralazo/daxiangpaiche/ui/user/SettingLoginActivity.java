/*
 * Lets the user set a login password by typing it twice. The confirm button checks that the first
 * entry is not blank and that both entries match after trimming, then posts the password. On code
 * 200 the screen closes; on 401 the token is cleared and the login screen is opened.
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

public class SettingLoginActivity extends BaseTitleActivity {
    EditText firstEdit;
    EditText secondEdit;
    Button confrimButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_login_password);
        initView();
    }

    private void initView() {
        firstEdit=findViewById(R.id.first_password_edit);
        secondEdit=findViewById(R.id.second_password_edit);
        confrimButton=findViewById(R.id.confrim_button);
        confrimButton.setOnClickListener(getUnDoubleClickListener());
    }

    @Override
    public UnDoubleClickListenerEx getUnDoubleClickListener() {
        return new UnDoubleClickListenerEx() {
            @Override
            public void onUnDoubleClick(View v) {
                switch (v.getId()){
                    case R.id.confrim_button:
                        // Both entries are trimmed before any check, so " abc " and "abc" count as
                        // equal and "abc" is what gets sent.
                        String firstPassword=firstEdit.getText().toString().trim();
                        String secondPassword=secondEdit.getText().toString().trim();
                        // Only the first entry is checked for blank; a blank second entry then
                        // fails the match test below.
                        if (StringFormatUtil.isStringEmpty(firstPassword)){
                            showMessage("请输入登录密码");
                            return;
                        }
                        if (!firstPassword.equals(secondPassword)){
                            showMessage("两次输入的登录密码不一致");
                            return;
                        }
                        // Both entries are equal at this point, so sending the second one is the
                        // same as sending the first.
                        settingPassword(secondPassword);
                        break;
                }
            }
        };
    }

    /**
     * Shows the loading indicator before posting and dismisses it in every callback path; the
     * request body holds a single password field.
     */
    private void settingPassword(String password) {
        showLoad();
        JSONObject json = new JSONObject();
        try {
            json.put("password", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpTool.getInstance(getApplicationContext()).post(HttpUrl.SETTING_LOGIN_PASSWORD, json.toString(), new HttpTool.onHttpCallBack() {
            @Override
            public void onFailure(IOException e, boolean isInterNet) {
                dismissLoad();
                if (isInterNet) {
                    ToastUtil.getInstance().showToast(getApplicationContext(), "网络异常,请稍后再试");
                }
            }

            @Override
            public void onSuccess(String json) {
                dismissLoad();
                Log.e("设置交易密码:", json);
                try {
                    JSONObject result = new JSONObject(json);
                    String code = result.optString("code");
                    if (code.equals("200")) {
                        showMessage("设置登录密码成功");
                        finish();
                    } else {
                        String msg = result.optString("msg");
                        ToastUtil.getInstance().showToast(getApplicationContext(), msg);
                        // For 401 the server's msg is still shown first, then the token is cleared
                        // and the login screen started; this screen is not finished, so it stays
                        // open beneath it.
                        if (code.equals("401")) {
                            HttpTool.clearToken();
                            startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                        }
                    }
                } catch (JSONException e) {
                    dismissLoad();
                    e.printStackTrace();
                    // A reply that is not valid JSON gets this fixed failure message instead of
                    // the server's msg.
                    ToastUtil.getInstance().showToast(getApplicationContext(), "设置登录密码失败,请稍后再试");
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
        setTitleMiddle("设置登录密码");
        setDefaultBack();
        setTitleRight("");
    }
}
