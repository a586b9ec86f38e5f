/*
 * Shows the user's transaction history as a paged list grouped by date. Pull-to-refresh reloads
 * page 1 and load-more fetches the next page. requestTransactiion does all loading: it picks the
 * page, posts it with a fixed size, and on success turns each date in the reply into two entries
 * of transactinTimeBeenList, which the adapter displays with a StickyItemDecoration. The page
 * counter moves before the request and is restored from a saved copy when the request fails, the
 * reply code is not "200", or parsing throws. After each successful load, the refresh layout's
 * no-more-data flag is set from totalCount.
 */
package com.bralazo.daxiangpaiche.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bralazo.daxiangpaiche.R;
import com.bralazo.daxiangpaiche.base.BaseTitleActivity;
import com.bralazo.daxiangpaiche.network.HttpTool;
import com.bralazo.daxiangpaiche.network.HttpUrl;
import com.bralazo.daxiangpaiche.ui.login.LoginActivity;
import com.bralazo.daxiangpaiche.ui.user.adapter.TransactionTimeAdapter;
import com.bralazo.daxiangpaiche.ui.user.been.TransactinBeen;
import com.bralazo.daxiangpaiche.ui.user.been.TransactinTimeBeen;
import com.bralazo.daxiangpaiche.utils.ToastUtil;
import com.bralazo.daxiangpaiche.view.sticky.StickyItemDecoration;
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

public class TransactionActivity extends BaseTitleActivity {

    SmartRefreshLayout smartRefreshLayout;
    RecyclerView recyclerView;
    LinearLayout dataLayout;
    TransactionTimeAdapter transactionTimeAdapter;

