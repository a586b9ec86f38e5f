/*
 * Multi-choice status list in which the entry named "正常" excludes all the others. A tap updates
 * isChecked on the beans in place and redraws every row. It then hands the whole list to
 * OnResultData, so the caller reads the full selection rather than a single item. Choosing "正常"
 * unchecks everything else, and toggling any other entry unchecks "正常". If that toggle leaves
 * nothing checked, "正常" is checked again, so a list containing "正常" always keeps at least one
 * entry checked after a tap.
 */
package com.bralazo.daxiangpaiche.ui.sale.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bralazo.daxiangpaiche.R;
import com.bralazo.daxiangpaiche.ui.sale.been.CarStatusBeen;
import com.bralazo.daxiangpaiche.utils.UnDoubleClickListenerEx;

import java.util.ArrayList;
import java.util.List;

public class CarStatusAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * The beans are mutated by clicks, and this same list object is what the listener receives.
     */
    ArrayList<CarStatusBeen> carStatusBeenList;
    OnResultData onResultData;

    public CarStatusAdapter(Context context) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setRefresh(OnResultData onResultData) {
        this.onResultData = onResultData;
    }

    /**
     * Keeps the reference without notifying; the caller refreshes the view.
     */
    public void setData(ArrayList<CarStatusBeen> carStatusBeens) {
        this.carStatusBeenList = carStatusBeens;
    }

    @Override
    public int getCount() {
        return carStatusBeenList == null ? 0 : carStatusBeenList.size();
    }

    @Override
    public Object getItem(int position) {
        return carStatusBeenList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_car_status, parent, false);
            holder = new ViewHolder();
            holder.contentText = convertView.findViewById(R.id.content_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        CarStatusBeen carStatusBeen = carStatusBeenList.get(position);
        holder.contentText.setText(carStatusBeen.name);
        // Both states set the background and the colour, so a recycled row shows only its current
        // bean's state.
        if (carStatusBeen.isChecked) {
            convertView.setBackgroundResource(R.drawable.shape_bg_18_red1);
            holder.contentText.setTextColor(Color.parseColor("#FF422E"));
        } else {
            convertView.setBackgroundResource(R.drawable.shape_bg_18_grey);
            holder.contentText.setTextColor(Color.parseColor("#464646"));
        }
        convertView.setOnClickListener(getUnDoubleClickListener(carStatusBeen));
        return convertView;
    }

    class ViewHolder {
        TextView contentText;
    }

    public UnDoubleClickListenerEx getUnDoubleClickListener(CarStatusBeen carStatusBeen) {
        return new UnDoubleClickListenerEx() {
            @Override
            public void onUnDoubleClick(View v) {
                // Entries are matched by display name, so every bean needs a non-null name. Only
                // an exact "正常" gets the exclusive behaviour.
                if (carStatusBeen.name.equals("正常")) {
                    for (int i = 0; i < carStatusBeenList.size(); i++) {
                        carStatusBeenList.get(i).isChecked = false;
                    }
                    carStatusBeen.isChecked = true;
                } else {
                    // Any other entry toggles. For example, with [正常, A, B] and 正常 checked,
                    // tapping A unchecks 正常 and checks A, and tapping B afterwards checks B as
                    // well.
                    for (int i = 0; i < carStatusBeenList.size(); i++) {
                        if (carStatusBeenList.get(i).name.equals("正常")) {
                            carStatusBeenList.get(i).isChecked = false;
                        }
                    }
                    if (carStatusBeen.isChecked) {
                        carStatusBeen.isChecked = false;
                    } else {
                        carStatusBeen.isChecked = true;
                    }
                }
                // Fallback after a toggle. From [正常, A, B] with only A checked, tapping A unchecks
                // it, chcekIsAll finds nothing checked, and 正常 is checked again.
                if (chcekIsAll(carStatusBeenList, carStatusBeen)) {
                    for (int i = 0; i < carStatusBeenList.size(); i++) {
                        if (carStatusBeenList.get(i).name.equals("正常")) {
                            carStatusBeenList.get(i).isChecked = true;
                        }
                    }
                }
                // The whole list is redrawn because one tap can change several beans.
                notifyDataSetChanged();
                if (onResultData != null) {
                    onResultData.onReuslt(carStatusBeenList);
                }
            }
        };
    }


    /**
     * Returns false at the first checked item and true when none is checked; an empty list also
     * gives true.
     */
    public boolean chcekIsAll(List<CarStatusBeen> list, CarStatusBeen carStatusBeen) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isChecked) {
                return false;
            }
        }
        return true;
    }

    /**
     * Called after every tap with the full list, not only the tapped bean.
     */
    public interface OnResultData {
        void onReuslt(ArrayList<CarStatusBeen> carStatusBeens);
    }
}
