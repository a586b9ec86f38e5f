/*
 * Shows the detail page for one used car. onCreate reads a car id from the launching Intent,
 * styles the window, binds the views, sends one GET request and sets up the picture banner. The
 * success callback parses the response's carpicture, car and detection objects. It fills the
 * banner list, the basic-info grid and five inspection lists with their abnormal counts, and
 * builds two label/value lists kept in fields. Those two lists and the phone number from the
 * response are used only by later clicks: the info button dials the number and the more row passes
 * the lists to CarMoreActivity. onResume and onPause start and stop the banner's auto scroll.
 */
package com.bralazo.daxiangpaiche.ui.home;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bralazo.daxiangpaiche.R;
import com.bralazo.daxiangpaiche.base.BaseActivity;
import com.bralazo.daxiangpaiche.network.HttpTool;
import com.bralazo.daxiangpaiche.network.HttpUrl;
import com.bralazo.daxiangpaiche.ui.home.adapter.CarAppearanceAdapter;
import com.bralazo.daxiangpaiche.ui.home.adapter.CarBottomAdapter;
import com.bralazo.daxiangpaiche.ui.home.adapter.CarConstructionAdapter;
import com.bralazo.daxiangpaiche.ui.home.adapter.CarInfoAdapter;
import com.bralazo.daxiangpaiche.ui.home.adapter.CarInsideAdapter;
import com.bralazo.daxiangpaiche.ui.home.adapter.CarMechanicalAdapter;
import com.bralazo.daxiangpaiche.ui.home.adapter.CarPictureAdapter;
import com.bralazo.daxiangpaiche.ui.home.been.CarAppearanceBeen;
import com.bralazo.daxiangpaiche.ui.home.been.CarBaseInfoBeen;
import com.bralazo.daxiangpaiche.ui.home.been.CarBottomBeen;
import com.bralazo.daxiangpaiche.ui.home.been.CarCommonTextBeen;
import com.bralazo.daxiangpaiche.ui.home.been.CarConstructionBeen;
import com.bralazo.daxiangpaiche.ui.home.been.CarInfoBeen;
import com.bralazo.daxiangpaiche.ui.home.been.CarInsideBeen;
import com.bralazo.daxiangpaiche.ui.home.been.CarListBeen;
import com.bralazo.daxiangpaiche.ui.home.been.CarMechanicalBeen;
import com.bralazo.daxiangpaiche.ui.home.been.CarPictureBeen;
import com.bralazo.daxiangpaiche.ui.home.been.CarSettingBeen;
import com.bralazo.daxiangpaiche.ui.home.been.CardetectiionBeen;
import com.bralazo.daxiangpaiche.ui.login.LoginActivity;
import com.bralazo.daxiangpaiche.utils.ToastUtil;
import com.bralazo.daxiangpaiche.utils.UnDoubleClickListenerEx;
import com.bralazo.daxiangpaiche.view.NoScrollGridView;
import com.bralazo.daxiangpaiche.view.NoScrollListView;
import com.bralazo.daxiangpaiche.view.viewpager.AutoScrollViewPager;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All page state lives in fields filled either by initView or by the request callback.
 * savedInstanceState goes only to super, so a recreated activity starts from empty lists and
 * fetches the car again.
 */
public class CarDetaileActivity extends BaseActivity {
    /**
     * View references bound in initView. They stay null until it runs, and every later method,
     * including the network callback, writes to them without checks.
     */
    ImageView backImage;
    AutoScrollViewPager bannerViewPager;
    /**
     * Holds the one-based "current/total" banner counter, written by the page listener and by the
     * success callback.
     */
    TextView pageText;
    TextView nameText;
    TextView checkReportText;
    /**
     * The five section headers. Each shows its abnormal count in parentheses, or is blanked when
     * the count is not positive.
     */
    TextView bottomText;
    TextView bodyText;
    TextView machineText;
    TextView insideText;
    TextView appearanceText;
    /**
     * Tapping it opens the dialer with bdPhone.
     */
    Button infoButton;


    /**
     * Each of the five inspection sections has a pair. The callback switches the second text of
     * each pair between an abnormal count and the no-abnormality label.
     */
    TextView bottomStateText;
    TextView bottomStateRedText;
    TextView bodyStateText;
    TextView bodyStateRedText;
    TextView machineStateText;
    TextView machineStateRedText;
    TextView insideStateText;
    TextView insideStateRedText;
    TextView appearanceStateText;
    TextView appearanceStateRedText;
    /**
     * Shares the back image's action: both ids end in finish().
     */
    RelativeLayout backLayout;

    /**
     * Car id read from the "goodsId" extra and sent as the carId query parameter. It is null when
     * the extra is absent.
     */
    String goodsId;
    /**
     * 轮播图
     */
    ArrayList<String> pictureList = new ArrayList<>();
    /**
     * Created in initBanner around pictureList. The success callback and onResume both call
     * notifyDataSetChanged on it, so it must exist before either runs.
     */
    CarPictureAdapter carPictureAdapter;
    /**
     * 基本参数
     */
    ArrayList<CarListBeen> carListBeenList = new ArrayList<>();

