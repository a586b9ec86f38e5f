/*
 * Backs a list of selectable FuelBeen filter chips in which the "不限" entry and the other entries
 * exclude each other. setData hands in a list that the adapter keeps by reference. getView draws
 * each entry red when isChecked and grey otherwise. Each click rewrites isChecked flags in that
 * same list, passes the whole list to OnResultData and redraws. Clicks change nothing unless
 * setRefresh has registered a callback first.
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
import com.bralazo.daxiangpaiche.ui.auction.been.FuelBeen;
import com.bralazo.daxiangpaiche.utils.UnDoubleClickListenerEx;

import java.util.List;

public class FuelAdapter extends BaseAdapter {

    /**
     * Shared with the caller: click handling changes the isChecked flags of these objects in
     * place, so the caller's list sees every change.
     */
    List<FuelBeen> fuelBeenList;
    private LayoutInflater inflater;

    private Context mContext;

    public FuelAdapter(Context context) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
    }

    OnResultData onResultData;

    public interface OnResultData {
        void onResult(List<FuelBeen> fuelBeenList);
    }

    /**
     * Must be called before any click has an effect, because the click handler checks this
     * callback first.
     */
    public void setRefresh(OnResultData onResultData) {
        this.onResultData = onResultData;
    }

    /**
     * Only stores the reference; the rows are not redrawn until notifyDataSetChanged is called.
     */
    public void setData(List<FuelBeen> fuelBeenList) {
        this.fuelBeenList = fuelBeenList;
    }

    @Override
    public int getCount() {
        return fuelBeenList == null ? 0 : fuelBeenList.size();
    }

    @Override
    public Object getItem(int position) {
        return fuelBeenList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    static class ViewHolder {
        TextView contentText;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) { // 如果没有缓存的convertView, 需要创建convertView
            convertView = inflater.inflate(R.layout.item_select, parent, false);
            holder = new ViewHolder();
            holder.contentText = (TextView) convertView.findViewById(R.id.content_text);
            convertView.setTag(holder); //缓存 holder
        } else { // 如果有缓存的convertView, 可以直接使用
            holder = (ViewHolder)convertView.getTag();
        }

        // A recycled view may still carry the click listener and colours of another entry, so both
        // are set again on every call.
        FuelBeen fuelBeen = fuelBeenList.get(position);
        holder.contentText.setText(fuelBeen.name);
        if (fuelBeen.isChecked) {
            convertView.setBackgroundResource(R.drawable.shape_bg_3_red);
            holder.contentText.setTextColor(Color.parseColor("#FF422E"));
        }
        else{
            convertView.setBackgroundResource(R.drawable.shape_bg_3_grey);
            holder.contentText.setTextColor(Color.parseColor("#363A42"));
        }

        convertView.setOnClickListener(getUnDoubleClickListener(fuelBeen));
        return convertView;
    }

    public UnDoubleClickListenerEx getUnDoubleClickListener(FuelBeen fuelBeen) {
        return new UnDoubleClickListenerEx() {
            @Override
            public void onUnDoubleClick(View v) {
                // With no registered callback the click is ignored entirely, flags included.
                if (onResultData != null) {
                    // Choosing "不限" clears every entry and checks only it. Choosing any other
                    // entry clears "不限" and toggles that entry.
                    if (fuelBeen.name.equals("不限")){
                        for (int i=0;i<fuelBeenList.size();i++){
                            fuelBeenList.get(i).isChecked = false;
                        }
                        fuelBeen.isChecked = true;
                    }
                    else{
                        for (int i=0;i<fuelBeenList.size();i++){
                            if (fuelBeenList.get(i).name.equals("不限")){
                                fuelBeenList.get(i).isChecked = false;
                            }
                        }
                        if (fuelBeen.isChecked){
                            fuelBeen.isChecked = false;
                        }
                        else{
                            fuelBeen.isChecked = true;
                        }
                    }

                    /**
                     * 如果筛选条件全部未选中或全部选中, 自动勾选不限
                     */
                    if (chcekIsAll(fuelBeenList)){
                        for (int i=0;i<fuelBeenList.size();i++){
                            if (fuelBeenList.get(i).name.equals("不限")){
                                fuelBeenList.get(i).isChecked = true;
                            }
                        }
                    }

                    // Runs after the all-unchecked check, so a full selection collapses back to
                    // "不限". Example with "不限", A and B, where only A is checked: clicking B checks
                    // B, chcekIsAll is false and chcekIsDoAll is true, so "不限" ends checked and A
                    // and B are cleared.
                    if (chcekIsDoAll(fuelBeenList)){
                        for (int i=0;i<fuelBeenList.size();i++){
                            if (fuelBeenList.get(i).name.equals("不限")){
                                fuelBeenList.get(i).isChecked = true;
                            }
                            else{
                                fuelBeenList.get(i).isChecked = false;
                            }
                        }
                    }

                    // The callback receives the same changed list, not a copy, before the rows are
                    // refreshed.
                    onResultData.onResult(fuelBeenList);
                    notifyDataSetChanged();
                }
            }
        };
    }

    /**
     * 检测是否全部未选(不计不限)
     */
    public boolean chcekIsAll(List<FuelBeen> fuelBeenList) {
        // Skips "不限" and returns false at the first other checked entry, so an empty list, or one
        // holding only "不限", gives true.
        for (int i = 0; i < fuelBeenList.size(); i++) {
            if (fuelBeenList.get(i).name.equals("不限")) {

            } else {
                if (fuelBeenList.get(i).isChecked) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 检测是否全选(不计不限)
     */
    public boolean chcekIsDoAll(List<FuelBeen> fuelBeenList) {
        // Returns false at the first unchecked entry other than "不限". When the list holds nothing
        // but "不限", this and chcekIsAll both return true, and "不限" stays checked.
        for (int i = 0; i < fuelBeenList.size(); i++) {
            if (fuelBeenList.get(i).name.equals("不限")) {

            } else {
                if (fuelBeenList.get(i).isChecked == false) {
                    return false;
                }
            }
        }
        return true;
    }
}
