/*
 * Lets the user search by typing a term, tapping a hot brand or tapping a past search, and each of
 * these opens SearchCarListActivity with the term as the "model" extra. History is kept in the
 * "search" SharedPreferences under "searchList" as one string in which every entry is followed by
 * a comma. mList mirrors that string in memory for the history grid; typed and brand searches
 * append to both, while history taps append to neither. Hot brands come from one GET request made
 * at creation and fill the brand grid through likeAdapter. onCreate must open the preferences
 * before setData reads the stored history.
 */
package com.bralazo.daxiangpaiche.ui.home;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralazo.daxiangpaiche.R;
import com.bralazo.daxiangpaiche.base.BaseActivity;
import com.bralazo.daxiangpaiche.network.HttpTool;
import com.bralazo.daxiangpaiche.network.HttpUrl;
import com.bralazo.daxiangpaiche.ui.home.adapter.LikeAdapter;
import com.bralazo.daxiangpaiche.ui.home.adapter.RuleSearchAdapter;
import com.bralazo.daxiangpaiche.ui.login.LoginActivity;
import com.bralazo.daxiangpaiche.ui.wish.been.BrandContentBeen;
import com.bralazo.daxiangpaiche.utils.StringFormatUtil;
import com.bralazo.daxiangpaiche.utils.ToastUtil;
import com.bralazo.daxiangpaiche.utils.UnDoubleClickListenerEx;
import com.bralazo.daxiangpaiche.view.NoScrollGridView;
import com.bralazo.daxiangpaiche.view.rule.RuleGridView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 搜索
 */
public class SearchActivity extends BaseActivity implements LikeAdapter.OnResultData, RuleSearchAdapter.OnReusltData{
    /*输入搜索*/
    EditText searchEdit;
    /*删除*/
    ImageView deleteImage;
    /*取消*/
    TextView cancelText;
    /*热门品牌*/
    NoScrollGridView likeGridView;
    /**
     * Shows brandContentBeenList; it is created in setData and refreshed from the brand request
     * callback, so setData must run before requestBrand.
     */
    LikeAdapter likeAdapter;
    /*搜索历史*/
    RuleGridView historyGridView;
    /**
     * Shows mList; it is handed the list again and notified after every history change.
     */
    RuleSearchAdapter ruleSearchAdapter;
    LinearLayout deleteLayout;

    /**
     * Private preferences file "search", opened in onCreate before setData reads the stored
     * history from it.
     */
    SharedPreferences sp;
    /**
     * One editor reused for every write; each write is followed by commit, which saves
     * synchronously.
     */
    SharedPreferences.Editor editor;

    List<BrandContentBeen> brandContentBeenList = new ArrayList<>();

