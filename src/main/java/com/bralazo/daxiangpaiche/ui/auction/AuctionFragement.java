/*
 * Drives the auction listing screen: a ViewPager of TabFragment lists plus a filter bar whose
 * choices are kept as LableBeen chips in one shared list. The location, brand, plate and
 * extra-criteria popups report back through the OnResultData callbacks. Four quick toggles add or
 * remove fixed labels, and removing a chip arrives through refresh. Each of these paths rewrites
 * lableBeenList, pushes it to the horizontal LableAdapter and asks the TabFragment at pagePosition
 * to reload with it. addCar turns the same list into a JSON body for the wish-list endpoint, and
 * onCreateView must finish before any handler runs because they all use objects it builds.
 */
package com.bralazo.daxiangpaiche.ui.auction;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bralazo.daxiangpaiche.R;
import com.bralazo.daxiangpaiche.network.HttpTool;
import com.bralazo.daxiangpaiche.network.HttpUrl;
import com.bralazo.daxiangpaiche.ui.auction.adapter.LableAdapter;
import com.bralazo.daxiangpaiche.ui.auction.been.CarAgeBeen;
import com.bralazo.daxiangpaiche.ui.auction.been.CarLeverBeen;
import com.bralazo.daxiangpaiche.ui.auction.been.DischargeBeen;
import com.bralazo.daxiangpaiche.ui.auction.been.FuelBeen;
import com.bralazo.daxiangpaiche.ui.auction.been.LableBeen;
import com.bralazo.daxiangpaiche.ui.auction.been.LeverBeen;
import com.bralazo.daxiangpaiche.ui.auction.been.PriceBeen;
import com.bralazo.daxiangpaiche.ui.auction.been.ProceduresBeen;
import com.bralazo.daxiangpaiche.ui.auction.been.TransmissionBeen;
import com.bralazo.daxiangpaiche.ui.auction.been.kilometreBeen;
import com.bralazo.daxiangpaiche.ui.auction.page.FragmentAdapter;
import com.bralazo.daxiangpaiche.ui.auction.page.TabFragment;
import com.bralazo.daxiangpaiche.ui.auction.popwindow.BrandPop;
import com.bralazo.daxiangpaiche.ui.auction.popwindow.CarCardPop;
import com.bralazo.daxiangpaiche.ui.auction.popwindow.LocationPop;
import com.bralazo.daxiangpaiche.ui.auction.popwindow.SelectPop;
import com.bralazo.daxiangpaiche.ui.auction.popwindow.SortPop;
import com.bralazo.daxiangpaiche.ui.home.SearchActivity;
import com.bralazo.daxiangpaiche.ui.login.LoginActivity;
import com.bralazo.daxiangpaiche.ui.wish.AddWishCarActivity;
import com.bralazo.daxiangpaiche.ui.wish.been.BrandBeen;
import com.bralazo.daxiangpaiche.ui.wish.been.BrandContentBeen;
import com.bralazo.daxiangpaiche.ui.wish.been.CarCardBeen;
import com.bralazo.daxiangpaiche.ui.wish.been.CarContentBeen;
import com.bralazo.daxiangpaiche.ui.wish.been.CityBeen;
import com.bralazo.daxiangpaiche.ui.wish.been.CityContentBeen;
import com.bralazo.daxiangpaiche.utils.ToastUtil;
import com.bralazo.daxiangpaiche.utils.UnDoubleClickListenerEx;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives results from every filter popup and from the chip adapter, so all filter changes come
 * into this one object. Label keys name the source: 1 location, 2 brand, 3 plate, 4 to 12 the
 * SelectPop criteria, and 13 to 16 the quick toggles.
 */
