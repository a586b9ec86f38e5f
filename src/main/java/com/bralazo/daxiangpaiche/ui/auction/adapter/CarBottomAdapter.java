/*
 * Shows BottomTextBeen entries, the chassis section's text list, as "name：value" rows with a
 * marker dot chosen by the value. The caller supplies the list through setData, which does not
 * trigger a redraw. getCount stays 0 while no list is set. Rows reuse their views through a
 * ViewHolder stored as the view tag.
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
import com.bralazo.daxiangpaiche.ui.auction.been.BottomTextBeen;
import com.bralazo.daxiangpaiche.utils.StringFormatUtil;

import java.util.List;

public class CarBottomAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    List<BottomTextBeen> bottomTextBeenList;

    public CarBottomAdapter(Context mContext) {
        this.mContext = mContext;
        this.inflater = LayoutInflater.from(mContext);
    }
    public void setData(List<BottomTextBeen> bottomTextBeenList) {
        this.bottomTextBeenList = bottomTextBeenList;
    }


    @Override
    public int getCount() {
        return bottomTextBeenList == null ? 0 : bottomTextBeenList.size();
    }

    @Override
    public Object getItem(int position) {
        return bottomTextBeenList.get(position);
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

        final BottomTextBeen bottomTextBeen = bottomTextBeenList.get(position);
        // With an empty value the row still shows the name and full-width colon, so every entry
        // keeps a line.
        if (StringFormatUtil.isStringEmpty(bottomTextBeen.value)) {
            holder.carText.setText(bottomTextBeen.name + "：");
        } else {
            holder.carText.setText(bottomTextBeen.name + "：" + bottomTextBeen.value);
        }
        // Any '、' in a non-empty value selects the red-dot drawable, and other non-empty values
        // select the yellow one. For example, "X、Y" shows red and "X" shows yellow.
        if (!StringFormatUtil.isStringEmpty(bottomTextBeen.value)) {
            if (bottomTextBeen.value.contains("、")) {
                holder.carImage.setBackgroundResource(R.drawable.shape_bg_25_red_dot);
            } else {
                holder.carImage.setBackgroundResource(R.drawable.shape_bg_25_yellow_dot);
            }
        } else {
            // Clearing with 0 matters for recycled rows: without it, an empty-value row would keep
            // the dot of whatever it displayed before.
            holder.carImage.setBackgroundResource(0);
        }
        return convertView;
    }

    class ViewHolder {
        ImageView carImage;//图片
        TextView carText;//内容
    }
}
