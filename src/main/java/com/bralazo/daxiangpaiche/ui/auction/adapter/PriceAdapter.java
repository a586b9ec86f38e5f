/*
 * Backs a multi-choice grid of PriceBeen options in which the entry named "不限" excludes all
 * others. Each row's click listener edits the isChecked flags of the list passed to setData in
 * place and normalizes the selection with chcekIsAll and chcekIsDoAll. It then passes the list to
 * OnResultData and calls notifyDataSetChanged. Until setRefresh supplies a callback, clicks leave
 * every flag untouched.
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
import com.bralazo.daxiangpaiche.ui.auction.been.PriceBeen;
import com.bralazo.daxiangpaiche.utils.UnDoubleClickListenerEx;

import java.util.List;

/**
 * 价位
 */
public class PriceAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Shared by reference with the caller, who sees every flag change.
     */
    List<PriceBeen> priceBeenList;
    OnResultData onResultData;

    public PriceAdapter(Context context) {
        mContext = context;
        inflater = LayoutInflater.from(mContext);
    }

    public void setRefresh(OnResultData onResultData) {
        this.onResultData = onResultData;
    }

    public void setData(List<PriceBeen> priceBeenList) {
        this.priceBeenList = priceBeenList;
    }

    @Override
    public int getCount() {
        // The list is null until setData runs and counts as empty in the meantime.
        return priceBeenList == null ? 0 : priceBeenList.size();
    }

    @Override
    public Object getItem(int position) {
        return priceBeenList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Only a fresh row is inflated and given a holder; a recycled row brings its holder in the
        // tag.
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.item_select, parent, false);
            holder = new ViewHolder();
            holder.contentText = convertView.findViewById(R.id.content_text);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PriceBeen priceBeen = priceBeenList.get(position);
        holder.contentText.setText(priceBeen.name);

        // Checked and unchecked cells differ only in background drawable and text color, both
        // picked from isChecked.
        if (priceBeen.isChecked) {
            convertView.setBackgroundResource(R.drawable.shape_bg_3_red);
            holder.contentText.setTextColor(Color.parseColor("#FF422E"));
        } else {
            convertView.setBackgroundResource(R.drawable.shape_bg_3_grey);
            holder.contentText.setTextColor(Color.parseColor("#363A42"));
        }
        // Each bind creates a new listener that closes over this bean, so a recycled row always
        // acts on the bean it now shows.
        convertView.setOnClickListener(getUnDoubleClickListener(priceBeen));
        return convertView;
    }

    public UnDoubleClickListenerEx getUnDoubleClickListener(PriceBeen priceBeen) {
        UnDoubleClickListenerEx unDoubleClickListener = new UnDoubleClickListenerEx() {
            @Override
            public void onUnDoubleClick(View v) {
                if (onResultData != null) {
                    // A click on "不限" clears everything and checks only that entry; any other
                    // click unchecks "不限" and flips the clicked entry.
                    if (priceBeen.name.equals("不限")) {
                        for (int i = 0; i < priceBeenList.size(); i++) {
                            priceBeenList.get(i).isChecked = false;
                        }
                        priceBeen.isChecked = true;
                    } else {
                        for (int i = 0; i < priceBeenList.size(); i++) {
                            if (priceBeenList.get(i).name.equals("不限")) {
                                priceBeenList.get(i).isChecked = false;
                            }
                        }
                        if (priceBeen.isChecked) priceBeen.isChecked = false;
                        else priceBeen.isChecked = true;
                    }
                    // If no ordinary entry is left checked, "不限" is restored. Example with [不限, A,
                    // B]: A alone is checked, clicking A clears it and "不限" comes back on.
                    if (chcekIsAll(priceBeenList)) {
                        for (int i = 0; i < priceBeenList.size(); i++) {
                            if (priceBeenList.get(i).name.equals("不限"))
                                priceBeenList.get(i).isChecked = true;
                        }
                    }
                    // If every ordinary entry is now checked, the selection folds into "不限" alone.
                    // With [不限, A, B] and A checked, clicking B ends with only "不限" checked.
                    if (chcekIsDoAll(priceBeenList)) {
                        for (int i = 0; i < priceBeenList.size(); i++) {
                            if (priceBeenList.get(i).name.equals("不限"))
                                priceBeenList.get(i).isChecked = true;
                            else priceBeenList.get(i).isChecked = false;
                        }
                    }
                    onResultData.onResult(priceBeenList);
                    notifyDataSetChanged();
                }
            }
        };
        return unDoubleClickListener;
    }

    /**
     * True when none of the entries other than "不限" is checked, breaking at the first checked one;
     * an empty list also gives true.
     */
    public boolean chcekIsAll(List<PriceBeen> priceBeenList) {
        boolean isAll = true;
        for (int i = 0; i < priceBeenList.size(); i++) {
            if (!priceBeenList.get(i).name.equals("不限")) {
                if (priceBeenList.get(i).isChecked) {
                    isAll = false;
                    break;
                }
            }
        }
        return isAll;
    }

    /**
     * True when all entries other than "不限" are checked, breaking at the first unchecked one. With
     * no ordinary entries both checks are true, and the click ends with "不限" checked.
     */
    public boolean chcekIsDoAll(List<PriceBeen> priceBeenList) {
        boolean isDoAll = true;
        for (int i = 0; i < priceBeenList.size(); i++) {
            if (!priceBeenList.get(i).name.equals("不限")) {
                if (!priceBeenList.get(i).isChecked) {
                    isDoAll = false;
                    break;
                }
            }
        }
        return isDoAll;
    }

    class ViewHolder {
        private TextView contentText;
    }

    /**
     * Called with the whole updated list after each handled click.
     */
    public interface OnResultData {
        public void onResult(List<PriceBeen> priceBeenList);
    }
}
