/*
 * A grid adapter that shows one group's plate-character options as toggle cells and keeps a single
 * selection rule across every group. setData supplies both this grid's options and the full list
 * of groups, because a click changes checked flags in all groups, not just this one. After each
 * click the adapter calls the shared onRefresh callback instead of redrawing itself. The owner
 * must therefore re-bind the grids from the updated beans.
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
import com.bralazo.daxiangpaiche.ui.wish.been.CarCardBeen;
import com.bralazo.daxiangpaiche.ui.wish.been.CarContentBeen;
import com.bralazo.daxiangpaiche.utils.UnDoubleClickListenerEx;

import java.util.List;

public class CarCardContentAdapter extends BaseAdapter {

    /**
     * Options drawn by this grid, one cell per entry.
     */
    List<CarContentBeen> carContentBeenList;
    /**
     * Every group, including options owned by other grids; the click handler walks all of it to
     * clear conflicting checks, so it must be non-null before any cell is clicked.
     */
    List<CarCardBeen> carCardBeenList;
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Called after every click; this adapter never calls notifyDataSetChanged itself, so the grid
     * only redraws through this callback.
     */
    CarCardAdapter.onRefresh onRefresh;

    class ViewHolder {
        TextView contentText;
    }

    public CarCardContentAdapter(Context mContext) {
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
    }

    /**
     * Both lists are kept by reference, so the flag changes made on click land directly in the
     * caller's beans.
     */
    public void setData(List<CarContentBeen> cityContentBeenList, List<CarCardBeen> carCardBeenList) {
        this.carContentBeenList = cityContentBeenList;
        this.carCardBeenList = carCardBeenList;
    }

    public void setRefresh(CarCardAdapter.onRefresh onRefresh) {
        this.onRefresh = onRefresh;
    }

    @Override
    public int getCount() {
        // A null list yields zero cells, so the grid can be attached before setData is called.
        return carContentBeenList == null ? 0 : carContentBeenList.size();

    }

    @Override
    public Object getItem(int position) {
        return carContentBeenList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Standard holder reuse: inflate and look up the TextView once, cache it in the view tag,
        // and read it back for recycled views.
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_city_content_data, parent
                    , false);
            viewHolder = new ViewHolder();
            viewHolder.contentText = convertView.findViewById(R.id.content_text);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        CarContentBeen cityContentBeen = carContentBeenList.get(position);
        viewHolder.contentText.setText(cityContentBeen.plateCharacter);
        // Both branches set background and text colour, because a recycled view may still carry
        // the previous item's style.
        if (cityContentBeen.isChecked) {
            convertView.setBackgroundResource(R.drawable.shape_bg_3_red);
            viewHolder.contentText.setTextColor(Color.parseColor("#FF422E"));
        } else {
            convertView.setBackgroundResource(R.drawable.shape_bg_3_grey);
            viewHolder.contentText.setTextColor(Color.parseColor("#363A42"));
        }

        // A fresh listener is bound each time so the click acts on the bean now shown in this
        // cell.
        convertView.setOnClickListener(getUnDoubleClickListener(cityContentBeen));
        return convertView;

    }

    public UnDoubleClickListenerEx getUnDoubleClickListener(CarContentBeen carContentBeen) {
        return new UnDoubleClickListenerEx() {
            @Override
            public void onUnDoubleClick(View v) {

                if(carContentBeen.isChecked) {
                    carContentBeen.isChecked =false;
                }else {
                    // Checking the "不限" entry first clears every option in every group, other "不限"
                    // entries included, so it ends up as the only checked option overall.
                    if(carContentBeen.plateCharacter.equals("不限")) {
                        for(int j = 0; j < carCardBeenList.size(); j++) {
                            CarCardBeen carCardBeen = carCardBeenList.get(j);

                            for (int k = 0; k < carCardBeen.carContentBeenList.size(); k++) {
                                carCardBeen.carContentBeenList.get(k).isChecked = false;

                            }
                        }
                        carContentBeen.isChecked = true;
                    }else {
                        // Checking a specific option clears only the "不限" entries, so several
                        // specific options can stay checked. Example: A is checked; tapping B
                        // leaves A and B checked, and tapping "不限" then leaves only "不限" checked.
                        for(int j = 0; j < carCardBeenList.size(); j++) {
                            CarCardBeen carCardBeen = carCardBeenList.get(j);

                            for (int k = 0; k < carCardBeen.carContentBeenList.size(); k++) {
                                if(carCardBeen.carContentBeenList.get(k).plateCharacter.equals("不限")) {
                                    carCardBeen.carContentBeenList.get(k).isChecked = false;
                                }

                            }
                        }
                        carContentBeen.isChecked = true;
                    }

                }

                // With no callback set, the flags still change but nothing is redrawn.
                if(onRefresh != null) {
                    onRefresh.refresh();
                }

            }
        };
    }

}
