/*
 * Lets the user set a transaction password: the confirm button's handler checks the two entries
 * and, only if they pass, settingPassword posts the value to the server and reacts to the reply. A
 * loading indicator is shown before the request and hidden in each callback. A "200" code closes
 * the screen; any other code shows the server's msg, and a "401" code also clears the stored token
 * and opens the login screen.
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

public class SettingSaleActivity extends BaseTitleActivity {

    EditText firstEdit,secondEdit;
    Button confrimButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_sale_password);
        initView();
    }

    private void initView(){
        firstEdit = findViewById(R.id.first_password_edit);
        secondEdit = findViewById(R.id.second_password_edit);
        confrimButton = findViewById(R.id.confrim_button);
        // The listener comes from getUnDoubleClickListener below, so taps on the button are
        // handled in its onUnDoubleClick.
        confrimButton.setOnClickListener(getUnDoubleClickListener());
    }

    @Override
    public UnDoubleClickListenerEx getUnDoubleClickListener() {
        return new UnDoubleClickListenerEx() {
            @Override
            public void onUnDoubleClick(View v) {
                if (v.getId() == R.id.confrim_button){
                    String one = firstEdit.getText().toString().trim();
                    String second = secondEdit.getText().toString().trim();
                    // The checks run in order and stop at the first failure: empty first entry,
                    // then length, then match. Only the length is tested, so "abcdef" passes and
                    // the 5-character "12345" is rejected. The second entry is not checked on its
                    // own; the equality test covers it.
                    if (StringFormatUtil.isStringEmpty(one)){
                        showMessage("请输入交易密码");
                        return;
                    }
                    if (one.length() < 6){
                        showMessage("请输入6位数字交易密码");
                        return;
                    }
                    if (!one.equals(second)){
                        showMessage("两次输入的交易密码不一致");
                        return;
                    }
                    // Both entries are equal at this point, so sending second is the same as
                    // sending one.
                    settingPassword(second);
                }
            }
        };
    }

    private void settingPassword(String password){
        showLoad();
        JSONObject object = new JSONObject();
        try {
            object.put("password", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpTool.getInstance(getApplicationContext()).post(HttpUrl.SETTING_SALE_PASSWORD, object.toString(), new HttpTool.onHttpCallBack() {
            @Override
            public void onFailure(@org.jetbrains.annotations.NotNull IOException e, boolean isInterNet) {
                dismissLoad();
                // When isInterNet is false, the only visible result of the failure is that the
                // loader is hidden.
                if (isInterNet) {
                    ToastUtil.getInstance().showToast(getApplicationContext(), "网络异常,请稍后再试");
                }
            }

            @Override
            public void onSuccess(String content) {
                dismissLoad();
                Log.e("设置交易密码:", content);
                try {
                    JSONObject object = new JSONObject(content);
                    String code = object.optString("code");
                    // A reply with no code, or with any value other than "200", takes the else
                    // branch and toasts the server's msg.
                    if (code.equals("200")){
                        showMessage("设置交易密码成功");
                        finish();
                    }else {
                        String msg = object.optString("msg");
                        ToastUtil.getInstance().showToast(getApplicationContext(),msg);
                        // After a 401 the login screen is started on top of this one; this
                        // activity is not finished here.
                        if (code.equals("401")){
                            HttpTool.clearToken();
                            startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                        }
                    }
                } catch (JSONException e) {
                    dismissLoad();
                    e.printStackTrace();
                    ToastUtil.getInstance().showToast(getApplicationContext(), "网络异常,请稍后再试");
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
        setTitleMiddle("设置交易密码");
        setDefaultBack();
        setTitleRight("");
    }
}
