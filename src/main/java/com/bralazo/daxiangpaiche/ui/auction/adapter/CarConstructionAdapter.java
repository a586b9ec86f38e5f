/*
 * Renders ConstructionTextBeen entries, the body-frame section's text list, as "name：value" rows,
 * each with a dot marker picked from the value. setData only swaps the stored list reference and
 * does not notify the view, and the count is 0 while the list is null. Views are recycled via a
 * ViewHolder held in the tag, and the layout and marker rules match the appearance and chassis
 * adapters.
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
import com.bralazo.daxiangpaiche.ui.auction.been.ConstructionTextBeen;
import com.bralazo.daxiangpaiche.utils.StringFormatUtil;

import java.util.List;

public class CarConstructionAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    List<ConstructionTextBeen> constructionTextBeenList;

    public CarConstructionAdapter(Context mContext) {
        this.mContext = mContext;
        this.inflater = LayoutInflater.from(mContext);
    }

    public void setData(List<ConstructionTextBeen> constructionTextBeenList) {
        this.constructionTextBeenList = constructionTextBeenList;
    }


    @Override
    public int getCount() {
        return constructionTextBeenList == null ? 0 : constructionTextBeenList.size();
    }

    @Override
    public Object getItem(int position) {
        return constructionTextBeenList.get(position);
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

        final ConstructionTextBeen constructionTextBeen = constructionTextBeenList.get(position);
        // An empty value, as judged by StringFormatUtil, leaves just the name and full-width colon
        // on the row.
        if (StringFormatUtil.isStringEmpty(constructionTextBeen.value)) {
            holder.carText.setText(constructionTextBeen.name + "：");
        } else {
            holder.carText.setText(constructionTextBeen.name + "：" + constructionTextBeen.value);
        }
        // Marker choice: a value containing '、' shows the red dot and any other non-empty value
        // shows the yellow dot. For example, "P、Q" is red and "P" is yellow.
        if (!StringFormatUtil.isStringEmpty(constructionTextBeen.value)) {
            if (constructionTextBeen.value.contains("、")) {
                holder.carImage.setBackgroundResource(R.drawable.shape_bg_25_red_dot);
            } else {
                holder.carImage.setBackgroundResource(R.drawable.shape_bg_25_yellow_dot);
            }
        } else {
            // Background 0 clears the marker so a reused row with an empty value does not show the
            // previous item's dot.
            holder.carImage.setBackgroundResource(0);
        }
        return convertView;
    }

    class ViewHolder {
        ImageView carImage;//图片
        TextView carText;//内容
    }
}
