/*
 * Shows the signed-in user's contracts as a paged list. The user can pull to refresh it or push to
 * load more. onCreate builds the views, binds one ContractAdapter to contractBeenList, then
 * fetches the first page. Both gestures call requestContract, which posts page and size to the
 * contract endpoint. The response either replaces the shared list (refresh) or extends it (load
 * more); then the adapter is notified, the empty-state layout is toggled and the no-more-data flag
 * is set from totalCount. Failed or rejected requests roll page back, so paging stays in step with
 * what was loaded.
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
import com.bralazo.daxiangpaiche.ui.user.adapter.ContractAdapter;
import com.bralazo.daxiangpaiche.ui.user.been.ContractBeen;
import com.bralazo.daxiangpaiche.utils.ToastUtil;
import com.bralazo.daxiangpaiche.view.SpacesItemDecoration;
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

//合同管理
public class ContractActivity extends BaseTitleActivity {

    /**
     * Every callback of requestContract ends both loading animations on this layout, including
     * when parsing fails.
     */
    SmartRefreshLayout smartRefreshLayout;
    RecyclerView recyclerView;
    /**
     * Shown only when a successful response leaves the list empty; hidden once at least one item
     * is present.
     */
    LinearLayout dataLayout;

    /**
     * 1-based index of the last page requested; the callbacks rewind it to its earlier value when
     * a request fails or is rejected.
     */
    int page=1;
    /**
     * Page size sent with every request. For example, with 15 and page at 2, load more asks for
     * page 3.
     */
    int size =15;

    /**
     * The list instance shared with the adapter is never replaced: a successful refresh clears it
     * and a load more appends to it.
     */
    List<ContractBeen> contractBeenList=new ArrayList<>();

    ContractAdapter contractAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contract);
        // initView must run before setData and the first request, because both use the views it
        // looks up.
        initView();
        setData();
        // The first page is fetched as a refresh, so page resets to 1 and the list is cleared on
        // success.
        requestContract(false);
    }

    private void initView(){
        smartRefreshLayout=findViewById(R.id.xrefresh_view);
        recyclerView=findViewById(R.id.recycler_view);
        dataLayout=findViewById(R.id.data_layout);

        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                requestContract(false);
            }
        });

        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                requestContract(true);
            }
        });
    }

    private void setData(){
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.addItemDecoration(new SpacesItemDecoration(10));
        contractAdapter = new ContractAdapter(this);
        // The adapter is handed the activity's own list, so later adds and clears appear once
        // notifyDataSetChanged runs.
        contractAdapter.setData(contractBeenList);
        recyclerView.setAdapter(contractAdapter);

    }

    /**
     * isLoadMore chooses between appending the next page and reloading from page 1. Example: with
     * 15 items loaded and page at 1, load more sends page 2; with an empty list it sends page 1
     * again. The call is asynchronous, and the list and views change only in the callback.
     */
    public void requestContract(boolean isLoadMore){
        // Captured before page changes, so the callbacks can roll back to it.
        final int lastPage = page;
        JSONObject body=new JSONObject();
        try {
            // Both size and page are sent as strings, e.g. "15" and "2".
            body.put("size", ""+size);
            if(isLoadMore){
                //上拉加载
                if(contractBeenList.size()==0){
                    page=1;
                }else{
                    page++;
                }
                body.put("page", ""+page);
            }else{
                //下拉刷新
                page=1;
                body.put("page", ""+page);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpTool.getInstance(getApplicationContext()).post(HttpUrl.REQUEST_CONTRACT, body.toString(), new HttpTool.onHttpCallBack() {
            @Override
            public void onFailure(IOException e, boolean isInterNet) {
                // Both finish calls run because the same callback serves refresh and load more.
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                // Restores the page from before this request, so the next load-more asks again for
                // the page that failed.
                page = lastPage;
                // A toast is shown only when isInterNet is true; otherwise the failure is silent
                // apart from the page rollback.
                if(isInterNet){
                    ToastUtil.getInstance().showToast(getApplicationContext(),"网络异常,请稍后再试");
                }
            }

            @Override
            public void onSuccess(String content) {
                Log.e("合同查询:", content);
                try {
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();

                    JSONObject jsonObject = new JSONObject(content);
                    String code = jsonObject.optString("code");
                    if (code.equals("200")) {
                        // A null or absent data field leaves the list, the adapter and the
                        // no-more-data flag untouched.
                        if(!jsonObject.isNull("data")){
                            // Clearing happens only after a good response, so a failed refresh
                            // keeps the old rows on screen.
                            if(!isLoadMore){
                                //下拉刷新
                                contractBeenList.clear();
                            }
                            JSONObject jsonObject1=jsonObject.getJSONObject("data");
                            int totalCount=jsonObject1.getInt("totalCount");
                            // These three values are not stored. The calls only require the fields
                            // to be present as numbers; otherwise the JSONException skips the rest
                            // of the parsing.
                            jsonObject1.getInt("pageSize");
                            jsonObject1.getInt("totalPage");
                            jsonObject1.getInt("currPage");

                            JSONArray jsonArray1=jsonObject1.getJSONArray("list");
                            for(int i=0;i<jsonArray1.length();i++){
                                /**
                                 * carModels:车型名称
                                 * contractTime:合同签订日期
                                 * contract:合同照片
                                 * */
                                ContractBeen contractBeen=new ContractBeen();
                                JSONObject jsonObject2=jsonArray1.getJSONObject(i);
                                // getString throws if carModels or contractTime is missing, which
                                // stops parsing at this item; rows added before it stay in the
                                // list.
                                contractBeen.carModels=jsonObject2.getString("carModels");
                                contractBeen.contractTime=jsonObject2.getString("contractTime");

                                //合同图片
                                JSONArray jsonArray2=jsonObject2.getJSONArray("contract");
                                // Copies the contract picture entries into a String[] of the same
                                // length. A three-element array gives pictureData of length 3, and
                                // an empty array gives an empty one.
                                String[] contactArrays = new String[jsonArray2.length()];
                                for (int m =0;m<jsonArray2.length();m++){
                                    String s_l = jsonArray2.getString(m);
                                    contactArrays[m]=s_l;
                                }
                                contractBeen.pictureData=contactArrays;
                                contractBeenList.add(contractBeen);
                            }

                            // The adapter is notified in both branches, so a refresh that empties
                            // the list also clears the rows on screen.
                            if(contractBeenList.size()>0){
                                contractAdapter.setData(contractBeenList);
                                contractAdapter.notifyDataSetChanged();
                                dataLayout.setVisibility(View.GONE);
                            }else{
                                contractAdapter.notifyDataSetChanged();
                                dataLayout.setVisibility(View.VISIBLE);
                            }

                            //判断是否加载完成
                            if(contractBeenList.size()>=totalCount){
                                // Compares the number of items loaded so far with the server's
                                // totalCount. With 30 of 30 loaded, load more is disabled; with 15
                                // of 30, it is enabled again.
                                smartRefreshLayout.setNoMoreData(true);
                            }else{
                                smartRefreshLayout.setNoMoreData(false);
                            }
                        }
                        //用户TOKEN失效
                    } else {
                        // A non-200 code rolls page back as a network failure does. A 401 also
                        // clears the stored token and opens LoginActivity, leaving this screen
                        // open underneath.
                        page = lastPage;
                        String message=jsonObject.optString("msg");
                        ToastUtil.getInstance().showToast(getApplicationContext(),message);
                        if(code.equals("401")){
                            HttpTool.clearToken();
                            Intent intent =new Intent(getApplicationContext(), LoginActivity.class);
                            startActivity(intent);
                        }
                    }
                } catch (JSONException e) {
                    // A parse error ends the loading indicators but keeps page at its new value.
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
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
        setTitleMiddle("合同管理");
        setDefaultBack();
        setTitleRight("");
    }
}
