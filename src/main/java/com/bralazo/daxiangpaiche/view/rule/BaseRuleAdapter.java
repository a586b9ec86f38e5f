package com.bralazo.daxiangpaiche.view.rule;

import android.view.View;

import java.util.List;

/**
 * Supplies the chips of a BaseRuleGridView, one view per data item.
 */
public abstract class BaseRuleAdapter {

    private List mData;
    private BaseRuleGridView mGridView;

    public void setData(List datas) {
        this.mData = datas;
    }

    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    public Object getItem(int position) {
        return mData.get(position);
    }

    public abstract View getView(BaseRuleGridView parent, int position, Object data);

    /** Rebuilds the chips of the grid this adapter is set on from the current data. */
    public void notifyDataChanged() {
        if (mGridView != null) {
            mGridView.rebuild();
        }
    }

    void attach(BaseRuleGridView gridView) {
        this.mGridView = gridView;
    }
}
