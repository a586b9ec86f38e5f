/*
 * Lets the user pick car brands. Previously chosen brands arrive in the launching Intent, the
 * brand catalogue is fetched over HTTP and flattened into brandBeenList as alternating title and
 * group entries, and any brand whose name matches a passed-in brand starts checked. BrandAdapter
 * renders that list and can push a replacement through refresh, while the letter index scrolls to
 * a section through the adapter's position lookup. The clear button unchecks every brand in place,
 * and the confirm button returns the whole grouped list as the "brandBeenList" result and
 * finishes.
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
import com.bralazo.daxiangpaiche.ui.wish.adapter.BrandAdapter;
import com.bralazo.daxiangpaiche.ui.wish.been.BrandBeen;
import com.bralazo.daxiangpaiche.ui.wish.been.BrandContentBeen;
import com.bralazo.daxiangpaiche.utils.ToastUtil;
import com.bralazo.daxiangpaiche.utils.UnDoubleClickListenerEx;
import com.bralazo.daxiangpaiche.view.AlphaSearchView;
import com.bralazo.daxiangpaiche.view.sticky.StickyItemDecoration;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements BrandAdapter.OnResultRefresh so the adapter can hand a replacement list back through
 * refresh.
 */
public class AddBrandActivity extends BaseTitleActivity implements BrandAdapter.OnResultRefresh {

    RecyclerView recyclerView;
    AlphaSearchView alphaSearchView;
    BrandAdapter brandAdapter;
    /**
     * Flattened display list shared with the adapter: each section is a title entry followed by
     * one group entry holding that section's brands. It starts empty and is filled only by
     * requestBrand's success callback.
     */
    ArrayList<BrandBeen> brandBeenList = new ArrayList<>();
    //原始品牌列表
    ArrayList<BrandContentBeen> brandContentBeenArrayList;
    //原始标签列表
    ArrayList<LableBeen> lableBeenList;
    Button clearButton;
    Button confrimButton;

