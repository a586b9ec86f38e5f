/*
 * Backs a set of selectable tags, each a CarLeverBeen, where the entry named "不限" stands for no
 * limit and the other tags can be picked together. The caller gives the list through setData and a
 * callback through setRefresh. getView draws each item's name and checked state and attaches a
 * click listener. That listener edits the isChecked flags of the shared list in place, redraws,
 * then passes the same list to the callback, so the caller reads the selection straight from the
 * items.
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
import com.bralazo.daxiangpaiche.ui.auction.been.CarLeverBeen;
import com.bralazo.daxiangpaiche.utils.UnDoubleClickListenerEx;

import java.util.List;

public class CarleverAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Callback told after each click; while it is null, clicks change nothing at all.
     */
    OnResultData onResultData;
    /**
     * Kept by reference, so clicks mutate the caller's own items.
     */
    List<CarLeverBeen> carLeverBeenList;

    public CarleverAdapter(Context context) {
        mContext = context;
        inflater = LayoutInflater.from(context);
    }

    public void setRefresh(OnResultData onResultData) {
        this.onResultData = onResultData;
    }

    public void setData(List<CarLeverBeen> carLeverBeenList) {
        this.carLeverBeenList = carLeverBeenList;
    }

    @Override
    public int getCount() {
        // A null list, before setData has run, shows as empty instead of failing.
        if (carLeverBeenList == null) {
            return 0;
        }
        return carLeverBeenList.size();
    }

    @Override
    public Object getItem(int position) {
        return carLeverBeenList.get(position);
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
            convertView = inflater.inflate(R.layout.item_lever_select, parent, false);
            holder = new ViewHolder();
            holder.contentText = convertView.findViewById(R.id.content_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CarLeverBeen carLeverBeen = carLeverBeenList.get(position);
        holder.contentText.setText(carLeverBeen.name);
        // Both branches set background and text color together, because a recycled row keeps the
        // look of whatever item it showed last.
        if (carLeverBeen.isChecked) {
            convertView.setBackgroundResource(R.drawable.shape_bg_3_red);
            holder.contentText.setTextColor(Color.parseColor("#FF422E"));
        } else {
            convertView.setBackgroundResource(R.drawable.shape_bg_3_grey);
            holder.contentText.setTextColor(Color.parseColor("#363A42"));
        }
        // A new listener is attached on every bind so a recycled row acts on the item now at this
        // position.
        convertView.setOnClickListener(getUnDoubleClickListener(carLeverBeen));
        return convertView;
    }

    /**
     * Toggles the clicked item while keeping "不限" and the other tags apart. With [不限, A, B] and
     * only 不限 checked: clicking A clears 不限 and checks A; clicking B checks B, then all other tags
     * are checked, so it resets to 不限 alone; clicking A when only A is checked unchecks it, none
     * is left, and 不限 is checked again. Names must be non-null since equals is called on each.
     */
    public UnDoubleClickListenerEx getUnDoubleClickListener(CarLeverBeen carLeverBeen) {
        return new UnDoubleClickListenerEx() {
            @Override
            public void onUnDoubleClick(View view) {
                if (onResultData != null) {
                    //如果点击的是不限
                    if (carLeverBeen.name.equals("不限")) {
                        //将集合中的所有元素都设置为false
                        for (int i = 0; i < carLeverBeenList.size(); i++) {
                            carLeverBeenList.get(i).isChecked = false;
                        }
                        //设置不限为选中
                        carLeverBeen.isChecked = true;
                    } else {
                        //点其余标签先将不限设置为不选中
                        for (int i = 0; i < carLeverBeenList.size(); i++) {
                            if (carLeverBeenList.get(i).name.equals("不限")) {
                                carLeverBeenList.get(i).isChecked = false;
                            }
                        }
                        if (carLeverBeen.isChecked) {
                            carLeverBeen.isChecked = false;
                        } else {
                            carLeverBeen.isChecked = true;
                        }
                    }
                    //其余标签都未选中时选中不限
                    if (chcekIsAll(carLeverBeenList)) {
                        for (int i = 0; i < carLeverBeenList.size(); i++) {
                            if (carLeverBeenList.get(i).name.equals("不限")) {
                                carLeverBeenList.get(i).isChecked = true;
                            }
                        }
                    }
                    //其余标签全部选中时只选中不限
                    if (chcekIsDoAll(carLeverBeenList)) {
                        for (int i = 0; i < carLeverBeenList.size(); i++) {
                            if (carLeverBeenList.get(i).name.equals("不限")) {
                                carLeverBeenList.get(i).isChecked = true;
                            } else {
                                carLeverBeenList.get(i).isChecked = false;
                            }
                        }
                    }
                    //刷新适配器
                    notifyDataSetChanged();
                    if (onResultData != null) {
                        onResultData.onResult(carLeverBeenList);
                    }
                }
            }
        };
    }

    /**
     * True when no item other than "不限" is checked; a list holding only "不限", or nothing, also
     * gives true.
     */
    public boolean chcekIsAll(List<CarLeverBeen> carLeverBeenList) {
        for (int i = 0; i < carLeverBeenList.size(); i++) {
            if (!carLeverBeenList.get(i).name.equals("不限")) {
                if (carLeverBeenList.get(i).isChecked) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * True when every item other than "不限" is checked, stopping at the first unchecked one; for a
     * list with no other tags both checks are true, and this later one decides the final state.
     */
    public boolean chcekIsDoAll(List<CarLeverBeen> carLeverBeenList) {
        for (int i = 0; i < carLeverBeenList.size(); i++) {
            if (!carLeverBeenList.get(i).name.equals("不限")) {
                if (!carLeverBeenList.get(i).isChecked) {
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
        void onResult(List<CarLeverBeen> carLeverBeenList);
    }
}
