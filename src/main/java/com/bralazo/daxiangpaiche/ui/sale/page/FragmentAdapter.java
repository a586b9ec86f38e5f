package com.bralazo.daxiangpaiche.ui.sale.page;

import androidx.fragment.app.FragmentManager;

import java.util.List;

/**
 * Pager adapter over the status tabs, one TabFragment per page in list order.
 */
public class FragmentAdapter extends com.bralazo.daxiangpaiche.ui.auction.page.FragmentAdapter {

    public FragmentAdapter(FragmentManager fm, List<TabFragment> fragmentList) {
        super(fm, fragmentList);
    }
}
