package com.bralazo.daxiangpaiche.ui.wish.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bralazo.daxiangpaiche.R;
import com.bralazo.daxiangpaiche.ui.wish.been.BrandContentBeen;

import java.util.List;

/**
 * Chips of the chosen brands. The cell sets no click listener: the grid's item click removes it.
 */
public class CarBrandAdapter extends BaseAdapter {

    List<BrandContentBeen> brandContentBeenList;
    private Context mContext;
    private LayoutInflater inflater;

    class ViewHolder {
        TextView contentText;
    }

    public CarBrandAdapter(Context mContext) {
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
    }

    public void setData(List<BrandContentBeen> brandContentBeenList) {
        this.brandContentBeenList = brandContentBeenList;
    }

    @Override
    public int getCount() {
        return brandContentBeenList == null ? 0 : brandContentBeenList.size();
    }

    @Override
    public Object getItem(int position) {
        return brandContentBeenList.get(position);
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
        BrandContentBeen brandContentBeen = brandContentBeenList.get(position);
        viewHolder.contentText.setText(brandContentBeen.brandName);
        if (brandContentBeen.ischecked) {
            convertView.setBackgroundResource(R.drawable.shape_bg_3_red);
            viewHolder.contentText.setTextColor(Color.parseColor("#FF422E"));
        } else {
            convertView.setBackgroundResource(R.drawable.shape_bg_3_grey);
            viewHolder.contentText.setTextColor(Color.parseColor("#363A42"));
        }
        return convertView;
    }
}