    /**
     * Registered with the adapter in initView; swaps in the given list and redraws every row,
     * since notifyDataSetChanged does not say which rows changed.
     */
    @Override
    public void refresh(List<BrandBeen> brandBeens) {
        brandAdapter.setData(brandBeens);
        brandAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand_car);
        // Must run before requestBrand, because response parsing reads brandContentBeenArrayList
        // to decide which brands start checked.
        getIntentData();
        // Creates brandAdapter, which the success callback in requestBrand writes to, so it must
        // come before the request.
        initView();
        requestBrand();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        // Either extra may be absent and leave its field null; the parsing code checks
        // brandContentBeenArrayList for null and empty before matching.
        brandContentBeenArrayList= intent.getParcelableArrayListExtra("brandContentBeenArrayList");
        lableBeenList=intent.getParcelableArrayListExtra("lableBeenList");
    }

    private void initView() {
        recyclerView = findViewById(R.id.brand_grid_view);
        alphaSearchView = findViewById(R.id.letter_view);
        clearButton = findViewById(R.id.clear_button);
        confrimButton = findViewById(R.id.confrim_button);
        // Kept as a local so the letter listener can scroll it; scrollToPositionWithOffset with
        // offset 0 puts the chosen row's top at the top of the list.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new StickyItemDecoration());
        brandAdapter = new BrandAdapter(this);
        // The adapter starts on the same, still empty list object that requestBrand later fills.
        brandAdapter.setData(brandBeenList);
        brandAdapter.setRefresh(this::refresh);
        recyclerView.setAdapter(brandAdapter);
        // Both overloads resolve the tapped letter through getScrollPosition; the Character form
        // converts to String first, so both take the same lookup.
        alphaSearchView.setOnAlphaClickListener(new AlphaSearchView.OnAlphaClickListener() {
            @Override
            public void onClick(String s) {
                linearLayoutManager.scrollToPositionWithOffset(brandAdapter.getScrollPosition(s), 0);
            }

            @Override
            public void onClick(Character character) {
                linearLayoutManager.scrollToPositionWithOffset(brandAdapter.getScrollPosition(character.toString()), 0);

            }
        });
        // Both buttons share the inherited mUnDoubleClickListener, and getUnDoubleClickListener
        // below branches on the view id.
        clearButton.setOnClickListener(mUnDoubleClickListener);
        confrimButton.setOnClickListener(mUnDoubleClickListener);
    }

    /**
     * 获取品牌列表数据
     */
    public void requestBrand() {
        // Sends a GET to HttpUrl.BRAND with an empty parameter builder; all list building happens
        // in the callback.
        HttpTool.getInstance(getApplicationContext()).get(HttpUrl.BRAND, new StringBuilder(), new HttpTool.onHttpCallBack() {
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
                Log.e("品牌:", result);

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.optString("code");
                    // optString returns an empty string when code is absent, which takes the else
                    // branch and shows the msg value.
                    if (code.equals("200")) {
                        // A null or absent data field skips parsing, so the list stays empty and
                        // the adapter is not notified.
                        if (!jsonObject.isNull("data")) {
                            JSONObject data = jsonObject.optJSONObject("data");
                            // getJSONArray and getString throw JSONException on a missing key,
                            // which stops parsing at that point; entries already appended stay in
                            // brandBeenList and the adapter is not notified.
                            JSONArray hotBrand = data.getJSONArray("hotBrand");
                            // Hot section: a viewType 0 title with the hot-brand heading, then one
                            // viewType 1 entry whose brandContentBeenList collects every hot
                            // brand. For example, two hot brands plus initials A (three brands)
                            // and B (one brand) give six entries: hot title, hot group of 2, title
                            // A, group of 3, title B, group of 1.
                            BrandBeen hotGroupTitle = new BrandBeen();
                            hotGroupTitle.viewType = 0;
                            hotGroupTitle.brandInitial = "热门品牌";
                            brandBeenList.add(hotGroupTitle);
                            BrandBeen hotGroupBrand = new BrandBeen();
                            hotGroupBrand.viewType = 1;
                            brandBeenList.add(hotGroupBrand);
                            for (int i = 0; i < hotBrand.length(); i++) {
                                JSONObject object = hotBrand.getJSONObject(i);
                                String brandId = object.getString("brandId");
                                String brandName = object.getString("brandName");
                                String brandInitial = object.getString("brandInitial");
                                String brandLogo = object.getString("brandLogo");
                                String isRecommend = object.getString("isRecommend");
                                String isDel = object.getString("isDel");
                                String createTime = object.getString("createTime");

                                BrandContentBeen brandContentBeen = new BrandContentBeen();
                                brandContentBeen.brandId = brandId;
                                brandContentBeen.brandName = brandName;
                                brandContentBeen.brandInitial = brandInitial;
                                brandContentBeen.brandLogo = brandLogo;
                                brandContentBeen.isRecommend = isRecommend;
                                brandContentBeen.isDel = isDel;
                                brandContentBeen.createTime = createTime;
                                hotGroupBrand.brandContentBeenList.add(brandContentBeen);

                                //如果原始品牌列表中含此品牌,默认选中
                                if (brandContentBeenArrayList != null && brandContentBeenArrayList.size() > 0) {
                                    for (int j = 0; j < brandContentBeenArrayList.size(); j++) {
                                        BrandContentBeen brandContent = brandContentBeenArrayList.get(j);
                                        if (brandContent.brandName.equals(brandContentBeen.brandName)) {
                                            brandContentBeen.ischecked = true;
                                        }
                                    }

                                }


                            }
                            // Each allBrand item carries its letter under brand_initial, unlike
                            // the camelCase keys inside its brand array, and yields a viewType 0
                            // title with that letter and a viewType 2 group.
                            JSONArray allBrand = data.getJSONArray("allBrand");
                            for (int i = 0; i < allBrand.length(); i++) {
                                JSONObject object = allBrand.getJSONObject(i);
                                String brand_initial = object.getString("brand_initial");
                                BrandBeen brandTitle = new BrandBeen();
                                brandTitle.viewType = 0;
                                brandTitle.brandInitial = brand_initial;
                                brandBeenList.add(brandTitle);
                                BrandBeen brandGroup = new BrandBeen();
                                brandGroup.viewType = 2;
                                brandBeenList.add(brandGroup);
                                JSONArray brand = object.getJSONArray("brand");
                                for (int j = 0; j < brand.length(); j++) {
                                    JSONObject object1 = brand.getJSONObject(j);
                                    String brandId = object1.getString("brandId");
                                    String brandName = object1.getString("brandName");
                                    String brandInitial = object1.getString("brandInitial");
                                    String brandLogo = object1.getString("brandLogo");
                                    String isRecommend = object1.getString("isRecommend");
                                    String isDel = object1.getString("isDel");
                                    String createTime = object1.getString("createTime");

                                    BrandContentBeen brandContentBeen = new BrandContentBeen();
                                    brandContentBeen.brandId = brandId;
                                    brandContentBeen.brandName = brandName;
                                    brandContentBeen.brandInitial = brandInitial;
                                    brandContentBeen.brandLogo = brandLogo;
                                    brandContentBeen.isRecommend = isRecommend;
                                    brandContentBeen.isDel = isDel;
                                    brandContentBeen.createTime = createTime;
                                    brandGroup.brandContentBeenList.add(brandContentBeen);


                                    //如果原始品牌列表中含此品牌,默认选中
                                    if (brandContentBeenArrayList != null && brandContentBeenArrayList.size() > 0) {
                                        for (int z = 0; z < brandContentBeenArrayList.size(); z++) {
                                            BrandContentBeen brandContent = brandContentBeenArrayList.get(z);
                                            if (brandContent.brandName.equals(brandContentBeen.brandName)) {
                                                brandContentBeen.ischecked = true;
                                            }
                                        }

                                    }
                                }
                            }
                            // Re-setting the same list and notifying redraws all rows once, after
                            // the whole response has been parsed.
                            brandAdapter.setData(brandBeenList);
                            brandAdapter.notifyDataSetChanged();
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
                    // Parse errors are only printed; the user sees no message.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Supplies the click handling for both buttons, switching on the clicked view's id.
     */
    @Override
    public UnDoubleClickListenerEx getUnDoubleClickListener() {
        return new UnDoubleClickListenerEx() {
            @Override
            public void onUnDoubleClick(View v) {
                switch (v.getId()) {
                    case R.id.clear_button:

                        // Unchecks brands in place across every entry, titles included, so the
                        // objects the adapter holds lose their checks and nothing is removed.
                        for (int i = 0; i < brandBeenList.size(); i++) {
                            BrandBeen group = brandBeenList.get(i);
                            for (int j = 0; j < group.brandContentBeenList.size(); j++) {
                                BrandContentBeen brandContentBeen = group.brandContentBeenList.get(j);
                                if (brandContentBeen.ischecked){
                                    brandContentBeen.ischecked = false;
                                }
                            }
                        }
                        brandAdapter.setData(brandBeenList);
                        brandAdapter.notifyDataSetChanged();

                        break;
                    case R.id.confrim_button:
                        Intent intent = new Intent();
                        // Returns the full grouped list, titles and unchecked brands included, so
                        // the caller has to pick out entries whose ischecked is true.
                        intent.putExtra("brandBeenList", brandBeenList);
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

    /**
     * Titles the screen for brand selection, with the standard back action and an empty right-hand
     * title.
     */
    @Override
    public void initTitle() {
        setTitleMiddle("选择品牌");
        setDefaultBack();
        setTitleRight("");
    }
}
