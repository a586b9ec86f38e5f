/*
 * Shows the signed-in user's wish entries, each with the cars that match it, as a paged list with
 * pull-to-refresh, load-more, an edit mode, delete, and editing through AddWishCarActivity.
 * onCreate finds the views, wires the refresh listeners, sends the first request and builds the
 * adapter over wishBeenList. That list is the only data store: requestCar's callback clears or
 * extends it, and the adapter is re-pointed at it and notified. The page field tracks the last
 * page asked for and is put back when a request fails. Adding, editing or deleting an entry ends
 * in requestCar(false), which reloads from page one.
 */
package com.bralazo.daxiangpaiche.ui.wish;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.bralazo.daxiangpaiche.R;
import com.bralazo.daxiangpaiche.base.BaseTitleActivity;
import com.bralazo.daxiangpaiche.network.HttpTool;
import com.bralazo.daxiangpaiche.network.HttpUrl;
import com.bralazo.daxiangpaiche.ui.login.LoginActivity;
import com.bralazo.daxiangpaiche.ui.wish.adapter.WishDataAdapter;
import com.bralazo.daxiangpaiche.ui.wish.been.WishBeen;
import com.bralazo.daxiangpaiche.ui.wish.been.WishCarBeen;
import com.bralazo.daxiangpaiche.utils.ToastUtil;
import com.bralazo.daxiangpaiche.utils.UnDoubleClickListenerEx;
import com.bralazo.daxiangpaiche.view.SpacesItemDecoration;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the adapter's onOpration callback, so delete and edit taps on a list row arrive at
 * delete and edit below.
 */
