/*
 * Backs a list of car-age filter options in which the "不限" entry acts as an exclusive catch-all.
 * Each row shows the option name, with a red background and text colour when isChecked is set and
 * a grey one when it is not. A tap rewrites the isChecked flags in the shared list in place, hands
 * the whole list to the OnResultData callback, and redraws. Taps change nothing until setRefresh
 * has supplied a callback.
 */
package com.bralazo.daxiangpaiche.ui.auction.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bralazo.daxiangpaiche.R;
import com.bralazo.daxiangpaiche.ui.auction.been.CarAgeBeen;
import com.bralazo.daxiangpaiche.utils.UnDoubleClickListenerEx;

import java.util.List;

public class CarAgeAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    List<CarAgeBeen> carAgeBeenList;

    public CarAgeAdapter(Context mContext) {
        this.mContext = mContext;
        this.inflater = LayoutInflater.from(mContext);
    }

    /**
     * Set through setRefresh; while it is null the click handler returns without touching any
     * selection.
     */
    OnResultData onResultData;

    public interface OnResultData {
        void onResult(List<CarAgeBeen> carDataBeen);
    }

    public void setRefresh(OnResultData onResultData) {
        this.onResultData = onResultData;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so flags changed on tap are visible to
     * the list's owner. It does not redraw by itself.
     */
    public void setData(List<CarAgeBeen> carAgeBeenList) {
        this.carAgeBeenList = carAgeBeenList;
    }


    @Override
    public int getCount() {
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_select, parent, false);
            holder = new ViewHolder();
            holder.contentText = convertView.findViewById(R.id.content_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final CarAgeBeen carAgeBeen = carAgeBeenList.get(position);
        holder.contentText.setText(carAgeBeen.name);
        // Both branches set the background and text colour, so a recycled row never keeps the look
        // of the item it showed before.
        if (carAgeBeen.isChecked) {
            convertView.setBackgroundResource(R.drawable.shape_bg_3_red);
            holder.contentText.setTextColor(Color.parseColor("#FF422E"));
        } else {
            convertView.setBackgroundResource(R.drawable.shape_bg_3_grey);
            holder.contentText.setTextColor(Color.parseColor("#363A42"));
        }

        // A new listener is made on every bind and captures this row's item object rather than its
        // position.
        convertView.setOnClickListener(getUnDoubleClickListener(carAgeBeen));

        return convertView;
    }

    public UnDoubleClickListenerEx getUnDoubleClickListener(CarAgeBeen carAgeBeen) {
        return new UnDoubleClickListenerEx() {
            @Override
            public void onUnDoubleClick(View v) {
                if (onResultData != null) {
                    // Picking "不限" clears every flag and then checks only "不限".
                    if (carAgeBeen.name.equals("不限")) {
                        for (int i = 0; i < carAgeBeenList.size(); i++) {
                            carAgeBeenList.get(i).isChecked = false;
                        }
                        carAgeBeen.isChecked = true;
                    } else {
                        // Picking any other item first unchecks "不限", then toggles that item.
                        for (int i = 0; i < carAgeBeenList.size(); i++) {
                            if (carAgeBeenList.get(i).name.equals("不限")) {
                                carAgeBeenList.get(i).isChecked = false;
                            }
                        }
                        if (carAgeBeen.isChecked) {
                            carAgeBeen.isChecked = false;
                        } else {
                            carAgeBeen.isChecked = true;
                        }
                    }

                    // Example with options A, B and C besides "不限": unchecking A when it was the
                    // only choice leaves nothing checked, so "不限" is switched back on.
                    if (chcekIsAll(carAgeBeenList)) {
                        for (int i = 0; i < carAgeBeenList.size(); i++) {
                            if (carAgeBeenList.get(i).name.equals("不限")) {
                                carAgeBeenList.get(i).isChecked = true;
                            }
                        }
                    }

                    // If every option except "不限" ends up checked, the selection collapses to "不限"
                    // alone. For example, checking C while A and B are already checked leaves only
                    // "不限" checked.
                    if (chcekIsDoAll(carAgeBeenList)) {
                        for (int i = 0; i < carAgeBeenList.size(); i++) {
                            if (carAgeBeenList.get(i).name.equals("不限")) {
                                carAgeBeenList.get(i).isChecked = true;
                            }else{
                                carAgeBeenList.get(i).isChecked = false;
                            }
                        }
                    }
                    // The callback receives the same list object that was just mutated, then the
                    // grid redraws from it.
                    onResultData.onResult(carAgeBeenList);
                    notifyDataSetChanged();
                }
            }
        };
    }

    /**
     * True when no option other than "不限" is checked. It is also true when the list holds no such
     * option.
     */
    public boolean chcekIsAll(List<CarAgeBeen> carAgeBeenList) {
        boolean isAll = true;
        for (int i = 0; i < carAgeBeenList.size(); i++) {
            if (!carAgeBeenList.get(i).name.equals("不限")) {
                if (carAgeBeenList.get(i).isChecked) {
                    return false;
                }
            }
        }
        return isAll;
    }

    /**
     * True when every option other than "不限" is checked. With no such option it is vacuously true,
     * so a list holding only "不限" also passes this check.
     */
    public boolean chcekIsDoAll(List<CarAgeBeen> carAgeBeenList) {
        boolean isAll = true;
        for (int i = 0; i < carAgeBeenList.size(); i++) {
            if (!carAgeBeenList.get(i).name.equals("不限")) {
                if (!carAgeBeenList.get(i).isChecked) {
                    return false;
                }
            }
        }
        return isAll;
    }

    class ViewHolder {
        TextView contentText;//内容
    }
}
