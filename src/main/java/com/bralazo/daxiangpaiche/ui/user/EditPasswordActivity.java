/*
 * Shows a menu with two rows, one for the trading password and one for the login password, and on
 * a tap asks the server whether that password has been set. initView wires both rows to listeners
 * from getUnDoubleClickListener, which routes by view id to requestSale or requestLogin. Each
 * request reads the reply's code and data. A data value of 1 opens a dialog leading to the
 * matching setup screen, and any other integer opens the matching edit screen. A 401 code clears
 * the token and opens the login screen.
 */
package com.bralazo.daxiangpaiche.ui.user;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralazo.daxiangpaiche.R;
import com.bralazo.daxiangpaiche.base.BaseTitleActivity;
import com.bralazo.daxiangpaiche.network.HttpTool;
import com.bralazo.daxiangpaiche.network.HttpUrl;
import com.bralazo.daxiangpaiche.ui.login.LoginActivity;
import com.bralazo.daxiangpaiche.utils.ToastUtil;
import com.bralazo.daxiangpaiche.utils.UnDoubleClickListenerEx;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class EditPasswordActivity extends BaseTitleActivity {

    /**
     * Row views found in initView; they are only used there, to attach click listeners.
     */
    RelativeLayout saleLayout;
    RelativeLayout loginLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_password);
        // initView must run after setContentView, because findViewById only finds views in the
        // inflated layout and would return null before it.
        initView();
    }

    private void initView() {
        saleLayout = findViewById(R.id.sale_password_layout);
        loginLayout = findViewById(R.id.login_password_layout);
        // Each row gets its own listener instance, since every call to getUnDoubleClickListener
        // builds a new one.
        saleLayout.setOnClickListener(getUnDoubleClickListener());
        loginLayout.setOnClickListener(getUnDoubleClickListener());
    }

    @Override
    public UnDoubleClickListenerEx getUnDoubleClickListener() {
        return new UnDoubleClickListenerEx() {
            @Override
            public void onUnDoubleClick(View view) {
                switch (view.getId()) {
                    case R.id.login_password_layout:
                        requestLogin();
                        break;
                    case R.id.sale_password_layout:
                        requestSale();
                        break;
                }
            }
        };
    }

    /**
     * Queries SELECT_SALE and picks the next screen from the reply; nothing follows the call, so
     * all navigation happens inside the callback.
     */
    public void requestSale() {
        StringBuilder stringBuilder = new StringBuilder();
        HttpTool.getInstance(getApplicationContext())
                .get(HttpUrl.SELECT_SALE, stringBuilder, new HttpTool.onHttpCallBack() {
                    @Override
                    public void onFailure(IOException err, boolean isInterNet) {
                        // A failure shows the network toast only when isInterNet is true; other
                        // failures end silently.
                        if (isInterNet) {
                            ToastUtil.getInstance().showToast(getApplicationContext(), "网络异常,请稍后再试");
                        }
                    }

                    @Override
                    public void onSuccess(String strJson) {
                        Log.e("查询交易密码:", strJson);
                        try {
                            JSONObject jsonObject = new JSONObject(strJson);
                            String code = jsonObject.optString("code");
                            // Only the string "200" counts as success; optString yields an empty
                            // string when code is missing, which takes the else branch.
                            if (code.equals("200")) {
                                // A null or missing data field leaves the screen unchanged, with
                                // no message.
                                if (!jsonObject.isNull("data")) {
                                    // getInt throws JSONException when data is not numeric, which
                                    // lands in the catch below and only prints the stack trace.
                                    int aa = jsonObject.getInt("data");
                                    // Example: a reply of {"code":"200","data":1} opens the setup
                                    // dialog, while data 0 or 2 opens EditSalePassWordActivity.
                                    if (aa == 1) {
                                        buildDialog("您还没有设置交易密码，请先去设置交易密码");
                                    } else {
                                        Intent intent = new Intent(EditPasswordActivity.this, EditSalePassWordActivity.class);
                                        startActivity(intent);

                                    }
                                }
                            } else {
                                // Every non-200 code shows the server's msg; 401 additionally
                                // clears the stored token and opens LoginActivity.
                                String msg = jsonObject.optString("msg");
                                ToastUtil.getInstance().showToast(getApplicationContext(), msg);
                                if (code.equals("401")) {
                                    HttpTool.clearToken();
                                    Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                    startActivity(intent);
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    /**
     * Builds a two-button prompt on the dialog_common_data layout: cancel only closes it, and
     * confirm opens SettingSaleActivity and then closes it.
     */
    private void buildDialog(String str) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialog);
        View view = View.inflate(this, R.layout.dialog_common_data, null);//获取自定义布局
        builder.setView(view);
        // With cancelable set to false the back key cannot close the dialog, so one of the two
        // buttons has to be used.
        builder.setCancelable(false);
        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);//设置点击屏幕其他地方不会消失
        dialog.show();
        // The child views are looked up on the inflated dialog view, not on the activity, because
        // they belong to the dialog's layout.
        TextView textView = view.findViewById(R.id.content_text);
        Button cancel = view.findViewById(R.id.cancle_button);
        Button confrim = view.findViewById(R.id.confrim_button);
        cancel.setText("取消");
        confrim.setText("确定");
        textView.setText(str);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        confrim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EditPasswordActivity.this, SettingSaleActivity.class);
                startActivity(intent);
                dialog.dismiss();
            }
        });
    }


    /**
     * Same flow as requestSale but against SELECT_LOGIN: data 1 leads to buildLoginDialog, and any
     * other integer opens EditLoginPassWordActivity.
     */
    public void requestLogin() {
        StringBuilder stringBuilder = new StringBuilder();
        HttpTool.getInstance(getApplicationContext())
                .get(HttpUrl.SELECT_LOGIN, stringBuilder, new HttpTool.onHttpCallBack() {
                    @Override
                    public void onFailure(IOException err, boolean isInterNet) {
                        if (isInterNet) {
                            ToastUtil.getInstance().showToast(getApplicationContext(), "网络异常,请稍后再试");
                        }
                    }

                    @Override
                    public void onSuccess(String strJson) {
                        Log.e("查询交易密码:", strJson);
                        try {
                            JSONObject jsonObject = new JSONObject(strJson);
                            String code = jsonObject.optString("code");
                            if (code.equals("200")) {
                                if (!jsonObject.isNull("data")) {
                                    int aa = jsonObject.getInt("data");
                                    if (aa == 1) {
                                        buildLoginDialog("您还没有设置登录密码，请先去设置登录密码");
                                    } else {
                                        Intent intent = new Intent(EditPasswordActivity.this, EditLoginPassWordActivity.class);
                                        startActivity(intent);

                                    }
                                }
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
                            e.printStackTrace();
                        }
                    }
                });
    }


    /**
     * Twin of buildDialog whose confirm button opens SettingLoginActivity instead of the
     * trading-password setup screen.
     */
    private void buildLoginDialog(String str) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialog);
        View view = View.inflate(this, R.layout.dialog_common_data, null);//获取自定义布局
        builder.setView(view);
        builder.setCancelable(false);
        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);//设置点击屏幕其他地方不会消失
        dialog.show();
        TextView textView = view.findViewById(R.id.content_text);
        Button cancel = view.findViewById(R.id.cancle_button);
        Button confrim = view.findViewById(R.id.confrim_button);
        cancel.setText("取消");
        confrim.setText("确定");
        textView.setText(str);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        confrim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EditPasswordActivity.this, SettingLoginActivity.class);
                startActivity(intent);
                dialog.dismiss();
            }
        });
    }


    @Override
    public void onClickLeft() {
        // The back arrow closes only this screen.
        finish();
    }

    @Override
    public void onClickRight() {
        super.onClickRight();
    }

    @Override
    public void initTitle() {
        setTitleMiddle("修改密码");
        setDefaultBack();
        setTitleRight("");
    }
}
