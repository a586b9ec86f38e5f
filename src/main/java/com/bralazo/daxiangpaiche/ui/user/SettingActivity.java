/*
 * Shows the user's account settings and acts on taps in its rows. Every onResume sends three
 * requests: enterprise certification, real-name status and the user profile. Their callbacks fill
 * the status texts, enable or disable rows, and keep the enterprise details that are later passed
 * to the edit screen. A single debounced click listener sends each row to another screen, a web
 * page, the region picker, sign-out or account deletion. Picking a region posts it to the server
 * and, on success, writes it into the location text, which then keeps the picker from opening
 * again. Sign-out and a successful deletion both clear the token, save user data whose tel is
 * empty and close the screen.
 */
package com.bralazo.daxiangpaiche.ui.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralazo.daxiangpaiche.R;
import com.bralazo.daxiangpaiche.account.BaseData;
import com.bralazo.daxiangpaiche.base.BaseTitleActivity;
import com.bralazo.daxiangpaiche.network.HttpTool;
import com.bralazo.daxiangpaiche.network.HttpUrl;
import com.bralazo.daxiangpaiche.ui.webview.WebviewActivity;
import com.bralazo.daxiangpaiche.utils.StringFormatUtil;
import com.bralazo.daxiangpaiche.utils.ToastUtil;
import com.bralazo.daxiangpaiche.utils.UnDoubleClickListenerEx;
import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;
import com.lljjcoder.style.citypickerview.CityPickerView;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingActivity extends BaseTitleActivity {
    RelativeLayout alipayLayout;
    TextView alipayText;
    RelativeLayout telLayout;
    RelativeLayout locationLayout;
    TextView locationText;
    RelativeLayout enterpriseLayout;
    TextView enterpriseText;
    RelativeLayout payLayout;
    RelativeLayout nameLayout;
    TextView nameText;
    RelativeLayout passwordLayout;
    RelativeLayout pepleLayout;
    Button outLoginButton;
    /**
     * Enterprise details filled by requestInfomation and forwarded as extras when the enterprise
     * row is tapped; they stay null until a successful response sets them.
     */
    String businessLicenseNo;
    String corporateName;
    String picture;
    RelativeLayout serviceLayout;
    RelativeLayout privacyLayout;
    RelativeLayout aboutLayout;
    RelativeLayout payAccountLayout;
    RelativeLayout accountLayout;

    /**
     * Created with the activity but usable only after init(this) in onCreate; selectAddress gives
     * it a new config on every open.
     */
    CityPickerView mCityPickerView = new CityPickerView();
    //城市级联选择,获取控件
    public CityConfig.WheelType mWheelType = CityConfig.WheelType.PRO_CITY_DIS;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        // The layout must be set before initView looks views up, and the picker is initialised
        // here so selectAddress can show it later; data loading is left to onResume.
        initView();
        //初始化
        mCityPickerView.init(this);
    }

    private void initView() {
        telLayout=findViewById(R.id.tel_layout);
        alipayLayout=findViewById(R.id.alipay_layout);
        locationLayout=findViewById(R.id.location_layout);
        enterpriseLayout=findViewById(R.id.enterprise_layout);
        passwordLayout=findViewById(R.id.password_layout);
        pepleLayout=findViewById(R.id.peple_layout);
        payLayout=findViewById(R.id.alipay_layout);
        nameLayout=findViewById(R.id.name_layout);
        serviceLayout=findViewById(R.id.service_layout);
        privacyLayout=findViewById(R.id.privacy_layout);
        aboutLayout=findViewById(R.id.about_layout);

        alipayText=findViewById(R.id.alipay_text);
        locationText=findViewById(R.id.location_text);
        enterpriseText=findViewById(R.id.enterprise_text);
        nameText=findViewById(R.id.name_text);
        outLoginButton=findViewById(R.id.out_login_button);
        payAccountLayout=findViewById(R.id.pay_account_layout);
        accountLayout=findViewById(R.id.account_layout);
        // Each row gets its own listener instance from getUnDoubleClickListener, and all of them
        // act through the same switch on the view id.
        telLayout.setOnClickListener(getUnDoubleClickListener());
        locationLayout.setOnClickListener(getUnDoubleClickListener());
        enterpriseLayout.setOnClickListener(getUnDoubleClickListener());
        passwordLayout.setOnClickListener(getUnDoubleClickListener());
        pepleLayout.setOnClickListener(getUnDoubleClickListener());
        payAccountLayout.setOnClickListener(getUnDoubleClickListener());
        nameLayout.setOnClickListener(getUnDoubleClickListener());
        outLoginButton.setOnClickListener(getUnDoubleClickListener());
        serviceLayout.setOnClickListener(getUnDoubleClickListener());
        privacyLayout.setOnClickListener(getUnDoubleClickListener());
        aboutLayout.setOnClickListener(getUnDoubleClickListener());
        accountLayout.setOnClickListener(getUnDoubleClickListener());
    }

    /**
     * Builds a listener that picks the action by the tapped view's id; ids not listed in the
     * switch do nothing.
     */
    @Override
    public UnDoubleClickListenerEx getUnDoubleClickListener() {
        return new UnDoubleClickListenerEx() {
            @Override
            public void onUnDoubleClick(View v) {
                switch (v.getId()){
                    case R.id.tel_layout:
                        startActivity(new Intent(SettingActivity.this,TelActivity.class));
                        break;
                    case R.id.location_layout:
                        // The picker opens only while the location text is blank. Once a location
                        // is saved or loaded, taps on this row do nothing. The keyboard is hidden
                        // first when the input method reports active, and then the picker is
                        // shown.
                        if (StringFormatUtil.isStringEmpty(locationText.getText().toString().trim())){
                            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                            if (imm.isActive()) {
                                imm.hideSoftInputFromWindow(v.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
                            }
                            selectAddress();
                        }
                        break;
                    case R.id.enterprise_layout:
                        // Passes on the enterprise fields last loaded by requestInfomation; before
                        // any successful load they are null.
                        Intent intent=new Intent(SettingActivity.this, UserInfomatioinEditActivity.class);
                        intent.putExtra("corporateName", corporateName);
                        intent.putExtra("businessLicenseNo", businessLicenseNo);
                        intent.putExtra("picture", picture);
                        startActivity(intent);
                        break;
                    case R.id.password_layout:
                        Intent intent1=new Intent(SettingActivity.this,EditPasswordActivity.class);
                        startActivity(intent1);
                        break;
                    case R.id.peple_layout:
                        Intent intent2=new Intent(SettingActivity.this,AuthActivity.class);
                        startActivity(intent2);
                        break;
                    case R.id.pay_account_layout:
                        Intent intent3=new Intent(SettingActivity.this, PayAccountActivity.class);
                        startActivity(intent3);
                        break;
                    case R.id.name_layout:
                        Intent intent4=new Intent(SettingActivity.this,CardActivity.class);
                        startActivity(intent4);
                        break;
                    // Sign-out clears the token and overwrites the stored user data with an object
                    // whose tel field is empty, then closes the screen; deleteAccount repeats
                    // these steps after the server confirms.
                    case R.id.out_login_button:
                        HttpTool.clearToken();
                        JSONObject json1 = new JSONObject();
                        try {
                            json1.put("tel", "");
                            BaseData.getInstance(SettingActivity.this).saveUserData(json1.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        finish();
                        break;
                    case R.id.service_layout:
                        // The three web rows differ only in the title extra and the HttpUrl
                        // constant passed as loadData to WebviewActivity.
                        Intent intent5=new Intent(SettingActivity.this, WebviewActivity.class);
                        intent5.putExtra("name", "经销商注册使用协议");
                        intent5.putExtra("loadData", HttpUrl.SERVICE);
                        startActivity(intent5);
                        break;
                    case R.id.privacy_layout:
                        Intent intent6=new Intent(SettingActivity.this, WebviewActivity.class);
                        intent6.putExtra("name", "隐私条款");
                        intent6.putExtra("loadData", HttpUrl.PRIVACY);
                        startActivity(intent6);
                        break;
                    case R.id.about_layout:
                        Intent intent7=new Intent(SettingActivity.this, WebviewActivity.class);
                        intent7.putExtra("name", "关于我们");
                        intent7.putExtra("loadData", HttpUrl.ABOUT);
                        startActivity(intent7);
                        break;
                    // The request is sent on the first tap; the screen closes only once the server
                    // answers with code 200.
                    case R.id.account_layout:
                        deleteAccount();
                        break;
                }
            }
        };
    }

    /**
     * Sends a GET to the deletion endpoint with an empty StringBuilder. On code 200 it signs out
     * the same way as the sign-out row; any other code shows the server's msg, and a body that is
     * not JSON is only logged.
     */
    private void deleteAccount() {
        StringBuilder stringBuilder=new StringBuilder();
        HttpTool.getInstance(this).get(HttpUrl.DELETE_ACCOUNT, stringBuilder, new HttpTool.onHttpCallBack() {
            @Override
            public void onFailure(IOException e, boolean isInterNet) {
                // Failures are shown only when isInterNet is true; otherwise they pass without any
                // message.
                if (isInterNet) {
                    ToastUtil.getInstance().showToast(SettingActivity.this, "网络异常,请稍后再试");
                }
            }

            @Override
            public void onSuccess(String json) {
                Log.e("注销账号:", json);
                try {
                    JSONObject result = new JSONObject(json);
                    String code = result.optString("code");
                    // code is read with optString, so a reply without a code yields an empty
                    // string and falls to the else branch.
                    if (code.equals("200")) {
                        showMessage("注销成功");
                        HttpTool.clearToken();
                        JSONObject json1 = new JSONObject();
                        try {
                            json1.put("tel", "");
                            BaseData.getInstance(SettingActivity.this).saveUserData(json1.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        finish();
                    } else {
                        String msg = result.optString("msg");
                        ToastUtil.getInstance().showToast(SettingActivity.this, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds a fresh picker config on each call, opening on 四川省, 成都市, 武侯区 with the wheel type held
     * in mWheelType. A confirmed choice goes to addLocation, and cancelling leaves everything
     * unchanged.
     */
    private void selectAddress() {
        CityConfig cityConfig = new CityConfig.Builder()
                .title("地址选择")
                .titleBackground(R.drawable.rect_top_white_10dp)
                .confirTextColor("#363A42")
                .cancelTextColor("#777777")
                .province("四川省")
                .city("成都市")
                .district("武侯区")
                .provinceCyclic(true)
                .cityCyclic(false)
                .setCityWheelType(mWheelType)
                .districtCyclic(false)
                .visibleItemsCount(7)
                .setCustomItemLayout(R.layout.item_city)
                .setCustomItemTextViewId(R.id.item_city_name_tv)
                .setShowGAT(true)
                .build();

        mCityPickerView.setConfig(cityConfig);
        mCityPickerView.setOnCityItemClickListener(new OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                // Only names are passed on, so the third argument of addLocation is the district
                // name.
                addLocation(province.getName(),city.getName(),district.getName());
            }

            @Override
            public void onCancel() {

            }
        });
        mCityPickerView.showCityPicker();
    }

    /**
     * Runs on first display and again each time the user returns from a screen opened here, so
     * changes made there are reloaded; each of the three requests updates its own views.
     */
    @Override
    protected void onResume() {
        super.onResume();
        requestInfomation();
        requestAuth();
        requestUserInfo();
    }

    /**
     * Loads enterprise certification and keeps corporateName, businessLicenseNo and the first
     * picture for the edit screen.
     */
    private void requestInfomation() {
        StringBuilder stringBuilder=new StringBuilder();
        HttpTool.getInstance(getApplicationContext()).get(HttpUrl.SELECT_AUTH, stringBuilder, new HttpTool.onHttpCallBack() {
            @Override
            public void onFailure(IOException e, boolean isInterNet) {
                if (isInterNet) {
                    ToastUtil.getInstance().showToast(getApplicationContext(), "网络异常,请稍后再试");
                }
            }
            @Override
            public void onSuccess(String json) {
                Log.e("查询企业认证:", json);
                try {
                    JSONObject result = new JSONObject(json);
                    String code = result.optString("code");
                    if (code.equals("200")) {
                        // getJSONObject, getString and getJSONArray throw when a key is absent, so
                        // a reply lacking any of these fields jumps to the catch and leaves
                        // earlier values in place.
                        JSONObject data = result.getJSONObject("data");
                        corporateName = data.getString("corporateName");
                        businessLicenseNo = data.getString("businessLicenseNo");
                        JSONArray picturearr = data.getJSONArray("picture");
                        // An empty picture array keeps whatever picture held before, which is null
                        // on first load.
                        if (picturearr.length() > 0) {
                            picture = picturearr.getString(0);
                        }
                        // This only ever sets the certified label; an empty corporateName leaves
                        // the text as it was.
                        if (!StringFormatUtil.isStringEmpty(corporateName)) {
                            enterpriseText.setText("已认证");
                        }
                    } else {
                        String msg = result.optString("msg");
                        ToastUtil.getInstance().showToast(getApplicationContext(), msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void requestAuth() {
        StringBuilder stringBuilder=new StringBuilder();
        HttpTool.getInstance(getApplicationContext()).get(HttpUrl.SELECT_USER_AUTH, stringBuilder, new HttpTool.onHttpCallBack() {
            @Override
            public void onFailure(IOException e, boolean isInterNet) {
                if (isInterNet) {
                    ToastUtil.getInstance().showToast(getApplicationContext(), "网络异常,请稍后再试");
                }
            }
            @Override
            public void onSuccess(String json) {
                Log.e("查询用户认证:", json);
                try {
                    JSONObject result = new JSONObject(json);
                    String code = result.optString("code");
                    if (code.equals("200")) {
                        String data = result.getString("data");
                        // A data value of "1" marks the user as certified and disables the name
                        // row so it no longer opens CardActivity. Any other value shows
                        // uncertified and re-enables the row, so the row follows the latest server
                        // state on each resume.
                        if (data.equals("1")) {
                            nameText.setText("已认证");
                            nameLayout.setEnabled(false);
                        } else {
                            nameText.setText("未认证");
                            nameLayout.setEnabled(true);
                        }
                    } else {
                        String msg = result.optString("msg");
                        ToastUtil.getInstance().showToast(getApplicationContext(), msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Posts an empty JSON object to fetch the profile; only the three premises fields are used.
     */
    private void requestUserInfo(){
        JSONObject json = new JSONObject();
        HttpTool.getInstance(getApplicationContext()).post(HttpUrl.SELECT_USER, json.toString(), new HttpTool.onHttpCallBack() {
            @Override
            public void onFailure(IOException e, boolean isInterNet) {
                if (isInterNet){
                    ToastUtil.getInstance().showToast(getApplicationContext(),"网络异常,请稍后再试");
                }
            }

            @Override
            public void onSuccess(String json) {
                Log.e("查询用户信息:",json);
                try {
                    JSONObject result=new JSONObject(json);
                    String code=result.optString("code");
                    if (code.equals("200")){
                        JSONObject data=result.getJSONObject("data");
                        String county = data.getString("premisesCounty");
                        String city = data.getString("premisesCity");
                        // These reads keep no value, but getString still throws for an absent key,
                        // so any missing field jumps to the catch and the location text is not
                        // updated.
                        data.getString("mobile");
                        data.getString("nowMoney");
                        String province = data.getString("premisesProvince");
                        data.getString("alipayAccount");
                        data.getString("username");
                        data.getString("status");
                        data.getString("role");

                        // The parts are joined with single spaces: 四川省, 成都市, 武侯区 give "四川省 成都市
                        // 武侯区". If all three are empty the text is two spaces, which trims to
                        // empty, so the row stays enabled.
                        locationText.setText(province.trim()+" "+city.trim()+" "+county.trim());
                        if (!locationText.getText().toString().trim().isEmpty()){
                            // A disabled view does not pass clicks to its listener; this adds to
                            // the blank-text check in the click handler.
                            locationLayout.setEnabled(false);
                        }


                    }else {
                        String msg=result.optString("msg");
                        ToastUtil.getInstance().showToast(getApplicationContext(),msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Posts the chosen province, city and district names and shows the loading indicator until a
     * callback arrives. The location text changes only after code 200, so a rejected choice leaves
     * it blank and the picker can be opened again.
     */
    private void addLocation(String province, String city, String areacode) {
        showLoad();
        JSONObject json = new JSONObject();
        try {
            json.put("premisesProvince", province);
            json.put("premisesCity", city);
            json.put("premisesCounty", areacode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpTool.getInstance(getApplicationContext()).post(HttpUrl.ADD_LOCATION, json.toString(), new HttpTool.onHttpCallBack() {
            @Override
            public void onFailure(IOException e, boolean isInterNet) {
                dismissLoad();
                if (isInterNet) {
                    ToastUtil.getInstance().showToast(getApplicationContext(), "网络异常,请稍后再试");
                }
            }

            @Override
            public void onSuccess(String json) {
                dismissLoad();
                Log.e("修改所在地:", json);
                try {
                    JSONObject result = new JSONObject(json);
                    String code = result.optString("code");
                    if (code.equals("200")) {
                        showMessage("选择所在地成功");
                        // The row is not disabled here, but the now non-blank text stops the click
                        // handler from opening the picker, and the profile reload on the next
                        // onResume may disable it.
                        locationText.setText(province.trim()+" "+city.trim()+" "+areacode.trim());
                    } else {
                        String msg = result.optString("msg");
                        ToastUtil.getInstance().showToast(getApplicationContext(), msg);
                    }
                } catch (JSONException e) {
                    dismissLoad();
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
        setTitleMiddle("设置");
        setDefaultBack();
        setTitleRight("");
    }
}
