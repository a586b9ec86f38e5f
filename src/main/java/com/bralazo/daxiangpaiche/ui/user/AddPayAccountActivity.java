/*
 * Lets the user enter a bank account (holder name, card number, bank and branch) and saves it to
 * the server. The add button checks the four trimmed fields in order and posts them as one JSON
 * object to HttpUrl.ADD_BANK. When the reply's code is "200", the screen returns RESULT_OK to its
 * caller and closes. Any other code shows the server's msg, and code "401" also clears the stored
 * token and opens LoginActivity.
 */
package com.bralazo.daxiangpaiche.ui.user;

import android.annotation.SuppressLint;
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

public class AddPayAccountActivity extends BaseTitleActivity {

    /**
     * Input fields and the add button, bound in initView; the click handler reads them when it
     * builds the request.
     */
    EditText nameEdit;
    EditText carEdit;
    EditText bankEdit;
    EditText branchEdit;
    Button addButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_account);

        initView();
    }

    private void initView() {
        nameEdit = findViewById(R.id.name_edit);
        carEdit = findViewById(R.id.car_edit);
        bankEdit = findViewById(R.id.bank_edit);
        branchEdit = findViewById(R.id.branch_edit);
        addButton = findViewById(R.id.add_button);

        // The listener comes from getUnDoubleClickListener below, so only the add button's id
        // leads to a save.
        addButton.setOnClickListener(getUnDoubleClickListener());
    }

    @Override
    public UnDoubleClickListenerEx getUnDoubleClickListener() {
        return new UnDoubleClickListenerEx() {
            @Override
            public void onUnDoubleClick(View v) {
                int id = v.getId();
                if (id == R.id.add_button) {
                    // Values are trimmed first, so input made only of spaces goes into the
                    // emptiness checks with its spaces removed.
                    String name = nameEdit.getText().toString().trim();
                    String car = carEdit.getText().toString().trim();
                    String bank = bankEdit.getText().toString().trim();
                    String branch = branchEdit.getText().toString().trim();
                    // Checks run in field order and return on the first empty one, so the user
                    // sees one prompt at a time and no request is sent until all four are filled.
                    if (StringFormatUtil.isStringEmpty(name)) {
                        showMessage("请输入开户姓名");
                        return;
                    }
                    if (StringFormatUtil.isStringEmpty(car)) {
                        showMessage("请输入银行卡号");
                        return;
                    }
                    if (StringFormatUtil.isStringEmpty(bank)) {
                        showMessage("请输入开户行名称");
                        return;
                    }
                    if (StringFormatUtil.isStringEmpty(branch)) {
                        showMessage("请输入支行名称");
                        return;
                    }
                    addBank(name, car, bank, branch);
                }
            }
        };
    }

    public void addBank(String name, String car, String bank, String branch) {
        // The card number typed into carEdit is sent under the key "bankNumber"; the other three
        // keys match their fields.
        JSONObject object = new JSONObject();
        try {
            object.put("name", name);
            object.put("bankNumber", car);
            object.put("bank", bank);
            object.put("branch", branch);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpTool.getInstance(getApplicationContext()).post(HttpUrl.ADD_BANK, object.toString(), new HttpTool.onHttpCallBack() {
            @Override
            public void onFailure(IOException e, boolean isInterNet) {
                // The toast appears only when isInterNet is true; any other failure ends with no
                // message to the user.
                if (isInterNet)
                    ToastUtil.getInstance().showToast(getApplicationContext(), "网络异常,请稍后再试");
            }

            @SuppressLint("LongLogTag")
            @Override
            public void onSuccess(String content) {
                Log.e("添加银行卡", content);
                try {
                    JSONObject object = new JSONObject(content);
                    String code = object.optString("code");
                    // optString returns "" for a missing code, so a reply without one falls into
                    // the else branch.
                    if (code.equals("200")) {
                        // An empty result Intent is enough, because the caller only checks for
                        // RESULT_OK.
                        Intent intent = new Intent();
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        String msg = object.optString("msg");
                        ToastUtil.getInstance().showToast(getApplicationContext(), msg);
                        // The server's msg is shown first, and then the token is cleared and login
                        // opens; this screen itself is not finished.
                        if (code.equals("401")) {
                            HttpTool.clearToken();
                            startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                        }
                    }
                } catch (JSONException e) {
                    // A reply that is not valid JSON is only printed, and the screen stays open
                    // with no message.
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
        setTitleMiddle("添加付款账户");
        setDefaultBack();
        // An empty right title leaves the right-hand title action without text; onClickRight only
        // calls the base method.
        setTitleRight("");
    }
}
