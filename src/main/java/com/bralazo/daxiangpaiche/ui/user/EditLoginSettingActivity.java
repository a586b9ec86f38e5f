/*
 * Second step of changing the login password: the user types the new password twice and confirms.
 * The confirm click checks that the first entry is non-empty and that both trimmed entries match.
 * settingPassword then posts only the password to the edit-password endpoint. Code 200 shows a
 * success message and calls finishSettingLogin. Other codes show the server's msg, and a 401 also
 * clears the token and opens LoginActivity.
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

//修改登录密码
//第二步设置登录密码
public class EditLoginSettingActivity extends BaseTitleActivity {
    EditText firstEdit;
    EditText secondEdit;
    Button confrimButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_setting_login_password);
        initView();
    }

    private void initView(){
        firstEdit=findViewById(R.id.first_password_edit);
        secondEdit=findViewById(R.id.second_password_edit);
        confrimButton=findViewById(R.id.confrim_button);
        // This is the only view given the listener, so the switch below handles just this button's
        // id.
        confrimButton.setOnClickListener(getUnDoubleClickListener());
    }

    @Override
    public UnDoubleClickListenerEx getUnDoubleClickListener() {
        return new UnDoubleClickListenerEx() {
            @Override
            public void onUnDoubleClick(View v) {
                switch (v.getId()) {

                    case R.id.confrim_button:
                        // Both entries are trimmed, so leading and trailing spaces are dropped
                        // before comparing and sending.
                        String password2 = firstEdit.getText().toString().trim();
                        String password3 = secondEdit.getText().toString().trim();
                        // Only the first entry is checked for emptiness. If it is non-empty and
                        // equal to the second, the second is non-empty too.
                        if(StringFormatUtil.isStringEmpty(password2)){
                            showMessage("请输入新密码");
                            return;
                        }
                        // The comparison is exact and case-sensitive, so "abc" against "ABC" is
                        // rejected here.
                        if(!password2.equals(password3)){
                            showMessage("两次输入的登录密码不一致");
                            return;
                        }
                        //请求第二步修改密码接口
                        settingPassword(password3);
                        break;
                }
            }
        };
    }

    //修改密码
    private void settingPassword(String password){
        // Shows the loading indicator, which each callback dismisses.
        showLoad();
        JSONObject body=new JSONObject();
        try {
            // The body carries only the new password; the phone and code checked in step one are
            // not sent.
            body.put("password", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpTool.getInstance(getApplicationContext()).post(HttpUrl.EDIT_SETTING_PASSWORD, body.toString(), new HttpTool.onHttpCallBack() {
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
                Log.e("修改登录密码:", content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    String code = jsonObject.optString("code");
                    if (code.equals("200")) {
                        // The success toast comes first, then finishSettingLogin completes the
                        // flow.
                        showMessage("修改登录密码成功");
                        //完成修改登录密码
                        finishSettingLogin();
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
