/*
 * Shows a city picker on a list with sticky headers, pre-checking the cities passed in through the
 * intent and handing the whole row list back when the user confirms. onCreate reads the intent,
 * builds the list over the initially empty cityBeenList, then starts the city request. The
 * response callback fills cityBeenList in place and notifies the adapter. The clear and confirm
 * buttons then read or reset the ischecked flags on those same objects. The adapter can push a
 * replacement list back through refresh.
 */
package com.bralazo.daxiangpaiche.ui.wish;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bralazo.daxiangpaiche.R;
import com.bralazo.daxiangpaiche.base.BaseTitleActivity;
import com.bralazo.daxiangpaiche.network.HttpTool;
import com.bralazo.daxiangpaiche.network.HttpUrl;
import com.bralazo.daxiangpaiche.ui.auction.been.LableBeen;
import com.bralazo.daxiangpaiche.ui.login.LoginActivity;
import com.bralazo.daxiangpaiche.ui.wish.adapter.CityAdapter;
import com.bralazo.daxiangpaiche.ui.wish.been.CityBeen;
import com.bralazo.daxiangpaiche.ui.wish.been.CityContentBeen;
import com.bralazo.daxiangpaiche.utils.ToastUtil;
import com.bralazo.daxiangpaiche.utils.UnDoubleClickListenerEx;
import com.bralazo.daxiangpaiche.view.sticky.StickyItemDecoration;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddLocationCarActivity extends BaseTitleActivity implements CityAdapter.OnResultRefresh {
    RecyclerView cityRecycletView;
    Button clearButton,confrimButton;
    CityAdapter cityAdapter;
    /**
     * Row model shared by the adapter, the response parser and both buttons; it starts empty and
     * is filled only by the success callback.
     */
    ArrayList<CityBeen> cityBeenList=new ArrayList();
    /**
     * Cities chosen earlier, from the intent; may be null, in which case nothing starts checked.
     */
    ArrayList<CityContentBeen> cityContentBeenList;
    ArrayList<LableBeen> lableBeenList;

    /**
     * Callback from CityAdapter: swaps in the list it supplies and redraws all rows.
     */
    @Override
    public void refresh(List<CityBeen> cityBeens) {
        cityAdapter.setData(cityBeens);
        cityAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_car);
        // Intent data must be read before requestCity so the pre-check comparison has the earlier
        // selection.
        getIntentData();
        initView();
        requestCity();
    }

    private void getIntentData() {
        Intent intent=getIntent();
        cityContentBeenList=intent.getParcelableArrayListExtra("cityContentBeenList");
        lableBeenList=intent.getParcelableArrayListExtra("lableBeenList");
    }

    private void initView() {
        cityRecycletView=findViewById(R.id.city_grid_view);
        clearButton=findViewById(R.id.clear_button);
        confrimButton=findViewById(R.id.confrim_button);
        cityRecycletView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // The sticky decoration lets section header rows stay pinned while their section scrolls.
        cityRecycletView.addItemDecoration(new StickyItemDecoration());
        cityAdapter=new CityAdapter(this);
        // The adapter gets the same list instance the callback later appends to, so rows added
        // later are the ones it shows once notified.
        cityAdapter.setData(cityBeenList);
        cityAdapter.setRefresh(this::refresh);
        cityRecycletView.setAdapter(cityAdapter);
        clearButton.setOnClickListener(mUnDoubleClickListener);
        confrimButton.setOnClickListener(mUnDoubleClickListener);
    }

    /**
     * Loads the hot and all-city lists and flattens them into alternating rows: a header row
     * (viewType 0) followed by one content row (viewType 1) holding that section's cities. For
     * example, a response with 3 hot cities and 2 initials yields 6 rows: hot header, hot content
     * (3 cities), then header and content for each initial.
     */
    public void requestCity(){
        HttpTool.getInstance(getApplicationContext()).get(HttpUrl.CITY, new StringBuilder(), new HttpTool.onHttpCallBack() {
            @Override
            public void onFailure(IOException e, boolean isInterNet) {

                // A toast appears only when the callback flags isInterNet; any other failure
                // passes silently.
                if (isInterNet)
                    ToastUtil.getInstance().showToast(getApplicationContext(),"网络异常,请稍后再试");
            }

            @Override
            public void onSuccess(String response) {
                Log.e("城市:",response);
                try {
                    JSONObject jsonObject=new JSONObject(response);
                    String code=jsonObject.optString("code");
                    // Rows are built only for code "200" with a non-null data object; a null data
                    // leaves the list as it was.
                    if (code.equals("200")){
                        if (!jsonObject.isNull("data")){
                            JSONObject jsonObject1=jsonObject.optJSONObject("data");
                            CityBeen cityBeen=new CityBeen();
                            cityBeen.initial="热门城市";
                            cityBeen.viewType=0;
                            cityBeenList.add(cityBeen);
                            CityBeen cityBeen2=new CityBeen();
                            cityBeen2.viewType=1;
                            cityBeenList.add(cityBeen2);
                            // getJSONArray and getString throw when a key is missing, so a partial
                            // response stops here and skips the adapter notify below.
                            JSONArray hotCityarray=jsonObject1.getJSONArray("hotCity");
                            for (int i=0;i<hotCityarray.length();i++){
                                CityContentBeen cityContentBeen=new CityContentBeen();
                                JSONObject hotCityObject=hotCityarray.getJSONObject(i);
                                cityContentBeen.id=hotCityObject.getString("id");
                                cityContentBeen.city=hotCityObject.getString("city");
                                cityContentBeen.hotCity=hotCityObject.getString("hotCity");
                                cityContentBeen.initial=hotCityObject.getString("initial");
                                // A city starts checked when any earlier selection has the same
                                // city name; matching is by name, not by id.
                                cityBeen2.cityContentBeenList.add(cityContentBeen);
                                //判断是否为选中
                                if (cityContentBeenList!=null&&cityContentBeenList.size()>0){
                                    for (int j=0;j<cityContentBeenList.size();j++){
                                        if (cityContentBeenList.get(j).city.equals(cityContentBeen.city)){
                                            cityContentBeen.ischecked=true;
                                        }
                                    }
                                }
                            }
                            // Each entry under allCity gives one header row labelled with its
                            // cityInitial, plus one content row holding its citys.
                            JSONArray allCityArray=jsonObject1.getJSONArray("allCity");
                            for (int i=0;i<allCityArray.length();i++){
                                JSONObject allCityObject=allCityArray.getJSONObject(i);
                                String cityInitial=allCityObject.getString("cityInitial");
                                CityBeen cityBeen1=new CityBeen();
                                cityBeen1.initial=cityInitial;
                                cityBeen1.viewType=0;
                                cityBeenList.add(cityBeen1);
                                CityBeen cityBeen3=new CityBeen();
                                cityBeen3.viewType=1;
                                cityBeenList.add(cityBeen3);
                                JSONArray citysArray=allCityObject.getJSONArray("citys");
                                for (int k=0;k<citysArray.length();k++){
                                    CityContentBeen cityContentBeen=new CityContentBeen();
                                    JSONObject citysObjct=citysArray.getJSONObject(k);
                                    cityContentBeen.id=citysObjct.getString("id");
                                    cityContentBeen.city=citysObjct.getString("city");
                                    cityContentBeen.hotCity=citysObjct.getString("hotCity");
                                    cityContentBeen.initial=citysObjct.getString("initial");
                                    cityBeen3.cityContentBeenList.add(cityContentBeen);
                                    //判断是否为选中
                                    if (cityContentBeenList!=null&&cityContentBeenList.size()>0){
                                        for (int j=0;j<cityContentBeenList.size();j++){
                                            if (cityContentBeenList.get(j).city.equals(cityContentBeen.city)){
                                                cityContentBeen.ischecked=true;
                                            }
                                        }
                                    }
                                }
                            }
                            // All rows are appended before this single full-list notify.
                            cityAdapter.setData(cityBeenList);
                            cityAdapter.notifyDataSetChanged();
                        }
                    }else {
                        // Any other code shows the server's msg. Code 401 also clears the stored
                        // token and opens the login screen; this activity stays open.
                        String msg=jsonObject.optString("msg");
                        ToastUtil.getInstance().showToast(getApplicationContext(),msg);
                        if (code.equals("401")){
                            HttpTool.clearToken();
                            startActivity(new Intent(getApplicationContext(),LoginActivity.class));
                        }
                    }
                } catch (JSONException e) {
                    // JSON errors are only logged, so the user sees no message.
                    e.printStackTrace();
                }
            }
        });
    }
    @Override
    public UnDoubleClickListenerEx getUnDoubleClickListener() {
        return new UnDoubleClickListenerEx() {
            @Override
            public void onUnDoubleClick(View v) {
                // Both buttons share this listener, and the switch picks the action from the
                // clicked view's id.
                switch (v.getId()){
                    case R.id.clear_button:
                        // Clear unchecks every city in every row but keeps the rows, so the list
                        // keeps showing the same cities.
                        for (int i=0;i<cityBeenList.size();i++){
                            CityBeen cityBeen=cityBeenList.get(i);
                            for (int j=0;j<cityBeen.cityContentBeenList.size();j++){
                                CityContentBeen cityContentBeen=cityBeen.cityContentBeenList.get(j);
                                if (cityContentBeen.ischecked) cityContentBeen.ischecked=false;
                            }
                        }
                        cityAdapter.setData(cityBeenList);
                        cityAdapter.notifyDataSetChanged();
                        break;
                    case R.id.confrim_button:
                        // Confirm returns the full row list, headers included, with RESULT_OK; the
                        // chosen cities are the entries whose ischecked is true.
                        Intent intent=new Intent();
                        intent.putExtra("cityBeenList",cityBeenList);
                        setResult(RESULT_OK,intent);
                        finish();
                        break;
                }
            }
        };
    }

    /**
     * Back finishes without setResult, so the caller receives RESULT_CANCELED.
     */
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
        setTitleMiddle("添加心愿车单");
        setDefaultBack();
        // An empty right title leaves that slot without text; onClickRight only defers to the base
        // class.
        setTitleRight("");
    }
}
