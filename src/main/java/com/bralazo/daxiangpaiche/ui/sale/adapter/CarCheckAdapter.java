/*
 * Shows a list of CommenBeen options as toggleable chips and keeps the entry named "正常" mutually
 * exclusive with every other entry. A click changes the isChecked flags of the held list in place,
 * redraws every row, then hands that same list plus the string set through setScollerData to the
 * OnResultData listener. setData must supply the list before anything is shown; getCount treats a
 * null list as empty.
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

public class CarCheckAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context mContext;

    List<CommenBeen> commenBeenList;
    String scoller ;

    /**
     * Optional; when it is null, clicks still update the flags and redraw but report nothing
     * outward.
     */
    OnResultData onResultData;
    public interface OnResultData{
        /**
         * Receives the very list instance the adapter holds, already updated by the click,
         * together with the current scoller value.
         */
        void onReuslt(List<CommenBeen> commenBeenList,String scoller);
    }

    public void setScollerData( String scoller) {
        this.scoller = scoller;
    }

    public CarCheckAdapter(Context context) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setRefresh(OnResultData onResultData) {
        this.onResultData = onResultData;
    }

    public void setData(List<CommenBeen> commenBeenList) {
        this.commenBeenList = commenBeenList;
    }

    @Override
    public int getCount() {
        return commenBeenList== null?0:commenBeenList.size();
    }

    @Override
    public Object getItem(int i) {
        return commenBeenList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.item_car_status, viewGroup, false);
            holder = new ViewHolder();
            holder.contentText = view.findViewById(R.id.content_text);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        CommenBeen commenBeen = commenBeenList.get(i);
        holder.contentText.setText(commenBeen.name);

        // Both branches set background and text color because a recycled convertView may still
        // carry the previous row's checked or unchecked look.
        if(commenBeen.isChecked){
            view.setBackgroundResource(R.drawable.shape_bg_18_red1);
            holder.contentText.setTextColor(Color.parseColor("#FF422E"));
        }else{
            view.setBackgroundResource(R.drawable.shape_bg_18_grey);
            holder.contentText.setTextColor(Color.parseColor("#464646"));
        }
        // A new listener is attached on every bind so a recycled view acts on the item it now
        // shows, not the one it was first built for.
        view.setOnClickListener(getUnDoubleClickListener(commenBeen));
        return view;
    }

    public UnDoubleClickListenerEx getUnDoubleClickListener(CommenBeen commenBeen){
        return new UnDoubleClickListenerEx() {
            @Override
            public void onUnDoubleClick(View view) {
                // Selecting "正常" clears every flag and then checks it; clicking it again while it
                // is already the only checked entry leaves it checked.
                if(commenBeen.name.equals("正常")){
                    for(int i = 0;i<commenBeenList.size();i++){
                        commenBeenList.get(i).isChecked = false;
                    }
                    commenBeen.isChecked = true;
                }else{
                    // Any other entry first unchecks "正常" and then toggles itself; with only "正常"
                    // checked, clicking A leaves A as the single checked entry.
                    for(int i = 0;i<commenBeenList.size();i++){
                        if(commenBeenList.get(i).name.equals("正常")){
                            commenBeenList.get(i).isChecked = false;
                        }
                    }

                    if(commenBeen.isChecked){
                        commenBeen.isChecked = false;
                    }else{
                        commenBeen.isChecked = true;
                    }
                }

                //如果全部没有点击
                if(chcekIsAll(commenBeenList,commenBeen)){
                    // When the last other option is turned off, "正常" is checked again; e.g. with
                    // only A checked, clicking A unchecks it, nothing is left checked, and "正常"
                    // comes back on.
                    for(int i = 0;i<commenBeenList.size();i++){
                        if(commenBeenList.get(i).name.equals("正常")){
                            commenBeenList.get(i).isChecked = true;
                        }
                    }
                }
                // One click can change several flags, so every row is redrawn rather than just the
                // tapped one.
                notifyDataSetChanged();
                if(onResultData != null){
                    onResultData.onReuslt(commenBeenList,scoller);
                }
            }
        };
    }

    /**
     * Returns true only when no entry in the list is checked; an empty list also yields true.
     */
    public boolean chcekIsAll(List<CommenBeen> commenBeenList,CommenBeen commenBeen) {
        for (int i = 0; i < commenBeenList.size(); i++) {
            if (commenBeenList.get(i).isChecked) {
                return false;
            }
        }
        return true;
    }


    class ViewHolder {
        TextView contentText;
    }
}
