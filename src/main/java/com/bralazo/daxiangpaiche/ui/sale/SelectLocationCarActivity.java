/*
 * Shows a list of cities with sticky headers so the user can choose where a car is registered, and
 * returns the chosen city to the caller. onCreate reads the cities the caller already picked,
 * binds the adapter to the shared cityBeenList, and then requests the city data. The success
 * callback appends header and grid rows to that same list, ticks any city whose name matches a
 * preselected one, and notifies the adapter. When a city is tapped, the adapter calls refresh,
 * which sets the result and closes the screen.
 */
package com.bralazo.daxiangpaiche.ui.sale;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bralazo.daxiangpaiche.R;
import com.bralazo.daxiangpaiche.base.BaseTitleActivity;
import com.bralazo.daxiangpaiche.network.HttpTool;
import com.bralazo.daxiangpaiche.network.HttpUrl;
import com.bralazo.daxiangpaiche.ui.login.LoginActivity;
import com.bralazo.daxiangpaiche.ui.sale.adapter.CarLocationTitleAdapter;
import com.bralazo.daxiangpaiche.ui.wish.been.CityBeen;
import com.bralazo.daxiangpaiche.ui.wish.been.CityContentBeen;
import com.bralazo.daxiangpaiche.utils.ToastUtil;
import com.bralazo.daxiangpaiche.view.sticky.StickyItemDecoration;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车辆所属地--选择城市
 */
public class SelectLocationCarActivity extends BaseTitleActivity implements CarLocationTitleAdapter.OnResultRefresh {

    /**
     * Flat row list shared with the adapter, filled in pairs: a header row (viewType 0) followed
     * by a content row (viewType 1) holding that group's cities. requestCity appends without
     * clearing, so each call adds another full set of rows.
     */
    ArrayList<CityBeen> cityBeenList = new ArrayList<>();
    RecyclerView cityRecycletView;
    CarLocationTitleAdapter carLocationTitleAdapter;


    @Override
    public void onClickLeft() {
        // Finishing without setResult leaves the caller with the default RESULT_CANCELED.
        finish();
    }