    /**
     * page is the 1-based page last requested. size is sent as the string "15" in every request.
     */
    int page = 1;
    int size = 15;
    /**
     * The list is handed to the adapter by setData and filled in place, then the adapter is
     * notified. Its entries alternate: a date header, then that date's detail row.
     */
    List<TransactinTimeBeen> transactinTimeBeenList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction);
        initView();
        setData();
        // The first load works like a refresh: it requests page 1 and clears the list when the
        // reply arrives.
        requestTransactiion(false);
    }

    private void initView() {
        smartRefreshLayout = findViewById(R.id.xrefresh_view);
        recyclerView = findViewById(R.id.recycler_view);
        dataLayout = findViewById(R.id.data_layout);
        smartRefreshLayout = findViewById(R.id.xrefresh_view);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                requestTransactiion(false);
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                requestTransactiion(true);
            }
        });
    }

    private void setData() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new StickyItemDecoration());
        transactionTimeAdapter = new TransactionTimeAdapter(this);
        transactionTimeAdapter.setData(transactinTimeBeenList);
        recyclerView.setAdapter(transactionTimeAdapter);
    }

    public void requestTransactiion(boolean isLoadMore){
        // The page is saved before it changes so every failure path in the callbacks can roll it
        // back. For example, with page 2 a load-more sets page to 3, and a failure restores 2.
        final int lastPage = page;
        JSONObject object = new JSONObject();
        try {
            object.put("size",""+size);
            if (isLoadMore){
                // A load-more on an empty list starts again from page 1 instead of moving on to 2.
                // This happens, for example, after a first load that returned nothing.
                if (transactinTimeBeenList.size() == 0){
                    page = 1;
                }else {
                    page++;
                }
                object.put("page",""+page);
            }else {
                // A refresh always restarts at page 1. The list is cleared only when a good reply
                // arrives, so the old rows stay visible until then.
                page = 1;
                object.put("page",""+page);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpTool.getInstance(getApplicationContext()).post(HttpUrl.REQUEST_TARNSACTION, object.toString(), new HttpTool.onHttpCallBack() {
            @Override
            public void onFailure(@org.jetbrains.annotations.NotNull IOException e, boolean isInterNet) {
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                // Restores the page from before this request, so the next load-more asks again for
                // the page that failed.
                page = lastPage;
                if (isInterNet) {
                    ToastUtil.getInstance().showToast(getApplicationContext(), "网络异常,请稍后再试");
                }
            }

            @Override
            public void onSuccess(String content) {
                Log.e("交易记录查询:", content);
                try {
                    // Both indicators are finished whether the request came from a refresh or a
                    // load-more.
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                    JSONObject response = new JSONObject(content);
                    String code = response.optString("code");
                    if (code.equals("200")){
                        // A "200" reply with null data changes nothing here: the list is not
                        // cleared, page keeps its new value and the no-more-data flag is left as
                        // it was.
                        if (!response.isNull("data")){
                            // Clearing happens only here, after a good reply, so a failed refresh
                            // keeps the rows already shown.
                            if (!isLoadMore) {
                                transactinTimeBeenList.clear();
                            }
                            JSONObject data =   response.getJSONObject("data");
                            int totalCount = data.getInt("totalCount");
                            data.getInt("pageSize");
                            data.getInt("totalPage");
                            data.getInt("currPage");
                            JSONArray list = data.getJSONArray("list");
                            for (int i = 0;i < list.length();i++){
                                // each date becomes a header row (viewType 0) followed by a row with its records (viewType 1)
                                TransactinTimeBeen timeBeen = new TransactinTimeBeen();
                                JSONObject item =  list.getJSONObject(i);
                                // getString throws JSONException when a key is missing, which
                                // sends the whole reply to the catch and rolls the page back.
                                // Dates added earlier in this loop stay in the list.
                                timeBeen.time =  item.getString("time");
                                timeBeen.viewType = 0;

                                TransactinTimeBeen detail = new TransactinTimeBeen();
                                detail.viewType = 1;
                                JSONArray value =  item.getJSONArray("value");
                                for (int j = 0; j < value.length();j++){
                                    TransactinBeen transactinBeen = new TransactinBeen();
                                    JSONObject valu =   value.getJSONObject(j);
                                    transactinBeen.status =  valu.getString("status");
                                    transactinBeen.price =  valu.getString("price");
                                    transactinBeen.createTime =  valu.getString("createTime");
                                    transactinBeen.transactionType =  valu.getString("transactionType");
                                    transactinBeen.dateTime =  valu.getString("dateTime");
                                    transactinBeen.payType =  valu.getString("payType");
                                    detail.transactinBeenList.add(transactinBeen);
                                }
                                // The pair is added even when value is empty, so a date with no
                                // records still gets a header and an empty detail row.
                                transactinTimeBeenList.add(timeBeen);
                                transactinTimeBeenList.add(detail);
                            }

                            // dataLayout is shown only when the list is still empty after this
                            // reply, and hidden otherwise.
                            if (transactinTimeBeenList.size() > 0) {
                                transactionTimeAdapter.setData(transactinTimeBeenList);
                                transactionTimeAdapter.notifyDataSetChanged();
                                dataLayout.setVisibility(View.GONE);
                            }else {
                                dataLayout.setVisibility(View.VISIBLE);
                            }
                            // Compares totalCount with the number of dates accumulated so far
                            // (two entries per date). For example, totalCount 15 with 15 dates
                            // loaded stops further load-more.
                            if (transactinTimeBeenList.size() / 2 >= totalCount){
                                smartRefreshLayout.setNoMoreData(true);
                            }else {
                                smartRefreshLayout.setNoMoreData(false);
                            }
                        }

                    }else {
                        // A non-200 code rolls the page back just as a network failure does, so
                        // the next load-more asks for the same page again.
                        page = lastPage;
                        String msg = response.optString("msg");
                        ToastUtil.getInstance().showToast(getApplicationContext(), msg);
                        if (code.equals("401")) {
                            HttpTool.clearToken();
                            startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                        }

                    }
                } catch (JSONException e) {
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                    page = lastPage;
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
        setTitleMiddle("交易记录");
        setDefaultBack();
        setTitleRight("");
    }
}
