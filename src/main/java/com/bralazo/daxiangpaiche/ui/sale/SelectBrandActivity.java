/*
 * Runs a three-step picker (brand, then series, then model) and returns the chosen car as one
 * string to the calling screen. onCreate reads the brands the caller already picked, builds the
 * views and loads the brand list. Adapter taps come back through the three refresh overloads. A
 * brand tap loads its series into the right-hand drawer. A series tap loads its models into an
 * overlay panel. A model tap joins the stored brand, group, series and model into a result and
 * finishes. That last step reads fields that only the earlier two refresh calls set, so the steps
 * must run in that order.
 */
package com.bralazo.daxiangpaiche.ui.sale;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bralazo.daxiangpaiche.R;
import com.bralazo.daxiangpaiche.base.BaseTitleActivity;
import com.bralazo.daxiangpaiche.network.HttpTool;
import com.bralazo.daxiangpaiche.network.HttpUrl;
import com.bralazo.daxiangpaiche.ui.login.LoginActivity;
import com.bralazo.daxiangpaiche.ui.sale.adapter.CarGroupAdapter;
import com.bralazo.daxiangpaiche.ui.sale.adapter.CarModelsAdapter;
import com.bralazo.daxiangpaiche.ui.sale.adapter.SelectBrandAdapter;
import com.bralazo.daxiangpaiche.ui.sale.been.CarGroupBeen;
import com.bralazo.daxiangpaiche.ui.sale.been.CarModelBeen;
import com.bralazo.daxiangpaiche.ui.sale.been.ModelsBeen;
import com.bralazo.daxiangpaiche.ui.wish.been.BrandBeen;
import com.bralazo.daxiangpaiche.ui.wish.been.BrandContentBeen;
import com.bralazo.daxiangpaiche.utils.ToastUtil;
import com.bralazo.daxiangpaiche.view.AlphaSearchView;
import com.bralazo.daxiangpaiche.view.MyDrawerLayout;
import com.bralazo.daxiangpaiche.view.sticky.StickyItemDecoration;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each adapter gets a method reference to refresh; the compiler binds it to whichever overload
 * matches that adapter's callback signature, so the three selection steps share one name.
 */
public class SelectBrandActivity extends BaseTitleActivity implements CarModelsAdapter.OnResultRefresh, SelectBrandAdapter.OnResultRefresh, CarGroupAdapter.OnResultRefresh {
    RecyclerView recyclerView;
    SelectBrandAdapter brandAdapter;
    /**
     * Flat row list for the main list: a header row (viewType 0) followed by one content row
     * (viewType 1 for hot brands, 2 for an initial's brands) whose nested list holds the brands.
     * requestBrand appends to it.
     */
    ArrayList<BrandBeen> brandBeenList = new ArrayList<>();
    AlphaSearchView alphaSearchView;

    MyDrawerLayout drawerLayout;
    RecyclerView drawerRecyclerView;
    CarGroupAdapter carGroupAdapter;
    /**
     * Brand from the last brand tap; its brandName becomes the first part of the returned string.
     */
    BrandContentBeen brandContentBeen;
    /**
     * Series rows for the drawer, as header/content pairs; requestGroup clears and refills it for
     * each brand.
     */
    List<CarGroupBeen> carGroupBeenList = new ArrayList<>();

    /**
     * Model panel inside the drawer. It becomes visible when models load, and is hidden by back or
     * by any touch on the drawer layout.
     */
    RelativeLayout modelLayout;
    RecyclerView drawer1RecyclerView;

    /**
     * Group and series from the last series tap, read when the result is built.
     */
    CarGroupBeen carGroupBeen;
    CarModelBeen carModelBeen;

    /**
     * Model rows shared with the CarModelsAdapter created in requestCarModle; cleared on drawer
     * touch and before each reload.
     */
    List<ModelsBeen> modelsBeenList = new ArrayList<>();
    ModelsBeen modelsBeen;
    /**
     * True only after refresh(BrandContentBeen) opens the drawer; onBackPressed uses it to close
     * the drawer before leaving the screen.
     */
    boolean isShow = false;