    @Override
    public void onClickRight() {
        super.onClickRight();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_city_car);
        // Order matters: the success callback reads cityContentBeenList to mark checked cities and
        // uses carLocationTitleAdapter, so both must be set before requestCity runs.
        getIntentData();
        initView();
        requestCity();
    }

    /**
     * Cities the caller already selected. When null or empty, no city is marked as checked.
     */
    ArrayList<CityContentBeen> cityContentBeenList;

    private void getIntentData() {
        // Is null when the caller supplied no extra under this key; the checks in requestCity
        // allow for that.
        cityContentBeenList = getIntent().getParcelableArrayListExtra("cityContentBeenList");
    }

    private void initView() {
        cityRecycletView = (RecyclerView) findViewById(R.id.city_grid_view);
        cityRecycletView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        cityRecycletView.addItemDecoration(new StickyItemDecoration());
        // Each row is drawn as a header or a city grid according to its viewType.
        carLocationTitleAdapter = new CarLocationTitleAdapter(this);
        // Passes the same list object, so rows appended later show up after notifyDataSetChanged.
        carLocationTitleAdapter.setData(cityBeenList);
        // The adapter calls refresh with the city the user taps.
        carLocationTitleAdapter.setRefresh(this::refresh);
        cityRecycletView.setAdapter(carLocationTitleAdapter);
    }


    //请求城市列表, 增加热门城市
    public void requestCity() {
        // Sends a GET with no extra parameters. The response holds a hotCity array and an allCity
        // array of initial groups.
        HttpTool.getInstance(getApplicationContext()).get(HttpUrl.CITY, new StringBuilder(), new HttpTool.onHttpCallBack() {
            @Override
            public void onFailure(IOException e, boolean netError) {
                // Shows a toast only for network errors; any other failure is silent and leaves
                // the list empty.
                if (netError) {
                    ToastUtil.getInstance().showToast(getApplicationContext(), "网络异常,请稍后再试");
                }
            }

            @Override
            public void onSuccess(String str) {
                Log.e("城市:", str);
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    String status = jsonObject.optString("code");
                    // The code is compared as a string, so only the exact text "200" counts as
                    // success.
                    if (status.equals("200")) {
                        // If data is null, no rows are added and the list stays empty.
                        if (!jsonObject.isNull("data")) {
                            JSONObject data = jsonObject.optJSONObject("data");

                            CityBeen been = new CityBeen();
                            been.initial = "热门城市";
                            been.viewType = 0;
                            cityBeenList.add(been);

                            // been2 is added before it is filled; its cities are added through
                            // this reference in the loop below.
                            CityBeen been2 = new CityBeen();
                            been2.viewType = 1;
                            cityBeenList.add(been2);

                            // A missing key throws JSONException. By then the hot-city header and
                            // the empty grid row are already in the list, but the adapter is not
                            // notified.
                            JSONArray hotCity = data.getJSONArray("hotCity");
                            for (int i = 0; i < hotCity.length(); i++) {
                                CityContentBeen contentBeen = new CityContentBeen();
                                JSONObject dataObject = hotCity.getJSONObject(i);
                                contentBeen.id = dataObject.getString("id");
                                contentBeen.city = dataObject.getString("city");
                                contentBeen.hotCity = dataObject.getString("hotCity");
                                contentBeen.initial = dataObject.getString("initial");
                                been2.cityContentBeenList.add(contentBeen);
                                // Matches by city name, not id. If the caller passed one city
                                // named A, only entries whose city equals A get ischecked set.
                                if (cityContentBeenList != null && cityContentBeenList.size() > 0) {
                                    for (int j = 0; j < cityContentBeenList.size(); j++) {
                                        if (cityContentBeenList.get(j).city.equals(contentBeen.city)) {
                                            contentBeen.ischecked = true;
                                        }
                                    }
                                }
                            }
                            // Each initial group adds two rows. For example, two groups plus the
                            // two hot-city rows give 2 + 2×2 = 6 rows.
                            JSONArray allCity = data.getJSONArray("allCity");
                            for (int k = 0; k < allCity.length(); k++) {
                                JSONObject title = allCity.getJSONObject(k);
                                String cityInitial = title.getString("cityInitial");
                                CityBeen been3 = new CityBeen();
                                been3.initial = cityInitial;
                                been3.viewType = 0;
                                cityBeenList.add(been3);

                                CityBeen been4 = new CityBeen();
                                been4.viewType = 1;
                                cityBeenList.add(been4);

                                JSONArray citys = title.getJSONArray("citys");
                                for (int j = 0; j < citys.length(); j++) {
                                    CityContentBeen contentBeen = new CityContentBeen();
                                    JSONObject dataObject = citys.getJSONObject(j);
                                    contentBeen.id = dataObject.getString("id");
                                    contentBeen.city = dataObject.getString("city");
                                    contentBeen.hotCity = dataObject.getString("hotCity");
                                    contentBeen.initial = dataObject.getString("initial");
                                    been4.cityContentBeenList.add(contentBeen);
                                    if (cityContentBeenList != null && cityContentBeenList.size() > 0) {
                                        for (int m = 0; m < cityContentBeenList.size(); m++) {
                                            // The same name-based match as for hot cities,
                                            // scanning the whole preselected list for each city.
                                            if (cityContentBeenList.get(m).city.equals(contentBeen.city)) {
                                                contentBeen.ischecked = true;
                                            }
                                        }
                                    }
                                }
                            }

                            // The list is the one the adapter already holds, so
                            // notifyDataSetChanged is what makes the new rows appear.
                            carLocationTitleAdapter.setData(cityBeenList);
                            carLocationTitleAdapter.notifyDataSetChanged();
                        }
                    } else {
                        String msg = jsonObject.optString("msg");
                        ToastUtil.getInstance().showToast(getApplicationContext(), msg);
                        // A 401 also clears the stored token and opens the login screen; this
                        // activity itself stays on the stack.
                        if (status.equals("401")) {
                            HttpTool.clearToken();
                            startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                        }
                    }
                } catch (JSONException e) {
                    // A parse failure is only logged. Rows added before the failure stay in the
                    // list, but the adapter is not notified.
                    e.printStackTrace();

                }
            }
        });
    }


    @Override
    public void initTitle() {
        setTitleMiddle("车辆所属地");
        setDefaultBack();
        // An empty right title leaves the right title slot showing no text.
        setTitleRight("");
    }


    @Override
    public void refresh(CityContentBeen cityContentBeen) {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("cityContentBeen", cityContentBeen);
        setResult(Activity.RESULT_OK, resultIntent);
        finish();
    }
}
