/*
 * Lists brands as numbered rows in a ListView, highlights the first three ranks and reports a
 * tapped row's BrandContentBeen through the OnResultData callback. Rows are recycled through a
 * ViewHolder tag. Every bind resets the rank, the name, the color and the click listener, so
 * nothing carries over from an earlier item.
 */
package com.bralazo.daxiangpaiche.ui.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bralazo.daxiangpaiche.R;
import com.bralazo.daxiangpaiche.ui.wish.been.BrandContentBeen;
import com.bralazo.daxiangpaiche.utils.UnDoubleClickListenerEx;

import java.util.List;

public class LikeAdapter extends BaseAdapter {
    List<BrandContentBeen> brandContentBeenList;
    private Context mContext;
    private LayoutInflater inflater;

    public interface OnResultData {
        void onResult(BrandContentBeen brandContentBeen);
    }

    OnResultData onResultData;

    public void setResult(OnResultData onResultData) {
        this.onResultData = onResultData;
    }

    public LikeAdapter(Context context) {
        mContext = context;
        inflater = LayoutInflater.from(mContext);
    }

    public void setData(List<BrandContentBeen> brandContentBeenList) {
        this.brandContentBeenList = brandContentBeenList;
    }

    @Override
    public int getCount() {
        if (brandContentBeenList == null) return 0;
        return brandContentBeenList.size();
    }

    @Override
    public Object getItem(int position) {
        return brandContentBeenList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView inflates a new row and stores its text views in the tag; a recycled
        // row reuses them.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_search_like, parent, false);
            holder = new ViewHolder();
            holder.keyText = convertView.findViewById(R.id.key_text);
            holder.valueText = convertView.findViewById(R.id.value_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BrandContentBeen brandContentBeen = brandContentBeenList.get(position);
        // Ranks are 1-based, so position 0 shows "1".
        holder.keyText.setText("" + (position + 1));
        holder.valueText.setText(brandContentBeen.brandName);
        // Both colors are set explicitly because a recycled row may carry the other one; positions
        // 0 to 2 get the first color.
        if (position < 3) {
            holder.keyText.setTextColor(Color.parseColor("#FF422E"));
        } else {
            holder.keyText.setTextColor(Color.parseColor("#363A42"));
        }

        // A new listener on each bind ties the click to this row's current bean, not to the bean
        // the view first showed.
        convertView.setOnClickListener(getUnDoubleClickListener(brandContentBeen));

        return convertView;
    }

    public UnDoubleClickListenerEx getUnDoubleClickListener(BrandContentBeen brandContentBeen) {
        UnDoubleClickListenerEx unDoubleClickListener = new UnDoubleClickListenerEx() {
            @Override
            public void onUnDoubleClick(View view) {
                // If no callback is registered, the tap is ignored.
                if (onResultData != null) {
                    onResultData.onResult(brandContentBeen);
                }
            }
        };
        return unDoubleClickListener;
    }

    class ViewHolder {
        TextView keyText;
        TextView valueText;
    }
}
