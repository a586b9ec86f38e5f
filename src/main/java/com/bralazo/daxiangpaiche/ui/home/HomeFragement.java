/*
 * Shows the app's home screen: a banner carousel, a row of shortcut entries and a paged list of
 * second-hand cars under one pull-to-refresh layout. onCreateView builds the list first, because
 * the carousel, shortcuts and top search card live in a header view that the car adapter holds.
 * Car pages come from requestCar(boolean), which tracks the page number across refresh and
 * load-more and rolls it back when a request fails. Banner data drives the dot row built by
 * initPoint. Shortcut taps go through one debounced listener, and the sell-car entry first checks
 * the user's role to decide between a phone dialog and the bid list.
 */
package com.bralazo.daxiangpaiche.ui.home;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.bralazo.daxiangpaiche.R;
import com.bralazo.daxiangpaiche.network.HttpTool;
import com.bralazo.daxiangpaiche.network.HttpUrl;
import com.bralazo.daxiangpaiche.ui.home.adapter.CarDataAdapter;
import com.bralazo.daxiangpaiche.ui.home.adapter.HomeBannerAdapter;
import com.bralazo.daxiangpaiche.ui.home.been.BannerBeen;
import com.bralazo.daxiangpaiche.ui.home.been.CarBeen;
import com.bralazo.daxiangpaiche.ui.login.LoginActivity;
import com.bralazo.daxiangpaiche.ui.sale.SaleCarListActivity;
import com.bralazo.daxiangpaiche.ui.webview.WebviewActivity;
import com.bralazo.daxiangpaiche.ui.wish.WishCarListActivity;
import com.bralazo.daxiangpaiche.utils.ToastUtil;
import com.bralazo.daxiangpaiche.utils.UnDoubleClickListenerEx;
import com.bralazo.daxiangpaiche.view.viewpager.AutoScrollViewPager;
import com.bralazo.daxiangpaiche.view.viewpager.BannerNavigationPageChangeListener;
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

/**
 * Home tab fragment; it also receives banner results from HomeBannerAdapter through
 * OnResultBanner.
 */
public class HomeFragement extends Fragment implements HomeBannerAdapter.OnResultBanner {
    /**
     * Preferences file "agrement"; only its "isInit" flag is read here, to decide whether
     * onCreateView loads data itself.
     */
    SharedPreferences agrementSp;
    /**
     * Pull-to-refresh container; both request callbacks must call finishRefresh and finishLoadMore
     * on it, or the spinner stays visible.
     */
    SmartRefreshLayout xRefreshView;
    RecyclerView recyclerView;
    /**
     * Found in the header view, not in the fragment layout.
     */
    LinearLayout linearLayout; //顶部
    AutoScrollViewPager bannerViewPager; //轮播图
    LinearLayout points; //轮播点
    LinearLayout searchLayout, wishLayout, bidLayout, saleLayout, buyLayout; //首页布局
    ImageView hotImage, cooperationImage, niceImage;  //热门
    /**
     * Search card inside the list header; it scrolls away with the list and is swapped with
     * topSearchScollerLayout.
     */
    CardView topSearchLayout;  //首页顶部布局

    /**
     * Fixed search bar outside the list, shown only once the list has scrolled far enough.
     */
    RelativeLayout topSearchScollerLayout;  //首页顶部布局
    LinearLayout searchScollerLayout; //悬浮
    Button boutiqueBtn, transferBtn, damageBtn; //悬浮


    //轮播数据
    List<BannerBeen> bannerBeenList = new ArrayList<>();
    /**
     * Adapter for bannerViewPager; it shares bannerBeenList with requestBanner, which fills that
     * list in place.
     */
    HomeBannerAdapter homeBannerAdapter;

    //轮播点
    BannerNavigationPageChangeListener bannerNavigationPageChangeListener;

    //二手车商城数据
    String carTotalCount, carPageSize, carTotalPage, carCurrPage;
    /**
     * Car list adapter; it also holds the header view with the banner and shortcuts.
     */
    CarDataAdapter carDataAdapter;
    /**
     * Car list shared with carDataAdapter; a refresh clears it and load-more appends to it.
     */
    ArrayList<CarBeen> carBeenArrayList = new ArrayList<>();
    /**
     * Items asked per page in requestCar(boolean), sent as the "size" field.
     */
    int carPage = 15;
    /**
     * Page most recently asked for; requestCar(boolean) resets, advances or restores it.
     */
    int carPageNo = 1;

