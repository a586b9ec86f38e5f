/*
 * Drives the transmission filter options, each a TransmissionBeen with a name and a checked flag,
 * in an AdapterView. The caller's list is stored by reference through setData, and getView styles
 * each row by its flag and binds a click handler to it. A click rewrites the flags in that same
 * list so that "不限" and the specific choices never mix, then hands the list to OnResultData and
 * redraws. Without a callback from setRefresh, clicks are ignored.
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
import com.bralazo.daxiangpaiche.ui.auction.been.TransmissionBeen;
import com.bralazo.daxiangpaiche.utils.UnDoubleClickListenerEx;

import java.util.List;

/**
 * 变速
 */
public class TransmissionAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    List<TransmissionBeen> transmissionBeenList;
    /**
     * Null means no click has any effect, since the handler checks it before touching the list.
     */
    OnResultData onResultData;

    public TransmissionAdapter(Context context) {
        mContext = context;
        inflater = LayoutInflater.from(context);
    }

    public void setRefresh(OnResultData ope) {
        this.onResultData = ope;
    }

    /**
     * Does not notify the adapter; a list swapped while shown appears only after the caller calls
     * notifyDataSetChanged.
     */
    public void setData(List<TransmissionBeen> transmissionBeenList) {
        this.transmissionBeenList = transmissionBeenList;
    }

    @Override
    public int getCount() {
        // A missing list reads as zero rows, so the adapter can be attached before data arrives.
        if (transmissionBeenList == null) {
            return 0;
        }

        return transmissionBeenList.size();
    }

    @Override
    public Object getItem(int position) {
        return transmissionBeenList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        // Holder pattern: only a new row is inflated from item_select and tagged with its cached
        // TextView.
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = inflater.inflate(R.layout.item_select, parent, false);
            holder.contentText = (TextView) convertView.findViewById(R.id.content_text);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TransmissionBeen transmissionBeen = transmissionBeenList.get(position);
        holder.contentText.setText(transmissionBeen.name);
        // Each branch sets both background and text colour, since a reused row may still show the
        // opposite style.
        if (transmissionBeen.isChecked == true) {
            convertView.setBackgroundResource(R.drawable.shape_bg_3_red);
            holder.contentText.setTextColor(Color.parseColor("#FF422E"));
        } else {
            convertView.setBackgroundResource(R.drawable.shape_bg_3_grey);
            holder.contentText.setTextColor(Color.parseColor("#363A42"));
        }

        // Built anew each bind so the handler targets the bean this row now shows.
        convertView.setOnClickListener(getUnDoubleClickListener(transmissionBeen));
        return convertView;
    }

    /**
     * After toggling, two checks keep the list consistent: nothing specific left checked brings 不限
     * back, and all specific options checked collapse to 不限 only. Example with [不限, Manual, Auto]:
     * picking Manual gives {Manual}; picking Auto makes both specific options checked, so the
     * result is {不限}; unpicking Manual from {Manual} leaves none, so 不限 is rechecked.
     */
    public UnDoubleClickListenerEx getUnDoubleClickListener(final TransmissionBeen transmissionBean) {
        return new UnDoubleClickListenerEx() {
            @Override
            public void onUnDoubleClick(View v) {
                if (onResultData != null) {
                    // "不限" (no limit) excludes every other option; other options toggle freely
                    if (transmissionBean.name.equals("不限")) {
                        for (int i = 0; i < transmissionBeenList.size(); i++) {
                            transmissionBeenList.get(i).isChecked = false;
                        }
                        transmissionBean.isChecked = true;
                    } else {
                        for (int i = 0; i < transmissionBeenList.size(); i++) {
                            if (transmissionBeenList.get(i).name.equals("不限")) {
                                transmissionBeenList.get(i).isChecked = false;
                            }
                        }
                        if (transmissionBean.isChecked) {
                            transmissionBean.isChecked = false;
                        } else {
                            transmissionBean.isChecked = true;
                        }

                    }
                    if (chcekIsAll(transmissionBeenList)) {
                        for (int i = 0; i < transmissionBeenList.size(); i++) {
                            if (transmissionBeenList.get(i).name.equals("不限")) {
                                transmissionBeenList.get(i).isChecked = true;
                            }
                        }
                    }
                    if (chcekIsDoAll(transmissionBeenList)) {
                        for (int i = 0; i < transmissionBeenList.size(); i++) {
                            if (transmissionBeenList.get(i).name.equals("不限")) {
                                transmissionBeenList.get(i).isChecked = true;
                            } else {
                                transmissionBeenList.get(i).isChecked = false;
                            }
                        }
                    }


                    // The callback receives the very list just changed, then every row is redrawn.
                    onResultData.onResult(transmissionBeenList);
                    notifyDataSetChanged();
                }
            }
        };

    }

    /**
     * Returns false on the first checked option other than 不限, otherwise true, so an empty list
     * gives true.
     */
    public boolean chcekIsAll(List<TransmissionBeen> fuelBeenList) {
        for (int i = 0; i < fuelBeenList.size(); i++) {
            if (!fuelBeenList.get(i).name.equals("不限")) {
                if (fuelBeenList.get(i).isChecked) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Returns false on the first unchecked option other than 不限; an empty list or only 不限 gives
     * true.
     */
    public boolean chcekIsDoAll(List<TransmissionBeen> fuelBeenList) {
        for (int i = 0; i < fuelBeenList.size(); i++) {
            if (!fuelBeenList.get(i).name.equals("不限")) {
                if (fuelBeenList.get(i).isChecked == false) {
                    return false;
                }
            }
        }
        return true;
    }

    class ViewHolder {
        TextView contentText;
    }

    public interface OnResultData {
        void onResult(List<TransmissionBeen> transmissionBeen);
    }
}
