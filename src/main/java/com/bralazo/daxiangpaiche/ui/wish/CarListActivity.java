/*
 * Shows a wish car list passed in as the "wishBeen" extra: its names fill a rule grid through
 * LableAdapter, and its cars fill a vertical RecyclerView through CaraAdapter. The right title
 * action returns RESULT_OK and closes, and back closes with no result.
 */
package com.bralazo.daxiangpaiche.ui.wish;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.bralazo.daxiangpaiche.R;
import com.bralazo.daxiangpaiche.base.BaseTitleActivity;
import com.bralazo.daxiangpaiche.ui.wish.adapter.CaraAdapter;
import com.bralazo.daxiangpaiche.ui.wish.adapter.LableAdapter;
import com.bralazo.daxiangpaiche.ui.wish.been.WishBeen;
import com.bralazo.daxiangpaiche.view.SpacesItemDecoration;
import com.bralazo.daxiangpaiche.view.rule.RuleGridView;

//查看心愿车单
public class CarListActivity extends BaseTitleActivity {
    RuleGridView gridView;
    RecyclerView recyclerView;
    LableAdapter lableAdapter;
    CaraAdapter caraAdapter;
    WishBeen wishBeen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wish_car_detaile);
        getIntentData();
        initView();
        setData();
    }

    private void getIntentData() {
        // setData dereferences wishBeen directly, so this extra must be present.
        wishBeen=getIntent().getParcelableExtra("wishBeen");
    }

    private void initView() {
        gridView=findViewById(R.id.grid_view);
        recyclerView=findViewById(R.id.recycler_view);
    }

    private void setData() {
        lableAdapter=new LableAdapter();
        lableAdapter.setData(wishBeen.names);
        gridView.setAdapter(lableAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // Spacing of 10 between car items; the unit is decided by SpacesItemDecoration.
        recyclerView.addItemDecoration(new SpacesItemDecoration(10));
        caraAdapter=new CaraAdapter(this);
        caraAdapter.setData(wishBeen.wishCarBeenList);
        caraAdapter.setTime();
        recyclerView.setAdapter(caraAdapter);
        // Turning off change animations stops rows from cross-fading whenever the adapter reports
        // an item change.
        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
    }

    @Override
    public void onClickLeft() {
        finish();
    }

    @Override
    public void onClickRight() {
        super.onClickRight();
        // An empty intent with RESULT_OK is the only signal sent back for the edit action.
        setResult(RESULT_OK,new Intent());
        finish();
    }

    @Override
    public void initTitle() {
        setTitleMiddle("心愿车单");
        setDefaultBack();
        // The right title text is what the user taps to trigger onClickRight.
        setTitleRight("编辑");
    }
}
