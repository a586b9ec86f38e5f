package com.bralazo.daxiangpaiche.ui.auction.page;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pager adapter with one fragment per page in list order. Used for the auction tabs, and through
 * CarBaseFragmentAdapter / CarDetaileFragmentAdapter for the car detail tabs.
 */
public class FragmentAdapter extends FragmentPagerAdapter {
    List<? extends Fragment> fragmentList;

    public FragmentAdapter(FragmentManager fm, List<? extends Fragment> fragmentList) {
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
