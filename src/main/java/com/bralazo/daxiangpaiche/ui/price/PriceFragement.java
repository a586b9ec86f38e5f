/*
 * Hosts an eight-page ViewPager of TabFragment lists under a horizontally scrolling strip of tab
 * headers, and keeps the header styling in step with the selected page. onCreateView binds the
 * views in initView. setTabData then builds the pages, installs the page listener and one click
 * listener per header, and jumps to pagePosition. pagePosition is the shared state: setCurrentPage
 * writes it before the view exists, onPageSelected updates it on every page change, and the
 * order-update broadcast receiver reads it to refresh only the visible page. A RESULT_OK activity
 * result with request code 27171 opens a reused PayPop for the returned OrderListBeen.
 */
package com.bralazo.daxiangpaiche.ui.price;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bralazo.daxiangpaiche.R;
import com.bralazo.daxiangpaiche.ui.price.been.OrderListBeen;
import com.bralazo.daxiangpaiche.ui.price.page.FragmentAdapter;
import com.bralazo.daxiangpaiche.ui.price.page.TabFragment;
import com.bralazo.daxiangpaiche.ui.price.popwindow.PayPop;
import com.bralazo.daxiangpaiche.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Being a Fragment, it can outlive several of its views: pagePosition, payPop and
 * receiverRegistered persist across view rebuilds, while the view fields are rebound by each
 * initView call.
 */
public class PriceFragement extends Fragment {
    /**
     * Header indicator views numbered 1 to 8 for pages 0 to 7. Only the selected page's indicator
     * is VISIBLE; the rest are INVISIBLE, so they keep their space and the header strip does not
     * shift when the selection changes.
     */
    View state1View, state2View, state3View, state4View,state5View,state6View,state7View,state8View;
    /**
     * Header labels. The selected one is drawn black at size 18 and the others grey (#8E8E8E) at
     * size 14; setTextSize(float) interprets the value as scaled pixels.
     */
    TextView state1Text, state2Text, state3Text, state4Text,state5Text,state6Text,state7Text,state8Text;
    /**
     * Clickable header containers. Each one's click listener restyles all eight headers and then
     * moves viewPager to the matching page, so header n selects page n-1.
     */
    LinearLayout state1Layout, state2Layout, state3Layout, state4Layout,state5Layout,state6Layout,state7Layout, state8Layout;
    /**
     * A non-null value here is how setCurrentPage tells whether onCreateView has already bound the
     * view.
     */
    ViewPager viewPager;
    /**
     * Pages in header order, so index n is ViewPager item n and header n+1. A new list is built by
     * every setTabData call, and the broadcast receiver reads it.
     */
    List<TabFragment> fragmentList;
    /**
     * Scrolled by onPageSelected so that the selected header moves toward the visible part of the
     * strip.
     */
    HorizontalScrollView scrollView;
    /**
     * Built over fragmentList with the child fragment manager; replaced on each setTabData call.
     */
    FragmentAdapter fragmentAdapter;
    /**
     * Index of the page to show or being shown, starting at the first page. setCurrentPage writes
     * it before the view exists and onPageSelected writes it afterwards; setTabData reads it at
     * view creation and the broadcast receiver reads it to pick the page to refresh.
     */
    int pagePosition = 0;
    /**
     * Created on the first matching activity result and reused for later ones, so this fragment
     * holds at most one PayPop.
     */
    PayPop payPop;
    /**
     * True once broadcastReceiver is registered, so a rebuilt view does not register it again.
     */
    boolean receiverRegistered;

