/*
 * Lists the user's authorised payment bank accounts and lets them add or delete one. onCreate
 * binds the views, attaches BankAdapter to the shared bankBeenList, and loads the accounts with
 * requestAuth. The title's right button toggles the adapter's management mode. The adapter reports
 * the row picked for deletion through onResult, which posts a delete and then reloads the list.
 * Adding goes through AddPayAccountActivity under request code 1703, and an OK result triggers a
 * reload. A 401 reply clears the token and opens the login screen.
 */
package com.bralazo.daxiangpaiche.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bralazo.daxiangpaiche.R;
import com.bralazo.daxiangpaiche.base.BaseTitleActivity;
import com.bralazo.daxiangpaiche.network.HttpTool;
import com.bralazo.daxiangpaiche.network.HttpUrl;
import com.bralazo.daxiangpaiche.ui.login.LoginActivity;
import com.bralazo.daxiangpaiche.ui.user.adapter.BankAdapter;
import com.bralazo.daxiangpaiche.ui.user.been.BankBeen;
import com.bralazo.daxiangpaiche.utils.ToastUtil;
import com.bralazo.daxiangpaiche.utils.UnDoubleClickListenerEx;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayAccountActivity extends BaseTitleActivity implements BankAdapter.OnResultData {

    LinearLayout dataLayout;
    RecyclerView recyclerView;
    Button confrimButton;

    BankAdapter bankAdapter;

    int page = 1;
    int size = 15;
    /**
     * Owned by this activity and handed to the adapter; a reload clears and refills this same
     * instance.
     */
    List<BankBeen> bankBeenList = new ArrayList<>();

    /**
     * Tracks the adapter's management mode, which starts off and is flipped by the title's right
     * button.
     */
    boolean isVisible = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_pay_account);
        initView();
        setData();
        requestAuth(false);
    }

    private void initView(){
        dataLayout = findViewById(R.id.data_layout);
        recyclerView = findViewById(R.id.recycler_view);
        confrimButton = findViewById(R.id.confrim_button);

        confrimButton.setOnClickListener(getUnDoubleClickListener());
    }

    private void setData(){
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        bankAdapter = new BankAdapter(this);
        // The adapter calls back into onResult with the row to delete, which leads to deleteAuth.
        bankAdapter.setOnResult(this::onResult);
        bankAdapter.setData(bankBeenList);
        recyclerView.setAdapter(bankAdapter);
    }

    /**
     * ismore false replaces the list and true appends to it; every caller in this file passes
     * false. The request body is an empty JSON object.
     */
    public void requestAuth(boolean ismore){
        JSONObject jsonObject = new JSONObject();
        HttpTool.getInstance(getApplicationContext()).post(HttpUrl.REQUEST_BANK, jsonObject.toString(), new HttpTool.onHttpCallBack() {
            @Override
            public void onFailure(IOException exception, boolean isInterNet) {
                if(isInterNet){
                    ToastUtil.getInstance().showToast(getApplicationContext(),"网络异常,请稍后再试");
                }
            }

            @Override
            public void onSuccess(String result) {
                Log.e("授权人查询:",result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.optString("code");
                    if(code.equals("200")){
                        if(!jsonObject.isNull("data")){
                            // The list is cleared only after a 200 reply with non-null data, so a
                            // failed request keeps the accounts already shown.
                            if(!ismore){
                                bankBeenList.clear();
                            }
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                BankBeen bankBeen = new BankBeen();
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                bankBeen.id = jsonObject1.getString("id");
                                bankBeen.userId = jsonObject1.getString("userId");
                                bankBeen.bankNumber = jsonObject1.getString("bankNumber");
                                bankBeen.bank = jsonObject1.getString("bank");
                                bankBeen.branch = jsonObject1.getString("branch");
                                bankBeen.name = jsonObject1.getString("name");
                                bankBeenList.add(bankBeen);
                            }
                            // dataLayout is the empty-state view, shown only when the parsed list
                            // is empty.
                            if(bankBeenList.size()>0){
                                dataLayout.setVisibility(View.GONE);
                            }else{
                                dataLayout.setVisibility(View.VISIBLE);
                            }
                            bankAdapter.setData(bankBeenList);
                            bankAdapter.notifyDataSetChanged();
                        }
                    }else {
                        String msg = jsonObject.optString("msg");
                        ToastUtil.getInstance().showToast(getApplicationContext(),msg);
                        // For 401 the message toast is shown first, then the token is cleared and
                        // login is started; this activity stays open.
                        if(code.equals("401")){
                            HttpTool.clearToken();
                            startActivity(new Intent(getApplicationContext(),LoginActivity.class));
                        }
                    }
                } catch (JSONException e) {
                    // An exception while reading an item leaves the items parsed so far in
                    // bankBeenList, but the adapter is not notified from here.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The id is sent as a JSON number, so bankBeen.id must be a decimal integer string; otherwise
     * Integer.valueOf throws NumberFormatException, which this catch does not handle.
     */
    public void deleteAuth(BankBeen bankBeen){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id",Integer.valueOf(bankBeen.id));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpTool.getInstance(getApplicationContext()).post(HttpUrl.DELETE_BANK, jsonObject.toString(), new HttpTool.onHttpCallBack() {
            @Override
            public void onFailure(IOException exception, boolean isInterNet) {
                if(isInterNet){
                    ToastUtil.getInstance().showToast(getApplicationContext(),"网络异常,请稍后再试");
                }
            }

            @Override
            public void onSuccess(String result) {
                Log.e("删除银行卡",result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.optString("code");
                    if(code.equals("200")){
                        // After a successful delete, the whole list is fetched again instead of
                        // removing the row locally.
                        requestAuth(false);
                    }else {
                        String msg = jsonObject.optString("msg");
                        ToastUtil.getInstance().showToast(getApplicationContext(),msg);
                        if(code.equals("401")){
                            HttpTool.clearToken();
                            startActivity(new Intent(getApplicationContext(),LoginActivity.class));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK){
            switch (requestCode){
                // 1703 matches the request code used to open AddPayAccountActivity, so a confirmed
                // add reloads the list.
                case 1703:
                    requestAuth(false);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public UnDoubleClickListenerEx getUnDoubleClickListener() {
        return new UnDoubleClickListenerEx() {
            @Override
            public void onUnDoubleClick(View v) {
                if(v.getId()==R.id.confrim_button){
                    Intent intent = new Intent(PayAccountActivity.this, AddPayAccountActivity.class);
                    startActivityForResult(intent,1703);
                }
            }
        };
    }

    @Override
    public void onClickLeft() {
        finish();
    }

    @Override
    public void onClickRight() {
        super.onClickRight();
        // Each tap flips the flag and passes the new value to the adapter, switching the rows in
        // and out of management mode.
        if(isVisible){
            isVisible = false;
            bankAdapter.setVisible(isVisible);
        }else{
            isVisible = true;
            bankAdapter.setVisible(isVisible);
        }
    }

    @Override
    public void initTitle() {
        setTitleMiddle("付款账户授权");
        setDefaultBack();
        setTitleRight("管理");
    }

    @Override
    public void onResult(BankBeen bankBeen) {
        deleteAuth(bankBeen);
    }

}
