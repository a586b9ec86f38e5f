/*
 * Passes FragmentAdapter a list typed to CarBaseFragment, so only those fragments can be paged
 * here.
 */
package com.bralazo.daxiangpaiche.ui.auction.page;

import androidx.fragment.app.FragmentManager;

import java.util.List;

/**
 * Pages of CarBaseActivity: "基本信息" and "车辆配置".
 */
public class CarBaseFragmentAdapter extends FragmentAdapter {
    public CarBaseFragmentAdapter(FragmentManager fm, List<CarBaseFragment> fragmentList) {
        super(fm, fragmentList);
    }
}
