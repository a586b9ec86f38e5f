/*
 * First step of changing the login password: the user enters a phone number, requests an SMS code,
 * then submits the phone and code for checking. Each button gets a listener from
 * getUnDoubleClickListener; it validates the input, then calls requestCode or chckCode. A
 * successful code request starts a 60-second countdown that relabels the code button and detaches
 * its listener until the countdown ends. A successful check opens EditLoginSettingActivity for the
 * second step. A 401 from either request clears the token and opens LoginActivity.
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

//修改登录密码
//第一步验证码核对
public class EditLoginPassWordActivity extends BaseTitleActivity {
    TextView telText;
    EditText telEdit;
    EditText codeEdit;
    Button codeButton;
    Button confrimButton;
    /**
     * Built once in onCreate by setCodeTime, so it is non-null by the time a response starts it or
     * onDestroy cancels it.
     */
    CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_sale_password);
        initView();
        // Must run before any click can reach requestCode, because its success callback starts
        // this timer.
        setCodeTime();
    }

    private void initView(){
        telText=findViewById(R.id.tel_text);
        telEdit=findViewById(R.id.tel_edit);
        codeEdit=findViewById(R.id.code_edit);
        codeButton=findViewById(R.id.code_button);
        confrimButton=findViewById(R.id.confrim_button);
        codeButton.setOnClickListener(getUnDoubleClickListener());
        confrimButton.setOnClickListener(getUnDoubleClickListener());
    }

    private void setCodeTime(){
        // Counts down 60 seconds in one-second ticks. Integer division gives the label: 45500 ms
        // left shows "45s重发".
        countDownTimer =new CountDownTimer(60*1000,1000){

            @Override
            public void onTick(long millisUntilFinished) {
                long time=millisUntilFinished/1000;
                codeButton.setText(time+"s重发");
                // Clearing the listener on every tick stops the button from sending another code
                // while the countdown runs.
                codeButton.setOnClickListener(null);
            }

            @Override
            public void onFinish() {
                countDownTimer.cancel();
                codeButton.setText("获取验证码");
                // mUnDoubleClickListener is inherited; attaching it again lets the button request
                // a new code.
                codeButton.setOnClickListener(mUnDoubleClickListener);
            }
        };
    }

    @Override
    public UnDoubleClickListenerEx getUnDoubleClickListener() {
        // Each call returns a new listener instance, so each button gets its own from initView.
        return new UnDoubleClickListenerEx() {
            @Override
            public void onUnDoubleClick(View v) {
                // Both branches check the phone the same way. After trimming, an empty value or
                // one shorter than 11 characters is rejected with a message and nothing is sent;
                // longer input passes.
                switch (v.getId()) {
                    case R.id.code_button:
                        String phone = telEdit.getText().toString().trim();
                        if(StringFormatUtil.isStringEmpty(phone)){
                            showMessage("请输入手机号");
                            return;
                        }
                        if(phone.length()<11){
                            showMessage("请输入正确的手机号");
                            return;
                        }
                        requestCode(phone);
                        break;
                    case R.id.confrim_button:
                        String phone2 = telEdit.getText().toString().trim();
                        String codeText = codeEdit.getText().toString().trim();
                        if(StringFormatUtil.isStringEmpty(phone2)){
                            showMessage("请输入手机号");
                            return;
                        }
                        if(phone2.length()<11){
                            showMessage("请输入正确的手机号");
                            return;
                        }
                        // Any non-empty code is accepted here; the server decides whether it
                        // matches.
                        if(codeText.length()<1){
                            showMessage("请输入验证码");
                            return;
                        }
                        chckCode(phone2,codeText);
                        break;
                }
            }
        };
    }

    /**
     * Shows the loading indicator and posts type "1" with the phone to the code endpoint. Any code
     * other than 200 shows the server's msg.
     */
    private void requestCode(String phone){
        showLoad();
        JSONObject body=new JSONObject();
        try {
            body.put("type", "1");
            body.put("phone", phone);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpTool.getInstance(getApplicationContext()).post(HttpUrl.REQUEST_CODE, body.toString(), new HttpTool.onHttpCallBack() {
            @Override
            public void onFailure(IOException e, boolean isInterNet) {
                dismissLoad();
                if(isInterNet){
                    ToastUtil.getInstance().showToast(getApplicationContext(),"网络异常,请稍后再试");
                }
            }

            @Override
            public void onSuccess(String content) {
                dismissLoad();
                Log.e("发送验证:", content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    String code = jsonObject.optString("code");
                    if (code.equals("200")) {
                        // The countdown starts only after the server accepts, so a failed send
                        // leaves the button clickable.
                        countDownTimer.start();
                        //用户TOKEN失效
                    } else {
                        String message=jsonObject.optString("msg");
                        ToastUtil.getInstance().showToast(getApplicationContext(),message);
                        // On a 401, clears the stored token and opens LoginActivity without
                        // finishing this screen.
                        if(code.equals("401")){
                            HttpTool.clearToken();
                            Intent intent =new Intent(getApplicationContext(), LoginActivity.class);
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

    //校验验证码
    private void chckCode(String phone,String code){
        // Posts the phone and the entered code to the check endpoint. Each response branch
        // dismisses the loading indicator itself.
        showLoad();
        JSONObject body=new JSONObject();
        try {
            body.put("code", code);
            body.put("phone", phone);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpTool.getInstance(getApplicationContext()).post(HttpUrl.REQUEST_CHECK_CODE, body.toString(), new HttpTool.onHttpCallBack() {
            @Override
            public void onFailure(IOException e, boolean isInterNet) {
                dismissLoad();
                if(isInterNet){
                    ToastUtil.getInstance().showToast(getApplicationContext(),"网络异常,请稍后再试");
                }
            }

            @Override
            public void onSuccess(String content) {
                Log.e("检查验证码:", content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    String code = jsonObject.optString("code");
                    if (code.equals("200")) {
                        dismissLoad();
                        //第一步校验完毕，跳转修改密码界面
                        Intent intent=new Intent(EditLoginPassWordActivity.this,EditLoginSettingActivity.class);
                        // Step two opens on top of this screen, which is not finished here, so
                        // going back returns to it.
                        startActivity(intent);
                        //用户TOKEN失效
                    } else {
                        dismissLoad();
                        String message=jsonObject.optString("msg");
                        ToastUtil.getInstance().showToast(getApplicationContext(),message);
                        if(code.equals("401")){
                            HttpTool.clearToken();
                            Intent intent =new Intent(getApplicationContext(), LoginActivity.class);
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
        // Cancelling stops pending ticks from updating the button after the activity is gone.
        countDownTimer.cancel();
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
        setTitleMiddle("修改登录密码");
        setDefaultBack();
        setTitleRight("");
    }
}
