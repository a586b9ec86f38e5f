/*
 * Lets the user pick licence plate prefixes. Previously chosen plates arrive in the launching
 * Intent, the plate list is fetched over HTTP and split into three fixed sections, and plates
 * whose characters match a passed-in entry start checked. carCardBeenList holds those sections as
 * title and group entries and is shared with CarCardAdapter, which calls refresh to redraw. The
 * clear button unchecks everything in place, and the confirm button returns the whole list as
 * "carCardBeenList" and finishes.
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
import com.bralazo.daxiangpaiche.ui.wish.adapter.CarCardAdapter;
import com.bralazo.daxiangpaiche.ui.wish.been.CarCardBeen;
import com.bralazo.daxiangpaiche.ui.wish.been.CarContentBeen;
import com.bralazo.daxiangpaiche.utils.StringFormatUtil;
import com.bralazo.daxiangpaiche.utils.ToastUtil;
import com.bralazo.daxiangpaiche.utils.UnDoubleClickListenerEx;
import com.bralazo.daxiangpaiche.view.sticky.StickyItemDecoration;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements CarCardAdapter.onRefresh so the adapter can ask for a full redraw through refresh.
 */
public class AddCarNumberActivity extends BaseTitleActivity implements CarCardAdapter.onRefresh {

    RecyclerView carCardRecycler;
    CarCardAdapter carCardAdapter;
    /**
     * Display list shared with the adapter; each successful response appends exactly six entries,
     * three title and group pairs, unless parsing stops early.
     */
    ArrayList<CarCardBeen> carCardBeenList = new ArrayList<>();
    //原始车牌列表
    ArrayList<CarContentBeen> contentBeenArrayList;
    //原始标签列表
    ArrayList<LableBeen> lableBeenList;
    Button clearButton;
    Button confrimButton;

