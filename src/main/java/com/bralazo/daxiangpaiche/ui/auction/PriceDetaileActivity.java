/*
 * Shows the detail screen for one auctioned car and lets the user follow it, share it, call
 * support and place a bid. onCreate binds the views and creates adapters over empty lists. It then
 * sends three GET requests: car detail, recommended cars and follow state. Each callback fills the
 * shared lists in place and notifies the adapters already attached to them. The detail response
 * also starts a one-second countdown Timer, while a second Timer started in setData scrolls the
 * bidder list every two seconds; onDestroy cancels both. A bid runs from the confirm button to
 * requestValidation, which opens either a dialog leading to the profile, company or recharge
 * screens, or a bid dialog chosen by auctionType that posts the amount.
 */
package com.bralazo.daxiangpaiche.ui.auction;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.viewpager.widget.ViewPager;

import com.bralazo.daxiangpaiche.R;
import com.bralazo.daxiangpaiche.base.BaseActivity;
import com.bralazo.daxiangpaiche.network.HttpTool;
import com.bralazo.daxiangpaiche.network.HttpUrl;
import com.bralazo.daxiangpaiche.ui.auction.adapter.AppCarPictureAdapter;
import com.bralazo.daxiangpaiche.ui.auction.adapter.AuctionCarAdapter;
import com.bralazo.daxiangpaiche.ui.auction.adapter.BottomCarPictureAdapter;
import com.bralazo.daxiangpaiche.ui.auction.adapter.CarAppearanceAdapter;
import com.bralazo.daxiangpaiche.ui.auction.adapter.CarBottomAdapter;
import com.bralazo.daxiangpaiche.ui.auction.adapter.CarConstructionAdapter;
import com.bralazo.daxiangpaiche.ui.auction.adapter.CarInAdapter;
import com.bralazo.daxiangpaiche.ui.auction.adapter.CarInfoAdapter;
import com.bralazo.daxiangpaiche.ui.auction.adapter.CarMechanicalAdapter;
import com.bralazo.daxiangpaiche.ui.auction.adapter.ConstructionCarPictureAdapter;
import com.bralazo.daxiangpaiche.ui.auction.adapter.InCarPictureAdapter;
import com.bralazo.daxiangpaiche.ui.auction.adapter.MechanicalCarPictureAdapter;
import com.bralazo.daxiangpaiche.ui.auction.adapter.ScollerAdapter;
import com.bralazo.daxiangpaiche.ui.auction.been.AppearanceImageBeen;
import com.bralazo.daxiangpaiche.ui.auction.been.AppearanceTextBeen;
import com.bralazo.daxiangpaiche.ui.auction.been.BottomImageBeen;
import com.bralazo.daxiangpaiche.ui.auction.been.BottomTextBeen;
import com.bralazo.daxiangpaiche.ui.auction.been.CarAuctionInfoBeen;
import com.bralazo.daxiangpaiche.ui.auction.been.ConstructionImageBeen;
import com.bralazo.daxiangpaiche.ui.auction.been.ConstructionTextBeen;
import com.bralazo.daxiangpaiche.ui.auction.been.InImageBeen;
import com.bralazo.daxiangpaiche.ui.auction.been.InTextBeen;
import com.bralazo.daxiangpaiche.ui.auction.been.MechanicalImageBeen;
import com.bralazo.daxiangpaiche.ui.auction.been.MechanicalTextBeen;
import com.bralazo.daxiangpaiche.ui.auction.been.UserPriceBeen;
import com.bralazo.daxiangpaiche.ui.auction.popwindow.CarPop;
import com.bralazo.daxiangpaiche.ui.auction.popwindow.SharePop;
import com.bralazo.daxiangpaiche.ui.home.adapter.CarPictureAdapter;
import com.bralazo.daxiangpaiche.ui.home.been.CarBaseInfoBeen;
import com.bralazo.daxiangpaiche.ui.home.been.CarBeen;
import com.bralazo.daxiangpaiche.ui.home.been.CarInfoBeen;
import com.bralazo.daxiangpaiche.ui.home.been.CarPictureBeen;
import com.bralazo.daxiangpaiche.ui.home.been.CarSettingBeen;
import com.bralazo.daxiangpaiche.ui.home.been.CardetectiionBeen;
import com.bralazo.daxiangpaiche.ui.login.LoginActivity;
import com.bralazo.daxiangpaiche.ui.user.CardActivity;
import com.bralazo.daxiangpaiche.ui.user.RechargeActivity;
import com.bralazo.daxiangpaiche.ui.user.UserInfomatioinEditActivity;
import com.bralazo.daxiangpaiche.ui.webview.WebviewActivity;
import com.bralazo.daxiangpaiche.utils.ChineseNumberUtil;
import com.bralazo.daxiangpaiche.utils.ScreenlUtil;
import com.bralazo.daxiangpaiche.utils.StringFormatUtil;
import com.bralazo.daxiangpaiche.utils.ToastUtil;
import com.bralazo.daxiangpaiche.utils.UnDoubleClickListenerEx;
import com.bralazo.daxiangpaiche.view.NoScrollGridView;
import com.bralazo.daxiangpaiche.view.NoScrollListView;
import com.bralazo.daxiangpaiche.view.viewpager.AutoScrollViewPager;

import java.io.IOException;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Expects the intent extras "id" and "auctionType". The id is sent as carId on every request;
 * auctionType is 1 or another value and defaults to 1. All state lives in package-private fields
 * shared by the setup methods, the network callbacks and the click listener, so most fields only
 * hold real data after the detail response has been parsed.
 */
public class PriceDetaileActivity extends BaseActivity {

    RelativeLayout baseLayout;
    RelativeLayout priceLayout;
    RelativeLayout timeLayout;
    RelativeLayout pepleNumberLayout;

    ScrollView scrollRecyclerView;
    AutoScrollViewPager bannerViewPager;
    TextView pageText;
    TextView dischargeText;
    ImageView backImage;
    TextView priceText;
    TextView guideText;
    TextView endTimeText;
    TextView nameText;
    TextView carNoText;
    TextView kilometreText;
    TextView timeText;
    NoScrollGridView carInfoGridView;
    NoScrollListView listView;
    RecyclerView recyclerView;
    TextView describleText;
    LinearLayout callLayout;
    CarPictureAdapter carPictureAdapter;
    ScollerAdapter scollerAdapter;
    /**
     * Banner image URLs. initBanner hands this same list to carPictureAdapter, and
     * requestCarDetaile appends to it and then calls notifyDataSetChanged. The adapter and the
     * "n/size" page label therefore read the same instance, and nothing clears it before
     * appending.
     */
    ArrayList<String> pictureList = new ArrayList<>();
    CarInfoAdapter carInfoAdapter;
    AuctionCarAdapter auctionCarAdapter;
    CarInfoBeen carInfoBeen;
    LinearLayout judgeLayout;
    LinearLayout ruleLayout;
    /**
     * Ten label/value rows for the car info grid. carInfoAdapter is bound to this instance in
     * setData and refreshed after the detail response appends to it.
     */
    List<CarAuctionInfoBeen> carAuctionInfoBeenList = new ArrayList<>();
    /**
     * Rows passed to CarBaseActivity as an intent extra when base_layout is tapped. Together with
     * carSettingBeenArrayList it stays empty until the detail response has been parsed, so an
     * early tap sends empty lists.
     */
    ArrayList<CarBaseInfoBeen> carBaseInfoBeenArrayList = new ArrayList<>();
    ArrayList<CarSettingBeen> carSettingBeenArrayList = new ArrayList<>();
    /**
     * Recommended cars. requestCarList fills this list, and auctionCarAdapter shows it from the
     * same instance.
     */
    List<CarBeen> carBeenList = new ArrayList<>();
    /**
     * Car id taken from the intent. It is concatenated into "?carId=" for the GET requests and put
     * into the POST bodies. A missing extra leaves it null, which string concatenation turns into
     * the text "null".
     */
    String id;
    String bdPhone;
    ImageView followImage;
    ImageView followImage1;
    /**
     * Follow state: 1 means followed and selects the filled icons, and every other value is
     * treated as not followed. It starts at 2 until requestFollow answers and is flipped by
     * follow() on success. It is also passed back to follow() as the statusCode that tells it
     * which way the toggle goes.
     */
    int follow = 2;
    ImageView shareImage;
    ImageView shareImage1;
    SharePop sharePop;
    /**
     * Drives the bid ticker in startTimer. The countdown in startTime uses a separate Timer kept
     * in countdownTimer.
     */
    Timer timer;
    /**
     * Set by startTime each time a detail response is parsed. Each call replaces the field with a
     * new Timer, and onDestroy cancels only the one held here.
     */
    Timer countdownTimer;
    /**
     * Bidder name/time rows from the detail response's userList. Its size gates both the
     * auto-scroll ticker and the touch handling on listView; each acts only when there are more
     * than three rows.
     */
    List<UserPriceBeen> userPriceBeenList = new ArrayList<>();
    LinearLayout topLayout;
    NestedScrollView scrollView;
    ImageView backImage1;
    TextView pepleText;
    TextView name1Text;
    LinearLayout pepleLayout;
    TextView endTime1Text;
    Button confrimButton;


    // 查詢车辆检测报告
    NoScrollListView bottomListView;
    TextView bottomText;
    ViewPager bottomViewPager;
    TextView bottomPositionText;
    TextView bottomsizeText;
    TextView bottomcloseText;
    ImageView bottomImage;
    LinearLayout bottomLayout;
    CarBottomAdapter carBottomAdapter;
    BottomCarPictureAdapter bottomCarPictureAdapter;
    /**
     * For each inspection section, the image list holds one bean per photo URL, tagged with the
     * checkName of the item it came from. The text list below holds one bean per check item. The
     * same pair pattern repeats for the construction, mechanical, interior and appearance
     * sections.
     */
    ArrayList<BottomImageBeen> bottomImageBeenList = new ArrayList<>();
    /**
     * One row per check item, with its name and its content joined by "、". requestCarDetaile binds
     * it to the section's list adapter.
     */
    ArrayList<BottomTextBeen> bottomTextBeenList = new ArrayList<>();
    LinearLayout bottomContentLayout;


    // 车身主要结构
    NoScrollListView constructionListView;
    TextView constructionText;
    ViewPager constructionViewPager;
    TextView constructionPositionText;
    TextView constructionSizeText;
    TextView constructioncloseText;
    ImageView constructionImage;
    LinearLayout constructionLayout;
    CarConstructionAdapter carConstructionAdapter;
    ConstructionCarPictureAdapter constructionCarPictureAdapter;
    ArrayList<ConstructionImageBeen> constructionImageBeenList = new ArrayList<>();
    ArrayList<ConstructionTextBeen> constructionTextBeenList = new ArrayList<>();
    LinearLayout constructionContentLayout;

    // 机械部件检测
    NoScrollListView mechanicalListView;
    TextView mechanicalText;
    ViewPager mechanicalViewPager;
    TextView mechanicalPositionText;
    TextView mechanicalSizeText;
    TextView mechanicalcloseText;
    ImageView mechanicalImage;
    LinearLayout mechanicalLayout;
    CarMechanicalAdapter carMechanicalAdapter;
    MechanicalCarPictureAdapter mechanicalCarPictureAdapter;
    ArrayList<MechanicalImageBeen> mechanicalImageBeenList = new ArrayList<>();
    ArrayList<MechanicalTextBeen> mechanicalTextBeenList = new ArrayList<>();
    LinearLayout mechanicalContentLayout;

    // 内饰检测
    NoScrollListView inListView;
    TextView inText;
    ViewPager inViewPager;
    TextView inPositionText;
    TextView insizeText;
    TextView incloseText;
    ImageView inImage;
    LinearLayout inLayout;
    CarInAdapter carInAdapter;
    InCarPictureAdapter inCarPictureAdapter;
    ArrayList<InImageBeen> inImageBeenList = new ArrayList<>();
    ArrayList<InTextBeen> inTextBeenList = new ArrayList<>();
    LinearLayout inContentLayout;