    /**
     * Where the current touch on the banner began, used to tell a horizontal swipe from a vertical
     * drag.
     */
    float startY, startX;


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // The layout is read through the activity's resources, so getActivity() must not be null
        // here.
        View view = inflater.inflate(getActivity().getResources().getLayout(R.layout.activity_home_fragment), container, false);
        // initView must come before setData because setData configures recyclerView, which
        // initView looks up. The scroll listener uses topSearchLayout, which is only set later in
        // setData, but it first runs on a scroll, after this method returns.
        initView(view);
        setData();
        // The refresh layout has to be found before any request is sent, since every car callback
        // calls finishRefresh and finishLoadMore on it.
        initRefreshView(view);
        // Needs bannerViewPager, so it must follow setData, which inflates the header holding it.
        setBannerData();
        agrementSp = getActivity().getSharedPreferences("agrement", getActivity().MODE_PRIVATE);
        // "isInit" defaults to true, so the first load happens here only when the stored flag is
        // false. Otherwise nothing loads until requestData is called.
        if (!agrementSp.getBoolean("isInit", true)) {
            requestBanner();
            requestCar(false);
        }
        return view;
    }

    /**
     * Loads the banner and the first car page, replacing any cars already shown.
     */
    public void requestData() {
        requestBanner();
        requestCar(false);
    }


    /**
     * Finds the fixed search bar and the list, and switches between the two search bars as the
     * list scrolls.
     */
    private void initView(View view) {
        topSearchScollerLayout = view.findViewById(R.id.top_search_scoller_layout);
        searchScollerLayout = view.findViewById(R.id.search_scoller_layout);
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            //滑动的总距离
            int mmRvScrollY = 0;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Example: scrolls of 100 and then 150 pixels give 250. That is at least 240, so
                // the fixed white bar shows and the header search card hides. Scrolling back up 20
                // gives 230, which brings the header card back.
                mmRvScrollY += dy;
                if (mmRvScrollY > 0) {
                    if (mmRvScrollY >= 240) {
                        topSearchScollerLayout.setBackgroundColor(getContext().getResources().getColor(R.color.white));
                        topSearchScollerLayout.setVisibility(View.VISIBLE);
                        topSearchLayout.setVisibility(View.GONE);
                    } else {
                        topSearchScollerLayout.setBackgroundColor(getContext().getResources().getColor(R.color.transparent));
                        topSearchScollerLayout.setVisibility(View.GONE);
                        topSearchLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    topSearchLayout.setVisibility(View.VISIBLE);
                    topSearchScollerLayout.setVisibility(View.GONE);
                }
            }
        });
        // The fixed bar shares the debounced listener with the header card; both open
        // SearchActivity.
        topSearchScollerLayout.setOnClickListener(getUnDoubleClickListener());
    }


    /**
     * Builds the list header and the car list, and attaches the header to the adapter.
     */
    private void setData() {
        // Inflated with a null parent because carDataAdapter places it as the first list row
        // through setHeader.
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.view_home_title, null);
        initHeaderView(headerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Keeps up to 20 rows that have scrolled off screen ready for reuse without binding them
        // again.
        recyclerView.setItemViewCacheSize(20); //设置缓存
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        carDataAdapter = new CarDataAdapter(getContext());
        // The adapter gets the same list object that requestCar(boolean) fills, so
        // notifyDataSetChanged is enough to show new cars.
        carDataAdapter.setData(carBeenArrayList);
        carDataAdapter.setTime();
        recyclerView.setAdapter(carDataAdapter);
        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        // Turns off change animations so notifyDataSetChanged does not make the rows flash.
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        carDataAdapter.setHeader(headerView);
    }

    /**
     * Looks up every header widget and wires the clickable ones to the debounced listener.
     * searchLayout and the three buttons are only looked up here, not wired.
     */
    private void initHeaderView(View headerView) {
        linearLayout = headerView.findViewById(R.id.linear);
        bannerViewPager = headerView.findViewById(R.id.banner_viewpager);
        points = headerView.findViewById(R.id.home_points);
        searchLayout = headerView.findViewById(R.id.search_layout);
        wishLayout = headerView.findViewById(R.id.wish_layout);
        bidLayout = headerView.findViewById(R.id.bid_layout);
        saleLayout = headerView.findViewById(R.id.sale_layout);
        buyLayout = headerView.findViewById(R.id.buy_layout);
        hotImage = headerView.findViewById(R.id.hot_image);
        cooperationImage = headerView.findViewById(R.id.cooperation_image);
        topSearchLayout = headerView.findViewById(R.id.top_search_layout);

        boutiqueBtn = headerView.findViewById(R.id.boutique_btn);
        transferBtn = headerView.findViewById(R.id.transfer_btn);
        damageBtn = headerView.findViewById(R.id.damage_btn);
        niceImage = headerView.findViewById(R.id.nice_image);

        // Each view gets its own listener instance, and the handler picks the action by the tapped
        // view's id.
        wishLayout.setOnClickListener(getUnDoubleClickListener());
        topSearchLayout.setOnClickListener(getUnDoubleClickListener());
        bidLayout.setOnClickListener(getUnDoubleClickListener());
        hotImage.setOnClickListener(getUnDoubleClickListener());
        cooperationImage.setOnClickListener(getUnDoubleClickListener());
        niceImage.setOnClickListener(getUnDoubleClickListener());
        saleLayout.setOnClickListener(getUnDoubleClickListener());
        buyLayout.setOnClickListener(getUnDoubleClickListener());


    }


    //请求二手车商城
    public void requestCar(boolean isLoadMore) {
        // Saved before the page number changes, so a failed or rejected request can put carPageNo
        // back.
        final int lastPageNo = carPageNo;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("size", carPage + "");
            // Load-more starts again at page 1 when the list is empty and otherwise asks for the
            // next page. Example: 15 cars shown from page 1, so load-more asks for page 2. A
            // refresh always asks for page 1.
            if (isLoadMore) {
                if (carBeenArrayList.size() == 0) {
                    carPageNo = 1;
                } else {
                    ++carPageNo;
                }
                jsonObject.put("page", carPageNo + "");
            } else {
                carPageNo = 1;
                jsonObject.put("page", carPageNo + "");
            }
        } catch (JSONException e) {
            // If building the body fails, the request is still sent with whatever fields were set.
            e.printStackTrace();
        }
        // Posts the page request. The callbacks stop the refresh spinners and, for a success, copy
        // each car into carBeenArrayList.
        HttpTool.getInstance(getContext()).post(HttpUrl.HOME_SECOND_HAND, jsonObject.toString(), new HttpTool.onHttpCallBack() {
            @Override
            public void onFailure(IOException e, boolean isNetError) {
                xRefreshView.finishRefresh();
                xRefreshView.finishLoadMore();
                // Restores the page from before this request, so the next load-more asks again for
                // the page that failed.
                carPageNo = lastPageNo;
                // Only network errors show a toast; other failures just stop the spinners.
                if (isNetError) {
                    ToastUtil.getInstance().showToast(getContext(), "网络异常,请稍后再试");
                }
            }

            @Override
            public void onSuccess(String content) {
                Log.e("二手车商城:", content);
                try {
                    xRefreshView.finishRefresh();
                    xRefreshView.finishLoadMore();
                    JSONObject jsonObject = new JSONObject(content);
                    String code = jsonObject.optString("code");
                    // Code "200" means success; any other code restores the page number and shows
                    // the server's "msg".
                    if (code.equals("200")) {
                        // A success with null "data" leaves the list, the page number and the
                        // no-more-data state as they were.
                        if (!jsonObject.isNull("data")) {
                            // A refresh clears the old cars only once a usable response has
                            // arrived, so a failed refresh keeps the previous list on screen.
                            if (!isLoadMore) {
                                carBeenArrayList.clear();
                            }
                            JSONObject dataObject = jsonObject.optJSONObject("data");
                            // getString throws JSONException when a key is missing. The catch
                            // below then stops the spinners and ends parsing.
                            carTotalCount = dataObject.getString("totalCount");
                            carPageSize = dataObject.getString("pageSize");
                            carTotalPage = dataObject.getString("totalPage");
                            carCurrPage = dataObject.getString("currPage");
                            //数据解析
                            JSONArray jsonArray = dataObject.getJSONArray("list");
                            // Only "registrationTime", "inspectionTime" and "carPoto" are checked
                            // with has() and may be absent. Any other missing key ends the loop,
                            // and cars already added stay in the list without the adapter being
                            // notified.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                CarBeen carBeen = new CarBeen();
                                JSONObject object = jsonArray.getJSONObject(i);
                                carBeen.id = object.getString("id");

                                carBeen.carNo = object.getString("carNo");
                                carBeen.carOwnerName = object.getString("carOwnerName");
                                carBeen.carOwnerPhone = object.getString("carOwnerPhone");
                                carBeen.carStatus = object.getString("carStatus");
                                carBeen.carModels = object.getString("carModels");
                                carBeen.guidePrice = object.getString("guidePrice");
                                carBeen.carCard = object.getString("carCard");
                                carBeen.carNumber = object.getString("carNumber");
                                if (object.has("registrationTime")) {
                                    carBeen.registrationTime = object.getString("registrationTime");
                                }
                                carBeen.level = object.getString("level");
                                carBeen.carAge = object.getString("carAge");
                                carBeen.carCity = object.getString("carCity");
                                carBeen.mileage = object.getDouble("mileage");
                                carBeen.changeNumber = object.getString("changeNumber");
                                carBeen.color = object.getString("color");
                                carBeen.seating = object.getString("seating");

                                carBeen.deliveryTime = object.getString("deliveryTime");
                                carBeen.doorTime = object.getString("doorTime");
                                carBeen.yearInspectionTime = object.getString("yearInspectionTime");
                                carBeen.businessRisksTime = object.getString("businessRisksTime");
                                carBeen.insuranceTime = object.getString("insuranceTime");
                                carBeen.carState = object.getString("carState");
                                carBeen.registrationCertificate = object.getString("registrationCertificate");

                                carBeen.drivingLicense = object.getString("drivingLicense");
                                carBeen.accordLicense = object.getString("accordLicense");
                                carBeen.garage = object.getString("garage");
                                carBeen.detectionEmployee = object.getString("detectionEmployee");
                                carBeen.interiorColor = object.getString("interiorColor");
                                carBeen.displacement = object.getString("displacement");
                                carBeen.emissionStandards = object.getString("emissionStandards");

                                carBeen.airInlet = object.getString("airInlet");
                                carBeen.transmission = object.getString("transmission");
                                carBeen.fuel = object.getString("fuel");
                                carBeen.airbag = object.getString("airbag");
                                carBeen.abs = object.getString("abs");
                                carBeen.remoteKey = object.getString("remoteKey");
                                carBeen.mechanicalKey = object.getString("mechanicalKey");

                                carBeen.airConditioner = object.getString("airConditioner");
                                carBeen.skylight = object.getString("skylight");
                                carBeen.seat = object.getString("seat");
                                carBeen.aluminumAlloyWheel = object.getString("aluminumAlloyWheel");
                                carBeen.cruise = object.getString("cruise");
                                carBeen.navigation = object.getString("navigation");
                                carBeen.radar = object.getString("radar");

                                carBeen.avSystem = object.getString("avSystem");
                                carBeen.powerSeat = object.getString("powerSeat");
                                carBeen.memorySeat = object.getString("radar");
                                carBeen.spareWheel = object.getString("spareWheel");
                                carBeen.memorySeat = object.getString("memorySeat");
                                carBeen.driveWay = object.getString("driveWay");
                                carBeen.carDetectionId = object.getString("carDetectionId");

                                carBeen.price = object.getString("price");
                                carBeen.gznum = object.getString("gznum");
                                if (object.has("inspectionTime")) {
                                    carBeen.inspectionTime = object.getString("inspectionTime");
                                }
                                carBeen.auctionTime = object.getString("auctionTime");
                                carBeen.auctionType = object.getString("auctionType");
                                carBeen.startTime = object.getString("startTime");
                                carBeen.endTime = object.getString("endTime");
                                carBeen.auctionStatus = object.getString("auctionStatus");

                                carBeen.createTime = object.getString("createTime");
                                if (object.has("carPoto")) {
                                    carBeen.carPoto = object.getString("carPoto");
                                }
                                carBeen.reviewStatus = object.getString("reviewStatus");
                                carBeen.browseNumber = object.getString("browseNumber");
                                carBeen.carReinspectionId = object.getString("carReinspectionId");

                                carBeen.coverPicture = object.getString("coverPicture");
                                carBeen.carCondition = object.getString("carCondition");
                                carBeen.ratingProcedures = object.getString("ratingProcedures");
                                carBeen.recordPrice = object.getString("recordPrice");

                                // newTime holds the countdown to endTime as text built by getTime,
                                // for example "1:02:05", or null if endTime cannot be parsed.
                                carBeen.newTime = getTime(carBeen.endTime);
                                carBeenArrayList.add(carBeen);
                            }
                            //进行数据赋值
                            carDataAdapter.setData(carBeenArrayList);
                            carDataAdapter.notifyDataSetChanged();

                            // Compares the total as text with the list size. Example: totalCount
                            // "32" with pages of 15, 15 and 2 gives 32 cars, so load-more is
                            // turned off. Otherwise it stays on.
                            if (carTotalCount.equals(carBeenArrayList.size() + "")) {
                                xRefreshView.setNoMoreData(true);
                            } else {
                                xRefreshView.setNoMoreData(false);
                            }
                        }
                    } else {
                        // The server rejected the request, so the page number goes back as in
                        // onFailure.
                        carPageNo = lastPageNo;
                        String msg = jsonObject.optString("msg");
                        ToastUtil.getInstance().showToast(getContext(), msg);
                    }
                } catch (JSONException e) {
                    xRefreshView.finishRefresh();
                    xRefreshView.finishLoadMore();
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Turns an end time in "yyyy-MM-dd HH:mm:ss", read in the device time zone, into the time left
     * as "hours:mm:ss". Hours are not capped at 24.
     */
    public String getTime(String endTime) {
        try {
            long currentTime = System.currentTimeMillis(); //获取当前时间
            String end_time = endTime;
            //格式化
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // parse throws ParseException for text that does not match the pattern; the method
            // then returns null.
            long time = simpleDateFormat.parse(end_time).getTime(); //结束时间
            long cha = time - currentTime;                       //剩余时间
            if (cha > 0) {
                // Whole hours left, truncated. Example: 3,725,000 ms left gives 1 hour.
                int hour = (int) (cha / 3600000);
                Calendar calendar = Calendar.getInstance();
                // Treats the remaining milliseconds as an instant after the epoch. Formatting it
                // in UTC with "mm:ss" then yields the minutes and seconds within the hour.
                // Example: 3,725,000 ms is 01:02:05 UTC, so the result is "1:02:05".
                calendar.setTimeInMillis(cha);
                SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
                formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
                return hour + ":" + formatter.format(calendar.getTime());
            } else {
                // An end time that is now or already past gives this fixed string rather than a
                // negative count.
                return "-00:00:00";
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Pull-down reloads page 1, and pull-up asks for the next page through requestCar(boolean).
     */
    private void initRefreshView(View view) {
        xRefreshView = view.findViewById(R.id.xrefresh_view);
        xRefreshView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                requestCar(false);
            }
        });
        xRefreshView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                requestCar(true);
            }
        });
    }

    /**
     * Sets up the banner pager with the shared banner list and keeps the pull-to-refresh layout
     * from reacting to banner swipes.
     */
    private void setBannerData() {
        homeBannerAdapter = new HomeBannerAdapter(getContext());
        homeBannerAdapter.setData(bannerBeenList);
        // Banner results come back to this fragment through onResult.
        homeBannerAdapter.setOnResultBanner(this);
        bannerViewPager.setAdapter(homeBannerAdapter);
        bannerViewPager.setPageMargin(0);
        bannerViewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch on the banner turns off pull-to-refresh until the finger lifts or the
                // gesture is cancelled. This way a swipe started on the banner cannot pull down
                // the list.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startY = event.getY();
                        startX = event.getX();
                        xRefreshView.setEnabled(false);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        xRefreshView.setEnabled(true);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float endY = event.getY();
                        float endX = event.getX();
                        float distanceX = Math.abs(endX - startX);
                        float distanceY = Math.abs(endY - startY);
                        // A move that is wider than it is tall counts as a horizontal swipe and
                        // keeps refresh off. A vertical move leaves it as the down event set it.
                        if (distanceX > distanceY) {
                            xRefreshView.setEnabled(false);
                        }
                        break;
                }
                // Returning false lets the ViewPager still handle every event, so swiping and auto
                // scroll work as usual.
                return false;
            }
        });
    }


    //请求轮播图
    public void requestBanner() {
        // Fetches the banner list with no query parameters and replaces the shared banner list in
        // place.
        HttpTool.getInstance(getContext()).get(HttpUrl.BANNER, new StringBuilder(), new HttpTool.onHttpCallBack() {
            @Override
            public void onFailure(IOException e, boolean isNetError) {
                if (isNetError) {
                    ToastUtil.getInstance().showToast(getContext(), "网络异常,请稍后再试");
                }
            }

            @Override
            public void onSuccess(String content) {
                Log.e("获取banner:", content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    String code = jsonObject.optString("code");
                    // On a non-200 code the toast shows the response's "title" field.
                    if (code.equals("200")) {
                        if (!jsonObject.isNull("data")) {
                            // Cleared only after a usable response, so a failed request keeps the
                            // old banners showing.
                            bannerBeenList.clear();
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                BannerBeen bean = new BannerBeen();
                                JSONObject object = jsonArray.getJSONObject(i);
                                bean.id = object.getString("id");
                                bean.title = object.getString("title");
                                bean.picture = object.getString("picture");
                                bean.bannerOrder = object.getString("bannerOrder");
                                bean.link = object.getString("link");
                                bannerBeenList.add(bean);
                            }
                            homeBannerAdapter.setData(bannerBeenList);
                            homeBannerAdapter.notifyDataSetChanged();
                            // The dots are rebuilt after every successful load, so their number
                            // always matches the new banner count.
                            initPoint();
                        }
                    } else {
                        String title = jsonObject.optString("title");
                        ToastUtil.getInstance().showToast(getContext(), title);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    //加载轮播点
    private void initPoint() {
        // Builds one dot per banner, marks the current one and hooks the dots to the pager.
        points.removeAllViews();
        int size;
        // With no banner list, a single dot is drawn.
        if (homeBannerAdapter.bannerBeenList != null) {
            size = homeBannerAdapter.bannerBeenList.size();
        } else {
            size = 1;
        }
        ImageView[] imageViews = new ImageView[size];
        //将点点加入到ViewGroup中
        for (int i = 0; i < size; i++) {
            ImageView imageView = new ImageView(getContext());
            if (bannerNavigationPageChangeListener != null) {
                // On a rebuild the highlighted dot follows the pager's position modulo the dot
                // count. Example: position 7 with 3 banners highlights dot 1. On the first build
                // the first dot is highlighted.
                if (i == (bannerNavigationPageChangeListener.getPosition() % size)) {
                    // Every dot is 25 by 25 pixels with a 10-pixel margin on each side; only the
                    // background differs.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(25, 25);
                    layoutParams.setMargins(10, 10, 10, 10);
                    imageView.setLayoutParams(layoutParams);
                    imageViews[i] = imageView;
                    imageViews[i].setBackgroundResource(R.drawable.shape_home_point_curr);
                } else {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(25, 25);
                    layoutParams.setMargins(10, 10, 10, 10);
                    imageView.setLayoutParams(layoutParams);
                    imageViews[i] = imageView;
                    imageViews[i].setBackgroundResource(R.drawable.shape_home_point);
                }
            } else {
                if (i == 0) {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(25, 25);
                    layoutParams.setMargins(10, 10, 10, 10);
                    imageView.setLayoutParams(layoutParams);
                    imageViews[i] = imageView;
                    imageViews[i].setBackgroundResource(R.drawable.shape_home_point_curr);
                } else {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(25, 25);
                    layoutParams.setMargins(10, 10, 10, 10);
                    imageView.setLayoutParams(layoutParams);
                    imageViews[i] = imageView;
                    imageViews[i].setBackgroundResource(R.drawable.shape_home_point);
                }
            }
            points.addView(imageViews[i]);
        }
        if (bannerNavigationPageChangeListener == null) {
            //给viewpager设置翻页监听器
            bannerNavigationPageChangeListener = new BannerNavigationPageChangeListener(R.drawable.shape_home_point, R.drawable.shape_home_point_curr);
        }
        // The listener gets the new dots. Earlier listeners are cleared from the pager before it
        // is added, so it is never registered twice.
        bannerNavigationPageChangeListener.setData(size, imageViews);
        bannerViewPager.clearOnPageChangeListeners();
        bannerViewPager.addOnPageChangeListener(bannerNavigationPageChangeListener);
        // Rotation starts after each banner load, and again in onResume.
        bannerViewPager.startAutoScroll();
    }

    @Override
    public void onResult(BannerBeen bannerBeen) {

    }


    /**
     * Shows a dialog with msg whose confirm button, labelled to place a call, opens the dialer for
     * tel. The dialog cannot be dismissed with back or an outside tap, so only its two buttons
     * close it.
     */
    private void buildConmmonDialog(String msg, String tel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialog);
        View view1 = View.inflate(getActivity(), R.layout.dialog_common_data, null);
        builder.setView(view1);
        builder.setCancelable(false);
        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        TextView contentText = view1.findViewById(R.id.content_text);
        Button button = view1.findViewById(R.id.confrim_button);
        Button button1 = view1.findViewById(R.id.cancle_button);
        contentText.setText(msg);
        button.setText("拨打");
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callPhone(tel);
                dialog.dismiss();
            }
        });
    }


    /**
     * ACTION_DIAL opens the dialer with the number filled in; the user still has to place the
     * call.
     */
    public void callPhone(String phoneNum) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phoneNum);
        intent.setData(data);
        startActivity(intent);
    }

    //请求电话号码
    private void requestTel() {
        // Empty body; the server returns the contact numbers without parameters. Only
        // customerNumber is passed to the dialog.
        JSONObject jsonObject = new JSONObject();
        HttpTool.getInstance(getActivity().getApplicationContext()).post(HttpUrl.REQUEST_TEL, jsonObject.toString(), new HttpTool.onHttpCallBack() {
            @Override
            public void onFailure(IOException e, boolean isNetError) {
                if (isNetError) {
                    ToastUtil.getInstance().showToast(getActivity().getApplicationContext(), "网络异常,请稍后再试");
                }
            }

            @Override
            public void onSuccess(String content) {
                Log.e("获取电话号码:", content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    String code = jsonObject.optString("code");
                    if (code.equals("200")) {
                        JSONObject dataObject = jsonObject.getJSONObject("data");
                        String consultantNumber = dataObject.getString("consultantNumber");
                        String drivingNumber = dataObject.getString("drivingNumber");
                        String accounts = dataObject.getString("accounts");
                        String customerNumber = dataObject.getString("customerNumber");
                        String logisticsNumber = dataObject.getString("logisticsNumber");
                        buildConmmonDialog("拨打电话申请卖车", customerNumber);
                    } else {
                        String msg = jsonObject.optString("msg");
                        ToastUtil.getInstance().showToast(getActivity().getApplicationContext(), msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //获取用户信息
    private void requestUserGoInfo() {
        JSONObject jsonObject = new JSONObject();
        HttpTool.getInstance(getActivity().getApplicationContext()).post(HttpUrl.SELECT_USER, jsonObject.toString(), new HttpTool.onHttpCallBack() {
            @Override
            public void onFailure(IOException e, boolean isNetError) {
                if (isNetError) {
                    ToastUtil.getInstance().showToast(getActivity().getApplicationContext(), "网络异常,请稍后再试");
                }
            }

            @Override
            public void onSuccess(String content) {
                Log.e("查询用户信息:", content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    String code = jsonObject.optString("code");
                    if (code.equals("200")) {
                        JSONObject dataObject = jsonObject.getJSONObject("data");
                        String premisesCounty = dataObject.getString("premisesCounty");
                        String premisesCity = dataObject.getString("premisesCity");
                        String mobile = dataObject.getString("mobile");
                        String nowMoney = dataObject.getString("nowMoney");
                        String premisesProvince = dataObject.getString("premisesProvince");
                        String alipayAccount = dataObject.getString("alipayAccount");
                        String username = dataObject.getString("username");
                        String status = dataObject.getString("status");
                        String role = dataObject.getString("role");
                        // role is read with getString, so a response without it lands in the
                        // JSONException catch and nothing happens.
                        if (role.equals("1")) {
                            requestTel();
                        } else {
                            requestCar();
                        }
                    } else {
                        String msg = jsonObject.optString("msg");
                        ToastUtil.getInstance().showToast(getActivity().getApplicationContext(), msg);
                        // Code 401 clears the stored token and opens LoginActivity, after showing
                        // the server's message.
                        if (code.equals("401")) {
                            HttpTool.clearToken();
                            startActivity(new Intent(getContext(), LoginActivity.class));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //请求出价列表
    public void requestCar() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Unlike requestCar(boolean), the paging values here are numbers rather than strings.
            jsonObject.put("size", 15);
            jsonObject.put("page", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpTool.getInstance(getContext()).post(HttpUrl.REQUEST_CHECKED_LIST, jsonObject.toString(), new HttpTool.onHttpCallBack() {
            @Override
            public void onFailure(IOException e, boolean isNetError) {
                if (isNetError) {
                    ToastUtil.getInstance().showToast(getContext(), "网络异常,请稍后再试");
                }
            }

            @Override
            public void onSuccess(String content) {
                Log.e("获取出价列表:", content);

                try {
                    JSONObject jsonObject = new JSONObject(content);
                    String code = jsonObject.optString("code");
                    if (code.equals("200")) {
                        if (!jsonObject.isNull("data")) {
                            JSONObject dataObject = jsonObject.optJSONObject("data");
                            // These four paging values must be present and numeric, or getInt
                            // throws and the activity does not open.
                            int totalCount = dataObject.getInt("totalCount");
                            int pageSize = dataObject.getInt("pageSize");
                            int totalPage = dataObject.getInt("totalPage");
                            int currPage = dataObject.getInt("currPage");
                            JSONArray dataArray = dataObject.getJSONArray("list");
                            Intent saleListIntent = new Intent(getContext(), SaleCarListActivity.class);
                            saleListIntent.putExtra("size", dataArray.length());
                            startActivity(saleListIntent);
                        }
                    } else {
                        String msg = jsonObject.optString("msg");
                        ToastUtil.getInstance().showToast(getContext(), msg);
                        // The same 401 handling as requestUserGoInfo: clear the token and go to
                        // login.
                        if (code.equals("401")) {
                            HttpTool.clearToken();
                            startActivity(new Intent(getContext(), LoginActivity.class));
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 带防抖动功能的ClickListener
     */
    public UnDoubleClickListenerEx getUnDoubleClickListener() {
        // Each call returns a new debounced listener. The action is chosen by the id of the tapped
        // view, and ids not listed do nothing.
        return new UnDoubleClickListenerEx() {
            @Override
            public void onUnDoubleClick(View v) {
                switch (v.getId()) {
                    // The host activity must be a HomeFragmentActivity, or this cast throws
                    // ClassCastException.
                    case R.id.bid_layout: //竞价
                        ((HomeFragmentActivity) getActivity()).setTabSelection(2, 4);
                        break;
                    case R.id.buy_layout:
                        // Opens the in-app web page for HttpUrl.BUY_CAR, with the screen name in
                        // the "name" extra.
                        Intent purchaseIntent = new Intent(getContext(), WebviewActivity.class);
                        purchaseIntent.putExtra("name", "购车指南");
                        purchaseIntent.putExtra("loadData", HttpUrl.BUY_CAR);
                        startActivity(purchaseIntent);
                        break;
                    case R.id.hot_image:
                        ((HomeFragmentActivity) getActivity()).setTabSelection(1, 1);
                        break;
                    case R.id.cooperation_image:
                        ((HomeFragmentActivity) getActivity()).setTabSelection(1, 2);
                        break;
                    case R.id.nice_image:
                        ((HomeFragmentActivity) getActivity()).setTabSelection(1, 3);
                        break;
                    case R.id.sale_layout:
                        // The sell-car entry does not open a screen directly; it waits for the
                        // user's role from requestUserGoInfo.
                        requestUserGoInfo();
                        break;
                    case R.id.wish_layout:
                        startActivity(new Intent(getContext(), WishCarListActivity.class));
                        break;
                    case R.id.top_search_scoller_layout:
                    case R.id.top_search_layout:
                        startActivity(new Intent(getContext(), SearchActivity.class));
                        break;
                }
            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skips the work when no view has been built, since both the pager and homeBannerAdapter
        // are set up in onCreateView.
        if (bannerViewPager != null) {
            homeBannerAdapter.notifyDataSetChanged();
            bannerViewPager.startAutoScroll();
        }
    }

    @Override
    public void onPause() {
        if (bannerViewPager != null) {
            bannerViewPager.stopAutoScroll();
        }
        super.onPause();
    }
}
