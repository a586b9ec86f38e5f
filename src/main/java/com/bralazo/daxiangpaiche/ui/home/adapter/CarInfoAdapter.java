/*
 * Feeds a list view one row per name/value pair, with the name as the title and the value as the
 * content. setData stores the list without notifying, so the caller refreshes the view afterwards.
 */
package com.bralazo.daxiangpaiche.ui.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bralazo.daxiangpaiche.R;
import com.bralazo.daxiangpaiche.ui.home.been.CarListBeen;
import com.bralazo.daxiangpaiche.view.RoundImageView;

import java.util.ArrayList;

public class CarInfoAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    ArrayList<CarListBeen> carListBeenArrayList;

    public CarInfoAdapter(Context context) {
        mContext = context;
        inflater = LayoutInflater.from(mContext);
    }

    public void setData(ArrayList<CarListBeen> dataList) {
        carListBeenArrayList = dataList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are requested before setData is called.
        return carListBeenArrayList == null ? 0 : carListBeenArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return carListBeenArrayList.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A row is inflated only when no recycled view is offered; the holder kept in the view's
        // tag spares repeated findViewById calls on reuse.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_car_info, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.titleText = convertView.findViewById(R.id.name_text);
            viewHolder.contentText = convertView.findViewById(R.id.content_text);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Both texts are set on every call, so a recycled row always shows the current pair.
        CarListBeen carListBeen = carListBeenArrayList.get(position);
        viewHolder.titleText.setText(carListBeen.name);
        viewHolder.contentText.setText(carListBeen.value);
        Activity ac = (Activity) mContext;
        return convertView;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    class ViewHolder {
        RoundImageView imageView;
        TextView titleText;
        TextView contentText;
    }
}
