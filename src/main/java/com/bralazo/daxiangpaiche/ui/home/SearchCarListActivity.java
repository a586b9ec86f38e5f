/*
 * Shows the paged list of cars that match one model term, received as the "model" extra.
 * requestCar posts a JSON body with size, page and a one-element carModels array and parses the
 * returned list into CarBeen objects. It then replaces carBeenList on the first load or on
 * pull-to-refresh, and appends to it on load more. page is shared state that is advanced before
 * each load-more and rolled back when a request fails, so after a failure it names the last page
 * that loaded. getTime turns each car's end time into a remaining-time label that is stored with
 * the car.
 */
package com.bralazo.daxiangpaiche.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.bralazo.daxiangpaiche.R;
import com.bralazo.daxiangpaiche.base.BaseTitleActivity;
import com.bralazo.daxiangpaiche.network.HttpTool;
import com.bralazo.daxiangpaiche.network.HttpUrl;
import com.bralazo.daxiangpaiche.ui.home.adapter.CarListAdapter;
import com.bralazo.daxiangpaiche.ui.home.been.CarBeen;
import com.bralazo.daxiangpaiche.utils.ToastUtil;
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
 * @description 搜索
 */
public class SearchCarListActivity extends BaseTitleActivity {
    /**
     * Search term from the intent; it is sent as the sole carModels entry of every request.
     */
    String model;
    /*recyclerView*/
    RecyclerView recyclerView;
    /**
     * Shows carBeenList; it is handed the list again and notified after each successful response.
     */
    CarListAdapter carListAdapter;
    /*xreshView*/
    SmartRefreshLayout smartRefreshLayout;

    /**
     * All cars loaded so far across pages, in the server's order within each page.
     */
    List<CarBeen> carBeenList = new ArrayList<>();

