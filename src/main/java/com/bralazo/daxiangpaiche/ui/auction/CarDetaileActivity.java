/*
 * Shows a car's details in five sections (chassis, body structure, mechanical parts, interior,
 * exterior, going by the tab labels), each a page of a ViewPager under a horizontally scrolling
 * tab strip. onCreate makes the status bar transparent, then reads the section lists, item counts,
 * city and model from the launching Intent. It then binds the views, writes the counts into the
 * tab labels and the title, and last builds the pager; each of these steps reads fields filled by
 * the step before. Tab taps and page changes both restyle the strip so one tab is highlighted, and
 * a tap also moves the pager. The back icon and the back area both close the screen.
 */
package com.bralazo.daxiangpaiche.ui.auction;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bralazo.daxiangpaiche.R;
import com.bralazo.daxiangpaiche.base.BaseActivity;
import com.bralazo.daxiangpaiche.ui.auction.been.AppearanceImageBeen;
import com.bralazo.daxiangpaiche.ui.auction.been.AppearanceTextBeen;
import com.bralazo.daxiangpaiche.ui.auction.been.BottomImageBeen;
import com.bralazo.daxiangpaiche.ui.auction.been.BottomTextBeen;
import com.bralazo.daxiangpaiche.ui.auction.been.ConstructionImageBeen;
import com.bralazo.daxiangpaiche.ui.auction.been.ConstructionTextBeen;
import com.bralazo.daxiangpaiche.ui.auction.been.InImageBeen;
import com.bralazo.daxiangpaiche.ui.auction.been.InTextBeen;
import com.bralazo.daxiangpaiche.ui.auction.been.MechanicalImageBeen;
import com.bralazo.daxiangpaiche.ui.auction.been.MechanicalTextBeen;
import com.bralazo.daxiangpaiche.ui.auction.page.CarDetaileFragment;
import com.bralazo.daxiangpaiche.ui.auction.page.CarDetaileFragmentAdapter;
import com.bralazo.daxiangpaiche.utils.UnDoubleClickListenerEx;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen state lives in plain fields. getIntentData copies the Intent data into them once,
 * initView fills the view references, and setData, setTabData and the listeners then only read
 * them.
 */
public class CarDetaileActivity extends BaseActivity {

    /**
     * Index of the page last reported by onPageSelected, from 0 to 4. It starts at 0 to match the
     * pager's first page.
     */
    int pagePosition = 0;
    /**
     * Item counts per section, in tab order: chassis, structure, mechanical, interior, exterior.
     * Each is 0 when its extra is absent, and setData then leaves that tab's label as the layout
     * defines it.
     */
    int countCb,countCc,countMc,countId,countAc;
    /**
     * Title parts read from the Intent. Either one is null when its key was not put.
     */
    String carCity,carModels;

    /**
     * Image and text lists per section, in pairs. Every fragment receives all ten lists, not just
     * its own pair. Any of them is null when the sender did not put that key.
     */
    ArrayList<BottomImageBeen> bottomImageBeenList;
    ArrayList<BottomTextBeen> bottomTextBeenList;
    ArrayList<ConstructionImageBeen> constructionImageBeenList;
    ArrayList<ConstructionTextBeen> constructionTextBeenList;
    ArrayList<MechanicalImageBeen> mechanicalImageBeenList;
    ArrayList<MechanicalTextBeen> mechanicalTextBeenList;
    ArrayList<InImageBeen> inImageBeenList;
    ArrayList<InTextBeen> inTextBeenList;
    ArrayList<AppearanceImageBeen> appearanceImageBeenList;
    ArrayList<AppearanceTextBeen> appearanceTextBeenList;

    /**
     * The five tab cells. Number n belongs to pager page n-1, and the layout, name text, count
     * text and indicator with the same number form one tab across these four groups.
     */
    LinearLayout state1Layout,state2Layout,state3Layout,state4Layout,state5Layout;
    TextView state1Text,state2Text,state3Text,state4Text,state5Text;

    /**
     * Second text of each tab, which shows the bare count, for example "3项".
     */
    TextView stateState1Text,stateState2Text,stateState3Text,stateState4Text,stateState5Text;

