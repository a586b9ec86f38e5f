/*
 * Shows a paged, refreshable list of authorised persons and lets the user add or delete entries.
 * requestAuth fetches one page from HttpUrl.REQUEST_AUTH and either replaces the shared
 * authBeenList (on refresh) or adds to it (on load-more). AuthAdapter shows that same list. Page
 * numbers are rolled back when a request fails. Deleting goes from the adapter's OnResultData
 * callback through deleteAuth, and both a delete and a successful add in AddAuthActivity (request
 * code 1703) end in a full reload. The right title button switches the adapter's visible mode on
 * and off.
 */
package com.bralazo.daxiangpaiche.ui.user;

import android.annotation.SuppressLint;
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
import com.bralazo.daxiangpaiche.ui.user.adapter.AuthAdapter;
import com.bralazo.daxiangpaiche.ui.user.been.AuthBeen;
import com.bralazo.daxiangpaiche.utils.ToastUtil;
import com.bralazo.daxiangpaiche.utils.UnDoubleClickListenerEx;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AuthActivity extends BaseTitleActivity implements AuthAdapter.OnResultData {

    LinearLayout dataLayout;
    SmartRefreshLayout smartRefreshLayout;
    Button confrimButton;
    RecyclerView recyclerView;
    /**
     * page is the 1-based number of the last page requested; requestAuth moves it forward and puts
     * it back if a request fails.
     */
    int page = 1;
    /**
     * Page size sent with every list request; it is never changed.
     */
    int size = 15;
    AuthAdapter authAdapter;
    /**
     * One list instance shared with the adapter; requestAuth clears it and fills it in place
     * rather than replacing it.
     */
    List<AuthBeen> authBeenList = new ArrayList<>();
    /**
     * Tracks the adapter's visible mode, which onClickRight flips.
     */
    boolean isVisible = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_auth);

        initView();
        // setData must run before the first requestAuth, because the response handler uses
        // authAdapter.
        setData();

        requestAuth(false);
    }

    private void initView() {
        dataLayout = findViewById(R.id.data_layout);
        smartRefreshLayout = findViewById(R.id.xrefresh_view);
        confrimButton = findViewById(R.id.confrim_button);
        recyclerView = findViewById(R.id.recycler_view);

        confrimButton.setOnClickListener(getUnDoubleClickListener());
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.xrefresh_view);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                requestAuth(false);
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                requestAuth(true);
            }
        });
    }

    private void setData() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        authAdapter = new AuthAdapter(this);
        // Routes the adapter's callback to onResult, which hands the chosen entry to deleteAuth.
        authAdapter.setOnResult(this::onResult);
        authAdapter.setData(authBeenList);
        recyclerView.setAdapter(authAdapter);


    }

    public void requestAuth(boolean isLoadMore) {
        // Captures the page before it changes, so a failure can restore it. For example, if page
        // is 2, load-more sets it to 3, and a failed request puts it back to 2.
        final int lastPage = page;
        JSONObject object = new JSONObject();
        try {
            object.put("size", "" + size);
            if (isLoadMore) {
                // With nothing loaded yet, load-more asks for page 1 instead of moving forward
                // from a stale page number.
                if (authBeenList.size() == 0) {
                    page = 1;
                } else {
                    page++;
                }
                object.put("page", "" + page);
            } else {
                // On refresh, page resets to 1, but the list is cleared only after a successful
                // "200" reply with data, so a failed refresh keeps the old items on screen.
                page = 1;
                object.put("page", "" + page);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpTool.getInstance(getApplicationContext()).post(HttpUrl.REQUEST_AUTH, object.toString(), new HttpTool.onHttpCallBack() {
            @Override
            public void onFailure(IOException e, boolean isInterNet) {
                // Both indicators are stopped because the request could have started from either
                // gesture.
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                page = lastPage;
                if (isInterNet)
                    ToastUtil.getInstance().showToast(getApplicationContext(), "网络异常,请稍后再试");
            }

            @SuppressLint("LongLogTag")
            @Override
            public void onSuccess(String content) {
                Log.e("授权人查询:", content);
                try {
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                    JSONObject response = new JSONObject(content);
                    String code = response.optString("code");
                    if (code.equals("200")) {
                        // When data is null, the list, the empty-state view and the no-more-data
                        // flag are all left as they were.
                        if (!response.isNull("data")) {
                            if (!isLoadMore) {
                                authBeenList.clear();
                            }
                            JSONObject jsonObject = response.getJSONObject("data");
                            int totalCount = jsonObject.getInt("totalCount");
                            jsonObject.getInt("pageSize");
                            jsonObject.getInt("totalPage");
                            jsonObject.getInt("currPage");
                            JSONArray jsonArray = jsonObject.getJSONArray("list");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                AuthBeen been = new AuthBeen();
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                // getString throws when a key is missing, which stops parsing in
                                // the catch block below; items added before that point stay in
                                // authBeenList.
                                been.id = jsonObject1.getString("id");
                                been.userId = jsonObject1.getString("userId");
                                been.certifierName = jsonObject1.getString("certifierName");
                                been.certifierCardNo = jsonObject1.getString("certifierCardNo");
                                been.certifierCardPhone = jsonObject1.getString("certifierCardPhone");
                                been.certifierCardFront = jsonObject1.getString("certifierCardFront");
                                been.certifierCardBack = jsonObject1.getString("certifierCardBack");
                                authBeenList.add(been);
                            }
                            // dataLayout is the empty-state view: it is hidden while the list has
                            // items and shown when the reply left it empty.
                            if (authBeenList.size() > 0) {
                                dataLayout.setVisibility(View.GONE);
                            } else {
                                dataLayout.setVisibility(View.VISIBLE);
                            }
                            // The adapter gets the same list back and then notifyDataSetChanged
                            // redraws all rows.
                            authAdapter.setData(authBeenList);
                            authAdapter.notifyDataSetChanged();
                            // Load-more is switched off once the loaded count reaches totalCount.
                            // For example, with totalCount 32 and size 15, pages 1 to 3 give 15,
                            // 30 and then 32 items, and load-more stops.
                            if (totalCount <= authBeenList.size()) {
                                smartRefreshLayout.setNoMoreData(true);
                            } else {
                                smartRefreshLayout.setNoMoreData(false);
                            }
                        }
                    } else {
                        String msg = response.optString("msg");
                        // A non-"200" code also restores the earlier page, so the next load-more
                        // asks for the same page again.
                        page = lastPage;
                        ToastUtil.getInstance().showToast(getApplicationContext(), msg);
                        if (code.equals("401")) {
                            HttpTool.clearToken();
                            startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                        }
                    }
                } catch (JSONException e) {
                    // A parse error stops both indicators but does not restore the page number.
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                    e.printStackTrace();
                }
            }
        });
    }

    public void deleteAuth(AuthBeen authBeen) {
        JSONObject object = new JSONObject();
        try {
            object.put("id", authBeen.id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpTool.getInstance(getApplicationContext()).post(HttpUrl.DELETE_AUTH, object.toString(), new HttpTool.onHttpCallBack() {
            @Override
            public void onFailure(IOException e, boolean isInterNet) {
                if (isInterNet)
                    ToastUtil.getInstance().showToast(getApplicationContext(), "网络异常,请稍后再试");
            }

            @SuppressLint("LongLogTag")
            @Override
            public void onSuccess(String content) {
                Log.e("删除授权人", content);
                try {
                    JSONObject object = new JSONObject(content);
                    String code = object.optString("code");
                    if (code.equals("200")) {
                        // After a delete, the list reloads from page 1 instead of removing the
                        // item on the device, so it matches what the server returns.
                        requestAuth(false);
                    } else {
                        String msg = object.optString("msg");
                        ToastUtil.getInstance().showToast(getApplicationContext(), msg);
                        if (code.equals("401")) {
                            HttpTool.clearToken();
                            startActivity(new Intent(getApplicationContext(), LoginActivity.class));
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
        if (resultCode == RESULT_OK) {
            // 1703 is the request code used when the add button opens AddAuthActivity; only a
            // RESULT_OK return from it triggers a reload.
            if (requestCode == 1703) {
                //刷新
                requestAuth(false);
            }
        }
    }

    @Override
    public UnDoubleClickListenerEx getUnDoubleClickListener() {
        return new UnDoubleClickListenerEx() {
            @Override
            public void onUnDoubleClick(View v) {
                int id = v.getId();
                if (id == R.id.confrim_button) {
                    Intent intent = new Intent(AuthActivity.this, AddAuthActivity.class);
                    startActivityForResult(intent, 1703);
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
        // Each tap flips the flag and passes the new value to the adapter, so the two stay in
        // step.
        if (isVisible) {
            isVisible = false;
            authAdapter.setVisible(false);
        } else {
            isVisible = true;
            authAdapter.setVisible(true);
        }
    }

    @Override
    public void initTitle() {
        setTitleMiddle("授权人");
        setDefaultBack();
        setTitleRight("管理");
    }

    @Override
    public void onResult(AuthBeen authBeen) {
        deleteAuth(authBeen);
    }
}
