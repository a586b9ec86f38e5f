/*
 * Logs in with a phone number and SMS code. It reads the number passed under "tel", shows it
 * masked, and asks the server to send a code as soon as it is created. When the code input view
 * reports a complete code, the number and code are posted to the login endpoint. A "200" reply
 * stores the returned user object, with the number added, saves its token, and calls
 * finishCodeLogin. Any other reply shows the server's "msg" as a toast.
 */
package com.bralazo.daxiangpaiche.ui.login;

import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.bralazo.daxiangpaiche.R;
import com.bralazo.daxiangpaiche.account.BaseData;
import com.bralazo.daxiangpaiche.base.BaseTitleActivity;
import com.bralazo.daxiangpaiche.network.HttpTool;
import com.bralazo.daxiangpaiche.network.HttpUrl;
import com.bralazo.daxiangpaiche.utils.ToastUtil;
import com.bralazo.daxiangpaiche.view.inputview.VerificationCodeInputView;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class CodeActivity extends BaseTitleActivity {

    String tel;

    TextView telText;
    VerificationCodeInputView codeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // tel must be read first because setData and requestCode both use it; a missing extra
        // would leave it null.
        getIntentData();
        setContentView(R.layout.activity_code);
        initView();
        setData();
        // The first code is requested automatically on entry, with no button press.
        requestCode(tel);
    }

    private void getIntentData() {
        tel = getIntent().getStringExtra("tel");
    }

    private void initView() {
        telText = (TextView) findViewById(R.id.tel_text);
        codeView = (VerificationCodeInputView) findViewById(R.id.code_view);

    }

    private void setData() {
        // Keeps the first three and everything from index 7 onward, e.g. "13812345678" becomes
        // "138****5678"; the number must have at least 7 characters.
        String newTel = tel.substring(0, 3) + "****" + tel.substring(7);
        telText.setText("+86 " + newTel);
        codeView.setOnInputListener(new VerificationCodeInputView.OnInputListener() {
            @Override
            public void onInput() {

            }

            // Login starts as soon as the input view reports every digit entered, so there is no
            // separate submit button.
            @Override
            public void onComplete(String code) {
                loginCode(tel, code);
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
        setTitleMiddle("手机号快捷登录");
        setDefaultBack();
        setTitleRight("");
    }

    private void requestCode(final String tel) {
        JSONObject json = new JSONObject();
        try {
            // Type "2" marks this code request for login; the password-reset screen sends "3" to
            // the same endpoint.
            json.put("type", "2");
            json.put("phone", tel);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpTool.getInstance(getApplicationContext()).post(HttpUrl.REQUEST_CODE, json.toString(), new HttpTool.onHttpCallBack() {
            @Override
            public void onFailure(IOException e, boolean connent) {

                // A failure toast appears only when the callback's flag is true; otherwise the
                // failure is silent.
                if (connent) {
                    ToastUtil.getInstance().showToast(getApplicationContext(), "网络异常,请稍后再试");
                }
            }

            @Override
            public void onSuccess(String data) {
                Log.e("短信验证码:", data);
                try {
                    JSONObject datas = new JSONObject(data);

                    // Only a non-"200" reply gives feedback; a successful send shows nothing and
                    // starts no resend countdown here.
                    if (!datas.optString("code").equals("200")) {
                        String msg = datas.optString("msg");
                        ToastUtil.getInstance().showToast(getApplicationContext(), msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void loginCode(final String tel, String code) {
        JSONObject json = new JSONObject();
        try {

            json.put("code", code);
            json.put("phone", tel);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpTool.getInstance(getApplicationContext()).post(HttpUrl.REQUEST_LOGIN, json.toString(), new HttpTool.onHttpCallBack() {
            @Override
            public void onFailure(IOException e, boolean connent) {
                if (connent) {
                    ToastUtil.getInstance().showToast(getApplicationContext(), "网络异常,请稍后再试");
                }
            }

            @Override
            public void onSuccess(String data) {
                try {
                    JSONObject datas = new JSONObject(data);
                    if (datas.optString("code").equals("200")) {
                        JSONObject user = datas.getJSONObject("data");
                        // The number is added to the server's user object so that the saved user
                        // data carries it alongside the returned fields.
                        user.put("tel", tel);
                        BaseData.getInstance(CodeActivity.this).saveUserData(user.toString());
                        // The token is read with optString, so a reply without one saves an empty
                        // string rather than throwing.
                        HttpTool.saveToken(user.optString("token"));
                        finishCodeLogin();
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
