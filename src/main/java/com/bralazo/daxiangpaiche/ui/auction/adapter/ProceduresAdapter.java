/*
 * Backs an AdapterView of procedure filter options, each a ProceduresBeen with a name and a
 * checked flag. setData hands in the option list, which the adapter keeps by reference. getView
 * draws each option as checked or unchecked and attaches a click handler for it. A click edits the
 * isChecked flags of that shared list in place so that "不限" and the specific options stay
 * exclusive, passes the same list to OnResultData and redraws.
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
import com.bralazo.daxiangpaiche.ui.auction.been.ProceduresBeen;
import com.bralazo.daxiangpaiche.utils.UnDoubleClickListenerEx;

import java.util.List;

public class ProceduresAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    List<ProceduresBeen> proceduresBeenList;
    /**
     * While this is null, clicks change nothing at all, so setRefresh must be called before
     * selection works.
     */
    OnResultData onResultData;

    public ProceduresAdapter(Context context) {
        mContext = context;
        inflater = LayoutInflater.from(context);
    }

    public void setRefresh( OnResultData ope) {
        this.onResultData = ope;
    }

    /**
     * Only swaps the reference and does not notify, so rows already on screen are redrawn only
     * when the caller calls notifyDataSetChanged.
     */
    public void setData(List<ProceduresBeen> proceduresBeenList) {
        this.proceduresBeenList = proceduresBeenList;
    }

    @Override
    public int getCount() {
        if (proceduresBeenList == null) {
            return 0;
        }

        return proceduresBeenList.size();
    }

    @Override
    public Object getItem(int position) {
        return proceduresBeenList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        // A fresh row is inflated and its TextView cached in the tag; a recycled row reuses that
        // cached holder.
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = inflater.inflate(R.layout.item_city_content_data, parent, false);
            holder.contentText = (TextView) convertView.findViewById(R.id.content_text);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ProceduresBeen proceduresBeen=proceduresBeenList.get(position);
        holder.contentText.setText(proceduresBeen.name);
        // Both branches set background and text colour, because a recycled row may still carry the
        // other state's style.
        if (proceduresBeen.isChecked == true) {
            convertView.setBackgroundResource(R.drawable.shape_bg_3_red);
            holder.contentText.setTextColor(Color.parseColor("#FF422E"));
        } else {
            convertView.setBackgroundResource(R.drawable.shape_bg_3_grey);
            holder.contentText.setTextColor(Color.parseColor("#363A42"));
        }
        
        // The listener is rebuilt on each bind so it refers to the bean now shown in this row, not
        // the one the recycled view held before.
        convertView.setOnClickListener(getUnDoubleClickListener(proceduresBeen));
        return convertView;
    }
    /**
     * After the exclusive step the list is normalised: if no specific option is left checked, 不限
     * is rechecked; if every specific option is checked, it collapses to 不限 alone. Example with
     * [不限, A, B]: from 不限, clicking A gives {A}, then clicking B gives {A, B}, which becomes {不限};
     * from {A}, clicking A again empties it and 不限 returns.
     */
    public UnDoubleClickListenerEx getUnDoubleClickListener( final ProceduresBeen proceduresBeen){
         return new UnDoubleClickListenerEx() {
             @Override
             public void onUnDoubleClick(View v) {
                 if (onResultData!=null){
                     // "不限" (no limit) excludes every other option; other options toggle freely
                     if (proceduresBeen.name.equals("不限")){
                         for (int i=0;i<proceduresBeenList.size();i++){
                             proceduresBeenList.get(i).isChecked=false;
                         }
                         proceduresBeen.isChecked=true;
                     }else {
                         for (int i=0;i<proceduresBeenList.size();i++){
                             if (proceduresBeenList.get(i).name.equals("不限")){
                                 proceduresBeenList.get(i).isChecked=false;
                             }
                         }
                         if (proceduresBeen.isChecked){
                             proceduresBeen.isChecked=false;
                         }else {
                             proceduresBeen.isChecked=true;
                         }

                     }
                     if (chcekIsAll(proceduresBeenList)){
                         for (int i=0;i<proceduresBeenList.size();i++){
                             if (proceduresBeenList.get(i).name.equals("不限")){
                                 proceduresBeenList.get(i).isChecked=true;
                             }
                         }
                     }
                     if (chcekIsDoAll(proceduresBeenList)){
                         for (int i=0;i<proceduresBeenList.size();i++){
                             if (proceduresBeenList.get(i).name.equals("不限")){
                                 proceduresBeenList.get(i).isChecked=true;
                             }else {
                                 proceduresBeenList.get(i).isChecked=false;
                             }
                         }
                     }



                     // The callback gets the same list object that was just edited.
                     onResultData.onResult(proceduresBeenList);
                     notifyDataSetChanged();
                 }
             }
         };
     
    }
    /**
     * True when no option but 不限 is checked, including for an empty list; names are compared
     * exactly.
     */
    public boolean chcekIsAll(List<ProceduresBeen> proceduresBeenList) {
        for (int i = 0; i < proceduresBeenList.size(); i++) {
            if (!proceduresBeenList.get(i).name.equals("不限")) {
                if (proceduresBeenList.get(i).isChecked) {
                    return false;
                }
            }

        }
        return true;
    }
    /**
     * True when every option but 不限 is checked; an empty list or one holding only 不限 also gives
     * true.
     */
    public boolean chcekIsDoAll(List<ProceduresBeen> proceduresBeenList) { 
        for (int i = 0; i < proceduresBeenList.size(); i++) {
            if (!proceduresBeenList.get(i).name.equals("不限")) {
                if (proceduresBeenList.get(i).isChecked==false) {
                    return  false;
                }
            }
        }
        return true;
    }
    class ViewHolder {
        TextView contentText;
    }
    public interface OnResultData {
        void onResult(List<ProceduresBeen> proceduresBeenList);
    }
}