    /**
     * Brands passed in by the caller, used only to pre-check brands with the same name; null when
     * the extra is absent.
     */
    ArrayList<BrandContentBeen> brandContentBeenArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before initView so findViewById finds the views, and initView
        // before requestBrand because the response handler uses brandAdapter.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_brand_car);
        getIntentData();
        initView();
        requestBrand();
    }


    private void getIntentData() {
        // getParcelableArrayListExtra returns null when the extra is missing, which is why the
        // matching loops check for null first.
        brandContentBeenArrayList = getIntent().getParcelableArrayListExtra("brandContentBeenArrayList");
    }

    /**
     * 初始化view
     */
    private void initView() {
        recyclerView = findViewById(R.id.brand_grid_view);
        alphaSearchView = findViewById(R.id.letter_view);
        drawerLayout = findViewById(R.id.drawer_layout);
        drawerRecyclerView = findViewById(R.id.drawer_recycler_view);

        modelLayout = findViewById(R.id.model_layout);
        drawer1RecyclerView = findViewById(R.id.drawer1_recycler_view);
        // Kept in a local so the letter-index listener below can scroll this same list.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new StickyItemDecoration());
        brandAdapter = new SelectBrandAdapter(this);
        // The adapter gets the same list object that requestBrand later fills.
        brandAdapter.setData(brandBeenList);
        brandAdapter.setRefresh(this::refresh);
        recyclerView.setAdapter(brandAdapter);

        drawerRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        drawerRecyclerView.addItemDecoration(new StickyItemDecoration());
        carGroupAdapter = new CarGroupAdapter(this);
        carGroupAdapter.setData(carGroupBeenList);
        carGroupAdapter.setRefresh(this::refresh);
        drawerRecyclerView.setAdapter(carGroupAdapter);
        // Any touch on the drawer layout drops the model panel and its rows. Returning false
        // leaves the event unconsumed, so the touch still passes on.
        drawerLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                isShow = false;
                modelsBeenList.clear();
                modelLayout.setVisibility(View.GONE);
                return false;
            }
        });
        alphaSearchView.setOnAlphaClickListener(new AlphaSearchView.OnAlphaClickListener() {
            @Override
            public void onClick(String character) {
                // getScrollPosition maps a letter to an adapter position; an offset of 0 puts that
                // row at the top of the list.
                linearLayoutManager.scrollToPositionWithOffset(brandAdapter.getScrollPosition(character), 0);
            }

            @Override
            public void onClick(Character character) {
                // The Character variant converts to a String and uses the same lookup.
                linearLayoutManager.scrollToPositionWithOffset(brandAdapter.getScrollPosition(character.toString()), 0);
            }
        });
    }

    /**
     * 请求品牌
     */
    public void requestBrand() {
        // Brand list request sends no query parameters.
        StringBuilder param = new StringBuilder();
        HttpTool.getInstance(getApplicationContext()).get(HttpUrl.BRAND, param, new HttpTool.onHttpCallBack() {
            @Override
            public void onFailure(IOException e, boolean netWorkInterface) {
                // A toast is shown only when the callback flags the failure as a network problem;
                // other failures pass silently.
                if (netWorkInterface)
                    ToastUtil.getInstance().showToast(getApplicationContext(), "网络异常,请稍后再试");
            }

            @Override
            public void onSuccess(String response) {
                Log.e("品牌:", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.optString("code");
                    // The code is compared as a string; optString yields an empty string when
                    // "code" is missing, so such a response takes the else branch.
                    if (code.equals("200")) {
                        // isNull is true both for a missing "data" key and for JSON null; either
                        // way nothing is added and the list is not redrawn.
                        if (!jsonObject.isNull("data")) {
                            JSONObject data = jsonObject.optJSONObject("data");
                            // getJSONArray and getString throw JSONException on a missing key,
                            // which ends parsing at that point and lands in the catch below.
                            JSONArray hotBrands = data.getJSONArray("hotBrand");
                            // The hot section is one header row titled 热门品牌 plus a single content
                            // row that gathers every hot brand.
                            BrandBeen brandBeen = new BrandBeen();
                            brandBeen.viewType = 0;
                            brandBeen.brandInitial = "热门品牌";
                            brandBeenList.add(brandBeen);
                            BrandBeen brandBeen1 = new BrandBeen();
                            brandBeen1.viewType = 1;
                            brandBeenList.add(brandBeen1);
                            for (int i = 0; i < hotBrands.length(); i++) {
                                JSONObject hotBrand = hotBrands.getJSONObject(i);
                                BrandContentBeen brandContentBeen = new BrandContentBeen();
                                brandContentBeen.brandId = hotBrand.getString("brandId");
                                brandContentBeen.brandName = hotBrand.getString("brandName");
                                brandContentBeen.brandInitial = hotBrand.getString("brandInitial");
                                brandContentBeen.brandLogo = hotBrand.getString("brandLogo");
                                brandContentBeen.isRecommend = hotBrand.getString("isRecommend");
                                brandContentBeen.isDel = hotBrand.getString("isDel");
                                brandContentBeen.createTime = hotBrand.getString("createTime");
                                brandBeen1.brandContentBeenList.add(brandContentBeen);
                                // A brand is pre-checked when any brand passed in has an equal
                                // brandName. The match is by name, not id. Example: passing one
                                // brand named "X" marks the hot brand "X" as checked.
                                if (brandContentBeenArrayList != null && brandContentBeenArrayList.size() > 0) {
                                    for (int j = 0; j < brandContentBeenArrayList.size(); j++) {
                                        if (brandContentBeenArrayList.get(j).brandName.equals(brandContentBeen.brandName)) {
                                            brandContentBeen.ischecked = true;
                                        }
                                    }
                                }
                            }
                            //allBrand
                            JSONArray allBrands = data.getJSONArray("allBrand");

                            // Each initial group adds two rows. Example: two groups with initials
                            // A and B add four rows after the two hot rows, for six in total.
                            for (int i = 0; i < allBrands.length(); i++) {
                                JSONObject allBrand = allBrands.getJSONObject(i);
                                // The group's initial is read from the snake_case key
                                // brand_initial, while each brand inside uses brandInitial.
                                String brand_initial = allBrand.getString("brand_initial");
                                BrandBeen brandBeenA = new BrandBeen();
                                brandBeenA.viewType = 0;
                                brandBeenA.brandInitial = brand_initial;
                                brandBeenList.add(brandBeenA);

                                BrandBeen brandBeenA1 = new BrandBeen();
                                brandBeenA1.viewType = 2;
                                brandBeenList.add(brandBeenA1);
                                JSONArray brand = allBrand.getJSONArray("brand");
                                for (int j = 0; j < brand.length(); j++) {
                                    JSONObject hotBrand = brand.getJSONObject(j);
                                    BrandContentBeen brandContentBeen1 = new BrandContentBeen();
                                    brandContentBeen1.brandId = hotBrand.getString("brandId");
                                    brandContentBeen1.brandName = hotBrand.getString("brandName");
                                    brandContentBeen1.brandInitial = hotBrand.getString("brandInitial");
                                    brandContentBeen1.brandLogo = hotBrand.getString("brandLogo");
                                    brandContentBeen1.isRecommend = hotBrand.getString("isRecommend");
                                    brandContentBeen1.isDel = hotBrand.getString("isDel");
                                    brandContentBeen1.createTime = hotBrand.getString("createTime");
                                    brandBeenA1.brandContentBeenList.add(brandContentBeen1);
                                    if (brandContentBeenArrayList != null && brandContentBeenArrayList.size() > 0) {
                                        for (int j1 = 0; j1 < brandContentBeenArrayList.size(); j1++) {
                                            if (brandContentBeenArrayList.get(j1).brandName.equals(brandContentBeen1.brandName)) {
                                                brandContentBeen1.ischecked = true;
                                            }
                                        }
                                    }
                                }
                            }

                            // The adapter already holds this list; notifyDataSetChanged is what
                            // makes the new rows appear.
                            brandAdapter.setData(brandBeenList);
                            brandAdapter.notifyDataSetChanged();
                        }
                    } else {
                        String msg = jsonObject.optString("msg");
                        ToastUtil.getInstance().showToast(getApplicationContext(), msg);
                        // On 401 the stored token is cleared and the login screen is started after
                        // the message toast; this activity is not finished.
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
     * 请求车系
     */
    public void requestGroup(BrandContentBeen brandContentBeen) {
        StringBuilder param = new StringBuilder();
        // The query string is built by hand from brandId and passed to HttpTool with the endpoint.
        param.append("?brandId=" + brandContentBeen.brandId);
        HttpTool.getInstance(getApplicationContext()).get(HttpUrl.REQUEST_CAR_GROUP, param, new HttpTool.onHttpCallBack() {
            @Override
            public void onFailure(IOException e, boolean netWorkInterface) {
                if (netWorkInterface)
                    ToastUtil.getInstance().showToast(getApplicationContext(), "网络异常,请稍后再试");
            }

            @Override
            public void onSuccess(String response) {
                Log.e("品牌车系:", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.optString("code");
                    if (code.equals("200")) {
                        if (!jsonObject.isNull("data")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            // Cleared before refilling so a new brand replaces the previous
                            // brand's series. Until the response arrives, the opened drawer still
                            // holds the old rows.
                            carGroupBeenList.clear();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                // Each group yields two rows with the same seriesGroup: a header
                                // (viewType 0) and a content row (viewType 1) holding that group's
                                // series. Example: three groups give six rows.
                                CarGroupBeen carGroupBeen = new CarGroupBeen();
                                carGroupBeen.seriesGroup = jsonObject1.getString("seriesGroup");
                                carGroupBeen.viewType = 0;
                                CarGroupBeen carGroupBeen1 = new CarGroupBeen();
                                carGroupBeen1.seriesGroup = jsonObject1.getString("seriesGroup");
                                carGroupBeen1.viewType = 1;
                                JSONArray jsonArray1 = jsonObject1.getJSONArray("series");
                                for (int j = 0; j < jsonArray1.length(); j++) {
                                    CarModelBeen carModelBeen = new CarModelBeen();
                                    JSONObject jsonObject2 = jsonArray1.getJSONObject(j);
                                    carModelBeen.seriesId = jsonObject2.getString("seriesId");
                                    carModelBeen.groupId = jsonObject2.getString("groupId");
                                    carModelBeen.seriesName = jsonObject2.getString("seriesName");
                                    carModelBeen.fullName = jsonObject2.getString("fullName");
                                    carModelBeen.isDel = jsonObject2.getString("isDel");
                                    carModelBeen.createTime = jsonObject2.getString("createTime");
                                    carGroupBeen1.carModelBeenList.add(carModelBeen);
                                }
                                // Header goes before content so each group title sits above its
                                // series.
                                carGroupBeenList.add(carGroupBeen);
                                carGroupBeenList.add(carGroupBeen1);

                            }
                            carGroupAdapter.setData(carGroupBeenList);
                            carGroupAdapter.notifyDataSetChanged();
                        }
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

    /**
     * 请求品牌车型
     */
    public void requestCarModle(CarModelBeen carModelBeen) {
        StringBuilder param = new StringBuilder();
        param.append("?seriesId=" + carModelBeen.seriesId);
        HttpTool.getInstance(getApplicationContext()).get(HttpUrl.REQUEST_CAR_MODEL, param, new HttpTool.onHttpCallBack() {
            @Override
            public void onFailure(IOException e, boolean netWorkInterface) {
                if (netWorkInterface)
                    ToastUtil.getInstance().showToast(getApplicationContext(), "网络异常,请稍后再试");
            }

            @Override
            public void onSuccess(String response) {
                Log.e("品牌车型:", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.optString("code");
                    if (code.equals("200")) {
                        if (!jsonObject.isNull("data")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            // Cleared so each series replaces the previous series' models.
                            modelsBeenList.clear();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                ModelsBeen modelsBeen = new ModelsBeen();
                                modelsBeen.modelsId = jsonObject1.getString("modelsId");
                                modelsBeen.seriesId = jsonObject1.getString("seriesId");
                                modelsBeen.modelsName = jsonObject1.getString("modelsName");
                                modelsBeen.yearType = jsonObject1.getString("yearType");
                                modelsBeen.isDel = jsonObject1.getString("isDel");
                                modelsBeen.createTime = jsonObject1.getString("createTime");
                                modelsBeenList.add(modelsBeen);
                            }
                            // The panel is shown only after a successful load. A new adapter is
                            // made on each load, bound to modelsBeenList and wired to
                            // refresh(ModelsBeen).
                            modelLayout.setVisibility(View.VISIBLE);
                            // SelectBrandActivity.this is needed because plain this here is the
                            // anonymous callback.
                            drawer1RecyclerView.setLayoutManager(new LinearLayoutManager(SelectBrandActivity.this));
                            CarModelsAdapter adapter = new CarModelsAdapter(SelectBrandActivity.this);
                            adapter.setData(modelsBeenList);
                            adapter.setRefresh(SelectBrandActivity.this::refresh);
                            drawer1RecyclerView.setAdapter(adapter);
                        }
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
    public void onBackPressed() {
        // Back closes the innermost layer first: the model panel, then the drawer, then the
        // screen.
        if (modelLayout.getVisibility() == View.VISIBLE) {
            modelLayout.setVisibility(View.GONE);
        } else if (isShow) {
            isShow = false;
            drawerLayout.closeDrawers();
        } else
            super.onBackPressed();
    }

    @Override
    public void onClickLeft() {
        // Finishing without setResult gives the caller the default RESULT_CANCELED.
        finish();
    }

    @Override
    public void onClickRight() {
        // No extra action; the base class handles the right title tap.
        super.onClickRight();
    }

    @Override
    public void initTitle() {
        setTitleMiddle("选择品牌");
        setDefaultBack();
        // Right title text is set to the empty string.
        setTitleRight("");
    }

    @Override
    public void refresh(BrandContentBeen brandContentBeen) {
        // The brand is stored for the final string before its series are requested; the drawer
        // opens at once, while the series request is still pending.
        this.brandContentBeen = brandContentBeen;
        requestGroup(brandContentBeen);
        isShow = true;
        drawerLayout.openDrawer(Gravity.RIGHT);
    }

    @Override
    public void refresh(CarGroupBeen carGroupBeen, CarModelBeen carModelBeen) {
        // Both are kept because the result uses the group's seriesGroup and the series' fullName.
        this.carGroupBeen = carGroupBeen;
        this.carModelBeen = carModelBeen;
        // Models are loaded for this series; the panel becomes visible only when the request
        // succeeds.
        requestCarModle(carModelBeen);
    }

    @Override
    public void refresh(ModelsBeen modelsBeen) {
        this.modelsBeen = modelsBeen;
        // Drawers are closed before the result is set and the screen finishes.
        drawerLayout.closeDrawers();
        //返回页面
        Intent intent = new Intent();
        // Joins four parts with single spaces: brand name, series group, series full name and
        // model name. Example: "B G F M". This depends on brandContentBeen, carGroupBeen and
        // carModelBeen set by the earlier refresh calls.
        intent.putExtra("car", brandContentBeen.brandName + " " + carGroupBeen.seriesGroup + " " + carModelBeen.fullName + " " + modelsBeen.modelsName);
        // The caller receives RESULT_OK with the joined string under the "car" key.
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
