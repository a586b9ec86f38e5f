/*
 * Shows car-age choices as toggle cells and keeps a rule between the "不限" entry and the others.
 * After any tap, "不限" is checked exactly when no other entry is, and checking the last unchecked
 * other entry clears them all back to "不限" alone. Taps edit ischecked on the caller's list in
 * place. chcekIsAll and chcekIsDoAll then decide whether to fall back to "不限", and
 * notifyDataSetChanged redraws every cell.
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
import com.bralazo.daxiangpaiche.ui.wish.been.CarAgeBeen;
import com.bralazo.daxiangpaiche.utils.UnDoubleClickListenerEx;

import java.util.List;

public class CarAgeAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    //数据集合
    List<CarAgeBeen> carAgeBeenList;

    public CarAgeAdapter(Context mContext) {
        this.mContext = mContext;
        //创建布局填充器
        inflater = LayoutInflater.from(mContext);
    }

    /**
     * Keeps the caller's list; taps change its items in place, so the caller sees the selection
     * without reading it back.
     */
    public void setData(List<CarAgeBeen> carAgeBeennLis) {
        this.carAgeBeenList = carAgeBeennLis;
    }

    @Override
    public int getCount() {
        // Before setData the grid is empty.
        return carAgeBeenList == null ? 0 : carAgeBeenList.size();
    }

    @Override
    public Object getItem(int position) {
        return carAgeBeenList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * 这里可以优化布局性能
     */
    class ViewHolder {
        TextView contentText;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // A cell is inflated only when there is no recycled view, whose holder is then taken back
        // from its tag.
        if (convertView == null) {
            //将layout转为View对象
            convertView = inflater.inflate(R.layout.item_car_location, parent, false);
            holder = new ViewHolder();
            holder.contentText = convertView.findViewById(R.id.content_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CarAgeBeen carAgeBeen = carAgeBeenList.get(position);
        holder.contentText.setText(carAgeBeen.name);
        // Background and text color are set in both branches because a recycled cell keeps the
        // look of its last item.
        if (carAgeBeen.ischecked) {
            convertView.setBackgroundResource(R.drawable.shape_bg_18_red);
            holder.contentText.setTextColor(Color.parseColor("#FF422E"));
        } else {
            convertView.setBackgroundResource(R.drawable.shape_bg_18_grey);
            holder.contentText.setTextColor(Color.parseColor("#363A42"));
        }
        // A fresh listener per getView binds the click to the entry now at this position.
        convertView.setOnClickListener(getUnDoubleClickListener(carAgeBeen));
        return convertView;

    }

    public UnDoubleClickListenerEx getUnDoubleClickListener(final CarAgeBeen carAgeBeen) {
        return new UnDoubleClickListenerEx() {
            @Override
            public void onUnDoubleClick(View v) {
                // Tapping "不限" clears every entry and checks it alone, even when it was already
                // checked, so tapping it never turns it off.
                if (carAgeBeen.name.equals("不限")) {
                    for (int i = 0; i < carAgeBeenList.size(); i++) {
                        carAgeBeenList.get(i).ischecked = false;
                    }
                    carAgeBeen.ischecked = true;
                } else {
                    // Any other tap first clears "不限" and then flips the tapped entry.
                    for (int i = 0; i < carAgeBeenList.size(); i++) {
                        if (carAgeBeenList.get(i).name.equals("不限")) {
                            carAgeBeenList.get(i).ischecked = false;
                        }
                    }

                    if (carAgeBeen.ischecked) {
                        carAgeBeen.ischecked = false;
                    } else {
                        carAgeBeen.ischecked = true;
                    }
                }
                // If the flip left no other entry checked, "不限" is checked again. For example,
                // with only B checked, tapping B unchecks it and "不限" comes back.
                if (chcekIsAll(carAgeBeenList)) {
                    for (int j = 0; j < carAgeBeenList.size(); j++) {
                        if (carAgeBeenList.get(j).name.equals("不限")) {
                            carAgeBeenList.get(j).ischecked = true;
                        }
                    }
                }

                // If every other entry is now checked, the choice collapses to "不限" alone. For
                // example, with A and B beside "不限", checking A and then B ends with only "不限"
                // checked.
                if (chcekIsDoAll(carAgeBeenList)) {
                    for (int i = 0; i < carAgeBeenList.size(); i++) {
                        if (carAgeBeenList.get(i).name.equals("不限")) {
                            carAgeBeenList.get(i).ischecked = true;
                        } else {
                            carAgeBeenList.get(i).ischecked = false;
                        }
                    }
                }

                // Redraws all cells, since one tap can change several flags at once.
                notifyDataSetChanged();
            }
        };
    }

    /**
     * True when no entry other than "不限" is checked; an empty list also gives true.
     */
    public boolean chcekIsAll(List<CarAgeBeen> carAgeBeenList) {
        for (int i = 0; i < carAgeBeenList.size(); i++) {
            if (!carAgeBeenList.get(i).name.equals("不限")) {
                if (carAgeBeenList.get(i).ischecked) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * True when every entry other than "不限" is checked. A list holding only "不限", or nothing at
     * all, also gives true, which sets "不限" checked.
     */
    public boolean chcekIsDoAll(List<CarAgeBeen> carAgeBeenList) {
        for (int i = 0; i < carAgeBeenList.size(); i++) {
            if (!carAgeBeenList.get(i).name.equals("不限")) {
                if (!carAgeBeenList.get(i).ischecked) {
                    return false;
                }
            }
        }
        return true;
    }


}