    /**
     * Indicator of each tab. The selected tab's indicator is VISIBLE and the others are INVISIBLE,
     * not GONE, so they keep their space and the strip does not shift when the selection changes.
     */
    View state1View,state2View,state3View,state4View,state5View;

    ViewPager viewPager;

    /**
     * Built in setTabData from fragmentList. The list's order is the page order.
     */
    CarDetaileFragmentAdapter fragmentAdapter;
    List<CarDetaileFragment> fragmentList;

    /**
     * Scrolled in onPageSelected to bring the selected tab into view.
     */
    HorizontalScrollView scrollView;

    /**
     * The back icon and backLayout both use the listener from getUnDoubleClickListener, so a tap
     * on either one ends the activity.
     */
    ImageView backImage;
    RelativeLayout backLayout;

    TextView titleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before initView, because every findViewById there looks up ids in
        // this layout.
        setContentView(R.layout.activity_car_model_detaile);

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);//取消设置Window半透明的Flag
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);//内容延伸到状态栏下方
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);//需要设置这个flag才能调用setStatusBarColor来设置状态栏颜色
        getWindow().setStatusBarColor(Color.TRANSPARENT);//设置状态栏颜色透明
        // setSystemUiVisibility replaces the whole flag value and does not add to it. This call
        // therefore overrides the earlier one: the final value is light status bar icons plus a
        // full-screen layout, without LAYOUT_STABLE.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);//状态栏使用深色图标

        // The order of these four calls matters. setData needs the counts from getIntentData and
        // the views from initView. setTabData needs the lists as well as the tab, pager and scroll
        // views, so moving any call earlier would reach null fields.
        getIntentData();
        initView();
        setData();
        setTabData();
    }

    /**
     * Writes each count into its tab only when it is positive. For example, countCb = 3 turns the
     * first tab into "车身底盘（3)" with "3项" under it. A count of 0, or a missing extra, leaves that
     * tab's layout text unchanged.
     */
    private void setData() {
        if (countCb > 0){
            state1Text.setText("车身底盘（"+countCb+")");
            stateState1Text.setText(countCb+"项");
        }
        if (countCc > 0){
            state2Text.setText("车身结构（"+countCc+")");
            stateState2Text.setText(countCc+"项");
        }
        if (countMc > 0){
            state3Text.setText("机械部件（"+countMc+")");
            stateState3Text.setText(countMc+"项");
        }
        if (countId > 0){
            state4Text.setText("内饰检测（"+countId+")");
            stateState4Text.setText(countId+"项");
        }
        if (countAc > 0){
            state5Text.setText("外观部件（"+countAc+")");
            stateState5Text.setText(countAc+"项");
        }

        // Java string concatenation prints a null as "null". If carCity is missing, the title
        // reads "[null]" followed by the model.
        titleText.setText("["+carCity+"]"+carModels);
    }

    /**
     * The Intent keys below must match the ones the launching screen uses. A key that does not
     * match reads as absent: null for the lists and strings, and 0 for the counts.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        // getParcelableArrayListExtra returns null when the key is missing. The null is stored as
        // is and passed on to every fragment in setTabData.
        bottomImageBeenList = intent.getParcelableArrayListExtra("bottomImageBeenList");
        bottomTextBeenList = intent.getParcelableArrayListExtra("bottomTextBeenList");
        // The second argument is the value used when the extra is absent, so a missing count
        // behaves the same as an empty section in setData.
        countCb = intent.getIntExtra("countCb",0);
        constructionImageBeenList = intent.getParcelableArrayListExtra("constructionImageBeenList");
        constructionTextBeenList = intent.getParcelableArrayListExtra("constructionTextBeenList");
        countCc = intent.getIntExtra("countCc",0);
        mechanicalImageBeenList = intent.getParcelableArrayListExtra("mechanicalImageBeenList");
        mechanicalTextBeenList = intent.getParcelableArrayListExtra("mechanicalTextBeenList");
        countMc = intent.getIntExtra("countMc",0);
        inImageBeenList = intent.getParcelableArrayListExtra("inImageBeenList");
        inTextBeenList = intent.getParcelableArrayListExtra("inTextBeenList");
        countId = intent.getIntExtra("countId",0);
        appearanceImageBeenList = intent.getParcelableArrayListExtra("appearanceImageBeenList");
        appearanceTextBeenList = intent.getParcelableArrayListExtra("appearanceTextBeenList");
        countAc = intent.getIntExtra("countAc",0);
        carCity = intent.getStringExtra("carCity");
        carModels = intent.getStringExtra("carModels");
    }

    /**
     * Binds every view field. This must run before setData and setTabData, which use these
     * references with no null checks.
     */
    private void initView() {

        state1Layout = findViewById(R.id.state_1_layout);
        state2Layout = findViewById(R.id.state_2_layout);
        state3Layout = findViewById(R.id.state_3_layout);
        state4Layout = findViewById(R.id.state_4_layout);
        state5Layout = findViewById(R.id.state_5_layout);

        state1Text = findViewById(R.id.state_1_text);
        state2Text = findViewById(R.id.state_2_text);
        state3Text = findViewById(R.id.state_3_text);
        state4Text = findViewById(R.id.state_4_text);
        state5Text = findViewById(R.id.state_5_text);

        stateState1Text = findViewById(R.id.state_state_1_text);
        stateState2Text = findViewById(R.id.state_state_2_text);
        stateState3Text = findViewById(R.id.state_state_3_text);
        stateState4Text = findViewById(R.id.state_state_4_text);
        stateState5Text = findViewById(R.id.state_state_5_text);

        state1View = findViewById(R.id.state_1_image);
        state2View = findViewById(R.id.state_2_image);
        state3View = findViewById(R.id.state_3_image);
        state4View = findViewById(R.id.state_4_image);
        state5View = findViewById(R.id.state_5_image);

        viewPager = findViewById(R.id.view_pager);

        scrollView = findViewById(R.id.scoller_view);

        backImage = findViewById(R.id.back_image);

        titleText = findViewById(R.id.title_text);

        backLayout = findViewById(R.id.back_layout);

        // Each getUnDoubleClickListener call builds a new listener object, so the icon and the
        // layout get separate instances with the same behaviour.
        backImage.setOnClickListener(getUnDoubleClickListener());
        backLayout.setOnClickListener(getUnDoubleClickListener());
    }

    /**
     * Supplies the listener type from BaseActivity. onUnDoubleClick receives the tapped view and
     * branches on its id.
     */
    @Override
    public UnDoubleClickListenerEx getUnDoubleClickListener() {
        return new UnDoubleClickListenerEx() {
            @Override
            public void onUnDoubleClick(View view) {
                // Both back ids lead to finish(). A view with any other id that used this listener
                // would do nothing on tap.
                switch (view.getId()){
                    case R.id.back_image:
                        finish();
                        break;
                    case R.id.back_layout:
                        finish();
                        break;
                }
            }
        };
    }

    /**
     * Builds the five pages, attaches the adapter, and wires both ways of changing sections.
     * Swiping reaches onPageSelected, and tapping a tab runs its click handler.
     */
    private void setTabData() {
        fragmentList = new ArrayList<>();

        // All five fragments get the same lists and counts and differ only in the first argument,
        // which matches that tab's label. The order of these adds fixes the page index: page 0 is
        // the chassis tab (state1), up to page 4 for the exterior tab (state5). Reordering them
        // would break the match with the index-based switch and click handlers below.
        fragmentList.add(new CarDetaileFragment("车身底盘",bottomImageBeenList,bottomTextBeenList,countCb,constructionImageBeenList,constructionTextBeenList,countCc,mechanicalImageBeenList,mechanicalTextBeenList,countMc,inImageBeenList,inTextBeenList,countId,appearanceImageBeenList,appearanceTextBeenList,countAc));
        fragmentList.add(new CarDetaileFragment("车身结构",bottomImageBeenList,bottomTextBeenList,countCb,constructionImageBeenList,constructionTextBeenList,countCc,mechanicalImageBeenList,mechanicalTextBeenList,countMc,inImageBeenList,inTextBeenList,countId,appearanceImageBeenList,appearanceTextBeenList,countAc));
        fragmentList.add(new CarDetaileFragment("机械部件",bottomImageBeenList,bottomTextBeenList,countCb,constructionImageBeenList,constructionTextBeenList,countCc,mechanicalImageBeenList,mechanicalTextBeenList,countMc,inImageBeenList,inTextBeenList,countId,appearanceImageBeenList,appearanceTextBeenList,countAc));
        fragmentList.add(new CarDetaileFragment("内饰检测",bottomImageBeenList,bottomTextBeenList,countCb,constructionImageBeenList,constructionTextBeenList,countCc,mechanicalImageBeenList,mechanicalTextBeenList,countMc,inImageBeenList,inTextBeenList,countId,appearanceImageBeenList,appearanceTextBeenList,countAc));
        fragmentList.add(new CarDetaileFragment("外观部件",bottomImageBeenList,bottomTextBeenList,countCb,constructionImageBeenList,constructionTextBeenList,countCc,mechanicalImageBeenList,mechanicalTextBeenList,countMc,inImageBeenList,inTextBeenList,countId,appearanceImageBeenList,appearanceTextBeenList,countAc));

        // ViewPager raises any limit below 1 to its default of 1, so the pages next to the current
        // one are still created and kept.
        viewPager.setOffscreenPageLimit(0);
        // The adapter gets the activity's FragmentManager and the page list. It must be set before
        // any setCurrentItem call has a page to move to.
        fragmentAdapter = new CarDetaileFragmentAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(fragmentAdapter);
        // Only onPageSelected has a body, so the tabs restyle once a page is settled and not while
        // a swipe is in progress.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Records the new index. The scroll that follows uses raw pixels, 120 per step:
                // page 3 gives x = 360. HorizontalScrollView keeps this value inside its content
                // range, so if the strip fits the screen it does not move.
                pagePosition = position;
                // keep the selected tab in view
                scrollView.scrollTo(pagePosition* 120,0);
                // Each case highlights the tab at the same index and greys out the other four.
                // There are five cases for five pages, so no other position occurs.
                switch (position){
                    case 0:

                        // Selected style: the name uses the red ARGB colour, the count uses the
                        // orange one, and the indicator is shown.
                        state1Text.setTextColor(Color.parseColor("#fff9422c"));
                        // setTextSize(float) uses sp. All tabs get 14 in every case, so size never
                        // marks the selection; only colour and the indicator do.
                        state1Text.setTextSize(14);
                        stateState1Text.setTextColor(Color.parseColor("#ffff5930"));
                        state1View.setVisibility(View.VISIBLE);

                        // Unselected style: both texts use the same grey and the indicator is
                        // hidden but still takes up space.
                        state2Text.setTextColor(Color.parseColor("#8E8E8E"));
                        state2Text.setTextSize(14);
                        stateState2Text.setTextColor(Color.parseColor("#8E8E8E"));
                        state2View.setVisibility(View.INVISIBLE);

                        state3Text.setTextColor(Color.parseColor("#8E8E8E"));
                        state3Text.setTextSize(14);
                        stateState3Text.setTextColor(Color.parseColor("#8E8E8E"));
                        state3View.setVisibility(View.INVISIBLE);

                        state4Text.setTextColor(Color.parseColor("#8E8E8E"));
                        state4Text.setTextSize(14);
                        stateState4Text.setTextColor(Color.parseColor("#8E8E8E"));
                        state4View.setVisibility(View.INVISIBLE);

                        state5Text.setTextColor(Color.parseColor("#8E8E8E"));
                        state5Text.setTextSize(14);
                        stateState5Text.setTextColor(Color.parseColor("#8E8E8E"));
                        state5View.setVisibility(View.INVISIBLE);

                        break;
                    // Second page, structure tab (state2).
                    case 1:

                        state1Text.setTextColor(Color.parseColor("#8E8E8E"));
                        state1Text.setTextSize(14);
                        stateState1Text.setTextColor(Color.parseColor("#8E8E8E"));
                        state1View.setVisibility(View.INVISIBLE);

                        state2Text.setTextColor(Color.parseColor("#fff9422c"));
                        state2Text.setTextSize(14);
                        stateState2Text.setTextColor(Color.parseColor("#ffff5930"));
                        state2View.setVisibility(View.VISIBLE);

                        state3Text.setTextColor(Color.parseColor("#8E8E8E"));
                        state3Text.setTextSize(14);
                        stateState3Text.setTextColor(Color.parseColor("#8E8E8E"));
                        state3View.setVisibility(View.INVISIBLE);

                        state4Text.setTextColor(Color.parseColor("#8E8E8E"));
                        state4Text.setTextSize(14);
                        stateState4Text.setTextColor(Color.parseColor("#8E8E8E"));
                        state4View.setVisibility(View.INVISIBLE);

                        state5Text.setTextColor(Color.parseColor("#8E8E8E"));
                        state5Text.setTextSize(14);
                        stateState5Text.setTextColor(Color.parseColor("#8E8E8E"));
                        state5View.setVisibility(View.INVISIBLE);

                        break;
                    // Third page, mechanical tab (state3).
                    case 2:

                        state1Text.setTextColor(Color.parseColor("#8E8E8E"));
                        state1Text.setTextSize(14);
                        stateState1Text.setTextColor(Color.parseColor("#8E8E8E"));
                        state1View.setVisibility(View.INVISIBLE);

                        state2Text.setTextColor(Color.parseColor("#8E8E8E"));
                        state2Text.setTextSize(14);
                        stateState2Text.setTextColor(Color.parseColor("#8E8E8E"));
                        state2View.setVisibility(View.INVISIBLE);

                        state3Text.setTextColor(Color.parseColor("#fff9422c"));
                        state3Text.setTextSize(14);
                        stateState3Text.setTextColor(Color.parseColor("#ffff5930"));
                        state3View.setVisibility(View.VISIBLE);

                        state4Text.setTextColor(Color.parseColor("#8E8E8E"));
                        state4Text.setTextSize(14);
                        stateState4Text.setTextColor(Color.parseColor("#8E8E8E"));
                        state4View.setVisibility(View.INVISIBLE);

                        state5Text.setTextColor(Color.parseColor("#8E8E8E"));
                        state5Text.setTextSize(14);
                        stateState5Text.setTextColor(Color.parseColor("#8E8E8E"));
                        state5View.setVisibility(View.INVISIBLE);

                        break;
                    // Fourth page, interior tab (state4).
                    case 3:

                        state1Text.setTextColor(Color.parseColor("#8E8E8E"));
                        state1Text.setTextSize(14);
                        stateState1Text.setTextColor(Color.parseColor("#8E8E8E"));
                        state1View.setVisibility(View.INVISIBLE);

                        state2Text.setTextColor(Color.parseColor("#8E8E8E"));
                        state2Text.setTextSize(14);
                        stateState2Text.setTextColor(Color.parseColor("#8E8E8E"));
                        state2View.setVisibility(View.INVISIBLE);

                        state3Text.setTextColor(Color.parseColor("#8E8E8E"));
                        state3Text.setTextSize(14);
                        stateState3Text.setTextColor(Color.parseColor("#8E8E8E"));
                        state3View.setVisibility(View.INVISIBLE);

                        state4Text.setTextColor(Color.parseColor("#fff9422c"));
                        state4Text.setTextSize(14);
                        stateState4Text.setTextColor(Color.parseColor("#ffff5930"));
                        state4View.setVisibility(View.VISIBLE);

                        state5Text.setTextColor(Color.parseColor("#8E8E8E"));
                        state5Text.setTextSize(14);
                        stateState5Text.setTextColor(Color.parseColor("#8E8E8E"));
                        state5View.setVisibility(View.INVISIBLE);

                        break;
                    // Last page, exterior tab (state5).
                    case 4:

                        state1Text.setTextColor(Color.parseColor("#8E8E8E"));
                        state1Text.setTextSize(14);
                        stateState1Text.setTextColor(Color.parseColor("#8E8E8E"));
                        state1View.setVisibility(View.INVISIBLE);

                        state2Text.setTextColor(Color.parseColor("#8E8E8E"));
                        state2Text.setTextSize(14);
                        stateState2Text.setTextColor(Color.parseColor("#8E8E8E"));
                        state2View.setVisibility(View.INVISIBLE);

                        state3Text.setTextColor(Color.parseColor("#8E8E8E"));
                        state3Text.setTextSize(14);
                        stateState3Text.setTextColor(Color.parseColor("#8E8E8E"));
                        state3View.setVisibility(View.INVISIBLE);

                        state4Text.setTextColor(Color.parseColor("#8E8E8E"));
                        state4Text.setTextSize(14);
                        stateState4Text.setTextColor(Color.parseColor("#8E8E8E"));
                        state4View.setVisibility(View.INVISIBLE);

                        state5Text.setTextColor(Color.parseColor("#fff9422c"));
                        state5Text.setTextSize(14);
                        stateState5Text.setTextColor(Color.parseColor("#ffff5930"));
                        state5View.setVisibility(View.VISIBLE);

                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Each tab's click handler applies the same styling as the matching onPageSelected case,
        // then moves the pager. The styling therefore changes right away, even before the page
        // change finishes.
        state1Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                state1Text.setTextColor(Color.parseColor("#fff9422c"));
                state1Text.setTextSize(14);
                stateState1Text.setTextColor(Color.parseColor("#ffff5930"));
                state1View.setVisibility(View.VISIBLE);

                state2Text.setTextColor(Color.parseColor("#8E8E8E"));
                state2Text.setTextSize(14);
                stateState2Text.setTextColor(Color.parseColor("#8E8E8E"));
                state2View.setVisibility(View.INVISIBLE);

                state3Text.setTextColor(Color.parseColor("#8E8E8E"));
                state3Text.setTextSize(14);
                stateState3Text.setTextColor(Color.parseColor("#8E8E8E"));
                state3View.setVisibility(View.INVISIBLE);

                state4Text.setTextColor(Color.parseColor("#8E8E8E"));
                state4Text.setTextSize(14);
                stateState4Text.setTextColor(Color.parseColor("#8E8E8E"));
                state4View.setVisibility(View.INVISIBLE);

                state5Text.setTextColor(Color.parseColor("#8E8E8E"));
                state5Text.setTextSize(14);
                stateState5Text.setTextColor(Color.parseColor("#8E8E8E"));
                state5View.setVisibility(View.INVISIBLE);

                // When this changes the page, ViewPager then calls onPageSelected, which repeats
                // the styling and also scrolls the strip. Tapping the tab that is already selected
                // changes no page, so only the block above runs.
                viewPager.setCurrentItem(0);
            }
        });
        state2Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                state1Text.setTextColor(Color.parseColor("#8E8E8E"));
                state1Text.setTextSize(14);
                stateState1Text.setTextColor(Color.parseColor("#8E8E8E"));
                state1View.setVisibility(View.INVISIBLE);

                state2Text.setTextColor(Color.parseColor("#fff9422c"));
                state2Text.setTextSize(14);
                stateState2Text.setTextColor(Color.parseColor("#ffff5930"));
                state2View.setVisibility(View.VISIBLE);

                state3Text.setTextColor(Color.parseColor("#8E8E8E"));
                state3Text.setTextSize(14);
                stateState3Text.setTextColor(Color.parseColor("#8E8E8E"));
                state3View.setVisibility(View.INVISIBLE);

                state4Text.setTextColor(Color.parseColor("#8E8E8E"));
                state4Text.setTextSize(14);
                stateState4Text.setTextColor(Color.parseColor("#8E8E8E"));
                state4View.setVisibility(View.INVISIBLE);

                state5Text.setTextColor(Color.parseColor("#8E8E8E"));
                state5Text.setTextSize(14);
                stateState5Text.setTextColor(Color.parseColor("#8E8E8E"));
                state5View.setVisibility(View.INVISIBLE);

                // Moves to the structure page. Any page change then goes through onPageSelected as
                // well.
                viewPager.setCurrentItem(1);
            }
        });
        state3Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                state1Text.setTextColor(Color.parseColor("#8E8E8E"));
                state1Text.setTextSize(14);
                stateState1Text.setTextColor(Color.parseColor("#8E8E8E"));
                state1View.setVisibility(View.INVISIBLE);

                state2Text.setTextColor(Color.parseColor("#8E8E8E"));
                state2Text.setTextSize(14);
                stateState2Text.setTextColor(Color.parseColor("#8E8E8E"));
                state2View.setVisibility(View.INVISIBLE);

                state3Text.setTextColor(Color.parseColor("#fff9422c"));
                state3Text.setTextSize(14);
                stateState3Text.setTextColor(Color.parseColor("#ffff5930"));
                state3View.setVisibility(View.VISIBLE);

                state4Text.setTextColor(Color.parseColor("#8E8E8E"));
                state4Text.setTextSize(14);
                stateState4Text.setTextColor(Color.parseColor("#8E8E8E"));
                state4View.setVisibility(View.INVISIBLE);

                state5Text.setTextColor(Color.parseColor("#8E8E8E"));
                state5Text.setTextSize(14);
                stateState5Text.setTextColor(Color.parseColor("#8E8E8E"));
                state5View.setVisibility(View.INVISIBLE);

                // Moves to the mechanical page. The index here must stay in step with the fragment
                // order in fragmentList.
                viewPager.setCurrentItem(2);
            }
        });
        state4Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                state1Text.setTextColor(Color.parseColor("#8E8E8E"));
                state1Text.setTextSize(14);
                stateState1Text.setTextColor(Color.parseColor("#8E8E8E"));
                state1View.setVisibility(View.INVISIBLE);

                state2Text.setTextColor(Color.parseColor("#8E8E8E"));
                state2Text.setTextSize(14);
                stateState2Text.setTextColor(Color.parseColor("#8E8E8E"));
                state2View.setVisibility(View.INVISIBLE);

                state3Text.setTextColor(Color.parseColor("#8E8E8E"));
                state3Text.setTextSize(14);
                stateState3Text.setTextColor(Color.parseColor("#8E8E8E"));
                state3View.setVisibility(View.INVISIBLE);

                state4Text.setTextColor(Color.parseColor("#fff9422c"));
                state4Text.setTextSize(14);
                stateState4Text.setTextColor(Color.parseColor("#ffff5930"));
                state4View.setVisibility(View.VISIBLE);

                state5Text.setTextColor(Color.parseColor("#8E8E8E"));
                state5Text.setTextSize(14);
                stateState5Text.setTextColor(Color.parseColor("#8E8E8E"));
                state5View.setVisibility(View.INVISIBLE);

                // Moves to the interior page, index 3 in fragmentList.
                viewPager.setCurrentItem(3);
            }
        });
        state5Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                state1Text.setTextColor(Color.parseColor("#8E8E8E"));
                state1Text.setTextSize(14);
                stateState1Text.setTextColor(Color.parseColor("#8E8E8E"));
                state1View.setVisibility(View.INVISIBLE);

                state2Text.setTextColor(Color.parseColor("#8E8E8E"));
                state2Text.setTextSize(14);
                stateState2Text.setTextColor(Color.parseColor("#8E8E8E"));
                state2View.setVisibility(View.INVISIBLE);

                state3Text.setTextColor(Color.parseColor("#8E8E8E"));
                state3Text.setTextSize(14);
                stateState3Text.setTextColor(Color.parseColor("#8E8E8E"));
                state3View.setVisibility(View.INVISIBLE);

                state4Text.setTextColor(Color.parseColor("#8E8E8E"));
                state4Text.setTextSize(14);
                stateState4Text.setTextColor(Color.parseColor("#8E8E8E"));
                state4View.setVisibility(View.INVISIBLE);

                state5Text.setTextColor(Color.parseColor("#fff9422c"));
                state5Text.setTextSize(14);
                stateState5Text.setTextColor(Color.parseColor("#ffff5930"));
                state5View.setVisibility(View.VISIBLE);

                // Moves to the last page, which holds the exterior fragment.
                viewPager.setCurrentItem(4);
            }
        });

        // Starts on the chassis page. A new pager is already at index 0, and this code runs no
        // click handler here, so the first tab's starting highlight comes from the layout or from
        // onPageSelected.
        viewPager.setCurrentItem(0);
    }
}