    /**
     * In-memory history in the same order as the stored string; it must change together with
     * "searchList" so the grid and the stored value agree.
     */
    List<String> mList=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        initView();
        sp = getSharedPreferences("search", Context.MODE_PRIVATE);
        editor = sp.edit();
        setData();
        requestBrand();

    }

    private void initView() {
        searchEdit = findViewById(R.id.search_edit);
        deleteImage = findViewById(R.id.delete_image);
        cancelText = findViewById(R.id.cancel_text);
        likeGridView = findViewById(R.id.like_grid_view);
        historyGridView = findViewById(R.id.rule_grid_view);
        deleteLayout = findViewById(R.id.delete_layout);

        deleteImage.setOnClickListener(getUnDoubleClickListener());
        cancelText.setOnClickListener(getUnDoubleClickListener());
        deleteLayout.setOnClickListener(getUnDoubleClickListener());

        // Any editor action, such as the keyboard's search or done key, starts a search. The list
        // screen opens even for an empty term; only recording is filtered. Returning true consumes
        // the action.
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                Intent intent = new Intent(SearchActivity.this, SearchCarListActivity.class);
                intent.putExtra("model", searchEdit.getText().toString().trim());
                startActivity(intent);

                // The term is recorded only if it is not already present, so history holds no
                // duplicates and keeps first-use order. Entries are comma-separated, so an empty
                // term or a term containing a comma is not recorded.
                String searchList = sp.getString("searchList", "");
                if (!searchEdit.getText().toString().trim().isEmpty()
                        && !searchEdit.getText().toString().trim().contains(",")
                        && check(searchList, searchEdit.getText().toString().trim())) {
                    String value = searchEdit.getText().toString().trim() + ",";
                    editor.putString("searchList", searchList + "" + value);
                    editor.commit();

                    mList.add(searchEdit.getText().toString().trim());
                    ruleSearchAdapter.setData(mList);
                    ruleSearchAdapter.notifyDataChanged();
                }
                return true;
            }
        });
    }

    /**
     * Returns true when content is not yet an entry of searchList, and also when searchList is
     * empty. The last character is dropped before splitting because every entry ends with a comma:
     * "bmw,audi," becomes "bmw,audi" and splits into bmw and audi, so check(list, "audi") is false
     * and check(list, "benz") is true. Matching is exact and case-sensitive.
     */
    private boolean check(String searchList, String content) {
        if (!StringFormatUtil.isStringEmpty(searchList)) {
            String str = searchList.substring(0, searchList.length() - 1);
            String[] split = str.split(",");
            for (int i = 0; i < split.length; i++) {
                if (split[i].equals(content)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Binds both grids. The brand grid starts empty until the request fills the shared list. The
     * history grid is filled by parsing the stored string the same way check does, so "a,b," gives
     * entries a and then b.
     */
    private void setData() {
        likeAdapter = new LikeAdapter(this);
        likeAdapter.setData(brandContentBeenList);
        likeAdapter.setResult(this);
        likeGridView.setAdapter(likeAdapter);

        String searchList = sp.getString("searchList", "");
        if (!StringFormatUtil.isStringEmpty(searchList)){
            String str = searchList.substring(0, searchList.length() - 1);
            String[] split = str.split(",");
            for (int i=0;i<split.length;i++){
                mList.add(split[i]);
            }
        }

        ruleSearchAdapter = new RuleSearchAdapter();
        ruleSearchAdapter.setOnResultData(this);
        ruleSearchAdapter.setData(mList);
        historyGridView.setAdapter(ruleSearchAdapter);
    }


    /**
     * 品牌
     */
    public void requestBrand() {
        // The builder is left empty, so no parameters are added here.
        StringBuilder builder = new StringBuilder();
        HttpTool.getInstance(getApplicationContext()).get(HttpUrl.BRAND, builder, new HttpTool.onHttpCallBack() {
            @Override
            public void onFailure(IOException e, boolean isInterNet) {
                // A toast is shown only when isInterNet is true; otherwise the failure is silent.
                if (isInterNet) {
                    ToastUtil.getInstance().showToast(getApplicationContext(), "网络异常,请稍后再试");
                }
            }

            @Override
            public void onSuccess(String response) {
                Log.e("品牌:", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.optString("code");
                    if (code.equals("200")) {//请求成功
                        // A response with code 200 but null data leaves the brand grid empty.
                        if (!jsonObject.isNull("data")) {
                            JSONObject data = jsonObject.optJSONObject("data");
                            // getJSONArray and getString throw JSONException when a key is missing
                            // or has the wrong type, which ends parsing in the catch below. Brands
                            // already added stay in the list, but the adapter is not notified of
                            // them.
                            JSONArray jsonArray = data.getJSONArray("hotBrand");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                BrandContentBeen been = new BrandContentBeen();
                                been.brandId = object.getString("brandId");
                                been.brandName = object.getString("brandName");
                                been.brandInitial = object.getString("brandInitial");
                                been.brandLogo = object.getString("brandLogo");
                                been.isRecommend = object.getString("isRecommend");
                                been.isDel = object.getString("isDel");
                                been.createTime = object.getString("createTime");
                                brandContentBeenList.add(been);
                            }
                            likeAdapter.setData(brandContentBeenList);
                            likeAdapter.notifyDataSetChanged();
                        }
                    } else {
                        String msg = jsonObject.optString("msg");
                        ToastUtil.getInstance().showToast(getApplicationContext(), msg);
                        // Code 401 also clears the stored token and opens the login screen, after
                        // the message toast.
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
    public UnDoubleClickListenerEx getUnDoubleClickListener() {
        // Each call builds a new listener, so the three views registered in initView each get
        // their own instance; the view id picks the action.
        return new UnDoubleClickListenerEx() {
            @Override
            public void onUnDoubleClick(View v) {
                switch (v.getId()) {
                    case R.id.cancel_text:
                        finish();
                        break;
                    case R.id.delete_image:
                        // Clears only the input; history is untouched.
                        searchEdit.setText("");
                        break;
                    case R.id.delete_layout:
                        // Clearing history empties both the stored string and mList so they stay
                        // in step.
                        editor.putString("searchList", "");
                        editor.commit();
                        mList.clear();
                        ruleSearchAdapter.setData(mList);
                        ruleSearchAdapter.notifyDataChanged();
                        break;
                }
            }
        };
    }

    @Override
    public void onResult(BrandContentBeen brandContentBeen) {
        searchEdit.setText(brandContentBeen.brandName);
        Intent intent = new Intent(this, SearchCarListActivity.class);
        intent.putExtra("model", brandContentBeen.brandName);
        startActivity(intent);

        String searchList = sp.getString("searchList", "");
        if (check(searchList, searchEdit.getText().toString().trim())) {
            String value = searchEdit.getText().toString().trim() + ",";
            editor.putString("searchList", searchList + "" + value);
            editor.commit();

            mList.add(searchEdit.getText().toString().trim());
            ruleSearchAdapter.setData(mList);
            ruleSearchAdapter.notifyDataChanged();
        }
    }

    @Override
    public void onResult(String name) {
        searchEdit.setText(name);
        Intent intent = new Intent(this, SearchCarListActivity.class);
        intent.putExtra("model", name);
        startActivity(intent);
    }
}
