/*
 * Shows the signed-in user's followed cars in a pull-to-refresh list, with an empty-state view
 * when there are none. onCreate binds the views, attaches FllowAdapter to the shared carBeenList,
 * and then fetches the list. Each fetch (first load or pull-to-refresh) replaces the list contents
 * from the FOLLOW_LIST response and notifies the adapter. getTime turns each car's endTime into an
 * hours:minutes:seconds countdown string. A 401 reply clears the token and opens the login screen.
 */
package com.bralazo.daxiangpaiche.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.bralazo.daxiangpaiche.R;
import com.bralazo.daxiangpaiche.base.BaseActivity;
import com.bralazo.daxiangpaiche.base.BaseTitleActivity;
import com.bralazo.daxiangpaiche.network.HttpTool;
import com.bralazo.daxiangpaiche.network.HttpUrl;
import com.bralazo.daxiangpaiche.ui.home.HomeFragmentActivity;
import com.bralazo.daxiangpaiche.ui.home.been.CarBeen;
import com.bralazo.daxiangpaiche.ui.login.LoginActivity;
import com.bralazo.daxiangpaiche.ui.user.adapter.FllowAdapter;
import com.bralazo.daxiangpaiche.utils.ToastUtil;
import com.bralazo.daxiangpaiche.utils.UnDoubleClickListenerEx;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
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

public class FllowActivity extends BaseTitleActivity {

    SmartRefreshLayout smartRefreshLayout;
    LinearLayout dataLayout;
    LinearLayout goLayout;
    RecyclerView recyclerView;

    FllowAdapter fllowAdapter;