    /**
     * Page size sent with every request; a full page grows the loaded count by this much.
     */
    int size = 15;
    /**
     * One-based number of the page last requested; it is 1 after any refresh.
     */
    int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_list);
        // The intent is read before the first request because requestCar puts model into the body.
        getIntentData();
        initView();
        setData();
        // The first load is treated like a refresh, so page 1 fills the empty list.
        requestCar(false);
    }

    private void initView() {
        recyclerView = findViewById(R.id.recycler_view);
        smartRefreshLayout = findViewById(R.id.xrefresh_view);
        // Pull-to-refresh reloads from page 1 and replaces the list; pull-up loads the next page
        // and appends to it.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                requestCar(false);
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                requestCar(true);
            }
        });
    }

    private void getIntentData() {
        Intent intent = getIntent();
        // Null when the extra is absent.
        model =intent.getStringExtra("model");
    }

    private void setData() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        carListAdapter = new CarListAdapter(this);
        carListAdapter.setData(carBeenList);
        carListAdapter.setTime();
        recyclerView.setAdapter(carListAdapter);

        //防止闪烁
        RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
        // Only SimpleItemAnimator can turn off change animations, hence the type check; the
        // default RecyclerView animator is one.
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }
    }

    /**
     * 车商城
     */
    public void requestCar(boolean isLoadMore) {
        // lastPage is captured before page changes so every failure path can restore it. For
        // example, page 3 becomes 4 for a load-more, and a failed request sets it back to 3.
        final int lastPage = page;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("size", "" + size);
            // Load more asks for page + 1 unless nothing is loaded yet, in which case it starts at
            // page 1; refresh always asks for page 1. The numbers are sent as strings.
            if (isLoadMore) {
                if (carBeenList.size() == 0) {
                    page = 1;
                } else {
                    page = page + 1;
                }
                jsonObject.put("page", "" + page);
            } else {
                page = 1;
                jsonObject.put("page", "" + page);
            }
            // carModels is sent as an array that holds only the current model.
            JSONArray jsonArray=new JSONArray();
            jsonArray.put(model);
            jsonObject.put("carModels",jsonArray);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpTool.getInstance(getApplicationContext()).post(HttpUrl.HOME_SECOND_HAND, jsonObject.toString(),
                new HttpTool.onHttpCallBack() {
                    @Override
                    public void onFailure(IOException e, boolean isInterNet) {
                        // Both finish calls run so that whichever of refresh or load-more is in
                        // progress stops its indicator.
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                        // Restores the page from before this request so the next load-more asks
                        // again for the page that failed.
                        page = lastPage;
                        if (isInterNet) {
                            ToastUtil.getInstance().showToast(getApplicationContext(), "网络异常,请稍后再试");
                        }
                    }

                    @Override
                    public void onSuccess(String response) {
                        Log.e("二手车商城:", response);
                        try {
                            // The indicators are stopped before parsing, so they stop even when
                            // the body is not valid JSON.
                            smartRefreshLayout.finishRefresh();
                            smartRefreshLayout.finishLoadMore();
                            JSONObject jsonObject = new JSONObject(response);
                            String code = jsonObject.optString("code");
                            if (code.equals("200")) {//请求成功
                                // With code 200 but null data, the list is left as it is and page
                                // keeps its new value.
                                if (!jsonObject.isNull("data")) {
                                    // Cars are parsed into a separate list first, so a failure
                                    // part-way through leaves carBeenList unchanged.
                                    List<CarBeen> newList = new ArrayList<>();
                                    JSONObject data = jsonObject.optJSONObject("data");
                                    //总数
                                    int totalCount = data.getInt("totalCount");
                                    //每页记录数
                                    data.getInt("pageSize");
                                    //总页数
                                    data.getInt("totalPage");
                                    //当前页数
                                    data.getInt("currPage");
                                    // Like the three reads above, whose values are discarded,
                                    // getJSONArray throws when its key is missing, which sends
                                    // control to the catch that restores page.
                                    JSONArray jsonArray = data.getJSONArray("list");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        CarBeen been = new CarBeen();
                                        JSONObject object = jsonArray.getJSONObject(i);
                                        // getString and getDouble throw when a key is absent, so
                                        // every field read this way is required. The few fields
                                        // guarded by has() are optional and are left unassigned
                                        // when missing.
                                        been.id = object.getString("id");
                                        been.carNo = object.getString("carNo");
                                        been.carOwnerName = object.getString("carOwnerName");
                                        been.carOwnerPhone = object.getString("carOwnerPhone");
                                        been.carStatus = object.getString("carStatus");
                                        been.carModels = object.getString("carModels");
                                        been.guidePrice = object.getString("guidePrice");
                                        been.carCard = object.getString("carCard");
                                        been.carNumber = object.getString("carNumber");
                                        if (object.has("registrationTime")){
                                            been.registrationTime = object.getString("registrationTime");
                                        }
                                        been.level = object.getString("level");
                                        been.carAge = object.getString("carAge");
                                        been.carCity = object.getString("carCity");
                                        // mileage is the only field read as a number; getDouble
                                        // also accepts a numeric string.
                                        been.mileage = object.getDouble("mileage");
                                        been.changeNumber = object.getString("changeNumber");
                                        been.color = object.getString("color");
                                        been.seating = object.getString("seating");
                                        //交车时间
                                        been.deliveryTime = object.getString("deliveryTime");
                                        //过门时间
                                        been.doorTime = object.getString("doorTime");
                                        //年检时间
                                        been.yearInspectionTime = object.getString("yearInspectionTime");
                                        //商业险时间
                                        been.businessRisksTime = object.getString("businessRisksTime");
                                        //交强险时间
                                        been.insuranceTime = object.getString("insuranceTime");
                                        been.carState = object.getString("carState");
                                        //登记证
                                        been.registrationCertificate = object.getString("registrationCertificate");
                                        //行驶证
                                        been.drivingLicense = object.getString("drivingLicense");
                                        //合格证
                                        been.accordLicense = object.getString("accordLicense");
                                        //车库
                                        been.garage = object.getString("garage");
                                        //检测员
                                        been.detectionEmployee = object.getString("detectionEmployee");
                                        //内饰颜色
                                        been.interiorColor = object.getString("interiorColor");
                                        //排量
                                        been.displacement = object.getString("displacement");
                                        //排放标准
                                        been.emissionStandards = object.getString("emissionStandards");
                                        //进气方式
                                        been.airInlet = object.getString("airInlet");
                                        //变速箱
                                        been.transmission = object.getString("transmission");
                                        //燃料方式
                                        been.fuel = object.getString("fuel");
                                        //安全气囊
                                        been.airbag = object.getString("airbag");
                                        //ABS
                                        been.abs = object.getString("abs");
                                        //遥控钥匙
                                        been.remoteKey = object.getString("remoteKey");
                                        //机械钥匙
                                        been.mechanicalKey = object.getString("mechanicalKey");
                                        //是否带空调
                                        been.airConditioner = object.getString("airConditioner");
                                        //是否带天窗
                                        been.skylight = object.getString("skylight");
                                        //是否带真皮座椅
                                        been.seat = object.getString("seat");
                                        //是否带铝合金轮毂
                                        been.aluminumAlloyWheel = object.getString("aluminumAlloyWheel");
                                        //是否带定速巡航
                                        been.cruise = object.getString("cruise");
                                        //是否带车载导航系统
                                        been.navigation = object.getString("navigation");
                                        //是否带雷达
                                        been.radar = object.getString("radar");
                                        //是否带车载影音系统
                                        been.avSystem = object.getString("avSystem");
                                        //是否带电动座椅
                                        been.powerSeat = object.getString("powerSeat");
                                        been.memorySeat = object.getString("radar");
                                        //是否带备胎
                                        been.spareWheel = object.getString("spareWheel");
                                        //是否带记忆座椅
                                        been.memorySeat = object.getString("memorySeat");
                                        //驱动方式
                                        been.driveWay = object.getString("driveWay");
                                        //挂证数量
                                        been.gznum = object.getString("gznum");
                                        //监测单
                                        been.carDetectionId = object.getString("carDetectionId");
                                        if (object.has("inspectionTime")){
                                            been.inspectionTime =object.getString("inspectionTime");
                                        }
                                        //拍卖时间
                                        been.auctionTime = object.getString("auctionTime");
                                        //拍卖类型
                                        been.auctionType = object.getString("auctionType");
                                        //开始时间
                                        been.startTime = object.getString("startTime");
                                        //结束时间
                                        been.endTime = object.getString("endTime");
                                        //状态
                                        been.auctionStatus = object.getString("auctionStatus");
                                        //创建时间
                                        been.createTime = object.getString("createTime");

                                        if (object.has("carPoto")) {
                                            been.carPoto = object.getString("carPoto");
                                        }
                                        //是否有复检报告
                                        been.reviewStatus = object.getString("reviewStatus");
                                        //浏览量
                                        been.browseNumber = object.getString("browseNumber");
                                        //复检单
                                        been.carReinspectionId = object.getString("carReinspectionId");
                                        //封面图片
                                        been.coverPicture = object.getString("coverPicture");
                                        //价格
                                        been.price = object.getString("price");

                                        //剩余时间
                                        been.newTime = getTime(been.endTime);
                                        // newTime is fixed when the page is parsed, so it reflects
                                        // the time left at that moment; nothing here updates it
                                        // later.
                                        newList.add(been);
                                    }
                                    // Refresh replaces the list; load more appends the new page
                                    // after what is already shown.
                                    if (!isLoadMore){
                                        carBeenList.clear();
                                    }
                                    carBeenList.addAll(newList);
                                    carListAdapter.setData(carBeenList);
                                    carListAdapter.notifyDataSetChanged();
                                    // No more pages once the loaded count reaches the server total,
                                    // e.g. totalCount 32 after pages of 15, 15 and 2.
                                    if (totalCount <= carBeenList.size()) {
                                        smartRefreshLayout.setNoMoreData(true);
                                    } else {
                                        smartRefreshLayout.setNoMoreData(false);
                                    }

                                }
                            } else {
                                // A non-200 code restores page, so the next load-more requests the
                                // failed page again.
                                page = lastPage;
                                String msg = jsonObject.optString("msg");
                                ToastUtil.getInstance().showToast(getApplicationContext(), msg);
                            }

                        } catch (JSONException e) {
                            // page is restored as in the other failure paths; carBeenList keeps
                            // its earlier contents because newList is dropped.
                            page = lastPage;
                            smartRefreshLayout.finishRefresh();
                            smartRefreshLayout.finishLoadMore();
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 距结束时间的剩余时间
     */
    public String getTime(String time) {
        // Parses time as "yyyy-MM-dd HH:mm:ss" and formats the time left as hours:mm:ss, with the
        // hours unpadded and not capped at 24. For example, 3,725,000 ms left gives 1 hour, and
        // the 125,000 ms remainder formats as 02:05, so the result is "1:02:05"; 90,061,000 ms
        // gives "25:01:01". A time already reached returns "-00:00:00", and an unparseable string
        // returns null.
        try {
            //现在的时间
            long nowTime = System.currentTimeMillis();
            // The parser uses the device's default time zone, so end times are read as local time.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = simpleDateFormat.parse(time);
            //结束时间
            long endTime = date.getTime();
            //毫秒差
            long haoMiao = endTime - nowTime;
            // A difference of zero counts as ended.
            if (haoMiao > 0) {
                //小时数
                int shi1 = (int) (haoMiao / 3600000);
                //分钟和秒由毫秒差格式化得出
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(haoMiao);
                SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
                // In UTC, the mm and ss fields of the instant haoMiao ms after the epoch equal the
                // minutes and seconds left; a zone with a half-hour offset would shift the
                // minutes.
                sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                Date getDate2 = calendar.getTime();

                return shi1 + ":" + sdf.format(getDate2);
            } else {
                return "-00:00:00";
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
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
        setTitleMiddle("搜索");
        setDefaultBack();
        setTitleRight("");
    }


}
