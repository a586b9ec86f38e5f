/*
 * Shows a full-screen bottom popup for paying an order by WeChat Pay or Alipay. setData fills the
 * car picture, title and amount from an OrderListBeen. The pay button reads the amount back from
 * the price label and posts it, with the order id, to the server for the chosen channel. WeChat
 * replies become a PayReq sent through the WeChat SDK, while Alipay replies go to the Alipay SDK
 * on a worker thread, whose result returns through mHandler and is broadcast as an order update.
 * setData must run before the pay button is used, since both payment paths read orderListBeen.
 */
package com.bralazo.daxiangpaiche.ui.price.popwindow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.bralazo.daxiangpaiche.R;
import com.bralazo.daxiangpaiche.network.HttpTool;
import com.bralazo.daxiangpaiche.network.HttpUrl;
import com.bralazo.daxiangpaiche.ui.price.PriceFragement;
import com.bralazo.daxiangpaiche.ui.login.LoginActivity;
import com.bralazo.daxiangpaiche.ui.price.been.OrderListBeen;
import com.bralazo.daxiangpaiche.ui.user.been.PayResultBeen;
import com.bralazo.daxiangpaiche.utils.ToastUtil;
import com.bralazo.daxiangpaiche.view.RoundImageView;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PayPop extends PopupWindow implements View.OnClickListener {
    Window win;
    Context mContext;
    ImageView backImage;
    RoundImageView imageView;
    TextView nameText, priceText;
    RelativeLayout aliPayLayout, weixinPayLayout;
    Button payButton;

    /**
     * radio1 stands for WeChat and radio2 for Alipay, as the row handlers in onClick show.
     */
    RadioButton radio1Button, radio2Button;

    public PayPop(Activity context) {
        super(context);
        mContext = context;
        @SuppressLint("InflateParams") View view = View.inflate(context, R.layout.item_pay, null);

        win = context.getWindow();
        WindowManager.LayoutParams params = context.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        win.setAttributes(params);

        this.setWidth(params.width);
        this.setHeight(params.height);
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.setContentView(view);
        this.setFocusable(true);// 获取焦点
        this.setOutsideTouchable(true);
        // 动画效果 从底部弹起
        this.setAnimationStyle(R.style.anim_slide_begin_bottom);

        backImage = view.findViewById(R.id.back_image);
        imageView = view.findViewById(R.id.image_view);
        nameText = view.findViewById(R.id.name_text);
        priceText = view.findViewById(R.id.price_text);
        aliPayLayout = view.findViewById(R.id.alipay_layout);
        weixinPayLayout = view.findViewById(R.id.weixinpay_layout);
        payButton = view.findViewById(R.id.pay_button);

        radio1Button = view.findViewById(R.id.radio1);
        radio2Button = view.findViewById(R.id.radio2);

        backImage.setOnClickListener(this);
        payButton.setOnClickListener(this);
        aliPayLayout.setOnClickListener(this);
        weixinPayLayout.setOnClickListener(this);

        // Checking either radio clears the other, and unchecking triggers nothing, so the two
        // behave as one choice.
        radio1Button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    radio2Button.setChecked(false);
                }
            }
        });
        radio2Button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    radio1Button.setChecked(false);
                }
            }
        });

    }


    OrderListBeen orderListBeen;

    public void setData(OrderListBeen orderListBeen) {
        this.orderListBeen = orderListBeen;

        // Glide rejects a destroyed activity, so the picture load is skipped then, but the texts
        // are still filled.
        if (!((Activity) mContext).isDestroyed()) {
            Glide.with(mContext).asBitmap().load(orderListBeen.orderCarBeen.coverPicture).into(imageView);
        }
        // The title is the city in square brackets followed by the model, so city X and model Y
        // give "[X]Y".
        nameText.setText("[" + orderListBeen.orderCarBeen.carCity + "]" + orderListBeen.orderCarBeen.carModels);
        // Both pay requests later read this same string back as the price.
        priceText.setText(orderListBeen.paymentAmount);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_image:
                dismiss();
                break;
            // Any state other than radio1 checked, including neither checked, goes to Alipay.
            case R.id.pay_button:
                if (radio1Button.isChecked()) {
                    payWeixin();
                } else {
                    requestAliPay();
                }
                break;
            // Tapping a whole row selects its radio, so the row and the pay button stay in step.
            case R.id.alipay_layout:
                radio1Button.setChecked(false);
                radio2Button.setChecked(true);
                break;
            case R.id.weixinpay_layout:
                radio1Button.setChecked(true);
                radio2Button.setChecked(false);
                break;
            default:
                break;
        }
    }

    private void payWeixin() {
        // The price comes from the label, not the bean, and is sent as a number. Text that is not
        // numeric makes Double.valueOf throw before any request is made.
        String price = priceText.getText().toString().trim();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("price", Double.valueOf(price));
            jsonObject.put("rechargeType", "2");
            jsonObject.put("body", "代验车押金");
            jsonObject.put("trade_type", "APP");
            jsonObject.put("orderId", orderListBeen.orderBeen.id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpTool.getInstance(mContext).post(HttpUrl.PAY_WEIXIN, jsonObject.toString(), new HttpTool.onHttpCallBack() {
            @Override
            public void onFailure(IOException e, boolean netError) {
                // Only a network error shows a toast, and other failures pass silently.
                if (netError)
                    ToastUtil.getInstance().showToast(mContext, "网络异常,请稍后再试");
            }

            @Override
            public void onSuccess(String response) {
                Log.e("微信支付:", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.optString("code");
                    // Only code "200" starts payment. Any other code shows the server message, and
                    // "401" also clears the saved token and opens the login screen.
                    if (code.equals("200")) {
                        JSONObject body = jsonObject.getJSONObject("data");
                        // 微信支付
                        IWXAPI api = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID", false);
                        api.registerApp("YOUR_WECHAT_APP_ID");
                        // Each PayReq field is copied from the server's data object. A missing key
                        // throws JSONException, which is caught below, and no payment starts.
                        PayReq req = new PayReq();
                        req.appId = body.getString("appid");
                        req.partnerId = body.getString("mch_id");
                        req.prepayId = body.getString("prepay_id");
                        req.packageValue = body.getString("packages");
                        req.nonceStr = body.getString("nonce_str");
                        req.timeStamp = body.getString("timeStamp");
                        req.sign = body.getString("sign");
                        req.extData = "app data";
                        api.sendReq(req);
                    } else {
                        String msg = jsonObject.optString("msg");
                        ToastUtil.getInstance().showToast(mContext, msg);
                        if (code.equals("401")) {
                            HttpTool.clearToken();
                            mContext.startActivity(new Intent(mContext, LoginActivity.class));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Unlike payWeixin, this sends the price as the label string and the order id as a long, so a
     * non-numeric id makes Long.valueOf throw.
     */
    public void requestAliPay() {
        String price = priceText.getText().toString().trim();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("price", price);
            jsonObject.put("rechargeType", 2);
            jsonObject.put("orderId", Long.valueOf(orderListBeen.orderBeen.id));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpTool.getInstance(mContext).post(HttpUrl.ALIPAY, jsonObject.toString(), new HttpTool.onHttpCallBack() {
            @Override
            public void onFailure(IOException e, boolean netError) {
                if (netError)
                    ToastUtil.getInstance().showToast(mContext, "网络异常,请稍后再试");
            }

            @Override
            public void onSuccess(String response) {
                Log.e("支付宝支付:", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.optString("code");
                    if (code.equals("200")) {
                        // A 200 reply with null or absent data does nothing. Otherwise the data
                        // string is passed unchanged to the Alipay SDK.
                        if (!jsonObject.isNull("data")) {
                            final String data = jsonObject.getString("data");
                            goAlipay(data);
                        }
                    } else {
                        String msg = jsonObject.optString("msg");
                        ToastUtil.getInstance().showToast(mContext, msg);
                        if (code.equals("401")) {
                            HttpTool.clearToken();
                            mContext.startActivity(new Intent(mContext, LoginActivity.class));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Tags the Alipay result message so that handleMessage can tell it apart.
     */
    final int SDK_PAY_FLAG = 1;

    /**
     * payV2 blocks until the user finishes the Alipay flow, so it runs on a new thread. It posts
     * its result map to mHandler instead of touching the views from that thread.
     */
    private void goAlipay(final String data) {
        final Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask((Activity) mContext);
                // 调用支付接口，获取支付结果
                Map<String, String> result = alipay.payV2(data, true);
                Log.e("msp", result.toString());

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 在子线程中发起支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();

    }

    /**
     * Records whether the last Alipay attempt ended in a non-success status, and only mHandler
     * sets it.
     */
    boolean isPayFaile = false;      //支付宝是否支付失败

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            // Success broadcasts ACTION_UPDATE_ORDER with code 0, and any other status broadcasts
            // the same action with code -1. Listeners therefore get one broadcast per attempt and
            // tell the outcomes apart by code.
            if (msg.what == SDK_PAY_FLAG) {
                @SuppressWarnings("unchecked")
                PayResultBeen payResult = new PayResultBeen((Map<String, String>) msg.obj);
                String resultInfo = payResult.getResult();
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    //支付成功
                    Intent aliIntent = new Intent();
                    aliIntent.setAction(PriceFragement.ACTION_UPDATE_ORDER);
                    aliIntent.putExtra("code", 0);
                    mContext.sendBroadcast(aliIntent);
                    isPayFaile = false;
                    return;
                } else {
                    Intent aliIntent = new Intent();
                    aliIntent.setAction(PriceFragement.ACTION_UPDATE_ORDER);
                    aliIntent.putExtra("code", -1);
                    mContext.sendBroadcast(aliIntent);
                    isPayFaile = true;
                }
            }
        }
    };


    /**
     * Restores a transparent status bar after closing, undoing the shadow colour that show set.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        win.setStatusBarColor(mContext.getResources().getColor(R.color.transparent));
    }

    /**
     * Guarded by isShowing so that a repeat call neither recolours the bar nor shows the popup
     * twice. The status bar is darkened before the popup slides up from the bottom.
     */
    public void show(View view) {
        if (!isShowing()) {
            win.setStatusBarColor(mContext.getResources().getColor(R.color.shadow));
            showAtLocation(view, Gravity.BOTTOM, 0, 0);
        }
    }
}
