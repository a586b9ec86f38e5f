/*
 * Shows a car's details on two tabs, using a ViewPager and two tab headers kept in sync with it.
 * Both pages are CarBaseFragment instances that receive the same two lists passed in through the
 * Intent, and differ only in their title. onCreate must read the Intent first and find the views
 * next, because setTabData hands the lists to the fragments and registers listeners on those
 * views. The selected header shows black text and a visible indicator, while the other shows grey
 * text and a hidden indicator.
 */
package com.bralazo.daxiangpaiche.ui.auction;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bralazo.daxiangpaiche.R;
import com.bralazo.daxiangpaiche.base.BaseActivity;
import com.bralazo.daxiangpaiche.ui.auction.page.CarBaseFragment;
import com.bralazo.daxiangpaiche.ui.auction.page.CarBaseFragmentAdapter;
import com.bralazo.daxiangpaiche.ui.home.been.CarBaseInfoBeen;
import com.bralazo.daxiangpaiche.ui.home.been.CarSettingBeen;
import com.bralazo.daxiangpaiche.utils.UnDoubleClickListenerEx;

import java.util.ArrayList;
import java.util.List;

public class CarBaseActivity extends BaseActivity {

    LinearLayout state1Layout;
    LinearLayout state2Layout;
    TextView state1Text;
    TextView state2Text;
    ImageView state1Image;
    ImageView state2Image;
    ViewPager viewPager;
    CarBaseFragmentAdapter fragmentAdapter;
    ImageView backImage;
    int pagePosition = 0;
    List<CarBaseFragment> fragmentList;
    /**
     * These start as empty lists but are replaced by whatever the Intent extras hold in
     * getIntentData.
     */
    ArrayList<CarBaseInfoBeen> carBaseInfoBeenArrayList = new ArrayList<>();
    ArrayList<CarSettingBeen> carSettingBeenArrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_base);
        getIntentData();
        initView();
        setTabData();
    }

    private void getIntentData() {

        Intent intent = getIntent();
        // Both keys must match the extras the launching screen put into the Intent.
        carBaseInfoBeenArrayList = intent.getParcelableArrayListExtra("carBaseInfoBeenArrayList");
        carSettingBeenArrayList = intent.getParcelableArrayListExtra("carSettingBeenArrayList");

    }


    private void initView() {
        state1Layout = findViewById(R.id.state_1_layout);
        state2Layout = findViewById(R.id.state_2_layout);
        state1Text = findViewById(R.id.state_1_text);
        state2Text = findViewById(R.id.state_2_text);
        state1Image = findViewById(R.id.state_1_image);
        state2Image = findViewById(R.id.state_2_image);
        viewPager = findViewById(R.id.view_pager);
        backImage = findViewById(R.id.back_image);
        backImage.setOnClickListener(getUnDoubleClickListener());
    }

    private void setTabData() {
        fragmentList = new ArrayList<>();
        // The two fragments share the same list objects; only the title passed first differs.
        fragmentList.add(new CarBaseFragment("基本信息",carBaseInfoBeenArrayList,carSettingBeenArrayList));
        fragmentList.add(new CarBaseFragment("车辆配置",carBaseInfoBeenArrayList,carSettingBeenArrayList));
        // ViewPager raises any limit below 1 to 1, so with two pages both fragments stay alive.
        viewPager.setOffscreenPageLimit(0);
        fragmentAdapter = new CarBaseFragmentAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(fragmentAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // pagePosition is only written here, recording the page last selected either by
                // swiping or by a header click.
                pagePosition = position;
                // Only positions 0 and 1 exist, matching the two fragments added above.
                switch (position) {
                    case 0:
                        state1Text.setTextColor(Color.parseColor("#000000"));
                        state1Image.setVisibility(View.VISIBLE);
                        state2Text.setTextColor(Color.parseColor("#8E8E8E"));
                        state2Image.setVisibility(View.INVISIBLE);
                        break;
                    case 1:
                        state1Text.setTextColor(Color.parseColor("#8E8E8E"));
                        state1Image.setVisibility(View.INVISIBLE);
                        state2Text.setTextColor(Color.parseColor("#000000"));
                        state2Image.setVisibility(View.VISIBLE);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The colours are set here directly as well as in onPageSelected, because tapping the
        // header of the page already shown changes no page and so fires no selection callback.
        state1Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                state1Text.setTextColor(Color.parseColor("#000000"));
                state1Image.setVisibility(View.VISIBLE);
                state2Text.setTextColor(Color.parseColor("#8E8E8E"));
                state2Image.setVisibility(View.INVISIBLE);
                // When the page does change, onPageSelected runs and applies the same styling
                // again.
                viewPager.setCurrentItem(0);
            }
        });

        state2Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                state1Text.setTextColor(Color.parseColor("#8E8E8E"));
                state1Image.setVisibility(View.INVISIBLE);
                state2Text.setTextColor(Color.parseColor("#000000"));
                state2Image.setVisibility(View.VISIBLE);
                viewPager.setCurrentItem(1);
            }
        });
    }

    @Override
    public UnDoubleClickListenerEx getUnDoubleClickListener() {
        return new UnDoubleClickListenerEx() {
            @Override
            public void onUnDoubleClick(View view) {
                int viewId = view.getId();
                if (viewId == R.id.back_image) {
                    CarBaseActivity.this.finish();
                }
            }
        };
    }
}