    /**
     * A new instance is built on every successful response rather than reused.
     */
    CarInfoAdapter carInfoAdapter;
    /**
     * Non-scrolling grid for the basic-info pairs. It gets its adapter only once the response is
     * parsed, so it stays empty until then.
     */
    NoScrollGridView infoGridView;
    /**
     * Row whose click sends both configuration lists to CarMoreActivity.
     */
    LinearLayout moreLayout;
    /**
     * 底盘
     */
    NoScrollListView bottomListView;
    /**
     * The five section adapters follow one pattern. Each is created in the callback, given its
     * section's bean list and set on its list view.
     */
    CarBottomAdapter carBottomAdapter;
    /**
     * 车身
     */
    NoScrollListView bodyListView;
    CarConstructionAdapter carConstructionAdapter;
    /**
     * 机械
     */
    NoScrollListView machineListView;
    CarMechanicalAdapter carMechanicalAdapter;
    /**
     * 内饰
     */
    NoScrollListView insideListView;
    CarInsideAdapter carInsideAdapter;
    /**
     * 外观
     */
    NoScrollListView appearanceListView;
    CarAppearanceAdapter carAppearanceAdapter;
    /**
     * 车身参数和车身配置集合
     */
    ArrayList<CarBaseInfoBeen> carBaseInfoBeenArrayList = new ArrayList<>();
    /**
     * Both lists are filled only at the end of a successful parse. Until then they are empty, and
     * the more row sends empty lists.
     */
    ArrayList<CarSettingBeen> carSettingBeenArrayList = new ArrayList<>();
    /**
     * Phone number from the car object's bdPhone key. It stays null until a response is parsed.
     */
    String bdPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The id must be read before requestCarDetaile, which puts it into the URL.
        getIntentData();
        // Window styling is applied before the content view is set.
        setBaseUI();
        setContentView(R.layout.activity_car_detaile);

        // initView must come before the request because the callback writes straight into the
        // views it binds.
        initView();

        // The success callback calls notifyDataSetChanged on carPictureAdapter, which initBanner
        // creates only on the next line. This order therefore relies on the response arriving
        // after initBanner has returned.
        requestCarDetaile();

