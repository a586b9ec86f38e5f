/*
 * Backs an adapter view of selectable LeverBeen cells in which the entry named "不限" excludes every
 * other entry. setData supplies the list and setRefresh the callback. getView binds each row and
 * attaches a click listener that rewrites the isChecked flags of that list in place, reports the
 * whole list through OnResultData and redraws. Clicks change nothing until setRefresh has supplied
 * a callback.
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
import com.bralazo.daxiangpaiche.ui.auction.been.LeverBeen;
import com.bralazo.daxiangpaiche.utils.UnDoubleClickListenerEx;

import java.util.List;

public class LeverAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Held by reference, so the click logic mutates the caller's beans and the caller sees the new
     * flags too.
     */
    List<LeverBeen> leverBeenList;
    OnResultData onResultData;

    public LeverAdapter(Context context) {
        mContext = context;
        inflater = LayoutInflater.from(mContext);
    }

    public void setRefresh(OnResultData onResultData) {
        this.onResultData = onResultData;
    }

    public void setData(List<LeverBeen> leverBeenList) {
        this.leverBeenList = leverBeenList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view can be attached before setData.
        return leverBeenList == null ? 0 : leverBeenList.size();
    }

    @Override
    public Object getItem(int position) {
        return leverBeenList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A recycled row brings its holder in the tag; only a fresh row is inflated and given a
        // new holder.
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.item_select, parent, false);
            holder = new ViewHolder();
            holder.contentText = convertView.findViewById(R.id.content_text);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        LeverBeen leverBeen = leverBeenList.get(position);
        holder.contentText.setText(leverBeen.name);
        // The checked flag alone picks the background drawable and text color, so each redraw
        // reflects the current list state.
        if (leverBeen.isChecked) {
            convertView.setBackgroundResource(R.drawable.shape_bg_3_red);
            holder.contentText.setTextColor(Color.parseColor("#FF422E"));
        } else {
            convertView.setBackgroundResource(R.drawable.shape_bg_3_grey);
            holder.contentText.setTextColor(Color.parseColor("#363A42"));
        }
        // A new listener is bound on every getView call, capturing this row's bean rather than its
        // position.
        convertView.setOnClickListener(getUnDoubleClickListener(leverBeen));
        return convertView;
    }

    public UnDoubleClickListenerEx getUnDoubleClickListener(LeverBeen leverBeen) {
        UnDoubleClickListenerEx unDoubleClickListener = new UnDoubleClickListenerEx() {
            @Override
            public void onUnDoubleClick(View v) {
                if (onResultData != null) {
                    // Clicking "不限" makes it the sole checked entry; clicking any other entry
                    // unchecks "不限" and toggles that entry. Names are compared with equals, so
                    // every name must be non-null.
                    if (leverBeen.name.equals("不限")) {
                        for (int i = 0; i < leverBeenList.size(); i++) {
                            leverBeenList.get(i).isChecked = false;
                        }
                        leverBeen.isChecked = true;
                    } else {
                        for (int i = 0; i < leverBeenList.size(); i++) {
                            if (leverBeenList.get(i).name.equals("不限")) {
                                leverBeenList.get(i).isChecked = false;
                            }
                        }
                        if (leverBeen.isChecked) leverBeen.isChecked = false;
                        else leverBeen.isChecked = true;
                    }
                    // With no ordinary entry left checked, "不限" is turned back on. Example with
                    // [不限, A, B]: only A is checked, clicking A unchecks it, chcekIsAll is true
                    // and "不限" becomes checked.
                    if (chcekIsAll(leverBeenList)) {
                        for (int i = 0; i < leverBeenList.size(); i++) {
                            if (leverBeenList.get(i).name.equals("不限"))
                                leverBeenList.get(i).isChecked = true;
                        }
                    }
                    // Choosing every ordinary entry collapses the selection to "不限" alone.
                    // Example: A is checked, clicking B checks it, chcekIsDoAll is true, so A and
                    // B are cleared and "不限" is checked.
                    if (chcekIsDoAll(leverBeenList)) {
                        for (int i = 0; i < leverBeenList.size(); i++) {
                            if (leverBeenList.get(i).name.equals("不限"))
                                leverBeenList.get(i).isChecked = true;
                            else leverBeenList.get(i).isChecked = false;
                        }
                    }
                    // The same list instance, already updated, is passed back before the redraw.
                    onResultData.onResult(leverBeenList);
                    notifyDataSetChanged();
                }
            }
        };
        return unDoubleClickListener;
    }

    /**
     * Returns true when no entry other than "不限" is checked, stopping at the first checked one; an
     * empty list also yields true.
     */
    public boolean chcekIsAll(List<LeverBeen> leverBeenList) {
        boolean isAll = true;
        for (int i = 0; i < leverBeenList.size(); i++) {
            if (!leverBeenList.get(i).name.equals("不限")) {
                if (leverBeenList.get(i).isChecked) {
                    isAll = false;
                    break;
                }
            }
        }
        return isAll;
    }

    /**
     * Returns true when every entry other than "不限" is checked, stopping at the first unchecked
     * one. For a list with no ordinary entries both checks are true, so both normalizing steps
     * run.
     */
    public boolean chcekIsDoAll(List<LeverBeen> leverBeenList) {
        boolean isDoAll = true;
        for (int i = 0; i < leverBeenList.size(); i++) {
            if (!leverBeenList.get(i).name.equals("不限")) {
                if (!leverBeenList.get(i).isChecked) {
                    isDoAll = false;
                    break;
                }
            }
        }
        return isDoAll;
    }

    /**
     * Cached in the row's tag so recycled rows skip findViewById.
     */
    class ViewHolder {
        private TextView contentText;
    }

    /**
     * Receives the full list after each handled click.
     */
    public interface OnResultData {
        public void onResult(List<LeverBeen> leverBeenList);
    }
}
