/*
 * Backs a single-choice list of NumberBeen cells. Tapping a cell clears every isChecked flag in
 * the shared list, checks the tapped bean, hands that bean to OnResultData and redraws. The list
 * is held by reference, so the caller's beans change too, and taps do nothing until setRefresh
 * supplies a callback.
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
import com.bralazo.daxiangpaiche.ui.auction.been.NumberBeen;
import com.bralazo.daxiangpaiche.utils.UnDoubleClickListenerEx;

import java.util.List;

public class NumberAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    List<NumberBeen> numberBeenList;
    OnResultData onResultData;

    public NumberAdapter(Context context) {
        mContext = context;
        inflater = LayoutInflater.from(mContext);
    }

    public void setRefresh(OnResultData onResultData) {
        this.onResultData = onResultData;
    }

    public void setData(List<NumberBeen> numberBeenList) {
        this.numberBeenList = numberBeenList;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so the adapter can be attached before setData.
        return numberBeenList == null ? 0 : numberBeenList.size();
    }

    @Override
    public Object getItem(int position) {
        return numberBeenList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Inflates item_city_content_data and caches its TextView only for a fresh row; recycled
        // rows reuse the tagged holder.
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.item_city_content_data, parent, false);
            holder = new ViewHolder();
            holder.contentText = convertView.findViewById(R.id.content_text);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        NumberBeen numberBeen = numberBeenList.get(position);
        holder.contentText.setText(numberBeen.name);
        // Style comes only from isChecked, so after notifyDataSetChanged only the tapped cell
        // shows the checked look.
        if (numberBeen.isChecked) {
            convertView.setBackgroundResource(R.drawable.shape_bg_3_red);
            holder.contentText.setTextColor(Color.parseColor("#FF422E"));
        } else {
            convertView.setBackgroundResource(R.drawable.shape_bg_3_grey);
            holder.contentText.setTextColor(Color.parseColor("#363A42"));
        }
        convertView.setOnClickListener(getUnDoubleClickListener(numberBeen));
        return convertView;
    }

    public UnDoubleClickListenerEx getUnDoubleClickListener(NumberBeen numberBeen) {
        UnDoubleClickListenerEx unDoubleClickListener = new UnDoubleClickListenerEx() {
            @Override
            public void onUnDoubleClick(View v) {
                if (onResultData != null) {
                    // Clearing every flag first keeps at most one entry checked. Tapping a cell
                    // that is already checked leaves it checked and reports it again, so the
                    // callback fires on every handled tap.
                    for (int i = 0; i < numberBeenList.size(); i++) {
                        numberBeenList.get(i).isChecked = false;
                    }
                    numberBeen.isChecked = true;
                    onResultData.onResult(numberBeen);
                    notifyDataSetChanged();
                }
            }
        };
        return unDoubleClickListener;
    }

    class ViewHolder {
        private TextView contentText;
    }

    /**
     * Receives the bean just chosen, not the list.
     */
    public interface OnResultData {
        public void onResult(NumberBeen numberBeen);
    }
}
