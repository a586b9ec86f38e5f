/*
 * Grid adapter for selectable city entries: getView draws each CityContentBeen as checked or
 * unchecked, and a click flips the checked flag on every entry with the same id across all groups
 * in cityBeenList, then hands that list to the refresh callback. setData must supply both lists
 * before the grid draws, and getCount treats an unset entry list as empty.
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
import com.bralazo.daxiangpaiche.ui.wish.been.CityBeen;
import com.bralazo.daxiangpaiche.ui.wish.been.CityContentBeen;
import com.bralazo.daxiangpaiche.utils.UnDoubleClickListenerEx;

import java.util.List;

public class CityContentAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context mContext;

    /**
     * Entries drawn by this grid, while cityBeenList holds the groups whose nested entries a click
     * updates.
     */
    List<CityContentBeen> cityContentBeenList;

    List<CityBeen>cityBeenList;

    /**
     * Optional; when null a click still updates the flags but no one is told.
     */
    CityAdapter.OnResultRefresh onResultRefresh;

    public CityContentAdapter(Context context) {
        this.mContext = context;

        inflater = LayoutInflater.from(context);
    }

    public void setRefresh(CityAdapter.OnResultRefresh onResultRefresh) {
        this.onResultRefresh = onResultRefresh;
    }

    /**
     * Stores the given lists by reference and does not call notifyDataSetChanged, so a new list
     * shows only after the caller triggers a redraw.
     */
    public void setData(List<CityContentBeen>cityContentBeenList,List<CityBeen>cityBeenList) {
        this.cityContentBeenList =cityContentBeenList;
        this.cityBeenList=cityBeenList;
    }

    @Override
    public int getCount() {
        return cityContentBeenList == null ? 0 : cityContentBeenList.size();
    }

    @Override
    public Object getItem(int position) {
        return cityContentBeenList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Only a newly inflated row gets a ViewHolder; a recycled row reuses the one stored as its
        // tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_city_content_data, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.contentText = convertView.findViewById(R.id.content_text);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final CityContentBeen cityContentBeen = cityContentBeenList.get(position);
        viewHolder.contentText.setText(cityContentBeen.city);

        // Both branches set background and text color, so a recycled row never keeps the look of
        // the entry it showed before.
        if (cityContentBeen.ischecked) {
            convertView.setBackgroundResource(R.drawable.shape_bg_3_red);
            viewHolder.contentText.setTextColor(Color.parseColor("#FF422E"));
        } else {
            convertView.setBackgroundResource(R.drawable.shape_bg_3_grey);
            viewHolder.contentText.setTextColor(Color.parseColor("#363A42"));
        }
        // A new listener is set on every bind because the row may now show a different entry.
        convertView.setOnClickListener(getUnDoubleClickListener(cityContentBeen));

        return convertView;
    }

    public UnDoubleClickListenerEx getUnDoubleClickListener(CityContentBeen cityContentBeen) {
        return new UnDoubleClickListenerEx() {
            @Override
            public void onUnDoubleClick(View v) {
                // The clicked entry's flag, read before any change, decides the new value; every
                // entry with an equal id in any group gets the opposite, so a city listed in two
                // groups is checked or unchecked in both at once.
                if (cityContentBeen.ischecked) {
                    for (int i = 0; i < cityBeenList.size(); i++) {
                        CityBeen cityBeen = cityBeenList.get(i);
                        for (int j = 0; j < cityBeen.cityContentBeenList.size(); j++) {
                            if (cityBeen.cityContentBeenList.get(j).id.equals(cityContentBeen.id)) {
                                cityBeen.cityContentBeenList.get(j).ischecked = false;
                            }
                        }
                    }
                } else {
                    for (int i = 0; i < cityBeenList.size(); i++) {
                        CityBeen cityBeen = cityBeenList.get(i);
                        for (int j = 0; j < cityBeen.cityContentBeenList.size(); j++) {
                            if (cityBeen.cityContentBeenList.get(j).id.equals(cityContentBeen.id)) {
                                cityBeen.cityContentBeenList.get(j).ischecked = true;
                            }
                        }
                    }
                }
                // The adapter does not redraw itself after the change; the updated groups go to
                // the callback instead.
                if (onResultRefresh != null) {
                    onResultRefresh.refresh(cityBeenList);
                }

            }
        };
    }

    class ViewHolder {

        TextView contentText;

    }
}
