/*
 * Lets the user pick a top-up amount from a fixed grid and pay it through WeChat Pay or Alipay.
 * The pay button checks which radio button is on and posts a recharge order to the server. The
 * server's reply either fills a WeChat PayReq or supplies an Alipay order string, which runs on a
 * worker thread. The selected PriceBeen is shared state: the adapter's onResult callback replaces
 * it, and each request body reads its price. A success broadcast or a 9000 Alipay status sets
 * RESULT_OK and closes the screen.
 */
package com.bralazo.daxiangpaiche.ui.user;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.bralazo.daxiangpaiche.R;
import com.bralazo.daxiangpaiche.base.BaseTitleActivity;
import com.bralazo.daxiangpaiche.network.HttpTool;
import com.bralazo.daxiangpaiche.network.HttpUrl;
import com.bralazo.daxiangpaiche.ui.login.LoginActivity;
import com.bralazo.daxiangpaiche.ui.user.adapter.PriceAdapter;
import com.bralazo.daxiangpaiche.ui.user.been.PayResultBeen;
import com.bralazo.daxiangpaiche.ui.user.been.PriceBeen;
import com.bralazo.daxiangpaiche.utils.ToastUtil;
import com.bralazo.daxiangpaiche.utils.UnDoubleClickListenerEx;
import com.bralazo.daxiangpaiche.view.NoScrollGridView;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值
 */
public class RechargeActivity extends BaseTitleActivity implements PriceAdapter.OnResultRefresh {

    /**
     * Action the receiver below listens for. The sender puts an int extra "code": 0 means success,
     * and any other value means failure, including a missing extra, which reads as -1.
     */
    public static final String ACTION_UPDATE_ORDER = "action:update_order";


    //当前选中的金额信息
    PriceBeen priceBeen;

    RadioButton radio1Button, raido2Button;

    List<PriceBeen> priceBeenList = new ArrayList<>();

    TextView priceText;

    PriceAdapter priceAdapter;

    NoScrollGridView gridView;

    Button payButton;

    final int SDK_PAY_FLAG = 1;  //支付宝支付

    String nowMoney;

    boolean isPayFaile = false; //支付宝是否支付失败

