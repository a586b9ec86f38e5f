package com.bralazo.daxiangpaiche.ui.wish.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bralazo.daxiangpaiche.R;
import com.bralazo.daxiangpaiche.ui.wish.been.CarContentBeen;

import java.util.List;

/**
 * Chips of the chosen plate prefixes. The cell sets no click listener: the grid's item click removes it.
 */
public class CarNumberAdapter extends BaseAdapter {

    List<CarContentBeen> carContentBeenList;
    private Context mContext;
    private LayoutInflater inflater;

    class ViewHolder {
        TextView contentText;
    }

    public CarNumberAdapter(Context mContext) {
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
    }

    public void setData(List<CarContentBeen> carContentBeenList) {
        this.carContentBeenList = carContentBeenList;
    }

    @Override
    public int getCount() {
        return carContentBeenList == null ? 0 : carContentBeenList.size();
    }

    @Override
    public Object getItem(int position) {
        return carContentBeenList.get(position);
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
        CarContentBeen carContentBeen = carContentBeenList.get(position);
        viewHolder.contentText.setText(carContentBeen.plateCharacter);
        if (carContentBeen.isChecked) {
            convertView.setBackgroundResource(R.drawable.shape_bg_3_red);
            viewHolder.contentText.setTextColor(Color.parseColor("#FF422E"));
        } else {
            convertView.setBackgroundResource(R.drawable.shape_bg_3_grey);
            viewHolder.contentText.setTextColor(Color.parseColor("#363A42"));
        }
        return convertView;
    }
}
