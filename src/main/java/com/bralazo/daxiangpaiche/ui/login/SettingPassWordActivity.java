/*
 * Lets a user set a new password for the phone number passed in under the tel extra, then logs
 * them in with the server's reply. onCreate reads the extra before wiring the views. The button
 * checks that the two entries match and meet the 6-20 rule, then loginCode posts the phone and new
 * password and saves the user data and token on a "200" reply.
 */
package com.bralazo.daxiangpaiche.ui.login;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.bralazo.daxiangpaiche.R;
import com.bralazo.daxiangpaiche.account.BaseData;
import com.bralazo.daxiangpaiche.base.BaseTitleActivity;
import com.bralazo.daxiangpaiche.network.HttpTool;
import com.bralazo.daxiangpaiche.network.HttpUrl;
import com.bralazo.daxiangpaiche.utils.StringFormatUtil;
import com.bralazo.daxiangpaiche.utils.ToastUtil;
import com.bralazo.daxiangpaiche.utils.UnDoubleClickListenerEx;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingPassWordActivity extends BaseTitleActivity {
    Button loginButton;
    EditText telEdit;
    EditText passwordEdit;

    /**
     * Phone number from the launching intent; it is null if the extra was not supplied, and it is
     * sent as-is under mobile.
     */
    String tel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_password);
        getIntentData();
        initView();
    }

    private void getIntentData(){
        // Read before initView, so the field is already set by the time a click can call
        // loginCode.
        tel = getIntent().getStringExtra("tel");
    }

    private void initView() {
        // Despite their ids, telEdit holds the new password and passwordEdit holds its
        // confirmation.
        telEdit = findViewById(R.id.tel_edit);
        passwordEdit = findViewById(R.id.password_edit);
        loginButton = findViewById(R.id.login_button);

        loginButton.setOnClickListener(mUnDoubleClickListener);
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
        setTitleMiddle("");
        setDefaultBack();
        setTitleRight("");
    }

    private void loginCode(String tel,String code) {
        JSONObject object = new JSONObject();
        try {
            // The new password is sent under the password key alongside the phone number taken
            // from the intent.
            object.put("password", code);
            object.put("mobile",tel);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpTool.getInstance(getApplicationContext()).post(HttpUrl.REQUEST_LOGIN_SETTING_PASSWORD, object.toString(), new HttpTool.onHttpCallBack() {
            @Override
            public void onFailure(IOException e, boolean isInterNet) {
                // As on the login screen, a failure with isInterNet false shows nothing.
                if (isInterNet){
                    ToastUtil.getInstance().showToast(getApplicationContext(),"网络异常,请稍后再试");
                }
            }

            @Override
            public void onSuccess(String content) {
                Log.e("登录:", "response received");

                JSONObject object;
                try {
                    object = new JSONObject(content);
                    if (object.optString("code").equals("200")){
                        // A missing data object throws JSONException, which is only printed,
                        // leaving the screen open.
                        JSONObject jsonObject = object.getJSONObject("data");
                        BaseData.getInstance(SettingPassWordActivity.this).saveUserData(jsonObject.toString());
                        HttpTool.saveToken(jsonObject.optString("token"));

                        // Unlike the login screen, tel is not merged into the data before it is
                        // saved.
                        finishSettingPassWord();
                    }else{
                        String msg = object.optString("msg");
                        ToastUtil.getInstance().showToast(getApplicationContext(),msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public UnDoubleClickListenerEx getUnDoubleClickListener() {
        return new UnDoubleClickListenerEx() {
            @Override
            public void onUnDoubleClick(View v) {
                switch (v.getId()){
                    case R.id.login_button:
                        // These locals shadow the tel field; here they are the first and second
                        // password entries.
                        String tel = telEdit.getText().toString().trim();
                        String password = passwordEdit.getText().toString().trim();
                        if (StringFormatUtil.isStringEmpty(tel)) {
                            showMessage("请输入密码");
                            return;
                        }
                        if (StringFormatUtil.isStringEmpty(password)){
                            showMessage("请输入确认密码");
                            return;
                        }
                        // Equality is checked before the length and numeric rules, so "abc"
                        // against "abd" reports the mismatch even though both are too short.
                        if (!tel.equals(password)){
                            showMessage("两次输入的密码不一致");
                            return;
                        }

                        if (tel.length() < 6) {
                            showMessage("密码6-20位数字、字母组合");
                            return;
                        }

                        if (StringFormatUtil.isNumeric(tel)) {
                            showMessage("密码6-20位数字、字母组合");
                            return;
                        }

                        // SettingPassWordActivity.this.tel reaches the phone field past the
                        // shadowing local, which is passed in as the new password.
                        loginCode(SettingPassWordActivity.this.tel,tel);
                        break;
                }
            }
        };
    }
}
