/*
 * Drives the login screen, which switches between phone-plus-password login and an entry step that
 * sends a phone number on to CodeActivity for an SMS code. The text of codeText acts as the mode
 * switch, and telEdit's enabled state is what the login button reads back to choose a path. In
 * password mode, checked input goes to loginPassWord, which posts to the server; on a "200" reply
 * it saves the user data and token and closes the screen. Both paths refuse to proceed until the
 * agreement toggle isChecked is on.
 */
package com.bralazo.daxiangpaiche.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralazo.daxiangpaiche.R;
import com.bralazo.daxiangpaiche.account.BaseData;
import com.bralazo.daxiangpaiche.base.BaseTitleActivity;
import com.bralazo.daxiangpaiche.network.HttpTool;
import com.bralazo.daxiangpaiche.network.HttpUrl;
import com.bralazo.daxiangpaiche.ui.webview.WebviewActivity;
import com.bralazo.daxiangpaiche.utils.StringFormatUtil;
import com.bralazo.daxiangpaiche.utils.ToastUtil;
import com.bralazo.daxiangpaiche.utils.UnDoubleClickListenerEx;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseTitleActivity {

    EditText telEdit;
    EditText passwordEdit;
    TextView serviceText;
    TextView privacyText;
    TextView codeText;
    TextView registerText;
    Button loginButton;
    ImageView serviceRaido;

    TextView rightText;

    /**
     * Agreement state, flipped only by tapping serviceRaido and checked by both login paths; it
     * starts false, so the user must opt in each time the screen is created.
     */
    boolean isChecked = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initView();
    }

    private void initView() {
        telEdit = findViewById(R.id.tel_edit);
        passwordEdit = findViewById(R.id.password_edit);
        serviceText = findViewById(R.id.service_text);
        privacyText = findViewById(R.id.privacy_text);
        codeText = findViewById(R.id.code_text);
        registerText = findViewById(R.id.register_text);
        loginButton = findViewById(R.id.login_button);
        serviceRaido = findViewById(R.id.service_radio);

        rightText = findViewById(R.id.right_text);

        // These five views share the inherited mUnDoubleClickListener, so their taps are all
        // routed through onUnDoubleClick below.
        serviceText.setOnClickListener(mUnDoubleClickListener);
        privacyText.setOnClickListener(mUnDoubleClickListener);
        loginButton.setOnClickListener(mUnDoubleClickListener);
        registerText.setOnClickListener(mUnDoubleClickListener);
        codeText.setOnClickListener(mUnDoubleClickListener);

        // The checkbox uses a plain listener, so rapid taps each toggle the state; the background
        // drawable is swapped on each tap to keep the image in step with isChecked.
        serviceRaido.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isChecked) {
                    isChecked = false;
                    serviceRaido.setBackgroundResource(R.mipmap.unchecked);
                } else {
                    isChecked = true;
                    serviceRaido.setBackgroundResource(R.mipmap.checked);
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
        // Empty title text on both sides leaves only the default back control in the title bar.
        setTitleMiddle("");
        setDefaultBack();
        setTitleRight("");
    }

    /**
     * 账号密码登录
     */
    private void loginPassWord(String tel, String password) {
        // The body carries the phone under mobile and the password as typed; both strings arrive
        // already trimmed from the click handler.
        JSONObject object = new JSONObject();
        try {
            object.put("password", password);
            object.put("mobile", tel);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpTool.getInstance(getApplicationContext())
                .post(HttpUrl.REQUEST_LOGIN_PASSWORD, object.toString(), new HttpTool.onHttpCallBack() {
                    @Override
                    public void onFailure(IOException e, boolean isInterNet) {
                        // Failures reported with isInterNet false show no message, so the user
                        // sees nothing happen.
                        if (isInterNet) {
                            ToastUtil.getInstance().showToast(getApplicationContext(), "网络异常,请稍后再试");
                        }
                    }

                    @Override
                    public void onSuccess(String content) {
                        Log.e("登录:", "response received");

                        JSONObject object;
                        try {
                            object = new JSONObject(content);
                            // The code is compared as a string, so a numeric 200 in the JSON still
                            // matches through optString, while a missing code becomes "" and falls
                            // to the error branch.
                            if (object.optString("code").equals("200")) {
                                // getJSONObject throws when data is absent or not an object; the
                                // catch below only prints the stack trace, and the screen stays
                                // open with no message.
                                JSONObject jsonObject = object.getJSONObject("data");
                                // The entered phone is merged into the server's data object so the
                                // saved user record carries it under tel.
                                jsonObject.put("tel", tel);
                                BaseData.getInstance(LoginActivity.this).saveUserData(jsonObject.toString());
                                // The token is stored after the user data; finish() then returns
                                // to whichever screen opened login.
                                HttpTool.saveToken(jsonObject.optString("token"));

                                finish();
                            } else {
                                String msg = object.optString("msg");
                                ToastUtil.getInstance().showToast(getApplicationContext(), msg);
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
                switch (v.getId()) {
                    case R.id.service_text:
                        Intent mIntent = new Intent(LoginActivity.this, WebviewActivity.class);
                        mIntent.putExtra("name", "经销商注册使用协议");
                        mIntent.putExtra("loadData", HttpUrl.SERVICE);
                        startActivity(mIntent);
                        break;
                    case R.id.privacy_text:
                        Intent mIntent2 = new Intent(LoginActivity.this, WebviewActivity.class);
                        mIntent2.putExtra("name", "隐私条款");
                        mIntent2.putExtra("loadData", HttpUrl.PRIVACY);
                        startActivity(mIntent2);
                        break;
                    case R.id.register_text:
                        // The register_text view launches ForgetSelectActivity.
                        Intent mIntent1 = new Intent(LoginActivity.this, ForgetSelectActivity.class);
                        startActivity(mIntent1);
                        break;
                    case R.id.code_text:
                        // The label names the mode a tap switches to, so reading "账号密码登录" means
                        // SMS mode is current and this branch switches back to password mode.
                        if (codeText.getText().toString().trim().equals("账号密码登录")) {
                            codeText.setText("短信验证码登录");
                            rightText.setVisibility(View.GONE);
                            passwordEdit.setHint("请输入密码");
                            telEdit.setHint("请输入手机号");
                            loginButton.setText("登录");
                            passwordEdit.setText("");
                            // Re-enabling telEdit is what marks password mode for the login branch
                            // below.
                            telEdit.setEnabled(true);

                            // The password field is capped at 20 characters, matching the 6-20
                            // rule, and its input is masked.
                            passwordEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
                            passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        } else {
                            // Switching to SMS mode: telEdit becomes a disabled country/region
                            // placeholder, and passwordEdit is reused as an 11-digit numeric phone
                            // field.
                            telEdit.setText("");
                            codeText.setText("账号密码登录");
                            rightText.setVisibility(View.VISIBLE);
                            passwordEdit.setHint("请输入手机号");
                            passwordEdit.setText("");
                            telEdit.setHint("国家/地区");
                            // The disabled telEdit is the flag the login button checks to take the
                            // SMS path.
                            telEdit.setEnabled(false);
                            loginButton.setText("获取验证码");
                            passwordEdit.setInputType(InputType.TYPE_CLASS_NUMBER);

                            passwordEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                        }
                        break;
                    case R.id.login_button:
                        String tel = telEdit.getText().toString().trim();
                        String password = passwordEdit.getText().toString().trim();
                        // Checks run in a fixed order and stop at the first failure: phone
                        // present, phone at least 11 characters, agreement accepted, password at
                        // least 6 characters, password not numeric. Example: tel "1380000000" (10
                        // characters) fails the second check before the agreement is looked at.
                        if (telEdit.isEnabled()) {
                            if (StringFormatUtil.isStringEmpty(tel)) {
                                showMessage("请输入手机号");
                                return;
                            }

                            // Only a minimum of 11 characters is enforced here.
                            if (tel.length() < 11) {
                                showMessage("请输入正确的手机号");
                                return;
                            }

                            if (!isChecked) {
                                showMessage("未同意使用协议和隐私条款");
                                return;
                            }

                            if (password.length() < 6) {
                                showMessage("密码6-20位数字、字母组合");
                                return;
                            }

                            // A password such as "123456" passes the length check but is turned
                            // away here if isNumeric treats it as numeric; the message is the same
                            // as for the length check.
                            if (StringFormatUtil.isNumeric(password)) {
                                showMessage("密码6-20位数字、字母组合");
                                return;
                            }

                            loginPassWord(tel, password);
                        } else {
                            // The SMS path checks passwordEdit, which holds the phone number in
                            // this mode; its 11-character filter plus the minimum below means
                            // exactly 11 characters reach CodeActivity.
                            if (StringFormatUtil.isStringEmpty(password)) {
                                showMessage("请输入手机号");
                                return;
                            }

                            if (password.length() < 11) {
                                showMessage("请输入正确的手机号");
                                return;
                            }

                            if (!isChecked) {
                                showMessage("未同意使用协议和隐私条款");
                                return;
                            }

                            // in SMS mode the phone number is typed into passwordEdit
                            Intent mIntent3 = new Intent(LoginActivity.this, CodeActivity.class);
                            // The number reaches CodeActivity under the tel extra, and this screen
                            // stays open on the back stack.
                            mIntent3.putExtra("tel", password);
                            startActivity(mIntent3);
                        }
                        break;
                }
            }
        };
    }

}
