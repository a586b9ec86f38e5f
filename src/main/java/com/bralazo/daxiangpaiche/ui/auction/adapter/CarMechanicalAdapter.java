/*
 * Shows MechanicalTextBeen name/value lines in the same item_car_data layout and with the same
 * text and dot rules as the InTextBeen list: each line is the name, a colon, then the value, with
 * a red or yellow dot. setData stores the list, getCount treats a null list as empty, and getView
 * recycles rows through a ViewHolder kept in the view's tag.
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
import com.bralazo.daxiangpaiche.ui.auction.been.MechanicalTextBeen;
import com.bralazo.daxiangpaiche.utils.StringFormatUtil;

import java.util.List;

public class CarMechanicalAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context mContext;
    List<MechanicalTextBeen> mechanicalTextBeenList;

    public CarMechanicalAdapter(Context context) {
        mContext = context;
        inflater = LayoutInflater.from(mContext);
    }

    /**
     * Replaces the list by reference and makes no notify call, so a list already on screen is not
     * redrawn by this alone.
     */
    public void setData(List<MechanicalTextBeen> mechanicalTextBeen) {
        this.mechanicalTextBeenList = mechanicalTextBeen;
    }

    @Override
    public int getCount() {
        return mechanicalTextBeenList == null ? 0 : mechanicalTextBeenList.size();
    }

    @Override
    public Object getItem(int position) {
        // Throws on a null list; getCount returns 0 then, so no item is requested.
        return mechanicalTextBeenList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // All rows share id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        // A new row is inflated and its two views are cached in the tag; a recycled row reuses
        // that holder, which is why both views below are reset on every call.
        if (convertView == null) {
            view = inflater.inflate(R.layout.item_car_data, parent, false);
            holder = new ViewHolder();
            holder.carImage = view.findViewById(R.id.car_image);
            holder.carText = view.findViewById(R.id.car_text);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        MechanicalTextBeen mechanicalTextBeen = mechanicalTextBeenList.get(position);

        // An empty value leaves only the name and the full-width colon, with no trailing text.
        if (StringFormatUtil.isStringEmpty(mechanicalTextBeen.value)) {
            holder.carText.setText(mechanicalTextBeen.name + "：");
        } else {
            holder.carText.setText(mechanicalTextBeen.name + "：" + mechanicalTextBeen.value);
        }

        // A value containing "、" gets the red dot and any other non-empty value gets the yellow
        // dot. An empty value clears the background, so no dot is shown.
        if (!StringFormatUtil.isStringEmpty(mechanicalTextBeen.value)) {
            if (mechanicalTextBeen.value.contains("、")) {
                holder.carImage.setBackgroundResource(R.drawable.shape_bg_25_red_dot);
            } else {
                holder.carImage.setBackgroundResource(R.drawable.shape_bg_25_yellow_dot);
            }
        } else {
            holder.carImage.setBackgroundResource(0);
        }

        return view;
    }

    class ViewHolder {
        ImageView carImage;
        TextView carText;
    }
}
