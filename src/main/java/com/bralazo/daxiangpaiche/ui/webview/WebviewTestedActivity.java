package com.bralazo.daxiangpaiche.ui.webview;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.bralazo.daxiangpaiche.R;
import com.bralazo.daxiangpaiche.base.BaseTitleActivity;
import com.bralazo.daxiangpaiche.ui.price.been.OrderListBeen;

/**
 * The 代验 agreement shown before paying for an order: the page from "loadData" titled "name".
 * Confirming hands the "orderListBeen" it was given back with RESULT_OK, so the caller can open
 * the payment popup for that order.
 */
public class WebviewTestedActivity extends BaseTitleActivity {

    String name;
    String loadData;
    OrderListBeen orderListBeen;
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        name = getIntent().getStringExtra("name");
        loadData = getIntent().getStringExtra("loadData");
        orderListBeen = getIntent().getParcelableExtra("orderListBeen");
        setContentView(R.layout.activity_webview_tested);
        webView = findViewById(R.id.web_view);
        WebviewActivity.initWebView(webView);
        if (loadData != null) {
            webView.loadUrl(loadData);
        }
        findViewById(R.id.confrim_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("orderListBeen", orderListBeen);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    public void initTitle() {
        setTitleMiddle(name);
        setDefaultBack();
    }

    @Override
    public void onClickLeft() {
        finish();
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
