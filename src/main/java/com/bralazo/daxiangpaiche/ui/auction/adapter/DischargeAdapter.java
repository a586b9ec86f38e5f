/*
 * Backs a set of selectable tags, each a DischargeBeen, where the entry named "不限" stands for no
 * limit and the other tags can be picked together. setData gives the list and setRefresh the
 * callback. getView draws the name and checked state of each item and attaches a click listener.
 * That listener rewrites the isChecked flags of the shared list in place, hands the list to the
 * callback, and then redraws, so the caller reads the selection from the items themselves.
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
import com.bralazo.daxiangpaiche.ui.auction.been.DischargeBeen;
import com.bralazo.daxiangpaiche.utils.UnDoubleClickListenerEx;

import java.util.List;

public class DischargeAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Callback told after each click; while it is null, clicks do nothing.
     */
    OnResultData onResultData;
    /**
     * Kept by reference, so clicks change the caller's own items.
     */
    List<DischargeBeen> dischargeBeenList;

    public DischargeAdapter(Context context) {
        mContext = context;
        inflater = LayoutInflater.from(context);
    }

    public void setRefresh(OnResultData onResultData) {
        this.onResultData = onResultData;
    }

    public void setData(List<DischargeBeen> dischargeBeenList) {
        this.dischargeBeenList = dischargeBeenList;
    }

    @Override
    public int getCount() {
        // A null list, before setData, shows as empty instead of failing.
        if (dischargeBeenList == null) {
            return 0;
        }
        return dischargeBeenList.size();
    }

    @Override
    public Object getItem(int position) {
        return dischargeBeenList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids can't tell items apart.
        return 0;
    }

    /**
     * Holds the row's text view on its tag so recycled rows skip findViewById.
     */
    class ViewHolder {
        TextView contentText;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_select, parent, false);
            holder = new ViewHolder();
            holder.contentText = convertView.findViewById(R.id.content_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DischargeBeen dischargeBeen = dischargeBeenList.get(position);
        holder.contentText.setText(dischargeBeen.name);
        // Background and text color are set together in both branches, because a recycled row
        // keeps the last item's look.
        if (dischargeBeen.isChecked) {
            convertView.setBackgroundResource(R.drawable.shape_bg_3_red);
            holder.contentText.setTextColor(Color.parseColor("#FF422E"));
        } else {
            convertView.setBackgroundResource(R.drawable.shape_bg_3_grey);
            holder.contentText.setTextColor(Color.parseColor("#363A42"));
        }
        // A new listener per bind makes a recycled row act on the item now at this position.
        convertView.setOnClickListener(getUnDoubleClickListener(dischargeBeen));
        return convertView;
    }

    /**
     * Toggles the clicked item while keeping "不限" and the other tags apart. With [不限, A, B] and
     * only A checked: clicking A again unchecks it, no tag is left, and 不限 is checked; clicking 不限
     * clears all and checks only 不限; checking both A and B makes every other tag checked, which
     * resets to 不限 alone. Names must be non-null since equals is called on each.
     */
    public UnDoubleClickListenerEx getUnDoubleClickListener(DischargeBeen dischargeBeen) {
        return new UnDoubleClickListenerEx() {
            @Override
            public void onUnDoubleClick(View view) {
                if (onResultData != null) {
                    //如果点击的是不限
                    if (dischargeBeen.name.equals("不限")) {
                        //将集合中的所有元素都设置为false
                        for (int i = 0; i < dischargeBeenList.size(); i++) {
                            dischargeBeenList.get(i).isChecked = false;
                        }
                        //设置不限为选中
                        dischargeBeen.isChecked = true;
                    } else {
                        //点其余标签先将不限设置为不选中
                        for (int i = 0; i < dischargeBeenList.size(); i++) {
                            if (dischargeBeenList.get(i).name.equals("不限")) {
                                dischargeBeenList.get(i).isChecked = false;
                            }
                        }
                        if (dischargeBeen.isChecked) {
                            dischargeBeen.isChecked = false;
                        } else {
                            dischargeBeen.isChecked = true;
                        }
                    }
                    //其余标签都未选中时选中不限
                    if (chcekIsAll(dischargeBeenList)) {
                        for (int i = 0; i < dischargeBeenList.size(); i++) {
                            if (dischargeBeenList.get(i).name.equals("不限")) {
                                dischargeBeenList.get(i).isChecked = true;
                            }
                        }
                    }
                    //其余标签全部选中时只选中不限
                    if (chcekIsDoAll(dischargeBeenList)) {
                        for (int i = 0; i < dischargeBeenList.size(); i++) {
                            if (dischargeBeenList.get(i).name.equals("不限")) {
                                dischargeBeenList.get(i).isChecked = true;
                            } else {
                                dischargeBeenList.get(i).isChecked = false;
                            }
                        }
                    }
                    // The callback runs before the redraw, so it sees the final flags while the
                    // rows still show the old ones.
                    onResultData.onResult(dischargeBeenList);
                    notifyDataSetChanged();
                }
            }
        };
    }

    /**
     * True when no item other than "不限" is checked; a list with only "不限", or none, also gives
     * true.
     */
    public boolean chcekIsAll(List<DischargeBeen> dischargeBeenList) {
        for (int i = 0; i < dischargeBeenList.size(); i++) {
            if (!dischargeBeenList.get(i).name.equals("不限")) {
                if (dischargeBeenList.get(i).isChecked) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * True when every item other than "不限" is checked, stopping at the first unchecked one; with
     * no other tags both checks are true, and this later one decides.
     */
    public boolean chcekIsDoAll(List<DischargeBeen> dischargeBeenList) {
        for (int i = 0; i < dischargeBeenList.size(); i++) {
            if (!dischargeBeenList.get(i).name.equals("不限")) {
                if (!dischargeBeenList.get(i).isChecked) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * The list passed in is the adapter's own list after the click has changed it.
     */
    public interface OnResultData {
        void onResult(List<DischargeBeen> dischargeBeenList);
    }
}