    /**
     * The order matters here: initView must bind every field before setTabData, which uses
     * viewPager, scrollView and all header views. Passing pagePosition means a page requested
     * through setCurrentPage before the view existed is shown now.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to container, as a fragment's view must be. The layout is
        // read through the activity's resources, so the fragment must already be attached to an
        // activity at this point.
        View view = inflater.inflate(getActivity().getResources().getLayout(R.layout.activity_price_fragment), container, false);
        initView(view);
        // Rebuilds the pages and listeners every time the view is created. For example, after
        // setCurrentPage(3) was called earlier, page 3 is selected here.
        setTabData(pagePosition);
        // The filter admits only ACTION_UPDATE_ORDER, so the receiver sees no other broadcasts
        // through this registration.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_UPDATE_ORDER);
        // Registration is made on the activity, not on this view. The flag stops a second
        // onCreateView from registering the same receiver again.
        if (!receiverRegistered) {
            getActivity().registerReceiver(broadcastReceiver, intentFilter);
            receiverRegistered = true;
        }
        // The returned view is the one whose children initView bound to the fields.
        return view;
    }

    @Override
    public void onDestroy() {
        // The superclass call comes first; the receiver is unregistered afterwards.
        super.onDestroy();
        // Unregisters from the same activity that onCreateView registered with. This happens when
        // the fragment is destroyed rather than when its view is, so the receiver stays active
        // across view rebuilds.
        getActivity().unregisterReceiver(broadcastReceiver);
    }

    /**
     * Handles ACTION_UPDATE_ORDER broadcasts that carry an int extra "code". A value of 0
     * refreshes the visible page and shows the first toast. Any other value, including the -1
     * default used when the extra is absent, shows only the second toast.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The intent filter only passes this action, so for deliveries through this
            // registration the comparison matches.
            if (intent.getAction().equals(ACTION_UPDATE_ORDER)) {
                // The -1 default makes a broadcast without "code" fall into the else branch.
                if (intent.getIntExtra("code", -1) == 0) {
                    // Only the TabFragment at pagePosition is asked to reload; the other pages are
                    // left untouched. For example, with page 3 selected,
                    // fragmentList.get(3).requestCar(false) runs. fragmentList is built in
                    // onCreateView, so this relies on the view having been created at least once.
                    fragmentList.get(pagePosition).requestCar(false);
                    // The toast uses this fragment's context rather than the broadcast's context
                    // argument.
                    ToastUtil.getInstance().showToast(getContext(), "支付成功");
                } else {
                    // No page is refreshed on this path.
                    ToastUtil.getInstance().showToast(getContext(), "支付失败");
                }
            }
        }
    };

    /**
     * Action string used by the filter in onCreateView. Senders must use exactly this value for
     * the receiver to run.
     */
    public static final String ACTION_UPDATE_ORDER = "action:update_order";

    /**
     * Binds every field that the tab logic uses. Each id must exist in the inflated layout: a
     * missing one leaves its field null, and the first styling call on it would throw a
     * NullPointerException.
     */
    private void initView(View view) {
        // The eight header containers, in page order.
        state1Layout = (LinearLayout) view.findViewById(R.id.state_1_layout);
        state2Layout = (LinearLayout) view.findViewById(R.id.state_2_layout);
        state3Layout = (LinearLayout) view.findViewById(R.id.state_3_layout);
        state4Layout = (LinearLayout) view.findViewById(R.id.state_4_layout);
        state5Layout = (LinearLayout) view.findViewById(R.id.state_5_layout);
        state6Layout = (LinearLayout) view.findViewById(R.id.state_6_layout);
        state7Layout = (LinearLayout) view.findViewById(R.id.state_7_layout);
        state8Layout = (LinearLayout) view.findViewById(R.id.state_8_layout);
        // The eight header labels, whose colour and size mark the selection.
        state1Text = (TextView) view.findViewById(R.id.state_1_text);
        state2Text = (TextView) view.findViewById(R.id.state_2_text);
        state3Text = (TextView) view.findViewById(R.id.state_3_text);
        state4Text = (TextView) view.findViewById(R.id.state_4_text);
        state5Text = (TextView) view.findViewById(R.id.state_5_text);
        state6Text = (TextView) view.findViewById(R.id.state_6_text);
        state7Text = (TextView) view.findViewById(R.id.state_7_text);
        state8Text = (TextView) view.findViewById(R.id.state_8_text);
        // The *_image views are held as plain View because only their visibility is changed.
        state1View = view.findViewById(R.id.state_1_image);
        state2View = view.findViewById(R.id.state_2_image);
        state3View = view.findViewById(R.id.state_3_image);
        state4View = view.findViewById(R.id.state_4_image);
        state5View = view.findViewById(R.id.state_5_image);
        state6View = view.findViewById(R.id.state_6_image);
        state7View = view.findViewById(R.id.state_7_image);
        state8View = view.findViewById(R.id.state_8_image);
        // Once this is set, setCurrentPage switches pages directly instead of only storing the
        // index.
        viewPager = (ViewPager) view.findViewById(R.id.view_pager);
        // The strip that holds the eight headers; onPageSelected scrolls it.
        scrollView = (HorizontalScrollView) view.findViewById(R.id.scoller_view);
    }

    /**
     * Selects a page from outside this class. Before onCreateView has bound viewPager, the index
     * is only stored, and setTabData applies it when the view is built. Afterwards the pager moves
     * at once, and onPageSelected updates pagePosition and the headers.
     */
    public  void setCurrentPage(int page){
        if (viewPager==null){
            // The value is kept until the next onCreateView passes it to setTabData.
            pagePosition = page;
        }else {
            // ViewPager clamps an out-of-range index to its first or last page. pagePosition is
            // then updated only through onPageSelected.
            viewPager.setCurrentItem(page);
        }
    }

