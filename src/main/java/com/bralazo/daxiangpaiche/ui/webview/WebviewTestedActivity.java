package com.bralazo.daxiangpaiche.ui.webview;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bralazo.daxiangpaiche.R;
import com.bralazo.daxiangpaiche.ui.price.been.OrderListBeen;

/**
 * The 代验 agreement shown before paying for an order: the page from "loadData" titled "name".
 * Confirming hands the "orderListBeen" it was given back with RESULT_OK, so the caller can open
 * the payment popup for that order.
 */
public class WebviewTestedActivity extends WebviewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final OrderListBeen orderListBeen = getIntent().getParcelableExtra("orderListBeen");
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
    int layout() {
        return R.layout.activity_webview_tested;
    }
}
