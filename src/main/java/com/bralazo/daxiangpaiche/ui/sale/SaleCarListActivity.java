/*
 * Shows a car-selling list screen as four tabbed pages, each a TabFragment inside a ViewPager,
 * with a row of four tab headers above it. onCreate reads an item count from the launching Intent
 * to choose between the data area and an empty-state area, then builds the four fragments and
 * wires the headers and pager to each other. Tab styling is kept in step from two sides: tapping a
 * header restyles it and moves the pager, and swiping the pager restyles the header for the
 * selected position. The selected index is kept in pagePosition, so onResume can ask just that
 * fragment to reload when the static isRefresh flag is set.
 */
package com.bralazo.daxiangpaiche.ui.sale;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bralazo.daxiangpaiche.R;
import com.bralazo.daxiangpaiche.base.BaseTitleActivity;
import com.bralazo.daxiangpaiche.ui.sale.page.FragmentAdapter;
import com.bralazo.daxiangpaiche.ui.sale.page.TabFragment;
import com.bralazo.daxiangpaiche.utils.UnDoubleClickListenerEx;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements TabFragment.OnResultTab; each fragment is given onResultData as its callback, which
 * does nothing here.
 */
public class SaleCarListActivity extends BaseTitleActivity implements TabFragment.OnResultTab {
    /**
     * Static, so other screens can set it without a reference to this activity; it is read in
     * onResume and never cleared in this class.
     */
    public static boolean isRefresh;
    LinearLayout state1Layout;
    LinearLayout state2Layout;
    LinearLayout state3Layout;
    LinearLayout state4Layout;
    TextView state1Text;
    TextView state2Text;
    TextView state3Text;
    TextView state4Text;
    View state1View;
    View state2View;
    View state3View;
    View state4View;
    ViewPager viewPager;
    List<TabFragment> fragmentList;
    FragmentAdapter fragmentAdapter;
    LinearLayout dataLayout;
    RelativeLayout noDataLayout;
    Button confrimButton;
    Button updateButton;
    /**
     * Index of the page last reported by onPageSelected, 0 to 3; onResume uses it to pick which
     * fragment to reload.
     */
    int pagePosition = 0;

