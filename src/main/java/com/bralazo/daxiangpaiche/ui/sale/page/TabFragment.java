/*
 * Shows one tab of cars filtered by review status, with pull-to-refresh and paged load-more.
 * lazyLoad binds the views, shares carListBeenList with the adapter, picks orderStatus from the
 * title argument and sends the first request; the refresh and load-more listeners then call
 * requestCar with false or true. requestCar builds a JSON body from orderStatus, size and page and
 * posts it. A "200" reply replaces or extends the list and sets the empty view and no-more-data
 * state. Any other code rolls page back, may show the message once, clears the list and tells the
 * OnResultTab listener.
 */
package com.bralazo.daxiangpaiche.ui.sale.page;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bralazo.daxiangpaiche.R;
import com.bralazo.daxiangpaiche.network.HttpTool;
import com.bralazo.daxiangpaiche.network.HttpUrl;
import com.bralazo.daxiangpaiche.ui.login.LoginActivity;
import com.bralazo.daxiangpaiche.ui.sale.adapter.CarListAdapter;
import com.bralazo.daxiangpaiche.ui.sale.been.CarListBeen;
import com.bralazo.daxiangpaiche.utils.ToastUtil;
import com.bralazo.daxiangpaiche.view.LazyLoadFragment;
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

public class TabFragment extends LazyLoadFragment implements View.OnClickListener {

    @Override
    protected int setContentView() {
        // The list, the refresh layout and the empty-state view that lazyLoad looks up all come
        // from this layout.
        return R.layout.item_checked_car;
    }

    RecyclerView carListView;
    LinearLayout noDataLayout;
    CarListAdapter carListAdapter;
    SmartRefreshLayout smartRefreshLayout;

    /**
     * 0 sends no reviewStatus filter; 1 to 3 are sent as a one-element reviewStatus array. The
     * starting value 1 stays when the title matches none of the four cases.
     */
    int orderStatus = 1;
    /**
     * Sent as "size" in every request, and also the number of items one load-more step adds at
     * most.
     */
    int size = 15;
    /**
     * One-based number of the page last asked for; a refresh resets it to 1 and a load-more moves
     * it forward before the reply arrives.
     */
    int page = 1;
    /**
     * The adapter gets this same list, so clearing or adding here changes what it shows after
     * notifyDataSetChanged.
     */
    List<CarListBeen> carListBeenList = new ArrayList<>();
    /**
     * Set false on the first non-200 reply, so only that reply shows its message and can send the
     * user to login.
     */
    boolean isFrist = true;

    String mTitle;
    /**
     * Set only by the two-argument constructor; a tab built with the empty constructor leaves it
     * null, and the null checks below then skip the callback.
     */
    OnResultTab onResultTab;


    /**
     * Lets the system build the fragment with no arguments when it re-creates it; the title then
     * comes from the saved arguments.
     */
    public TabFragment() {

    }

    /**
     * The title should be one of the four titles lazyLoad matches. It is kept in the arguments too,
     * so a tab that the system re-creates after a rotation or a process restore gets it back.
     */
    public TabFragment(String s, OnResultTab onResultTab) {
        mTitle = s;
        this.onResultTab = onResultTab;
        Bundle bundle = new Bundle();
        bundle.putString("title", s);
        setArguments(bundle);
    }


