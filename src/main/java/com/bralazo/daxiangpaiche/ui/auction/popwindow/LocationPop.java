/*
 * Drops a city filter list below an anchor view and starts loading the cities from the server as
 * soon as it is built. On confirm it hands the whole list, with its check flags, back through
 * OnResultData. requestCity fills cityBeenList with alternating header and content entries, which
 * CityAdapter renders under a sticky header decoration. The clear button unchecks every city, and
 * refresh(LableBeen) unchecks the cities named by one label; both then push the same list back
 * into the adapter. On newer platform versions the popup height is trimmed before it is shown
 * below the anchor.
 */
package com.bralazo.daxiangpaiche.ui.auction.popwindow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bralazo.daxiangpaiche.R;
import com.bralazo.daxiangpaiche.network.HttpTool;
import com.bralazo.daxiangpaiche.network.HttpUrl;
import com.bralazo.daxiangpaiche.ui.auction.been.LableBeen;
import com.bralazo.daxiangpaiche.ui.login.LoginActivity;
import com.bralazo.daxiangpaiche.ui.wish.adapter.CityAdapter;
import com.bralazo.daxiangpaiche.ui.wish.been.CityBeen;
import com.bralazo.daxiangpaiche.ui.wish.been.CityContentBeen;
import com.bralazo.daxiangpaiche.utils.ToastUtil;
import com.bralazo.daxiangpaiche.view.sticky.StickyItemDecoration;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocationPop extends PopupWindow implements View.OnClickListener, CityAdapter.OnResultRefresh {
    Context mContext;
    RecyclerView recyclerView;
    Window win;
    /**
     * Flat list shown by the adapter: each header entry (viewType 0) is followed by one content
     * entry (viewType 1) that holds that group's cities.
     */
    ArrayList<CityBeen> cityBeenList = new ArrayList<>();
    /**
     * If this holds entries when the response is parsed, every city in the response with a
     * matching name starts out checked.
     */
    ArrayList<CityContentBeen> cityContentBeenList;
    Button clearButton;
    Button confrimButton;
    CityAdapter cityAdapter;
    /**
     * Receiver of the confirmed list; when it is null, confirming only closes the popup.
     */
    OnResultData onResultData;

    public interface OnResultData {
        void onResult(ArrayList<CityBeen> list);
    }

    public void setOnResult(OnResultData onResultData) {
        this.onResultData = onResultData;
    }

    public LocationPop(Activity context) {
        super(context);
        mContext = context;
        View view = View.inflate(context, R.layout.item_auction_location, null);
        win = context.getWindow();
        WindowManager.LayoutParams attributes = win.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;//设置侧面长度
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        win.setAttributes(attributes);
        setWidth(attributes.width);
        setHeight(attributes.height);
        setBackgroundDrawable(new ColorDrawable(0));
        setContentView(view);
        setFocusable(false);
        setOutsideTouchable(true);
        recyclerView = view.findViewById(R.id.recycler_view);
        clearButton = view.findViewById(R.id.clear_button);
        confrimButton = view.findViewById(R.id.confrim_button);
        clearButton.setOnClickListener(this);
        confrimButton.setOnClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        StickyItemDecoration decoration = new StickyItemDecoration();
        recyclerView.addItemDecoration(decoration);
        cityAdapter = new CityAdapter(mContext);
        // The adapter is bound to the still-empty list; requestCity later fills this same list
        // object and notifies the adapter.
        cityAdapter.setData(cityBeenList);
        cityAdapter.setRefresh(this::refresh);
        recyclerView.setAdapter(cityAdapter);
        // Touches that reach the root view, rather than being taken by the list or the buttons,
        // close the popup; returning false leaves the event to the view's normal handling.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                dismiss();

                return false;
            }
        });
        // The request starts in the constructor, so the list can finish loading before or after
        // the popup is shown.
        requestCity();
    }

    /**
     * Matches by city name across every group, so a city listed both among the hot cities and
     * under its initial is unchecked in both places.
     */
    public void refresh(LableBeen lableBeen) {
        for (int i = 0; i < cityBeenList.size(); i++) {
            CityBeen been = cityBeenList.get(i);
            for (int j = 0; j < been.cityContentBeenList.size(); j++) {
                CityContentBeen contentBeen = been.cityContentBeenList.get(j);
                if (contentBeen.city.equals(lableBeen.name)) {
                    contentBeen.ischecked = false;
                }
            }
        }
        cityAdapter.setData(cityBeenList);
        cityAdapter.notifyDataSetChanged();
    }

    /**
     * Clears the check flag of every city in every group, but unlike confirm it keeps the popup
     * open.
     */
    public void refreshAll() {
        for (int i = 0; i < cityBeenList.size(); i++) {
            CityBeen been = cityBeenList.get(i);
            for (int j = 0; j < been.cityContentBeenList.size(); j++) {
                CityContentBeen contentBeen = been.cityContentBeenList.get(j);
                if (contentBeen.ischecked) {
                    contentBeen.ischecked = false;
                }
            }
        }
        cityAdapter.setData(cityBeenList);
        cityAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.clear_button) {
            refreshAll();
        } else if (id == R.id.confrim_button) {
            if (onResultData != null) {
                // The callback receives the live list itself, with all its check flags, not a
                // copy.
                onResultData.onResult(cityBeenList);
            }
            dismiss();
        }
    }


    public void show(View parent) {
        if (!isShowing()) {
            showAsDropDown(parent);
        }
    }

    @Override
    public void refresh(List<CityBeen> cityBeens) {
        cityAdapter.setData(cityBeens);
        cityAdapter.notifyDataSetChanged();
    }

    @Override
    public void showAsDropDown(View anchor) {
        //先判断当前的安卓版本
        if (Build.VERSION.SDK_INT >= 24) {
            //得到anchor的坐标
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            //获取屏幕的高度
            int screenHeight = anchor.getResources().getDisplayMetrics().heightPixels;
            //调用setHeight设置PopupWindow的高度
            setHeight(screenHeight - 360);
        }
        super.showAsDropDown(anchor, 0, 0);
    }

    public void requestCity() {
        StringBuilder city = new StringBuilder();
        HttpTool.getInstance(mContext).get(HttpUrl.CITY, city, new HttpTool.onHttpCallBack() {
            @Override
            public void onFailure(IOException e, boolean isInterNet) {
                // A toast appears only when isInterNet is true; any other failure is silent and
                // the list stays empty.
                if (isInterNet) {
                    ToastUtil.getInstance().showToast(mContext, "网络异常,请稍后再试");
                }
            }

            @Override
            public void onSuccess(String json) {
                Log.e("城市:", json);
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    String code = jsonObject.optString("code");
                    // Only code "200" with non-null data builds the list; code "200" with a null
                    // data field changes nothing.
                    if (code.equals("200")) {
                        if (!jsonObject.isNull("data")) {
                            JSONObject dataObject = jsonObject.optJSONObject("data");
                            // The hot-city group comes first, as a header entry followed by a
                            // content entry.
                            CityBeen hotBeen = new CityBeen();
                            hotBeen.initial = "热门城市";
                            hotBeen.viewType = 0;
                            // Entries are appended to the existing list without clearing it, so
                            // each call to requestCity adds another full set of groups.
                            cityBeenList.add(hotBeen);
                            CityBeen hotContent = new CityBeen();
                            hotContent.viewType = 1;
                            cityBeenList.add(hotContent);
                            // getJSONArray and getString throw JSONException when a key is
                            // missing; parsing then stops, the entries appended so far stay in the
                            // list, and the adapter is not notified.
                            JSONArray hotArray = dataObject.getJSONArray("hotCity");
                            for (int i = 0; i < hotArray.length(); i++) {
                                CityContentBeen contentBeen = new CityContentBeen();
                                JSONObject object = hotArray.getJSONObject(i);
                                contentBeen.id = object.getString("id");
                                contentBeen.city = object.getString("city");
                                contentBeen.hotCity = object.getString("hotCity");
                                contentBeen.initial = object.getString("initial");
                                hotContent.cityContentBeenList.add(contentBeen);
                                if (cityContentBeenList != null && cityContentBeenList.size() > 0) {
                                    for (int j = 0; j < cityContentBeenList.size(); j++) {
                                        if (cityContentBeenList.get(j).city.equals(contentBeen.city)) {
                                            contentBeen.ischecked = true;
                                        }
                                    }
                                }
                            }
                            // Each allCity entry adds another header and content pair, so hot
                            // cities plus groups for two initials give six entries: hot header,
                            // hot content, first header, first content, second header, second
                            // content.
                            JSONArray allCityArray = dataObject.getJSONArray("allCity");
                            for (int i = 0; i < allCityArray.length(); i++) {
                                JSONObject cityObject = allCityArray.getJSONObject(i);
                                String cityInitial = cityObject.getString("cityInitial");
                                CityBeen allCity = new CityBeen();
                                allCity.initial = cityInitial;
                                allCity.viewType = 0;
                                cityBeenList.add(allCity);
                                CityBeen cityContent = new CityBeen();
                                cityContent.viewType = 1;
                                cityBeenList.add(cityContent);
                                JSONArray cityArray = cityObject.getJSONArray("citys");
                                for (int j = 0; j < cityArray.length(); j++) {
                                    CityContentBeen contentBeen = new CityContentBeen();
                                    JSONObject object = cityArray.getJSONObject(j);
                                    contentBeen.id = object.getString("id");
                                    contentBeen.city = object.getString("city");
                                    contentBeen.hotCity = object.getString("hotCity");
                                    contentBeen.initial = object.getString("initial");
                                    cityContent.cityContentBeenList.add(contentBeen);
                                    if (cityContentBeenList != null && cityContentBeenList.size() > 0) {
                                        for (int k = 0; k < cityContentBeenList.size(); k++) {
                                            if (cityContentBeenList.get(k).city.equals(contentBeen.city)) {
                                                contentBeen.ischecked = true;
                                            }
                                        }
                                    }
                                }
                            }
                            cityAdapter.setData(cityBeenList);
                            cityAdapter.notifyDataSetChanged();
                        }
                    } else {
                        String msg = jsonObject.optString("msg");
                        ToastUtil.getInstance().showToast(mContext, msg);
                        // A 401 code also clears the stored token and opens LoginActivity, after
                        // the message toast has been shown.
                        if (code.equals("401")) {
                            HttpTool.clearToken();
                            Intent intent = new Intent(mContext, LoginActivity.class);
                            mContext.startActivity(intent);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
