/*
 * Shows a full-width brand picker as a drop-down popup. The constructor builds the list UI and
 * immediately fetches brands; the network callback then fills brandBeenList with alternating
 * header and content rows, and the adapter renders that same list. Checked state lives on each
 * BrandContentBeen inside those rows. Clearing, per-label unchecking and adapter callbacks all
 * change the list in place and then rebind it. The letter index scrolls the list to a header row
 * through the adapter. Confirm hands the whole row list to the OnResultData listener and
 * dismisses; brands named in brandContentBeenArrayList when the response is parsed start out
 * checked.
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
import com.bralazo.daxiangpaiche.ui.wish.adapter.BrandAdapter;
import com.bralazo.daxiangpaiche.ui.wish.been.BrandBeen;
import com.bralazo.daxiangpaiche.ui.wish.been.BrandContentBeen;
import com.bralazo.daxiangpaiche.utils.ToastUtil;
import com.bralazo.daxiangpaiche.view.AlphaSearchView;
import com.bralazo.daxiangpaiche.view.sticky.StickyItemDecoration;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BrandPop extends PopupWindow implements View.OnClickListener, BrandAdapter.OnResultRefresh {

    /**
     * Host Activity, used for inflation, toasts, HTTP and starting the login screen; the
     * constructor accepts only an Activity.
     */
    Context mContext;

    /**
     * The host Activity's window, whose attributes the constructor changes to MATCH_PARENT on both
     * axes.
     */
    Window win;

    AlphaSearchView alphaSearchView;
    RecyclerView recyclerView;
    Button clearButton;
    Button confrimButton;

    BrandAdapter brandAdapter;
    /**
     * Flat row list shared by reference with the adapter. It starts empty and requestBrand appends
     * to it, so each pair is a header row (viewType 0) followed by one content row that holds that
     * section's brands.
     */
    ArrayList<BrandBeen> brandBeenList = new ArrayList<>();

    /**
     * Receiver of the confirmed list; it may stay null, in which case confirm only dismisses.
     */
    OnResultData onResultData;
    /**
     * Brands to pre-check when requestBrand parses the response, matched by brandName; null or
     * empty means nothing starts checked.
     */
    ArrayList<BrandContentBeen> brandContentBeenArrayList;

    /**
     * Builds the popup around the inflated layout, wires the buttons, list and letter index, then
     * starts the brand request; the list stays empty until the asynchronous response arrives.
     */
    public BrandPop(Activity context) {
        super(context);
        mContext = context;
        View view = View.inflate(context, R.layout.item_auction_brand, null);

        // Resizes the host Activity's own window, not only the popup; lp.width and lp.height then
        // carry MATCH_PARENT into the popup size.
        win = context.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        win.setAttributes(lp);

        this.setWidth(lp.width);
        this.setHeight(lp.height);
        // A background drawable set together with outside-touchable lets taps outside the popup
        // dismiss it, while setFocusable(false) leaves focus with the host window.
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));
        this.setContentView(view);
        this.setFocusable(false);
        this.setOutsideTouchable(true);

        alphaSearchView = view.findViewById(R.id.letter_view);
        recyclerView = view.findViewById(R.id.brand_grid_view);
        clearButton = view.findViewById(R.id.clear_button);
        confrimButton = view.findViewById(R.id.confrim_button);

        clearButton.setOnClickListener(this);
        confrimButton.setOnClickListener(this);

        //linearLayoutManager
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(linearLayoutManager);

        //RecyclerView粘性头部
        StickyItemDecoration itemDecoration = new StickyItemDecoration();
        recyclerView.addItemDecoration(itemDecoration);

        brandAdapter = new BrandAdapter(mContext);
        // The adapter receives the same list instance that requestBrand later fills, which is why
        // notifyDataSetChanged after parsing is enough to show the rows.
        brandAdapter.setData(brandBeenList);
        // Adapter-side changes come back through refresh(List), the OnResultRefresh method
        // implemented below.
        brandAdapter.setRefresh(this::refresh);
        recyclerView.setAdapter(brandAdapter);

        // Both letter-click overloads scroll the chosen section header to the very top (offset 0),
        // taking the row index from the adapter's getScrollPosition for that letter.
        alphaSearchView.setOnAlphaClickListener(new AlphaSearchView.OnAlphaClickListener() {
            @Override
            public void onClick(String alpha) {
                linearLayoutManager.scrollToPositionWithOffset(brandAdapter.getScrollPosition(alpha), 0);
            }

            @Override
            public void onClick(Character key) {
                linearLayoutManager.scrollToPositionWithOffset(brandAdapter.getScrollPosition(key.toString()), 0);
            }
        });

        // Any touch on the root layout, including taps on its empty area, dismisses the popup;
        // returning false lets the event still reach the touched view.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                return false;
            }
        });

        // Runs once per instance, so the brand list loads at construction rather than each time
        // the popup is shown.
        requestBrand();
    }

    /**
     * Callback for the confirm button; it receives every row, headers included, and the caller
     * reads the ischecked flags to find the selection.
     */
    public interface OnResultData {
        void onResultBrand(ArrayList<BrandBeen> brandBeenList);
    }

    public void setOnResult(OnResultData onResultData) {
        this.onResultData = onResultData;
    }


    /**
     * Unchecks every brand whose brandName exactly equals the label's name, in all sections, so a
     * brand listed both under hot brands and under its letter is cleared in both places.
     */
    public void refresh(LableBeen lableBeen) {
        for (int i = 0; i < brandBeenList.size(); i++) {
            BrandBeen brandBeen = brandBeenList.get(i);
            for (int j = 0; j < brandBeen.brandContentBeenList.size(); j++) {
                BrandContentBeen brandContent = brandBeen.brandContentBeenList.get(j);
                if (brandContent.brandName.equals(lableBeen.name)) {
                    brandContent.ischecked = false;
                }
            }
        }
        brandAdapter.setData(brandBeenList);
        brandAdapter.notifyDataSetChanged();
    }

    /**
     * 清空所有
     */
    public void refreshAll() {
        // Clears every checked flag across the hot and lettered sections and then rebinds; the
        // clear button runs the same loop inline.
        for (int i = 0; i < brandBeenList.size(); i++) {
            BrandBeen brandBeen = brandBeenList.get(i);
            for (int j = 0; j < brandBeen.brandContentBeenList.size(); j++) {
                BrandContentBeen brandContent = brandBeen.brandContentBeenList.get(j);
                if (brandContent.ischecked) {
                    brandContent.ischecked = false;
                }
            }
        }
        brandAdapter.setData(brandBeenList);
        brandAdapter.notifyDataSetChanged();
    }


    @Override
    public void onClick(View v) {
        // Clear resets the selections but keeps the popup open; confirm reports the list and then
        // dismisses, even when no listener is set.
        switch (v.getId()) {
            case R.id.clear_button://清空
                for (int i = 0; i < brandBeenList.size(); i++) {
                    BrandBeen brandBeen = brandBeenList.get(i);
                    for (int j = 0; j < brandBeen.brandContentBeenList.size(); j++) {
                        BrandContentBeen brandContent = brandBeen.brandContentBeenList.get(j);
                        if (brandContent.ischecked) {
                            brandContent.ischecked = false;
                        }
                    }
                }
                brandAdapter.setData(brandBeenList);
                brandAdapter.notifyDataSetChanged();
                break;
            case R.id.confrim_button://确定
                if (onResultData != null) {
                    // Passes the live list, not a copy, so a later clear also changes what the
                    // listener received.
                    onResultData.onResultBrand(brandBeenList);
                }
                dismiss();
                break;
        }
    }

    @Override
    public void refresh(List<BrandBeen> brandBeenList) {
        brandAdapter.setData(brandBeenList);
        brandAdapter.notifyDataSetChanged();
    }

    /**
     * The isShowing guard keeps repeated taps on the anchor from showing the popup a second time.
     */
    public void show(View view){
        if (!isShowing()) {
            showAsDropDown(view);
        }
    }

    @Override
    public void showAsDropDown(View view) {
        // From API 24 the MATCH_PARENT height is replaced by screen height minus the anchor's
        // bottom edge, so the popup fills the space below the anchor.
        if (Build.VERSION.SDK_INT >= 24) {
            Rect rect = new Rect();
            view.getGlobalVisibleRect(rect);
            // Example: a screen 1920 pixels tall with the anchor's visible bottom at 400 gives a
            // height of 1520. Below API 24 the MATCH_PARENT height set in the constructor is kept.
            int h = view.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            setHeight(h);
        }
        // Zero offsets place the popup directly under the anchor.
        super.showAsDropDown(view, 0, 0);

    }
    /**
     * 品牌
     */
    public void requestBrand() {
        // Fetches the brand catalogue and turns it into rows; on failure it shows a toast only
        // when the callback's isInterNet flag is set and otherwise stays silent.
        HttpTool httpTool = HttpTool.getInstance(mContext);
        httpTool.get(HttpUrl.BRAND, new StringBuilder(), new HttpTool.onHttpCallBack() {
            @Override
            public void onFailure(IOException e, boolean isInterNet) {
                if (isInterNet) {
                    ToastUtil.getInstance().showToast(mContext, "网络异常,请稍后再试");
                }
            }

            @Override
            public void onSuccess(String result) {
                Log.e("品牌:",result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // optString yields an empty string for a missing code, which then falls into
                    // the non-200 branch.
                    String code = jsonObject.optString("code");

                    if (code.equals("200")) {//状态
                        // A null or absent data object ends handling with no rows added and no
                        // toast.
                        if (!jsonObject.isNull("data")) {
                            JSONObject data = jsonObject.optJSONObject("data");
                            // getJSONArray and getString throw JSONException on a missing key or
                            // wrong type. That exception skips all remaining parsing and the
                            // adapter update, leaving whatever rows were already appended.
                            JSONArray hotBrand = data.getJSONArray("hotBrand");

                            // The hot section is added first: a header row labelled 热门品牌 and one
                            // viewType 1 row that collects every hot brand.
                            BrandBeen brandBeen = new BrandBeen();
                            brandBeen.viewType = 0;
                            brandBeen.brandInitial = "热门品牌";
                            brandBeenList.add(brandBeen);

                            BrandBeen hotContentBeen = new BrandBeen();
                            hotContentBeen.viewType = 1;
                            brandBeenList.add(hotContentBeen);

                            for (int i = 0; i < hotBrand.length(); i++) {
                                JSONObject hotBrandBeen = hotBrand.getJSONObject(i);
                                BrandContentBeen brandContentBeen = new BrandContentBeen();
                                brandContentBeen.brandId = hotBrandBeen.getString("brandId");
                                brandContentBeen.brandName = hotBrandBeen.getString("brandName");
                                brandContentBeen.brandInitial = hotBrandBeen.getString("brandInitial");
                                brandContentBeen.brandLogo = hotBrandBeen.getString("brandLogo");
                                brandContentBeen.isRecommend = hotBrandBeen.getString("isRecommend");
                                brandContentBeen.isDel = hotBrandBeen.getString("isDel");
                                brandContentBeen.createTime = hotBrandBeen.getString("createTime");
                                hotContentBeen.brandContentBeenList.add(brandContentBeen);

                                // A brand starts checked when any entry in
                                // brandContentBeenArrayList has an equal brandName; duplicates in
                                // that list only set the flag again.
                                if(brandContentBeenArrayList!=null
                                        &&brandContentBeenArrayList.size()>0){
                                    for (int j = 0; j <brandContentBeenArrayList.size() ; j++) {
                                        BrandContentBeen contentBeen = brandContentBeenArrayList.get(j);
                                        if(contentBeen.brandName.equals(brandContentBeen.brandName)){
                                            brandContentBeen.ischecked = true;
                                        }
                                    }
                                }

                            }

                            // Each allBrand group adds a header row with its brand_initial and one
                            // viewType 2 content row for its brands; with 3 groups the list ends
                            // with 2 + 3 × 2 = 8 rows.
                            JSONArray allBrand = data.getJSONArray("allBrand");

                            for (int i = 0; i < allBrand.length(); i++) {
                                JSONObject jsonObject1 = allBrand.getJSONObject(i);
                                String brandInitial = jsonObject1.getString("brand_initial");

                                BrandBeen brandBeen1 = new BrandBeen();
                                brandBeen1.viewType = 0;
                                brandBeen1.brandInitial = brandInitial;
                                brandBeenList.add(brandBeen1);

                                BrandBeen brandContentBeen1 = new BrandBeen();
                                brandContentBeen1.viewType = 2;
                                brandBeenList.add(brandContentBeen1);

                                JSONArray brand = jsonObject1.getJSONArray("brand");
                                for (int j = 0; j < brand.length(); j++) {
                                    JSONObject brandBeen2 = brand.getJSONObject(j);
                                    BrandContentBeen brandContentBeen2 = new BrandContentBeen();
                                    brandContentBeen2.brandId = brandBeen2.getString("brandId");
                                    brandContentBeen2.brandName = brandBeen2.getString("brandName");
                                    brandContentBeen2.brandInitial = brandBeen2.getString("brandInitial");
                                    brandContentBeen2.brandLogo = brandBeen2.getString("brandLogo");
                                    brandContentBeen2.isRecommend = brandBeen2.getString("isRecommend");
                                    brandContentBeen2.isDel = brandBeen2.getString("isDel");
                                    brandContentBeen2.createTime = brandBeen2.getString("createTime");
                                    brandContentBeen1.brandContentBeenList.add(brandContentBeen2);

                                    if(brandContentBeenArrayList!=null
                                            &&brandContentBeenArrayList.size()>0){
                                        for (int k = 0; k <brandContentBeenArrayList.size() ; k++) {
                                            BrandContentBeen contentBeen = brandContentBeenArrayList.get(k);
                                            if(contentBeen.brandName.equals(brandContentBeen2.brandName)){
                                                brandContentBeen2.ischecked = true;
                                            }
                                        }
                                    }
                                }


                            }

                            // The adapter already holds this list, so this rebind plus notify
                            // makes the rows appear once parsing finishes.
                            brandAdapter.setData(brandBeenList);
                            brandAdapter.notifyDataSetChanged();

                        }
                    } else {//其他状态
                        // Any code other than 200 shows the server's msg. A 401 also clears the
                        // stored token and opens LoginActivity, which needs no new-task flag
                        // because mContext is an Activity.
                        String msg = jsonObject.optString("msg");
                        ToastUtil.getInstance().showToast(mContext, msg);
                        if (code.equals("401")) {//重新登录
                            HttpTool.clearToken();
                            Intent intent = new Intent(mContext, LoginActivity.class);
                            mContext.startActivity(intent);
                        }
                    }
                } catch (JSONException e) {
                    // Parse errors are only printed; the user sees no message.
                    e.printStackTrace();
                }
            }
        });
    }

}
