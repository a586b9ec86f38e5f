/*
 * Backs a BaseAdapter list of InTextBeen name/value lines, each in an item_car_data row with a
 * coloured dot beside the text. setData stores the list, and getView reuses rows through a
 * ViewHolder kept in the view's tag.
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
import com.bralazo.daxiangpaiche.ui.auction.been.InTextBeen;
import com.bralazo.daxiangpaiche.utils.StringFormatUtil;

import java.util.List;

public class CarInAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context mContext;
    List<InTextBeen> inTextBeenList;

    public CarInAdapter(Context context) {
        mContext = context;
        inflater = LayoutInflater.from(mContext);
    }

    /**
     * Stores the list by reference with no notifyDataSetChanged call, so a list already on screen
     * updates only when notified elsewhere.
     */
    public void setData(List<InTextBeen> inTextBeen) {
        this.inTextBeenList = inTextBeen;
    }

    @Override
    public int getCount() {
        return inTextBeenList == null ? 0 : inTextBeenList.size();
    }

    @Override
    public Object getItem(int position) {
        // Throws on a null list; getCount reports 0 then, so no item is requested.
        return inTextBeenList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        // A null convertView means there is no row to reuse, so a new one is inflated and its
        // views are cached in the tag; a reused row takes its holder back from the tag.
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

        InTextBeen inTextBeen = inTextBeenList.get(position);

        // An empty value still shows the name followed by the full-width colon.
        if (StringFormatUtil.isStringEmpty(inTextBeen.value)) {
            holder.carText.setText(inTextBeen.name + "：");
        } else {
            holder.carText.setText(inTextBeen.name + "：" + inTextBeen.value);
        }

        // A value containing "、" gets the red dot and any other value gets the yellow dot. An
        // empty value clears the background, so no dot is shown.
        if (!StringFormatUtil.isStringEmpty(inTextBeen.value)) {
            if (inTextBeen.value.contains("、")) {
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