    /**
     * Registered in onCreate and unregistered in onDestroy, so it only reacts while this screen
     * exists. On success it returns RESULT_OK with an empty Intent to the caller and closes.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ACTION_UPDATE_ORDER)) {
                if (intent.getIntExtra("code", -1) == 0) {
                    showMessage("支付成功");
                    RechargeActivity.this.setResult(RESULT_OK, new Intent());
                    finish();
                } else {
                    showMessage("支付失败");
                }
            }

        }
    };

    /**
     * Created on the main thread, so handleMessage runs there. This lets the Alipay worker thread
     * hand back its result map and have toasts and finish() run on the UI thread.
     */
    @SuppressLint("HandlerLeak")  //支付宝支付
            private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResultBeen payResult = new PayResultBeen((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        showMessage("支付成功");
                        // isPayFaile holds the outcome of the last Alipay attempt. It is cleared
                        // here before the screen finishes and set again on any non-9000 status.
                        isPayFaile = false;
                        Intent intent = new Intent();
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        isPayFaile = true;
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        showMessage("支付失败");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        getIntentData();
        initView();
        setData();
        // Must stay paired with the unregisterReceiver call in onDestroy. Unregistering a receiver
        // that was never registered throws IllegalArgumentException.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_UPDATE_ORDER);
        registerReceiver(broadcastReceiver, intentFilter);
    }

    private void getIntentData() {
        // Text passed in by the caller and shown unchanged in priceText. It is null if the caller
        // did not supply the extra.
        nowMoney = getIntent().getStringExtra("nowMoney");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(broadcastReceiver);
    }

    private void initView() {
        priceText = findViewById(R.id.price_text);
        gridView = findViewById(R.id.grid_view);

        radio1Button = findViewById(R.id.radio1);
        raido2Button = findViewById(R.id.radio2);
        payButton = findViewById(R.id.pay_button);
        // The two radio buttons are kept mutually exclusive by hand: checking one unchecks the
        // other. radio1 picks WeChat Pay, and the click handler sends every other state to Alipay.
        radio1Button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    raido2Button.setChecked(false);
                }
            }
        });

        raido2Button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    radio1Button.setChecked(false);
                }
            }
        });

        // Uses the double-click guard listener, so a fast second tap does not start a second
        // payment request.
        payButton.setOnClickListener(getUnDoubleClickListener());

    }

    private void setData() {
        // Six fixed amounts, all in yuan. Only the first (5) is marked selected. It matches the
        // default priceBeen set below, so paying without touching the grid charges 5.
        priceBeenList.add(new PriceBeen("5", "元", true));
        priceBeenList.add(new PriceBeen("200", "元", false));
        priceBeenList.add(new PriceBeen("500", "元", false));
        priceBeenList.add(new PriceBeen("1000", "元", false));
        priceBeenList.add(new PriceBeen("2000", "元", false));
        priceBeenList.add(new PriceBeen("5000", "元", false));
        priceAdapter = new PriceAdapter(this);
        priceAdapter.setData(priceBeenList);
        // The adapter calls onResult with the tapped item, which replaces priceBeen for the next
        // payment.
        priceAdapter.setRefresh(this);
        gridView.setAdapter(priceAdapter);
        priceBeen = new PriceBeen("5", "元", true);
        priceText.setText(nowMoney);
    }

    //微信支付
    private void payWeixin() {
        // Order body for WeChat: rechargeType "1", an empty orderId, and the price parsed from the
        // selected string, so "200" is sent as 200.0.
        JSONObject payWeixinJSON = new JSONObject();
        try {
            payWeixinJSON.put("price", Double.valueOf(priceBeen.price));
            payWeixinJSON.put("rechargeType", "1");
            payWeixinJSON.put("body", "充值");
            payWeixinJSON.put("trade_type", "APP");
            payWeixinJSON.put("orderId", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpTool.getInstance(getApplicationContext()).post(HttpUrl.PAY_WEIXIN, payWeixinJSON.toString(), new HttpTool.onHttpCallBack() {
            @Override
            public void onFailure(IOException e, boolean isInterNet) {
                // A toast appears only when isInterNet is true. Otherwise the failure passes
                // silently and the user can tap pay again.
                if (isInterNet) {
                    ToastUtil.getInstance().showToast(getApplicationContext(), "网络异常,请稍后再试");
                }
            }

            @Override
            public void onSuccess(String response) {
                Log.e("微信支付:", response);
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(response);
                    String code = jsonObject.optString("code");
                    // On code "200" the data object's fields are copied into a PayReq. The
                    // server's key names differ from the field names, for example prepay_id goes
                    // to prepayId and packages goes to packageValue.
                    if (code.equals("200")) {
                        JSONObject date = jsonObject.getJSONObject("data");
                        // The API object is created and registered under the same app id before
                        // any request is sent.
                        IWXAPI api = WXAPIFactory.createWXAPI(getApplicationContext(), "YOUR_WECHAT_APP_ID", false);
                        api.registerApp("YOUR_WECHAT_APP_ID");

                        PayReq request = new PayReq();
                        request.appId = date.getString("appid");
                        request.partnerId = date.getString("mch_id");
                        request.prepayId = date.getString("prepay_id");
                        request.packageValue = date.getString("packages");
                        request.nonceStr = date.getString("nonce_str");
                        request.timeStamp = date.getString("timeStamp");
                        request.sign = date.getString("sign");
                        request.extData = "app data";
                        // sendReq hands the request to WeChat and this callback ends here. It does
                        // not wait for or read the payment outcome.
                        api.sendReq(request);
                    } else {
                        String msg = jsonObject.optString("msg");
                        ToastUtil.getInstance().showToast(getApplicationContext(), msg);
                        // Any code other than 200 shows the server's msg. A 401 also clears the
                        // stored token and opens LoginActivity, while this screen stays open
                        // underneath.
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


    /**
     * 请求阿里支付
     */
    public void requestAliPay() {
        // Same order body as the WeChat request, but with rechargeType "2" and without the body or
        // trade_type fields.
        JSONObject allMessage = new JSONObject();
        try {
            allMessage.put("price", Double.valueOf(priceBeen.price));
            allMessage.put("rechargeType", "2");
            allMessage.put("orderId", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpTool.getInstance(this).post(HttpUrl.ALIPAY, allMessage.toString(), new HttpTool.onHttpCallBack() {
            @Override
            public void onFailure(IOException e, boolean isInterNet) {
                if (isInterNet) {
                    ToastUtil.getInstance().showToast(getApplicationContext(), "网络异常,请稍后再试");
                }
            }

            @Override
            public void onSuccess(String response) {
                Log.e("支付宝支付:", response);
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(response);
                    String code = jsonObject.optString("code");
                    if (code.equals("200")) {
                        // A 200 reply whose data is missing or null does nothing at all: no toast
                        // and no payment.
                        if (!jsonObject.isNull("data")) {
                            String date = jsonObject.getString("data");
                            goAlipay(date);
                        }
                    } else {
                        String msg = jsonObject.optString("msg");
                        ToastUtil.getInstance().showToast(getApplicationContext(), msg);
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

    /**
     * date is the order string returned by the server. It is passed unchanged to PayTask.
     */
    private void goAlipay(final String date) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                //调用支付宝支付
                PayTask aliPay = new PayTask(RechargeActivity.this);
                // payV2 blocks until the Alipay flow returns, which is why it runs on a new thread
                // rather than in the HTTP callback.
                Map<String, String> result = aliPay.payV2(date,true);
                Log.e("msp", result.toString());
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // The result map travels as msg.obj with what set to SDK_PAY_FLAG. handleMessage
                // casts it back and ignores any other what value.
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Override
    public UnDoubleClickListenerEx getUnDoubleClickListener() {
        return new UnDoubleClickListenerEx() {
            @Override
            public void onUnDoubleClick(View view) {
                switch (view.getId()) {
                    case R.id.pay_button:
                        // radio1 checked goes to WeChat. Every other state goes to Alipay,
                        // including the case where neither button is checked.
                        if (radio1Button.isChecked()) {
                            payWeixin();
                        } else {
                            requestAliPay();
                        }
                        break;
                    default:
                        break;
                }
            }
        };
    }

    @Override
    public void onClickLeft() {
        // The left title button simply closes the screen without setting a result, so the caller
        // sees the default cancelled result.
        finish();
    }

    @Override
    public void onClickRight() {
        super.onClickRight();
    }

    @Override
    public void initTitle() {
        setTitleMiddle("充值");
        setDefaultBack();
        // An empty string leaves the right side of the title bar without text.
        setTitleRight("");
    }

    @Override
    public void onResult(PriceBeen priceBeen) {
        // Called by PriceAdapter when an amount is tapped. Only the price of this item is used,
        // and only when the next order body is built.
        this.priceBeen = priceBeen;
    }
}