    /**
     * Item count passed in the launch Intent under "size"; the code only compares it with zero to
     * choose the data or empty-state layout.
     */
    int size =0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before the view is built, so the count is ready for the visibility choice below.
        getIntentData();
        setContentView(R.layout.activity_sale_list);
        // Views must be looked up here, before the visibility switch and setTabData use them.
        initView();
        // Example: an extra of 3 shows dataLayout and makes noDataLayout invisible while it keeps
        // its space. An extra of 0, a negative count or a missing extra collapses dataLayout with
        // GONE and shows the empty state.
        if(size>0){
            dataLayout.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.INVISIBLE);
        }else {
            dataLayout.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
        }
        // The tabs are built in both cases, so fragmentList exists before onResume runs.
        setTabData();
    }

    private void getIntentData(){
        // Falls back to 0 when the caller sets no "size" extra, which leads to the empty-state
        // layout.
        size = getIntent().getIntExtra("size",0);
    }

    private void initView(){
        state1Layout =findViewById(R.id.state_1_layout);
        state2Layout =findViewById(R.id.state_2_layout);
        state3Layout =findViewById(R.id.state_3_layout);
        state4Layout =findViewById(R.id.state_4_layout);
        state1Text =findViewById(R.id.state_1_text);
        state2Text =findViewById(R.id.state_2_text);
        state3Text =findViewById(R.id.state_3_text);
        state4Text =findViewById(R.id.state_4_text);
        state1View =findViewById(R.id.state_1_image);
        state2View =findViewById(R.id.state_2_image);
        state3View =findViewById(R.id.state_3_image);
        state4View =findViewById(R.id.state_4_image);
        viewPager =findViewById(R.id.view_pager);
        dataLayout =findViewById(R.id.data_layout);
        noDataLayout =findViewById(R.id.no_data_layout);

        confrimButton =findViewById(R.id.confrim_button);
        updateButton =findViewById(R.id.update_button);

        // Both buttons get the same kind of listener, which dispatches on view id; see
        // getUnDoubleClickListener.
        confrimButton.setOnClickListener(getUnDoubleClickListener());
        updateButton.setOnClickListener(getUnDoubleClickListener());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // fragmentList is filled in onCreate, which runs before the first onResume. pagePosition
        // stays within the four pages the adapter holds.
        if(isRefresh){
            // Reloads just the fragment at pagePosition; the false argument is passed through to
            // TabFragment as is.
            fragmentList.get(pagePosition).requestCar(false);
        }
    }

    private void setTabData(){
        // Order matters: the list index equals the pager position and the header number minus one,
        // so headers 1 to 4 map to fragments 0 to 3.
        fragmentList=new ArrayList<>();
        // Each fragment gets a tab title and a reference to onResultData as its result callback.
        TabFragment fragment = new TabFragment("全部", this::onResultData);
        fragmentList.add(fragment);
        fragmentList.add(new TabFragment("待审核", this::onResultData));
        fragmentList.add(new TabFragment("已驳回", this::onResultData));
        fragmentList.add(new TabFragment("已通过", this::onResultData));

        viewPager.setOffscreenPageLimit(0);
        // The adapter takes the fragment list as built; the pager and onResume both index into it
        // by position.
        fragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(fragmentAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrollStateChanged(int p1) {

            }

            public void onPageScrolled(int p1, float p2, int p3) {

            }
            // Fires on swipes and on setCurrentItem calls that change the page. It records the
            // position and highlights the matching header: the selected text turns black at size
            // 18 with its indicator visible, and the other three turn grey at size 14 with their
            // indicators hidden but still taking space.
            public void onPageSelected(int position) {
                pagePosition = position;
                // Positions outside 0 to 3 fall through with no restyling.
                switch (position) {
                    case 0:
                        state1Text.setTextColor(Color.parseColor("#000000"));
                        state1Text.setTextSize(18);
                        state1View.setVisibility(View.VISIBLE);
                        state2Text.setTextColor(Color.parseColor("#8E8E8E"));
                        state2Text.setTextSize(14);
                        state2View.setVisibility(View.INVISIBLE);
                        state3Text.setTextColor(Color.parseColor("#8E8E8E"));
                        state3Text.setTextSize(14);
                        state3View.setVisibility(View.INVISIBLE);
                        state4Text.setTextColor(Color.parseColor("#8E8E8E"));
                        state4Text.setTextSize(14);
                        state4View.setVisibility(View.INVISIBLE);
                        break;
                    case 1:
                        state1Text.setTextColor(Color.parseColor("#8E8E8E"));
                        state1Text.setTextSize(14);
                        state1View.setVisibility(View.INVISIBLE);
                        state2Text.setTextColor(Color.parseColor("#000000"));
                        state2Text.setTextSize(18);
                        state2View.setVisibility(View.VISIBLE);
                        state3Text.setTextColor(Color.parseColor("#8E8E8E"));
                        state3Text.setTextSize(14);
                        state3View.setVisibility(View.INVISIBLE);
                        state4Text.setTextColor(Color.parseColor("#8E8E8E"));
                        state4Text.setTextSize(14);
                        state4View.setVisibility(View.INVISIBLE);
                        break;
                    case 2:
                        state1Text.setTextColor(Color.parseColor("#8E8E8E"));
                        state1Text.setTextSize(14);
                        state1View.setVisibility(View.INVISIBLE);
                        state2Text.setTextColor(Color.parseColor("#8E8E8E"));
                        state2Text.setTextSize(14);
                        state2View.setVisibility(View.INVISIBLE);
                        state3Text.setTextColor(Color.parseColor("#000000"));
                        state3Text.setTextSize(18);
                        state3View.setVisibility(View.VISIBLE);
                        state4Text.setTextColor(Color.parseColor("#8E8E8E"));
                        state4Text.setTextSize(14);
                        state4View.setVisibility(View.INVISIBLE);
                        break;
                    case 3:
                        state1Text.setTextColor(Color.parseColor("#8E8E8E"));
                        state1Text.setTextSize(14);
                        state1View.setVisibility(View.INVISIBLE);
                        state2Text.setTextColor(Color.parseColor("#8E8E8E"));
                        state2Text.setTextSize(14);
                        state2View.setVisibility(View.INVISIBLE);
                        state3Text.setTextColor(Color.parseColor("#8E8E8E"));
                        state3Text.setTextSize(14);
                        state3View.setVisibility(View.INVISIBLE);
                        state4Text.setTextColor(Color.parseColor("#000000"));
                        state4Text.setTextSize(18);
                        state4View.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });

        // A header tap restyles the headers at once and then moves the pager. When the page really
        // changes, onPageSelected applies the same styling again and updates pagePosition.
        state1Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                state1Text.setTextColor(Color.parseColor("#000000"));
                state1Text.setTextSize(18);
                state1View.setVisibility(View.VISIBLE);
                state2Text.setTextColor(Color.parseColor("#8E8E8E"));
                state2Text.setTextSize(14);
                state2View.setVisibility(View.INVISIBLE);
                state3Text.setTextColor(Color.parseColor("#8E8E8E"));
                state3Text.setTextSize(14);
                state3View.setVisibility(View.INVISIBLE);
                state4Text.setTextColor(Color.parseColor("#8E8E8E"));
                state4Text.setTextSize(14);
                state4View.setVisibility(View.INVISIBLE);
                // Moves to page 0, which lets onPageSelected record the new position.
                viewPager.setCurrentItem(0);
            }
        });
        state2Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                state1Text.setTextColor(Color.parseColor("#8E8E8E"));
                state1Text.setTextSize(14);
                state1View.setVisibility(View.INVISIBLE);
                state2Text.setTextColor(Color.parseColor("#000000"));
                state2Text.setTextSize(18);
                state2View.setVisibility(View.VISIBLE);
                state3Text.setTextColor(Color.parseColor("#8E8E8E"));
                state3Text.setTextSize(14);
                state3View.setVisibility(View.INVISIBLE);
                state4Text.setTextColor(Color.parseColor("#8E8E8E"));
                state4Text.setTextSize(14);
                state4View.setVisibility(View.INVISIBLE);
                viewPager.setCurrentItem(1);
            }
        });
        state3Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                state1Text.setTextColor(Color.parseColor("#8E8E8E"));
                state1Text.setTextSize(14);
                state1View.setVisibility(View.INVISIBLE);
                state2Text.setTextColor(Color.parseColor("#8E8E8E"));
                state2Text.setTextSize(14);
                state2View.setVisibility(View.INVISIBLE);
                state3Text.setTextColor(Color.parseColor("#000000"));
                state3Text.setTextSize(18);
                state3View.setVisibility(View.VISIBLE);
                state4Text.setTextColor(Color.parseColor("#8E8E8E"));
                state4Text.setTextSize(14);
                state4View.setVisibility(View.INVISIBLE);
                viewPager.setCurrentItem(2);
            }
        });
        state4Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                state1Text.setTextColor(Color.parseColor("#8E8E8E"));
                state1Text.setTextSize(14);
                state1View.setVisibility(View.INVISIBLE);
                state2Text.setTextColor(Color.parseColor("#8E8E8E"));
                state2Text.setTextSize(14);
                state2View.setVisibility(View.INVISIBLE);
                state3Text.setTextColor(Color.parseColor("#8E8E8E"));
                state3Text.setTextSize(14);
                state3View.setVisibility(View.INVISIBLE);
                state4Text.setTextColor(Color.parseColor("#000000"));
                state4Text.setTextSize(18);
                state4View.setVisibility(View.VISIBLE);
                viewPager.setCurrentItem(3);
            }
        });
        // Starts on the first tab.
        viewPager.setCurrentItem(0);
    }

    @Override
    public void onResultData(boolean isVisible) {

    }

    @Override
    public UnDoubleClickListenerEx getUnDoubleClickListener() {
        return new UnDoubleClickListenerEx() {
            @Override
            public void onUnDoubleClick(View v) {
                // Routes by view id, so the listener acts for the two buttons it was attached to
                // and ignores any other id.
                switch (v.getId()){
                    case R.id.confrim_button:
                    {
                        // The confirm button opens UpdateDrivingActivity with no extras.
                        Intent intent = new Intent(SaleCarListActivity.this, UpdateDrivingActivity.class);
                        startActivity(intent);
                    }
                        break;
                    case R.id.update_button:
                    {
                        // The update button opens the same activity in the same way as the confirm
                        // button.
                        Intent intent = new Intent(SaleCarListActivity.this, UpdateDrivingActivity.class);
                        startActivity(intent);
                    }
                        break;
                }
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClickLeft() {
        // The left title action closes this screen instead of deferring to the base class.
        finish();
    }

    @Override
    public void onClickRight() {
        super.onClickRight();
    }

    @Override
    public void initTitle() {
        // Sets the middle title text and installs the default back control.
        setTitleMiddle("我要卖车");
        setDefaultBack();
        setTitleRight("");
    }
}
