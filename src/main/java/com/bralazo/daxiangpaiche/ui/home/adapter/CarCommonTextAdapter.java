/*
 * Lists CarCommonTextBeen entries as single text rows of the form name:value. The gallery-and-list
 * row adapters use it as the nested list and refill it through setData followed by
 * notifyDataSetChanged.
 */
package com.bralazo.daxiangpaiche.ui.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bralazo.daxiangpaiche.R;
import com.bralazo.daxiangpaiche.ui.home.been.CarCommonTextBeen;

import java.util.ArrayList;

public class CarCommonTextAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    ArrayList<CarCommonTextBeen> carCommonTextBeenArrayList;
    public CarCommonTextAdapter(Context context){
        mContext = context;
        inflater = LayoutInflater.from(context);
    }
    /**
     * Stores the list reference without notifying; a caller that swaps the data has to call
     * notifyDataSetChanged itself, as the outer car adapters do.
     */
    public void setData( ArrayList<CarCommonTextBeen> carCommonTextBeenArrayList){
        this.carCommonTextBeenArrayList = carCommonTextBeenArrayList;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
        return carCommonTextBeenArrayList ==null? 0: carCommonTextBeenArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return  carCommonTextBeenArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A freshly inflated row stores its holder in the tag, and recycled rows read it back.
        if (convertView == null){
            convertView = inflater.inflate(R.layout.item_car_bottom_text,parent,false);
            viewHolder = new ViewHolder();
            viewHolder.contentText = (TextView) convertView.findViewById(R.id.content_text);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        CarCommonTextBeen carCommonTextBeen= carCommonTextBeenArrayList.get(position);
        // Name "Color" with value "White" shows "Color:White"; string concatenation prints a null
        // field as "null".
        viewHolder.contentText.setText(carCommonTextBeen.name+":"+carCommonTextBeen.value);
        return convertView;
    }
    class ViewHolder{
        TextView contentText;
    }
}
