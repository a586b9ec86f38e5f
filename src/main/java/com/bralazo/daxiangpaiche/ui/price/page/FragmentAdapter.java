package com.bralazo.daxiangpaiche.ui.price.page;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pager adapter over the eight order tabs, one TabFragment per page in list order.
 */
public class FragmentAdapter extends FragmentPagerAdapter {
    List<TabFragment> fragmentList;

    public FragmentAdapter(FragmentManager fm, List<TabFragment> fragmentList) {
        super(fm);
        this.fragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList == null ? 0 : fragmentList.size();
    }
}
