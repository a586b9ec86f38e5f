/*
 * Drives a list of kilometreBeen mileage filter chips where "不限" and the specific ranges exclude
 * each other. The adapter keeps the list given to setData by reference. getView colours each chip
 * from its isChecked flag. A click changes flags in that shared list, sends the list to
 * OnResultData and redraws. The click logic matches FuelAdapter step for step, so a change to the
 * selection rules likely belongs in both.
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
import com.bralazo.daxiangpaiche.ui.auction.been.kilometreBeen;
import com.bralazo.daxiangpaiche.utils.UnDoubleClickListenerEx;

import java.util.List;

/**
 * 公里数筛选adapter
 */

public class KilometreAdapter extends BaseAdapter {

    /**
     * Owned by the caller: clicks change isChecked on these objects directly, and the caller's
     * list sees every change.
     */
    List<kilometreBeen> kilometreBeenList;
    private LayoutInflater inflater;

    private Context mContext;

    public KilometreAdapter(Context context) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
    }

    OnResultData onResultData;

    public interface OnResultData {
        void onResult(List<kilometreBeen> kilometreBeenList);
    }

    /**
     * Clicks are ignored until a callback is registered here.
     */
    public void setRefresh(OnResultData onResultData) {
        this.onResultData = onResultData;
    }

    /**
     * Stores the reference without redrawing; call notifyDataSetChanged afterwards.
     */
    public void setData(List<kilometreBeen> kilometreBeenList) {
        this.kilometreBeenList = kilometreBeenList;
    }

    @Override
    public int getCount() {
        return kilometreBeenList == null ? 0 : kilometreBeenList.size();
    }

    @Override
    public Object getItem(int position) {
        return kilometreBeenList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns 0 for every position, so row ids are not unique.
        return 0;
    }

    static class ViewHolder {
        TextView contentText;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        KilometreAdapter.ViewHolder holder;
        if (convertView == null) { // 如果没有缓存的convertView, 需要创建convertView
            convertView = inflater.inflate(R.layout.item_select, parent, false);
            holder = new KilometreAdapter.ViewHolder();
            holder.contentText = (TextView) convertView.findViewById(R.id.content_text);
            convertView.setTag(holder); //缓存 holder
        } else { // 如果有缓存的convertView, 可以直接使用
            holder = (KilometreAdapter.ViewHolder) convertView.getTag();
        }

        // Colours and the click listener are reset on every bind, because a recycled view may
        // still carry another entry's state.
        kilometreBeen kilometreBeen = kilometreBeenList.get(position);
        holder.contentText.setText(kilometreBeen.name);
        if (kilometreBeen.isChecked) {
            convertView.setBackgroundResource(R.drawable.shape_bg_3_red);
            holder.contentText.setTextColor(Color.parseColor("#FF422E"));
        }
        else{
            convertView.setBackgroundResource(R.drawable.shape_bg_3_grey);
            holder.contentText.setTextColor(Color.parseColor("#363A42"));
        }

        // Each listener captures this position's entry, so a click always toggles the entry shown
        // in that row.
        convertView.setOnClickListener(getUnDoubleClickListener(kilometreBeen));
        return convertView;
    }

    public UnDoubleClickListenerEx getUnDoubleClickListener(kilometreBeen kilometreBeen) {
        return new UnDoubleClickListenerEx() {
            @Override
            public void onUnDoubleClick(View v) {
                // Without a callback nothing changes, not even the tapped entry's flag.
                if (onResultData != null) {
                    // A tap on "不限" leaves it as the only checked entry. A tap on any other entry
                    // unchecks "不限" and flips that entry.
                    if (kilometreBeen.name.equals("不限")){
                        for (int i=0;i<kilometreBeenList.size();i++){
                            kilometreBeenList.get(i).isChecked = false;
                        }
                        kilometreBeen.isChecked = true;
                    }
                    else{
                        for (int i=0;i<kilometreBeenList.size();i++){
                            if (kilometreBeenList.get(i).name.equals("不限")){
                                kilometreBeenList.get(i).isChecked = false;
                            }
                        }
                        if (kilometreBeen.isChecked){
                            kilometreBeen.isChecked = false;
                        }
                        else{
                            kilometreBeen.isChecked = true;
                        }
                    }

                    /**
                     * 如果筛选条件全部未选中或全部选中, 自动勾选不限
                     */
                    if (chcekIsAll(kilometreBeenList)){
                        for (int i=0;i<kilometreBeenList.size();i++){
                            if (kilometreBeenList.get(i).name.equals("不限")){
                                kilometreBeenList.get(i).isChecked = true;
                            }
                        }
                    }

                    // Runs after the previous check. If every range is now checked, the selection
                    // is replaced by "不限" alone: with A checked, tapping B checks B, and then A
                    // and B are cleared.
                    if (chcekIsDoAll(kilometreBeenList)){
                        for (int i=0;i<kilometreBeenList.size();i++){
                            if (kilometreBeenList.get(i).name.equals("不限")){
                                kilometreBeenList.get(i).isChecked = true;
                            }
                            else{
                                kilometreBeenList.get(i).isChecked = false;
                            }
                        }
                    }

                    // The same changed list is passed on, not a copy, before the rows are redrawn.
                    onResultData.onResult(kilometreBeenList);
                    notifyDataSetChanged();
                }
            }
        };
    }

    /**
     * 检测是否全部未选(不计不限)
     */
    public boolean chcekIsAll(List<kilometreBeen> kilometreBeenList) {
        // Ignores "不限". The first other checked entry gives false; an empty list, or one holding
        // only "不限", gives true.
        for (int i = 0; i < kilometreBeenList.size(); i++) {
            if (kilometreBeenList.get(i).name.equals("不限")) {

            } else {
                if (kilometreBeenList.get(i).isChecked) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 检测是否全选(不计不限)
     */
    public boolean chcekIsDoAll(List<kilometreBeen> kilometreBeenList) {
        // Ignores "不限". The first other unchecked entry gives false, so with no range entries this
        // also returns true.
        for (int i = 0; i < kilometreBeenList.size(); i++) {
            if (kilometreBeenList.get(i).name.equals("不限")) {

            } else {
                if (kilometreBeenList.get(i).isChecked == false) {
                    return false;
                }
            }
        }
        return true;
    }
}