    @Override
    protected void lazyLoad() {
        View rootView = getContentView();
        carListView = rootView.findViewById(R.id.car_list_data_View);
        smartRefreshLayout = rootView.findViewById(R.id.xrefresh_view);
        noDataLayout = rootView.findViewById(R.id.noda_layout);

        carListView.setLayoutManager(new LinearLayoutManager(getContext()));
        carListAdapter = new CarListAdapter(getContext());
        carListAdapter.setData(carListBeenList);
        carListView.setAdapter(carListAdapter);

        // Read from the arguments, not from mTitle, so a re-created tab whose mTitle is null still
        // finds its title.
        mTitle = getArguments().getString("title");
        // Each of the four titles sets its status and loads page 1; any other title sends no first
        // request, and later refreshes use the default status 1.
        switch (mTitle) {
            case "全部":
                orderStatus = 0;
                requestCar(false);
                break;
            case "待审核":
                orderStatus = 1;
                requestCar(false);
                break;
            case "已通过":
                orderStatus = 2;
                requestCar(false);
                break;
            case "已驳回":
                orderStatus = 3;
                requestCar(false);
                break;
        }
        // Pull-down reloads from page 1 and replaces the current list.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                requestCar(false);
            }
        });
        // Pull-up asks for the next page and adds its items after the current ones.
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                requestCar(true);
            }
        });

    }


    /**
     * Posts one page request and applies the reply to the shared list. With isMore false it asks
     * for page 1 and replaces the list; with isMore true it moves page forward and adds to the
     * list. page changes before the reply, and lastPage lets the failure paths undo that.
     */
    public void requestCar(boolean isMore) {
        // Kept before page changes so both the network-failure and error-code paths can roll it
        // back.
        final int lastPage = page;
        JSONObject jsPar = new JSONObject();
        try {
            // Example: orderStatus 2 on a refresh gives {"reviewStatus":[2],"size":15,"page":1};
            // with orderStatus 0 the reviewStatus key is left out.
            if (orderStatus != 0) {
                JSONArray jsonArray = new JSONArray();
                jsonArray.put(orderStatus);
                jsPar.put("reviewStatus", jsonArray);
            }
            jsPar.put("size", size);
            if (isMore) {
                // With nothing loaded yet, load-more starts at page 1 instead of jumping to page
                // 2.
                if (carListBeenList.size() == 0) {
                    page = 1;
                } else {
                    page++;
                }
                jsPar.put("page", page);
            } else {
                page = 1;
                jsPar.put("page", 1);
            }

        } catch (JSONException e) {
            // The request is still posted with whichever fields were added before the exception.
            e.printStackTrace();
        }
        HttpTool.getInstance(getContext()).post(HttpUrl.REQUEST_CHECKED_LIST, jsPar.toString(), new HttpTool.onHttpCallBack() {
            @Override
            public void onFailure(final IOException e, boolean isInterNet) {
                // Both indicators are stopped because this one callback serves refresh and
                // load-more requests alike.
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                // Restores the page from before this request, so the next load-more asks again for
                // the page that failed.
                page = lastPage;
                // The toast appears only when isInterNet is true; otherwise the failure is silent
                // apart from the page rollback.
                if (isInterNet) {
                    ToastUtil.getInstance().showToast(getContext(), "网络异常,请稍后再试");
                }
            }

            @Override
            public void onSuccess(String content) {
                Log.e("获取出价列表:", content);
                try {
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                    JSONObject jsontObject = new JSONObject(content);
                    String code = jsontObject.optString("code");
                    // Only the string "200" counts as success. A "200" reply with a null "data"
                    // changes nothing, and page keeps its advanced value.
                    if (code.equals("200")) {
                        if (!jsontObject.isNull("data")) {
                            // A refresh empties the list before parsing so page 1 replaces the old
                            // items; a load-more keeps them and adds the new ones after.
                            if (!isMore) {
                                carListBeenList.clear();
                            }
                            JSONObject jsonObject = jsontObject.optJSONObject("data");
                            // getInt throws when the key is missing or not a number, which jumps
                            // to the catch before any item is added.
                            int totalCount = jsonObject.getInt("totalCount");
                            // These three reads keep no value, but each still aborts the parse
                            // through the catch if its key is missing or not a number.
                            jsonObject.getInt("pageSize");
                            jsonObject.getInt("totalPage");
                            jsonObject.getInt("currPage");
                            JSONArray JList = jsonObject.getJSONArray("list");
                            for (int i = 0; i < JList.length(); i++) {
                                CarListBeen carListBeen = new CarListBeen();
                                // Each item needs all seven keys; a missing one throws, the items
                                // parsed before it stay in the list, and the views below are not
                                // updated.
                                JSONObject JItem = JList.getJSONObject(i);
                                carListBeen.coverPicture = JItem.getString("coverPicture");
                                carListBeen.carCity = JItem.getString("carCity");
                                carListBeen.carModel = JItem.getString("carModel");
                                carListBeen.displacement = JItem.getString("displacement");
                                carListBeen.carNo = JItem.getString("carNo");
                                carListBeen.reviewStatus = JItem.getString("reviewStatus");
                                carListBeen.carId = JItem.getString("carId");
                                carListBeenList.add(carListBeen);
                            }
                            // The empty-state view shows only when no items are held after this
                            // page, so an empty page 2 keeps page 1's items on screen.
                            if (carListBeenList.size() > 0) {
                                noDataLayout.setVisibility(View.GONE);
                            } else {
                                noDataLayout.setVisibility(View.VISIBLE);
                            }
                            carListAdapter.setData(carListBeenList);
                            carListAdapter.notifyDataSetChanged();
                            // Load-more stops once the local count reaches totalCount. For example,
                            // totalCount 30 with size 15 stops after the second page.
                            if (totalCount <= carListBeenList.size()) {
                                smartRefreshLayout.setNoMoreData(true);
                            } else {
                                smartRefreshLayout.setNoMoreData(false);
                            }


                        }
                    } else {
                        // Undoes the page advance so the next load-more asks for the same page
                        // again.
                        page = lastPage;
                        String msg = jsontObject.optString("msg");
                        // Only the first error reply shows its message; on a "401" it also clears
                        // the stored token and opens LoginActivity.
                        if (isFrist) {
                            isFrist = false;
                            ToastUtil.getInstance().showToast(getContext(), msg);
                            if (code.equals("401"))
                            {
                                HttpTool.clearToken();
                                startActivity(new Intent(getContext(),LoginActivity.class));
                            }
                        }
                        // An error reply empties the list whether the request was a refresh or a
                        // load-more.
                        carListBeenList.clear();
                        carListAdapter.setData(carListBeenList);
                        carListAdapter.notifyDataSetChanged();
                        // Passes the listener whether the list holds items after the clear;
                        // success replies never call it.
                        if (carListBeenList.size() > 0) {
                            if (onResultTab != null) {
                                onResultTab.onResultData(false);
                            }
                        } else {
                            if (onResultTab != null) {
                                onResultTab.onResultData(true);
                            }
                        }
                    }
                } catch (JSONException e) {
                    // A parse error still stops both indicators; the list may already hold some of
                    // this reply's items, and the adapter has not been told.
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                    e.printStackTrace();
                }
            }

        });
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Receives noData after an error reply, letting the host react to an empty tab.
     */
    public interface OnResultTab {
        void onResultData(boolean noData);
    }

}
