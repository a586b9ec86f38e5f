/*
 * Label adapter for a BaseRuleGridView: setData keeps the list as strings and also hands it to the
 * base class, and getView inflates a new label view for each position with the application context
 * and shows names.get(position), so setData must run before any view is requested.
 */
package com.bralazo.daxiangpaiche.ui.wish.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bralazo.daxiangpaiche.DaXiangApplication;
import com.bralazo.daxiangpaiche.R;
import com.bralazo.daxiangpaiche.view.rule.BaseRuleAdapter;
import com.bralazo.daxiangpaiche.view.rule.BaseRuleGridView;

import java.util.List;

public class LableAdapter extends BaseRuleAdapter {

    List<String> names;

    @Override
    public void setData(List datas) {
        this.names = datas;
        super.setData(datas);
    }


    @Override
    public View getView(BaseRuleGridView parent, final int position, Object data) {
        View view = LayoutInflater.from(DaXiangApplication.getAppContext()).inflate(R.layout.item_lable, parent, false);
        TextView contentText = view.findViewById(R.id.content_text);
        contentText.setText(names.get(position));
        return view;
    }
}