    /**
     * Builds the page list, adapter and listeners, then shows page. It is called from
     * onCreateView, so each call replaces fragmentList and fragmentAdapter with new objects.
     */
    private void setTabData(int page) {
        // The order of insertion defines the page indexes that the headers, onPageSelected and the
        // click listeners all rely on. Adding or moving a page means updating all three.
        fragmentList = new ArrayList<>();
        fragmentList.add(new TabFragment("竞价中"));
        fragmentList.add(new TabFragment("价格确认中"));
        fragmentList.add(new TabFragment("待成交"));
        fragmentList.add(new TabFragment("待付车款"));
        fragmentList.add(new TabFragment("交易成功"));
        fragmentList.add(new TabFragment("交易失败"));
        fragmentList.add(new TabFragment("近一个月未中标"));
        fragmentList.add(new TabFragment("未中标"));
        viewPager.setOffscreenPageLimit(0);
        // getChildFragmentManager makes the pages children of this fragment, so their lifecycle
        // follows this fragment rather than the activity.
        fragmentAdapter = new FragmentAdapter(getChildFragmentManager(), fragmentList);
        viewPager.setAdapter(fragmentAdapter);
        // setOnPageChangeListener holds a single listener. The ViewPager calls onPageSelected for
        // swipes and also for setCurrentItem calls that change the page.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps pagePosition current, so a later broadcast refreshes the page the user is
                // looking at.
                pagePosition = position;
                // Scrolls the header strip by 120 pixels per page; for example, page 3 scrolls to
                // x = 360. HorizontalScrollView clamps the offset to its content width, so the
                // last pages stop at the strip's end.
                scrollView.scrollTo(pagePosition * 120, 0);
                // Each case highlights header position+1 and resets the other seven. A position
                // outside 0..7 matches no case and leaves the headers unchanged, although
                // pagePosition and the scroll have already been updated.
                switch (position) {
                    // Page 0 highlights header 1.
                    case 0:
                        state1Text.setTextColor(Color.parseColor("#000000"));
                        state1Text.setTextSize(18.0f);
                        state1View.setVisibility(View.VISIBLE);
                        // 价格确认中
                        state2Text.setTextColor(Color.parseColor("#8E8E8E"));
                        state2Text.setTextSize(14.0f);
                        state2View.setVisibility(View.INVISIBLE);
                        //待成交
                        state3Text.setTextColor(Color.parseColor("#8E8E8E"));
                        state3Text.setTextSize(14.0f);
                        state3View.setVisibility(View.INVISIBLE);
                        // 待付车款
                        state4Text.setTextColor(Color.parseColor("#8E8E8E"));
                        state4Text.setTextSize(14.0f);
                        state4View.setVisibility(View.INVISIBLE);
                        // 交易成功
                        state5Text.setTextColor(Color.parseColor("#8E8E8E"));
                        state5Text.setTextSize(14.0f);
                        state5View.setVisibility(View.INVISIBLE);
                        // 交易失败
                        state6Text.setTextColor(Color.parseColor("#8E8E8E"));
                        state6Text.setTextSize(14.0f);
                        state6View.setVisibility(View.INVISIBLE);
                        // 近一个月未中标
                        state7Text.setTextColor(Color.parseColor("#8E8E8E"));
                        state7Text.setTextSize(14.0f);
                        state7View.setVisibility(View.INVISIBLE);
                        // 未中标
                        state8Text.setTextColor(Color.parseColor("#8E8E8E"));
                        state8Text.setTextSize(14.0f);
                        state8View.setVisibility(View.INVISIBLE);
                        break;

                    // Page 1 highlights header 2. The remaining cases follow the same pattern up
                    // to page 7 and header 8.
                    case 1:
                        state1Text.setTextColor(Color.parseColor("#8E8E8E"));
                        state1Text.setTextSize(14.0f);
                        state1View.setVisibility(View.INVISIBLE);
                        // 价格确认中
                        state2Text.setTextColor(Color.parseColor("#000000"));
                        state2Text.setTextSize(18.0f);
                        state2View.setVisibility(View.VISIBLE);
                        //待成交
                        state3Text.setTextColor(Color.parseColor("#8E8E8E"));
                        state3Text.setTextSize(14.0f);
                        state3View.setVisibility(View.INVISIBLE);
                        // 待付车款
                        state4Text.setTextColor(Color.parseColor("#8E8E8E"));
                        state4Text.setTextSize(14.0f);
                        state4View.setVisibility(View.INVISIBLE);
                        // 交易成功
                        state5Text.setTextColor(Color.parseColor("#8E8E8E"));
                        state5Text.setTextSize(14.0f);
                        state5View.setVisibility(View.INVISIBLE);
                        // 交易失败
                        state6Text.setTextColor(Color.parseColor("#8E8E8E"));
                        state6Text.setTextSize(14.0f);
                        state6View.setVisibility(View.INVISIBLE);
                        // 近一个月未中标
                        state7Text.setTextColor(Color.parseColor("#8E8E8E"));
                        state7Text.setTextSize(14.0f);
                        state7View.setVisibility(View.INVISIBLE);
                        // 未中标
                        state8Text.setTextColor(Color.parseColor("#8E8E8E"));
                        state8Text.setTextSize(14.0f);
                        state8View.setVisibility(View.INVISIBLE);
                        break;

                    // Page 2 highlights header 3.
                    case 2:
                        state1Text.setTextColor(Color.parseColor("#8E8E8E"));
                        state1Text.setTextSize(14.0f);
                        state1View.setVisibility(View.INVISIBLE);
                        // 价格确认中
                        state2Text.setTextColor(Color.parseColor("#8E8E8E"));
                        state2Text.setTextSize(14.0f);
                        state2View.setVisibility(View.INVISIBLE);
                        //待成交
                        state3Text.setTextColor(Color.parseColor("#000000"));
                        state3Text.setTextSize(18.0f);
                        state3View.setVisibility(View.VISIBLE);
                        // 待付车款
                        state4Text.setTextColor(Color.parseColor("#8E8E8E"));
                        state4Text.setTextSize(14.0f);
                        state4View.setVisibility(View.INVISIBLE);
                        // 交易成功
                        state5Text.setTextColor(Color.parseColor("#8E8E8E"));
                        state5Text.setTextSize(14.0f);
                        state5View.setVisibility(View.INVISIBLE);
                        // 交易失败
                        state6Text.setTextColor(Color.parseColor("#8E8E8E"));
                        state6Text.setTextSize(14.0f);
                        state6View.setVisibility(View.INVISIBLE);
                        // 近一个月未中标
                        state7Text.setTextColor(Color.parseColor("#8E8E8E"));
                        state7Text.setTextSize(14.0f);
                        state7View.setVisibility(View.INVISIBLE);
                        // 未中标
                        state8Text.setTextColor(Color.parseColor("#8E8E8E"));
                        state8Text.setTextSize(14.0f);
                        state8View.setVisibility(View.INVISIBLE);
                        break;

                    // Page 3 highlights header 4.
                    case 3:
                        state1Text.setTextColor(Color.parseColor("#8E8E8E"));
                        state1Text.setTextSize(14.0f);
                        state1View.setVisibility(View.INVISIBLE);
                        // 价格确认中
                        state2Text.setTextColor(Color.parseColor("#8E8E8E"));
                        state2Text.setTextSize(14.0f);
                        state2View.setVisibility(View.INVISIBLE);
                        //待成交
                        state3Text.setTextColor(Color.parseColor("#8E8E8E"));
                        state3Text.setTextSize(14.0f);
                        state3View.setVisibility(View.INVISIBLE);
                        // 待付车款
                        state4Text.setTextColor(Color.parseColor("#000000"));
                        state4Text.setTextSize(18.0f);
                        state4View.setVisibility(View.VISIBLE);
                        // 交易成功
                        state5Text.setTextColor(Color.parseColor("#8E8E8E"));
                        state5Text.setTextSize(14.0f);
                        state5View.setVisibility(View.INVISIBLE);
                        // 交易失败
                        state6Text.setTextColor(Color.parseColor("#8E8E8E"));
                        state6Text.setTextSize(14.0f);
                        state6View.setVisibility(View.INVISIBLE);
                        // 近一个月未中标
                        state7Text.setTextColor(Color.parseColor("#8E8E8E"));
                        state7Text.setTextSize(14.0f);
                        state7View.setVisibility(View.INVISIBLE);
                        // 未中标
                        state8Text.setTextColor(Color.parseColor("#8E8E8E"));
                        state8Text.setTextSize(14.0f);
                        state8View.setVisibility(View.INVISIBLE);
                        break;

                    // Page 4 highlights header 5.
                    case 4:
                        state1Text.setTextColor(Color.parseColor("#8E8E8E"));
                        state1Text.setTextSize(14.0f);
                        state1View.setVisibility(View.INVISIBLE);
                        // 价格确认中
                        state2Text.setTextColor(Color.parseColor("#8E8E8E"));
                        state2Text.setTextSize(14.0f);
                        state2View.setVisibility(View.INVISIBLE);
                        //待成交
                        state3Text.setTextColor(Color.parseColor("#8E8E8E"));
                        state3Text.setTextSize(14.0f);
                        state3View.setVisibility(View.INVISIBLE);
                        // 待付车款
                        state4Text.setTextColor(Color.parseColor("#8E8E8E"));
                        state4Text.setTextSize(14.0f);
                        state4View.setVisibility(View.INVISIBLE);
                        // 交易成功
                        state5Text.setTextColor(Color.parseColor("#000000"));
                        state5Text.setTextSize(18.0f);
                        state5View.setVisibility(View.VISIBLE);
                        // 交易失败
                        state6Text.setTextColor(Color.parseColor("#8E8E8E"));
                        state6Text.setTextSize(14.0f);
                        state6View.setVisibility(View.INVISIBLE);
                        // 近一个月未中标
                        state7Text.setTextColor(Color.parseColor("#8E8E8E"));
                        state7Text.setTextSize(14.0f);
                        state7View.setVisibility(View.INVISIBLE);
                        // 未中标
                        state8Text.setTextColor(Color.parseColor("#8E8E8E"));
                        state8Text.setTextSize(14.0f);
                        state8View.setVisibility(View.INVISIBLE);
                        break;

                    // Page 5 highlights header 6.
                    case 5:
                        state1Text.setTextColor(Color.parseColor("#8E8E8E"));
                        state1Text.setTextSize(14.0f);
                        state1View.setVisibility(View.INVISIBLE);
                        // 价格确认中
                        state2Text.setTextColor(Color.parseColor("#8E8E8E"));
                        state2Text.setTextSize(14.0f);
                        state2View.setVisibility(View.INVISIBLE);
                        //待成交
                        state3Text.setTextColor(Color.parseColor("#8E8E8E"));
                        state3Text.setTextSize(14.0f);
                        state3View.setVisibility(View.INVISIBLE);
                        // 待付车款
                        state4Text.setTextColor(Color.parseColor("#8E8E8E"));
                        state4Text.setTextSize(14.0f);
                        state4View.setVisibility(View.INVISIBLE);
                        // 交易成功
                        state5Text.setTextColor(Color.parseColor("#8E8E8E"));
                        state5Text.setTextSize(14.0f);
                        state5View.setVisibility(View.INVISIBLE);
                        // 交易失败
                        state6Text.setTextColor(Color.parseColor("#000000"));
                        state6Text.setTextSize(18.0f);
                        state6View.setVisibility(View.VISIBLE);
                        // 近一个月未中标
                        state7Text.setTextColor(Color.parseColor("#8E8E8E"));
                        state7Text.setTextSize(14.0f);
                        state7View.setVisibility(View.INVISIBLE);
                        // 未中标
                        state8Text.setTextColor(Color.parseColor("#8E8E8E"));
                        state8Text.setTextSize(14.0f);
                        state8View.setVisibility(View.INVISIBLE);
                        break;

                    // Page 6 highlights header 7.
                    case 6:
                        state1Text.setTextColor(Color.parseColor("#8E8E8E"));
                        state1Text.setTextSize(14.0f);
                        state1View.setVisibility(View.INVISIBLE);
                        // 价格确认中
                        state2Text.setTextColor(Color.parseColor("#8E8E8E"));
                        state2Text.setTextSize(14.0f);
                        state2View.setVisibility(View.INVISIBLE);
                        //待成交
                        state3Text.setTextColor(Color.parseColor("#8E8E8E"));
                        state3Text.setTextSize(14.0f);
                        state3View.setVisibility(View.INVISIBLE);
                        // 待付车款
                        state4Text.setTextColor(Color.parseColor("#8E8E8E"));
                        state4Text.setTextSize(14.0f);
                        state4View.setVisibility(View.INVISIBLE);
                        // 交易成功
                        state5Text.setTextColor(Color.parseColor("#8E8E8E"));
                        state5Text.setTextSize(14.0f);
                        state5View.setVisibility(View.INVISIBLE);
                        // 交易失败
                        state6Text.setTextColor(Color.parseColor("#8E8E8E"));
                        state6Text.setTextSize(14.0f);
                        state6View.setVisibility(View.INVISIBLE);
                        // 近一个月未中标
                        state7Text.setTextColor(Color.parseColor("#000000"));
                        state7Text.setTextSize(18.0f);
                        state7View.setVisibility(View.VISIBLE);
                        // 未中标
                        state8Text.setTextColor(Color.parseColor("#8E8E8E"));
                        state8Text.setTextSize(14.0f);
                        state8View.setVisibility(View.INVISIBLE);
                        break;

                    // Page 7, the last page, highlights header 8.
                    case 7:
                        state1Text.setTextColor(Color.parseColor("#8E8E8E"));
                        state1Text.setTextSize(14.0f);
                        state1View.setVisibility(View.INVISIBLE);
                        // 价格确认中
                        state2Text.setTextColor(Color.parseColor("#8E8E8E"));
                        state2Text.setTextSize(14.0f);
                        state2View.setVisibility(View.INVISIBLE);
                        //待成交
                        state3Text.setTextColor(Color.parseColor("#8E8E8E"));
                        state3Text.setTextSize(14.0f);
                        state3View.setVisibility(View.INVISIBLE);
                        // 待付车款
                        state4Text.setTextColor(Color.parseColor("#8E8E8E"));
                        state4Text.setTextSize(14.0f);
                        state4View.setVisibility(View.INVISIBLE);
                        // 交易成功
                        state5Text.setTextColor(Color.parseColor("#8E8E8E"));
                        state5Text.setTextSize(14.0f);
                        state5View.setVisibility(View.INVISIBLE);
                        // 交易失败
                        state6Text.setTextColor(Color.parseColor("#8E8E8E"));
                        state6Text.setTextSize(14.0f);
                        state6View.setVisibility(View.INVISIBLE);
                        // 近一个月未中标
                        state7Text.setTextColor(Color.parseColor("#8E8E8E"));
                        state7Text.setTextSize(14.0f);
                        state7View.setVisibility(View.INVISIBLE);
                        // 未中标
                        state8Text.setTextColor(Color.parseColor("#000000"));
                        state8Text.setTextSize(18.0f);
                        state8View.setVisibility(View.VISIBLE);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Each header click applies the same styling as onPageSelected does for its page, then
        // moves the pager. If the page changes, onPageSelected repeats that styling and also
        // updates pagePosition and the scroll. If the page is already selected, only this
        // handler's styling runs.
        state1Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                state1Text.setTextColor(Color.parseColor("#000000"));
                state1Text.setTextSize(18.0f);
                state1View.setVisibility(View.VISIBLE);
                // 价格确认中
                state2Text.setTextColor(Color.parseColor("#8E8E8E"));
                state2Text.setTextSize(14.0f);
                state2View.setVisibility(View.INVISIBLE);
                //待成交
                state3Text.setTextColor(Color.parseColor("#8E8E8E"));
                state3Text.setTextSize(14.0f);
                state3View.setVisibility(View.INVISIBLE);
                // 待付车款
                state4Text.setTextColor(Color.parseColor("#8E8E8E"));
                state4Text.setTextSize(14.0f);
                state4View.setVisibility(View.INVISIBLE);
                // 交易成功
                state5Text.setTextColor(Color.parseColor("#8E8E8E"));
                state5Text.setTextSize(14.0f);
                state5View.setVisibility(View.INVISIBLE);
                // 交易失败
                state6Text.setTextColor(Color.parseColor("#8E8E8E"));
                state6Text.setTextSize(14.0f);
                state6View.setVisibility(View.INVISIBLE);
                // 近一个月未中标
                state7Text.setTextColor(Color.parseColor("#8E8E8E"));
                state7Text.setTextSize(14.0f);
                state7View.setVisibility(View.INVISIBLE);
                // 未中标
                state8Text.setTextColor(Color.parseColor("#8E8E8E"));
                state8Text.setTextSize(14.0f);
                state8View.setVisibility(View.INVISIBLE);
                // Moving the pager to page 0 triggers onPageSelected, which updates pagePosition
                // and scrolls the strip back to x = 0.
                viewPager.setCurrentItem(0);
            }
        });

        // Header 2 selects page 1.
        state2Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                state1Text.setTextColor(Color.parseColor("#8E8E8E"));
                state1Text.setTextSize(14.0f);
                state1View.setVisibility(View.INVISIBLE);
                // 价格确认中
                state2Text.setTextColor(Color.parseColor("#000000"));
                state2Text.setTextSize(18.0f);
                state2View.setVisibility(View.VISIBLE);
                //待成交
                state3Text.setTextColor(Color.parseColor("#8E8E8E"));
                state3Text.setTextSize(14.0f);
                state3View.setVisibility(View.INVISIBLE);
                // 待付车款
                state4Text.setTextColor(Color.parseColor("#8E8E8E"));
                state4Text.setTextSize(14.0f);
                state4View.setVisibility(View.INVISIBLE);
                // 交易成功
                state5Text.setTextColor(Color.parseColor("#8E8E8E"));
                state5Text.setTextSize(14.0f);
                state5View.setVisibility(View.INVISIBLE);
                // 交易失败
                state6Text.setTextColor(Color.parseColor("#8E8E8E"));
                state6Text.setTextSize(14.0f);
                state6View.setVisibility(View.INVISIBLE);
                // 近一个月未中标
                state7Text.setTextColor(Color.parseColor("#8E8E8E"));
                state7Text.setTextSize(14.0f);
                state7View.setVisibility(View.INVISIBLE);
                // 未中标
                state8Text.setTextColor(Color.parseColor("#8E8E8E"));
                state8Text.setTextSize(14.0f);
                state8View.setVisibility(View.INVISIBLE);
                viewPager.setCurrentItem(1);
            }
        });


        // Header 3 selects page 2.
        state3Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                state1Text.setTextColor(Color.parseColor("#8E8E8E"));
                state1Text.setTextSize(14.0f);
                state1View.setVisibility(View.INVISIBLE);
                // 价格确认中
                state2Text.setTextColor(Color.parseColor("#8E8E8E"));
                state2Text.setTextSize(14.0f);
                state2View.setVisibility(View.INVISIBLE);
                //待成交
                state3Text.setTextColor(Color.parseColor("#000000"));
                state3Text.setTextSize(18.0f);
                state3View.setVisibility(View.VISIBLE);
                // 待付车款
                state4Text.setTextColor(Color.parseColor("#8E8E8E"));
                state4Text.setTextSize(14.0f);
                state4View.setVisibility(View.INVISIBLE);
                // 交易成功
                state5Text.setTextColor(Color.parseColor("#8E8E8E"));
                state5Text.setTextSize(14.0f);
                state5View.setVisibility(View.INVISIBLE);
                // 交易失败
                state6Text.setTextColor(Color.parseColor("#8E8E8E"));
                state6Text.setTextSize(14.0f);
                state6View.setVisibility(View.INVISIBLE);
                // 近一个月未中标
                state7Text.setTextColor(Color.parseColor("#8E8E8E"));
                state7Text.setTextSize(14.0f);
                state7View.setVisibility(View.INVISIBLE);
                // 未中标
                state8Text.setTextColor(Color.parseColor("#8E8E8E"));
                state8Text.setTextSize(14.0f);
                state8View.setVisibility(View.INVISIBLE);
                viewPager.setCurrentItem(2);
            }
        });


        // Header 4 selects page 3.
        state4Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                state1Text.setTextColor(Color.parseColor("#8E8E8E"));
                state1Text.setTextSize(14.0f);
                state1View.setVisibility(View.INVISIBLE);
                // 价格确认中
                state2Text.setTextColor(Color.parseColor("#8E8E8E"));
                state2Text.setTextSize(14.0f);
                state2View.setVisibility(View.INVISIBLE);
                //待成交
                state3Text.setTextColor(Color.parseColor("#8E8E8E"));
                state3Text.setTextSize(14.0f);
                state3View.setVisibility(View.INVISIBLE);
                // 待付车款
                state4Text.setTextColor(Color.parseColor("#000000"));
                state4Text.setTextSize(18.0f);
                state4View.setVisibility(View.VISIBLE);
                // 交易成功
                state5Text.setTextColor(Color.parseColor("#8E8E8E"));
                state5Text.setTextSize(14.0f);
                state5View.setVisibility(View.INVISIBLE);
                // 交易失败
                state6Text.setTextColor(Color.parseColor("#8E8E8E"));
                state6Text.setTextSize(14.0f);
                state6View.setVisibility(View.INVISIBLE);
                // 近一个月未中标
                state7Text.setTextColor(Color.parseColor("#8E8E8E"));
                state7Text.setTextSize(14.0f);
                state7View.setVisibility(View.INVISIBLE);
                // 未中标
                state8Text.setTextColor(Color.parseColor("#8E8E8E"));
                state8Text.setTextSize(14.0f);
                state8View.setVisibility(View.INVISIBLE);
                viewPager.setCurrentItem(3);
            }
        });

        // Header 5 selects page 4.
        state5Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                state1Text.setTextColor(Color.parseColor("#8E8E8E"));
                state1Text.setTextSize(14.0f);
                state1View.setVisibility(View.INVISIBLE);
                // 价格确认中
                state2Text.setTextColor(Color.parseColor("#8E8E8E"));
                state2Text.setTextSize(14.0f);
                state2View.setVisibility(View.INVISIBLE);
                //待成交
                state3Text.setTextColor(Color.parseColor("#8E8E8E"));
                state3Text.setTextSize(14.0f);
                state3View.setVisibility(View.INVISIBLE);
                // 待付车款
                state4Text.setTextColor(Color.parseColor("#8E8E8E"));
                state4Text.setTextSize(14.0f);
                state4View.setVisibility(View.INVISIBLE);
                // 交易成功
                state5Text.setTextColor(Color.parseColor("#000000"));
                state5Text.setTextSize(18.0f);
                state5View.setVisibility(View.VISIBLE);
                // 交易失败
                state6Text.setTextColor(Color.parseColor("#8E8E8E"));
                state6Text.setTextSize(14.0f);
                state6View.setVisibility(View.INVISIBLE);
                // 近一个月未中标
                state7Text.setTextColor(Color.parseColor("#8E8E8E"));
                state7Text.setTextSize(14.0f);
                state7View.setVisibility(View.INVISIBLE);
                // 未中标
                state8Text.setTextColor(Color.parseColor("#8E8E8E"));
                state8Text.setTextSize(14.0f);
                state8View.setVisibility(View.INVISIBLE);
                viewPager.setCurrentItem(4);
            }
        });

        // Header 6 selects page 5.
        state6Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                state1Text.setTextColor(Color.parseColor("#8E8E8E"));
                state1Text.setTextSize(14.0f);
                state1View.setVisibility(View.INVISIBLE);
                // 价格确认中
                state2Text.setTextColor(Color.parseColor("#8E8E8E"));
                state2Text.setTextSize(14.0f);
                state2View.setVisibility(View.INVISIBLE);
                //待成交
                state3Text.setTextColor(Color.parseColor("#8E8E8E"));
                state3Text.setTextSize(14.0f);
                state3View.setVisibility(View.INVISIBLE);
                // 待付车款
                state4Text.setTextColor(Color.parseColor("#8E8E8E"));
                state4Text.setTextSize(14.0f);
                state4View.setVisibility(View.INVISIBLE);
                // 交易成功
                state5Text.setTextColor(Color.parseColor("#8E8E8E"));
                state5Text.setTextSize(14.0f);
                state5View.setVisibility(View.INVISIBLE);
                // 交易失败
                state6Text.setTextColor(Color.parseColor("#000000"));
                state6Text.setTextSize(18.0f);
                state6View.setVisibility(View.VISIBLE);
                // 近一个月未中标
                state7Text.setTextColor(Color.parseColor("#8E8E8E"));
                state7Text.setTextSize(14.0f);
                state7View.setVisibility(View.INVISIBLE);
                // 未中标
                state8Text.setTextColor(Color.parseColor("#8E8E8E"));
                state8Text.setTextSize(14.0f);
                state8View.setVisibility(View.INVISIBLE);
                viewPager.setCurrentItem(5);
            }
        });

        // Header 7 selects page 6.
        state7Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                state1Text.setTextColor(Color.parseColor("#8E8E8E"));
                state1Text.setTextSize(14.0f);
                state1View.setVisibility(View.INVISIBLE);
                // 价格确认中
                state2Text.setTextColor(Color.parseColor("#8E8E8E"));
                state2Text.setTextSize(14.0f);
                state2View.setVisibility(View.INVISIBLE);
                //待成交
                state3Text.setTextColor(Color.parseColor("#8E8E8E"));
                state3Text.setTextSize(14.0f);
                state3View.setVisibility(View.INVISIBLE);
                // 待付车款
                state4Text.setTextColor(Color.parseColor("#8E8E8E"));
                state4Text.setTextSize(14.0f);
                state4View.setVisibility(View.INVISIBLE);
                // 交易成功
                state5Text.setTextColor(Color.parseColor("#8E8E8E"));
                state5Text.setTextSize(14.0f);
                state5View.setVisibility(View.INVISIBLE);
                // 交易失败
                state6Text.setTextColor(Color.parseColor("#8E8E8E"));
                state6Text.setTextSize(14.0f);
                state6View.setVisibility(View.INVISIBLE);
                // 近一个月未中标
                state7Text.setTextColor(Color.parseColor("#000000"));
                state7Text.setTextSize(18.0f);
                state7View.setVisibility(View.VISIBLE);
                // 未中标
                state8Text.setTextColor(Color.parseColor("#8E8E8E"));
                state8Text.setTextSize(14.0f);
                state8View.setVisibility(View.INVISIBLE);
                viewPager.setCurrentItem(6);
            }
        });

        // Header 8 selects the last page, 7.
        state8Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                state1Text.setTextColor(Color.parseColor("#8E8E8E"));
                state1Text.setTextSize(14.0f);
                state1View.setVisibility(View.INVISIBLE);
                // 价格确认中
                state2Text.setTextColor(Color.parseColor("#8E8E8E"));
                state2Text.setTextSize(14.0f);
                state2View.setVisibility(View.INVISIBLE);
                //待成交
                state3Text.setTextColor(Color.parseColor("#8E8E8E"));
                state3Text.setTextSize(14.0f);
                state3View.setVisibility(View.INVISIBLE);
                // 待付车款
                state4Text.setTextColor(Color.parseColor("#8E8E8E"));
                state4Text.setTextSize(14.0f);
                state4View.setVisibility(View.INVISIBLE);
                // 交易成功
                state5Text.setTextColor(Color.parseColor("#8E8E8E"));
                state5Text.setTextSize(14.0f);
                state5View.setVisibility(View.INVISIBLE);
                // 交易失败
                state6Text.setTextColor(Color.parseColor("#8E8E8E"));
                state6Text.setTextSize(14.0f);
                state6View.setVisibility(View.INVISIBLE);
                // 近一个月未中标
                state7Text.setTextColor(Color.parseColor("#8E8E8E"));
                state7Text.setTextSize(14.0f);
                state7View.setVisibility(View.INVISIBLE);
                // 未中标
                state8Text.setTextColor(Color.parseColor("#000000"));
                state8Text.setTextSize(18.0f);
                state8View.setVisibility(View.VISIBLE);
                viewPager.setCurrentItem(7);
            }
        });

        // Shows the requested page. ViewPager reports onPageSelected only when the item differs
        // from its current one, so for page 0 the listener does not run here and the headers keep
        // the styling from the layout.
        viewPager.setCurrentItem(page);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 27171) {
            OrderListBeen orderListBeen = data.getParcelableExtra("orderListBeen");
            // The popup is created on the first matching result and reused afterwards with fresh
            // data each time.
            if (payPop == null) {
                payPop = new PayPop(getActivity());
            }
            // The data is set before show so that the popup displays the order that was just
            // returned.
            payPop.setData(orderListBeen);
            // The popup is anchored to the root view of the activity's window rather than to this
            // fragment's view.
            payPop.show(getActivity().getWindow().getDecorView());
        }
    }
}
