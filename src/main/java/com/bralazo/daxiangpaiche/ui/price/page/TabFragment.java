/*
 * Shows one paged list of the user's car orders, filtered by an order status code that is chosen
 * from the tab title, with pull-to-refresh and load-more. lazyLoad binds the views, picks the
 * status code and the one adapter for that title, and starts the first request. requestCar posts
 * the status, page size and page number, turns each returned order into an OrderListBeen, and
 * hands the shared orderListBeenList back to that adapter. Refresh and load-more share the page
 * counter and that list: a refresh clears it and starts again at page 1, while load-more appends.
 * In the price-confirmation tab the adapter reports a row through onResult, which opens a dialog
 * whose confirm button cancels that order and then reloads the first page.
 */
package com.bralazo.daxiangpaiche.ui.price.page;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.bralazo.daxiangpaiche.R;
import com.bralazo.daxiangpaiche.network.HttpTool;
import com.bralazo.daxiangpaiche.network.HttpUrl;
import com.bralazo.daxiangpaiche.ui.login.LoginActivity;
import com.bralazo.daxiangpaiche.ui.price.adapter.CarOrderBiddingAdapter;
import com.bralazo.daxiangpaiche.ui.price.adapter.CarOrderConfrimPriceAdapter;
import com.bralazo.daxiangpaiche.ui.price.adapter.CarOrderDealAdapter;
import com.bralazo.daxiangpaiche.ui.price.adapter.CarOrderFaileAdapter;
import com.bralazo.daxiangpaiche.ui.price.adapter.CarOrderMothAdapter;
import com.bralazo.daxiangpaiche.ui.price.adapter.CarOrderNoAdapter;
import com.bralazo.daxiangpaiche.ui.price.adapter.CarOrderPayAdapter;
import com.bralazo.daxiangpaiche.ui.price.adapter.CarOrderSuccessAdapter;
import com.bralazo.daxiangpaiche.ui.price.been.OrderListBeen;
import com.bralazo.daxiangpaiche.utils.ToastUtil;
import com.bralazo.daxiangpaiche.view.LazyLoadFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TabFragment extends LazyLoadFragment implements View.OnClickListener, CarOrderConfrimPriceAdapter.OnResultData {

    /**
     * Empty-state layout. It is shown whenever a response leaves the list with no rows and hidden
     * otherwise.
     */
    LinearLayout noDataLayout;
    RecyclerView carListView;
    SmartRefreshLayout smartRefreshLayout;
    /**
     * Status code sent as "orderStatus" in every list request. lazyLoad sets it from the title, 1
     * through 8. It stays 1 if the title matches no case.
     */
    int orderStatus = 1;
    /**
     * Rows asked for per page. It is sent to the server as a string, and the no-more-data check
     * compares the loaded rows against totalCount rather than against this value.
     */
    int size = 15;
    /**
     * Page number last requested. requestCar moves it before the call, and the failure callback
     * puts it back.
     */
    int page = 1;
    /**
     * The one list handed to whichever adapter this tab uses. Refresh clears it, load-more appends
     * to it, and every adapter update passes this same instance again.
     */
    List<OrderListBeen> orderListBeenList = new ArrayList<>();

    /**
     * Only the adapter that matches mTitle is created in lazyLoad. The others stay null, and each
     * result switch reaches only the field that was set.
     */
    CarOrderBiddingAdapter carOrderBiddingAdapter;
    CarOrderConfrimPriceAdapter carOrderConfrimPriceAdapter;
    CarOrderDealAdapter carOrderDealAdapter;
    CarOrderFaileAdapter carOrderFaileAdapter;
    CarOrderMothAdapter carOrderMothAdapter;
    CarOrderNoAdapter carOrderNoAdapter;
    CarOrderPayAdapter carOrderPayAdapter;
    CarOrderSuccessAdapter carOrderSuccessAdapter;

    /**
     * Tab title. It selects the status code, the adapter and the branch that updates the list
     * after each response.
     */
    String mTitle;

    public TabFragment() {
    }

    /**
     * The title must be one of the exact strings matched in lazyLoad and in the result switches.
     * It is kept in the arguments too, so a tab that the system re-creates after a rotation or a
     * process restore gets it back in lazyLoad.
     */
    public TabFragment(String title) {
        super();
        mTitle = title;
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        setArguments(bundle);
    }

    /**
     * Binds views, picks status and adapter from mTitle, and fires the first page request. mTitle
     * is read back from the arguments first.
     */
    @Override
    protected void lazyLoad() {
        View view = getContentView();
        carListView = view.findViewById(R.id.car_list_data_View);
        noDataLayout = view.findViewById(R.id.noda_layout);
        smartRefreshLayout = view.findViewById(R.id.xrefresh_view);

        // Reading the title from the arguments assumes the fragment was built with the titled
        // constructor. The no-argument constructor sets no arguments, and a null title would fail
        // in the switch below.
        mTitle = getArguments().getString("title");
        // Each case uses the same steps: a vertical list, its own adapter bound to the shared
        // list, change animations turned off, and the first page requested. A title that matches
        // no case gets no adapter and no first request.
        switch (mTitle) {
            case "竞价中":
                orderStatus = 1;
                carListView.setLayoutManager(new LinearLayoutManager(getContext()));
                carOrderBiddingAdapter = new CarOrderBiddingAdapter(getContext());
                carOrderBiddingAdapter.setData(orderListBeenList);
                carOrderBiddingAdapter.setTime();
                carListView.setAdapter(carOrderBiddingAdapter);
                // With change animations off, notifyDataSetChanged redraws the rows in place and
                // does not cross-fade each changed row.
                RecyclerView.ItemAnimator deleanim10 = carListView.getItemAnimator();
                if (deleanim10 instanceof SimpleItemAnimator) {
                    ((SimpleItemAnimator) deleanim10).setSupportsChangeAnimations(false);
                }
                // Non-append load. The page resets to 1 and the list is cleared when the response
                // arrives.
                requestCar(false);
                break;
            case "价格确认中":
                orderStatus = 2;
                carListView.setLayoutManager(new LinearLayoutManager(getContext()));
                carOrderConfrimPriceAdapter = new CarOrderConfrimPriceAdapter(getContext());
                // Only this tab registers onResult, so only status 2 rows can open the give-up
                // dialog and the cancel request.
                carOrderConfrimPriceAdapter.setOnResult(this::onResult);
                carOrderConfrimPriceAdapter.setData(orderListBeenList);
                carListView.setAdapter(carOrderConfrimPriceAdapter);
                RecyclerView.ItemAnimator deleanim2 = carListView.getItemAnimator();
                if (deleanim2 instanceof SimpleItemAnimator) {
                    ((SimpleItemAnimator) deleanim2).setSupportsChangeAnimations(false);
                }
                requestCar(false);
                break;
            case "待成交":
                orderStatus = 3;
                carListView.setLayoutManager(new LinearLayoutManager(getContext()));
                carOrderDealAdapter = new CarOrderDealAdapter(getContext());
                carOrderDealAdapter.setData(orderListBeenList);
                carListView.setAdapter(carOrderDealAdapter);
                RecyclerView.ItemAnimator deleanim0 = carListView.getItemAnimator();
                if (deleanim0 instanceof SimpleItemAnimator) {
                    ((SimpleItemAnimator) deleanim0).setSupportsChangeAnimations(false);
                }
                requestCar(false);
                break;
            case "待付车款":
                orderStatus = 4;
                carListView.setLayoutManager(new LinearLayoutManager(getContext()));
                carOrderPayAdapter = new CarOrderPayAdapter(getContext());
                carOrderPayAdapter.setData(orderListBeenList);
                carListView.setAdapter(carOrderPayAdapter);
                RecyclerView.ItemAnimator deleanim4 = carListView.getItemAnimator();
                if (deleanim4 instanceof SimpleItemAnimator) {
                    ((SimpleItemAnimator) deleanim4).setSupportsChangeAnimations(false);
                }
                requestCar(false);
                break;
            case "交易成功":
                orderStatus = 5;
                carListView.setLayoutManager(new LinearLayoutManager(getContext()));
                carOrderSuccessAdapter = new CarOrderSuccessAdapter(getContext());
                carOrderSuccessAdapter.setData(orderListBeenList);
                carListView.setAdapter(carOrderSuccessAdapter);
                RecyclerView.ItemAnimator deleanim5 = carListView.getItemAnimator();
                if (deleanim5 instanceof SimpleItemAnimator) {
                    ((SimpleItemAnimator) deleanim5).setSupportsChangeAnimations(false);
                }
                requestCar(false);
                break;
            case "交易失败":
                orderStatus = 6;
                carListView.setLayoutManager(new LinearLayoutManager(getContext()));
                carOrderFaileAdapter = new CarOrderFaileAdapter(getContext());
                carOrderFaileAdapter.setData(orderListBeenList);
                carListView.setAdapter(carOrderFaileAdapter);
                RecyclerView.ItemAnimator deleanim6 = carListView.getItemAnimator();
                if (deleanim6 instanceof SimpleItemAnimator) {
                    ((SimpleItemAnimator) deleanim6).setSupportsChangeAnimations(false);
                }
                requestCar(false);
                break;
            case "近一个月未中标":
                orderStatus = 7;
                carListView.setLayoutManager(new LinearLayoutManager(getContext()));
                carOrderMothAdapter = new CarOrderMothAdapter(getContext());
                carOrderMothAdapter.setData(orderListBeenList);
                carListView.setAdapter(carOrderMothAdapter);
                RecyclerView.ItemAnimator deleanim7 = carListView.getItemAnimator();
                if (deleanim7 instanceof SimpleItemAnimator) {
                    ((SimpleItemAnimator) deleanim7).setSupportsChangeAnimations(false);
                }
                requestCar(false);
                break;
            case "未中标":
                orderStatus = 8;
                carListView.setLayoutManager(new LinearLayoutManager(getContext()));
                carOrderNoAdapter = new CarOrderNoAdapter(getContext());
                carOrderNoAdapter.setData(orderListBeenList);
                carListView.setAdapter(carOrderNoAdapter);
                RecyclerView.ItemAnimator deleanim8 = carListView.getItemAnimator();
                if (deleanim8 instanceof SimpleItemAnimator) {
                    ((SimpleItemAnimator) deleanim8).setSupportsChangeAnimations(false);
                }
                requestCar(false);
                break;
        }
        // Pull-to-refresh always reloads page 1 and replaces the list contents.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                requestCar(false);
            }
        });
        // Load-more asks for the page after the current one, and the results are appended to the
        // list.
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                requestCar(true);
            }
        });
    }

    /**
     * Builds the JSON body, moves page for this request and posts it. The callbacks parse the
     * orders, update the adapter, the empty view and the no-more-data flag. isMore decides whether
     * the response is appended to the list or replaces it.
     */
    public void requestCar(boolean isMore) {
        // Captured before page changes, so onFailure can roll back to it.
        final int lastPage = page;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("orderStatus", orderStatus);
            jsonObject.put("size", size + "");
            // If the list is empty, load-more starts again from page 1, for example after a failed
            // first load or an error response. Otherwise it asks for the next page: with page 2
            // and 30 rows, the request is for page 3.
            if (isMore) {
                if (orderListBeenList.size() == 0) {
                    page = 1;
                } else {
                    page = page + 1;
                }
                jsonObject.put("page", page + "");
            } else {
                page = 1;
                jsonObject.put("page", 1 + "");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The callbacks run after the call completes. By then page already holds the requested
        // number, and an overlapping refresh or load-more may have changed it again.
        HttpTool.getInstance(getContext()).post(HttpUrl.REQUEST_ORDER, jsonObject.toString(), new HttpTool.onHttpCallBack() {
            @Override
            public void onFailure(IOException e, boolean isInterNet) {
                // Both spinners are stopped whichever gesture started the request, so a failure
                // never leaves one running.
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                // Restores the page from before this request, so the next load-more asks again for
                // the page that failed.
                page = lastPage;
                // The toast appears only when the callback reports a network failure. Other
                // failures just end the spinners.
                if (isInterNet) {
                    ToastUtil.getInstance().showToast(getContext(), "网络异常,请稍后再试");
                }
            }

            @Override
            public void onSuccess(String content) {
                Log.e("获取出价列表:", content);
                try {
                    // The spinners are stopped before parsing, so they end even if the JSON turns
                    // out to be malformed.
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                    JSONObject jsonObject = new JSONObject(content);
                    String code = jsonObject.optString("code");
                    // The code is compared as a string. optString yields an empty string when
                    // "code" is absent, so that case goes to the error branch.
                    if (code.equals("200")) {
                        // With code 200 but null data, nothing else changes: the list, the empty
                        // view and the no-more-data flag all stay as they were.
                        if (!jsonObject.isNull("data")) {
                            // The list is cleared only now that the response has arrived, so a
                            // refresh keeps the old rows on screen until new ones are ready.
                            if (!isMore) {
                                orderListBeenList.clear();
                            }
                            JSONObject object = jsonObject.optJSONObject("data");
                            // getInt throws when a key is missing. The catch below then ends the
                            // update for the whole response.
                            int totalCount = object.getInt("totalCount");
                            int pageSize = object.getInt("pageSize");
                            int totalPage = object.getInt("totalPage");
                            int currPage = object.getInt("currPage");
                            JSONArray jsonArray = object.getJSONArray("list");
                            // Rows are added one at a time. If a required key is missing partway
                            // through, rows parsed before it stay in the list, but the adapter is
                            // not notified and the empty view is not updated for them.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                OrderListBeen orderListBeen = new OrderListBeen();
                                JSONObject carItemObject = jsonArray.getJSONObject(i);
                                // getString and getJSONObject require the key. Any of them that is
                                // missing throws into the catch block below.
                                orderListBeen.winningPrice = carItemObject.getString("winningPrice");
                                orderListBeen.paymentAmount = carItemObject.getString("paymentAmount");
                                // Only registrationProgress, registrationTime, inspectionTime and
                                // carPoto are checked with has. Every other field read in this
                                // loop must be present in each order.
                                if (carItemObject.has("registrationProgress")) {
                                    orderListBeen.registrationProgress = carItemObject.getString("registrationProgress");
                                }
                                // The order record and the car record are separate nested objects,
                                // copied into orderBeen and orderCarBeen.
                                JSONObject mywincarbt = carItemObject.getJSONObject("ywCarOrderEntity");
                                orderListBeen.orderBeen.id = mywincarbt.getString("id");
                                orderListBeen.orderBeen.orderNo = mywincarbt.getString("orderNo");
                                orderListBeen.orderBeen.carId = mywincarbt.getString("carId");
                                orderListBeen.orderBeen.orderStatus = mywincarbt.getString("orderStatus");
                                orderListBeen.orderBeen.carryoverStatus = mywincarbt.getString("carryoverStatus");
                                orderListBeen.orderBeen.userPrice = mywincarbt.getString("userPrice");
                                orderListBeen.orderBeen.createTime = mywincarbt.getString("createTime");
                                orderListBeen.orderBeen.remarks = mywincarbt.getString("remarks");
                                orderListBeen.orderBeen.defaultStatus = mywincarbt.getString("defaultStatus");
                                orderListBeen.orderBeen.refuseBuyTime = mywincarbt.getString("refuseBuyTime");
                                orderListBeen.orderBeen.checkCarType = mywincarbt.getString("checkCarType");

                                JSONObject carObject = carItemObject.getJSONObject("carEntity");
                                orderListBeen.orderCarBeen.id = carObject.getString("id");
                                orderListBeen.orderCarBeen.carNo = carObject.getString("carNo");
                                orderListBeen.orderCarBeen.carOwnerName = carObject.getString("carOwnerName");
                                orderListBeen.orderCarBeen.carOwnerPhone = carObject.getString("carOwnerPhone");
                                orderListBeen.orderCarBeen.carStatus = carObject.getString("carStatus");
                                orderListBeen.orderCarBeen.carModels = carObject.getString("carModels");
                                orderListBeen.orderCarBeen.guidePrice = carObject.getString("guidePrice");
                                orderListBeen.orderCarBeen.carCard = carObject.getString("carCard");
                                orderListBeen.orderCarBeen.carNumber = carObject.getString("carNumber");
                                if (carObject.has("registrationTime")) {
                                    orderListBeen.orderCarBeen.registrationTime = carObject.getString("registrationTime");
                                }
                                orderListBeen.orderCarBeen.level = carObject.getString("level");
                                orderListBeen.orderCarBeen.carAge = carObject.getString("carAge");
                                orderListBeen.orderCarBeen.carCity = carObject.getString("carCity");
                                // mileage is the only field read as a number. A value that is not
                                // numeric throws into the catch block.
                                orderListBeen.orderCarBeen.mileage = carObject.getDouble("mileage");
                                orderListBeen.orderCarBeen.changeNumber = carObject.getString("changeNumber");
                                orderListBeen.orderCarBeen.color = carObject.getString("color");
                                orderListBeen.orderCarBeen.seating = carObject.getString("seating");
                                orderListBeen.orderCarBeen.deliveryTime = carObject.getString("deliveryTime");
                                orderListBeen.orderCarBeen.doorTime = carObject.getString("doorTime");
                                orderListBeen.orderCarBeen.yearInspectionTime = carObject.getString("yearInspectionTime");
                                orderListBeen.orderCarBeen.businessRisksTime = carObject.getString("businessRisksTime");
                                orderListBeen.orderCarBeen.insuranceTime = carObject.getString("insuranceTime");
                                orderListBeen.orderCarBeen.carState = carObject.getString("carState");
                                orderListBeen.orderCarBeen.registrationCertificate = carObject.getString("registrationCertificate");
                                orderListBeen.orderCarBeen.drivingLicense = carObject.getString("drivingLicense");
                                orderListBeen.orderCarBeen.accordLicense = carObject.getString("accordLicense");
                                orderListBeen.orderCarBeen.garage = carObject.getString("garage");
                                orderListBeen.orderCarBeen.detectionEmployee = carObject.getString("detectionEmployee");
                                orderListBeen.orderCarBeen.interiorColor = carObject.getString("interiorColor");
                                orderListBeen.orderCarBeen.displacement = carObject.getString("displacement");
                                orderListBeen.orderCarBeen.emissionStandards = carObject.getString("emissionStandards");
                                orderListBeen.orderCarBeen.airInlet = carObject.getString("airInlet");
                                orderListBeen.orderCarBeen.transmission = carObject.getString("transmission");
                                orderListBeen.orderCarBeen.fuel = carObject.getString("fuel");
                                orderListBeen.orderCarBeen.airbag = carObject.getString("airbag");
                                orderListBeen.orderCarBeen.abs = carObject.getString("abs");
                                orderListBeen.orderCarBeen.remoteKey = carObject.getString("remoteKey");
                                orderListBeen.orderCarBeen.mechanicalKey = carObject.getString("mechanicalKey");
                                orderListBeen.orderCarBeen.airConditioner = carObject.getString("airConditioner");
                                orderListBeen.orderCarBeen.skylight = carObject.getString("skylight");
                                orderListBeen.orderCarBeen.seat = carObject.getString("seat");
                                orderListBeen.orderCarBeen.aluminumAlloyWheel = carObject.getString("aluminumAlloyWheel");
                                orderListBeen.orderCarBeen.cruise = carObject.getString("cruise");
                                orderListBeen.orderCarBeen.navigation = carObject.getString("navigation");
                                orderListBeen.orderCarBeen.radar = carObject.getString("radar");
                                orderListBeen.orderCarBeen.avSystem = carObject.getString("avSystem");
                                orderListBeen.orderCarBeen.powerSeat = carObject.getString("powerSeat");
                                orderListBeen.orderCarBeen.memorySeat = carObject.getString("radar");
                                orderListBeen.orderCarBeen.spareWheel = carObject.getString("spareWheel");
                                orderListBeen.orderCarBeen.memorySeat = carObject.getString("memorySeat");
                                orderListBeen.orderCarBeen.driveWay = carObject.getString("driveWay");
                                orderListBeen.orderCarBeen.carDetectionId = carObject.getString("carDetectionId");
                                if (carObject.has("inspectionTime")) {
                                    orderListBeen.orderCarBeen.inspectionTime = carObject.getString("inspectionTime");
                                }
                                orderListBeen.orderCarBeen.auctionTime = carObject.getString("auctionTime");
                                orderListBeen.orderCarBeen.auctionType = carObject.getString("auctionType");
                                orderListBeen.orderCarBeen.startTime = carObject.getString("startTime");
                                orderListBeen.orderCarBeen.endTime = carObject.getString("endTime");
                                orderListBeen.orderCarBeen.auctionStatus = carObject.getString("auctionStatus");
                                orderListBeen.orderCarBeen.createTime = carObject.getString("createTime");
                                if (carObject.has("carPoto")) {
                                    orderListBeen.orderCarBeen.carPoto = carObject.getString("carPoto");
                                }
                                orderListBeen.orderCarBeen.reviewStatus = carObject.getString("reviewStatus");
                                orderListBeen.orderCarBeen.browseNumber = carObject.getString("browseNumber");
                                orderListBeen.orderCarBeen.carReinspectionId = carObject.getString("carReinspectionId");
                                orderListBeen.orderCarBeen.coverPicture = carObject.getString("coverPicture");
                                orderListBeen.orderCarBeen.price = carObject.getString("price");
                                orderListBeen.orderCarBeen.transctionPrice = carObject.getString("transctionPrice");
                                orderListBeen.orderCarBeen.carCondition = carObject.getString("carCondition");
                                orderListBeen.orderCarBeen.ratingProcedures = carObject.getString("ratingProcedures");
                                orderListBeen.orderCarBeen.recordPrice = carObject.getString("recordPrice");
                                // The countdown text is worked out once, when the row is parsed.
                                // It stays as it was at load time until the next request, and it
                                // is null when endTime does not parse.
                                orderListBeen.orderCarBeen.newTime = getTime(orderListBeen.orderCarBeen.endTime);
                                orderListBeenList.add(orderListBeen);
                            }
                            // The empty view is updated after the list has been fully rebuilt. On
                            // an appended page it stays hidden, because earlier rows remain.
                            if (orderListBeenList.size() > 0) {
                                noDataLayout.setVisibility(View.GONE);
                            } else {
                                noDataLayout.setVisibility(View.VISIBLE);
                            }
                            // The adapter for this tab gets the same list again and a full
                            // refresh, because rows can be both removed and added by one response.
                            switch (mTitle) {
                                case "竞价中":
                                    carOrderBiddingAdapter.setData(orderListBeenList);
                                    carOrderBiddingAdapter.notifyDataSetChanged();
                                    break;
                                case "价格确认中":
                                    carOrderConfrimPriceAdapter.setData(orderListBeenList);
                                    carOrderConfrimPriceAdapter.notifyDataSetChanged();
                                    break;
                                case "待成交":
                                    carOrderDealAdapter.setData(orderListBeenList);
                                    carOrderDealAdapter.notifyDataSetChanged();
                                    break;
                                case "待付车款":
                                    carOrderPayAdapter.setData(orderListBeenList);
                                    carOrderPayAdapter.notifyDataSetChanged();
                                    break;
                                case "交易成功":
                                    carOrderSuccessAdapter.setData(orderListBeenList);
                                    carOrderSuccessAdapter.notifyDataSetChanged();
                                    break;
                                case "交易失败":
                                    carOrderFaileAdapter.setData(orderListBeenList);
                                    carOrderFaileAdapter.notifyDataSetChanged();
                                    break;
                                case "近一个月未中标":
                                    carOrderMothAdapter.setData(orderListBeenList);
                                    carOrderMothAdapter.notifyDataSetChanged();
                                    break;
                                case "未中标":
                                    carOrderNoAdapter.setData(orderListBeenList);
                                    carOrderNoAdapter.notifyDataSetChanged();
                                    break;
                            }
                            // Paging stops once the loaded row count reaches the server's
                            // totalCount. Example: with totalCount 32 and size 15, pages give 15,
                            // 30, then 32, and the third page turns load-more off.
                            if (totalCount <= orderListBeenList.size()) {
                                smartRefreshLayout.setNoMoreData(true);
                            } else {
                                smartRefreshLayout.setNoMoreData(false);
                            }
                        }
                    } else {
                        // Any code other than 200 shows the server's msg.
                        String msg = jsonObject.optString("msg");
                        ToastUtil.getInstance().showToast(getContext(), msg);
                        // 401 also clears the stored token and opens the login screen, and the
                        // list is still emptied below.
                        if (code.equals("401")) {
                            HttpTool.clearToken();
                            startActivity(new Intent(getContext(), LoginActivity.class));
                        }
                        // The list is cleared even on load-more, and page is not rolled back.
                        // Because the list is empty, the next load-more still starts at page 1
                        // through the empty-list check.
                        orderListBeenList.clear();
                        switch (mTitle) {
                            case "竞价中":
                                carOrderBiddingAdapter.setData(orderListBeenList);
                                carOrderBiddingAdapter.notifyDataSetChanged();
                                break;
                            case "价格确认中":
                                carOrderConfrimPriceAdapter.setData(orderListBeenList);
                                carOrderConfrimPriceAdapter.notifyDataSetChanged();
                                break;
                            case "待成交":
                                carOrderDealAdapter.setData(orderListBeenList);
                                carOrderDealAdapter.notifyDataSetChanged();
                                break;
                            case "待付车款":
                                carOrderPayAdapter.setData(orderListBeenList);
                                carOrderPayAdapter.notifyDataSetChanged();
                                break;
                            case "交易成功":
                                carOrderSuccessAdapter.setData(orderListBeenList);
                                carOrderSuccessAdapter.notifyDataSetChanged();
                                break;
                            case "交易失败":
                                carOrderFaileAdapter.setData(orderListBeenList);
                                carOrderFaileAdapter.notifyDataSetChanged();
                                break;
                            case "近一个月未中标":
                                carOrderMothAdapter.setData(orderListBeenList);
                                carOrderMothAdapter.notifyDataSetChanged();
                                break;
                            case "未中标":
                                carOrderNoAdapter.setData(orderListBeenList);
                                carOrderNoAdapter.notifyDataSetChanged();
                                break;
                        }
                        // The list was just cleared, so this branch always shows the empty layout.
                        if (orderListBeenList.size() > 0) {
                            noDataLayout.setVisibility(View.GONE);
                        } else {
                            noDataLayout.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (JSONException e) {
                    // Ends the spinners again for parse errors. That is harmless if they were
                    // already finished above.
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                    e.printStackTrace();
                }
            }
        });
    }

    // Remaining time until endTime as "hours:mm:ss", or "-00:00:00" once it has passed
    public String getTime(String endTime) {
        try {
            // The remaining time is measured against the device clock when the row is parsed.
            long nowTime = System.currentTimeMillis();
            SimpleDateFormat simpleDateFormat =
                    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // The end time is parsed in the device's default time zone. A string in any other
            // format leads to the null return below.
            long endTime2 = simpleDateFormat.parse(endTime).getTime();
            long disTime = endTime2 - nowTime;
            // A difference of exactly zero counts as passed and gives the negative placeholder.
            if (disTime > 0) {
                // This is the total number of hours, not wrapped at 24, and it has no zero
                // padding.
                int hours = (int) (disTime / (60 * 60 * 1000));
                Calendar calendar2 = Calendar.getInstance();
                // The difference is treated as an instant after the epoch and formatted in UTC, so
                // "mm:ss" gives the minutes and seconds left within the hour. Example: 90,061,000
                // ms is 25 h 1 min 1 s and becomes "25:01:01", and 3 h 5 min 9 s becomes
                // "3:05:09".
                calendar2.setTimeInMillis(disTime);
                SimpleDateFormat formatter2 =
                        new SimpleDateFormat("mm:ss");
                formatter2.setTimeZone(TimeZone.getTimeZone("UTC"));
                String i = formatter2.format(calendar2.getTime());
                return hours + ":" + i;
            } else {
                return "-" + "00:00:00";
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Reached only when the end time cannot be parsed. The row's newTime is then null.
        return null;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Layout whose list, empty view and refresh layout lazyLoad looks up by id.
     */
    @Override
    protected int setContentView() {
        return R.layout.item_price;
    }


    /**
     * Called by the price-confirmation adapter with the row the user acted on. The dialog has to
     * be confirmed before anything is sent.
     */
    @Override
    public void onResult(OrderListBeen data) {
        buildConmmonDialog("此时放弃收购将扣除保证金**元", data);
    }

    /**
     * Sends the cancel request for one order, then refreshes the list from page 1 when the server
     * accepts it. It has no page or list state of its own.
     */
    public void cancle(OrderListBeen data) {
        StringBuilder param = new StringBuilder();
        // The order id goes in a query string passed to the GET call, not in a JSON body like the
        // list request.
        param.append("?orderId=" + data.orderBeen.id);
        HttpTool.getInstance(getContext()).get(HttpUrl.CANCEL_ORDER, param, new HttpTool.onHttpCallBack() {
            @Override
            public void onFailure(IOException e, boolean isInterNet) {
                if (isInterNet) {
                    ToastUtil.getInstance().showToast(getContext(), "网络异常,请稍后再试");
                }
            }

            @Override
            public void onSuccess(String content) {
                Log.e("放弃收购:", content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    String code = jsonObject.optString("code");
                    // Only code "200" counts as success. Unlike requestCar, a 401 here only shows
                    // the message and does not open the login screen.
                    if (code.equals("200")) {
                        // Resets the status to 2, the value the price-confirmation tab already
                        // uses, so the reload shows the same tab with the cancelled order's new
                        // state.
                        orderStatus = 2;
                        requestCar(false);
                    } else {
                        String msg = jsonObject.optString("msg");
                        ToastUtil.getInstance().showToast(getContext(), msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Builds a modal dialog from a shared layout showing the given message. Confirm runs the
     * cancel request for data, and cancel only closes the dialog.
     */
    private void buildConmmonDialog(String content, OrderListBeen data) {
        AlertDialog.Builder builder =
                new AlertDialog.Builder(getActivity(), R.style.AlertDialog);
        View conmmonView = View.inflate(getActivity(),
                R.layout.dialog_common_data, null);
        builder.setView(conmmonView);
        // Back and taps outside are both disabled, so the dialog closes only through its two
        // buttons.
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        // The view lookups come after show, but they go through the inflated view itself, so their
        // order relative to show does not matter.
        dialog.show();
        TextView title_text =
                (TextView) conmmonView.findViewById(R.id.content_text);
        Button confrim_button =
                (Button) conmmonView.findViewById(R.id.confrim_button);
        Button cancle_button =
                (Button) conmmonView.findViewById(R.id.cancle_button);
        title_text.setText(content);
        cancle_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        confrim_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The request is asynchronous, so the dialog closes right away and the list
                // reloads later, only if the server accepts the cancel.
                cancle(data);
                dialog.dismiss();
            }
        });
    }
}
