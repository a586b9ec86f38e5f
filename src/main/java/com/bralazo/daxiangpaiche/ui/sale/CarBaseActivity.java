/*
 * Collects a vehicle's basic details on one form and passes them to CarConfigActivity as intent
 * extras. Tapping a row opens a chooser for it: a date picker, the city picker, a brand screen
 * started for a result, or one of several popup selectors. Each chooser writes its pick straight
 * into that row's TextView through a callback this class implements, while free-text values stay
 * in plain EditTexts. When the next button is pressed, goConfig reads every field, stops at the
 * first empty one with a message, and otherwise forwards all values along with the car status list
 * and the incoming carId.
 */
package com.bralazo.daxiangpaiche.ui.sale;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.bralazo.daxiangpaiche.R;
import com.bralazo.daxiangpaiche.base.BaseTitleActivity;
import com.bralazo.daxiangpaiche.ui.sale.adapter.CarStatusAdapter;
import com.bralazo.daxiangpaiche.ui.sale.been.CarStatusBeen;
import com.bralazo.daxiangpaiche.ui.sale.popwindow.SelectCarNumberPop;
import com.bralazo.daxiangpaiche.ui.sale.popwindow.SelectCarleverPop;
import com.bralazo.daxiangpaiche.ui.sale.popwindow.SelectDischangePop;
import com.bralazo.daxiangpaiche.ui.sale.popwindow.SelectFunctionPop;
import com.bralazo.daxiangpaiche.ui.sale.popwindow.SelectPop;
import com.bralazo.daxiangpaiche.ui.sale.popwindow.SelectYesPop;
import com.bralazo.daxiangpaiche.utils.StringFormatUtil;
import com.bralazo.daxiangpaiche.utils.UnDoubleClickListenerEx;
import com.bralazo.daxiangpaiche.view.NoScrollGridView;
import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;
import com.lljjcoder.style.citypickerview.CityPickerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * @descricption 车辆基本信息录入 页面
 */
