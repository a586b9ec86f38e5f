/*
 * Single-choice list of CommenBeen options for a ListView or GridView. The checked item gets the
 * red1 background drawable and a different text colour. A tap clears isChecked on every bean, sets
 * it on the tapped one, and redraws. It then passes the bean and the type given to setRefresh to
 * OnResultData, so one listener can tell several of these adapters apart by type. The selection
 * lives in the beans themselves, so whoever holds the list sees it.
 */
package com.bralazo.daxiangpaiche.ui.sale.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bralazo.daxiangpaiche.R;
import com.bralazo.daxiangpaiche.ui.sale.been.CommenBeen;
import com.bralazo.daxiangpaiche.utils.UnDoubleClickListenerEx;

import java.util.List;

public class CarPutCheckAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    List<CommenBeen> commenBeenList;
    OnResultData onResultData;
    /**
     * A size of 0 means the layout's own text size is kept. type is echoed back unchanged to the
     * listener.
     */
    int type, size = 0;

    public CarPutCheckAdapter(Context context) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * The value goes to TextView.setTextSize, which uses scaled-pixel units. It is read only when
     * a row is first inflated, so set it before the list is shown.
     */
    public void setTextSize(int size) {
        this.size = size;
    }

    public void setRefresh(OnResultData onResultData, int type) {
        this.onResultData = onResultData;
        this.type = type;
    }

    public void setData(List<CommenBeen> carStatusBeens) {
        this.commenBeenList = carStatusBeens;
    }

    @Override
    public int getCount() {
        return commenBeenList == null ? 0 : commenBeenList.size();
    }

    @Override
    public Object getItem(int position) {
        return commenBeenList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_car_status, parent, false);
            holder = new ViewHolder();
            holder.contentText = convertView.findViewById(R.id.content_text);
            convertView.setTag(holder);
            // Applied only to freshly inflated rows, because a recycled row already got its size
            // when it was created.
            if (size != 0) {
                holder.contentText.setTextSize(size);
            }
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CommenBeen commenBeen = commenBeenList.get(position);
        holder.contentText.setText(commenBeen.name);
        // Both branches set the background and the text colour, so a recycled row never keeps the
        // styling of the item it showed before.
        if (commenBeen.isChecked) {
            convertView.setBackgroundResource(R.drawable.shape_bg_18_red1);
            holder.contentText.setTextColor(Color.parseColor("#FF422E"));
        } else {
            convertView.setBackgroundResource(R.drawable.shape_bg_18_grey);
            holder.contentText.setTextColor(Color.parseColor("#464646"));
        }
        convertView.setOnClickListener(getUnDoubleClickListener(commenBeen));
        return convertView;
    }

    class ViewHolder {
        TextView contentText;
    }

    public UnDoubleClickListenerEx getUnDoubleClickListener(CommenBeen commenBeen) {
        return new UnDoubleClickListenerEx() {
            @Override
            public void onUnDoubleClick(View v) {
                // Clearing every item first keeps at most one checked. For example, with A
                // checked, tapping C leaves only C checked.
                for (int i = 0; i < commenBeenList.size(); i++) {
                    commenBeenList.get(i).isChecked = false;
                }
                commenBeen.isChecked = true;
                // A redraw is needed because the previously checked row must lose its checked
                // styling.
                notifyDataSetChanged();
                if (onResultData != null) {
                    onResultData.onReuslt(commenBeen, type);
                }
            }
        };
    }

    /**
     * Receives the tapped bean together with the type passed to setRefresh.
     */
    public interface OnResultData {
        void onReuslt(CommenBeen commenBeen, int type);
    }
}