    /**
     * Owned by this activity and handed to the adapter once in setData; each fetch clears and
     * refills this same list rather than building a new one.
     */
    List<CarBeen> carBeenList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_fllow);
        initView();
        // Order matters: setData needs recyclerView from initView, and the request callback uses
        // fllowAdapter, smartRefreshLayout and dataLayout, so both must run before requestCarList.
        setData();
        requestCarList();
    }

    private void setData(){
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        fllowAdapter = new FllowAdapter(this);
        fllowAdapter.setData(carBeenList);
        fllowAdapter.setTime();
        recyclerView.setAdapter(fllowAdapter);

        // Turns off the change animation so that a notifyDataSetChanged does not cross-fade every
        // visible row each time it rebinds items in place.
        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
    }

    private void initView(){
        smartRefreshLayout = findViewById(R.id.xrefresh_view);
        dataLayout = findViewById(R.id.data_layout);
        goLayout = findViewById(R.id.go_layout);
        recyclerView = findViewById(R.id.recycler_view);

        // The same listener factory also serves the title bar; here it handles only go_layout.
        goLayout.setOnClickListener(getUnDoubleClickListener());

        // A pull-to-refresh reruns the full request, which replaces the list rather than adding a
        // page.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                requestCarList();
            }
        });
    }

    public void requestCarList(){
        StringBuilder stringBuilder = new StringBuilder();
        HttpTool.getInstance(getApplicationContext()).get(HttpUrl.FOLLOW_LIST, stringBuilder, new HttpTool.onHttpCallBack() {
            @Override
            public void onFailure(IOException exception, boolean isInterNet) {
                // Both indicators are stopped because the request may have been started by either
                // gesture.
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                // A toast is shown only when the callback flags a network failure; other failures
                // just stop the spinner.
                if(isInterNet){
                    ToastUtil.getInstance().showToast(getApplicationContext(),"网络异常,请稍后再试");
                }
            }

            @Override
            public void onSuccess(String result) {
                Log.e("关注列表:",result);
                try {
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.optString("code");
                    // code is compared as a string, so a numeric 200 or the string "200" both
                    // match through optString; any other value, including a missing code (""),
                    // goes to the msg branch.
                    if(code.equals("200")){
                        // When data is null, the previous list, adapter and empty-state view are
                        // left as they were.
                        if(!jsonObject.isNull("data")){
                            carBeenList.clear();
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                CarBeen carBeen = new CarBeen();
                                // Every field is required. getString or getDouble throws
                                // JSONException on the first missing one, and the catch then ends
                                // parsing with only the items added so far, then notifies the
                                // adapter.
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                carBeen.id = jsonObject1.getString("id");
                                carBeen.carStatus = jsonObject1.getString("carStatus");
                                carBeen.carModels = jsonObject1.getString("carModels");
                                carBeen.carCard = jsonObject1.getString("carCard");
                                carBeen.carNumber = jsonObject1.getString("carNumber");
                                carBeen.level = jsonObject1.getString("level");
                                carBeen.carAge = jsonObject1.getString("carAge");
                                carBeen.carCity = jsonObject1.getString("carCity");
                                carBeen.mileage = jsonObject1.getDouble("mileage");
                                carBeen.changeNumber = jsonObject1.getString("changeNumber");
                                carBeen.color = jsonObject1.getString("color");
                                carBeen.displacement = jsonObject1.getString("displacement");
                                carBeen.fuel = jsonObject1.getString("fuel");
                                carBeen.auctionType = jsonObject1.getString("auctionType");
                                carBeen.startTime = jsonObject1.getString("startTime");
                                carBeen.endTime = jsonObject1.getString("endTime");
                                carBeen.auctionStatus = jsonObject1.getString("auctionStatus");
                                carBeen.browseNumber = jsonObject1.getString("browseNumber");
                                carBeen.coverPicture = jsonObject1.getString("coverPicture");
                                carBeen.gznum = jsonObject1.getString("gznum");
                                carBeen.price = jsonObject1.getString("price");
                                carBeen.doorTime = jsonObject1.getString("doorTime");
                                carBeen.carNo = jsonObject1.getString("carNo");
                                carBeen.carCondition = jsonObject1.getString("carCondition");
                                carBeen.ratingProcedures = jsonObject1.getString("ratingProcedures");
                                carBeen.recordPrice = jsonObject1.getString("recordPrice");
                                // The countdown text is computed once, at parse time, from the
                                // device clock; it is not updated here afterwards.
                                carBeen.newTime = getTime(carBeen.endTime);
                                carBeenList.add(carBeen);
                            }
                            // dataLayout is the empty-state view: it is hidden when at least one
                            // car was parsed and shown otherwise.
                            if(carBeenList.size()>0){
                                fllowAdapter.setData(carBeenList);
                                fllowAdapter.notifyDataSetChanged();
                                dataLayout.setVisibility(View.GONE);
                            }else{
                                fllowAdapter.notifyDataSetChanged();
                                dataLayout.setVisibility(View.VISIBLE);
                            }
                            // The whole list arrives in one response, so load-more is switched off
                            // after every successful parse.
                            smartRefreshLayout.setNoMoreData(true);
                        }
                    }else {
                        String msg = jsonObject.optString("msg");
                        ToastUtil.getInstance().showToast(getApplicationContext(),msg);
                        // For 401 the message toast is shown first, then the token is cleared and
                        // login is started; this activity is not finished and stays on the back
                        // stack.
                        if(code.equals("401")){
                            HttpTool.clearToken();
                            startActivity(new Intent(getApplicationContext(),LoginActivity.class));
                        }
                    }
                } catch (JSONException e) {
                    // Items added before the failing one stay in carBeenList and are shown by this
                    // notify, while the empty-state view keeps its previous visibility.
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                    fllowAdapter.notifyDataSetChanged();
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Returns the time left until time as "H:mm:ss", where the hours part is unpadded and may
     * exceed 23. For example, an end 3,725,000 ms away gives 1 hour with 2 min 5 s left, so the
     * result is "1:02:05". Returns "-00:00:00" once the end has passed and null when time does not
     * match the pattern.
     */
    public String getTime(String time) {
        try {
            long now = System.currentTimeMillis();

            // The string is parsed in the device's default time zone, so the server time is taken
            // as local time.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date issueTime = format.parse(time);
            long end = issueTime.getTime();

            long result = end - now;

            if (result > 0) {
                // Despite its name, sec holds whole hours, because integer division by 3,600,000
                // ms drops the remainder.
                int sec = (int) (result / 3600000);
                Calendar calendar = Calendar.getInstance();
                // The remaining milliseconds are treated as an instant after the epoch and
                // formatted in UTC, so "mm:ss" gives the minutes and seconds within the current
                // hour with no zone offset added.
                calendar.setTimeInMillis(result);
                SimpleDateFormat timeFormat = new SimpleDateFormat("mm:ss");
                timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                String showTime = sec + ":" + timeFormat.format(calendar.getTime());
                return showTime;
            }else{
                return "-00:00:00";
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Reached only after a ParseException; the caller stores this null in newTime.
        return null;
    }

    @Override
    public UnDoubleClickListenerEx getUnDoubleClickListener() {
        return new UnDoubleClickListenerEx() {
            @Override
            public void onUnDoubleClick(View v) {
                // Closes this screen and calls setTab on every open HomeFragmentActivity found in
                // BaseActivity.activities, so the home screen is updated as this one finishes.
                if(v.getId()==R.id.go_layout){
                    finish();
                    for(BaseActivity activity:BaseActivity.activities){
                        if(activity instanceof HomeFragmentActivity){
                            ((HomeFragmentActivity)activity).setTab();
                        }
                    }
                }
            }
        };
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
        setTitleMiddle("我的关注");
        setDefaultBack();
        // The right title slot is left empty, and onClickRight only defers to the base class.
        setTitleRight("");
    }

}