public class WishCarListActivity extends BaseTitleActivity implements WishDataAdapter.onOpration{
    RelativeLayout contentLayout;
    RecyclerView wishListView;
    SmartRefreshLayout xRefreshView;
    Button addButton;
    WishDataAdapter wishAdapter;
    LinearLayout dataLayout;
    /**
     * 1-based number of the last page requested; requestCar sets it before sending and puts it
     * back when the request fails.
     */
    int page = 1;
    /**
     * Page size sent with every request, so each page adds at most 15 entries in the usual case.
     */
    int size = 15;
    /**
     * Backing list shared with the adapter; requestCar's callback mutates it in place, then the
     * adapter is notified.
     */
    List<WishBeen> wishBeenList = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wish_car_list);
        // Views are looked up before the refresh listeners and adapter are attached, since both
        // steps use the fields set here.
        initView();
        initRefreshView();
        // The first request is sent before setData creates wishAdapter; the success callback uses
        // that adapter when it updates the list.
        requestCar(false);

        setData();
    }
    /**
     * 查找view
     */
    private void initView() {
        contentLayout = (RelativeLayout) findViewById(R.id.content_layout);
        dataLayout = (LinearLayout) findViewById(R.id.noda_layout);
        addButton = (Button) findViewById(R.id.add_button);
        wishListView = (RecyclerView) findViewById(R.id.car_list_view);
        // The add button shares the click listener that branches on view id, and only add_button
        // is handled there.
        addButton.setOnClickListener(getUnDoubleClickListener());
    }
    private void initRefreshView() {
        xRefreshView = (SmartRefreshLayout) findViewById(R.id.xrefresh_view);
        // A pull-to-refresh reloads from page one and replaces the list.
        xRefreshView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                requestCar(false);
            }
        });
        // Scrolling to the end asks for the next page and appends to the list.
        xRefreshView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                requestCar(true);
            }
        });
    }

    /**
     * True while the list is in edit mode; onClickRight and result code 1702 switch it, and the
     * adapter receives it through setEdit.
     */
    boolean isEdit = false;

    private void setData() {
        wishListView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        wishListView.addItemDecoration(new SpacesItemDecoration(10));
        wishAdapter = new WishDataAdapter(this);
        // The adapter is given the same list object that requestCar fills later, so later changes
        // only need a notify.
        wishAdapter.setData(wishBeenList);
        wishAdapter.setTime();
        wishAdapter.setOpration(this);
        wishListView.setAdapter(wishAdapter);
        RecyclerView.ItemAnimator animator = wishListView.getItemAnimator();
        // With change animations turned off, items updated by notifyDataSetChanged are redrawn in
        // place without the cross-fade.
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }
    }
    /**
     * 查询心愿车单列表
     */
    public void requestCar(boolean isLoadMore) {
        // Captured before page is changed so onFailure and the non-200 branch can undo the
        // increment.
        final int lastPage = page;
        JSONObject data = new JSONObject();
        try {
            data.put("size", "" + size);
            // Load-more moves to the next page, unless nothing is loaded yet; then it starts at
            // page one. For example, with two pages loaded page goes from 2 to 3, and a refresh
            // always resets it to 1.
            if (isLoadMore) {
                if (wishBeenList.size() == 0) {
                    page = 1;
                } else {
                    page++;
                }
                data.put("page", "" + page);
            } else {
                page = 1;
                data.put("page", "" + page);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The JSON body carries page and size as strings; the callback clears the refresh header
        // or footer and then updates the list.
        HttpTool.getInstance(getApplicationContext()).post(HttpUrl.REQUEST_ADDWISH, data.toString(), new HttpTool.onHttpCallBack() {
            @Override
            public void onFailure(IOException e, boolean isInterNet) {
                // Both spinners are stopped whichever gesture started the request, as the callback
                // doesn't know which one is active.
                xRefreshView.finishRefresh();
                xRefreshView.finishLoadMore();
                // Restores the page from before this request, so the next load-more asks for the
                // same page again.
                page = lastPage;
                // The toast is shown only when the callback's flag is true.
                if (isInterNet) {
                    ToastUtil.getInstance().showToast(getApplicationContext(), "网络异常,请稍后再试");
                }
            }

            @Override
            public void onSuccess(String content) {
                Log.e("查询心愿车单:", content);
                try {
                    xRefreshView.finishRefresh();
                    xRefreshView.finishLoadMore();
                    JSONObject jsonObject = new JSONObject(content);
                    String code = jsonObject.optString("code");
                    if (code.equals("200")) {
                        // A refresh or first load replaces the list; a load-more keeps it and
                        // appends the new page.
                        if (!isLoadMore) {
                            wishBeenList.clear();
                        }

                        // 解析数据
                        JSONObject dataObject = jsonObject.getJSONObject("data");
                        // These values are discarded, but each getInt still throws JSONException
                        // when the key is missing or not a number, which stops the parse.
                        dataObject.getInt("currPage");
                        dataObject.getInt("totalPage");
                        dataObject.getInt("pageSize");
                        int totalCount = dataObject.getInt("totalCount");
                        JSONArray dataArray = dataObject.getJSONArray("list");
                        for (int i = 0; i < dataArray.length(); i++) {
                            WishBeen wishBeen = new WishBeen();

                            JSONObject itemObject = dataArray.getJSONObject(i);

                            // Each wish criterion field (carAge, carCard, carModels, carStatus,
                            // carCity) is a string holding a JSON array, so it is parsed a second
                            // time with new JSONArray.
                            JSONObject objec = itemObject.getJSONObject("userWish");
                            String carage = objec.getString("carAge");
                            JSONArray carageArray= new JSONArray(carage);
                            for (int j = 0; j < carageArray.length(); j++) {
                                String string = carageArray.getString(j);
                                // Each value goes into names, which collects every criterion in
                                // the order age, card, models, status, city, and into its own
                                // category list, which edit later sends to AddWishCarActivity.
                                wishBeen.names.add(string);
                                wishBeen.carage.add(string);
                            }
                            String carCard = objec.getString("carCard");
                            JSONArray carCardArray= new JSONArray(carCard);
                            for (int j = 0; j < carCardArray.length(); j++) {
                                String string = carCardArray.getString(j);
                                wishBeen.names.add(string);
                                wishBeen.carCard.add(string);
                            }

                            String carModels = objec.getString("carModels");
                            JSONArray carModelsArray= new JSONArray(carModels);
                            for (int j = 0; j < carModelsArray.length(); j++) {
                                String string = carModelsArray.getString(j);
                                wishBeen.names.add(string);
                                wishBeen.carModels.add(string);
                            }

                            String carStatus = objec.getString("carStatus");
                            JSONArray carStatusArray= new JSONArray(carStatus);
                            for (int j = 0; j < carStatusArray.length(); j++) {
                                String string = carStatusArray.getString(j);
                                wishBeen.names.add(string);
                                wishBeen.carStatus.add(string);
                            }

                            String carCity = objec.getString("carCity");
                            JSONArray carCityArray= new JSONArray(carCity);
                            for (int j = 0; j < carCityArray.length(); j++) {
                                String string = carCityArray.getString(j);
                                wishBeen.names.add(string);
                                wishBeen.carCity.add(string);
                            }

                            wishBeen.wishId = objec.getString("wishId");
                            // carList holds the matching cars for this wish; an empty array leaves
                            // wishCarBeenList empty.
                            JSONArray wishCarArray = itemObject.getJSONArray("carList");

                            for (int j = 0; j < wishCarArray.length(); j++) {
                                WishCarBeen carBeen = new WishCarBeen();
                                JSONObject carObject = wishCarArray.getJSONObject(j);
                                carBeen.id = carObject.getString("id");
                                carBeen.carNo = carObject.getString("carNo");
                                carBeen.carOwnerName = carObject.getString("carOwnerName");
                                carBeen.carOwnerPhone = carObject.getString("carOwnerPhone");
                                carBeen.carStatus = carObject.getString("carStatus");
                                carBeen.carModels = carObject.getString("carModels");
                                carBeen.guidePrice = carObject.getString("guidePrice");
                                carBeen.carCard = carObject.getString("carCard");
                                carBeen.carNumber = carObject.getString("carNumber");
                                carBeen.level = carObject.getString("level");
                                // function and c are the only optional car keys; every other
                                // getString or getDouble throws JSONException when its key is
                                // missing, and that ends the parse before the list is shown.
                                if (carObject.has("function")) {
                                    carBeen.function = carObject.getString("function");
                                }
                                carBeen.carAge = carObject.getString("carAge");
                                carBeen.carCity = carObject.getString("carCity");

                                // mileage is read as a number; the other car fields are kept as
                                // strings.
                                carBeen.mileage = carObject.getDouble("mileage");
                                carBeen.changeNumber = carObject.getString("changeNumber");
                                carBeen.color = carObject.getString("color");
                                carBeen.seating = carObject.getString("seating");

                                carBeen.deliveryTime = carObject.getString("deliveryTime");
                                carBeen.doorTime = carObject.getString("doorTime");
                                carBeen.yearInspectionTime = carObject.getString("yearInspectionTime");
                                carBeen.businessRisksTime = carObject.getString("businessRisksTime");
                                carBeen.insuranceTime = carObject.getString("insuranceTime");

                                carBeen.carState = carObject.getString("carState");
                                carBeen.registrationCertificate = carObject.getString("registrationCertificate");
                                carBeen.accordLicense = carObject.getString("accordLicense");
                                carBeen.garage = carObject.getString("garage");
                                carBeen.detectionEmployee = carObject.getString("detectionEmployee");

                                carBeen.interiorColor = carObject.getString("interiorColor");
                                carBeen.displacement = carObject.getString("displacement");
                                carBeen.emissionStandards = carObject.getString("emissionStandards");
                                carBeen.airInlet = carObject.getString("airInlet");
                                carBeen.transmission = carObject.getString("transmission");

                                carBeen.fuel = carObject.getString("fuel");
                                carBeen.airbag = carObject.getString("airbag");
                                carBeen.abs = carObject.getString("abs");
                                carBeen.remoteKey = carObject.getString("remoteKey");
                                carBeen.mechanicalKey = carObject.getString("mechanicalKey");

                                carBeen.airConditioner = carObject.getString("airConditioner");
                                if (carObject.has("c")) {
                                    carBeen.c = carObject.getString("c");
                                }
                                carBeen.seat = carObject.getString("seat");
                                carBeen.aluminumAlloyWheel = carObject.getString("aluminumAlloyWheel");
                                carBeen.cruise = carObject.getString("cruise");

                                carBeen.navigation = carObject.getString("navigation");
                                carBeen.radar = carObject.getString("radar");
                                carBeen.avSystem = carObject.getString("avSystem");
                                carBeen.memorySeat = carObject.getString("memorySeat");
                                carBeen.spareWheel = carObject.getString("spareWheel");

                                carBeen.driveWay = carObject.getString("driveWay");
                                carBeen.carDetectionId = carObject.getString("carDetectionId");
                                carBeen.carReinspectionId = carObject.getString("carReinspectionId");
                                carBeen.auctionTime = carObject.getString("auctionTime");
                                carBeen.auctionType = carObject.getString("auctionType");

                                carBeen.startTime = carObject.getString("startTime");
                                carBeen.endTime = carObject.getString("endTime");
                                carBeen.auctionStatus = carObject.getString("auctionStatus");
                                carBeen.createTime = carObject.getString("createTime");
                                carBeen.reviewPassTime = carObject.getString("reviewPassTime");

                                carBeen.reviewStatus = carObject.getString("reviewStatus");
                                carBeen.browseNumber = carObject.getString("browseNumber");
                                carBeen.coverPicture = carObject.getString("coverPicture");
                                carBeen.bdName = carObject.getString("bdName");
                                carBeen.bdPhone = carObject.getString("bdPhone");

                                carBeen.gznum = carObject.getString("gznum");
                                carBeen.price = carObject.getString("price");
                                carBeen.transctionPrice = carObject.getString("transctionPrice");
                                carBeen.drivingLicense = carObject.getString("drivingLicense");
                                carBeen.carCondition = carObject.getString("carCondition");

                                carBeen.ratingProcedures = carObject.getString("ratingProcedures");
                                carBeen.recordPrice = carObject.getString("recordPrice");
                                // newTime is the countdown to endTime, worked out once at parse
                                // time by getTime, so it does not tick by itself.
                                carBeen.newTime = getTime(carBeen.endTime);
                                wishBeen.wishCarBeenList.add(carBeen);

                            }
                            wishBeenList.add(wishBeen);
                        }
                        // The empty-state layout is hidden whenever at least one entry is loaded
                        // and shown when the list is empty.
                        if (wishBeenList.size() > 0){
                            dataLayout.setVisibility(View.GONE);
                        }else{
                            dataLayout.setVisibility(View.VISIBLE);
                        }
                        // The whole list is re-bound and redrawn, including any earlier pages kept
                        // by a load-more.
                        wishAdapter.setData(wishBeenList);
                        wishAdapter.notifyDataSetChanged();
                        // Load more is disabled once the loaded count reaches the server's total.
                        // For example, with totalCount 20, the first page of 15 leaves it enabled,
                        // and the second page, bringing the count to 20, turns it off.
                        if (totalCount <= wishBeenList.size()) {
                            xRefreshView.setNoMoreData(true);
                        } else {
                            xRefreshView.setNoMoreData(false);
                        }
                    } else {
                        // A non-200 reply also undoes the page increment, so a retried load-more
                        // asks for the same page again.
                        page = lastPage;
                        String msg = jsonObject.optString("msg");
                        ToastUtil.getInstance().showToast(getApplicationContext(), msg);
                        // A 401 reply clears the stored token and opens the login screen, after
                        // the server's message has been shown.
                        if (code.equals("401")) {
                            HttpTool.clearToken();
                            startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                        }
                    }
                } catch (JSONException e) {
                    xRefreshView.finishRefresh();
                    xRefreshView.finishLoadMore();
                    e.printStackTrace();
                }
            }
        });
    }
    public String getTime(String endTime) {
        // Counts down from now to endTime, formatted as hours:mm:ss. Hours come from dividing the
        // difference by an hour in milliseconds; minutes and seconds come from formatting the same
        // difference as a UTC time. For example, a difference of 7,530,000 ms gives hour 2 and
        // "05:30", so "2:05:30". Hours are not zero-padded and can go past 24. An endTime that
        // does not fit yyyy-MM-dd HH:mm:ss ends in the catch, and the method returns null.
        long nh = 1000 * 60 * 60;// 一小时的毫秒数
        long diff;
        String newDay = null;
        try {
            SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            long currentTimeMillis = System.currentTimeMillis();
            Date end = dfs.parse(endTime);
            long currenTime = end.getTime();
            diff = currenTime - currentTimeMillis;// 获得两个时间的毫秒时间差异
            // Any end time at or before now shows the fixed expired text rather than a negative
            // count.
            if (diff > 0) {
                int hour = (int) (diff / nh);
                Calendar cal = Calendar.getInstance();
                // The Calendar only wraps the difference as a Date for the formatter; it is not a
                // real point in time.
                cal.setTimeInMillis(diff);
                SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
                // UTC keeps the device's time-zone offset from shifting the minutes and seconds of
                // the difference.
                formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
                newDay = hour + ":" + formatter.format(cal.getTime());
            } else {
                newDay = "-00:00:00";
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return newDay;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result acts here; a cancelled child screen leaves the list unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // 1701 is the request code for both adding and editing a wish, so a saved change
                // reloads the list from page one.
                case 1701:
                    requestCar(false);
                    break;
                // 1702 switches on edit mode the same way the title's right button does when edit
                // mode is off.
                case 1702:
                    setTitleRight("取消");
                    isEdit = true;
                    wishAdapter.setEdit(isEdit);
                    wishAdapter.setData(wishBeenList);
                    wishAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }
    /**
     * 点击事件
     */
    @Override
    public UnDoubleClickListenerEx getUnDoubleClickListener() {
        UnDoubleClickListenerEx mListener = new UnDoubleClickListenerEx() {
            @Override
            public void onUnDoubleClick(View v) {
                // Each call builds a new listener; only the add button's id is handled, and other
                // ids do nothing.
                switch (v.getId()) {
                    // 添加心愿车
                    case R.id.add_button:
                        // Opens the wish form with no extras, so it starts empty; the 1701 result
                        // then triggers a reload.
                        Intent addIntent = new Intent(WishCarListActivity.this, AddWishCarActivity.class);
                        startActivityForResult(addIntent,1701);
                        break;
                }
            }
        };
        return mListener;
    }
    public void deleteWish(WishBeen wishBeen){
        StringBuilder appendUrl = new StringBuilder();
        String wishId = "wishId";
        // The wish id goes into the query string appended to the delete endpoint and is sent with
        // a GET request.
        appendUrl.append("?" + wishId + "=" + wishBeen.wishId);
        HttpTool.getInstance(getApplicationContext()).get(HttpUrl.DELETE_ADDWISH, appendUrl, new HttpTool.onHttpCallBack() {
            @Override
            public void onFailure(IOException e, boolean isInterNet) {
                if (isInterNet) {
                    ToastUtil.getInstance().showToast(getApplicationContext(), "网络异常,请稍后再试");
                }
            }

            @Override
            public void onSuccess(String content) {
                Log.e("删除:",content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    String code = jsonObject.optString("code");
                    // After a successful delete the list is reloaded from page one, not edited
                    // locally, so the paging stays the same as the server's.
                    if (code.equals("200")) {
                        showMessage("删除成功");
                        requestCar(false);
                    } else {
                        String msg = jsonObject.optString("msg");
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
    public void onClickLeft() {
        finish();
    }
    @Override
    public void onClickRight() {
        super.onClickRight();

        // Toggles edit mode: the right title label changes to match, and the adapter is told the
        // new mode and redrawn.
        if (isEdit){
            setTitleRight("编辑");
            isEdit = false;
            wishAdapter.setEdit(isEdit);
            wishAdapter.setData(wishBeenList);
            wishAdapter.notifyDataSetChanged();
        }else{
            setTitleRight("取消");
            isEdit = true;
            wishAdapter.setEdit(isEdit);
            wishAdapter.setData(wishBeenList);
            wishAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void initTitle() {
        setTitleMiddle("心愿车单");
        setDefaultBack();
        // The initial right label matches isEdit starting as false.
        setTitleRight("编辑");
    }

    @Override
    public void delete(WishBeen wishBeen) {
        // Row delete taps from the adapter go straight to the server request, with no confirmation
        // step in this class.
        deleteWish(wishBeen);
    }

    @Override
    public void edit(WishBeen wishBeen) {
        // The wish's five criterion lists and its id are passed as extras so the form opens
        // pre-filled for that wish, and the 1701 code reloads the list once it is saved.
        Intent addIntent = new Intent(this, AddWishCarActivity.class);
        addIntent.putExtra("carage",wishBeen.carage);
        addIntent.putExtra("carCard",wishBeen.carCard);
        addIntent.putExtra("carModels",wishBeen.carModels);
        addIntent.putExtra("carStatus",wishBeen.carStatus);
        addIntent.putExtra("carCity",wishBeen.carCity);
        addIntent.putExtra("wishId",wishBeen.wishId);
        startActivityForResult(addIntent,1701);
    }
}
