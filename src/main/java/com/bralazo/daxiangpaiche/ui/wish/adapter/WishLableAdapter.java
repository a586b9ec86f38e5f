/*
 * Shows a list of label strings, one item_lable cell per name. setData stores the caller's list as
 * is, and a null list shows nothing.
 */
package com.bralazo.daxiangpaiche.ui.wish.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bralazo.daxiangpaiche.R;

import java.util.List;

/**
 * Condition chips of one wish in the list row, one text per name.
 */
public class WishLableAdapter extends BaseAdapter {

    List<String> names;
    private Context mContext;
    private LayoutInflater inflater;

    /**
     * Kept in each cell's tag so that a recycled cell finds its TextView without another
     * findViewById.
     */
    class ViewHolder {
        TextView contentText;
    }

    public WishLableAdapter(Context mContext) {
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
    }

    public void setData(List<String> names) {
        this.names = names;
    }

    @Override
    public int getCount() {
        return names == null ? 0 : names.size();
    }

    @Override
    public Object getItem(int position) {
        return names.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new cell is inflated and tagged with its holder. A recycled cell can be cast back to
        // ViewHolder because every cell this adapter inflates is given one here.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_lable, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.contentText = convertView.findViewById(R.id.content_text);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Each cell is bound again on every call, so a recycled cell never keeps the text of the
        // name it showed before.
        viewHolder.contentText.setText(names.get(position));
        return convertView;
    }
}
