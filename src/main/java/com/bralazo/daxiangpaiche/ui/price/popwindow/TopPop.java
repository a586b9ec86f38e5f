/*
 * Shows a full-screen popup that lists a price ranking for one order's car. The constructor sizes
 * the popup and the host activity's window to fill the screen and wires the back image to dismiss.
 * setData binds an adapter to the shared topBeenList and then calls requestTop. requestTop refills
 * that list from the server reply and refreshes the adapter. show and dismiss swap the activity's
 * status bar colour between a shadow and a transparent colour, so each show should be matched by a
 * dismiss.
 */
package com.bralazo.daxiangpaiche.ui.price.popwindow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bralazo.daxiangpaiche.R;
import com.bralazo.daxiangpaiche.network.HttpTool;
import com.bralazo.daxiangpaiche.network.HttpUrl;
import com.bralazo.daxiangpaiche.ui.login.LoginActivity;
import com.bralazo.daxiangpaiche.ui.price.adapter.TopAdapter;
import com.bralazo.daxiangpaiche.ui.price.been.OrderListBeen;
import com.bralazo.daxiangpaiche.ui.price.been.TopBeen;
import com.bralazo.daxiangpaiche.utils.ToastUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopPop extends PopupWindow implements View.OnClickListener {
    Context mContext;
    Window win;
    ImageView backImage;
    RecyclerView recyclerView;
    OrderListBeen orderListBeen;
    /**
     * Shared with the adapter: setData hands this same list to TopAdapter, and requestTop clears
     * and refills it in place before notifying, so assigning a new list here would leave the
     * adapter showing the old one.
     */
    List<TopBeen> topBeenList = new ArrayList<>();
    TopAdapter topAdapter;
    public TopPop(Activity context) {
        super(context);
        mContext = context;
        View view = View.inflate(mContext, R.layout.item_top, null);
        win = context.getWindow();
        // The host activity's own window attributes are forced to fill the screen, and the popup
        // then takes that same full-screen width and height.
        WindowManager.LayoutParams params = win.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        win.setAttributes(params);
        setWidth(params.width);
        setHeight(params.height);
        // Gives the popup a transparent but non-null background, which PopupWindow uses together
        // with setOutsideTouchable below to dismiss on touches outside it.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setContentView(view);
        // 设置弹出窗体可获得焦点
        setFocusable(true);
        //解决点击外层不消失
        setOutsideTouchable(true);
        //设置动画
        setAnimationStyle(R.style.anim_slide_begin_bottom);
        //点击返回按钮关闭
        backImage = view.findViewById(R.id.back_image);
        recyclerView = view.findViewById(R.id.recycler_view);
        backImage.setOnClickListener(this);
    }

    /**
     * Call after construction: it binds a fresh adapter to topBeenList and then sends the ranking
     * request for this order's car, so the list stays empty until the reply arrives. Calling it
     * again replaces the adapter and sends another request.
     */
    public void setData(OrderListBeen orderListBeen){
        this.orderListBeen = orderListBeen;
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        topAdapter = new TopAdapter(mContext);
        topAdapter.setData(topBeenList);
        recyclerView.setAdapter(topAdapter);
        requestTop(orderListBeen);
    }

    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.back_image){
            dismiss();
        }
    }

    public void requestTop(OrderListBeen orderListBeen) {
        // Builds the query passed to HttpTool.get. For example, a car id of 15 gives "?carId=15".
        StringBuilder stringBuilder = new StringBuilder().append("?carId="+orderListBeen.orderCarBeen.id);
        HttpTool httpsUtil = HttpTool.getInstance(mContext);
        httpsUtil.get(HttpUrl.REQUEST_TOP, stringBuilder, new HttpTool.onHttpCallBack() {
            @Override
            public void onFailure(IOException e,boolean isInternet) {
                if (isInternet){
                    ToastUtil.getInstance().showToast(mContext, "网络异常,请稍后再试");
                }
            }

            @Override
            public void onSuccess(String result) {
                Log.e("排行:",result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.optString("code");
                    // Only code "200" with a non-null data array refreshes the list. A 200 reply
                    // whose data is null leaves the previous entries showing.
                    if (code.equals("200")){
                        if (!jsonObject.isNull("data")){
                            // Cleared before parsing so that repeated requests do not append
                            // duplicates.
                            topBeenList.clear();
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                TopBeen topBeen = new TopBeen();
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                // A missing userPrice or name throws JSONException, which stops
                                // the loop. Entries already added stay in the list, but the
                                // adapter is not notified of them.
                                topBeen.userPrice = jsonObject1.getString("userPrice");
                                topBeen.name = jsonObject1.getString("name");
                                topBeenList.add(topBeen);
                            }
                            topAdapter.setData(topBeenList);
                            topAdapter.notifyDataSetChanged();
                        }
                    }else {
                        String msg = jsonObject.optString("msg");
                        ToastUtil.getInstance().showToast(mContext,msg);
                        // On 401, after the message toast, the stored token is also cleared and
                        // LoginActivity is started from the popup's context.
                        if (code.equals("401")){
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

    //消失
    @Override
    public  void dismiss(){
        // Resets the status bar to the transparent colour, undoing the shadow colour that show
        // applied.
        super.dismiss();
        win.setStatusBarColor(mContext.getResources().getColor(R.color.transparent));
    }

    public void show(View view){
        // The guard stops a second show from recolouring the status bar or adding the popup again
        // while it is already visible. The popup is anchored to the bottom of the window that
        // holds view.
        if(!isShowing()){
            win.setStatusBarColor(mContext.getResources().getColor(R.color.shadow));
            showAtLocation(view, Gravity.BOTTOM,0,0);
        }
    }
}
