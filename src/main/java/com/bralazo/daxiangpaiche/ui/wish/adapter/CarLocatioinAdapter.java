/*
 * A list adapter that shows location names as independent toggle chips. Each click flips only the
 * tapped bean's ischecked flag and redraws the whole adapter. The owner can then read the
 * selection back from the same beans it passed to setData.
 */
package com.bralazo.daxiangpaiche.ui.wish.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bralazo.daxiangpaiche.R;
import com.bralazo.daxiangpaiche.ui.wish.been.CarLocationBeen;
import com.bralazo.daxiangpaiche.utils.UnDoubleClickListenerEx;

import java.util.List;

public class CarLocatioinAdapter extends BaseAdapter {

    /**
     * Kept by reference; clicks write ischecked straight into the caller's beans.
     */
    List<CarLocationBeen> carLocationBeenList;
    private Context mContext;
    private LayoutInflater inflater;

    class ViewHolder {
        TextView contentText;
    }

    public CarLocatioinAdapter(Context mContext) {
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
    }

    public void setData(List<CarLocationBeen> carLocationBeenList) {
        this.carLocationBeenList = carLocationBeenList;
    }

    @Override
    public int getCount() {
        // A null list gives zero items, so the adapter can be attached before data arrives.
        return carLocationBeenList == null ? 0 : carLocationBeenList.size();

    }

    @Override
    public Object getItem(int position) {
        return carLocationBeenList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates once per new view and caches the TextView in the tag for recycled views.
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_car_location
                    , parent
                    , false);
            viewHolder = new ViewHolder();
            viewHolder.contentText = convertView.findViewById(R.id.content_text);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        CarLocationBeen carLocationBeen = carLocationBeenList.get(position);
        viewHolder.contentText.setText(carLocationBeen.name);
        // Both branches set background and text colour, because recycled views keep whatever style
        // they had before.
        if (carLocationBeen.ischecked) {
            convertView.setBackgroundResource(R.drawable.shape_bg_18_red);
            viewHolder.contentText.setTextColor(Color.parseColor("#FF422E"));
        } else {
            convertView.setBackgroundResource(R.drawable.shape_bg_18_grey);
            viewHolder.contentText.setTextColor(Color.parseColor("#363A42"));
        }

        convertView.setOnClickListener(getUnDoubleClickListener(carLocationBeen));
        return convertView;

    }

    /**
     * Toggles are independent: checking one location never unchecks another.
     */
    public UnDoubleClickListenerEx getUnDoubleClickListener(CarLocationBeen carLocationBeen) {
        return new UnDoubleClickListenerEx() {
            @Override
            public void onUnDoubleClick(View v) {
                if (carLocationBeen.ischecked) {
                    carLocationBeen.ischecked = false;
                } else {
                    carLocationBeen.ischecked = true;
                }
                // Redraws every row so the new checked style shows at once.
                notifyDataSetChanged();
            }
        };
    }

}
