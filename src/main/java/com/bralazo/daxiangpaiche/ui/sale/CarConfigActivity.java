/*
 * Collects a vehicle's configuration and uploads it together with the data an earlier screen
 * passed in. onCreate copies each earlier value from Intent extras into the String fields.
 * initView then binds the views and gives each clickable row and the next button a listener that
 * switches on view id. Choice rows open a popup whose callback writes the pick into that row's
 * TextView; six rows share one SelectPop, and the type field tells OnResulselect which TextView to
 * fill. The next button runs goNineCheck, which rejects the first empty input, merges everything
 * into one JSON body, posts it, and on a "200" reply opens NineCheckActivity with the returned
 * detectionId.
 */
package com.bralazo.daxiangpaiche.ui.sale;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralazo.daxiangpaiche.R;
import com.bralazo.daxiangpaiche.base.BaseTitleActivity;
import com.bralazo.daxiangpaiche.network.HttpTool;
import com.bralazo.daxiangpaiche.network.HttpUrl;
import com.bralazo.daxiangpaiche.ui.login.LoginActivity;
import com.bralazo.daxiangpaiche.ui.sale.been.CarStatusBeen;
import com.bralazo.daxiangpaiche.ui.sale.popwindow.SelectAirPop;
import com.bralazo.daxiangpaiche.ui.sale.popwindow.SelectChairPop;
import com.bralazo.daxiangpaiche.ui.sale.popwindow.SelectFuelPop;
import com.bralazo.daxiangpaiche.ui.sale.popwindow.SelectInColorPop;
import com.bralazo.daxiangpaiche.ui.sale.popwindow.SelectInletPop;
import com.bralazo.daxiangpaiche.ui.sale.popwindow.SelectPop;
import com.bralazo.daxiangpaiche.ui.sale.popwindow.SelectRadarPop;
import com.bralazo.daxiangpaiche.ui.sale.popwindow.SelectSkayPop;
import com.bralazo.daxiangpaiche.ui.sale.popwindow.SelectSparePop;
import com.bralazo.daxiangpaiche.ui.sale.popwindow.SelectTransmissionPop;
import com.bralazo.daxiangpaiche.ui.sale.popwindow.SelectVideoPop;
import com.bralazo.daxiangpaiche.utils.StringFormatUtil;
import com.bralazo.daxiangpaiche.utils.ToastUtil;
import com.bralazo.daxiangpaiche.utils.UnDoubleClickListenerEx;

import java.io.IOException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the result interface of every popup it opens, so each popup reports back through one
 * of the OnResult methods below. Until goNineCheck reads the views back, the text shown in them is
 * the only record of the user's choices.
 */