    // 外观部件检测
    NoScrollListView appListView;
    TextView appText;
    ViewPager appViewPager;
    TextView appPositionText;
    TextView appsizeText;
    TextView appcloseText;
    ImageView appImage;
    LinearLayout appLayout;
    CarAppearanceAdapter carAppearanceAdapter;
    AppCarPictureAdapter appCarPictureAdapter;
    ArrayList<AppearanceImageBeen> appearanceImageBeenList = new ArrayList<>();
    ArrayList<AppearanceTextBeen> appearanceTextBeenList = new ArrayList<>();
    LinearLayout appContentLayout;
    /**
     * Expand flags for the five inspection sections; true means the content layout is visible and
     * its label reads "收起". The detail response resets each flag to false and collapses the
     * section. Only sections with a positive count get a click listener that flips the flag.
     */
    boolean isMechanical = false;
    boolean isConstruction = false;
    boolean isBottom = false;
    boolean isIn = false;
    boolean isApp = false;
    /**
     * A value of 1 shows the participant count row together with the price row. Any other value
     * shows the bidder count row, hides the price row and pulls the time row up. The value also
     * picks the rules page, and requestValidation opens a bid dialog only for 1 or 2.
     */
    int auctionType;
    LinearLayout bottomCheckLayout;
    LinearLayout constructionCheckLayout;
    LinearLayout mechanicalCheckLayout;
    LinearLayout inCheckLayout;
    LinearLayout appCheckLayout;
    ImageView stateImage;
    RelativeLayout state1lyaout;
    RelativeLayout state2layout;
    RelativeLayout state3layout;
    TextView state1text;
    TextView stat2text;
    TextView state3text;
    CarPop carPop;
    /**
     * Formats the epoch-millisecond bid times from userList as yyyy-MM-dd HH:mm in the device's
     * default time zone, dropping seconds.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    TextView pepleNumbreText;

    /**
     * Call order matters here. setContentView must precede initView's findViewById calls, and
     * initView must run before initBanner and setData because they use the bound views. initBanner
     * and setData must attach adapters before the requests go out, so the asynchronous callbacks
     * can append to the adapters' lists and notify them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_price_detaile);
        setBaseUI();
        getIntentData();
        initView();
        initBanner();
        setData();
        requestCarDetaile();
        requestCarList();
        requestFollow();
    }

    /**
     * 设置沉浸式UI
     */
    private void setBaseUI() {
        // Clears translucent bars and lets the layout extend under a transparent status bar. The
        // second setSystemUiVisibility call replaces the first flag set, so the final flags are
        // LIGHT_STATUS_BAR, for dark status icons, and LAYOUT_FULLSCREEN; LAYOUT_STABLE from the
        // first call is not kept.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().getDecorView().setSystemUiVisibility(
                // 黑色字体
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    /**
     * Reads the launch extras once; later code reads id and auctionType from the fields.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        // When the extra is absent the value defaults to 1, the layout with price and participant
        // count.
        auctionType = intent.getIntExtra("auctionType",1);
    }

    /**
     * Creates the info grid and recommendation adapters over the still-empty lists, installs the
     * scroll and touch listeners, and starts the bid ticker.
     */
    private void setData() {
        // 车辆信息
        carInfoAdapter = new CarInfoAdapter(this);
        carInfoAdapter.setData(carAuctionInfoBeenList);
        carInfoGridView.setAdapter(carInfoAdapter);
        // 为您推荐
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        auctionCarAdapter = new AuctionCarAdapter(this);
        auctionCarAdapter.setData(carBeenList);
        auctionCarAdapter.setTime();
        recyclerView.setAdapter(auctionCarAdapter);
        // Turning off change animations stops RecyclerView from cross-fading rows on each change
        // notification. The instanceof check skips the call when the animator is not a
        // SimpleItemAnimator.
        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        if (itemAnimator instanceof SimpleItemAnimator) {
            (( SimpleItemAnimator ) itemAnimator).setSupportsChangeAnimations(false);
        }
        // 滑动监听
        scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View view, int w, int h, int ow, int oh) {
                // h is the outer NestedScrollView's new scrollY. Past 400 px the compact top bar,
                // with its own back, follow and share buttons and name1Text, becomes visible;
                // scrolling back to 400 or less hides it again.
                if (h > 400) {
                    topLayout.setVisibility(View.VISIBLE);
                } else {
                    topLayout.setVisibility(View.GONE);
                }
            }
        });
        // 解决滑动冲突
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent ev) {
                // Only with more than three bidders, the same condition that drives the ticker,
                // does the list ask the outer NestedScrollView not to intercept on down, move and
                // cancel, releasing that on up. Drags inside the list then move the list instead
                // of the page. Returning false leaves the event to the list's own handling.
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (userPriceBeenList.size() > 3) {
                            scrollView.requestDisallowInterceptTouchEvent(true);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        if (userPriceBeenList.size() > 3) {
                            scrollView.requestDisallowInterceptTouchEvent(false);
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        if (userPriceBeenList.size() > 3) {
                            scrollView.requestDisallowInterceptTouchEvent(true);
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (userPriceBeenList.size() > 3) {
                            scrollView.requestDisallowInterceptTouchEvent(true);
                        }
                        break;
                }
                return false;
            }
        });
        // 竖直滑动监听
        scrollRecyclerView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View view, int w, int h, int ow, int oh) {
                // Loops the bidder ScrollView. At scrollY 0 it is moved down to 50 dp, converted
                // by ScreenlUtil, times the row count. When the bottom edge is reached it is moved
                // back to 0. Both moves are posted rather than run inside the scroll callback.
                if (h == 0) {
                    scrollRecyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            scrollRecyclerView.scrollTo(0,
                                    ScreenlUtil.dp2px(PriceDetaileActivity.this, 50) * userPriceBeenList.size());
                        }
                    });
                } else {
                    // The first child is the scrolled content, and the null check covers a
                    // ScrollView that has no child yet. The bottom test is an exact equality of
                    // child height with scrollY plus viewport height, so a scroll that stops short
                    // of the bottom triggers nothing.
                    View document = scrollRecyclerView.getChildAt(0);
                    if (document != null && document.getMeasuredHeight() == h + scrollRecyclerView.getHeight()) {
                        scrollRecyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                scrollRecyclerView.scrollTo(0, 0);
                            }
                        });
                    }
                }
            }
        });
        // The ticker starts before any data arrives and stays idle until userPriceBeenList has
        // more than three rows.
        startTimer();
    }

    /**
     * Schedules a task with no initial delay and a 2000 ms fixed delay. The task runs on the
     * Timer's own thread, so the scroll is posted to the UI thread with runOnUiThread. Each tick
     * moves the bidder list down by one 50 dp row, and the scroll listener in setData wraps it
     * around. Calling this again creates another Timer and replaces the field.
     */
    public void startTimer() {
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (userPriceBeenList.size() > 3) {
                            scrollRecyclerView.scrollBy(0,
                                    ScreenlUtil.dp2px(PriceDetaileActivity.this, 50));
                        }
                    }
                });
            }
        },
                0, 2000);
    }

    /**
     * Binds every view and gives each clickable view its own listener from
     * getUnDoubleClickListener, then adjusts the header rows for auctionType.
     */
    private void initView() {
        priceLayout = ( RelativeLayout ) findViewById(R.id.price_layout);
        timeLayout = ( RelativeLayout ) findViewById(R.id.time_layout);
        pepleNumberLayout = ( RelativeLayout ) findViewById(R.id.peple_number_layout);
        pepleNumbreText = ( TextView ) findViewById(R.id.peple_number_text);
        bannerViewPager = ( AutoScrollViewPager ) findViewById(R.id.banner_viewpager);
        pageText = ( TextView ) findViewById(R.id.page_text);
        backImage = ( ImageView ) findViewById(R.id.back_image);
        priceText = ( TextView ) findViewById(R.id.price_text);
        guideText = ( TextView ) findViewById(R.id.guide_price_text);
        endTimeText = ( TextView ) findViewById(R.id.end_time_text);
        nameText = ( TextView ) findViewById(R.id.name_text);
        carNoText = ( TextView ) findViewById(R.id.car_no_text);
        kilometreText = ( TextView ) findViewById(R.id.kilometre_text);
        dischargeText = ( TextView ) findViewById(R.id.discharge_text);
        timeText = ( TextView ) findViewById(R.id.time_text);
        carInfoGridView = ( NoScrollGridView ) findViewById(R.id.car_info_grid_view);
        baseLayout = ( RelativeLayout ) findViewById(R.id.base_layout);
        recyclerView = ( RecyclerView ) findViewById(R.id.recycler_view);
        callLayout = ( LinearLayout ) findViewById(R.id.call_phone_layout);
        followImage = ( ImageView ) findViewById(R.id.follow_image);
        shareImage = ( ImageView ) findViewById(R.id.share_image);
        scrollRecyclerView = ( ScrollView ) findViewById(R.id.scoller_recycler_view);
        topLayout = ( LinearLayout ) findViewById(R.id.top_layout);
        scrollView = ( NestedScrollView ) findViewById(R.id.scoller_view);
        backImage1 = ( ImageView ) findViewById(R.id.back_image1);
        followImage1 = ( ImageView ) findViewById(R.id.follow_image1);
        shareImage1 = ( ImageView ) findViewById(R.id.share_image1);
        name1Text = ( TextView ) findViewById(R.id.name_text1);
        pepleLayout = ( LinearLayout ) findViewById(R.id.peple_layout);
        pepleText = ( TextView ) findViewById(R.id.peple_text_view);
        endTime1Text = ( TextView ) findViewById(R.id.end_time_text1);
        confrimButton = ( Button ) findViewById(R.id.confrim_button);
        judgeLayout = ( LinearLayout ) findViewById(R.id.judge_layout);
        ruleLayout = ( LinearLayout ) findViewById(R.id.rule_layout);
        describleText = ( TextView ) findViewById(R.id.describle_text);
        listView = ( NoScrollListView ) findViewById(R.id.list_view);
        // 底盘
        bottomListView = ( NoScrollListView ) findViewById(R.id.bottom_list_view);
        bottomText = ( TextView ) findViewById(R.id.bottom_text);
        bottomViewPager = ( ViewPager ) findViewById(R.id.bottom_view_pager);
        bottomPositionText = ( TextView ) findViewById(R.id.bottom_text_view);
        bottomsizeText = ( TextView ) findViewById(R.id.bottom_size_text);
        bottomcloseText = ( TextView ) findViewById(R.id.bottom_close_text);
        bottomImage = ( ImageView ) findViewById(R.id.bottom_image);
        bottomLayout = ( LinearLayout ) findViewById(R.id.bottom_layout);
        bottomContentLayout = ( LinearLayout ) findViewById(R.id.bottom_content_layout);
        // 机械
        mechanicalListView = ( NoScrollListView ) findViewById(R.id.mechanical_list_view);
        mechanicalText = ( TextView ) findViewById(R.id.mechanical_text);
        mechanicalViewPager = ( ViewPager ) findViewById(R.id.mechanical_view_pager);
        mechanicalPositionText = ( TextView ) findViewById(R.id.mechanical_text_view);
        mechanicalSizeText = ( TextView ) findViewById(R.id.mechanical_size_text);
        mechanicalcloseText = ( TextView ) findViewById(R.id.mechanical_close_text);
        mechanicalImage = ( ImageView ) findViewById(R.id.mechanical_image);
        mechanicalLayout = ( LinearLayout ) findViewById(R.id.mechanical_layout);
        mechanicalContentLayout = ( LinearLayout ) findViewById(R.id.mechanical_content_layout);
        // 车身
        constructionListView = ( NoScrollListView ) findViewById(R.id.construction_list_view);
        constructionText = ( TextView ) findViewById(R.id.construction_text);
        constructionViewPager = ( ViewPager ) findViewById(R.id.construction_view_pager);
        constructionPositionText = ( TextView ) findViewById(R.id.construction_text_view);
        constructionSizeText = ( TextView ) findViewById(R.id.construction_size_text);
        constructioncloseText = ( TextView ) findViewById(R.id.construction_close_text);
        constructionImage = ( ImageView ) findViewById(R.id.construction_image);
        constructionLayout = ( LinearLayout ) findViewById(R.id.construction_layout);
        constructionContentLayout = ( LinearLayout ) findViewById(R.id.construction_content_layout);
        // 外观
        appListView = ( NoScrollListView ) findViewById(R.id.appearanceComponent_list_view);
        appText = ( TextView ) findViewById(R.id.app_text);
        appViewPager = ( ViewPager ) findViewById(R.id.app_view_pager);
        appPositionText = ( TextView ) findViewById(R.id.app_text_view);
        appsizeText = ( TextView ) findViewById(R.id.app_size_text);
        appcloseText = ( TextView ) findViewById(R.id.app_close_text);
        appImage = ( ImageView ) findViewById(R.id.app_image);
        appLayout = ( LinearLayout ) findViewById(R.id.app_layout);
        appContentLayout = ( LinearLayout ) findViewById(R.id.app_content_layout);
        // 内饰
        inListView = ( NoScrollListView ) findViewById(R.id.in_list_view);
        inText = ( TextView ) findViewById(R.id.in_text);
        inViewPager = ( ViewPager ) findViewById(R.id.in_view_pager);
        inPositionText = ( TextView ) findViewById(R.id.in_text_view);
        insizeText = ( TextView ) findViewById(R.id.in_size_text);
        incloseText = ( TextView ) findViewById(R.id.in_close_text);
        inImage = ( ImageView ) findViewById(R.id.in_image);
        inLayout = ( LinearLayout ) findViewById(R.id.in_layout);
        inContentLayout = ( LinearLayout ) findViewById(R.id.in_content_layout);
        bottomCheckLayout = ( LinearLayout ) findViewById(R.id.bottom_check_layout);
        constructionCheckLayout = ( LinearLayout ) findViewById(R.id.construction_check_layout);
        mechanicalCheckLayout = ( LinearLayout ) findViewById(R.id.mechanical_check_layout);
        inCheckLayout = ( LinearLayout ) findViewById(R.id.in_check_layout);
        appCheckLayout = ( LinearLayout ) findViewById(R.id.app_check_layout);
        stateImage = ( ImageView ) findViewById(R.id.state_image);
        state1lyaout = ( RelativeLayout ) findViewById(R.id.state_1_layout);
        state2layout = ( RelativeLayout ) findViewById(R.id.state_2_layout);
        state3layout = ( RelativeLayout ) findViewById(R.id.state_3_layout);
        state1text = ( TextView ) findViewById(R.id.state_1_text);
        stat2text = ( TextView ) findViewById(R.id.state_2_text);
        state3text = ( TextView ) findViewById(R.id.state_3_text);
        // Each call returns a new listener object, and every one of them dispatches on the view id
        // in onUnDoubleClick.
        backImage.setOnClickListener(getUnDoubleClickListener());
        baseLayout.setOnClickListener(getUnDoubleClickListener());
        callLayout.setOnClickListener(getUnDoubleClickListener());
        followImage.setOnClickListener(getUnDoubleClickListener());
        shareImage.setOnClickListener(getUnDoubleClickListener());
        followImage1.setOnClickListener(getUnDoubleClickListener());
        shareImage1.setOnClickListener(getUnDoubleClickListener());
        backImage1.setOnClickListener(getUnDoubleClickListener());
        confrimButton.setOnClickListener(getUnDoubleClickListener());
        bottomCheckLayout.setOnClickListener(getUnDoubleClickListener());
        constructionCheckLayout.setOnClickListener(getUnDoubleClickListener());
        mechanicalCheckLayout.setOnClickListener(getUnDoubleClickListener());
        inCheckLayout.setOnClickListener(getUnDoubleClickListener());
        appCheckLayout.setOnClickListener(getUnDoubleClickListener());
        judgeLayout.setOnClickListener(getUnDoubleClickListener());
        ruleLayout.setOnClickListener(getUnDoubleClickListener());
        // Type 1 shows the participant count (peple_number_layout) with the price row. Any other
        // type shows the bidder count row instead and hides the price row. It also zeroes the time
        // row's margins so the row moves up into the space the price row left.
        if (auctionType == 1) {
            pepleLayout.setVisibility(View.GONE);
            pepleNumberLayout.setVisibility(View.VISIBLE);
        } else {
            pepleLayout.setVisibility(View.VISIBLE);
            pepleNumberLayout.setVisibility(View.GONE);
            priceLayout.setVisibility(View.GONE);
            // The cast needs timeLayout's parent to be a RelativeLayout; any other parent type
            // would throw a ClassCastException here.
            RelativeLayout.LayoutParams params= (RelativeLayout.LayoutParams) timeLayout.getLayoutParams();
            params.setMargins(0,0,0,0);
            timeLayout.setLayoutParams(params);
        }
    }

    /**
     * Attaches the banner adapter to pictureList and keeps the page label in step with the
     * selected page.
     */
    private void initBanner() {
        // 车辆图片轮播的adapter
        carPictureAdapter = new CarPictureAdapter(this);
        carPictureAdapter.setData(pictureList);
        bannerViewPager.setAdapter(carPictureAdapter);
        bannerViewPager.setPageMargin(0);
        bannerViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Shows a one-based position: selecting index 2 of 14 photos shows "3/14".
                pageText.setText((position + 1) + "/" + pictureList.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * GETs the car detail. On code "200" with non-null data it parses, in order, the photos, the
     * car fields, the optional bidder list, the detection report and the lists for the car's
     * detail screen. A JSONException from any required key stops parsing at that point; views and
     * lists set before it keep their new values and the rest stay as they were. A non-200 code
     * shows the server's msg, and 401 also clears the token and opens LoginActivity.
     */
    public void requestCarDetaile() {
        StringBuilder params = new StringBuilder();
        params.append("?carId=" + id);
        HttpTool.getInstance(getApplicationContext()).get(HttpUrl.HOME_CAR_DETAILE, params, new HttpTool.onHttpCallBack() {
            @Override
            public void onFailure( IOException e, boolean isInterNet ) {
                // Failures are shown only when the callback reports isInterNet as true; otherwise
                // the failure passes silently.
                if (isInterNet == true) {
                    ToastUtil.getInstance().showToast(getApplicationContext(), "网络异常,请稍后再试");
                }
            }

            @Override
            public void onSuccess( String content ) {
                Log.e("二手车商城详情:", content);
                try {
                    JSONObject object = new JSONObject(content);
                    // optString returns an empty string for a missing key, so the equals checks
                    // below never see null.
                    String code = object.optString("code");
                    if (code.equals("200")) {
                        // isNull is true both for a missing key and for a JSON null, and either
                        // case leaves the screen unchanged.
                        if (!object.isNull("data")) {
                            JSONObject data = object.getJSONObject("data");
                            // 车辆图片（顶部轮播）
                            JSONObject carpicture = data.getJSONObject("carpicture");
                            // Every photo field is read with getString, so a missing key throws
                            // here before any photo is added to the banner.
                            CarPictureBeen carPictureBeen = new CarPictureBeen();
                            carPictureBeen.id = carpicture.getString("id");
                            carPictureBeen.carId = carpicture.getString("carId");
                            carPictureBeen.drivingLicense = carpicture.getString("drivingLicense");
                            carPictureBeen.drivingLicenseRemake = carpicture.getString("drivingLicenseRemake");
                            carPictureBeen.nameplate = carpicture.getString("nameplate");
                            carPictureBeen.nameplateRemake = carpicture.getString("nameplateRemake");
                            carPictureBeen.leftFront = carpicture.getString("leftFront");
                            carPictureBeen.leftFrontRemake = carpicture.getString("leftFrontRemake");
                            carPictureBeen.rightBack = carpicture.getString("rightBack");
                            carPictureBeen.rightBackRemake = carpicture.getString("rightBackRemake");
                            carPictureBeen.front = carpicture.getString("front");
                            carPictureBeen.frontRemake = carpicture.getString("frontRemake");
                            carPictureBeen.back = carpicture.getString("back");
                            carPictureBeen.backRemake = carpicture.getString("backRemake");
                            carPictureBeen.frontLeft = carpicture.getString("frontLeft");
                            carPictureBeen.frontLeftRemake = carpicture.getString("frontLeftRemake");
                            carPictureBeen.centerControl = carpicture.getString("centerControl");
                            carPictureBeen.centerControlRemake = carpicture.getString("centerControlRemake");
                            carPictureBeen.trunk = carpicture.getString("trunk");
                            carPictureBeen.trunkRemake = carpicture.getString("trunkRemake");
                            carPictureBeen.engineNacelle = carpicture.getString("engineNacelle");
                            carPictureBeen.engineNacelleRemake = carpicture.getString("engineNacelleRemake");
                            carPictureBeen.backRight = carpicture.getString("backRight");
                            carPictureBeen.backRightRemake = carpicture.getString("backRightRemake");
                            carPictureBeen.right90 = carpicture.getString("right90");
                            carPictureBeen.right90Remake = carpicture.getString("right90Remake");
                            carPictureBeen.instrumentBoard = carpicture.getString("instrumentBoard");
                            carPictureBeen.instrumentBoardRemake = carpicture.getString("instrumentBoardRemake");
                            carPictureBeen.tireSize = carpicture.getString("tireSize");
                            carPictureBeen.tireSizeRemake = carpicture.getString("tireSizeRemake");
                            carPictureBeen.frontBottom = carpicture.getString("frontBottom");
                            carPictureBeen.frontBottomRemake = carpicture.getString("frontBottomRemake");
                            carPictureBeen.backBottom = carpicture.getString("backBottom");
                            carPictureBeen.backBottomRemake = carpicture.getString("backBottomRemake");
                            // The banner shows fourteen photos in this fixed order.
                            // drivingLicense, nameplate and all the *Remake values are read into
                            // the bean but not added.
                            pictureList.add(carPictureBeen.leftFront);
                            pictureList.add(carPictureBeen.rightBack);
                            pictureList.add(carPictureBeen.front);
                            pictureList.add(carPictureBeen.back);
                            pictureList.add(carPictureBeen.frontLeft);
                            pictureList.add(carPictureBeen.centerControl);
                            pictureList.add(carPictureBeen.trunk);
                            pictureList.add(carPictureBeen.engineNacelle);
                            pictureList.add(carPictureBeen.backRight);
                            pictureList.add(carPictureBeen.right90);
                            pictureList.add(carPictureBeen.instrumentBoard);
                            pictureList.add(carPictureBeen.tireSize);
                            pictureList.add(carPictureBeen.frontBottom);
                            pictureList.add(carPictureBeen.backBottom);
                            // The label resets to the first page with the new count, "1/14" after
                            // one full response.
                            pageText.setText("1" + "/" + pictureList.size());
                            carPictureAdapter.setData(pictureList);
                            carPictureAdapter.notifyDataSetChanged();
                            // 车辆信息
                            JSONObject car = data.getJSONObject("car");
                            // getString throws for a missing key, so every car field read here is
                            // required. Only useNature is checked with has first, and when it is
                            // absent function is left unset.
                            carInfoBeen = new CarInfoBeen();
                            carInfoBeen.id = car.getString("id");
                            carInfoBeen.carNo = car.getString("carNo");
                            carInfoBeen.carOwnerName = car.getString("carOwnerName");
                            carInfoBeen.carOwnerPhone = car.getString("carOwnerPhone");
                            carInfoBeen.carStatus = car.getString("carStatus");
                            carInfoBeen.carModels = car.getString("carModels");
                            carInfoBeen.guidePrice = car.getString("guidePrice");
                            carInfoBeen.carCard = car.getString("carCard");
                            carInfoBeen.carNumber = car.getString("carNumber");
                            carInfoBeen.level = car.getString("level");
                            bdPhone = car.getString("bdPhone");
                            if (car.has("useNature")) {
                                carInfoBeen.function = car.getString("useNature");
                            }
                            carInfoBeen.carAge = car.getString("carAge");
                            carInfoBeen.carCity = car.getString("carCity");
                            carInfoBeen.mileage = car.getString("mileage");
                            carInfoBeen.changeNumber = car.getString("changeNumber");
                            carInfoBeen.color = car.getString("color");
                            carInfoBeen.seating = car.getString("seating");
                            carInfoBeen.deliveryTime = car.getString("deliveryTime");
                            carInfoBeen.doorTime = car.getString("doorTime");
                            carInfoBeen.yearInspectionTime = car.getString("yearInspectionTime");
                            carInfoBeen.businessRisksTime = car.getString("businessRisksTime");
                            carInfoBeen.insuranceTime = car.getString("insuranceTime");
                            carInfoBeen.carState = car.getString("carState");
                            carInfoBeen.registrationCertificate = car.getString("registrationCertificate");
                            carInfoBeen.accordLicense = car.getString("accordLicense");
                            carInfoBeen.garage = car.getString("garage");
                            carInfoBeen.detectionEmployee = car.getString("detectionEmployee");
                            carInfoBeen.interiorColor = car.getString("interiorColor");
                            carInfoBeen.displacement = car.getString("displacement");
                            carInfoBeen.emissionStandards = car.getString("emissionStandards");
                            carInfoBeen.airInlet = car.getString("airInlet");
                            carInfoBeen.transmission = car.getString("transmission");
                            carInfoBeen.fuel = car.getString("fuel");
                            carInfoBeen.airbag = car.getString("airbag");
                            carInfoBeen.abs = car.getString("abs");
                            carInfoBeen.remoteKey = car.getString("remoteKey");
                            carInfoBeen.mechanicalKey = car.getString("mechanicalKey");
                            carInfoBeen.airConditioner = car.getString("airConditioner");
                            carInfoBeen.skylight = car.getString("skylight");
                            carInfoBeen.seat = car.getString("seat");
                            carInfoBeen.aluminumAlloyWheel = car.getString("aluminumAlloyWheel");
                            carInfoBeen.cruise = car.getString("cruise");
                            carInfoBeen.navigation = car.getString("navigation");
                            carInfoBeen.radar = car.getString("radar");
                            carInfoBeen.avSystem = car.getString("avSystem");
                            carInfoBeen.powerSeat = car.getString("powerSeat");
                            carInfoBeen.memorySeat = car.getString("memorySeat");
                            carInfoBeen.spareWheel = car.getString("spareWheel");
                            carInfoBeen.driveWay = car.getString("driveWay");
                            carInfoBeen.carDetectionId = car.getString("carDetectionId");
                            carInfoBeen.auctionTime = car.getString("auctionTime");
                            carInfoBeen.auctionType = car.getString("auctionType");
                            carInfoBeen.startTime = car.getString("startTime");
                            carInfoBeen.endTime = car.getString("endTime");
                            carInfoBeen.auctionStatus = car.getString("auctionStatus");
                            carInfoBeen.createTime = car.getString("createTime");
                            carInfoBeen.reviewStatus = car.getString("reviewStatus");
                            carInfoBeen.browseNumber = car.getString("browseNumber");
                            carInfoBeen.coverPicture = car.getString("coverPicture");
                            carInfoBeen.carReinspectionId = car.getString("carReinspectionId");
                            carInfoBeen.price = car.getString("price");
                            carInfoBeen.carCondition = car.getString("carCondition");
                            carInfoBeen.ratingProcedures = car.getString("ratingProcedures");
                            carInfoBeen.recordPrice = car.getString("recordPrice");
                            carInfoBeen.drivingLicense = car.getString("drivingLicense");
                            // Starts the one-second countdown now that endTime is known; each
                            // parsed detail response starts another Timer.
                            startTime(carInfoBeen);
                            // When changeNumber is "0", the title goes through setTextEnd, which
                            // appends the ghbq_pic image after the text. Any other value sets
                            // plain text. The top-bar title in name1Text never gets the image.
                            if (carInfoBeen.changeNumber.equals("0")) {
                                setTextEnd(nameText, "[" + carInfoBeen.carCity + "]" + carInfoBeen.carModels,PriceDetaileActivity.this);
                            } else {
                                nameText.setText("[" + carInfoBeen.carCity + "]" + carInfoBeen.carModels);
                            }
                            name1Text.setText("[" + carInfoBeen.carCity + "]" + carInfoBeen.carModels);
                            // "###.##" keeps at most two decimals and drops trailing zeros. The
                            // price is divided by 10000 to show units of 万, so "125800" gives
                            // 12.58 and "150000" gives 15.
                            DecimalFormat df = new DecimalFormat("###.##");
                            float price = Float.valueOf(carInfoBeen.price) / 10000;
                            String priceString = df.format(price);
                            priceText.setText(priceString);
                            float guidePrice = Float.valueOf(carInfoBeen.guidePrice) / 10000;
                            String guidePriceString = df.format(guidePrice);
                            guideText.setText("新车指导价: " + guidePriceString + "万");
                            carNoText.setText("(ID：" + carInfoBeen.carNo + ")");
                            // "######0.00" always prints two decimals and at least one integer
                            // digit. The mileage is shown as given, not divided, with 万公里
                            // appended, so "3.5" shows "3.50万公里".
                            DecimalFormat kilometreDf = new DecimalFormat("######0.00");
                            float kilometre = Float.valueOf(carInfoBeen.mileage);
                            String kilometreString = kilometreDf.format(kilometre);
                            kilometreText.setText(kilometreString + "万公里");
                            dischargeText.setText(carInfoBeen.emissionStandards);
                            timeText.setText(carInfoBeen.doorTime);
                            // browseNumber from the car record is shown as the participant count
                            // in the type 1 layout.
                            pepleNumbreText.setText("当前参拍人数："+carInfoBeen.browseNumber);
                            // Each of the three tags (carCondition, ratingProcedures, recordPrice)
                            // is hidden when its value is empty or is not one of its three known
                            // strings. A known value picks the shape_bg_2 blue, yellow or red
                            // border drawable with the matching #37C976, #EAA60A or #FF422E text
                            // colour. Only the background and colour are set; the tag's text is
                            // not changed here.
                            if (StringFormatUtil.isStringEmpty(carInfoBeen.carCondition)) {
                                state1lyaout.setVisibility(View.GONE);
                            } else {
                                state1lyaout.setVisibility(View.VISIBLE);
                                if (carInfoBeen.carCondition.equals("良好")) {
                                    state1lyaout.setBackgroundResource(R.drawable.shape_bg_2_blue_border);
                                    state1text.setTextColor(Color.parseColor("#37C976"));
                                } else if (carInfoBeen.carCondition.equals("中等")) {
                                    state1lyaout.setBackgroundResource(R.drawable.shape_bg_2_yellow_border);
                                    state1text.setTextColor(Color.parseColor("#EAA60A"));
                                } else if (carInfoBeen.carCondition.equals("较差")) {
                                    state1lyaout.setBackgroundResource(R.drawable.shape_bg_2_red_border);
                                    state1text.setTextColor(Color.parseColor("#FF422E"));
                                } else {
                                    state1lyaout.setVisibility(View.GONE);
                                }
                            }
                            if (StringFormatUtil.isStringEmpty(carInfoBeen.ratingProcedures)) {
                                state2layout.setVisibility(View.GONE);
                            } else {
                                state2layout.setVisibility(View.VISIBLE);
                                if (carInfoBeen.ratingProcedures.equals("5年以内（8万公里以内）")) {
                                    state2layout.setBackgroundResource(R.drawable.shape_bg_2_blue_border);
                                    stat2text.setTextColor(Color.parseColor("#37C976"));
                                } else if (carInfoBeen.ratingProcedures.equals("5-10年（15万公里以下）")) {
                                    state2layout.setBackgroundResource(R.drawable.shape_bg_2_yellow_border);
                                    stat2text.setTextColor(Color.parseColor("#EAA60A"));
                                } else if (carInfoBeen.ratingProcedures.equals("10年以上或15万公里以上")) {
                                    state2layout.setBackgroundResource(R.drawable.shape_bg_2_red_border);
                                    stat2text.setTextColor(Color.parseColor("#FF422E"));
                                } else {
                                    state2layout.setVisibility(View.GONE);
                                }
                            }
                            if (StringFormatUtil.isStringEmpty(carInfoBeen.recordPrice)) {
                                state3layout.setVisibility(View.GONE);
                            } else {
                                state3layout.setVisibility(View.VISIBLE);
                                // recordPrice maps the other way round from the two tags above:
                                // "较多" gets the red border and "较少" the blue one.
                                if (carInfoBeen.recordPrice.equals("较多")) {
                                    state3layout.setBackgroundResource(R.drawable.shape_bg_2_red_border);
                                    state3text.setTextColor(Color.parseColor("#FF422E"));
                                } else if (carInfoBeen.recordPrice.equals("中等")) {
                                    state3layout.setBackgroundResource(R.drawable.shape_bg_2_yellow_border);
                                    state3text.setTextColor(Color.parseColor("#EAA60A"));
                                } else if (carInfoBeen.recordPrice.equals("较少")) {
                                    state3layout.setBackgroundResource(R.drawable.shape_bg_2_blue_border);
                                    state3text.setTextColor(Color.parseColor("#37C976"));
                                } else {
                                    state3layout.setVisibility(View.GONE);
                                }
                            }
                            // The six recognised labels map onto three icons in pairs. Any other
                            // value leaves stateImage's background unchanged.
                            String carStatus = carInfoBeen.carStatus;
                            switch (carStatus) {
                                case "独家好车":
                                    stateImage.setBackgroundResource(R.mipmap.djhcjb_icon);
                                    break;
                                case "爆款好车":
                                    stateImage.setBackgroundResource(R.mipmap.bkhcjb_icon);
                                    break;
                                case "合作车源":
                                    stateImage.setBackgroundResource(R.mipmap.hzhcjb_icon);
                                    break;
                                case "独家车源":
                                    stateImage.setBackgroundResource(R.mipmap.djhcjb_icon);
                                    break;
                                case "合作好车":
                                    stateImage.setBackgroundResource(R.mipmap.hzhcjb_icon);
                                    break;
                                case "检测车源":
                                    stateImage.setBackgroundResource(R.mipmap.bkhcjb_icon);
                                    break;
                            }
                            // These are the grid's ten rows. Displacement gets an "L" suffix, and
                            // function is whatever useNature gave, which may be unset.
                            carAuctionInfoBeenList.add(new CarAuctionInfoBeen("车辆所在地", carInfoBeen.carCity));
                            carAuctionInfoBeenList.add(new CarAuctionInfoBeen("过户次数", carInfoBeen.changeNumber));
                            carAuctionInfoBeenList.add(new CarAuctionInfoBeen("车牌归属地", carInfoBeen.carCard));
                            carAuctionInfoBeenList.add(new CarAuctionInfoBeen("使用性质", carInfoBeen.function));
                            carAuctionInfoBeenList.add(new CarAuctionInfoBeen("年检日期", carInfoBeen.yearInspectionTime));
                            carAuctionInfoBeenList.add(new CarAuctionInfoBeen("排放量", carInfoBeen.displacement + "L"));
                            carAuctionInfoBeenList.add(new CarAuctionInfoBeen("交强险到期", carInfoBeen.insuranceTime));
                            carAuctionInfoBeenList.add(new CarAuctionInfoBeen("变速箱", carInfoBeen.transmission));
                            carAuctionInfoBeenList.add(new CarAuctionInfoBeen("出厂日期", carInfoBeen.deliveryTime));
                            carAuctionInfoBeenList.add(new CarAuctionInfoBeen("天窗", carInfoBeen.skylight));
                            // This is the same list instance the adapter already holds, so
                            // notifyDataSetChanged is what makes the rows appear.
                            carInfoAdapter.setData(carAuctionInfoBeenList);
                            carInfoAdapter.notifyDataSetChanged();
                            // userList is optional. Without it no adapter is attached to listView
                            // and pepleText keeps its layout text. With it, each entry needs a
                            // firstname and a time string holding epoch milliseconds.
                            if (data.has("userList")) {
                                JSONArray userList = data.getJSONArray("userList");
                                for (int i = 0; i < userList.length(); i++) {
                                    JSONObject userListJsonObject = userList.getJSONObject(i);
                                    UserPriceBeen userPriceBeen = new UserPriceBeen();
                                    userPriceBeen.name = userListJsonObject.getString("firstname");
                                    // Parses the time as a long count of milliseconds since the
                                    // epoch and formats it with sdf in local time.
                                    userPriceBeen.time = sdf.format(new Date(Long.parseLong(userListJsonObject.getString("time"))));
                                    userPriceBeenList.add(userPriceBeen);
                                }
                                // A new adapter is built over userPriceBeenList, so the bidder
                                // rows appear once this response is parsed. The ticker and the
                                // touch handling read the same list.
                                scollerAdapter = new ScollerAdapter(PriceDetaileActivity.this);
                                scollerAdapter.setData(userPriceBeenList);
                                listView.setAdapter(scollerAdapter);
                                pepleText.setText("当前出价人数："+userPriceBeenList.size());
                            }
                            // 车辆检测
                            JSONObject detection = data.getJSONObject("detection");
                            // The report text goes straight into describleText. Each section's
                            // count is read with getInt before its array, and both are required.
                            CardetectiionBeen detectiionBeen = new CardetectiionBeen();
                            detectiionBeen.report = detection.getString("report");
                            describleText.setText(detectiionBeen.report);
                            // countCb drives the chassis summary further down, while the rows and
                            // photos come from carBottom on their own. The count and the number of
                            // rows therefore need not match.
                            detectiionBeen.countCb = detection.getInt("countCb");
                            JSONArray carBottom = detection.getJSONArray("carBottom");
                            for (int i = 0; i < carBottom.length(); i++) {
                                BottomTextBeen bottomTextBeen = new BottomTextBeen();
                                JSONObject carBottomMessage = carBottom.getJSONObject(i);
                                // The chained assignment stores checkName on the text bean and
                                // also keeps it in name, so each photo of this item can be tagged
                                // with it.
                                String name = bottomTextBeen.name = carBottomMessage.getString("checkName");
                                JSONArray carBottomContent = carBottomMessage.getJSONArray("content");
                                // Appends each content string followed by "、", then substring
                                // drops the last character. For example, ["A","B"] becomes "A、B、"
                                // and then "A、B". value is assigned only when the guard passes.
                                StringBuilder stringBuilder = new StringBuilder();
                                for (int j = 0; j < carBottomContent.length(); j++) {
                                    stringBuilder.append(carBottomContent.getString(j) + "、");
                                }
                                if (!StringFormatUtil.isStringEmpty(stringBuilder.toString())) {
                                    bottomTextBeen.value = stringBuilder.toString().substring(0, stringBuilder.toString().length() - 1);
                                }
                                // Each URL becomes its own image bean carrying the item's name, so
                                // the flat image list still records which check item a photo
                                // belongs to.
                                JSONArray carBottomImage = carBottomMessage.getJSONArray("image");
                                for (int j = 0; j < carBottomImage.length(); j++) {
                                    BottomImageBeen bottomImageBeen = new BottomImageBeen();
                                    String url = carBottomImage.getString(j);
                                    bottomImageBeen.name = name;
                                    bottomImageBeen.url = url;
                                    bottomImageBeenList.add(bottomImageBeen);
                                }
                                // The text bean is added after its photos, and both the text rows
                                // and the image rows keep the server's item order.
                                bottomTextBeenList.add(bottomTextBeen);
                            }

                            // The body-structure section uses the same parse as the chassis loop,
                            // reading carConstruction with the countCc total.
                            detectiionBeen.countCc = detection.getInt("countCc");
                            JSONArray carConstruction = detection.getJSONArray("carConstruction");
                            for (int i = 0; i < carConstruction.length(); i++) {
                                ConstructionTextBeen constructionTextBeen = new ConstructionTextBeen();
                                JSONObject carBottomMessage = carConstruction.getJSONObject(i);
                                String name = constructionTextBeen.name = carBottomMessage.getString("checkName");
                                JSONArray carBottomContent = carBottomMessage.getJSONArray("content");
                                StringBuilder stringBuilder = new StringBuilder();
                                for (int j = 0; j < carBottomContent.length(); j++) {
                                    stringBuilder.append(carBottomContent.getString(j) + "、");
                                }
                                if (!StringFormatUtil.isStringEmpty(stringBuilder.toString())) {
                                    constructionTextBeen.value = stringBuilder.toString().substring(0, stringBuilder.toString().length() - 1);
                                }
                                JSONArray carBottomImage = carBottomMessage.getJSONArray("image");
                                for (int j = 0; j < carBottomImage.length(); j++) {
                                    ConstructionImageBeen constructionImageBeen = new ConstructionImageBeen();
                                    String url = carBottomImage.getString(j);
                                    constructionImageBeen.name = name;
                                    constructionImageBeen.url = url;
                                    constructionImageBeenList.add(constructionImageBeen);
                                }
                                constructionTextBeenList.add(constructionTextBeen);
                            }

                            // The mechanical-parts section is read from mechanicalComponent with
                            // the countMc total, using the same parse as above.
                            detectiionBeen.countMc = detection.getInt("countMc");
                            JSONArray mechanicalComponent = detection.getJSONArray("mechanicalComponent");
                            for (int i = 0; i < mechanicalComponent.length(); i++) {
                                MechanicalTextBeen mechanicalTextBeen = new MechanicalTextBeen();
                                JSONObject carBottomMessage = mechanicalComponent.getJSONObject(i);
                                String name = mechanicalTextBeen.name = carBottomMessage.getString("checkName");
                                JSONArray carBottomContent = carBottomMessage.getJSONArray("content");
                                StringBuilder stringBuilder = new StringBuilder();
                                for (int j = 0; j < carBottomContent.length(); j++) {
                                    stringBuilder.append(carBottomContent.getString(j) + "、");
                                }
                                if (!StringFormatUtil.isStringEmpty(stringBuilder.toString())) {
                                    mechanicalTextBeen.value = stringBuilder.toString().substring(0, stringBuilder.toString().length() - 1);
                                }
                                JSONArray carBottomImage = carBottomMessage.getJSONArray("image");
                                for (int j = 0; j < carBottomImage.length(); j++) {
                                    MechanicalImageBeen mechanicalImageBeen = new MechanicalImageBeen();
                                    String url = carBottomImage.getString(j);
                                    mechanicalImageBeen.name = name;
                                    mechanicalImageBeen.url = url;
                                    mechanicalImageBeenList.add(mechanicalImageBeen);
                                }
                                mechanicalTextBeenList.add(mechanicalTextBeen);
                            }

                            // The interior section is read from insideDetection with the countId
                            // total, using the same parse as above.
                            detectiionBeen.countId = detection.getInt("countId");
                            JSONArray inAray = detection.getJSONArray("insideDetection");
                            for (int i = 0; i < inAray.length(); i++) {
                                InTextBeen inTextBeen = new InTextBeen();
                                JSONObject carBottomMessage = inAray.getJSONObject(i);
                                String name = inTextBeen.name = carBottomMessage.getString("checkName");
                                JSONArray carBottomContent = carBottomMessage.getJSONArray("content");
                                StringBuilder stringBuilder = new StringBuilder();
                                for (int j = 0; j < carBottomContent.length(); j++) {
                                    stringBuilder.append(carBottomContent.getString(j) + "、");
                                }
                                if (!StringFormatUtil.isStringEmpty(stringBuilder.toString())) {
                                    inTextBeen.value = stringBuilder.toString().substring(0, stringBuilder.toString().length() - 1);
                                }
                                JSONArray carBottomImage = carBottomMessage.getJSONArray("image");
                                for (int j = 0; j < carBottomImage.length(); j++) {
                                    InImageBeen inImageBeen = new InImageBeen();
                                    String url = carBottomImage.getString(j);
                                    inImageBeen.name = name;
                                    inImageBeen.url = url;
                                    inImageBeenList.add(inImageBeen);
                                }
                                inTextBeenList.add(inTextBeen);
                            }

                            // The appearance section is read from appearanceComponent with the
                            // countAc total, using the same parse as above.
                            detectiionBeen.countAc = detection.getInt("countAc");
                            JSONArray appAc = detection.getJSONArray("appearanceComponent");
                            for (int i = 0; i < appAc.length(); i++) {
                                AppearanceTextBeen appearanceTextBeen = new AppearanceTextBeen();
                                JSONObject carBottomMessage = appAc.getJSONObject(i);
                                String name = appearanceTextBeen.name = carBottomMessage.getString("checkName");
                                JSONArray carBottomContent = carBottomMessage.getJSONArray("content");
                                StringBuilder stringBuilder = new StringBuilder();
                                for (int j = 0; j < carBottomContent.length(); j++) {
                                    stringBuilder.append(carBottomContent.getString(j) + "、");
                                }
                                if (!StringFormatUtil.isStringEmpty(stringBuilder.toString())) {
                                    appearanceTextBeen.value = stringBuilder.toString().substring(0, stringBuilder.toString().length() - 1);
                                }
                                JSONArray carBottomImage = carBottomMessage.getJSONArray("image");
                                for (int j = 0; j < carBottomImage.length(); j++) {
                                    AppearanceImageBeen appearanceImageBeen = new AppearanceImageBeen();
                                    String url = carBottomImage.getString(j);
                                    appearanceImageBeen.name = name;
                                    appearanceImageBeen.url = url;
                                    appearanceImageBeenList.add(appearanceImageBeen);
                                }
                                appearanceTextBeenList.add(appearanceTextBeen);
                            }
                            // 底盘
                            carBottomAdapter = new CarBottomAdapter(PriceDetaileActivity.this);
                            // The list adapter shows only this section's text rows.
                            carBottomAdapter.setData(bottomTextBeenList);
                            bottomListView.setAdapter(carBottomAdapter);
                            bottomCarPictureAdapter = new BottomCarPictureAdapter(PriceDetaileActivity.this);
                            // All five picture adapters receive the same ten lists, the five
                            // counts and carInfoBeen; they differ only in class and in which
                            // ViewPager they back.
                            bottomCarPictureAdapter.setData(bottomImageBeenList, bottomTextBeenList, detectiionBeen.countCb, constructionImageBeenList, constructionTextBeenList, detectiionBeen.countCc, mechanicalImageBeenList, mechanicalTextBeenList, detectiionBeen.countMc, inImageBeenList, inTextBeenList, detectiionBeen.countId, appearanceImageBeenList, appearanceTextBeenList, detectiionBeen.countAc, carInfoBeen);
                            bottomViewPager.setAdapter(bottomCarPictureAdapter);
                            // The label counts only this section's photos, so with none it reads
                            // "1/0".
                            bottomPositionText.setText("1/" + bottomImageBeenList.size());
                            // A listener is added each time a detail response is parsed. It
                            // updates the one-based page label against this section's image list.
                            bottomViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                @Override
                                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                                }

                                @Override
                                public void onPageSelected(int position) {
                                    bottomPositionText.setText((position + 1) + "/" + bottomImageBeenList.size());
                                }

                                @Override
                                public void onPageScrollStateChanged(int state) {

                                }
                            });
                            // 底盘TextBeens
                            if (detectiionBeen.countCb > 0) {
                                // A positive count collapses the section, shows "N项" in red in
                                // both count texts, sets wrong_icon and installs a toggle on the
                                // header. A count of zero shows "无异常" in grey with ok_icon, blanks
                                // the size text, and sets no click listener.
                                isBottom = false;
                                bottomContentLayout.setVisibility(View.GONE);
                                bottomText.setText(detectiionBeen.countCb + "项");
                                bottomText.setTextColor(Color.parseColor("#FF422E"));
                                bottomsizeText.setText(detectiionBeen.countCb + "项");
                                bottomsizeText.setTextColor(Color.parseColor("#FF422E"));
                                bottomcloseText.setText("展开");
                                bottomImage.setBackgroundResource(R.mipmap.wrong_icon);
                                // The first tap expands the section: the flag starts false, so the
                                // else branch shows the content and relabels the header "收起". The
                                // next tap collapses it again.
                                bottomLayout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick( View view ) {
                                        if (isBottom) {
                                            isBottom = false;
                                            bottomcloseText.setText("展开");
                                            bottomContentLayout.setVisibility(View.GONE);
                                        } else {
                                            isBottom = true;
                                            bottomcloseText.setText("收起");
                                            bottomContentLayout.setVisibility(View.VISIBLE);
                                        }
                                    }
                                });

                            } else {
                                isBottom = false;
                                bottomContentLayout.setVisibility(View.GONE);
                                bottomText.setText("无异常");
                                bottomText.setTextColor(Color.parseColor("#8E8E8E"));
                                bottomsizeText.setText("");
                                bottomcloseText.setText("展开");
                                bottomImage.setBackgroundResource(R.mipmap.ok_icon);
                            }
                            // 车身
                            carConstructionAdapter = new CarConstructionAdapter(PriceDetaileActivity.this);
                            // The body-structure section's list adapter, picture adapter, page
                            // label and summary follow the same steps as the chassis section,
                            // keyed on countCc.
                            carConstructionAdapter.setData(constructionTextBeenList);
                            constructionListView.setAdapter(carConstructionAdapter);
                            constructionCarPictureAdapter = new ConstructionCarPictureAdapter(PriceDetaileActivity.this);
                            constructionCarPictureAdapter.setData(bottomImageBeenList, bottomTextBeenList, detectiionBeen.countCb, constructionImageBeenList, constructionTextBeenList, detectiionBeen.countCc, mechanicalImageBeenList, mechanicalTextBeenList, detectiionBeen.countMc, inImageBeenList, inTextBeenList, detectiionBeen.countId, appearanceImageBeenList, appearanceTextBeenList, detectiionBeen.countAc, carInfoBeen);
                            constructionViewPager.setAdapter(constructionCarPictureAdapter);
                            constructionPositionText.setText("1/" + constructionImageBeenList.size());
                            constructionViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                @Override
                                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                                }

                                @Override
                                public void onPageSelected(int position) {
                                    constructionPositionText.setText((position + 1) + "/" + constructionImageBeenList.size());
                                }

                                @Override
                                public void onPageScrollStateChanged(int state) {

                                }
                            });
                            if (detectiionBeen.countCc > 0) {
                                isConstruction = false;
                                constructionContentLayout.setVisibility(View.GONE);
                                constructionText.setText(detectiionBeen.countCc + "项");
                                constructionText.setTextColor(Color.parseColor("#FF422E"));
                                constructionSizeText.setText(detectiionBeen.countCc + "项");
                                constructionSizeText.setTextColor(Color.parseColor("#FF422E"));
                                constructioncloseText.setText("展开");
                                constructionImage.setBackgroundResource(R.mipmap.wrong_icon);
                                constructionLayout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick( View view ) {
                                        if (isConstruction) {
                                            isConstruction = false;
                                            constructioncloseText.setText("展开");
                                            constructionContentLayout.setVisibility(View.GONE);
                                        } else {
                                            isConstruction = true;
                                            constructioncloseText.setText("收起");
                                            constructionContentLayout.setVisibility(View.VISIBLE);
                                        }
                                    }
                                });
                            } else {
                                isConstruction = false;
                                constructionContentLayout.setVisibility(View.GONE);
                                constructionText.setText("无异常");
                                constructionText.setTextColor(Color.parseColor("#8E8E8E"));
                                constructionSizeText.setText("");
                                constructioncloseText.setText("展开");
                                constructionImage.setBackgroundResource(R.mipmap.ok_icon);
                            }
                            // 机械
                            carMechanicalAdapter = new CarMechanicalAdapter(PriceDetaileActivity.this);
                            // The mechanical section follows the same steps, keyed on countMc.
                            carMechanicalAdapter.setData(mechanicalTextBeenList);
                            mechanicalListView.setAdapter(carMechanicalAdapter);
                            mechanicalCarPictureAdapter = new MechanicalCarPictureAdapter(PriceDetaileActivity.this);
                            mechanicalCarPictureAdapter.setData(bottomImageBeenList, bottomTextBeenList, detectiionBeen.countCb, constructionImageBeenList, constructionTextBeenList, detectiionBeen.countCc, mechanicalImageBeenList, mechanicalTextBeenList, detectiionBeen.countMc, inImageBeenList, inTextBeenList, detectiionBeen.countId, appearanceImageBeenList, appearanceTextBeenList, detectiionBeen.countAc, carInfoBeen);
                            mechanicalViewPager.setAdapter(mechanicalCarPictureAdapter);
                            mechanicalPositionText.setText("1/" + mechanicalImageBeenList.size());
                            mechanicalViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                @Override
                                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                                }

                                @Override
                                public void onPageSelected(int position) {
                                    mechanicalPositionText.setText((position + 1) + "/" + mechanicalImageBeenList.size());
                                }

                                @Override
                                public void onPageScrollStateChanged(int state) {

                                }
                            });
                            if (detectiionBeen.countMc > 0) {
                                isMechanical = false;
                                mechanicalContentLayout.setVisibility(View.GONE);
                                mechanicalText.setText(detectiionBeen.countMc + "项");
                                mechanicalText.setTextColor(Color.parseColor("#FF422E"));
                                mechanicalSizeText.setText(detectiionBeen.countMc + "项");
                                mechanicalSizeText.setTextColor(Color.parseColor("#FF422E"));
                                mechanicalcloseText.setText("展开");
                                mechanicalImage.setBackgroundResource(R.mipmap.wrong_icon);
                                mechanicalLayout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick( View view ) {
                                        if (isMechanical) {
                                            isMechanical = false;
                                            mechanicalcloseText.setText("展开");
                                            mechanicalContentLayout.setVisibility(View.GONE);
                                        } else {
                                            isMechanical = true;
                                            mechanicalcloseText.setText("收起");
                                            mechanicalContentLayout.setVisibility(View.VISIBLE);
                                        }
                                    }
                                });
                            } else {
                                isMechanical = false;
                                mechanicalContentLayout.setVisibility(View.GONE);
                                mechanicalText.setText("无异常");
                                mechanicalText.setTextColor(Color.parseColor("#8E8E8E"));
                                mechanicalSizeText.setText("");
                                mechanicalcloseText.setText("展开");
                                mechanicalImage.setBackgroundResource(R.mipmap.ok_icon);

                            }
                            // 内饰
                            carInAdapter = new CarInAdapter(PriceDetaileActivity.this);
                            // The interior section follows the same steps, keyed on countId.
                            carInAdapter.setData(inTextBeenList);
                            inListView.setAdapter(carInAdapter);
                            inCarPictureAdapter = new InCarPictureAdapter(PriceDetaileActivity.this);
                            inCarPictureAdapter.setData(bottomImageBeenList, bottomTextBeenList, detectiionBeen.countCb, constructionImageBeenList, constructionTextBeenList, detectiionBeen.countCc, mechanicalImageBeenList, mechanicalTextBeenList, detectiionBeen.countMc, inImageBeenList, inTextBeenList, detectiionBeen.countId, appearanceImageBeenList, appearanceTextBeenList, detectiionBeen.countAc, carInfoBeen);
                            inViewPager.setAdapter(inCarPictureAdapter);
                            inPositionText.setText("1/" + inImageBeenList.size());
                            inViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                @Override
                                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                                }

                                @Override
                                public void onPageSelected(int position) {
                                    inPositionText.setText((position + 1) + "/" + inImageBeenList.size());
                                }

                                @Override
                                public void onPageScrollStateChanged(int state) {

                                }
                            });
                            // 内饰TextBeens
                            if (detectiionBeen.countId > 0) {
                                isIn = false;
                                inContentLayout.setVisibility(View.GONE);
                                inText.setText(detectiionBeen.countId + "项");
                                inText.setTextColor(Color.parseColor("#FF422E"));
                                insizeText.setText(detectiionBeen.countId + "项");
                                insizeText.setTextColor(Color.parseColor("#FF422E"));
                                incloseText.setText("展开");
                                inImage.setBackgroundResource(R.mipmap.wrong_icon);
                                inLayout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick( View view ) {
                                        if (isIn) {
                                            isIn = false;
                                            incloseText.setText("展开");
                                            inContentLayout.setVisibility(View.GONE);
                                        } else {
                                            isIn = true;
                                            incloseText.setText("收起");
                                            inContentLayout.setVisibility(View.VISIBLE);
                                        }
                                    }
                                });
                            } else {
                                isIn = false;
                                inContentLayout.setVisibility(View.GONE);
                                inText.setText("无异常");
                                inText.setTextColor(Color.parseColor("#8E8E8E"));
                                insizeText.setText("");
                                incloseText.setText("展开");
                                inImage.setBackgroundResource(R.mipmap.ok_icon);
                            }
                            // 外观
                            carAppearanceAdapter = new CarAppearanceAdapter(PriceDetaileActivity.this);
                            // The appearance section follows the same steps, keyed on countAc.
                            carAppearanceAdapter.setData(appearanceTextBeenList);
                            appListView.setAdapter(carAppearanceAdapter);
                            appCarPictureAdapter = new AppCarPictureAdapter(PriceDetaileActivity.this);
                            appCarPictureAdapter.setData(bottomImageBeenList, bottomTextBeenList, detectiionBeen.countCb, constructionImageBeenList, constructionTextBeenList, detectiionBeen.countCc, mechanicalImageBeenList, mechanicalTextBeenList, detectiionBeen.countMc, inImageBeenList, inTextBeenList, detectiionBeen.countId, appearanceImageBeenList, appearanceTextBeenList, detectiionBeen.countAc, carInfoBeen);
                            appViewPager.setAdapter(appCarPictureAdapter);
                            appPositionText.setText("1/" + appearanceImageBeenList.size());
                            appViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                @Override
                                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                                }

                                @Override
                                public void onPageSelected(int position) {
                                    appPositionText.setText((position + 1) + "/" + appearanceImageBeenList.size());
                                }

                                @Override
                                public void onPageScrollStateChanged(int state) {

                                }
                            });
                            if (detectiionBeen.countAc > 0) {
                                isApp = false;
                                appContentLayout.setVisibility(View.GONE);
                                appText.setText(detectiionBeen.countAc + "项");
                                appText.setTextColor(Color.parseColor("#FF422E"));
                                appsizeText.setText(detectiionBeen.countAc + "项");
                                appsizeText.setTextColor(Color.parseColor("#FF422E"));
                                appcloseText.setText("展开");
                                appImage.setBackgroundResource(R.mipmap.wrong_icon);
                                appLayout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick( View view ) {
                                        if (isApp) {
                                            isApp = false;
                                            appcloseText.setText("展开");
                                            appContentLayout.setVisibility(View.GONE);
                                        } else {
                                            isApp = true;
                                            appcloseText.setText("收起");
                                            appContentLayout.setVisibility(View.VISIBLE);
                                        }
                                    }
                                });
                            } else {
                                isApp = false;
                                appContentLayout.setVisibility(View.GONE);
                                appText.setText("无异常");
                                appText.setTextColor(Color.parseColor("#8E8E8E"));
                                appsizeText.setText("");
                                appcloseText.setText("展开");
                                appImage.setBackgroundResource(R.mipmap.ok_icon);
                            }

                            // Recomputes the guide price in 万 with the same df as above, so
                            // "300000" gives 30, then appends "万" for the CarBaseActivity rows.
                            float GuidePrice = Float.valueOf(carInfoBeen.guidePrice) / 10000;
                            String guidePriceVavlue = df.format(GuidePrice);
                            // Nineteen base rows, and below them twenty-two setting rows, are
                            // appended in this order. They are only read when base_layout is
                            // tapped.
                            carBaseInfoBeenArrayList.add(new CarBaseInfoBeen("新车指定价", guidePriceVavlue + "万"));
                            carBaseInfoBeenArrayList.add(new CarBaseInfoBeen("车辆所属地", carInfoBeen.carCity));
                            carBaseInfoBeenArrayList.add(new CarBaseInfoBeen("车型", carInfoBeen.carModels));
                            carBaseInfoBeenArrayList.add(new CarBaseInfoBeen("车牌号", carInfoBeen.carCard));
                            carBaseInfoBeenArrayList.add(new CarBaseInfoBeen("交强险有效期", carInfoBeen.insuranceTime));
                            carBaseInfoBeenArrayList.add(new CarBaseInfoBeen("车辆状态", carInfoBeen.carState));
                            carBaseInfoBeenArrayList.add(new CarBaseInfoBeen("使用性质", carInfoBeen.function));
                            carBaseInfoBeenArrayList.add(new CarBaseInfoBeen("座位数", carInfoBeen.seating));
                            carBaseInfoBeenArrayList.add(new CarBaseInfoBeen("车辆级别", carInfoBeen.level));
                            carBaseInfoBeenArrayList.add(new CarBaseInfoBeen("排放标准", carInfoBeen.emissionStandards));
                            carBaseInfoBeenArrayList.add(new CarBaseInfoBeen("行驶本照片与车辆是否符合", carInfoBeen.accordLicense));
                            carBaseInfoBeenArrayList.add(new CarBaseInfoBeen("上户日期", carInfoBeen.doorTime));
                            carBaseInfoBeenArrayList.add(new CarBaseInfoBeen("出厂日期", carInfoBeen.deliveryTime));
                            carBaseInfoBeenArrayList.add(new CarBaseInfoBeen("里程数", carInfoBeen.mileage));
                            carBaseInfoBeenArrayList.add(new CarBaseInfoBeen("年检日期", carInfoBeen.yearInspectionTime));
                            carBaseInfoBeenArrayList.add(new CarBaseInfoBeen("商业险有效日期", carInfoBeen.businessRisksTime));
                            carBaseInfoBeenArrayList.add(new CarBaseInfoBeen("过户次数", carInfoBeen.changeNumber));
                            carBaseInfoBeenArrayList.add(new CarBaseInfoBeen("登记证书", carInfoBeen.registrationCertificate));
                            carBaseInfoBeenArrayList.add(new CarBaseInfoBeen("行驶证", carInfoBeen.drivingLicense));
                            carSettingBeenArrayList.add(new CarSettingBeen("外观颜色", carInfoBeen.color));
                            carSettingBeenArrayList.add(new CarSettingBeen("内饰颜色", carInfoBeen.interiorColor));
                            carSettingBeenArrayList.add(new CarSettingBeen("排量（L/T）", carInfoBeen.displacement));
                            carSettingBeenArrayList.add(new CarSettingBeen("进气形式", carInfoBeen.airInlet));
                            carSettingBeenArrayList.add(new CarSettingBeen("变速箱", carInfoBeen.transmission));
                            carSettingBeenArrayList.add(new CarSettingBeen("燃料", carInfoBeen.fuel));
                            carSettingBeenArrayList.add(new CarSettingBeen("气囊", carInfoBeen.airbag));
                            carSettingBeenArrayList.add(new CarSettingBeen("ABS", carInfoBeen.abs));
                            carSettingBeenArrayList.add(new CarSettingBeen("遥控钥匙", carInfoBeen.remoteKey));
                            carSettingBeenArrayList.add(new CarSettingBeen("机械钥匙", carInfoBeen.mechanicalKey));
                            carSettingBeenArrayList.add(new CarSettingBeen("空调", carInfoBeen.airConditioner));
                            carSettingBeenArrayList.add(new CarSettingBeen("天窗", carInfoBeen.skylight));
                            carSettingBeenArrayList.add(new CarSettingBeen("座椅", carInfoBeen.seat));
                            carSettingBeenArrayList.add(new CarSettingBeen("铝合金轮毂", carInfoBeen.aluminumAlloyWheel));
                            carSettingBeenArrayList.add(new CarSettingBeen("巡航", carInfoBeen.cruise));
                            carSettingBeenArrayList.add(new CarSettingBeen("导航", carInfoBeen.navigation));
                            carSettingBeenArrayList.add(new CarSettingBeen("雷达", carInfoBeen.radar));
                            carSettingBeenArrayList.add(new CarSettingBeen("影音系统", carInfoBeen.avSystem));
                            carSettingBeenArrayList.add(new CarSettingBeen("电动座椅", carInfoBeen.powerSeat));
                            carSettingBeenArrayList.add(new CarSettingBeen("记忆座椅", carInfoBeen.memorySeat));
                            carSettingBeenArrayList.add(new CarSettingBeen("备胎", carInfoBeen.spareWheel));
                            carSettingBeenArrayList.add(new CarSettingBeen("驱动方式", carInfoBeen.driveWay));

                        }
                    } else {
                        // Any code other than "200" shows the server's msg. A 401 also clears the
                        // stored token and opens LoginActivity without finishing this screen.
                        String message = object.optString("msg");
                        ToastUtil.getInstance().showToast(getApplicationContext(), message);
                        if (code.equals("401")) {
                            HttpTool.clearToken();
                            startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                        }
                    }
                } catch (JSONException e) {
                    // Parse errors are only printed, which leaves the screen partly filled.
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Shows content with an image badge after it. The first setText lets the view lay out. The
     * posted runnable then estimates one character's width from the first line, works out how many
     * characters fit per line, inserts a space at the end of each full line, and puts an ImageSpan
     * on an extra trailing space. Example: a first line of 570 px holding 18 characters gives
     * 570/19 = 30 px per character. A 600 px view then holds 20 characters, and a 45-character
     * title gets spaces inserted at 19 and 39.
     */
    public void setTextEnd(TextView textView, String content, Context context) {
        textView.setText(content);
        // post runs after the pending layout pass, so the TextView has a Layout and a width to
        // measure.
        textView.post(new Runnable() {
            @Override
            public void run() {
                StringBuilder stringBuilder = new StringBuilder(content);
                float newWidth = textView.getLayout().getLineWidth(0);
                // The divisor is getLineEnd(0) + 1, the first line's character count plus one, so
                // the estimate comes out slightly below the true average.
                float satrLength = newWidth / (textView.getLayout().getLineEnd(0) + 1);
                int contentLength = (int) Math.floor(textView.getWidth() / satrLength);
                // length1 is the number of full lines' worth of characters; integer division drops
                // the partial last line.
                int length1 = content.length() / contentLength;
                // Each insert shifts the later characters, so i*contentLength - 1 is an index into
                // the already-modified builder.
                for (int i = 1; i <= length1; i++) {
                    stringBuilder.insert(i * contentLength - 1, " ");
                }
                // The extra trailing space is the character the ImageSpan replaces; without it the
                // badge would cover the title's last character.
                SpannableString spannableString = new SpannableString(stringBuilder.toString() + " ");
                Drawable drawable = context.getResources().getDrawable(R.mipmap.ghbq_pic);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                // The drawable needs bounds before it can be drawn in a span. The intrinsic size
                // keeps it unscaled, and ALIGN_BASELINE sits it on the text baseline.
                ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
                spannableString.setSpan(imageSpan, spannableString.length() - 1, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                textView.setText(spannableString);
            }
        });
    }

    // 为您推荐
    public void requestCarList() {
        // GETs recommendations for the same carId. Each item's required fields use getString,
        // mileage uses getDouble, and registrationTime, inspectionTime and carPoto are read only
        // when present. Parsed cars are appended to carBeenList and the adapter is notified. A
        // non-200 code only shows msg; there is no 401 handling here.
        StringBuilder params = new StringBuilder();
        params.append("?carId=" + id);
        HttpTool.getInstance(getApplicationContext()).get(HttpUrl.REQUEST_GUESS_LIKE, params, new HttpTool.onHttpCallBack() {
            @Override
            public void onFailure( IOException e, boolean isInterNet ) {
                if (isInterNet == true) {
                    ToastUtil.getInstance().showToast(getApplicationContext(), "网络异常,请稍后再试");
                }
            }

            @Override
            public void onSuccess( String content ) {
                Log.e("为您推荐:", content);
                try {
                    JSONObject object = new JSONObject(content);
                    String code = object.optString("code");
                    if (code.equals("200")) {
                        if (!object.isNull("data")) {
                            JSONArray array = object.getJSONArray("data");
                            for (int i = 0; i < array.length(); i++) {
                                CarBeen carBeen = new CarBeen();
                                JSONObject jsonObject = array.getJSONObject(i);
                                carBeen.id = jsonObject.getString("id");
                                carBeen.carNo = jsonObject.getString("carNo");
                                carBeen.carOwnerName = jsonObject.getString("carOwnerName");
                                carBeen.carOwnerPhone = jsonObject.getString("carOwnerPhone");
                                carBeen.carStatus = jsonObject.getString("carStatus");
                                carBeen.carModels = jsonObject.getString("carModels");
                                carBeen.guidePrice = jsonObject.getString("guidePrice");
                                carBeen.carCard = jsonObject.getString("carCard");
                                carBeen.carNumber = jsonObject.getString("carNumber");
                                if (jsonObject.has("registrationTime")) {
                                    carBeen.registrationTime = jsonObject.getString("registrationTime");
                                }
                                carBeen.level = jsonObject.getString("level");
                                carBeen.carAge = jsonObject.getString("carAge");
                                carBeen.carCity = jsonObject.getString("carCity");
                                // mileage is read as a number, unlike the string fields around it;
                                // getDouble also accepts a numeric string.
                                carBeen.mileage = jsonObject.getDouble("mileage");
                                carBeen.changeNumber = jsonObject.getString("changeNumber");
                                carBeen.color = jsonObject.getString("color");
                                carBeen.seating = jsonObject.getString("seating");
                                carBeen.deliveryTime = jsonObject.getString("deliveryTime");
                                carBeen.doorTime = jsonObject.getString("doorTime");
                                carBeen.yearInspectionTime = jsonObject.getString("yearInspectionTime");
                                carBeen.businessRisksTime = jsonObject.getString("businessRisksTime");
                                carBeen.insuranceTime = jsonObject.getString("insuranceTime");
                                carBeen.carState = jsonObject.getString("carState");
                                carBeen.registrationCertificate = jsonObject.getString("registrationCertificate");
                                carBeen.drivingLicense = jsonObject.getString("drivingLicense");
                                carBeen.accordLicense = jsonObject.getString("accordLicense");
                                carBeen.garage = jsonObject.getString("garage");
                                carBeen.detectionEmployee = jsonObject.getString("detectionEmployee");
                                carBeen.interiorColor = jsonObject.getString("interiorColor");
                                carBeen.displacement = jsonObject.getString("displacement");
                                carBeen.emissionStandards = jsonObject.getString("emissionStandards");
                                carBeen.airInlet = jsonObject.getString("airInlet");
                                carBeen.transmission = jsonObject.getString("transmission");
                                carBeen.fuel = jsonObject.getString("fuel");
                                carBeen.airbag = jsonObject.getString("airbag");
                                carBeen.abs = jsonObject.getString("abs");
                                carBeen.remoteKey = jsonObject.getString("remoteKey");
                                carBeen.mechanicalKey = jsonObject.getString("mechanicalKey");
                                carBeen.airConditioner = jsonObject.getString("airConditioner");
                                carBeen.skylight = jsonObject.getString("skylight");
                                carBeen.seat = jsonObject.getString("seat");
                                carBeen.aluminumAlloyWheel = jsonObject.getString("aluminumAlloyWheel");
                                carBeen.cruise = jsonObject.getString("cruise");
                                carBeen.navigation = jsonObject.getString("navigation");
                                carBeen.radar = jsonObject.getString("radar");
                                carBeen.avSystem = jsonObject.getString("avSystem");
                                carBeen.powerSeat = jsonObject.getString("powerSeat");
                                carBeen.memorySeat = jsonObject.getString("radar");
                                carBeen.spareWheel = jsonObject.getString("spareWheel");
                                carBeen.memorySeat = jsonObject.getString("memorySeat");
                                carBeen.driveWay = jsonObject.getString("driveWay");
                                carBeen.carDetectionId = jsonObject.getString("carDetectionId");
                                if (jsonObject.has("inspectionTime")) {
                                    carBeen.inspectionTime = jsonObject.getString("inspectionTime");
                                }
                                carBeen.auctionTime = jsonObject.getString("auctionTime");
                                carBeen.auctionType = jsonObject.getString("auctionType");
                                carBeen.startTime = jsonObject.getString("startTime");
                                carBeen.endTime = jsonObject.getString("endTime");
                                carBeen.auctionStatus = jsonObject.getString("auctionStatus");
                                carBeen.createTime = jsonObject.getString("createTime");
                                if (jsonObject.has("carPoto")) {
                                    carBeen.carPoto = jsonObject.getString("carPoto");
                                }
                                carBeen.reviewStatus = jsonObject.getString("reviewStatus");
                                carBeen.browseNumber = jsonObject.getString("browseNumber");
                                carBeen.carReinspectionId = jsonObject.getString("carReinspectionId");
                                carBeen.coverPicture = jsonObject.getString("coverPicture");
                                carBeen.price = jsonObject.getString("price");
                                carBeen.gznum = jsonObject.getString("gznum");
                                carBeen.carCondition = jsonObject.getString("carCondition");
                                carBeen.ratingProcedures = jsonObject.getString("ratingProcedures");
                                carBeen.recordPrice = jsonObject.getString("recordPrice");
                                // newTime is computed once, when the item is parsed, from the
                                // device clock and endTime via getTime. getTime returns null when
                                // endTime does not parse.
                                carBeen.newTime = getTime(carBeen.endTime);
                                carBeenList.add(carBeen);
                            }
                            // This is the same list instance the adapter was given in setData; the
                            // setData call repeats that binding before notifying.
                            auctionCarAdapter.setData(carBeenList);
                            auctionCarAdapter.notifyDataSetChanged();
                        }
                    } else {
                        String message = object.optString("msg");
                        ToastUtil.getInstance().showToast(getApplicationContext(), message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // 查询关注状态
    public void requestFollow() {
        // GETs whether the user follows this car. data is an int: 1 selects the filled icon for
        // both follow buttons, and any other value selects the outline icons. follow keeps its
        // initial 2 when data is null or the call fails.
        StringBuilder params = new StringBuilder();
        params.append("?carId=" + id);
        HttpTool.getInstance(getApplicationContext()).get(HttpUrl.REQUEST_FOLLOW, params, new HttpTool.onHttpCallBack() {
            @Override
            public void onFailure( IOException e, boolean isInterNet ) {
                if (isInterNet == true) {
                    ToastUtil.getInstance().showToast(getApplicationContext(), "网络异常,请稍后再试");
                }
            }

            @Override
            public void onSuccess( String content ) {
                Log.e("查询是否关注:", content);
                try {
                    JSONObject object = new JSONObject(content);
                    String code = object.optString("code");
                    if (code.equals("200")) {
                        if (!object.isNull("data")) {
                            follow = object.getInt("data");
                            if (follow == 1) {
                                followImage.setBackgroundResource(R.mipmap.biggz_f1);
                                followImage1.setBackgroundResource(R.mipmap.biggz_f1);
                            } else {
                                // The two buttons use different outline images when not followed,
                                // biggz_f on the page and blankgz_f in the top bar, but the same
                                // filled image when followed.
                                followImage.setBackgroundResource(R.mipmap.biggz_f);
                                followImage1.setBackgroundResource(R.mipmap.blankgz_f);
                            }
                        }
                    } else {
                        String message = object.optString("msg");
                        ToastUtil.getInstance().showToast(getApplicationContext(), message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // 关注
    public void follow(final int statusCode) {
        // Calls the same FOLLOW endpoint for both following and unfollowing; only statusCode
        // decides how the local state flips on success. A statusCode of 1 (was followed) becomes 2
        // with "取消关注成功", and anything else becomes 1 with "关注成功". On failure or a non-200 code,
        // follow and the icons stay as they were.
        StringBuilder params = new StringBuilder();
        params.append("?carId=" + id);
        HttpTool.getInstance(getApplicationContext()).get(HttpUrl.FOLLOW, params, new HttpTool.onHttpCallBack() {
            @Override
            public void onFailure( IOException e, boolean isInterNet ) {
                if (isInterNet == true) {
                    ToastUtil.getInstance().showToast(getApplicationContext(), "网络异常,请稍后再试");
                }
            }

            @Override
            public void onSuccess( String content ) {
                Log.e("关注或取消:", content);
                try {
                    JSONObject object = new JSONObject(content);
                    String code = object.optString("code");
                    if (code.equals("200")) {
                        if (statusCode == 1) {
                            follow = 2;
                            showMessage("取消关注成功");
                            followImage.setBackgroundResource(R.mipmap.biggz_f);
                            followImage1.setBackgroundResource(R.mipmap.blankgz_f);
                        } else {
                            follow = 1;
                            showMessage("关注成功");
                            followImage.setBackgroundResource(R.mipmap.biggz_f1);
                            followImage1.setBackgroundResource(R.mipmap.biggz_f1);
                        }
                    } else {
                        String message = object.optString("msg");
                        ToastUtil.getInstance().showToast(getApplicationContext(), message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * POSTs carId to learn the bidder's status. The checks run in a fixed order: auth "1" opens
     * the personal info dialog, auth "2" the company info dialog, and margin 1 the recharge
     * dialog. Only when none of these apply does auctionType choose the bid dialog, and a type
     * other than 1 or 2 opens nothing. A 401 clears the token and opens LoginActivity.
     */
    public void requestValidation() {
        JSONObject object = new JSONObject();
        try {
            object.put("carId", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
         HttpTool.getInstance(getApplicationContext()).post(HttpUrl.REQUEST_VALIDATION, object.toString(), new HttpTool.onHttpCallBack() {
            @Override
            public void onFailure( IOException e, boolean isInterNet ) {
                if (isInterNet == true) {
                    ToastUtil.getInstance().showToast(getApplicationContext(), "网络异常,请稍后再试");
                }
            }

            @Override
            public void onSuccess( String content ) {
                Log.e("查询保证金:", content);
                try {
                    JSONObject object = new JSONObject(content);
                    String code = object.optString("code");
                    if (code.equals("200")) {
                        // data, margin, lastPrice and auth are all required; a missing one throws,
                        // and no dialog is shown.
                        JSONObject data = object.getJSONObject("data");
                        int margin = data.getInt("margin");
                        String lastPrice = data.getString("lastPrice");
                        String auth = data.getString("auth");
                        if (auth.equals("1")) {
                            buildDialog("您还未完善个人信息请完善个人信息", 1);
                        } else if (auth.equals("2")) {
                            buildDialog("您还未完善公司信息请完善公司信息", 2);
                        } else if (margin == 1) {
                            buildDialog("您的保证金余额不足无法出价请先去充值保证金", 3);
                        } else {
                            if (auctionType == 1) {
                                buildType1(lastPrice);
                            } else if (auctionType == 2) {
                                buildType2(lastPrice);
                            }
                        }
                    } else {
                        String message = object.optString("msg");
                        ToastUtil.getInstance().showToast(getApplicationContext(), message);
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

    /**
     * Builds the type 1 bid dialog. Back and outside touches cannot dismiss it, only its buttons
     * or a successful bid. The amount starts as carInfoBeen.price with its Chinese reading, so the
     * detail response must be parsed first. No TextWatcher is attached, so the Chinese text keeps
     * the starting amount while the user edits.
     */
    private void buildType1(String lastPrice) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialog);
        View view = View.inflate(this, R.layout.dialog_type_one, null);
        builder.setView(view);
        builder.setCancelable(false);
        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        Button cancle_button = view.findViewById(R.id.cancle_button);
        Button confrim_button = view.findViewById(R.id.confrim_button);
        TextView question_text = view.findViewById(R.id.question_text);
        EditText price_edit = view.findViewById(R.id.price_edit);
        ImageView delete_image = view.findViewById(R.id.delete_image);
        TextView chinise_text = view.findViewById(R.id.chinise_text);
        TextView up_price_text = view.findViewById(R.id.up_price_text);
        cancle_button.setText("取消");
        confrim_button.setText("确定");
        chinise_text.setText(ChineseNumberUtil.getChineseNumber(carInfoBeen.price));
        price_edit.setText(carInfoBeen.price);
        // Opens WebviewActivity on the bidding notes page HttpUrl.PRICE, titled "竞价注意事项".
        question_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View view ) {
                Intent intent = new Intent(PriceDetaileActivity.this, WebviewActivity.class);
                intent.putExtra("name", "竞价注意事项");
                intent.putExtra("loadData", HttpUrl.PRICE);
                startActivity(intent);
            }
        });
        // Clears the amount; the Chinese text is not updated here.
        delete_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View view ) {
                price_edit.setText("");
            }
        });
        cancle_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View view ) {
                dialog.dismiss();
            }
        });
        confrim_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View view ) {
                // Whitespace-only input trims to empty and is rejected with a message. No numeric
                // check is made before posting.
                String s = price_edit.getText().toString().trim();
                if (StringFormatUtil.isStringEmpty(s)) {
                    showMessage("没有出价金额");
                    return;
                }
                carTypeOnePrice(s, dialog);
            }
        });
    }

    /**
     * Posts a type 1 bid of the amount in the dialog, sent as userPrice like the type 2 bid. The
     * dialog stays open on failure.
     */
    public void carTypeOnePrice(String carPrice, final AlertDialog dialog) {
        JSONObject object = new JSONObject();
        try {
            object.put("carId", id);
            object.put("userPrice", carPrice);
        } catch (JSONException e) {
            e.printStackTrace();
        }
         HttpTool.getInstance(getApplicationContext()).post(HttpUrl.CAR_PRICE_ONE, object.toString(), new HttpTool.onHttpCallBack() {
            @Override
            public void onFailure( IOException e, boolean isInterNet ) {
                if (isInterNet == true) {
                    ToastUtil.getInstance().showToast(getApplicationContext(), "网络异常,请稍后再试");
                }
            }

            @Override
            public void onSuccess( String content ) {
                Log.e("明拍出价:", content);
                try {
                    JSONObject object = new JSONObject(content);
                    String code = object.optString("code");
                    // Success closes the dialog and disables and greys the page's bid button, so
                    // no further type 1 bid can be started from this screen instance. Other codes
                    // only show msg and keep the dialog open.
                    if (code.equals("200")) {
                        showMessage("出价成功");
                        dialog.dismiss();
                        confrimButton.setEnabled(false);
                        confrimButton.setBackgroundResource(R.drawable.shape_bg_23_grey1);
                    } else {
                        String message = object.optString("msg");
                        ToastUtil.getInstance().showToast(getApplicationContext(), message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Posts a type 2 bid with the same body shape as carTypeOnePrice. On success it resets the
     * passed Chinese label to "零圆整" and closes the dialog. Unlike type 1, the page's bid button
     * stays enabled, so another bid can be placed.
     */
    public void carTypeTwoPrice(String carPrice, final AlertDialog dialog, TextView price_tv) {
        JSONObject object = new JSONObject();
        try {
            object.put("carId", id);
            object.put("userPrice", carPrice);
        } catch (JSONException e) {
            e.printStackTrace();
        }
         HttpTool.getInstance(getApplicationContext()).post(HttpUrl.CAR_PRICE_TWO, object.toString(), new HttpTool.onHttpCallBack() {
            @Override
            public void onFailure( IOException e, boolean isInterNet ) {
                if (isInterNet == true) {
                    ToastUtil.getInstance().showToast(getApplicationContext(), "网络异常,请稍后再试");
                }
            }

            @Override
            public void onSuccess( String content ) {
                Log.e("暗拍出价:", content);
                try {
                    JSONObject object = new JSONObject(content);
                    String code = object.optString("code");
                    if (code.equals("200")) {
                        price_tv.setText("零圆整");
                        showMessage("出价成功");
                        dialog.dismiss();
                    } else {
                        String message = object.optString("msg");
                        ToastUtil.getInstance().showToast(getApplicationContext(), message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds the type 2 bid dialog. The edit field starts empty, the previous bid is shown from
     * lastPrice ("上次出价：0" when empty), and a TextWatcher keeps the Chinese reading in step with
     * each edit.
     */
    private void buildType2(String lastPrice) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialog);
        View view = View.inflate(this, R.layout.dialog_type_two, null);
        builder.setView(view);
        builder.setCancelable(false);
        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        Button cancle_button = view.findViewById(R.id.cancle_button);
        Button confirm = view.findViewById(R.id.confrim_button);
        TextView question_text = view.findViewById(R.id.question_text);
        EditText price_edit = view.findViewById(R.id.price_edit);
        ImageView delete_image = view.findViewById(R.id.delete_image);
        TextView chinise_text = view.findViewById(R.id.chinise_text);
        TextView up_price_text = view.findViewById(R.id.up_price_text);
        cancle_button.setText("取消");
        confirm.setText("确定");
        if (StringFormatUtil.isStringEmpty(lastPrice)) {
            up_price_text.setText("上次出价：0");
        } else {
            up_price_text.setText("上次出价：" + lastPrice);
        }
        price_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged( CharSequence charSequence, int i, int i1, int i2 ) {

            }

            @Override
            public void onTextChanged( CharSequence charSequence, int i, int i1, int i2 ) {

            }

            @Override
            public void afterTextChanged( Editable editable ) {
                // Any non-empty text is converted on every change. Clearing the field shows "零圆整"
                // directly instead of calling the converter.
                if (editable.toString().length() > 0) {
                    String chinese = ChineseNumberUtil.getChineseNumber(editable.toString());
                    chinise_text.setText(chinese);
                } else {
                    chinise_text.setText("零圆整");
                }
            }
        });
        question_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View view ) {
                Intent intent = new Intent(PriceDetaileActivity.this, WebviewActivity.class);
                intent.putExtra("name", "竞价注意事项");
                intent.putExtra("loadData", HttpUrl.PRICE);
                startActivity(intent);
            }
        });
        delete_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View view ) {
                price_edit.setText("");
            }
        });
        cancle_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View view ) {
                dialog.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View view ) {
                String s = price_edit.getText().toString().trim();
                if (StringFormatUtil.isStringEmpty(s)) {
                    showMessage("请输入出价金额");
                    return;
                }
                // The Chinese label is passed along so a successful bid can reset it.
                carTypeTwoPrice(s, dialog, chinise_text);
            }
        });
    }

    /**
     * Shared prompt for the three validation blocks. Codes 1 and 2 both label the button "实名" but
     * open different screens, CardActivity and UserInfomatioinEditActivity. Code 3 labels it "充值"
     * and opens RechargeActivity. Any other code keeps the layout's label, and the button only
     * closes the dialog.
     */
    private void buildDialog(String message, final int statusCode) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialog);
        View view = View.inflate(this, R.layout.dialog_common_data, null);
        builder.setView(view);
        builder.setCancelable(false);
        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        TextView content_text = view.findViewById(R.id.content_text);
        Button cancle_button = view.findViewById(R.id.cancle_button);
        Button confrim_button = view.findViewById(R.id.confrim_button);
        cancle_button.setText("取消");
        switch (statusCode) {
            case 1:
                confrim_button.setText("实名");
                break;
            case 2:
                confrim_button.setText("实名");
                break;
            case 3:
                confrim_button.setText("充值");
                break;
        }
        content_text.setText(message);
        cancle_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View view ) {
                dialog.dismiss();
            }
        });
        confrim_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View view ) {
                switch (statusCode) {
                    case 1:
                        Intent intent1 = new Intent(PriceDetaileActivity.this, CardActivity.class);
                        startActivity(intent1);
                        break;
                    case 2:
                        Intent intent2 = new Intent(PriceDetaileActivity.this, UserInfomatioinEditActivity.class);
                        startActivity(intent2);
                        break;
                    case 3:
                        Intent intent3 = new Intent(PriceDetaileActivity.this, RechargeActivity.class);
                        startActivity(intent3);
                        break;
                }
                // The dialog is dismissed after startActivity, so returning from the opened screen
                // shows the detail page without the prompt, and the user must tap bid again.
                dialog.dismiss();
            }
        });
    }

    /**
     * Turns an end time in "yyyy-MM-dd HH:mm:ss" (device time zone) into the remaining time as
     * "H:mm:ss". It returns "-00:00:00" once the time has passed and null when the text cannot be
     * parsed. Hours are the whole hours left and do not wrap at 24: 90,061,000 ms (25 h 1 min 1 s)
     * gives "25:01:01".
     */
    public String getTime(String endTime) {
        try {
            long time = System.currentTimeMillis();
            // The pattern includes seconds, unlike sdf, and the formatter is local to each call.
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date data = df.parse(endTime);
            long time1 = data.getTime() - time;
            // Only a strictly positive remaining time counts as running; at exactly endTime the
            // auction is already ended.
            if (time1 > 0) {
                // Integer division by 3,600,000 ms keeps only the whole hours.
                int i = (int) (time1 / (1000 * 60 * 60));
                Calendar calendar1 = java.util.Calendar.getInstance();
                // Minutes and seconds are read from a Calendar set to the remaining milliseconds,
                // and only the mm and ss fields are formatted, in UTC. 7,530,000 ms gives "05:30",
                // so the result is "2:05:30".
                calendar1.setTimeInMillis(time1);
                SimpleDateFormat format = new SimpleDateFormat("mm:ss");
                format.setTimeZone(TimeZone.getTimeZone("UTC"));
                String s = i + ":" + format.format(calendar1.getTime());
                return s;

            } else {
                // The leading "-" is the marker that callers test for.
                return "-00:00:00";
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // This line is reached only after a ParseException.
        return null;
    }

    /**
     * Starts a Timer that runs at once and then every 1000 ms, recomputing the remaining time from
     * the device clock and carInfoBeen.endTime each time, so missed ticks never make the display
     * drift. The text is stored in carInfoBeen.newTime on the Timer thread and read on the UI
     * thread. For example, 3,723,000 ms left gives "1时02分03秒". The Timer keeps running after the
     * auction ends and repeats the ended state each second.
     */
    private void startTime(CarInfoBeen carInfoBeen) {
        countdownTimer = new java.util.Timer();
        countdownTimer.schedule(new java.util.TimerTask() {
                                           @Override
                                           public void run() {
                                               try {
                                                   long time = System.currentTimeMillis();
                                                   // The end time is parsed again on every tick; a
                                                   // failure is caught below, and the next tick tries
                                                   // again.
                                                   DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                                   Date date = df.parse(carInfoBeen.endTime);
                                                   long time1 = date.getTime() - time;
                                                   if (time1 > 0) {
                                                       int i = (int) (time1 / (1000 * 60 * 60));
                                                       Calendar calendar1 = java.util.Calendar.getInstance();
                                                       calendar1.setTimeInMillis(time1);
                                                       // Minutes and seconds are labelled 分 and 秒, and the
                                                       // hours from i get 时, where getTime uses colons.
                                                       SimpleDateFormat format = new SimpleDateFormat("mm分ss秒");
                                                       format.setTimeZone(TimeZone.getTimeZone("UTC"));
                                                       String s = i + "时" + format.format(calendar1.getTime());
                                                       carInfoBeen.newTime = s;
                                                   } else {
                                                       carInfoBeen.newTime = "-00:00:00";
                                                   }
                                                   runOnUiThread(new Runnable() {
                                                       @Override
                                                       public void run() {
                                                           // The running text never contains a hyphen, so "-"
                                                           // appears only in the ended marker.
                                                           if (carInfoBeen.newTime.contains("-")) {
                                                               endTimeText.setText("竞拍已结束");
                                                               endTime1Text.setText("竞拍已结束");
                                                               confrimButton.setText("竞拍已结束");
                                                               // Ending disables and greys the bid button and greys
                                                               // the time row, and nothing in this class re-enables
                                                               // them.
                                                               confrimButton.setEnabled(false);
                                                               confrimButton.setBackgroundResource(R.drawable.shape_bg_23_grey1);
                                                               timeLayout.setBackgroundResource(R.drawable.shape_bg_20_grey1);
                                                           } else {
                                                               endTimeText.setText("距结束：" + carInfoBeen.newTime);
                                                               endTime1Text.setText("距竞拍结束：" + carInfoBeen.newTime);
                                                           }
                                                       }
                                                   });
                                               } catch (Exception e) {
                                                   // Catches every exception, including a
                                                   // ParseException or a null endTime, so the Timer
                                                   // thread is not killed and the next tick retries.
                                                   e.printStackTrace();
                                               }
                                           }
                                       },
                0, 1000
        );
    }

    /**
     * Refreshes the banner and resumes auto-scroll each time the screen returns to the foreground,
     * and onPause stops it. bannerViewPager is set in onCreate, so the null check passes after a
     * normal create.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (bannerViewPager != null) {
            carPictureAdapter.notifyDataSetChanged();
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

    /**
     * ACTION_DIAL only opens the dialer with the number filled in; the user still places the call,
     * so no call permission is involved.
     */
    public void callPhone( String phone ) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phone));
        startActivity(intent);
    }

    /**
     * One dispatcher for all the clickable views set up in initView, switching on the view id.
     * Several actions depend on data from the detail response: the base info lists, the share data
     * and the bid flow.
     */
    @Override
    public UnDoubleClickListenerEx getUnDoubleClickListener() {
        return new UnDoubleClickListenerEx() {
            @Override
            public void onUnDoubleClick( View view ) {
                switch (view.getId()) {
                    // The page back arrow returns RESULT_OK with an empty intent, as onBackPressed
                    // does. The top-bar arrow, back_image1, finishes without setting a result.
                    case R.id.back_image:
                        Intent intent = new Intent();
                        setResult(RESULT_OK, intent);
                        finish();
                        break;
                    case R.id.base_layout:
                        Intent intent1 = new Intent(PriceDetaileActivity.this, CarBaseActivity.class);
                        // Both ArrayLists are sent as Serializable extras, and they are empty if
                        // the detail response has not been parsed yet.
                        intent1.putExtra("carBaseInfoBeenArrayList", carBaseInfoBeenArrayList);
                        intent1.putExtra("carSettingBeenArrayList", carSettingBeenArrayList);
                        startActivity(intent1);
                        break;
                    case R.id.call_phone_layout:
                        requestTel(view);
                        break;
                    // Both follow buttons pass the current state, so follow() knows whether this
                    // tap unfollows (1) or follows (any other value).
                    case R.id.follow_image:
                        if (follow == 1) {
                            follow(follow);
                        } else {
                            follow(follow);
                        }
                        break;
                    case R.id.follow_image1:
                        if (follow == 1) {
                            follow(follow);
                        } else {
                            follow(follow);
                        }
                        break;
                    // SharePop is created once and reused by both share buttons. It receives
                    // carInfoBeen, which stays null until the detail response is parsed.
                    case R.id.share_image:
                        if (sharePop == null) {
                            sharePop = new SharePop(PriceDetaileActivity.this);
                        }
                        sharePop.setData(carInfoBeen);
                        sharePop.show(view);
                        break;

                    case R.id.share_image1:
                        if (sharePop == null) {
                            sharePop = new SharePop(PriceDetaileActivity.this);
                        }
                        sharePop.setData(carInfoBeen);
                        sharePop.show(view);
                        break;
                    case R.id.back_image1:
                        finish();
                        break;
                    // Starts the bid flow; no bid is sent until requestValidation's checks pass
                    // and the user confirms an amount.
                    case R.id.confrim_button:
                        requestValidation();
                        break;
                    // Opens the judging standard page, HttpUrl.JUDGE, in WebviewActivity titled
                    // "评判标准".
                    case R.id.judge_layout:
                        Intent intent2 = new Intent(PriceDetaileActivity.this, WebviewActivity.class);
                        intent2.putExtra("name", "评判标准");
                        intent2.putExtra("loadData", HttpUrl.JUDGE);
                        startActivity(intent2);
                        break;
                    case R.id.rule_layout:
                        // Type 1 (明拍) opens the ROLE_B rules page (明拍.png) and every other type
                        // opens ROLE_A (暗拍.png).
                        if (auctionType == 1) {
                            Intent intent3 = new Intent(PriceDetaileActivity.this, WebviewActivity.class);
                            intent3.putExtra("name", "规则详情");
                            intent3.putExtra("loadData", HttpUrl.ROLE_B);
                            startActivity(intent3);
                        } else {
                            Intent intent3 = new Intent(PriceDetaileActivity.this, WebviewActivity.class);
                            intent3.putExtra("name", "规则详情");
                            intent3.putExtra("loadData", HttpUrl.ROLE_A);
                            startActivity(intent3);
                        }
                        break;
                    // One CarPop is created lazily and shared by all five check buttons; setData
                    // switches its title before each show.
                    case R.id.bottom_check_layout:
                        if (carPop == null) {
                            carPop = new CarPop(PriceDetaileActivity.this);
                        }
                        carPop.setData("车身底盘");
                        carPop.show(view);
                        break;
                    case R.id.construction_check_layout:
                        if (carPop == null) {
                            carPop = new CarPop(PriceDetaileActivity.this);
                        }
                        carPop.setData("车身结构");
                        carPop.show(view);
                        break;
                    case R.id.mechanical_check_layout:
                        if (carPop == null) {
                            carPop = new CarPop(PriceDetaileActivity.this);
                        }
                        carPop.setData("机械部件");
                        carPop.show(view);
                        break;
                    case R.id.in_check_layout:
                        if (carPop == null) {
                            carPop = new CarPop(PriceDetaileActivity.this);
                        }
                        carPop.setData("内饰检测");
                        carPop.show(view);
                        break;
                    case R.id.app_check_layout:
                        if (carPop == null) {
                            carPop = new CarPop(PriceDetaileActivity.this);
                        }
                        carPop.setData("外观部件");
                        carPop.show(view);
                        break;
                }
            }
        };
    }

    // 获取电话号码
    private void requestTel(View view){
        // POSTs an empty JSON object to REQUEST_TEL. All five numbers in data are required by
        // getString, but only customerNumber is offered in the call dialog.
        JSONObject object = new JSONObject();
        HttpTool.getInstance(this).post(HttpUrl.REQUEST_TEL, object.toString(), new HttpTool.onHttpCallBack() {
            @Override
            public void onFailure(IOException e, boolean isInterNet) {
                if (isInterNet){
                    ToastUtil.getInstance().showToast(PriceDetaileActivity.this,"网络异常,请稍后再试");
                }
            }

            @Override
            public void onSuccess(String content) {
                Log.e("获取电话号码:",content);
                try {
                    JSONObject object = new JSONObject(content);
                    String code = object.optString("code");
                    if (code.equals("200")){
                        JSONObject data = object.getJSONObject("data");
                        String consultantNumber = data.getString("consultantNumber");
                        String drivingNumber = data.getString("drivingNumber");
                        String accounts = data.getString("accounts");
                        String customerNumber = data.getString("customerNumber");
                        String logisticsNumber = data.getString("logisticsNumber");
                        buildConmmonDialog("拨打电话联系客服",customerNumber);
                    }else {
                        String message = object.optString("msg");
                        ToastUtil.getInstance().showToast(PriceDetaileActivity.this,message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Reuses the common prompt layout with a "拨打" button, and the cancel button keeps the layout's
     * label. Confirm opens the dialer through callPhone and then closes the dialog.
     */
    private void buildConmmonDialog(String message,String tel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialog);
        View view = View.inflate(this, R.layout.dialog_common_data, null);
        builder.setView(view);
        builder.setCancelable(false);
        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        TextView content_text = view.findViewById(R.id.content_text);
        Button confrim_button = view.findViewById(R.id.confrim_button);
        Button cancel_button = view.findViewById(R.id.cancle_button);
        content_text.setText(message);
        confrim_button.setText("拨打");
        cancel_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        confrim_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View view ) {
                callPhone(tel);
                dialog.dismiss();
            }
        });
    }

    /**
     * Does not call super. It sets RESULT_OK with an empty intent and finishes, the same result
     * the page back arrow sends.
     */
    @Override
    public void onBackPressed(){
        setResult(RESULT_OK, new Intent());
        finish();
    }

    /**
     * Cancelling both Timers stops their threads from posting to this activity's views after it is
     * destroyed. The banner auto-scroll is stopped in onPause instead.
     */
    @Override
    public void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        super.onDestroy();
    }
}
