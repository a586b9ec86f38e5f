package com.bralazo.daxiangpaiche.ui.wish.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bralazo.daxiangpaiche.R;
import com.bralazo.daxiangpaiche.ui.wish.been.CityContentBeen;

import java.util.List;

/**
 * Chips of the chosen cities. The cell sets no click listener: the grid's item click removes it.
 */
public class LocationAdapter extends BaseAdapter {

    List<CityContentBeen> cityContentBeenList;
    private Context mContext;
    private LayoutInflater inflater;

    class ViewHolder {
        TextView contentText;
    }

    public LocationAdapter(Context mContext) {
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
    }

    public void setData(List<CityContentBeen> cityContentBeenList) {
        this.cityContentBeenList = cityContentBeenList;
    }

    @Override
    public int getCount() {
        return cityContentBeenList == null ? 0 : cityContentBeenList.size();
    }

    @Override
    public Object getItem(int position) {
        return cityContentBeenList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_city_content_data, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.contentText = convertView.findViewById(R.id.content_text);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        CityContentBeen cityContentBeen = cityContentBeenList.get(position);
        viewHolder.contentText.setText(cityContentBeen.city);
        if (cityContentBeen.ischecked) {
            convertView.setBackgroundResource(R.drawable.shape_bg_3_red);
            viewHolder.contentText.setTextColor(Color.parseColor("#FF422E"));
        } else {
            convertView.setBackgroundResource(R.drawable.shape_bg_3_grey);
            viewHolder.contentText.setTextColor(Color.parseColor("#363A42"));
        }
        return convertView;
    }
}
