/*
 * Draws a list of items as chips in a grid. Subclasses supply each item's text and checked flag
 * through text and checked, and getView turns these into a red chip when checked and a grey one
 * otherwise. setData stores the caller's list as is, not a copy.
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

import java.util.List;

/**
 * Chips of chosen entries, red when checked. The cell sets no click listener: the grid's item
 * click removes it.
 */
abstract class ChipAdapter<T> extends BaseAdapter {

    List<T> list;
    private LayoutInflater inflater;

    ChipAdapter(Context mContext) {
        inflater = LayoutInflater.from(mContext);
    }

    abstract String text(T item);

    abstract boolean checked(T item);

    public void setData(List<T> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list, as before the first setData, counts as empty, so the grid draws nothing.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused as it is; both branches below set the background and the text
        // colour, so nothing from the item it showed before stays visible.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_city_content_data, parent, false);
        }
        TextView contentText = convertView.findViewById(R.id.content_text);
        T item = list.get(position);
        contentText.setText(text(item));
        if (checked(item)) {
            convertView.setBackgroundResource(R.drawable.shape_bg_3_red);
            contentText.setTextColor(Color.parseColor("#FF422E"));
        } else {
            convertView.setBackgroundResource(R.drawable.shape_bg_3_grey);
            contentText.setTextColor(Color.parseColor("#363A42"));
        }
        return convertView;
    }
}
