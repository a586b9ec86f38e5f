package com.bralazo.daxiangpaiche.ui.webview;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bralazo.daxiangpaiche.R;
import com.bralazo.daxiangpaiche.base.BaseTitleActivity;

/**
 * Shows a web page (agreements, rules, guides; some are plain .png images). The title comes from
 * the "name" extra and the address from "loadData".
 */
public class WebviewActivity extends BaseTitleActivity {

    String name;
    String loadData;
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before setContentView, whose initTitle shows the name.
        name = getIntent().getStringExtra("name");
        loadData = getIntent().getStringExtra("loadData");
        setContentView(layout());
        webView = findViewById(R.id.web_view);
        initWebView(webView);
        if (loadData != null) {
            webView.loadUrl(loadData);
        }
    }

    int layout() {
        return R.layout.activity_webview;
    }

    /**
     * Links open inside the page; wide pages and images are fitted to the screen width.
     */
    static void initWebView(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebViewClient());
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