public class CarBaseActivity extends BaseTitleActivity implements CarStatusAdapter.OnResultData,
        SelectCarNumberPop.OnResultData, SelectFunctionPop.OnResultFunctionData, SelectCarleverPop.OnResultCarleverData,
        SelectDischangePop.OnResultDischangeData, SelectPop.OnResultSelectData, SelectYesPop.OnResultSelectYesData {
    /**
     * Status options shown in the grid. setData seeds seven entries, and only the first has its
     * flag set to true. onReuslt may swap this reference for the list the adapter reports, and
     * goConfig sends whichever list is current at that moment.
     */
    ArrayList<CarStatusBeen> carStatusBeenList = new ArrayList<>();
    /**
     * Plate prefix choices. The list is cleared and refilled on every tap of the prefix text, so
     * repeated taps never build up duplicate entries.
     */
    List<String> carLocationList = new ArrayList<>();
    CarStatusAdapter carStatusAdapter;
    /**
     * Each popup is created on first use and then reused. Its listener and any data are set again
     * before every show.
     */
    SelectCarNumberPop selectCarNumberPop;
    SelectFunctionPop selectFunctionPop;
    SelectCarleverPop selectCarleverPop;
    SelectDischangePop selectDischangePop;
    SelectPop selectPop;
    SelectYesPop selectYesPop;
    /**
     * Tells OnResulselect which row the shared SelectPop is filling: 1 for the registration
     * certificate and 2 for the driving licence. It is set just before the popup is shown, so the
     * row tapped last decides where the result lands.
     */
    int type = 1;
    /**
     * Holds the most recently created date picker. timePicke replaces it on each call, and
     * onBackPressed uses it to close an open picker instead of leaving the screen.
     */
    TimePickerView pvTime;
    /**
     * Created along with the activity, but it can only be shown after init(this) in onCreate.
     * selectAddress configures it and shows it.
     */
    CityPickerView mCityPickerView = new CityPickerView();

    /**
     * Wheel layout passed into the city picker config. The selection listener in selectAddress
     * reads only the city and ignores the district.
     */
    public CityConfig.WheelType mWheelType = CityConfig.WheelType.PRO_CITY;
    /**
     * Read from the launching intent and passed on unchanged to the next screen. It stays null if
     * the launching intent had no such extra.
     */
    String carId;


    RelativeLayout modelLayout;//品牌车型
    RelativeLayout insureLayout;//交强险有效期
    RelativeLayout locationLayout;//车辆所属地
    RelativeLayout functionLayout;//使用性质
    RelativeLayout leavelLayout;//车辆级别
    RelativeLayout dischargeLayout;//排放标准
    RelativeLayout accordLayout;//行驶本照片与车辆是否符合
    RelativeLayout wealthyTimeLayout;//上户日期
    RelativeLayout factoryTimeLayout;//出厂时间
    RelativeLayout yearlyLayout;//年检日期
    RelativeLayout businessLayout;//商业险有效日期
    RelativeLayout registerLayout;//登记证书
    RelativeLayout dringLayout;//行驶证

    /**
     * Each TextView shows the value chosen through the row layout with the same prefix. goConfig
     * reads them as text, so an empty view means nothing has been picked for that row yet.
     */
    TextView modelText;
    TextView insureText;
    TextView locationText;
    TextView functionText;
    TextView leavelText;
    TextView dischargeText;
    TextView accordText;
    TextView wealthyTimeText;
    TextView factoryTimeText;
    TextView yearlyText;
    TextView businessText;
    TextView registerText;
    TextView dringText;

    /**
     * Shows the one-character plate prefix picked from the popup, while numberEdit holds the rest
     * of the plate. The two parts are validated and sent as separate extras.
     */
    TextView numberText;
    EditText numberEdit;
    EditText seatEdit;
    EditText ageEdit;
    EditText mileageEdit;
    EditText guidePriceEdit;
    EditText transferEdit;
    EditText nameEdit;
    EditText telEdit;
    EditText depotEdit;
    EditText testingEdit;

    Button nextButton;// 下一步

    NoScrollGridView gridView;//车辆状态


    /**
     * The order matters here. carId is read first, and the views must be bound before setData
     * attaches the adapter to gridView. The city picker also needs init before selectAddress can
     * show it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_car);
        getIntentData();
        initView();
        setData();
        mCityPickerView.init(this);
    }

    private void getIntentData() {
        Intent intent = getIntent();
        carId = intent.getStringExtra("carId");
    }

    /**
     * Binds every view by id and gives each clickable row its own listener from
     * getUnDoubleClickListener. The edit fields get no listener, because they are only read when
     * the next button is pressed.
     */
    private void initView() {
        modelLayout = (RelativeLayout) findViewById(R.id.model_layout);
        insureLayout = (RelativeLayout) findViewById(R.id.insure_layout);
        locationLayout = (RelativeLayout) findViewById(R.id.location_layout);
        functionLayout = (RelativeLayout) findViewById(R.id.function_layout);
        leavelLayout = (RelativeLayout) findViewById(R.id.leavel_layout);
        dischargeLayout = (RelativeLayout) findViewById(R.id.discharge_layout);
        accordLayout = (RelativeLayout) findViewById(R.id.accord_layout);
        wealthyTimeLayout = (RelativeLayout) findViewById(R.id.wealthy_time_layout);
        factoryTimeLayout = (RelativeLayout) findViewById(R.id.factory_time_layout);
        yearlyLayout = (RelativeLayout) findViewById(R.id.yearly_layout);
        businessLayout = (RelativeLayout) findViewById(R.id.business_layout);
        registerLayout = (RelativeLayout) findViewById(R.id.register_layout);
        dringLayout = (RelativeLayout) findViewById(R.id.dring_layout);

        modelText = (TextView) findViewById(R.id.model_text);
        insureText = (TextView) findViewById(R.id.insure_text);
        locationText = (TextView) findViewById(R.id.location_text);
        functionText = (TextView) findViewById(R.id.function_text);
        leavelText = (TextView) findViewById(R.id.leavel_text);
        dischargeText = (TextView) findViewById(R.id.discharge_text);
        accordText = (TextView) findViewById(R.id.accord_text);
        wealthyTimeText = (TextView) findViewById(R.id.wealthy_time_text);
        factoryTimeText = (TextView) findViewById(R.id.factory_time_text);
        yearlyText = (TextView) findViewById(R.id.yearly_text);
        businessText = (TextView) findViewById(R.id.business_text);
        registerText = (TextView) findViewById(R.id.register_text);
        dringText = (TextView) findViewById(R.id.dring_text);
        nextButton = (Button) findViewById(R.id.next_button);
        numberEdit = (EditText) findViewById(R.id.number_edit);
        seatEdit = (EditText) findViewById(R.id.seat_edit);
        ageEdit = (EditText) findViewById(R.id.age_edit);
        mileageEdit = (EditText) findViewById(R.id.mileage_edit);
        guidePriceEdit = (EditText) findViewById(R.id.guide_price_edit);
        transferEdit = (EditText) findViewById(R.id.transfer_edit);
        nameEdit = (EditText) findViewById(R.id.name_edit);
        telEdit = (EditText) findViewById(R.id.tel_edit);
        depotEdit = (EditText) findViewById(R.id.depot_edit);
        testingEdit = (EditText) findViewById(R.id.testing_edit);
        numberText = (TextView) findViewById(R.id.number_text);
        gridView = (NoScrollGridView) findViewById(R.id.grid_view);

        numberText.setOnClickListener(getUnDoubleClickListener());
        insureLayout.setOnClickListener(getUnDoubleClickListener());
        yearlyLayout.setOnClickListener(getUnDoubleClickListener());
        businessLayout.setOnClickListener(getUnDoubleClickListener());
        wealthyTimeLayout.setOnClickListener(getUnDoubleClickListener());
        factoryTimeLayout.setOnClickListener(getUnDoubleClickListener());
        modelLayout.setOnClickListener(getUnDoubleClickListener());
        functionLayout.setOnClickListener(getUnDoubleClickListener());
        locationLayout.setOnClickListener(getUnDoubleClickListener());
        leavelLayout.setOnClickListener(getUnDoubleClickListener());
        dischargeLayout.setOnClickListener(getUnDoubleClickListener());
        accordLayout.setOnClickListener(getUnDoubleClickListener());
        registerLayout.setOnClickListener(getUnDoubleClickListener());
        dringLayout.setOnClickListener(getUnDoubleClickListener());
        nextButton.setOnClickListener(getUnDoubleClickListener());
    }


    /**
     * Fills the status list and hands it to a new CarStatusAdapter, which then backs the grid. The
     * activity is passed to the adapter and also implements the adapter's OnResultData callback.
     */
    private void setData() {
        // Only this first entry starts with its flag set to true; every other entry starts false.
        carStatusBeenList.add(new CarStatusBeen("正常", true));
        carStatusBeenList.add(new CarStatusBeen("违章未处理", false));
        carStatusBeenList.add(new CarStatusBeen("结按未结按", false));
        carStatusBeenList.add(new CarStatusBeen("结按未解押", false));
        carStatusBeenList.add(new CarStatusBeen("查封车", false));
        carStatusBeenList.add(new CarStatusBeen("抵押车", false));
        carStatusBeenList.add(new CarStatusBeen("法院锁定", false));
        carStatusAdapter = new CarStatusAdapter(this);
        carStatusAdapter.setData(carStatusBeenList);
        gridView.setAdapter(carStatusAdapter);
    }

    /**
     * Builds a fresh year-month-day picker for one field on each call. The type parameter hides
     * the field of the same name and only selects the title: 1 compulsory insurance, 2 annual
     * inspection, 3 commercial insurance, 4 registration date, 5 factory date. Any other value
     * leaves the title unset. The picked date is written into textView.
     */
    private void timePicke(final TextView textView, int type) {
        //防止键盘弹出
        textView.setInputType(InputType.TYPE_NULL);
        // The picker is stored in the field rather than a local variable, so onBackPressed can
        // find and dismiss it.
        pvTime = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        //默认显示当前时间
        pvTime.setTime(new Date());
        // With cyclic wheels, scrolling past the last item of a wheel wraps around to its first.
        pvTime.setCyclic(true);
        pvTime.setCancelable(true);
        switch (type) {
            case 1:
                pvTime.setTitle("选择交强险有效期");
                break;
            case 2://年检日期
                pvTime.setTitle("选择年检日期");
                break;
            case 3://商业险有效日期
                pvTime.setTitle("选择商业险有效日期");
                break;
            case 4:
                pvTime.setTitle("选择上户日期");
                break;
            case 5:
                pvTime.setTitle("选择出厂时间");
                break;
        }

        //时间选择后回调
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date) {
                // Formats the date as zero-padded year-month-day joined by dashes, so a month or
                // day below ten gets a leading zero. A new formatter is made for each selection.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                textView.setText(format.format(date));
            }
        });
        pvTime.show();
    }

    @Override
    public void onBackPressed() {
        // Back closes an open date picker first and leaves the screen only when none is showing.
        // The city picker and the popups are not checked here.
        if (pvTime != null && pvTime.isShowing()) {
            pvTime.dismiss();
        } else {
            super.onBackPressed();
        }
    }


    /**
     * Returns a new listener on each call, so every view holds its own instance. Clicks are routed
     * by view id.
     */
    @Override
    public UnDoubleClickListenerEx getUnDoubleClickListener() {
        return new UnDoubleClickListenerEx() {
            @Override
            public void onUnDoubleClick(View v) {
                switch (v.getId()) {
                    // Prefix row: rebuilds the list of 34 one-character prefixes, then shows the
                    // popup anchored at the tapped view. OnResult later writes the pick into
                    // numberText.
                    case R.id.number_text:
                        carLocationList.clear();
                        carLocationList.add("京");
                        carLocationList.add("津");
                        carLocationList.add("冀");
                        carLocationList.add("晋");
                        carLocationList.add("蒙");
                        carLocationList.add("辽");
                        carLocationList.add("吉");
                        carLocationList.add("黑");
                        carLocationList.add("沪");
                        carLocationList.add("苏");
                        carLocationList.add("浙");
                        carLocationList.add("皖");
                        carLocationList.add("闽");
                        carLocationList.add("赣");
                        carLocationList.add("鲁");
                        carLocationList.add("豫");
                        carLocationList.add("鄂");
                        carLocationList.add("湘");
                        carLocationList.add("粤");
                        carLocationList.add("桂");
                        carLocationList.add("琼");
                        carLocationList.add("渝");
                        carLocationList.add("川");
                        carLocationList.add("贵");
                        carLocationList.add("云");
                        carLocationList.add("藏");
                        carLocationList.add("陕");
                        carLocationList.add("甘");
                        carLocationList.add("青");
                        carLocationList.add("宁");
                        carLocationList.add("新");
                        carLocationList.add("台");
                        carLocationList.add("港");
                        carLocationList.add("澳");
                        if (selectCarNumberPop == null) {
                            selectCarNumberPop = new SelectCarNumberPop(CarBaseActivity.this);
                        }
                        // The listener is set again before each show, so the reused popup keeps
                        // reporting back to this activity.
                        selectCarNumberPop.setOnResultData(CarBaseActivity.this);
                        selectCarNumberPop.setData(carLocationList);
                        selectCarNumberPop.show(v);
                        break;
                    case R.id.model_layout://选择品牌车型
                        // Request code 1704 must match the case in onActivityResult, which reads
                        // the car extra into modelText.
                        Intent intent = new Intent(CarBaseActivity.this, SelectBrandActivity.class);
                        startActivityForResult(intent, 1704);
                        break;
                    case R.id.insure_layout://交强险有效期
                        // Each date row passes its own TextView and title code, so the picked date
                        // lands only in that row's view.
                        timePicke(insureText, 1);
                        break;
                    case R.id.location_layout://车辆所在地
                        selectAddress();
                        break;
                    // The usage, level, emission and accord rows each reuse one popup created on
                    // first tap, and each popup's callback sets the matching TextView.
                    case R.id.function_layout:
                        if (selectFunctionPop == null) {
                            selectFunctionPop = new SelectFunctionPop(CarBaseActivity.this);
                        }
                        selectFunctionPop.setOnResultData(CarBaseActivity.this);
                        selectFunctionPop.show(v);
                        break;
                    case R.id.leavel_layout:
                        if (selectCarleverPop == null) {
                            selectCarleverPop = new SelectCarleverPop(CarBaseActivity.this);
                        }
                        selectCarleverPop.setOnResultData(CarBaseActivity.this);
                        selectCarleverPop.show(v);
                        break;
                    case R.id.discharge_layout:
                        if (selectDischangePop == null) {
                            selectDischangePop = new SelectDischangePop(CarBaseActivity.this);
                        }
                        selectDischangePop.setOnResultData(CarBaseActivity.this);
                        selectDischangePop.show(v);
                        break;
                    case R.id.accord_layout:
                        if (selectYesPop == null) {
                            selectYesPop = new SelectYesPop(CarBaseActivity.this);
                        }
                        selectYesPop.setOnResultData(CarBaseActivity.this);
                        selectYesPop.show(v);
                        break;
                    case R.id.wealthy_time_layout://上户日期
                        timePicke(wealthyTimeText, 4);
                        break;
                    case R.id.factory_time_layout://出厂时间
                        timePicke(factoryTimeText, 5);
                        break;
                    case R.id.yearly_layout://年检日期
                        timePicke(yearlyText, 2);
                        break;
                    case R.id.business_layout://商业险有效日期
                        timePicke(businessText, 3);
                        break;
                    // Both document rows share one SelectPop. Here type is set before showing, and
                    // setData changes the popup's label, so the single callback can tell the two
                    // rows apart.
                    case R.id.register_layout:
                        type = 1;
                        if (selectPop == null) {
                            selectPop = new SelectPop(CarBaseActivity.this);
                        }
                        selectPop.setData("登记证书");
                        selectPop.setOnResultData(CarBaseActivity.this);
                        selectPop.show(v);
                        break;
                    case R.id.dring_layout:
                        type = 2;
                        if (selectPop == null) {
                            selectPop = new SelectPop(CarBaseActivity.this);
                        }
                        selectPop.setData("行驶证");
                        selectPop.setOnResultData(CarBaseActivity.this);
                        selectPop.show(v);
                        break;
                    case R.id.next_button://下一步
                        goConfig();
                        break;
                }
            }
        };
    }


    /**
     * Builds a fresh config each time the picker opens, with a default province, city and district
     * preselected and Hong Kong, Macao and Taiwan data shown, then shows the picker. onCancel does
     * nothing, so the previous location text stays as it was.
     */
    private void selectAddress() {
        CityConfig cityConfig = new CityConfig.Builder()
                .title("选择车辆所属地")
                .titleBackground(R.drawable.rect_top_white_10dp)//标题背景
                .confirTextColor("#000000")//确认按钮文字颜色
                .cancelTextColor("#000000")////取消按钮文字颜色
                .titleTextColor("#000000")//标题题目颜色
                .titleTextSize(16)//标题文字大小
                .province("四川省")//默认显示的省份
                .city("成都市")//默认显示省份下面的城市
                .district("武侯区")//默认显示省市下面的区县数据
                .provinceCyclic(true)//省份滚轮是否循环滚动
                .cityCyclic(false)//城市滚轮是否循环滚动
                .setCityWheelType(mWheelType)
                .districtCyclic(false)//区县滚轮是否循环滚动
                .visibleItemsCount(7)//滚轮显示的item个数
                .setCustomItemLayout(R.layout.item_city)//自定义item的布局
                .setCustomItemTextViewId(R.id.item_city_name_tv)
                .setShowGAT(true)////是否显示港澳台数据
                .build();
        mCityPickerView.setConfig(cityConfig);
        mCityPickerView.setOnCityItemClickListener(new OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                // A city name that contains 市 loses its last character, so 成都市 is shown as 成都. The
                // last character is dropped wherever 市 appears in the name, and all other names
                // are shown in full.
                if (city.getName().contains("市")) {
                    String cityname = city.getName().substring(0, city.getName().length() - 1);
                    locationText.setText(cityname);
                } else {
                    locationText.setText(city.getName());
                }

            }

            @Override
            public void onCancel() {

            }
        });

        mCityPickerView.showCityPicker();
    }

    /**
     * Reads and trims every field, then checks them in the fixed order below. The first empty
     * field shows its message and returns, so the user fixes fields one at a time. Only emptiness
     * is checked, not format or range, and neither the status list nor carId is checked.
     */
    private void goConfig() {
        String model = modelText.getText().toString().trim();
        String insure = insureText.getText().toString().trim();
        String location = locationText.getText().toString().trim();
        String function = functionText.getText().toString().trim();
        String leavel = leavelText.getText().toString().trim();
        String discharge = dischargeText.getText().toString().trim();
        String accord = accordText.getText().toString().trim();
        String wealthy = wealthyTimeText.getText().toString().trim();
        String factoryTime = factoryTimeText.getText().toString().trim();
        String yearly = yearlyText.getText().toString().trim();
        String business = businessText.getText().toString().trim();
        String register = registerText.getText().toString().trim();
        String dring = dringText.getText().toString().trim();

        String numbertext = numberText.getText().toString().trim();
        String numberedit = numberEdit.getText().toString().trim();

        String seat = seatEdit.getText().toString().trim();
        String age = ageEdit.getText().toString().trim();
        String mileage = mileageEdit.getText().toString().trim();
        String guidePrice = guidePriceEdit.getText().toString().trim();
        String transfer = transferEdit.getText().toString().trim();
        String name = nameEdit.getText().toString().trim();
        String tel = telEdit.getText().toString().trim();
        String depot = depotEdit.getText().toString().trim();
        String testing = testingEdit.getText().toString().trim();

        // Because of the trim above, a field holding only spaces reaches this check as an empty
        // string. What counts as empty is decided by StringFormatUtil.isStringEmpty.
        if (StringFormatUtil.isStringEmpty(model)) {
            showMessage("请选择品牌车型");
            return;
        }
        if (StringFormatUtil.isStringEmpty(insure)) {
            showMessage("请选择交强险有效期");
            return;
        }
        if (StringFormatUtil.isStringEmpty(numbertext)) {
            showMessage("请选择车牌");
            return;
        }
        if (StringFormatUtil.isStringEmpty(numberedit)) {
            showMessage("请输入车牌号");
            return;
        }
        if (StringFormatUtil.isStringEmpty(location)) {
            showMessage("请选择车辆所属地");
            return;
        }
        if (StringFormatUtil.isStringEmpty(function)) {
            showMessage("请选择使用性质");
            return;
        }
        if (StringFormatUtil.isStringEmpty(seat)) {
            showMessage("请输入座位数");
            return;
        }
        if (StringFormatUtil.isStringEmpty(age)) {
            showMessage("请输入车龄");
            return;
        }
        if (StringFormatUtil.isStringEmpty(leavel)) {
            showMessage("请选择车辆级别");
            return;
        }
        if (StringFormatUtil.isStringEmpty(discharge)) {
            showMessage("请选择排放标准");
            return;
        }
        if (StringFormatUtil.isStringEmpty(accord)) {
            showMessage("请选择行驶本照片与车辆是否符合");
            return;
        }
        if (StringFormatUtil.isStringEmpty(wealthy)) {
            showMessage("请选择上户日期");
            return;
        }
        if (StringFormatUtil.isStringEmpty(factoryTime)) {
            showMessage("请选择出厂时间");
            return;
        }
        if (StringFormatUtil.isStringEmpty(mileage)) {
            showMessage("请输入里程数");
            return;
        }
        if (StringFormatUtil.isStringEmpty(guidePrice)) {
            showMessage("请输入新车指导价");
            return;
        }
        if (StringFormatUtil.isStringEmpty(yearly)) {
            showMessage("请选择年检日期");
            return;
        }
        if (StringFormatUtil.isStringEmpty(business)) {
            showMessage("请选择商业险有效日期");
            return;
        }
        if (StringFormatUtil.isStringEmpty(transfer)) {
            showMessage("请输入过户次数");
            return;
        }
        if (StringFormatUtil.isStringEmpty(register)) {
            showMessage("请选择登记证书");
            return;
        }
        if (StringFormatUtil.isStringEmpty(dring)) {
            showMessage("请选择行驶证");
            return;
        }
        if (StringFormatUtil.isStringEmpty(name)) {
            showMessage("请输入车主称呼");
            return;
        }
        if (StringFormatUtil.isStringEmpty(tel)) {
            showMessage("请输入联系电话");
            return;
        }
        if (StringFormatUtil.isStringEmpty(depot)) {
            showMessage("请输入维修厂");
            return;
        }
        if (StringFormatUtil.isStringEmpty(testing)) {
            showMessage("请输入检测评估人员");
            return;
        }

        // Each value goes under its own key, and the next screen must read it back with the same
        // name. The status list is an ArrayList, so the Serializable overload of putExtra is
        // chosen.
        Intent intent = new Intent(this, CarConfigActivity.class);
        intent.putExtra("model", model);
        intent.putExtra("insure", insure);
        intent.putExtra("numbertext", numbertext);
        intent.putExtra("numberedit", numberedit);
        intent.putExtra("carStatusBeenList", carStatusBeenList);
        intent.putExtra("location", location);
        intent.putExtra("function", function);
        intent.putExtra("seat", seat);
        intent.putExtra("age", age);
        intent.putExtra("leavel", leavel);
        intent.putExtra("discharge", discharge);
        intent.putExtra("accord", accord);
        intent.putExtra("wealthy", wealthy);
        intent.putExtra("factoryTime", factoryTime);
        intent.putExtra("mileage", mileage);
        intent.putExtra("guidePrice", guidePrice);
        intent.putExtra("yearly", yearly);
        intent.putExtra("business", business);
        intent.putExtra("transfer", transfer);
        intent.putExtra("register", register);
        intent.putExtra("dring", dring);
        intent.putExtra("name", name);
        intent.putExtra("tel", tel);
        intent.putExtra("depot", depot);
        intent.putExtra("testing", testing);
        intent.putExtra("carId", carId);

        // Uses startActivity, not a start for result, and does not call finish, so this form stays
        // on the back stack with its values if the user comes back.
        startActivity(intent);

    }

    /**
     * Only a RESULT_OK reply to request 1704 is handled, and its car extra becomes the model text.
     * Other request codes and cancelled results leave the form unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {//结果码Ok
            switch (requestCode) {//判断请求码，确定返回数据是谁的
                case 1704://选择品牌车型返回
                    String car = data.getStringExtra("car");
                    modelText.setText(car);
                    break;
            }
        }
    }

    @Override
    public void onClickLeft() {
        finish();
    }

    @Override
    public void onClickRight() {
        super.onClickRight();
    }

    /**
     * Sets the middle title, the default back action and an empty right title.
     */
    @Override
    public void initTitle() {
        setTitleMiddle("采集基础信息");
        setDefaultBack();
        setTitleRight("");
    }

    /**
     * Callback from the plate prefix popup. The chosen prefix replaces whatever numberText showed
     * before.
     */
    @Override
    public void OnResult(String content) {
        numberText.setText(content);
    }

    @Override
    public void OnResultFunction(String content) {
        functionText.setText(content);
    }

    /**
     * Callback from the level popup. It fills the level row that goConfig checks.
     */
    @Override
    public void OnResultLever(String content) {
        leavelText.setText(content);
    }

    @Override
    public void OnResultDischange(String content) {
        dischargeText.setText(content);
    }

    /**
     * Routes the shared popup's result by the type set at click time: 1 fills registerText, 2
     * fills dringText, and any other value is dropped.
     */
    @Override
    public void OnResulselect(String data) {
        switch (type) {
            case 1:
                registerText.setText(data);
                break;
            case 2:
                dringText.setText(data);
                break;
        }
    }

    /**
     * Callback from the yes/no popup for whether the licence photo matches the car. It fills
     * accordText.
     */
    @Override
    public void OnResulselectYes(String data) {
        accordText.setText(data);
    }

    /**
     * Replaces the list reference rather than its contents, so goConfig later sends the list the
     * adapter passed in.
     */
    @Override
    public void onReuslt(ArrayList<CarStatusBeen> carStatusBeenList) {
        this.carStatusBeenList = carStatusBeenList;
    }

}