public class AuctionFragement extends Fragment implements LocationPop.OnResultData,
        BrandPop.OnResultData, CarCardPop.OnResultData, LableAdapter.OnResultRefresh, SelectPop.OnResultData {
    /**
     * Passed unchanged to every TabFragment.requestCar call, together with the current label list.
     */
    RelativeLayout selectViewLayout;
    TextView state1Text;
    TextView state2Text;

    LinearLayout locationLayout;
    LinearLayout brandLayout;
    LinearLayout carcardLayout;
    LinearLayout sortLayout;
    LinearLayout selectLayout;

    RelativeLayout hotLayout;
    RelativeLayout soleLayout;
    RelativeLayout cooperationLayout;
    RelativeLayout zaroLayout;

    RecyclerView lableRecyclerView;

    TextView hotText;
    TextView soleText;
    TextView cooperationText;
    TextView zeroText;

    ViewPager viewPager;
    LinearLayout state1Layout;
    LinearLayout state2Layout;
    RelativeLayout wishLayout;

    ImageView state1Image;
    ImageView state2Image;

    TextView clearText;

    TextView locationText;
    TextView brandText;
    TextView carcardText;
    TextView sortText;
    TextView selectText;

    ImageView locationImage;
    ImageView brandImage;
    ImageView carcardImage;
    ImageView sortImage;
    ImageView selectImage;

    ImageView searchImage;

    LinearLayout state3Layout;
    TextView state3Text;
    ImageView state3Image;

    /**
     * Static, so every instance of this fragment shares it and it outlives any one of them. Each
     * popup is added exactly once, when it is first created, and the WeakReference wrapper means
     * this list alone does not keep a popup reachable.
     */
    public static List<WeakReference<PopupWindow>> windowList = new ArrayList<>();

    /**
     * Each popup stays null until its header is first tapped and is then reused; the null checks
     * elsewhere cover calls made before that.
     */
    LocationPop locationPop;
    BrandPop brandPop;
    CarCardPop carCardPop;
    SortPop sortPop;
    SelectPop selectPop;

    /**
     * Built on the first showLoad call and reused afterwards.
     */
    public Dialog progressDialog;

    /**
     * Created in setData and reused for the life of the view; every label change is shown through
     * it.
     */
    LableAdapter lableAdapter;

    /**
     * Filled in setTabData with the two pages at indexes 0 and 1; pagePosition indexes it.
     */
    List<TabFragment> fragmentList;
    FragmentAdapter fragmentAdapter;

    /**
     * Index into fragmentList of the page in view, written only by onPageSelected; every reload
     * goes to fragmentList.get(pagePosition).
     */
    int pagePosition = 0;

    /**
     * Holds the active filters. The adapter receives this same list object, and addCar, the
     * wish-list intent and every requestCar call read it, so all changes are made in place on it.
     */
    ArrayList<LableBeen> lableBeenList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without attaching to the container; the fragment manager attaches the returned
        // view itself.
        View view = inflater.inflate(getActivity().getResources()
                .getLayout(R.layout.activity_auction_fragment),
                container,false);
        // Order matters: initView binds the views the rest use, setTabData creates fragmentList
        // and setData creates lableAdapter. Only after all three can setDefaultData touch them.
        initView(view);
        setTabData();
        setData();
        setDefaultData();
        return view;
    }

    /**
     * Binds every field to its view by id and wires the clickable ones; it must run before any
     * other method that touches a view field.
     */
    private void initView(View view){
        selectViewLayout = view.findViewById(R.id.select_view_layout);
        state1Text = view.findViewById(R.id.state_1_text);
        state2Text = view.findViewById(R.id.state_2_text);
        state3Text = view.findViewById(R.id.state_3_text);
        clearText = view.findViewById(R.id.clear_text);

        state1Image = view.findViewById(R.id.state_1_image);
        state2Image = view.findViewById(R.id.state_2_image);
        state3Image = view.findViewById(R.id.state_3_image);

        locationLayout = view.findViewById(R.id.loaction_layout);
        brandLayout = view.findViewById(R.id.brand_layout);
        carcardLayout = view.findViewById(R.id.carcard_layout);
        sortLayout = view.findViewById(R.id.sort_layout);
        selectLayout = view.findViewById(R.id.select_layout);

        hotLayout = view.findViewById(R.id.hot_layout);
        soleLayout = view.findViewById(R.id.sole_layout);
        cooperationLayout = view.findViewById(R.id.cooperation_layout);
        zaroLayout = view.findViewById(R.id.zero_layout);

        hotText = view.findViewById(R.id.hot_text);
        soleText = view.findViewById(R.id.sole_text);
        cooperationText = view.findViewById(R.id.cooperation_text);
        zeroText = view.findViewById(R.id.zero_text);

        lableRecyclerView = view.findViewById(R.id.lable_recycler_view);

        wishLayout = view.findViewById(R.id.wish_layout);

        viewPager = view.findViewById(R.id.view_pager);

        state1Layout = view.findViewById(R.id.state_1_layout);
        state2Layout = view.findViewById(R.id.state_2_layout);
        state3Layout = view.findViewById(R.id.state_3_layout);

        searchImage = view.findViewById(R.id.search_image);

        locationText = view.findViewById(R.id.location_text);
        brandText = view.findViewById(R.id.brand_text);
        carcardText = view.findViewById(R.id.carcard_text);
        sortText = view.findViewById(R.id.sort_text);
        selectText = view.findViewById(R.id.select_text);
        locationImage = view.findViewById(R.id.location_image);
        brandImage = view.findViewById(R.id.brand_image);
        carcardImage = view.findViewById(R.id.carcard_image);
        sortImage = view.findViewById(R.id.sort_image);
        selectImage = view.findViewById(R.id.select_image);

        // Each view gets its own listener instance, but all of them share one switch on view id
        // inside onUnDoubleClick.
        locationLayout.setOnClickListener(getUnDoubleClickListener());
        brandLayout.setOnClickListener(getUnDoubleClickListener());
        carcardLayout.setOnClickListener(getUnDoubleClickListener());
        sortLayout.setOnClickListener(getUnDoubleClickListener());
        selectLayout.setOnClickListener(getUnDoubleClickListener());

        hotLayout.setOnClickListener(getUnDoubleClickListener());
        soleLayout.setOnClickListener(getUnDoubleClickListener());
        cooperationLayout.setOnClickListener(getUnDoubleClickListener());
        zaroLayout.setOnClickListener(getUnDoubleClickListener());

        clearText.setOnClickListener(getUnDoubleClickListener());

        searchImage.setOnClickListener(getUnDoubleClickListener());
        wishLayout.setOnClickListener(getUnDoubleClickListener());
    }

    /**
     * Sets up the horizontal chip row backed by lableBeenList and registers this fragment as the
     * adapter's refresh callback, so removing a chip calls refresh below.
     */
    private void setData(){
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        lableRecyclerView.setLayoutManager(layoutManager);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        lableAdapter = new LableAdapter(getContext());
        // From here on, every change passes the same list again and calls notifyDataSetChanged,
        // which rebinds the whole row.
        lableAdapter.setData(lableBeenList);
        lableAdapter.setRefresh(this);
        lableRecyclerView.setAdapter(lableAdapter);
    }

    /**
     * Reloads the page in view with the current labels only when the result is RESULT_OK with
     * request code 27172; any other result does nothing after the super call.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 27172){
            fragmentList.get(pagePosition).requestCar(false,lableBeenList,selectViewLayout);
        }
    }

    /**
     * Builds the page fragments, attaches them through the child fragment manager and wires the
     * header tabs, so page swipes and header taps keep the styling and pagePosition in step.
     */
    private void setTabData(){
        fragmentList = new ArrayList<>();
        fragmentList.add(new TabFragment("一口价"));
        fragmentList.add(new TabFragment("无底价"));

        viewPager.setOffscreenPageLimit(0);
        // getChildFragmentManager nests the pages inside this fragment, so their lifecycle follows
        // this fragment's.
        fragmentAdapter = new FragmentAdapter(getChildFragmentManager(),fragmentList);
        viewPager.setAdapter(fragmentAdapter);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageSelected(int position) {
                // Recording the index first means any later filter change reloads the page now in
                // view.
                pagePosition = position;
                // The selected header gets black 18sp text and a visible indicator, and the others
                // get grey 14sp text. INVISIBLE rather than GONE keeps each indicator's space, so
                // the header row does not shift.
                switch (position){
                    case 0:
                        state1Text.setTextColor(Color.parseColor("#000000"));
                        state1Text.setTextSize(18);
                        state1Image.setVisibility(View.VISIBLE);
                        state2Text.setTextColor(Color.parseColor("#8E8E8E"));
                        state2Text.setTextSize(14);
                        state2Image.setVisibility(View.INVISIBLE);
                        state3Text.setTextColor(Color.parseColor("#8E8E8E"));
                        state3Text.setTextSize(14);
                        state3Image.setVisibility(View.INVISIBLE);
                        break;
                    case 1:
                        state1Text.setTextColor(Color.parseColor("#8E8E8E"));
                        state1Text.setTextSize(14);
                        state1Image.setVisibility(View.INVISIBLE);
                        state2Text.setTextColor(Color.parseColor("#000000"));
                        state2Text.setTextSize(18);
                        state2Image.setVisibility(View.VISIBLE);
                        state3Text.setTextColor(Color.parseColor("#8E8E8E"));
                        state3Text.setTextSize(14);
                        state3Image.setVisibility(View.INVISIBLE);
                        break;
                    // Styles the third header, the one bound to the state3 fields.
                    case 2:
                        state1Text.setTextColor(Color.parseColor("#8E8E8E"));
                        state1Text.setTextSize(14);
                        state1Image.setVisibility(View.INVISIBLE);
                        state2Text.setTextColor(Color.parseColor("#8E8E8E"));
                        state2Text.setTextSize(14);
                        state2Image.setVisibility(View.INVISIBLE);
                        state3Text.setTextColor(Color.parseColor("#000000"));
                        state3Text.setTextSize(18);
                        state3Image.setVisibility(View.VISIBLE);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Header taps style the tabs directly and then switch the page. The direct styling matters
        // when the tapped page is already current, because ViewPager does not call onPageSelected
        // then; otherwise onPageSelected repeats the same styling and updates pagePosition.
        state1Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                state1Text.setTextColor(Color.parseColor("#000000"));
                state1Text.setTextSize(18);
                state1Image.setVisibility(View.VISIBLE);
                state2Text.setTextColor(Color.parseColor("#8E8E8E"));
                state2Text.setTextSize(14);
                state2Image.setVisibility(View.INVISIBLE);
                state3Text.setTextColor(Color.parseColor("#8E8E8E"));
                state3Text.setTextSize(14);
                state3Image.setVisibility(View.INVISIBLE);
                viewPager.setCurrentItem(0);
            }
        });
        state2Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                state1Text.setTextColor(Color.parseColor("#8E8E8E"));
                state1Text.setTextSize(14);
                state1Image.setVisibility(View.INVISIBLE);
                state2Text.setTextColor(Color.parseColor("#000000"));
                state2Text.setTextSize(18);
                state2Image.setVisibility(View.VISIBLE);
                state3Text.setTextColor(Color.parseColor("#8E8E8E"));
                state3Text.setTextSize(14);
                state3Image.setVisibility(View.INVISIBLE);
                viewPager.setCurrentItem(1);
            }
        });
        state3Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                state1Text.setTextColor(Color.parseColor("#8E8E8E"));
                state1Text.setTextSize(14);
                state1Image.setVisibility(View.INVISIBLE);
                state2Text.setTextColor(Color.parseColor("#8E8E8E"));
                state2Text.setTextSize(14);
                state2Image.setVisibility(View.INVISIBLE);
                state3Text.setTextColor(Color.parseColor("#000000"));
                state3Text.setTextSize(18);
                state3Image.setVisibility(View.VISIBLE);
                viewPager.setCurrentItem(2);
            }
        });
        // The listener is attached before this call, so the first move to index 1 runs
        // onPageSelected, which sets pagePosition to 1 and highlights the second header.
        viewPager.setCurrentItem(1);
    }

    /**
     * Returns a fresh listener that dispatches on view id. Each of the five popup headers follows
     * one pattern: create the popup on first use and track it in windowList, show it under the
     * tapped view, highlight the header until dismiss, then close any other popup that is showing.
     */
    public UnDoubleClickListenerEx getUnDoubleClickListener(){
        return new UnDoubleClickListenerEx() {
            @Override
            public void onUnDoubleClick(View view) {
                switch (view.getId()){
                    case R.id.loaction_layout:
                        if (locationPop == null){
                            locationPop = new LocationPop(getActivity());
                            // The method reference binds to the onResult overload that matches
                            // LocationPop.OnResultData, the one taking ArrayList<CityBeen>.
                            locationPop.setOnResult(AuctionFragement.this::onResult);
                            windowList.add(new WeakReference<>(locationPop));
                        }
                        locationPop.show(view);
                        // The header text and arrow switch to the active look while the popup is
                        // open.
                        locationText.setTextColor(Color.parseColor("#FF422E"));
                        locationImage.setBackgroundResource(R.mipmap.spread_s);
                        // A new dismiss listener is set on every show and replaces the previous
                        // one; it puts the header back to the idle colour and arrow.
                        locationPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                                @Override
                                public void onDismiss() {
                                    locationText.setTextColor(Color.parseColor("#464646"));
                                    locationImage.setBackgroundResource(R.mipmap.xsj_icon);
                                }
                        });

                        // Closing the other popups after showing this one leaves only this popup
                        // open after a tap.
                        if (brandPop != null && brandPop.isShowing()){
                            brandPop.dismiss();
                        }
                        if (carCardPop != null && carCardPop.isShowing()){
                            carCardPop.dismiss();
                        }
                        if (sortPop != null && sortPop.isShowing()){
                            sortPop.dismiss();
                        }
                        if (selectPop != null && selectPop.isShowing()){
                            selectPop.dismiss();
                        }
                        break;
                    case R.id.brand_layout:
                        if (brandPop == null){
                            brandPop = new BrandPop(getActivity());
                            // Results come back through onResultBrand, which replaces all key 2
                            // labels.
                            brandPop.setOnResult(AuctionFragement.this::onResultBrand);
                            windowList.add(new WeakReference<>(brandPop));
                        }
                        brandPop.show(view);
                        brandText.setTextColor(Color.parseColor("#FF422E"));
                        brandImage.setBackgroundResource(R.mipmap.spread_s);
                        brandPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                brandText.setTextColor(Color.parseColor("#464646"));
                                brandImage.setBackgroundResource(R.mipmap.xsj_icon);
                            }
                        });
                        if (locationPop != null && locationPop.isShowing()){
                            locationPop.dismiss();
                        }
                        if (carCardPop != null && carCardPop.isShowing()){
                            carCardPop.dismiss();
                        }
                        if (sortPop != null && sortPop.isShowing()){
                            sortPop.dismiss();
                        }
                        if (selectPop != null && selectPop.isShowing()){
                            selectPop.dismiss();
                        }
                        break;
                    case R.id.carcard_layout:
                        if (carCardPop == null){
                            carCardPop = new CarCardPop(getActivity());
                            // Results come back through onResultCard, which replaces all key 3
                            // labels.
                            carCardPop.setOnResult(AuctionFragement.this::onResultCard);
                            windowList.add(new WeakReference<>(carCardPop));
                        }
                        carCardPop.show(view);
                        carcardText.setTextColor(Color.parseColor("#FF422E"));
                        carcardImage.setBackgroundResource(R.mipmap.spread_s);
                        carCardPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                carcardText.setTextColor(Color.parseColor("#464646"));
                                carcardImage.setBackgroundResource(R.mipmap.xsj_icon);
                            }
                        });
                        if (locationPop != null && locationPop.isShowing()){
                            locationPop.dismiss();
                        }
                        if (brandPop != null && brandPop.isShowing()){
                            brandPop.dismiss();
                        }
                        if (sortPop != null && sortPop.isShowing()){
                            sortPop.dismiss();
                        }
                        if (selectPop != null && selectPop.isShowing()){
                            selectPop.dismiss();
                        }
                        break;
                    // Unlike the other four popups, this one gets no result callback here, so
                    // choices made in it do not reach lableBeenList through this fragment.
                    case R.id.sort_layout:
                        if (sortPop == null){
                            sortPop = new SortPop(getActivity());
                            windowList.add(new WeakReference<>(sortPop));
                        }
                        sortPop.show(view);
                        sortText.setTextColor(Color.parseColor("#FF422E"));
                        sortImage.setBackgroundResource(R.mipmap.spread_s);
                        sortPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                sortText.setTextColor(Color.parseColor("#464646"));
                                sortImage.setBackgroundResource(R.mipmap.xsj_icon);
                            }
                        });
                        if (locationPop != null && locationPop.isShowing()){
                            locationPop.dismiss();
                        }
                        if (brandPop != null && brandPop.isShowing()){
                            brandPop.dismiss();
                        }
                        if (carCardPop != null && carCardPop.isShowing()){
                            carCardPop.dismiss();
                        }
                        if (selectPop != null && selectPop.isShowing()){
                            selectPop.dismiss();
                        }
                        break;
                    case R.id.select_layout:
                        if (selectPop == null){
                            selectPop = new SelectPop(getActivity());
                            // Resolves to the nine-parameter onResult overload that matches
                            // SelectPop.OnResultData, which replaces the labels with keys 4 to 12.
                            selectPop.setOnResult(AuctionFragement.this::onResult);
                            windowList.add(new WeakReference<>(selectPop));
                        }
                        selectPop.show(view);
                        selectText.setTextColor(Color.parseColor("#FF422E"));
                        selectImage.setBackgroundResource(R.mipmap.spread_s);
                        selectPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                selectText.setTextColor(Color.parseColor("#464646"));
                                selectImage.setBackgroundResource(R.mipmap.xsj_icon);
                            }
                        });
                        if (locationPop != null && locationPop.isShowing()){
                            locationPop.dismiss();
                        }
                        if (brandPop != null && brandPop.isShowing()){
                            brandPop.dismiss();
                        }
                        if (carCardPop != null && carCardPop.isShowing()){
                            carCardPop.dismiss();
                        }
                        if (sortPop != null && sortPop.isShowing()){
                            sortPop.dismiss();
                        }
                        break;
                    // Clears every filter. It empties the shared list, tells each popup already
                    // created to drop its selections, turns off all four toggles with their idle
                    // look, and reloads the current page with the now empty list.
                    case R.id.clear_text:
                        lableBeenList.clear();
                        lableAdapter.setData(lableBeenList);
                        lableAdapter.notifyDataSetChanged();
                        if (locationPop != null){
                            locationPop.refreshAll();
                        }
                        if (brandPop != null){
                            brandPop.refreshAll();
                        }
                        if (carCardPop != null){
                            carCardPop.refreshAll();
                        }
                        if (selectPop != null){
                            // SelectPop is cleared with reset(), where the other popups use
                            // refreshAll().
                            selectPop.reset();
                        }

                        // All four flags are cleared here to match the empty list, so a later
                        // setDefaultData re-adds nothing.
                        isHot = false;
                        isSole = false;
                        isCooperation = false;
                        isZero = false;
                        hotLayout.setBackgroundResource(R.drawable.shape_bg_3_grey);
                        hotText.setTextColor(Color.parseColor("#333333"));
                        soleLayout.setBackgroundResource(R.drawable.shape_bg_3_grey);
                        soleText.setTextColor(Color.parseColor("#333333"));
                        cooperationLayout.setBackgroundResource(R.drawable.shape_bg_3_grey);
                        cooperationText.setTextColor(Color.parseColor("#333333"));
                        zaroLayout.setBackgroundResource(R.drawable.shape_bg_3_grey);
                        zeroText.setTextColor(Color.parseColor("#333333"));

                        fragmentList.get(pagePosition).requestCar(false,lableBeenList,selectViewLayout);
                        break;
                    // Each quick toggle flips its flag, swaps the grey and red backgrounds, adds
                    // or removes its fixed label, then reloads. Its label keys, 13 to 16, never
                    // clash with popup keys when the popup callbacks rebuild the list by key.
                    case R.id.hot_layout:
                        if (isHot){
                            isHot = false;
                            hotLayout.setBackgroundResource(R.drawable.shape_bg_3_grey);
                            hotText.setTextColor(Color.parseColor("#333333"));
                            // Turning a toggle off removes its label by matching name, not by key.
                            for (int i = 0 ; i < lableBeenList.size(); i++){
                                if (lableBeenList.get(i).name.equals("爆款好车")){
                                    lableBeenList.remove(i);
                                }
                            }
                            lableAdapter.setData(lableBeenList);
                            lableAdapter.notifyDataSetChanged();
                            fragmentList.get(pagePosition).requestCar(false,lableBeenList,selectViewLayout);

                        }else {
                            isHot = true;
                            hotLayout.setBackgroundResource(R.drawable.shape_bg_3_red);
                            hotText.setTextColor(Color.parseColor("#FF422E"));
                            // Key 13, like keys 14 and 15, is collected into the carStatus array
                            // by addCar.
                            lableBeenList.add(new LableBeen(13,"爆款好车"));
                            lableAdapter.setData(lableBeenList);
                            lableAdapter.notifyDataSetChanged();
                            fragmentList.get(pagePosition).requestCar(false,lableBeenList,selectViewLayout);

                        }
                        break;
                    // Same toggle pattern, with label key 14 and the isSole flag.
                    case R.id.sole_layout:
                        if (isSole){
                            isSole = false;
                            soleLayout.setBackgroundResource(R.drawable.shape_bg_3_grey);
                            soleText.setTextColor(Color.parseColor("#333333"));
                            for (int i = 0 ; i < lableBeenList.size(); i++){
                                if (lableBeenList.get(i).name.equals("独家好车")){
                                    lableBeenList.remove(i);
                                }
                            }
                            lableAdapter.setData(lableBeenList);
                            lableAdapter.notifyDataSetChanged();
                            fragmentList.get(pagePosition).requestCar(false,lableBeenList,selectViewLayout);
                        }else {
                            isSole = true;
                            soleLayout.setBackgroundResource(R.drawable.shape_bg_3_red);
                            soleText.setTextColor(Color.parseColor("#FF422E"));
                            lableBeenList.add(new LableBeen(14,"独家好车"));
                            lableAdapter.setData(lableBeenList);
                            lableAdapter.notifyDataSetChanged();
                            fragmentList.get(pagePosition).requestCar(false,lableBeenList,selectViewLayout);

                        }
                        break;
                    // Same toggle pattern, with label key 15 and the isCooperation flag.
                    case R.id.cooperation_layout:
                        if (isCooperation){
                            isCooperation = false;
                            cooperationLayout.setBackgroundResource(R.drawable.shape_bg_3_grey);
                            cooperationText.setTextColor(Color.parseColor("#333333"));
                            for (int i = 0 ; i < lableBeenList.size(); i++){
                                if (lableBeenList.get(i).name.equals("合作好车")){
                                    lableBeenList.remove(i);
                                }
                            }
                            lableAdapter.setData(lableBeenList);
                            lableAdapter.notifyDataSetChanged();
                            fragmentList.get(pagePosition).requestCar(false,lableBeenList,selectViewLayout);
                        }else {
                            isCooperation = true;
                            cooperationLayout.setBackgroundResource(R.drawable.shape_bg_3_red);
                            cooperationText.setTextColor(Color.parseColor("#FF422E"));
                            lableBeenList.add(new LableBeen(15,"合作好车"));
                            lableAdapter.setData(lableBeenList);
                            lableAdapter.notifyDataSetChanged();
                            fragmentList.get(pagePosition).requestCar(false,lableBeenList,selectViewLayout);
                        }
                        break;
                    // Same toggle pattern, with label key 16 and the isZero flag.
                    case R.id.zero_layout:
                        if (isZero){
                            isZero = false;
                            zaroLayout.setBackgroundResource(R.drawable.shape_bg_3_grey);
                            zeroText.setTextColor(Color.parseColor("#333333"));
                            for (int i = 0 ; i < lableBeenList.size(); i++){
                                if (lableBeenList.get(i).name.equals("0过户")){
                                    lableBeenList.remove(i);
                                }
                            }
                            lableAdapter.setData(lableBeenList);
                            lableAdapter.notifyDataSetChanged();
                            fragmentList.get(pagePosition).requestCar(false,lableBeenList,selectViewLayout);
                        }else {
                            isZero = true;
                            zaroLayout.setBackgroundResource(R.drawable.shape_bg_3_red);
                            zeroText.setTextColor(Color.parseColor("#FF422E"));
                            lableBeenList.add(new LableBeen(16,"0过户"));
                            lableAdapter.setData(lableBeenList);
                            lableAdapter.notifyDataSetChanged();
                            fragmentList.get(pagePosition).requestCar(false,lableBeenList,selectViewLayout);
                        }
                        break;
                    case R.id.search_image:
                        // Opens the search screen with no extras, so no filter state goes with it.
                        Intent intent = new Intent(getContext(), SearchActivity.class);
                        startActivity(intent);
                        break;
                    case R.id.wish_layout:
                        Intent intent2 = new Intent(getContext(),AddWishCarActivity.class);
                        // The list is sent as a Serializable extra because ArrayList matches that
                        // putExtra overload, so each element must be serializable when the intent
                        // is sent.
                        intent2.putExtra("lableBeenList",lableBeenList);
                        startActivityForResult(intent2,1701);
                        break;
                }
            }
        };
    }

    /**
     * Creates the loading dialog once and reuses it on later calls. The Back key can cancel it but
     * a tap outside cannot, and its window background is made transparent so only the
     * dialog_location content shows.
     */
    public void showLoad() {
        if (progressDialog == null) {
            progressDialog = new Dialog(getContext(), R.style.progress_dialog);
            progressDialog.setContentView(R.layout.dialog_location);
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            TextView msg = progressDialog.findViewById(R.id.id_tv_loadingmsg);
            msg.setText("请稍后");
        }
        progressDialog.show();

    }

    /**
     * Does nothing when showLoad has never run.
     */
    public void dismissLoad() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Returns the array already stored under the field, or a new empty one. A new array is not
     * placed in jsonObject, so callers must put it back after appending, as addCar does for each
     * array field.
     */
    public static JSONArray arrayFor(JSONObject jsonObject, String field) {
        JSONArray array = jsonObject.optJSONArray(field);
        return array != null ? array : new JSONArray();
    }

    /**
     * Builds the wish-list request from the current labels and posts it. Returns before showing
     * the dialog when the list is null or empty, so no request is made then. The key decides the
     * JSON field. Keys 1–3 and 7–12 each append to an array for their field, and keys 4–6 write a
     * plain string. Labels that share one of those keys are sent together. For example, city
     * labels "X" then "Y" give carCity = ["X", "Y"]. Keys outside 1–15 match no case and are not
     * sent.
     */
    public void addCar(){
        if (lableBeenList == null || lableBeenList.size() == 0){
            return;
        }
        // The dialog appears only after the empty check, so the early return never leaves it open.
        showLoad();
        JSONObject jsonObject = new JSONObject();
        try {
            // One array serves keys 13 to 15; it is created before the loop and put again each
            // time. With the hot and cooperation labels active, carStatus holds both names in list
            // order.
            JSONArray carStatus = new JSONArray();
            for (int i = 0 ; i < lableBeenList.size(); i++){
                LableBeen lableBeen = lableBeenList.get(i);
                switch (lableBeen.key){
                    case 1:
                        // 城市
                        JSONArray carCity = arrayFor(jsonObject, "carCity");
                        carCity.put(lableBeen.name);
                        jsonObject.put("carCity",carCity);
                        break;
                    case 2:
                        // 车辆品牌
                        JSONArray carModels = arrayFor(jsonObject, "carModels");
                        carModels.put(lableBeen.name);
                        jsonObject.put("carModels",carModels);
                        break;
                    case 3:
                        // 车牌
                        JSONArray carCard = arrayFor(jsonObject, "carCard");
                        carCard.put(lableBeen.name);
                        jsonObject.put("carCard",carCard);
                        break;
                    case 4:
                        // 车况级别
                        jsonObject.put("carCondition",lableBeen.name);
                        break;
                    case 5:
                        // 评估手续
                        jsonObject.put("ratingProcedures",lableBeen.name);
                        break;
                    case 6:
                        // 备案价格
                        jsonObject.put("recordPrice",lableBeen.name);
                        break;
                    case 7:
                        // 使用年限
                        JSONArray carAge = arrayFor(jsonObject, "carAge");
                        carAge.put(lableBeen.name);
                        jsonObject.put("carAge",carAge);
                        break;
                    case 8:
                        // 公里数
                        JSONArray mileage = arrayFor(jsonObject, "mileage");
                        mileage.put(lableBeen.name);
                        jsonObject.put("mileage",mileage);
                        break;
                    case 9:
                        // 级别
                        JSONArray level = arrayFor(jsonObject, "level");
                        level.put(lableBeen.name);
                        jsonObject.put("level",level);
                        break;
                    case 10:
                        // 排放标准
                        JSONArray emissionStandards = arrayFor(jsonObject, "emissionStandards");
                        emissionStandards.put(lableBeen.name);
                        jsonObject.put("emissionStandards",emissionStandards);
                        break;
                    case 11:
                        // 燃料类型
                        JSONArray fuel = arrayFor(jsonObject, "fuel");
                        fuel.put(lableBeen.name);
                        jsonObject.put("fuel",fuel);
                        break;
                    case 12:
                        // 变速箱类型
                        JSONArray transmission = arrayFor(jsonObject, "transmission");
                        transmission.put(lableBeen.name);
                        jsonObject.put("transmission",transmission);
                        break;
                    case 13:
                        // 爆款好车
                        carStatus.put(lableBeen.name);
                        jsonObject.put("carStatus",carStatus);
                        break;
                    case 14:
                        // 独家好车
                        carStatus.put(lableBeen.name);
                        jsonObject.put("carStatus",carStatus);
                        break;
                    case 15:
                        // 合作好车
                        carStatus.put(lableBeen.name);
                        jsonObject.put("carStatus",carStatus);
                        break;
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }



        // Posts the JSON body to HttpUrl.ADDWISH; both the failure and the success path close the
        // loading dialog.
        HttpTool.getInstance(getContext()).post(HttpUrl.ADDWISH, jsonObject.toString(), new HttpTool.onHttpCallBack() {
            @Override
            public void onFailure(IOException e, boolean isInterNet) {
                dismissLoad();
                // A toast appears only when isInterNet is true; any other failure just closes the
                // dialog.
                if (isInterNet) {

                    ToastUtil.getInstance().showToast(getContext(), "网络异常,请稍后再试");
                }
            }

            @Override
            public void onSuccess(String content) {
                Log.e("添加心愿车单:",content);

                try {
                    dismissLoad();
                    JSONObject jsonObject = new JSONObject(content);
                    String code = jsonObject.optString("code");
                    // The code field is compared as a string. "200" means the car was added, any
                    // other code shows the server's msg, and "401" also clears the stored token
                    // and opens the login screen.
                    if (code.equals("200")){
                        ToastUtil.getInstance().showToast(getContext(), "添加成功");
                    }else {
                        String msg = jsonObject.optString("msg");
                        ToastUtil.getInstance().showToast(getContext(), msg);
                        if (code.equals("401")) {
                            HttpTool.clearToken();
                            startActivity(new Intent(getContext(), LoginActivity.class));
                        }
                    }

                } catch (JSONException e) {
                    dismissLoad();
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Runs when a fragment transaction hides or shows this fragment; when it becomes visible,
     * setDefaultData applies the active toggles again.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden){
            setDefaultData();
        }
    }

    /**
     * Quick-toggle states, kept in step with the presence of their labels in lableBeenList by the
     * toggle handlers, the clear action and refresh.
     */
    public boolean isHot = false;
    public boolean isSole = false;
    public boolean isCooperation = false;
    public boolean isZero = false;

    /**
     * Applies the sole, cooperation and hot toggles again. For each flag that is set, it restores
     * the red look, adds the label only if isHas finds it absent, and reloads. Each set flag makes
     * its own requestCar call, so two set flags mean two reloads. With all flags false, as on
     * first creation, nothing happens.
     */
    public void setDefaultData(){
        if (isSole){
            soleLayout.setBackgroundResource(R.drawable.shape_bg_3_red);
            soleText.setTextColor(Color.parseColor("#FF422E"));
            if (!isHas("独家好车")){
                lableBeenList.add(new LableBeen(14,"独家好车"));
            }
            lableAdapter.setData(lableBeenList);
            lableAdapter.notifyDataSetChanged();
            fragmentList.get(pagePosition).requestCar(false,lableBeenList,selectViewLayout);
        }

        if (isCooperation){
            cooperationLayout.setBackgroundResource(R.drawable.shape_bg_3_red);
            cooperationText.setTextColor(Color.parseColor("#FF422E"));
            if (!isHas("合作好车")){
                lableBeenList.add(new LableBeen(15,"合作好车"));
            }
            lableAdapter.setData(lableBeenList);
            lableAdapter.notifyDataSetChanged();
            fragmentList.get(pagePosition).requestCar(false,lableBeenList,selectViewLayout);
        }

        if (isHot){
            hotLayout.setBackgroundResource(R.drawable.shape_bg_3_red);
            hotText.setTextColor(Color.parseColor("#FF422E"));
            if (!isHas("爆款好车")){
                lableBeenList.add(new LableBeen(13,"爆款好车"));
            }
            lableAdapter.setData(lableBeenList);
            lableAdapter.notifyDataSetChanged();
            fragmentList.get(pagePosition).requestCar(false,lableBeenList,selectViewLayout);
        }
    }

    /**
     * A linear scan that compares names across all keys, so a name under any key counts. For
     * example, with city label "X" present, a brand also named "X" is not added.
     */
    public boolean isHas(String name){

        for (int j = 0; j < lableBeenList.size(); j++) {
            if (lableBeenList.get(j).name.equals(name)){
                return true;
            }
        }
        return false;
    }


    /**
     * Replaces all location labels with the cities now checked in the popup. It first removes
     * every key 1 entry, then adds a key 1 label for each checked CityContentBeen that isHas does
     * not already find, and reloads the current page.
     */
    @Override
    public void onResult(ArrayList<CityBeen> cityBeenList) {
        for (int i = 0; i < lableBeenList.size(); i++) {
            if (lableBeenList.get(i).key == 1){
                lableBeenList.remove(i);
                // Stepping i back after a removal rechecks the element that shifted into slot i;
                // with keys [1, 1, 2], both key 1 entries are removed.
                i--;
            }
        }
        for (int i = 0; i < cityBeenList.size(); i++) {
            CityBeen cityTitle = cityBeenList.get(i);
            for (int j = 0; j < cityTitle.cityContentBeenList.size(); j++) {
                CityContentBeen cityDate = cityTitle.cityContentBeenList.get(j);
                // The isHas check also skips a city already added earlier in this same pass, so a
                // city checked twice gives one label.
                if (cityDate.ischecked && !isHas(cityDate.city)){
                    lableBeenList.add(new LableBeen(1,cityDate.city));
                }
            }
        }
        lableAdapter.setData(lableBeenList);
        lableAdapter.notifyDataSetChanged();

        fragmentList.get(pagePosition).requestCar(false,lableBeenList,selectViewLayout);
    }

    @Override
    public void onResultBrand(ArrayList<BrandBeen> brandBeenList) {
        for (int i = 0; i < lableBeenList.size(); i++) {
            if (lableBeenList.get(i).key == 2){
                lableBeenList.remove(i);
                i--;
            }
        }
        for (int i = 0; i < brandBeenList.size(); i++) {
            BrandBeen cityTitle = brandBeenList.get(i);
            for (int j = 0; j < cityTitle.brandContentBeenList.size(); j++) {
                BrandContentBeen cityDate = cityTitle.brandContentBeenList.get(j);
                if (cityDate.ischecked && !isHas(cityDate.brandName)){
                    lableBeenList.add(new LableBeen(2,cityDate.brandName));
                }
            }
        }
        lableAdapter.setData(lableBeenList);
        lableAdapter.notifyDataSetChanged();

        fragmentList.get(pagePosition).requestCar(false,lableBeenList,selectViewLayout);
    }

    @Override
    public void onResultCard(ArrayList<CarCardBeen> carCardBeenList) {
        for (int i = 0; i < lableBeenList.size(); i++) {
            if (lableBeenList.get(i).key == 3){
                lableBeenList.remove(i);
                i--;
            }
        }
        for (int i = 0; i < carCardBeenList.size(); i++) {
            CarCardBeen cityTitle = carCardBeenList.get(i);
            for (int j = 0; j < cityTitle.carContentBeenList.size(); j++) {
                CarContentBeen cityDate =  cityTitle.carContentBeenList.get(j);
                if (cityDate.isChecked && !isHas(cityDate.plateCharacter)){
                    lableBeenList.add(new LableBeen(3,cityDate.plateCharacter));
                }
            }
        }
        lableAdapter.setData(lableBeenList);
        lableAdapter.notifyDataSetChanged();

        fragmentList.get(pagePosition).requestCar(false,lableBeenList,selectViewLayout);
    }

    /**
     * Replaces every SelectPop-derived label, keys 4 to 12, with the new selection. Each
     * single-choice criterion (level, procedures, price) becomes one label unless it is null or
     * named 不限. Each list criterion gives one label per element, skipped when isHas already finds
     * the name. Null lists are skipped.
     */
    @Override
    public void onResult(CarLeverBeen carLeverBeenData, ProceduresBeen proceduresBeenData, PriceBeen priceBeenData, List<CarAgeBeen> selectCarAgeBeenList, List<kilometreBeen> selectKilometreBeenList, List<LeverBeen> selectLeverBeenList, List<DischargeBeen> selectDischargeBeenList, List<FuelBeen> selectFuelBeenList, List<TransmissionBeen> selectTransmissionBeenList) {
        for (int i = 0; i < lableBeenList.size(); i++) {
            // Removal uses the same index step-back as the other callbacks, so consecutive matches
            // are all removed.
            if (lableBeenList.get(i).key == 4 || lableBeenList.get(i).key == 5 || lableBeenList.get(i).key == 6 || lableBeenList.get(i).key == 7 || lableBeenList.get(i).key == 8 || lableBeenList.get(i).key == 9 || lableBeenList.get(i).key == 10 || lableBeenList.get(i).key == 11 || lableBeenList.get(i).key == 12 ){
                lableBeenList.remove(i);
                i--;
            }
        }

        // For example, a price option named 不限 adds nothing, which leaves no key 6 label and so no
        // recordPrice in addCar.
        if (carLeverBeenData != null  && !carLeverBeenData.name.equals("不限") && !isHas(carLeverBeenData.name)){
            lableBeenList.add(new LableBeen(4,carLeverBeenData.name));
        }
        if (proceduresBeenData != null && !proceduresBeenData.name.equals("不限") && !isHas(proceduresBeenData.name)){
            lableBeenList.add(new LableBeen(5,proceduresBeenData.name));
        }
        if (priceBeenData != null && !priceBeenData.name.equals("不限") && !isHas(priceBeenData.name)){
            lableBeenList.add(new LableBeen(6,priceBeenData.name));
        }
        if (selectCarAgeBeenList != null){
            for (int i = 0; i < selectCarAgeBeenList.size(); i++) {
                if (!isHas(selectCarAgeBeenList.get(i).name)){
                    lableBeenList.add(new LableBeen(7,selectCarAgeBeenList.get(i).name));
                }
            }

        }
        if (selectKilometreBeenList != null){
            for (int i = 0; i < selectKilometreBeenList.size(); i++) {
                if (!isHas(selectKilometreBeenList.get(i).name)){
                    lableBeenList.add(new LableBeen(8,selectKilometreBeenList.get(i).name));
                }
            }
        }
        if (selectLeverBeenList != null){
            for (int i = 0; i < selectLeverBeenList.size(); i++) {
                if (!isHas(selectLeverBeenList.get(i).name)){
                    lableBeenList.add(new LableBeen(9,selectLeverBeenList.get(i).name));

                }
            }
        }
        if (selectDischargeBeenList != null){
            for (int i = 0; i < selectDischargeBeenList.size(); i++) {
                if (!isHas(selectDischargeBeenList.get(i).name)){
                    lableBeenList.add(new LableBeen(10,selectDischargeBeenList.get(i).name));
                }
            }
        }
        if (selectFuelBeenList != null){
            for (int i = 0; i < selectFuelBeenList.size(); i++) {
                if (!isHas(selectFuelBeenList.get(i).name)){
                    lableBeenList.add(new LableBeen(11,selectFuelBeenList.get(i).name));

                }
            }
        }
        if (selectTransmissionBeenList != null){
            for (int i = 0; i < selectTransmissionBeenList.size(); i++) {
                if (!isHas(selectTransmissionBeenList.get(i).name)){
                    lableBeenList.add(new LableBeen(12,selectTransmissionBeenList.get(i).name));
                }
            }
        }

        // The adapter refresh and the reload happen once, after the whole rebuild, not once per
        // criterion.
        lableAdapter.setData(lableBeenList);
        lableAdapter.notifyDataSetChanged();

        fragmentList.get(pagePosition).requestCar(false,lableBeenList,selectViewLayout);

    }

    /**
     * Called by LableAdapter when a chip is removed. It removes that object from the shared list,
     * asks every popup already created to deselect it, turns off the matching quick toggle by
     * name, and reloads the current page.
     */
    @Override
    public void refresh(LableBeen lableBeen) {
        // remove(Object) drops the first element that equals lableBeen and leaves the list
        // unchanged if none does.
        lableBeenList.remove(lableBeen);
        lableAdapter.setData(lableBeenList);
        lableAdapter.notifyDataSetChanged();

        // Every popup already created is told about the removed label, whichever popup it came
        // from; popups never opened are skipped.
        if (locationPop != null){
            locationPop.refresh(lableBeen);
        }
        if (brandPop != null){
            brandPop.refresh(lableBeen);
        }
        if (carCardPop != null){
            carCardPop.refresh(lableBeen);
        }
        if (selectPop != null){
            selectPop.refresh(lableBeen);
        }
        // Toggle labels are recognised by name here, which keeps each flag and its colours in line
        // with the list after a chip removal.
        if (lableBeen.name.equals("爆款好车")){
            isHot = false;
            hotLayout.setBackgroundResource(R.drawable.shape_bg_3_grey);
            hotText.setTextColor(Color.parseColor("#333333"));
        }
        if (lableBeen.name.equals("独家好车")){
            isSole = false;
            soleLayout.setBackgroundResource(R.drawable.shape_bg_3_grey);
            soleText.setTextColor(Color.parseColor("#333333"));
        }
        if (lableBeen.name.equals("合作好车")){
            isCooperation = false;
            cooperationLayout.setBackgroundResource(R.drawable.shape_bg_3_grey);
            cooperationText.setTextColor(Color.parseColor("#333333"));
        }
        if (lableBeen.name.equals("0过户")){
            isZero = false;
            zaroLayout.setBackgroundResource(R.drawable.shape_bg_3_grey);
            zeroText.setTextColor(Color.parseColor("#333333"));
        }
        // Reloads once, after all popup and toggle updates.
        fragmentList.get(pagePosition).requestCar(false,lableBeenList,selectViewLayout);
    }


}
