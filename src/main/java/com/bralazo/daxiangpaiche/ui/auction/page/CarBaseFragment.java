/*
 * Shows one of two lists of car details on a lazily loaded page, chosen by the title given at
 * construction. The constructor stores the title and both lists in the fragment arguments.
 * lazyLoad runs through LazyLoadFragment once the content view exists: it reads them back, finds
 * the list view, and attaches either the base-info adapter or the settings adapter with its
 * matching list.
 */
package com.bralazo.daxiangpaiche.ui.auction.page;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.bralazo.daxiangpaiche.R;
import com.bralazo.daxiangpaiche.ui.auction.adapter.CarBaseAdapter;
import com.bralazo.daxiangpaiche.ui.auction.adapter.CarSettingAdapter;
import com.bralazo.daxiangpaiche.ui.home.been.CarBaseInfoBeen;
import com.bralazo.daxiangpaiche.ui.home.been.CarSettingBeen;
import com.bralazo.daxiangpaiche.view.LazyLoadFragment;

import java.util.ArrayList;

public class CarBaseFragment extends LazyLoadFragment implements View.OnClickListener {
    ListView listView;
    String mTitle;
    ArrayList<CarBaseInfoBeen> carBaseInfoBeenArrayList;
    ArrayList<CarSettingBeen> carSettingBeenArrayList;
    /**
     * The system uses the no-argument constructor when it re-creates the page, so every value then
     * comes only from the saved arguments.
     */
    public CarBaseFragment() {
    }

    /**
     * Only the adapter that matches the title is created, and the other one stays null.
     */
    CarBaseAdapter carBaseAdapter;
    CarSettingAdapter carSettingAdapter;

    /**
     * The lists are kept by reference and given to the adapter in lazyLoad. The title and lists go
     * into the arguments too, so a page that the system re-creates after a rotation or a process
     * restore gets them back.
     */
    public CarBaseFragment(String title, ArrayList<CarBaseInfoBeen> carBaseInfoBeenArrayList
    , ArrayList<CarSettingBeen> carSettingBeenArrayList) {
        this.mTitle = title;
        this.carBaseInfoBeenArrayList = carBaseInfoBeenArrayList;
        this.carSettingBeenArrayList = carSettingBeenArrayList;
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putParcelableArrayList("carBaseInfoBeenArrayList", carBaseInfoBeenArrayList);
        bundle.putParcelableArrayList("carSettingBeenArrayList", carSettingBeenArrayList);
        setArguments(bundle);
    }


    @Override
    protected int setContentView() {
        // LazyLoadFragment inflates this layout, and it must hold a ListView with id list_view for
        // lazyLoad to find.
        return R.layout.item_car_base;
    }

    @Override
    protected void lazyLoad() {
        View view = getContentView();

        listView = view.findViewById(R.id.list_view);


        // A title matching neither case leaves the list without an adapter.
        mTitle = getArguments().getString("title");
        // The lists are read from the arguments, not from the fields, because a re-created page
        // never ran the three-argument constructor.
        carBaseInfoBeenArrayList = getArguments().getParcelableArrayList("carBaseInfoBeenArrayList");
        carSettingBeenArrayList = getArguments().getParcelableArrayList("carSettingBeenArrayList");
        // A switch on a null String throws NullPointerException, so the arguments must always
        // carry a title.
        switch (mTitle) {
            case "基本信息":
                carBaseAdapter = new CarBaseAdapter(getContext());
                carBaseAdapter.setData(carBaseInfoBeenArrayList);
                listView.setAdapter(carBaseAdapter);
                break;
            case "车辆配置":
                carSettingAdapter = new CarSettingAdapter(getContext());
                carSettingAdapter.setData(carSettingBeenArrayList);
                listView.setAdapter(carSettingAdapter);
                break;
        }
    }

    @Override
    public void onClick(View v) {

    }
}
