/*
 * Receives the payment result that WeChat sends back to the app, turns it into a broadcast, and
 * closes. onCreate and onNewIntent both pass the incoming intent to the SDK, which calls onResp
 * with the response. Only pay responses are broadcast, under PriceFragement.ACTION_UPDATE_ORDER
 * with the errCode as the "code" extra. The activity finishes after every response.
 */
package com.bralazo.daxiangpaiche.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bralazo.daxiangpaiche.ui.price.PriceFragement;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付结果回调: WeChat opens this page after PayReq. The result goes out as the
 * "action:update_order" broadcast that PriceFragement and RechargeActivity listen to, with "code"
 * = errCode (0 支付成功, anything else 支付失败).
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        // If the SDK does not handle the intent, no callback will follow, so the activity closes
        // at once.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that getIntent returns the one that reused this instance.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Responses of other types send no broadcast, but the activity still closes below.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            Intent intent = new Intent();
            intent.setAction(PriceFragement.ACTION_UPDATE_ORDER);
            intent.putExtra("code", resp.errCode);
            sendBroadcast(intent);
        }
        finish();
    }
}