    @Override
    public void refresh() {
        // Takes no list, so it can only redraw the current shared carCardBeenList; any change must
        // already be made on its objects.
        carCardAdapter.setData(carCardBeenList);
        carCardAdapter.notifyDataSetChanged();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_number);
        // Must run before requestCarCard, because parsing reads contentBeenArrayList to preselect
        // plates.
        getIntentData();
        // Creates carCardAdapter, which the success callback writes to, so it must come before the
        // request.
        initView();
        requestCarCard();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        // Either extra may be absent and leave its field null; every use of contentBeenArrayList
        // checks for null and empty first.
        contentBeenArrayList = intent.getParcelableArrayListExtra("contentBeenArrayList");
        lableBeenList = intent.getParcelableArrayListExtra("lableBeenList");
    }

    private void initView() {
        carCardRecycler = findViewById(R.id.car_card_recyclerView);
        clearButton = findViewById(R.id.clear_button);
        confrimButton = findViewById(R.id.confrim_button);
        carCardRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // Each section is a viewType 0 title followed by a group entry, the layout this decoration
        // is added over.
        carCardRecycler.addItemDecoration(new StickyItemDecoration());
        carCardAdapter = new CarCardAdapter(this);
        // The adapter starts on the same, still empty list object that requestCarCard later fills.
        carCardAdapter.setData(carCardBeenList);
        carCardAdapter.setRefresh(this::refresh);
        carCardRecycler.setAdapter(carCardAdapter);
        // Both buttons share the inherited mUnDoubleClickListener, and getUnDoubleClickListener
        // below branches on the view id.
        clearButton.setOnClickListener(mUnDoubleClickListener);
        confrimButton.setOnClickListener(mUnDoubleClickListener);
    }

    /**
     * 获取车牌列表数据
     */
    public void requestCarCard() {
        // Sends a GET to HttpUrl.CARCARD with an empty parameter builder; all list building
        // happens in the callback.
        HttpTool.getInstance(getApplicationContext()).get(HttpUrl.CARCARD, new StringBuilder(), new HttpTool.onHttpCallBack() {
            @Override
            public void onFailure(IOException e, boolean isInterNet) {
                // A toast appears only when isInterNet is true; otherwise the failure leaves the
                // list empty with no message.
                if (isInterNet) {
                    ToastUtil.getInstance().showToast(getApplicationContext(), "网络异常,请稍后再试");
                }

            }

            @Override
            public void onSuccess(String result) {
                Log.e("车牌:", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.optString("code");
                    if (code.equals("200")) {
                        // A null or absent data field skips parsing, so the list stays empty and
                        // the adapter is not notified.
                        if (!jsonObject.isNull("data")) {
                            JSONObject data = jsonObject.optJSONObject("data");
                            // allCard is read before any section is added, so a missing key throws
                            // before the list changes at all.
                            JSONArray allCard = data.getJSONArray("allCard");

                            //01热门车牌
                            CarCardBeen hotGroupTitle = new CarCardBeen();
                            // All three sections are appended before the card loop, so their group
                            // objects exist when cards are sorted into them, and the order is
                            // fixed: hot plates, "#", nationwide.
                            hotGroupTitle.viewType = 0;
                            hotGroupTitle.title = "热门车牌";
                            carCardBeenList.add(hotGroupTitle);
                            CarCardBeen hotGroup = new CarCardBeen();
                            hotGroup.viewType = 1;
                            carCardBeenList.add(hotGroup);
                            //02#
                            CarCardBeen otherGroupTitle = new CarCardBeen();
                            otherGroupTitle.viewType = 0;
                            otherGroupTitle.title = "#";
                            carCardBeenList.add(otherGroupTitle);
                            // The "#" group only ever holds the single 不限 entry added below; no
                            // card from the response goes into it.
                            CarCardBeen carContentBeenGroup = new CarCardBeen();
                            carContentBeenGroup.viewType = 1;
                            carCardBeenList.add(carContentBeenGroup);

                            //03全国车辆
                            CarCardBeen allCardTitle = new CarCardBeen();
                            allCardTitle.viewType = 0;
                            allCardTitle.title = "全国车辆";
                            carCardBeenList.add(allCardTitle);
                            CarCardBeen allCardGroup = new CarCardBeen();
                            allCardGroup.viewType = 1;
                            carCardBeenList.add(allCardGroup);
                            //添加不限车牌
                            CarContentBeen carContentBeenNoLimit = new CarContentBeen();
                            // This entry has no id and exists only on the client; it starts
                            // checked when any passed-in entry has exactly this plateCharacter.
                            carContentBeenNoLimit.plateCharacter = "不限";
                            carContentBeenGroup.carContentBeenList.add(carContentBeenNoLimit);
                            if (contentBeenArrayList != null && contentBeenArrayList.size() > 0) {
                                for (int j = 0; j < contentBeenArrayList.size(); j++) {
                                    CarContentBeen carContentBeen = contentBeenArrayList.get(j);
                                    if (carContentBeen.plateCharacter.equals("不限")) {
                                        carContentBeenNoLimit.isChecked = true;
                                    }
                                }

                            }


                            // For example, cards {hotCard 1, X} and {hotCard 0, Y} with a
                            // passed-in list holding Y give: hot group [X unchecked], "#" group
                            // [不限 unchecked], nationwide group [Y checked].
                            for (int i = 0; i < allCard.length(); i++) {
                                JSONObject object = allCard.getJSONObject(i);
                                // Only hotCard 1 goes to the hot group; every other value, not
                                // just 0, falls to the nationwide group. getInt throws if hotCard
                                // is missing or not numeric, which stops parsing.
                                int hotCard = object.getInt("hotCard");//0非热门1热门
                                String id = object.getString("id");
                                String plateCharacter = object.getString("plateCharacter");
                                if (hotCard == 1) {
                                    CarContentBeen carContentBeen = new CarContentBeen();
                                    carContentBeen.id = id;
                                    carContentBeen.plateCharacter = plateCharacter;
                                    hotGroup.carContentBeenList.add(carContentBeen);

                                    //如果原始车牌列表中含此车牌,默认选中
                                    if (contentBeenArrayList != null && contentBeenArrayList.size() > 0) {
                                        for (int j = 0; j < contentBeenArrayList.size(); j++) {
                                            CarContentBeen carContentBeenSource = contentBeenArrayList.get(j);
                                            // Source entries that StringFormatUtil.isStringEmpty
                                            // flags are skipped, and matching is by plateCharacter
                                            // only, never by id.
                                            if (!StringFormatUtil.isStringEmpty(carContentBeenSource.plateCharacter)
                                                    && carContentBeenSource.plateCharacter.equals(carContentBeen.plateCharacter)) {
                                                carContentBeen.isChecked = true;
                                            }
                                        }

                                    }

                                } else {
                                    CarContentBeen carContentBeen = new CarContentBeen();
                                    carContentBeen.id = id;
                                    carContentBeen.plateCharacter = plateCharacter;
                                    allCardGroup.carContentBeenList.add(carContentBeen);

                                    //如果原始车牌列表中含此车牌,默认选中
                                    if (contentBeenArrayList != null && contentBeenArrayList.size() > 0) {
                                        for (int j = 0; j < contentBeenArrayList.size(); j++) {
                                            CarContentBeen carContentBeenSource = contentBeenArrayList.get(j);
                                            if (!StringFormatUtil.isStringEmpty(carContentBeenSource.plateCharacter)
                                                    && carContentBeenSource.plateCharacter.equals(carContentBeen.plateCharacter)) {
                                                carContentBeen.isChecked = true;
                                            }
                                        }

                                    }


                                }
                            }
                            // Re-setting the same list and notifying redraws all rows once, after
                            // the whole response has been parsed.
                            carCardAdapter.setData(carCardBeenList);
                            carCardAdapter.notifyDataSetChanged();
                        }
                    } else {
                        String msg = jsonObject.optString("msg");
                        ToastUtil.getInstance().showToast(getApplicationContext(), msg);
                        // A 401 also clears the stored token and opens LoginActivity; this
                        // activity is not finished, so it stays on the back stack.
                        if (code.equals("401")) {
                            HttpTool.clearToken();
                            startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                        }
                    }
                } catch (JSONException e) {
                    // Parse errors are only printed; entries already appended stay in the list and
                    // the adapter is not notified.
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
                switch (v.getId()) {
                    case R.id.clear_button:


                        // Unchecks plates in place across every entry, titles and the 不限 entry
                        // included, so the objects the adapter holds lose their checks and nothing
                        // is removed.
                        for (int i = 0; i < carCardBeenList.size(); i++) {
                            CarCardBeen carCardBeen = carCardBeenList.get(i);
                            for (int j = 0; j < carCardBeen.carContentBeenList.size(); j++) {
                                CarContentBeen carContentBeen = carCardBeen.carContentBeenList.get(j);
                                if (carContentBeen.isChecked){
                                    carContentBeen.isChecked = false;
                                }
                            }

                        }
                        carCardAdapter.setData(carCardBeenList);
                        carCardAdapter.notifyDataSetChanged();
                        break;
                    case R.id.confrim_button:
                        Intent intent = new Intent();
                        // Returns the full sectioned list, titles and unchecked plates included,
                        // so the caller has to pick out entries whose isChecked is true.
                        intent.putExtra("carCardBeenList", carCardBeenList);
                        setResult(RESULT_OK, intent);
                        finish();
                        break;
                }
            }
        };


    }

    @Override
    public void onClickLeft() {
        // Finishes without setResult, so the caller receives RESULT_CANCELED and no list.
        finish();
    }

    @Override
    public void onClickRight() {
        super.onClickRight();
    }

    @Override
    public void initTitle() {
        // The middle title reads as adding to the wish car list, with the standard back action and
        // an empty right-hand title.
        setTitleMiddle("添加心愿车单");
        setDefaultBack();
        setTitleRight("");
    }
}