public class CarConfigActivity extends BaseTitleActivity implements SelectInColorPop.OnResultInColorData,
        SelectInletPop.OnResultInletData, SelectTransmissionPop.OnResultTransmissionData,
        SelectFuelPop.OnResultFuelData,
        SelectPop.OnResultSelectData, SelectAirPop.OnResultAirData, SelectSkayPop.OnResultSkayData,
        SelectChairPop.OnResultChairData, SelectRadarPop.OnResultRadarData,
        SelectVideoPop.OnResultVideoData, SelectSparePop.OnResultSpareData {


    /**
     * Tappable rows, each opening the popup for its field; the typed inputs (the EditText fields)
     * have no row here.
     */
    RelativeLayout inColorLayout;
    RelativeLayout inletLayout;
    RelativeLayout transmissionLayout;
    RelativeLayout fuelLayout;
    RelativeLayout absLayout;
    RelativeLayout airLayout;
    RelativeLayout chairLayout;
    RelativeLayout hubLayout;
    RelativeLayout cruiseLayout;
    RelativeLayout navagationLayout;
    RelativeLayout radarLayout;
    RelativeLayout videoLayout;
    RelativeLayout memoryLayout;
    RelativeLayout spareLayout;
    RelativeLayout spareFunctionLayout;
    RelativeLayout skayLayout;
    Button nextButton;
    /**
     * The EditText inputs are typed by the user, while the TextView inputs change only through
     * popup callbacks; goNineCheck reads both kinds by their trimmed text.
     */
    EditText outColorEdit;
    TextView inColorText;
    TextView inletText;
    EditText displacementEdit;
    TextView transmissionText;
    TextView fuelText;
    EditText gasbagEdit;
    TextView absText;
    EditText remoteEdit;
    EditText mechanicsEdit;
    TextView airText;
    TextView skayText;
    TextView chairText;
    TextView hubText;
    TextView cruiseText;
    TextView navagationText;
    TextView radarText;
    TextView videoText;
    EditText electricEdit;
    TextView memoryText;
    TextView spareText;
    TextView spareFunctionText;
    /**
     * Each popup is built on its first tap and then kept, so reopening a row shows the same
     * instance.
     */
    SelectInColorPop selectInColorPop;
    SelectInletPop selectInletPop;
    SelectTransmissionPop selectTransmissionPop;
    SelectFuelPop selectFuelPop;
    SelectAirPop selectAirPop;
    SelectSkayPop selectSkayPop;
    SelectChairPop selectChairPop;
    SelectRadarPop selectRadarPop;
    SelectVideoPop selectVideoPop;
    SelectSparePop selectSparePop;
    /**
     * One popup shared by the ABS, hub, cruise, navigation, memory and spare rows; setData gives
     * it that row's label each time it opens.
     */
    SelectPop selectPop;

    /**
     * Which row last opened selectPop, from 1 to 6 in the order ABS, hub, cruise, navigation,
     * memory, spare. The click handler sets it before show, and OnResulselect reads it when the
     * pick arrives. The start value 1 points at the ABS row.
     */
    int type = 1;
    /**
     * Values carried over from the earlier screen through Intent extras; a missing extra leaves
     * its field null.
     */
    String model;
    String insure;
    String numbertext;
    String numberedit;
    //车辆状态
    List<CarStatusBeen> carStatusBeenList;
    String location;
    String function;
    String seat;
    String age;
    String leavel;
    //排放标准
    String discharge;
    //是否符合验证法规
    String accord;
    String wealthy;
    //出厂日期
    String factoryTime;
    /**
     * mileage, guidePrice, seat, age, transfer, tel and carId are kept as text and are parsed to
     * numbers only when goNineCheck builds the JSON body.
     */
    String mileage;
    String guidePrice;
    String yearly;
    String business;
    String transfer;
    String register;
    String dring;
    String name;
    String tel;
    String depot;
    String testing;
    /**
     * Id of the car record being updated; it is sent as the JSON id and also forwarded to
     * NineCheckActivity.
     */
    String carId;

    /**
     * Extras are read before initView, so every carried-over field is set before any listener can
     * run goNineCheck.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_config);
        getIntentData();
        initView();
    }

    /**
     * Copies each extra into the field of the same meaning: carStatusBeenList as a Parcelable
     * list, the rest as Strings. getStringExtra returns null for a missing key, and goNineCheck
     * needs carStatusBeenList to be non-null when it loops over it.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        model = intent.getStringExtra("model");
        insure = intent.getStringExtra("insure");
        numbertext = intent.getStringExtra("numbertext");
        numberedit = intent.getStringExtra("numberedit");
        carStatusBeenList = intent.getParcelableArrayListExtra("carStatusBeenList");
        location = intent.getStringExtra("location");
        function = intent.getStringExtra("function");
        seat = intent.getStringExtra("seat");
        age = intent.getStringExtra("age");
        leavel = intent.getStringExtra("leavel");
        discharge = intent.getStringExtra("discharge");
        accord = intent.getStringExtra("accord");
        wealthy = intent.getStringExtra("wealthy");
        factoryTime = intent.getStringExtra("factoryTime");
        mileage = intent.getStringExtra("mileage");
        guidePrice = intent.getStringExtra("guidePrice");
        yearly = intent.getStringExtra("yearly");
        business = intent.getStringExtra("business");
        transfer = intent.getStringExtra("transfer");
        register = intent.getStringExtra("register");
        dring = intent.getStringExtra("dring");
        name = intent.getStringExtra("name");
        tel = intent.getStringExtra("tel");
        depot = intent.getStringExtra("depot");
        testing = intent.getStringExtra("testing");
        carId = intent.getStringExtra("carId");
    }


    /**
     * Binds every input and row by id, then attaches a listener to each row and to the next
     * button; the listener tells them apart by view id.
     */
    private void initView() {
        outColorEdit = findViewById(R.id.out_color_edit);
        inColorText = findViewById(R.id.in_color_text);
        inletText = findViewById(R.id.inlet_text);
        displacementEdit = findViewById(R.id.displacement_edit);
        transmissionText = findViewById(R.id.transmission_text);
        fuelText = findViewById(R.id.fuel_text);
        gasbagEdit = findViewById(R.id.gasbag_edit);
        absText = findViewById(R.id.abs_text);
        remoteEdit = findViewById(R.id.remote_edit);
        mechanicsEdit = findViewById(R.id.mechanics_edit);
        airText = findViewById(R.id.air_text);
        skayText = findViewById(R.id.skay_text);
        chairText = findViewById(R.id.chair_text);
        hubText = findViewById(R.id.hub_text);
        cruiseText = findViewById(R.id.cruise_text);
        navagationText = findViewById(R.id.navagation_text);
        radarText = findViewById(R.id.radar_text);
        videoText = findViewById(R.id.video_text);
        electricEdit = findViewById(R.id.electric_edit);
        memoryText = findViewById(R.id.memory_text);
        spareText = findViewById(R.id.spare_text);
        spareFunctionText = findViewById(R.id.spare_function_text);


        inColorLayout = findViewById(R.id.in_color_layout);
        inletLayout = findViewById(R.id.inlet_layout);
        transmissionLayout = findViewById(R.id.transmission_layout);
        fuelLayout = findViewById(R.id.fuel_layout);


        absLayout = findViewById(R.id.abs_layout);

        airLayout = findViewById(R.id.air_layout);

        chairLayout = findViewById(R.id.chair_layout);

        hubLayout = findViewById(R.id.hub_layout);

        cruiseLayout = findViewById(R.id.cruise_layout);

        navagationLayout = findViewById(R.id.navagation_layout);

        radarLayout = findViewById(R.id.radar_layout);

        videoLayout = findViewById(R.id.video_layout);

        memoryLayout = findViewById(R.id.memory_layout);
        spareLayout = findViewById(R.id.spare_layout);
        spareFunctionLayout = findViewById(R.id.spare_function_layout);

        skayLayout = findViewById(R.id.skay_layout);

        // Each setOnClickListener call below gets its own listener object, because
        // getUnDoubleClickListener builds a new one on every call.
        nextButton = findViewById(R.id.next_button);
        inColorLayout.setOnClickListener(getUnDoubleClickListener());
        inletLayout.setOnClickListener(getUnDoubleClickListener());
        transmissionLayout.setOnClickListener(getUnDoubleClickListener());
        fuelLayout.setOnClickListener(getUnDoubleClickListener());
        absLayout.setOnClickListener(getUnDoubleClickListener());
        airLayout.setOnClickListener(getUnDoubleClickListener());
        chairLayout.setOnClickListener(getUnDoubleClickListener());
        hubLayout.setOnClickListener(getUnDoubleClickListener());
        cruiseLayout.setOnClickListener(getUnDoubleClickListener());
        navagationLayout.setOnClickListener(getUnDoubleClickListener());
        radarLayout.setOnClickListener(getUnDoubleClickListener());
        videoLayout.setOnClickListener(getUnDoubleClickListener());
        memoryLayout.setOnClickListener(getUnDoubleClickListener());
        spareLayout.setOnClickListener(getUnDoubleClickListener());
        spareFunctionLayout.setOnClickListener(getUnDoubleClickListener());
        skayLayout.setOnClickListener(getUnDoubleClickListener());
        nextButton.setOnClickListener(getUnDoubleClickListener());
    }

    /**
     * Returns a listener whose onUnDoubleClick dispatches on the clicked view's id; an id with no
     * case in the switch does nothing.
     */
    @Override
    public UnDoubleClickListenerEx getUnDoubleClickListener() {
        return new UnDoubleClickListenerEx() {
            @Override
            public void onUnDoubleClick(View v) {
                switch (v.getId()) {
                    case R.id.in_color_layout:
                        // The first tap builds the popup and later taps reuse it; the result
                        // callback is set again on every tap, just before show.
                        if (selectInColorPop == null) {
                            selectInColorPop = new SelectInColorPop(CarConfigActivity.this);
                        }
                        selectInColorPop.setOnResultData(CarConfigActivity.this::OnResultInColor);
                        selectInColorPop.show(v);
                        break;
                    case R.id.inlet_layout:
                        if (selectInletPop == null) {
                            selectInletPop = new SelectInletPop(CarConfigActivity.this);
                        }
                        selectInletPop.setOnResultData(CarConfigActivity.this::OnResultInlet);
                        selectInletPop.show(v);
                        break;
                    case R.id.transmission_layout:
                        if (selectTransmissionPop == null) {
                            selectTransmissionPop = new SelectTransmissionPop(CarConfigActivity.this);
                        }
                        selectTransmissionPop.setOnResultData(CarConfigActivity.this::OnResultTransmission);
                        selectTransmissionPop.show(v);
                        break;
                    case R.id.fuel_layout:
                        if (selectFuelPop == null) {
                            selectFuelPop = new SelectFuelPop(CarConfigActivity.this);
                        }
                        selectFuelPop.setOnResultData(CarConfigActivity.this::OnResultFuel);
                        selectFuelPop.show(v);
                        break;
                    case R.id.abs_layout:
                        // type must be set before show. The shared selectPop reports back through
                        // OnResulselect with only the chosen text, and OnResulselect picks the
                        // target TextView from type. Example: tapping the hub row sets type to 2,
                        // so the pick lands in hubText.
                        type = 1;
                        if (selectPop == null) {
                            selectPop = new SelectPop(CarConfigActivity.this);
                        }
                        selectPop.setOnResultData(CarConfigActivity.this::OnResulselect);
                        // setData gives the shared popup the label for this row, so one instance
                        // serves all six rows.
                        selectPop.setData("ABS");
                        selectPop.show(v);
                        break;
                    case R.id.hub_layout:
                        type = 2;
                        if (selectPop == null) {
                            selectPop = new SelectPop(CarConfigActivity.this);
                        }
                        selectPop.setOnResultData(CarConfigActivity.this::OnResulselect);
                        selectPop.setData("铝合金轮毂");
                        selectPop.show(v);
                        break;
                    case R.id.cruise_layout:
                        type = 3;
                        if (selectPop == null) {
                            selectPop = new SelectPop(CarConfigActivity.this);
                        }
                        selectPop.setOnResultData(CarConfigActivity.this::OnResulselect);
                        selectPop.setData("巡航");
                        selectPop.show(v);
                        break;
                    case R.id.navagation_layout:
                        type = 4;
                        if (selectPop == null) {
                            selectPop = new SelectPop(CarConfigActivity.this);
                        }
                        selectPop.setOnResultData(CarConfigActivity.this::OnResulselect);
                        selectPop.setData("导航");
                        selectPop.show(v);
                        break;
                    case R.id.memory_layout:
                        type = 5;
                        if (selectPop == null) {
                            selectPop = new SelectPop(CarConfigActivity.this);
                        }
                        selectPop.setOnResultData(CarConfigActivity.this::OnResulselect);
                        selectPop.setData("记忆座椅");
                        selectPop.show(v);
                        break;
                    case R.id.spare_layout:
                        type = 6;
                        if (selectPop == null) {
                            selectPop = new SelectPop(CarConfigActivity.this);
                        }
                        selectPop.setOnResultData(CarConfigActivity.this::OnResulselect);
                        selectPop.setData("备胎");
                        selectPop.show(v);
                        break;
                    case R.id.air_layout:
                        if (selectAirPop == null) {
                            selectAirPop = new SelectAirPop(CarConfigActivity.this);
                        }
                        selectAirPop.setOnResultData(CarConfigActivity.this::OnResultAir);
                        selectAirPop.show(v);
                        break;
                    case R.id.skay_layout:
                        if (selectSkayPop == null) {
                            selectSkayPop = new SelectSkayPop(CarConfigActivity.this);
                        }
                        selectSkayPop.setOnResultData(CarConfigActivity.this::OnResultSkay);
                        selectSkayPop.show(v);
                        break;
                    case R.id.chair_layout:
                        if (selectChairPop == null) {
                            selectChairPop = new SelectChairPop(CarConfigActivity.this);
                        }
                        selectChairPop.setOnResultData(CarConfigActivity.this::OnResultChair);
                        selectChairPop.show(v);
                        break;
                    case R.id.radar_layout:
                        if (selectRadarPop == null) {
                            selectRadarPop = new SelectRadarPop(CarConfigActivity.this);
                        }
                        selectRadarPop.setOnResultData(CarConfigActivity.this::OnResultRadar);
                        selectRadarPop.show(v);
                        break;
                    case R.id.video_layout:
                        if (selectVideoPop == null) {
                            selectVideoPop = new SelectVideoPop(CarConfigActivity.this);
                        }
                        selectVideoPop.setOnResultData(CarConfigActivity.this::OnResultVideo);
                        selectVideoPop.show(v);
                        break;
                    // This row uses SelectSparePop, whose result goes to spareFunctionText, which
                    // goNineCheck reads as driveWay; the spare row is the SelectPop case with type
                    // 6.
                    case R.id.spare_function_layout:
                        if (selectSparePop == null) {
                            selectSparePop = new SelectSparePop(CarConfigActivity.this);
                        }
                        selectSparePop.setOnResultData(CarConfigActivity.this::OnResultSpare);
                        selectSparePop.show(v);
                        break;
                    // The only path to validation and upload.
                    case R.id.next_button:
                        goNineCheck();
                        break;
                }
            }
        };
    }

    /**
     * Reads all 22 configuration inputs and stops with a message at the first empty one. It then
     * builds one JSON body from these inputs plus the carried-over fields and posts it. Only a
     * reply with code "200" moves on to NineCheckActivity, and this screen is not finished, so it
     * stays behind it.
     */
    private void goNineCheck() {
        // Each value is trimmed before the checks and before upload, so surrounding spaces never
        // reach the server.
        final String outColor = outColorEdit.getText().toString().trim();
        final String inColor = inColorText.getText().toString().trim();
        final String displacement = displacementEdit.getText().toString().trim();
        final String inlet = inletText.getText().toString().trim();
        final String transmission = transmissionText.getText().toString().trim();
        final String fuel = fuelText.getText().toString().trim();
        String airbag = gasbagEdit.getText().toString().trim();
        String abs = absText.getText().toString().trim();
        String remoteKey = remoteEdit.getText().toString().trim();
        String mechanicalKey = mechanicsEdit.getText().toString().trim();
        String air = airText.getText().toString().trim();
        String skaylight = skayText.getText().toString().trim();
        String chair = chairText.getText().toString().trim();
        String hub = hubText.getText().toString().trim();
        String cruise = cruiseText.getText().toString().trim();
        String navagation = navagationText.getText().toString().trim();
        String radar = radarText.getText().toString().trim();
        String video = videoText.getText().toString().trim();
        String electricSeat = electricEdit.getText().toString().trim();
        String memorySeat = memoryText.getText().toString().trim();
        String spare = spareText.getText().toString().trim();
        String driveWay = spareFunctionText.getText().toString().trim();


        // The checks run in form order and return at the first empty field, so the user sees one
        // message at a time. Example: with outColor filled and inColor blank, only the second
        // message shows and nothing is sent.
        if (StringFormatUtil.isStringEmpty(outColor)) {
            showMessage("请输入外观颜色");
            return;
        }
        if (StringFormatUtil.isStringEmpty(inColor)) {
            showMessage("请选择内饰颜色");
            return;
        }
        if (StringFormatUtil.isStringEmpty(displacement)) {
            showMessage("请输入排量");
            return;
        }
        if (StringFormatUtil.isStringEmpty(inlet)) {
            showMessage("请选择进气形式");
            return;
        }
        if (StringFormatUtil.isStringEmpty(transmission)) {
            showMessage("请选择变速箱");
            return;
        }
        if (StringFormatUtil.isStringEmpty(fuel)) {
            showMessage("请选择燃料");
            return;
        }
        if (StringFormatUtil.isStringEmpty(airbag)) {
            showMessage("请输入气囊个数");
            return;
        }
        if (StringFormatUtil.isStringEmpty(abs)) {
            showMessage("请选择是否有ABS");
            return;
        }
        if (StringFormatUtil.isStringEmpty(remoteKey)) {
            showMessage("请输入遥控钥匙个数");
            return;
        }
        if (StringFormatUtil.isStringEmpty(mechanicalKey)) {
            showMessage("请输入机械钥匙个数");
            return;
        }
        if (StringFormatUtil.isStringEmpty(air)) {
            showMessage("请选择空调类型");
            return;
        }
        if (StringFormatUtil.isStringEmpty(skaylight)) {
            showMessage("请选择天窗类型");
            return;
        }
        if (StringFormatUtil.isStringEmpty(chair)) {
            showMessage("请选择座椅");
            return;
        }
        if (StringFormatUtil.isStringEmpty(hub)) {
            showMessage("请选择是否有铝合金轮毂");
            return;
        }
        if (StringFormatUtil.isStringEmpty(cruise)) {
            showMessage("请选择是否有巡航");
            return;
        }
        if (StringFormatUtil.isStringEmpty(navagation)) {
            showMessage("请选择是否有导航");
            return;
        }
        if (StringFormatUtil.isStringEmpty(radar)) {
            showMessage("请选择雷达");
            return;
        }
        if (StringFormatUtil.isStringEmpty(video)) {
            showMessage("请选择影音系统");
            return;
        }
        if (StringFormatUtil.isStringEmpty(electricSeat)) {
            showMessage("请输入电动座椅个数");
            return;
        }
        if (StringFormatUtil.isStringEmpty(memorySeat)) {
            showMessage("请选择记忆座椅");
            return;
        }
        if (StringFormatUtil.isStringEmpty(spare)) {
            showMessage("请选择备胎");
            return;
        }
        if (StringFormatUtil.isStringEmpty(driveWay)) {
            showMessage("请选择驱动方式");
            return;
        }

        // The loader is shown before the body is built; each network callback below calls
        // dismissLoad.
        showLoad();
        JSONObject jsonObject = new JSONObject();
        // Only JSONException is caught here. put with a null value removes that key instead of
        // failing, so a missing String extra leaves its key out of the body.
        try {
            jsonObject.put("carModels", model);
            jsonObject.put("insuranceTime", insure);
            //汽车卡证
            jsonObject.put("carCard", numbertext);
            //车牌号码
            jsonObject.put("carNumber", numberedit);
            //车辆所在城市
            jsonObject.put("carCity", location);
            jsonObject.put("useNature", function);
            // Numeric fields are parsed from text: Integer.valueOf for seat, transfer, airbag,
            // remoteKey, mechanicalKey and electricSeat; Double.valueOf for age, mileage and
            // guidePrice; Long.valueOf for tel and carId. Each must hold number text such as "5".
            // On null or non-numeric text these calls throw NumberFormatException rather than
            // JSONException.
            jsonObject.put("seating", Integer.valueOf(seat));
            // Example: an age extra of "3.5" is sent as the JSON number 3.5, not as a string.
            jsonObject.put("carAge", Double.valueOf(age));
            jsonObject.put("level", leavel);
            jsonObject.put("emissionStandards", discharge);
            jsonObject.put("accordLicense", accord);
            jsonObject.put("doorTime", wealthy);
            jsonObject.put("deliveryTime", factoryTime);
            jsonObject.put("mileage", Double.valueOf(mileage));
            jsonObject.put("guidePrice", Double.valueOf(guidePrice));
            jsonObject.put("yearInspectionTime", yearly);
            //商业险到期时间
            jsonObject.put("businessRisksTime", business);
            //过户次数
            jsonObject.put("changeNumber", Integer.valueOf(transfer));
            jsonObject.put("registrationCertificate", register);
            //驾驶证
            jsonObject.put("drivingLicense", dring);
            //车主姓名
            jsonObject.put("carOwnerName", name);
            //联系电话
            jsonObject.put("carOwnerPhone", Long.valueOf(tel));
            //存放车库
            jsonObject.put("garage", depot);
            //是否送检
            jsonObject.put("testing", testing);
            //外观颜色
            jsonObject.put("color", outColor);
            //内饰颜色
            jsonObject.put("interiorColor", inColor);
            //排量
            jsonObject.put("displacement", displacement);
            //进气形式
            jsonObject.put("airInlet", inlet);
            jsonObject.put("transmission", transmission);
            jsonObject.put("fuel", fuel);
            //气囊个数
            jsonObject.put("airbag", Integer.valueOf(airbag));
            //是否有abs
            jsonObject.put("abs", abs);
            //遥控钥匙个数
            jsonObject.put("remoteKey", Integer.valueOf(remoteKey));
            //机械钥匙个数
            jsonObject.put("mechanicalKey", Integer.valueOf(mechanicalKey));
            //空调类型
            jsonObject.put("airConditioner", air);
            //天窗类型
            jsonObject.put("skylight", skaylight);
            //座椅
            jsonObject.put("seat", chair);
            //铝合金轮毂
            jsonObject.put("aluminumAlloyWheel", hub);
            //巡航
            jsonObject.put("cruise", cruise);
            jsonObject.put("navigation", navagation);
            //雷达
            jsonObject.put("radar", radar);
            //影音系统
            jsonObject.put("avSystem", video);
            jsonObject.put("powerSeat", Integer.valueOf(electricSeat));
            jsonObject.put("memorySeat", memorySeat);
            jsonObject.put("spareWheel", spare);
            jsonObject.put("driveWay", driveWay);
            //已勾选的车辆状态名称数组
            JSONArray jsonArray = new JSONArray();
            // Sends only the names of statuses the user ticked. Example: three statuses with only
            // the second checked give a one-element array, and an empty list gives an empty array.
            for (int i = 0; i < carStatusBeenList.size(); i++) {
                if (carStatusBeenList.get(i).isChecked) {
                    jsonArray.put(carStatusBeenList.get(i).name);
                }
            }
            jsonObject.put("carState", jsonArray);
            // carId goes into the body as a long but into the NineCheckActivity intent as the
            // original string.
            jsonObject.put("id", Long.valueOf(carId));

        } catch (JSONException e) {
            // The post below still runs after a failed put, carrying whatever keys were added
            // before the failure.
            e.printStackTrace();
        }

        // Posts the body as a JSON string; the callbacks close the loader themselves.
        HttpTool.getInstance(getApplicationContext()).post(HttpUrl.UPDATA_CAR_INFO,
                jsonObject.toString(), new HttpTool.onHttpCallBack() {
                    @Override
                    public void onFailure(IOException e, boolean isInterNet) {
                        // The toast shows only when isInterNet is true; otherwise the failure ends
                        // silently once the loader closes.
                        dismissLoad();
                        if (isInterNet) {
                            ToastUtil.getInstance().showToast(getApplicationContext(),
                                    "网络异常,请稍后再试");
                        }
                    }

                    @Override
                    public void onSuccess(String json) {
                        // Logs the raw reply at error level before it is parsed.
                        Log.e("上传基本信息:", json);
                        try {
                            // dismissLoad runs first, so the loader closes even when parsing below
                            // throws; the catch also calls it.
                            dismissLoad();
                            JSONObject jsonObject1 = new JSONObject(json);
                            // optString returns an empty string, not null, for a missing code, so
                            // the equals checks cannot throw. It also turns a numeric 200 into the
                            // text "200".
                            String code = jsonObject1.optString("code");
                            if (code.equals("200")) {
                                // A "200" reply must carry data.detectionId. If either is missing,
                                // getJSONObject or getString throws JSONException, the catch only
                                // closes the loader, and no navigation happens.
                                String detectionId = jsonObject1.getJSONObject("data")
                                        .getString("detectionId");
                                // The next screen gets detectionId from the reply and carId from
                                // this screen's extras.
                                Intent intent = new Intent(CarConfigActivity.this, NineCheckActivity.class);
                                intent.putExtra("detectionId", detectionId);
                                intent.putExtra("carId", carId);
                                startActivity(intent);

                            } else {
                                // Any other code shows the server's msg text.
                                String msg = jsonObject1.optString("msg");
                                ToastUtil.getInstance().showToast(getApplicationContext(), msg);
                                // A 401 also clears the stored token and opens LoginActivity; this
                                // screen is not finished and remains underneath.
                                if (code.equals("401")) {
                                    HttpTool.clearToken();
                                    startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                                }
                            }

                        } catch (JSONException e) {
                            dismissLoad();
                            e.printStackTrace();
                        }
                    }
                });

    }

    /**
     * The left title button closes this screen without uploading anything.
     */
    @Override
    public void onClickLeft() {
        finish();
    }

    /**
     * Defers to the base class; initTitle gives the right title empty text.
     */
    @Override
    public void onClickRight() {
        super.onClickRight();
    }

    /**
     * Sets the middle title, the default back action and an empty right title.
     */
    @Override
    public void initTitle() {
        setTitleMiddle("采集车辆配置");
        setDefaultBack();
        setTitleRight("");
    }

    /**
     * These popup callbacks only write the chosen text into the row's TextView; goNineCheck later
     * reads those views, and nothing else stores the choices.
     */
    @Override
    public void OnResultInColor(String data) {
        inColorText.setText(data);
    }

    @Override
    public void OnResultInlet(String data) {
        inletText.setText(data);
    }

    @Override
    public void OnResultTransmission(String data) {
        transmissionText.setText(data);
    }

    @Override
    public void OnResultFuel(String data) {
        fuelText.setText(data);
    }

    /**
     * Routes the shared popup's result by type; a type outside 1 to 6 matches no case, so the text
     * is dropped. Example: after the memory row sets type to 5, the pick is written to memoryText.
     */
    @Override
    public void OnResulselect(String data) {
        switch (type) {
            case 1:
                absText.setText(data);
                break;
            case 2:
                hubText.setText(data);
                break;
            case 3:
                cruiseText.setText(data);
                break;
            case 4:
                navagationText.setText(data);
                break;
            case 5:
                memoryText.setText(data);
                break;
            case 6:
                spareText.setText(data);
                break;
        }
    }

    @Override
    public void OnResultAir(String data) {
        airText.setText(data);
    }

    @Override
    public void OnResultSkay(String data) {
        skayText.setText(data);
    }

    @Override
    public void OnResultChair(String data) {
        chairText.setText(data);
    }

    @Override
    public void OnResultRadar(String data) {
        radarText.setText(data);
    }

    @Override
    public void OnResultVideo(String data) {
        videoText.setText(data);
    }

    /**
     * Fills spareFunctionText, which goNineCheck sends as driveWay, not spareText; spareText is
     * filled only through OnResulselect with type 6.
     */
    @Override
    public void OnResultSpare(String data) {
        spareFunctionText.setText(data);
    }
}
