/*
 * Supplies the views for a BaseRuleGridView from a list of strings and reports a tapped string
 * through OnReusltData. setData keeps its own reference to the list for getView and still passes
 * the list to the base class.
 */
package com.bralazo.daxiangpaiche.ui.home.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bralazo.daxiangpaiche.DaXiangApplication;
import com.bralazo.daxiangpaiche.R;
import com.bralazo.daxiangpaiche.view.rule.BaseRuleAdapter;
import com.bralazo.daxiangpaiche.view.rule.BaseRuleGridView;

import java.util.List;

public class RuleSearchAdapter extends BaseRuleAdapter {

    List<String> mList;

    @Override
    public void setData(List datas) {
        mList = datas;
        super.setData(datas);
    }

    public interface OnReusltData {
        void onResult(String value);
    }

    OnReusltData onResultData;

    public void setOnResultData(OnReusltData onResultData) {
        this.onResultData = onResultData;
    }

    @Override
    public View getView(BaseRuleGridView parent, int position, Object o) {
        // A new view is inflated on every call, using the application context; the captured
        // position makes a tap report the string at that index when clicked.
        View view = LayoutInflater.from(DaXiangApplication.getAppContext()).inflate(R.layout.item_history, parent, false);
        TextView nameText = view.findViewById(R.id.name_text);
        nameText.setText(mList.get(position));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onResultData != null) {
                    onResultData.onResult(mList.get(position));
                }
            }
        });
        return view;
    }
}
