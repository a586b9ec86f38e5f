/*
 * Narrows FragmentAdapter to a list of CarDetaileFragment, so the inspection pages cannot be mixed
 * with other fragment types.
 */
package com.bralazo.daxiangpaiche.ui.auction.page;

import androidx.fragment.app.FragmentManager;

import java.util.List;

/**
 * Pages of CarDetaileActivity, one per inspection category.
 */
public class CarDetaileFragmentAdapter extends FragmentAdapter {
    public CarDetaileFragmentAdapter(FragmentManager fm, List<CarDetaileFragment> fragmentList) {
        super(fm, fragmentList);
    }
}