        // The banner is given pictureList while it is still empty. The callback later fills that
        // list and hands it to the adapter again.
        initBanner();



    }

    /**
     * Makes the status bar transparent and lets the layout draw under it. The translucent flags
     * are cleared first because a color set with setStatusBarColor takes effect only with
     * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and FLAG_TRANSLUCENT_STATUS off.
     */
    private void setBaseUI() {
        // 需要自己设置透明

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        // setSystemUiVisibility replaces the whole flag set, so the call below overrides this one.
        // The flags left in force are LAYOUT_FULLSCREEN and LIGHT_STATUS_BAR; LAYOUT_STABLE does
        // not survive.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(Color.TRANSPARENT);

        // LIGHT_STATUS_BAR, which gives dark status icons on the transparent bar, takes effect
        // only from API 23 on.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN//活动布局显示在状态栏上
                        | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);//状态栏图标使用深色
    }

    /**
     * Must run before requestCarDetaile. getStringExtra gives null when no "goodsId" string was
     * put in the Intent.
     */
    private void getIntentData() {
        goodsId = getIntent().getStringExtra("goodsId");
    }

    /**
     * Binds every view by id from activity_car_detaile. Each cast assumes the layout's view has
     * that class; otherwise a ClassCastException is thrown here, before any request is sent.
     */
    private void initView() {
        backImage = (ImageView) findViewById(R.id.back_image);
        bannerViewPager = (AutoScrollViewPager) findViewById(R.id.banner_viewpager);
        pageText = (TextView) findViewById(R.id.page_text);
        nameText = (TextView) findViewById(R.id.name_text);
        checkReportText = (TextView) findViewById(R.id.check_report_text);
        bottomText = (TextView) findViewById(R.id.bottom_text);
        bodyText = (TextView) findViewById(R.id.body_text);
        machineText = (TextView) findViewById(R.id.machine_text);
        insideText = (TextView) findViewById(R.id.inside_text);
        appearanceText = (TextView) findViewById(R.id.appearance_text);

        bottomStateText = (TextView) findViewById(R.id.bottom_state_text);
        bottomStateRedText = (TextView) findViewById(R.id.bottom_state_red_text);
        bodyStateText = (TextView) findViewById(R.id.body_state_text);
        bodyStateRedText = (TextView) findViewById(R.id.body_state_red_text);
        machineStateText = (TextView) findViewById(R.id.machine_state_text);
        machineStateRedText = (TextView) findViewById(R.id.machine_state_red_text);
        insideStateText = (TextView) findViewById(R.id.inside_state_text);
        insideStateRedText = (TextView) findViewById(R.id.inside_state_red_text);
        appearanceStateText = (TextView) findViewById(R.id.appearance_state_text);
        appearanceStateRedText = (TextView) findViewById(R.id.appearance_state_red_text);

        infoGridView = (NoScrollGridView) findViewById(R.id.info_grid_view);
        moreLayout = (LinearLayout) findViewById(R.id.more_layout);
        infoButton = (Button) findViewById(R.id.info_button);

        bottomListView = (NoScrollListView) findViewById(R.id.bottom_list_view);

        bodyListView = (NoScrollListView) findViewById(R.id.body_list_view);

        machineListView = (NoScrollListView) findViewById(R.id.machine_list_view);

        insideListView = (NoScrollListView) findViewById(R.id.inside_list_view);

        appearanceListView = (NoScrollListView) findViewById(R.id.appearance_list_view);

        backLayout = (RelativeLayout) findViewById(R.id.back_layout);


        // The four clickable views share mUnDoubleClickListener. The ids handled in
        // getUnDoubleClickListener's switch are exactly these four.
        infoButton.setOnClickListener(mUnDoubleClickListener);
        backImage.setOnClickListener(mUnDoubleClickListener);
        moreLayout.setOnClickListener(mUnDoubleClickListener);
        backLayout.setOnClickListener(mUnDoubleClickListener);
    }

    /**
     * Sets up the picture banner and keeps the page counter in step with the selected page.
     */
    private void initBanner() {
        carPictureAdapter = new CarPictureAdapter(CarDetaileActivity.this);
        carPictureAdapter.setData(pictureList);
        bannerViewPager.setAdapter(carPictureAdapter);
        bannerViewPager.setPageMargin(0);
        bannerViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The counter is one-based over the current list size. With 16 pictures, position
                // 0 shows 1/16 and position 15 shows 16/16.
                pageText.setText((position + 1) + "/" + pictureList.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    /**
     * Fetches the car's detail by id and, on success, fills every section of the page from top to
     * bottom. getString, getInt, getJSONObject and getJSONArray throw JSONException on a missing
     * key or a wrong type. The single catch at the end then stops the parse: sections already
     * filled stay filled, and sections after the failing key keep their empty state.
     */
    public void requestCarDetaile() {
        StringBuilder sbUrl = new StringBuilder();
        // goodsId is appended as is, so a null id yields the query "?carId=null".
        sbUrl.append("?carId=" + goodsId);

        // The endpoint constant and this query go to HttpTool's get. Results come back through
        // onFailure or onSuccess.
        HttpTool.getInstance(getApplicationContext()).get(HttpUrl.HOME_CAR_DETAILE, sbUrl, new HttpTool.onHttpCallBack() {
            @Override
            public void onFailure(IOException e, boolean b) {
                // The network-error toast appears only when the callback's boolean flag is true.
                // Otherwise the failure is silent and the page keeps its empty state.
                if (b) {
                    ToastUtil.getInstance().showToast(getApplicationContext(), "网络异常,请稍后再试");
                }
            }

            @Override
            public void onSuccess(String s) {
                Log.e("二手车商城详情:", s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String code = jsonObject.optString("code");
                    // Only code "200" leads to parsing, and the code is compared as a string.
                    // optString yields an empty string when code is missing, which falls to the
                    // else branch.
                    if (code.equals("200")) {
                        // A missing or JSON-null data field leaves the page untouched and shows no
                        // message.
                        if (!jsonObject.isNull("data")) {

                            JSONObject dataJsonObject = jsonObject.getJSONObject("data");
                            //图片
                            JSONObject jsonObjectPicture = dataJsonObject.getJSONObject("carpicture");
                            // Every picture key and its Remake companion is required. One missing
                            // key aborts the whole parse here, before the banner, grid or
                            // inspection lists are filled.
                            CarPictureBeen carPictureBeen = new CarPictureBeen();
                            carPictureBeen.id = jsonObjectPicture.getString("id");
                            carPictureBeen.carId = jsonObjectPicture.getString("carId");
                            carPictureBeen.drivingLicense = jsonObjectPicture.getString("drivingLicense");
                            carPictureBeen.drivingLicenseRemake = jsonObjectPicture.getString("drivingLicenseRemake");
                            carPictureBeen.nameplate = jsonObjectPicture.getString("nameplate");
                            carPictureBeen.nameplateRemake = jsonObjectPicture.getString("nameplateRemake");
                            carPictureBeen.leftFront = jsonObjectPicture.getString("leftFront");
                            carPictureBeen.leftFrontRemake = jsonObjectPicture.getString("leftFrontRemake");
                            carPictureBeen.rightBack = jsonObjectPicture.getString("rightBack");
                            carPictureBeen.rightBackRemake = jsonObjectPicture.getString("rightBackRemake");
                            carPictureBeen.front = jsonObjectPicture.getString("front");
                            carPictureBeen.frontRemake = jsonObjectPicture.getString("frontRemake");
                            carPictureBeen.back = jsonObjectPicture.getString("back");
                            carPictureBeen.backRemake = jsonObjectPicture.getString("backRemake");
                            carPictureBeen.frontLeft = jsonObjectPicture.getString("frontLeft");
                            carPictureBeen.frontLeftRemake = jsonObjectPicture.getString("frontLeftRemake");
                            carPictureBeen.centerControl = jsonObjectPicture.getString("centerControl");
                            carPictureBeen.centerControlRemake = jsonObjectPicture.getString("centerControlRemake");
                            carPictureBeen.trunk = jsonObjectPicture.getString("trunk");
                            carPictureBeen.trunkRemake = jsonObjectPicture.getString("trunkRemake");
                            carPictureBeen.engineNacelle = jsonObjectPicture.getString("engineNacelle");
                            carPictureBeen.engineNacelleRemake = jsonObjectPicture.getString("engineNacelleRemake");
                            carPictureBeen.backRight = jsonObjectPicture.getString("backRight");
                            carPictureBeen.backRightRemake = jsonObjectPicture.getString("backRightRemake");
                            carPictureBeen.right90 = jsonObjectPicture.getString("right90");
                            carPictureBeen.right90Remake = jsonObjectPicture.getString("right90Remake");
                            carPictureBeen.instrumentBoard = jsonObjectPicture.getString("instrumentBoard");
                            carPictureBeen.instrumentBoardRemake = jsonObjectPicture.getString("instrumentBoardRemake");
                            carPictureBeen.tireSize = jsonObjectPicture.getString("tireSize");
                            carPictureBeen.tireSizeRemake = jsonObjectPicture.getString("tireSizeRemake");
                            carPictureBeen.frontBottom = jsonObjectPicture.getString("frontBottom");
                            carPictureBeen.frontBottomRemake = jsonObjectPicture.getString("frontBottomRemake");
                            carPictureBeen.backBottom = jsonObjectPicture.getString("backBottom");
                            carPictureBeen.backBottomRemake = jsonObjectPicture.getString("backBottomRemake");

                            // Only the 16 image fields go into the banner, not the Remake ones, in
                            // this fixed order. Each successful response appends them to
                            // pictureList.
                            pictureList.add(carPictureBeen.drivingLicense);
                            pictureList.add(carPictureBeen.nameplate);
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

                            // The counter resets to the first page with the new total, e.g. 1/16
                            // after one response.
                            pageText.setText("1/" + pictureList.size());
                            // The list is handed to the adapter again and the change announced, so
                            // the banner redraws with the pictures.
                            carPictureAdapter.setData(pictureList);
                            carPictureAdapter.notifyDataSetChanged();
                            /**
                             * 基本信息
                             */
                            JSONObject jsonObjectInfo = dataJsonObject.getJSONObject("car");
                            // Every key read here is required except function. bdPhone is also
                            // stored in its own field for the dial button.
                            CarInfoBeen carInfoBeen = new CarInfoBeen();
                            carInfoBeen.id = jsonObjectInfo.getString("id");
                            carInfoBeen.carNo = jsonObjectInfo.getString("carNo");
                            carInfoBeen.carOwnerName = jsonObjectInfo.getString("carOwnerName");
                            carInfoBeen.carOwnerPhone = jsonObjectInfo.getString("carOwnerPhone");
                            carInfoBeen.carStatus = jsonObjectInfo.getString("carStatus");
                            carInfoBeen.carModels = jsonObjectInfo.getString("carModels");
                            carInfoBeen.guidePrice = jsonObjectInfo.getString("guidePrice");
                            carInfoBeen.carCard = jsonObjectInfo.getString("carCard");
                            carInfoBeen.carNumber = jsonObjectInfo.getString("carNumber");
                            carInfoBeen.level = jsonObjectInfo.getString("level");
                            bdPhone = jsonObjectInfo.getString("bdPhone");
                            // function is optional. When the key is absent, the bean keeps its
                            // default, and that same value feeds both 使用性质 entries below.
                            if (jsonObjectInfo.has("function")) {
                                carInfoBeen.function = jsonObjectInfo.getString("function");
                            }
                            carInfoBeen.carAge = jsonObjectInfo.getString("carAge");
                            carInfoBeen.carCity = jsonObjectInfo.getString("carCity");
                            carInfoBeen.mileage = jsonObjectInfo.getString("mileage");
                            carInfoBeen.changeNumber = jsonObjectInfo.getString("changeNumber");
                            carInfoBeen.color = jsonObjectInfo.getString("color");
                            carInfoBeen.seating = jsonObjectInfo.getString("seating");
                            carInfoBeen.deliveryTime = jsonObjectInfo.getString("deliveryTime");
                            carInfoBeen.doorTime = jsonObjectInfo.getString("doorTime");
                            carInfoBeen.yearInspectionTime = jsonObjectInfo.getString("yearInspectionTime");
                            carInfoBeen.businessRisksTime = jsonObjectInfo.getString("businessRisksTime");
                            carInfoBeen.insuranceTime = jsonObjectInfo.getString("insuranceTime");
                            carInfoBeen.carState = jsonObjectInfo.getString("carState");
                            carInfoBeen.registrationCertificate = jsonObjectInfo.getString("registrationCertificate");
                            carInfoBeen.accordLicense = jsonObjectInfo.getString("accordLicense");
                            carInfoBeen.garage = jsonObjectInfo.getString("garage");
                            carInfoBeen.detectionEmployee = jsonObjectInfo.getString("detectionEmployee");
                            carInfoBeen.interiorColor = jsonObjectInfo.getString("interiorColor");
                            carInfoBeen.displacement = jsonObjectInfo.getString("displacement");
                            carInfoBeen.emissionStandards = jsonObjectInfo.getString("emissionStandards");
                            carInfoBeen.airInlet = jsonObjectInfo.getString("airInlet");
                            carInfoBeen.transmission = jsonObjectInfo.getString("transmission");
                            carInfoBeen.fuel = jsonObjectInfo.getString("fuel");
                            carInfoBeen.airbag = jsonObjectInfo.getString("airbag");
                            carInfoBeen.abs = jsonObjectInfo.getString("abs");
                            carInfoBeen.remoteKey = jsonObjectInfo.getString("remoteKey");
                            carInfoBeen.mechanicalKey = jsonObjectInfo.getString("mechanicalKey");
                            carInfoBeen.airConditioner = jsonObjectInfo.getString("airConditioner");
                            carInfoBeen.skylight = jsonObjectInfo.getString("skylight");
                            carInfoBeen.seat = jsonObjectInfo.getString("seat");
                            carInfoBeen.aluminumAlloyWheel = jsonObjectInfo.getString("aluminumAlloyWheel");
                            carInfoBeen.cruise = jsonObjectInfo.getString("cruise");
                            carInfoBeen.navigation = jsonObjectInfo.getString("navigation");
                            carInfoBeen.radar = jsonObjectInfo.getString("radar");
                            carInfoBeen.avSystem = jsonObjectInfo.getString("avSystem");
                            carInfoBeen.powerSeat = jsonObjectInfo.getString("powerSeat");
                            carInfoBeen.memorySeat = jsonObjectInfo.getString("memorySeat");
                            carInfoBeen.spareWheel = jsonObjectInfo.getString("spareWheel");
                            carInfoBeen.driveWay = jsonObjectInfo.getString("driveWay");
                            carInfoBeen.carDetectionId = jsonObjectInfo.getString("carDetectionId");
                            carInfoBeen.auctionTime = jsonObjectInfo.getString("auctionTime");
                            carInfoBeen.auctionType = jsonObjectInfo.getString("auctionType");
                            carInfoBeen.startTime = jsonObjectInfo.getString("startTime");
                            carInfoBeen.endTime = jsonObjectInfo.getString("endTime");
                            carInfoBeen.auctionStatus = jsonObjectInfo.getString("auctionStatus");
                            carInfoBeen.createTime = jsonObjectInfo.getString("createTime");
                            carInfoBeen.reviewStatus = jsonObjectInfo.getString("reviewStatus");
                            carInfoBeen.browseNumber = jsonObjectInfo.getString("browseNumber");
                            carInfoBeen.coverPicture = jsonObjectInfo.getString("coverPicture");
                            carInfoBeen.carReinspectionId = jsonObjectInfo.getString("carReinspectionId");
                            carInfoBeen.price = jsonObjectInfo.getString("price");

                            // The model name becomes the page title.
                            nameText.setText(carInfoBeen.carModels);
                            // Grid entries are label/value pairs in display order, ending with the
                            // guide price in units of ten thousand.
                            carListBeenList.add(new CarListBeen("里程数", carInfoBeen.mileage));
                            carListBeenList.add(new CarListBeen("排放标准", carInfoBeen.emissionStandards));
                            carListBeenList.add(new CarListBeen("上户时间", carInfoBeen.doorTime));
                            carListBeenList.add(new CarListBeen("出厂时间", carInfoBeen.deliveryTime));
                            carListBeenList.add(new CarListBeen("年检时间", carInfoBeen.yearInspectionTime));
                            carListBeenList.add(new CarListBeen("过户次数", carInfoBeen.changeNumber));
                            carListBeenList.add(new CarListBeen("使用性质", carInfoBeen.function));
                            carListBeenList.add(new CarListBeen("排放量", carInfoBeen.displacement));
                            carListBeenList.add(new CarListBeen("变速箱", carInfoBeen.transmission));
                            carListBeenList.add(new CarListBeen("变速箱", carInfoBeen.transmission));
                            // guidePrice is divided by 10000 and formatted with at most two
                            // decimals and no trailing zeros. "156800" gives 15.68, "200000" gives
                            // 20, and "123456" gives 12.35 after DecimalFormat's default half-even
                            // rounding.
                            String price = new DecimalFormat("###.##").format(Float.valueOf(carInfoBeen.guidePrice) / 10000);
                            carListBeenList.add(new CarListBeen("新车指导价", price));

                            // A fresh adapter is set on the grid for each response instead of
                            // notifying an existing one.
                            carInfoAdapter = new CarInfoAdapter(CarDetaileActivity.this);
                            carInfoAdapter.setData(carListBeenList);
                            infoGridView.setAdapter(carInfoAdapter);

                            /**
                             * 车辆检测
                             */
                            JSONObject jsonObjectDetection = dataJsonObject.getJSONObject("detection");
                            // Detection holds five sections of the same shape: a countXx integer
                            // and an item array. Each item carries an image array, subType, id,
                            // itemArr, a comma-separated checkName and a content array. The blocks
                            // below repeat one parse pattern per section, changing only the keys,
                            // bean class, adapter and views.
                            CardetectiionBeen cardetectiionBeen = new CardetectiionBeen();
                            cardetectiionBeen.countCb = jsonObjectDetection.getInt("countCb");
                            // Chassis section, driven by countCb and the carBottom array. Items
                            // keep the server's order.
                            JSONArray carBottomArray = jsonObjectDetection.getJSONArray("carBottom");
                            for (int i = 0; i < carBottomArray.length(); i++) {
                                JSONObject jsonObjectBottom = carBottomArray.getJSONObject(i);
                                CarBottomBeen carBottomBeen = new CarBottomBeen();
                                // The image array is copied into a String[] of exactly its length;
                                // an empty array gives an empty String[].
                                JSONArray bottomImageArray = jsonObjectBottom.getJSONArray("image");
                                carBottomBeen.image = new String[bottomImageArray.length()];
                                for (int j = 0; j < bottomImageArray.length(); j++) {
                                    String imageUrl = bottomImageArray.getString(j);
                                    carBottomBeen.image[j] = imageUrl;
                                }
                                carBottomBeen.subType = jsonObjectBottom.getInt("subType");
                                carBottomBeen.id = jsonObjectBottom.getInt("id");
                                carBottomBeen.itemArr = jsonObjectBottom.getInt("itemArr");
                                // Names come from splitting checkName on commas and are paired by
                                // index with content: "A,B" with ["x","y"] gives A=x and B=y. The
                                // loop runs over the names, so content needs at least as many
                                // entries, or getString throws and the parse stops. split drops
                                // trailing empty names ("A,B," gives two), and an empty checkName
                                // still yields one empty name.
                                String[] itemNameArray = jsonObjectBottom.getString("checkName").split(",");
                                JSONArray itemValueArray = jsonObjectBottom.getJSONArray("content");
                                for (int j = 0; j < itemNameArray.length; j++) {
                                    String name = itemNameArray[j];
                                    CarCommonTextBeen carCommonTextBeen = new CarCommonTextBeen();
                                    carCommonTextBeen.value = itemValueArray.getString(j);
                                    carCommonTextBeen.name = name;
                                    carBottomBeen.carCommonTextBeenList.add(carCommonTextBeen);
                                }
                                cardetectiionBeen.carBottomBeenList.add(carBottomBeen);


                            }
                            // The adapter receives the finished list only after every item has
                            // been parsed.
                            carBottomAdapter = new CarBottomAdapter(CarDetaileActivity.this);
                            carBottomAdapter.setData(cardetectiionBeen.carBottomBeenList);
                            bottomListView.setAdapter(carBottomAdapter);

                            // A positive count appears twice: 3 gives "(3项异常)" in the header and
                            // "3项异常" in the state text. Zero or a negative count blanks the header
                            // and shows 无异常 in the recolored state text.
                            if (cardetectiionBeen.countCb > 0) {
                                bottomText.setText("(" + cardetectiionBeen.countCb + "项异常)");
                                bottomStateRedText.setText(cardetectiionBeen.countCb + "项异常");
                                bottomStateText.setTextColor(Color.parseColor("#000000"));
                            } else {
                                bottomText.setText("");
                                bottomStateRedText.setText("无异常");
                                bottomStateRedText.setTextColor(Color.parseColor("#31D39C"));
                            }
                            /**
                             * 车身
                             */
                            cardetectiionBeen.countCc = jsonObjectDetection.getInt("countCc");
                            // Body section: the same pattern, driven by countCc and the
                            // carConstruction array.
                            JSONArray carConstructionArray = jsonObjectDetection.getJSONArray("carConstruction");
                            for (int i = 0; i < carConstructionArray.length(); i++) {
                                JSONObject jsonObjectConstruction = carConstructionArray.getJSONObject(i);
                                CarConstructionBeen carConstructionBeen = new CarConstructionBeen();
                                JSONArray constructionImageArray = jsonObjectConstruction.getJSONArray("image");
                                carConstructionBeen.image = new String[constructionImageArray.length()];
                                for (int j = 0; j < constructionImageArray.length(); j++) {
                                    String imageUrl = constructionImageArray.getString(j);
                                    carConstructionBeen.image[j] = imageUrl;
                                }
                                carConstructionBeen.subType = jsonObjectConstruction.getInt("subType");
                                carConstructionBeen.id = jsonObjectConstruction.getInt("id");
                                carConstructionBeen.itemArr = jsonObjectConstruction.getInt("itemArr");
                                String[] itemNameArray = jsonObjectConstruction.getString("checkName").split(",");
                                JSONArray itemValueArray = jsonObjectConstruction.getJSONArray("content");
                                for (int j = 0; j < itemNameArray.length; j++) {
                                    String name = itemNameArray[j];
                                    CarCommonTextBeen carCommonTextBeen = new CarCommonTextBeen();
                                    carCommonTextBeen.value = itemValueArray.getString(j);
                                    carCommonTextBeen.name = name;
                                    carConstructionBeen.carCommonTextBeenList.add(carCommonTextBeen);
                                }
                                cardetectiionBeen.carConstructionBeenList.add(carConstructionBeen);
                            }
                            carConstructionAdapter = new CarConstructionAdapter(CarDetaileActivity.this);
                            carConstructionAdapter.setData(cardetectiionBeen.carConstructionBeenList);
                            bodyListView.setAdapter(carConstructionAdapter);

                            // Same badge rule as the chassis, using countCc.
                            if (cardetectiionBeen.countCc > 0) {
                                bodyText.setText("(" + cardetectiionBeen.countCc + "项异常)");
                                bodyStateRedText.setText(cardetectiionBeen.countCc + "项异常");
                                bodyStateText.setTextColor(Color.parseColor("#000000"));
                            } else {
                                bodyText.setText("");
                                bodyStateRedText.setText("无异常");
                                bodyStateRedText.setTextColor(Color.parseColor("#31D39C"));
                            }
                            /**
                             * 机械装置
                             */
                            cardetectiionBeen.countMc = jsonObjectDetection.getInt("countMc");
                            // Mechanical section: countMc with the mechanicalComponent array.
                            JSONArray carMechanicalArray = jsonObjectDetection.getJSONArray("mechanicalComponent");
                            for (int i = 0; i < carMechanicalArray.length(); i++) {
                                JSONObject jsonObjectMechanical = carMechanicalArray.getJSONObject(i);
                                CarMechanicalBeen carMechanicalBeen = new CarMechanicalBeen();
                                JSONArray machineImageArray = jsonObjectMechanical.getJSONArray("image");
                                carMechanicalBeen.image = new String[machineImageArray.length()];
                                for (int j = 0; j < machineImageArray.length(); j++) {
                                    String imageUrl = machineImageArray.getString(j);
                                    carMechanicalBeen.image[j] = imageUrl;
                                }
                                carMechanicalBeen.subType = jsonObjectMechanical.getInt("subType");
                                carMechanicalBeen.id = jsonObjectMechanical.getInt("id");
                                carMechanicalBeen.itemArr = jsonObjectMechanical.getInt("itemArr");
                                String[] itemNameArray = jsonObjectMechanical.getString("checkName").split(",");
                                JSONArray itemValueArray = jsonObjectMechanical.getJSONArray("content");
                                for (int j = 0; j < itemNameArray.length; j++) {
                                    String name = itemNameArray[j];
                                    CarCommonTextBeen carCommonTextBeen = new CarCommonTextBeen();
                                    carCommonTextBeen.value = itemValueArray.getString(j);
                                    carCommonTextBeen.name = name;
                                    carMechanicalBeen.carCommonTextBeenList.add(carCommonTextBeen);
                                }
                                cardetectiionBeen.carMechanicalBeenList.add(carMechanicalBeen);
                            }

                            carMechanicalAdapter = new CarMechanicalAdapter(CarDetaileActivity.this);
                            carMechanicalAdapter.setData(cardetectiionBeen.carMechanicalBeenList);
                            machineListView.setAdapter(carMechanicalAdapter);

                            // Same badge rule, using countMc.
                            if (cardetectiionBeen.countMc > 0) {
                                machineText.setText("(" + cardetectiionBeen.countMc + "项异常)");
                                machineStateRedText.setText(cardetectiionBeen.countMc + "项异常");
                                machineStateText.setTextColor(Color.parseColor("#000000"));
                            } else {
                                machineText.setText("");
                                machineStateRedText.setText("无异常");
                                machineStateRedText.setTextColor(Color.parseColor("#31D39C"));
                            }

                            /**
                             * 内饰
                             */
                            cardetectiionBeen.countId = jsonObjectDetection.getInt("countId");
                            // Interior section: countId with the insideDetection array.
                            JSONArray carInsideArray = jsonObjectDetection.getJSONArray("insideDetection");
                            for (int i = 0; i < carInsideArray.length(); i++) {
                                JSONObject jsonObjectInside = carInsideArray.getJSONObject(i);
                                CarInsideBeen carInsideBeen = new CarInsideBeen();
                                JSONArray insideImageArray = jsonObjectInside.getJSONArray("image");
                                carInsideBeen.image = new String[insideImageArray.length()];
                                for (int j = 0; j < insideImageArray.length(); j++) {
                                    String imageUrl = insideImageArray.getString(j);
                                    carInsideBeen.image[j] = imageUrl;
                                }
                                carInsideBeen.subType = jsonObjectInside.getInt("subType");
                                carInsideBeen.id = jsonObjectInside.getInt("id");
                                carInsideBeen.itemArr = jsonObjectInside.getInt("itemArr");
                                String[] itemNameArray = jsonObjectInside.getString("checkName").split(",");
                                JSONArray itemValueArray = jsonObjectInside.getJSONArray("content");
                                for (int j = 0; j < itemNameArray.length; j++) {
                                    String name = itemNameArray[j];
                                    CarCommonTextBeen carCommonTextBeen = new CarCommonTextBeen();
                                    carCommonTextBeen.value = itemValueArray.getString(j);
                                    carCommonTextBeen.name = name;
                                    carInsideBeen.carCommonTextBeenList.add(carCommonTextBeen);
                                }
                                cardetectiionBeen.carInsideBeenList.add(carInsideBeen);
                            }

                            carInsideAdapter = new CarInsideAdapter(CarDetaileActivity.this);
                            carInsideAdapter.setData(cardetectiionBeen.carInsideBeenList);
                            insideListView.setAdapter(carInsideAdapter);

                            // Same badge rule, using countId.
                            if (cardetectiionBeen.countId > 0) {
                                insideText.setText("(" + cardetectiionBeen.countId + "项异常)");
                                insideStateRedText.setText(cardetectiionBeen.countId + "项异常");
                                insideStateText.setTextColor(Color.parseColor("#000000"));
                            } else {
                                insideText.setText("");
                                insideStateRedText.setText("无异常");
                                insideStateRedText.setTextColor(Color.parseColor("#31D39C"));
                            }
                            /**
                             * 外观
                             */
                            cardetectiionBeen.countAc = jsonObjectDetection.getInt("countAc");
                            // Appearance section: countAc with the appearanceComponent array.
                            JSONArray carAppearanceArray = jsonObjectDetection.getJSONArray("appearanceComponent");
                            for (int i = 0; i < carAppearanceArray.length(); i++) {
                                JSONObject jsonObjectAppearance = carAppearanceArray.getJSONObject(i);
                                CarAppearanceBeen carAppearanceBeen = new CarAppearanceBeen();
                                JSONArray appearanceImageArray = jsonObjectAppearance.getJSONArray("image");
                                carAppearanceBeen.image = new String[appearanceImageArray.length()];
                                for (int j = 0; j < appearanceImageArray.length(); j++) {
                                    String imageUrl = appearanceImageArray.getString(j);
                                    carAppearanceBeen.image[j] = imageUrl;
                                }
                                carAppearanceBeen.subType = jsonObjectAppearance.getInt("subType");
                                carAppearanceBeen.id = jsonObjectAppearance.getInt("id");
                                carAppearanceBeen.itemArr = jsonObjectAppearance.getInt("itemArr");
                                String[] itemNameArray = jsonObjectAppearance.getString("checkName").split(",");
                                JSONArray itemValueArray = jsonObjectAppearance.getJSONArray("content");
                                for (int j = 0; j < itemNameArray.length; j++) {
                                    String name = itemNameArray[j];
                                    CarCommonTextBeen carCommonTextBeen = new CarCommonTextBeen();
                                    carCommonTextBeen.value = itemValueArray.getString(j);
                                    carCommonTextBeen.name = name;
                                    carAppearanceBeen.carCommonTextBeenList.add(carCommonTextBeen);
                                }
                                cardetectiionBeen.carAppearanceBeenList.add(carAppearanceBeen);
                            }
                            carAppearanceAdapter = new CarAppearanceAdapter(CarDetaileActivity.this);
                            carAppearanceAdapter.setData(cardetectiionBeen.carAppearanceBeenList);
                            appearanceListView.setAdapter(carAppearanceAdapter);

                            // Same badge rule, using countAc. This is the last section drawn on
                            // this page.
                            if (cardetectiionBeen.countAc > 0) {
                                appearanceText.setText("(" + cardetectiionBeen.countAc + "项异常)");
                                appearanceStateRedText.setText(cardetectiionBeen.countAc + "项异常");
                                appearanceStateText.setTextColor(Color.parseColor("#000000"));
                            } else {
                                appearanceText.setText("");
                                appearanceStateRedText.setText("无异常");
                                appearanceStateRedText.setTextColor(Color.parseColor("#31D39C"));
                            }
                            /**
                             * 配置
                             */
                            carBaseInfoBeenArrayList.add(new CarBaseInfoBeen("新车指定价", carInfoBeen.guidePrice));
                            // This list and the one below are not drawn here; they stay in fields
                            // for the more row to send to CarMoreActivity. The base-info list
                            // holds 14 pairs, and its first pair carries the raw guidePrice rather
                            // than the divided value shown in the grid.
                            carBaseInfoBeenArrayList.add(new CarBaseInfoBeen("车辆所属地", carInfoBeen.carCity));
                            carBaseInfoBeenArrayList.add(new CarBaseInfoBeen("车牌", carInfoBeen.carCard));
                            carBaseInfoBeenArrayList.add(new CarBaseInfoBeen("车辆级别", carInfoBeen.level));
                            carBaseInfoBeenArrayList.add(new CarBaseInfoBeen("使用性质", carInfoBeen.function));
                            carBaseInfoBeenArrayList.add(new CarBaseInfoBeen("车龄", carInfoBeen.carAge));
                            carBaseInfoBeenArrayList.add(new CarBaseInfoBeen("里程数", carInfoBeen.mileage));
                            carBaseInfoBeenArrayList.add(new CarBaseInfoBeen("过户次数", carInfoBeen.changeNumber));
                            carBaseInfoBeenArrayList.add(new CarBaseInfoBeen("颜色", carInfoBeen.color));
                            carBaseInfoBeenArrayList.add(new CarBaseInfoBeen("座位数", carInfoBeen.seating));
                            carBaseInfoBeenArrayList.add(new CarBaseInfoBeen("出厂时间", carInfoBeen.deliveryTime));
                            carBaseInfoBeenArrayList.add(new CarBaseInfoBeen("上户时间", carInfoBeen.doorTime));
                            carBaseInfoBeenArrayList.add(new CarBaseInfoBeen("年检日期", carInfoBeen.yearInspectionTime));
                            carBaseInfoBeenArrayList.add(new CarBaseInfoBeen("交强险有效期", carInfoBeen.insuranceTime));

                            // Configuration list: 22 label/value pairs sent along with the base
                            // info.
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
                        // Any code other than "200" shows the server's msg as a toast.
                        String msg = jsonObject.optString("msg");
                        ToastUtil.getInstance().showToast(getApplicationContext(), msg);
                        // 401 also clears the stored token and opens LoginActivity; this activity
                        // is not finished here.
                        if (code.equals("401")) {
                            HttpTool.clearToken();
                            startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                        }
                    }
                } catch (JSONException e) {
                    // Parse errors are only printed. Whatever was filled before the failing key
                    // stays on screen, and no message is shown.
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Restarts auto scroll each time the page returns to the foreground. The null check guards the
     * view, and carPictureAdapter is already set because initBanner ran in onCreate, which
     * precedes onResume.
     */
    public void onResume() {
        super.onResume();
        if (bannerViewPager != null) {
            carPictureAdapter.notifyDataSetChanged();
            bannerViewPager.startAutoScroll();
        }
    }

    @Override
    public void onPause() {
        // Auto scroll is stopped before super.onPause, so it does not keep running while the page
        // is in the background.
        if (bannerViewPager != null) {
            bannerViewPager.stopAutoScroll();
        }
        super.onPause();
    }


    /**
     * 使用系统的拨号界面进行拨打电话
     */
    public void callPhone(String num) {
        // ACTION_DIAL only fills in the number in the dialer and leaves placing the call to the
        // user, so no call permission is needed. A null num becomes "tel:null".
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + num);
        intent.setData(data);
        startActivity(intent);
    }

    /**
     * Builds the click listener that dispatches by view id. Its ids match the four views wired in
     * initView.
     */
    @Override
    public UnDoubleClickListenerEx getUnDoubleClickListener() {
        return new UnDoubleClickListenerEx() {
            @Override
            public void onUnDoubleClick(View v) {
                switch (v.getId()) {
                    case R.id.info_button:
                        // Uses bdPhone as last parsed from the response.
                        callPhone(bdPhone);
                        break;
                    case R.id.more_layout:
                        // ArrayList resolves to putExtra's Serializable overload, so both lists
                        // and their elements are marshalled into the Intent. They are empty if no
                        // response has been parsed yet.
                        CarDetaileActivity.this.startActivity(new Intent(CarDetaileActivity.this, CarMoreActivity.class).putExtra("carBaseInfoBeenArrayList", carBaseInfoBeenArrayList).putExtra("carSettingBeenArrayList", carSettingBeenArrayList));
                        break;
                    // The back image and the back layout both just finish the activity.
                    case R.id.back_image:
                        finish();
                        break;
                    case R.id.back_layout:
                        finish();
                        break;
                }
            }
        };
    }
}
