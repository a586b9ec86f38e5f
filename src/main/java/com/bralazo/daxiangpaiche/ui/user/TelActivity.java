/*
 * Changes the account's phone number in three server steps driven by two buttons. The code button
 * sends a verification code to the typed number. The confirm button has the server check the
 * number and code, and only when that check returns "200" does setPhone submit the new number. The
 * current number from BaseData is shown on entry. countDownTimer is built in onCreate but started
 * only after a code was sent successfully; while it runs the code button has no listener, and
 * onFinish reattaches one. A reply with code "401" from any step clears the token and opens the
 * login screen.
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
import com.bralazo.daxiangpaiche.account.BaseData;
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

public class TelActivity extends BaseTitleActivity {

    TextView telText;
    EditText telEdit,codeEdit;
    Button codeButton,confrimButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tel);
        initView();
        setData();
        // This only creates the timer. It starts only when requestCode succeeds, so the code
        // button is active when the screen opens.
        setCodeTime();
    }

    private void initView(){
        telText = findViewById(R.id.tel_text);
        telEdit = findViewById(R.id.tel_edit);
        codeEdit = findViewById(R.id.code_edit);
        codeButton = findViewById(R.id.code_button);
        confrimButton = findViewById(R.id.confrim_button);
        codeButton.setOnClickListener(getUnDoubleClickListener());
        confrimButton.setOnClickListener(getUnDoubleClickListener());
    }

    /**
     * One instance is reused for every successful code request. While it runs the code button has
     * no listener, so requestCode cannot reach start() again until onFinish.
     */
    CountDownTimer countDownTimer;
    // 60 s resend lock for the code button, ticking once per second
    private void setCodeTime(){
        countDownTimer = new CountDownTimer(60000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division rounds down: with 59500 ms left the label reads "59s重发".
                long cult = millisUntilFinished / 1000;
                codeButton.setText(cult + "s重发");
                // The listener is cleared on every tick, so taps during the countdown do nothing.
                // onTick also runs once right after start(), so the lock takes effect at once.
                codeButton.setOnClickListener(null);
            }

            @Override
            public void onFinish() {
                countDownTimer.cancel();
                codeButton.setText("获取验证码");
                // This reattaches the base class's mUnDoubleClickListener field, so the code
                // button responds to taps again after the 60 s.
                codeButton.setOnClickListener(mUnDoubleClickListener);
            }
        };
    }


    @Override
    public UnDoubleClickListenerEx getUnDoubleClickListener() {
        return new UnDoubleClickListenerEx() {
            @Override
            public void onUnDoubleClick(View v) {
                int id = v.getId();
                // Both branches validate the phone the same way: it must be non-empty and at least
                // 11 characters after trimming. Only the length is checked, so a 12-character
                // entry also passes.
                if (id == R.id.confrim_button){
                    String tel = telEdit.getText().toString().trim();
                    String code = codeEdit.getText().toString().trim();
                    if (StringFormatUtil.isStringEmpty(tel)){
                        showMessage("请输入手机号");
                        return;
                    }
                    if (tel.length() < 11){
                        showMessage("请输入正确的手机号");
                        return;
                    }
                    // Any code of one or more characters passes this check.
                    if (code.length() < 1){
                        showMessage("请输入验证码");
                        return;
                    }
                    chckCode(tel,code);
                }else if (id == R.id.code_button){
                    String tel = telEdit.getText().toString().trim();
                    if (StringFormatUtil.isStringEmpty(tel)){
                        showMessage("请输入手机号");
                        return;
                    }
                    if (tel.length() < 11){
                        showMessage("请输入正确的手机号");
                        return;
                    }
                    requestCode(tel);
                }
            }
        };
    }

    private void requestCode(String tel){
        showLoad();
        JSONObject object = new JSONObject();
        try {
            object.put("type","5");
            object.put("phone",tel);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpTool.getInstance(getApplicationContext()).post(HttpUrl.REQUEST_CODE, object.toString(), new HttpTool.onHttpCallBack() {
            @Override
            public void onFailure(@org.jetbrains.annotations.NotNull IOException e, boolean isInterNet) {
                dismissLoad();
                if (isInterNet) {
                    ToastUtil.getInstance().showToast(getApplicationContext(), "网络异常,请稍后再试");
                }
            }

            @Override
            public void onSuccess(String content) {
                dismissLoad();
                Log.e("发送验证:", content);
                try {
                    JSONObject object = new JSONObject(content);
                    String code = object.optString("code");
                    // The resend lock starts only after the server accepts the request. A failed
                    // or rejected send leaves the button usable for another try.
                    if (code.equals("200")){
                        countDownTimer.start();
                    }else {
                        String msg = object.optString("msg");
                        ToastUtil.getInstance().showToast(getApplicationContext(),msg);
                        if (code.equals("401")){
                            HttpTool.clearToken();
                            startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                        }
                    }
                } catch (JSONException e) {
                    dismissLoad();
                    e.printStackTrace();
                }
            }
        });
    }

    private void chckCode(String tel,String code){
        showLoad();
        JSONObject object = new JSONObject();
        try {
            object.put("code",code);
            object.put("phone",tel);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpTool.getInstance(getApplicationContext()).post(HttpUrl.REQUEST_CHECK_CODE, object.toString(), new HttpTool.onHttpCallBack() {
            @Override
            public void onFailure(@org.jetbrains.annotations.NotNull IOException e, boolean isInterNet) {
                dismissLoad();
                if (isInterNet) {
                    ToastUtil.getInstance().showToast(getApplicationContext(), "网络异常,请稍后再试");
                }
            }

            @Override
            public void onSuccess(String content) {
                Log.e("检查验证码:", content);
                try {
                    JSONObject response = new JSONObject(content);
                    String code = response.optString("code");
                    if (code.equals("200")){
                        // tel is the value validated before chckCode was called. The text field is
                        // not read again, so edits made while the check runs are not used.
                        setPhone(tel);
                    }else {
                        dismissLoad();
                        String msg = response.optString("msg");
                        ToastUtil.getInstance().showToast(getApplicationContext(),msg);
                        if (code.equals("401")) {
                            HttpTool.clearToken();
                            startActivity(new Intent(getApplicationContext(), LoginActivity.class));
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
     * setPhone does not call showLoad itself. It relies on the loader still showing from chckCode,
     * and both of its callbacks hide it.
     */
    private void setPhone(String tel){
        JSONObject object = new JSONObject();
        try {
            // This request sends the number under "mobile", while the two code requests send it
            // under "phone".
            object.put("mobile",tel);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpTool.getInstance(getApplicationContext()).post(HttpUrl.EDIT_TELE, object.toString(), new HttpTool.onHttpCallBack() {
            @Override
            public void onFailure(@org.jetbrains.annotations.NotNull IOException e, boolean isInterNet) {
                dismissLoad();
                if (isInterNet) {
                    ToastUtil.getInstance().showToast(getApplicationContext(), "网络异常,请稍后再试");
                }
            }

            @Override
            public void onSuccess(String content) {
                dismissLoad();
                Log.e("修改手机号:", content);
                try {
                    JSONObject object = new JSONObject(content);
                    String code = object.optString("code");
                    if (code.equals("200")){
                        showMessage("修改成功");
                        // finish() returns to the previous screen once the server confirms the
                        // change.
                        finish();
                    }else {
                        String msg = object.optString("msg");
                        ToastUtil.getInstance().showToast(getApplicationContext(),msg);
                        if (code.equals("401")) {
                            HttpTool.clearToken();
                            startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                        }
                    }
                } catch (JSONException e) {
                    dismissLoad();
                    e.printStackTrace();
                }
            }
        });
    }

    private void setData(){
        // The stored number is read from BaseData once, when the screen is created.
        telText.setText(BaseData.getInstance(this).tel);
    }

    @Override
    public void onClickLeft() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops any pending onTick and onFinish calls, which would otherwise touch
        // codeButton after the activity is gone. The null check covers the case where onCreate
        // stopped before setCodeTime ran.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onClickRight() {
        super.onClickRight();
    }

    @Override
    public void initTitle() {
        setTitleMiddle("手机号");
        setDefaultBack();
        setTitleRight("");
    }
}
