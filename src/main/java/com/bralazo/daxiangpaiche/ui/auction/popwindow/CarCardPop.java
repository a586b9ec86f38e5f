/*
 * Shows a full-width plate picker as a drop-down popup. The constructor builds the list, then
 * requestCarCard fills carCardBeenList with three fixed sections, and the adapter renders that
 * same list. Each section is a header row followed by one content row of CarContentBeen entries
 * whose isChecked flags carry the selection. Clearing, per-label unchecking and adapter callbacks
 * all change the list in place and rebind it. Confirm passes the whole list to the OnResultData
 * listener and dismisses; plates named in contentBeenArrayList when the response arrives start out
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
import com.bralazo.daxiangpaiche.ui.wish.adapter.CarCardAdapter;
import com.bralazo.daxiangpaiche.ui.wish.been.CarCardBeen;
import com.bralazo.daxiangpaiche.ui.wish.been.CarContentBeen;
import com.bralazo.daxiangpaiche.utils.StringFormatUtil;
import com.bralazo.daxiangpaiche.utils.ToastUtil;
import com.bralazo.daxiangpaiche.view.sticky.StickyItemDecoration;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarCardPop extends PopupWindow implements View.OnClickListener, CarCardAdapter.onRefresh {

    /**
     * Host Activity, used for inflation, toasts, HTTP and launching the login screen.
     */
    Context mContext;

    /**
     * The host Activity's window; the constructor sets it to MATCH_PARENT on both axes.
     */
    Window win;

    RecyclerView recyclerView;
    Button clearButton;
    Button confrimButton;

    CarCardAdapter carCardAdapter;
    /**
     * Row list shared by reference with the adapter; it stays empty until requestCarCard appends
     * its six rows.
     */
    ArrayList<CarCardBeen> carCardBeenList = new ArrayList<>();

    OnResultData onResultData;
    /**
     * Plates to pre-check, matched on plateCharacter while parsing; null or empty means none start
     * checked.
     */
    ArrayList<CarContentBeen> contentBeenArrayList;

    /**
     * Builds the popup, wires the buttons and list, then starts the plate request, so rows appear
     * only after the asynchronous response.
     */
    public CarCardPop(Activity context) {
        super(context);
        mContext = context;
        View view = View.inflate(context, R.layout.item_auction_card, null);

        // Resizes the host Activity's window itself, then reuses MATCH_PARENT for the popup's
        // width and height.
        win = context.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        win.setAttributes(lp);

        this.setWidth(lp.width);
        this.setHeight(lp.height);
        // The background drawable together with outside-touchable lets taps outside the popup
        // dismiss it; being non-focusable keeps focus in the host window.
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));
        this.setContentView(view);
        this.setFocusable(false);
        this.setOutsideTouchable(true);

        recyclerView = view.findViewById(R.id.car_card_recyclerView);
        clearButton = view.findViewById(R.id.clear_button);
        confrimButton = view.findViewById(R.id.confrim_button);

        clearButton.setOnClickListener(this);
        confrimButton.setOnClickListener(this);

        //linearLayoutManager
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(linearLayoutManager);

        StickyItemDecoration itemDecoration = new StickyItemDecoration();
        recyclerView.addItemDecoration(itemDecoration);

        carCardAdapter = new CarCardAdapter(mContext);
        // This is the same instance requestCarCard later fills, so notifyDataSetChanged after
        // parsing is enough to show the rows.
        carCardAdapter.setData(carCardBeenList);
        // The adapter's onRefresh callback routes to the no-argument refresh() at the end of this
        // class.
        carCardAdapter.setRefresh(this::refresh);
        recyclerView.setAdapter(carCardAdapter);

        // Any touch on the root layout dismisses the popup; returning false lets the touched view
        // still receive the event.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                return false;
            }
        });

        requestCarCard();
    }

    /**
     * On confirm it receives all six rows, headers included; the selection is read from isChecked.
     */
    public interface OnResultData {
        void onResultCard(ArrayList<CarCardBeen> carCardBeenList);
    }

    public void setOnResult(OnResultData onResultData) {
        this.onResultData = onResultData;
    }

    @Override
    public void onClick(View v) {
        // Clear unchecks everything and leaves the popup open; confirm reports the live list, not
        // a copy, and dismisses even when no listener is set.
        switch (v.getId()) {
            case R.id.clear_button://清空
                for (int i = 0; i < carCardBeenList.size(); i++) {
                    CarCardBeen carCardBeen = carCardBeenList.get(i);
                    for (int j = 0; j < carCardBeen.carContentBeenList.size(); j++) {
                        CarContentBeen carContentBeen = carCardBeen.carContentBeenList.get(j);
                        if (carContentBeen.isChecked) {
                            carContentBeen.isChecked = false;
                        }
                    }
                }
                carCardAdapter.setData(carCardBeenList);
                carCardAdapter.notifyDataSetChanged();
                break;
            case R.id.confrim_button://确定
                if (onResultData != null) {
                    onResultData.onResultCard(carCardBeenList);
                }
                dismiss();
                break;
        }
    }

    /**
     * 清空所有
     */
    public void refreshAll() {
        // Performs the same reset as the clear button: every isChecked in every section, including
        // the 不限 entry, becomes false.
        for (int i = 0; i < carCardBeenList.size(); i++) {
            CarCardBeen carCardBeen = carCardBeenList.get(i);
            for (int j = 0; j < carCardBeen.carContentBeenList.size(); j++) {
                CarContentBeen carContentBeen = carCardBeen.carContentBeenList.get(j);
                if (carContentBeen.isChecked) {
                    carContentBeen.isChecked = false;
                }
            }
        }
        carCardAdapter.setData(carCardBeenList);
        carCardAdapter.notifyDataSetChanged();
    }

    /**
     * Unchecks each entry whose plateCharacter exactly equals the label name, in any section; a
     * label named 不限 clears the built-in entry too.
     */
    public void refresh(LableBeen lableBeen) {
        for (int i = 0; i < carCardBeenList.size(); i++) {
            CarCardBeen carCardBeen = carCardBeenList.get(i);
            for (int j = 0; j < carCardBeen.carContentBeenList.size(); j++) {
                CarContentBeen carContentBeen = carCardBeen.carContentBeenList.get(j);
                if (carContentBeen.plateCharacter.equals(lableBeen.name)) {
                    carContentBeen.isChecked = false;
                }
            }
        }
        carCardAdapter.setData(carCardBeenList);
        carCardAdapter.notifyDataSetChanged();
    }

    /**
     * Does nothing when the popup is already visible, so repeated anchor taps do not show it
     * twice.
     */
    public void show(View view){
        if (!isShowing()) {
            showAsDropDown(view);
        }
    }

    @Override
    public void showAsDropDown(View view) {
        // From API 24 the height becomes screen height minus the anchor's bottom edge, so the
        // popup ends at the screen bottom. The amount is in pixels, not dp.
        if (Build.VERSION.SDK_INT >= 24) {
            Rect rect = new Rect();
            view.getGlobalVisibleRect(rect);
            // Example: heightPixels of 2340 with the anchor's bottom at 600 gives 1740. Below API
            // 24 the MATCH_PARENT height from the constructor stays.
            int h = view.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            setHeight(h);
        }
        // Zero offsets put the popup directly under the anchor.
        super.showAsDropDown(view, 0, 0);
    }

    /**
     * 车牌
     */
    public void requestCarCard() {
        // Network failures show a toast only when isInterNet is set; otherwise nothing is shown.
        HttpTool httpTool = HttpTool.getInstance(mContext);
        httpTool.get(HttpUrl.CARCARD, new StringBuilder(), new HttpTool.onHttpCallBack() {
            @Override
            public void onFailure(IOException e, boolean isInterNet) {
                if (isInterNet) {
                    ToastUtil.getInstance().showToast(mContext, "网络异常,请稍后再试");
                }
            }

            @Override
            public void onSuccess(String result) {
                Log.e("车牌:",result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A missing code yields an empty string and takes the non-200 branch.
                    String code = jsonObject.optString("code");

                    if (code.equals("200")) {//状态
                        // Null data adds no rows and shows nothing.
                        if (!jsonObject.isNull("data")) {
                            JSONObject data = jsonObject.optJSONObject("data");
                            JSONArray allCard = data.getJSONArray("allCard");

                            // Once allCard is read, all three sections are created even if it is
                            // empty: hot plates, a # section holding only the 不限 entry, and 全国车辆
                            // for the rest. All content rows use viewType 1, so one call leaves
                            // exactly six rows.
                            CarCardBeen title1 = new CarCardBeen();
                            title1.viewType = 0;
                            title1.title = "热门车牌";
                            carCardBeenList.add(title1);

                            CarCardBeen carCardBeen1 = new CarCardBeen();
                            carCardBeen1.viewType = 1;
                            carCardBeenList.add(carCardBeen1);

                            CarCardBeen title2 = new CarCardBeen();
                            title2.viewType = 0;
                            title2.title = "#";
                            carCardBeenList.add(title2);

                            CarCardBeen carCardBeen2 = new CarCardBeen();
                            carCardBeen2.viewType = 1;
                            carCardBeenList.add(carCardBeen2);

                            CarCardBeen title3 = new CarCardBeen();
                            title3.viewType = 0;
                            title3.title = "全国车辆";
                            carCardBeenList.add(title3);

                            CarCardBeen carCardBeen3 = new CarCardBeen();
                            carCardBeen3.viewType = 1;
                            carCardBeenList.add(carCardBeen3);

                            //添加不限
                            CarContentBeen carContentBeen3 = new CarContentBeen();
                            carContentBeen3.plateCharacter = "不限";
                            carCardBeen2.carContentBeenList.add(carContentBeen3);

                            if(contentBeenArrayList!=null
                                    &&contentBeenArrayList.size()>0){
                                for (int i = 0; i <contentBeenArrayList.size() ; i++) {
                                    CarContentBeen carContentBeen = contentBeenArrayList.get(i);
                                    if(carContentBeen.plateCharacter.equals("不限")){
                                        carContentBeen3.isChecked = true;
                                    }
                                }
                            }

                            // Only hotCard == 1 goes to the hot row; any other value goes to the
                            // 全国车辆 row. Example: hotCard values 1, 0 and 2 put one plate in the
                            // hot row and two in the national row.
                            for (int i = 0; i < allCard.length(); i++) {
                                JSONObject jsonObject1 = allCard.getJSONObject(i);
                                // getInt and getString throw JSONException for a missing key; that
                                // stops parsing and skips the adapter update, keeping the rows
                                // added so far.
                                int hotCard = jsonObject1.getInt("hotCard");
                                String id = jsonObject1.getString("id");
                                String plateCharacter = jsonObject1.getString("plateCharacter");
                                if (hotCard == 1) {
                                    CarContentBeen carContentBeen = new CarContentBeen();
                                    carContentBeen.id = id;
                                    carContentBeen.plateCharacter = plateCharacter;
                                    carCardBeen1.carContentBeenList.add(carContentBeen);

                                    if(contentBeenArrayList!=null
                                            &&contentBeenArrayList.size()>0){
                                        for (int j = 0; j <contentBeenArrayList.size() ; j++) {
                                            CarContentBeen carContentBeen1 = contentBeenArrayList.get(j);
                                            // Saved entries for which
                                            // StringFormatUtil.isStringEmpty is true are skipped,
                                            // so they never check a plate.
                                            if(!StringFormatUtil.isStringEmpty(carContentBeen1.plateCharacter)){
                                                if(carContentBeen1.plateCharacter.equals(carContentBeen.plateCharacter)){
                                                    carContentBeen.isChecked = true;
                                                }
                                            }
                                        }
                                    }

                                } else {
                                    CarContentBeen carContentBeen = new CarContentBeen();
                                    carContentBeen.id = id;
                                    carContentBeen.plateCharacter = plateCharacter;
                                    carCardBeen3.carContentBeenList.add(carContentBeen);

                                    if(contentBeenArrayList!=null
                                            &&contentBeenArrayList.size()>0){
                                        for (int j = 0; j <contentBeenArrayList.size() ; j++) {
                                            CarContentBeen carContentBeen1 = contentBeenArrayList.get(j);
                                            if(!StringFormatUtil.isStringEmpty(carContentBeen1.plateCharacter)){
                                                if(carContentBeen1.plateCharacter.equals(carContentBeen.plateCharacter)){
                                                    carContentBeen.isChecked = true;
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                            // Rebinding the already shared list and notifying the adapter shows
                            // the parsed rows.
                            carCardAdapter.setData(carCardBeenList);
                            carCardAdapter.notifyDataSetChanged();

                        }
                    } else {//其他状态
                        // Non-200 codes show the server's msg in a toast. A 401 also clears the
                        // stored token and starts LoginActivity from the host Activity.
                        String msg = jsonObject.optString("msg");
                        ToastUtil.getInstance().showToast(mContext, msg);
                        if (code.equals("401")) {//重新登录
                            HttpTool.clearToken();
                            Intent intent = new Intent(mContext, LoginActivity.class);
                            mContext.startActivity(intent);
                        }
                    }
                } catch (JSONException e) {
                    // JSON errors are only printed; the user sees nothing.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void refresh() {
        carCardAdapter.setData(carCardBeenList);
        carCardAdapter.notifyDataSetChanged();
    }
}
