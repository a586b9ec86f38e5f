/*
 * Shows price options as a single-choice list. A click clears ischecked on every item, marks the
 * clicked one, redraws the list and reports the choice through the optional OnResultRefresh
 * callback. getView colours each row red when it is checked and grey otherwise. The flags on the
 * shared PriceBeen objects are therefore the only selection state.
 */
package com.bralazo.daxiangpaiche.ui.user.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bralazo.daxiangpaiche.R;
import com.bralazo.daxiangpaiche.ui.user.been.PriceBeen;
import com.bralazo.daxiangpaiche.utils.UnDoubleClickListenerEx;

import java.util.List;

public class PriceAdapter extends BaseAdapter {

    private Context mContext;
    List<PriceBeen> priceBeenList;
    private LayoutInflater inflater;

    /**
     * Null until setRefresh is called. Clicks still update the selection without it.
     */
    OnResultRefresh onResultRefresh;

    public void setRefresh(OnResultRefresh onResultRefresh) {
        this.onResultRefresh = onResultRefresh;
    }

    public PriceAdapter(Context context) {
        this.mContext = context;
        inflater = LayoutInflater.from(context);
    }

    public void setData(List<PriceBeen> priceBeens) {
        this.priceBeenList = priceBeens;
    }

    @Override
    public int getCount() {
        return priceBeenList == null ? 0 : priceBeenList.size();
    }

    @Override
    public Object getItem(int position) {
        return priceBeenList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A null convertView means a new row. Otherwise the recycled row's ViewHolder comes back
        // from its tag, which avoids repeating findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_city_content_data, parent, false);
            holder = new ViewHolder();
            holder.contentText = convertView.findViewById(R.id.content_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PriceBeen priceBeen = priceBeenList.get(position);
        // price and unit are joined with no separator, e.g. "500" and "元" give "500元".
        holder.contentText.setText(priceBeen.price + priceBeen.unit);
        if (priceBeen.ischecked) {
            convertView.setBackgroundResource(R.drawable.shape_bg_3_red);
            holder.contentText.setTextColor(Color.parseColor("#FF422E"));
        } else {
            convertView.setBackgroundResource(R.drawable.shape_bg_3_grey);
            holder.contentText.setTextColor(Color.parseColor("#363A42"));
        }
        // A new listener on each bind ties the recycled row to the item it now shows.
        convertView.setOnClickListener(getUnDoubleClickListener(priceBeen));
        return convertView;
    }

    public UnDoubleClickListenerEx getUnDoubleClickListener(final PriceBeen priceBeen) {
        return new UnDoubleClickListenerEx() {
            @Override
            public void onUnDoubleClick(View v) {
                // Clearing every flag first keeps a single selection; the clicked item is then
                // marked and the whole list redrawn.
                for (int i = 0; i < priceBeenList.size(); i++) {
                    priceBeenList.get(i).ischecked = false;
                }
                priceBeen.ischecked = true;
                notifyDataSetChanged();
                if (onResultRefresh != null)
                    onResultRefresh.onResult(priceBeen);
            }
        };
    }

    public interface OnResultRefresh {
        void onResult(PriceBeen priceBeen);
    }

    class ViewHolder {

        TextView contentText;

    }
}
