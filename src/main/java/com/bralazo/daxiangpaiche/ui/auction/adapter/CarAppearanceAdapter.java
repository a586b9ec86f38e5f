/*
 * Lists appearance detail entries as "name：value" rows, each with a marker dot chosen from its
 * value. setData stores the list without redrawing, and getCount reports 0 until a list is set.
 * Rows are recycled through a ViewHolder kept in the view tag. The row layout and rules match the
 * chassis and body-frame adapters.
 */
package com.bralazo.daxiangpaiche.ui.auction.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralazo.daxiangpaiche.R;
import com.bralazo.daxiangpaiche.ui.auction.been.AppearanceTextBeen;
import com.bralazo.daxiangpaiche.utils.StringFormatUtil;

import java.util.List;

public class CarAppearanceAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    List<AppearanceTextBeen> appearanceTextBeenList;

    public CarAppearanceAdapter(Context mContext) {
        this.mContext = mContext;
        this.inflater = LayoutInflater.from(mContext);
    }

    public void setData(List<AppearanceTextBeen> appearanceTextBeenList) {
        this.appearanceTextBeenList = appearanceTextBeenList;
    }


    @Override
    public int getCount() {
        return appearanceTextBeenList == null ? 0 : appearanceTextBeenList.size();
    }

    @Override
    public Object getItem(int position) {
        return appearanceTextBeenList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_car_data, parent, false);
            holder = new ViewHolder();
            holder.carImage = convertView.findViewById(R.id.car_image);
            holder.carText = convertView.findViewById(R.id.car_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final AppearanceTextBeen appearanceTextBeen = appearanceTextBeenList.get(position);
        // When StringFormatUtil reports the value empty, the row shows only the name followed by
        // the full-width colon.
        if (StringFormatUtil.isStringEmpty(appearanceTextBeen.value)) {
            holder.carText.setText(appearanceTextBeen.name + "：");
        } else {
            holder.carText.setText(appearanceTextBeen.name + "：" + appearanceTextBeen.value);
        }
        // A value containing '、' gets the red-dot drawable, and any other non-empty value gets the
        // yellow-dot one. For example, "A、B" shows red and "A" shows yellow.
        if (!StringFormatUtil.isStringEmpty(appearanceTextBeen.value)) {
            if (appearanceTextBeen.value.contains("、")) {
                holder.carImage.setBackgroundResource(R.drawable.shape_bg_25_red_dot);
            } else {
                holder.carImage.setBackgroundResource(R.drawable.shape_bg_25_yellow_dot);
            }
        } else {
            // Resource 0 removes the background, so a recycled row with an empty value shows no
            // dot left over from its previous item.
            holder.carImage.setBackgroundResource(0);
        }
        return convertView;
    }

    class ViewHolder {
        ImageView carImage;//图片
        TextView carText;//内容
    }
}
