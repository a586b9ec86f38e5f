/*
 * Shows the basic facts of a car source as name and value rows, adding a unit to the value for
 * four known names and showing any other value as it is. One row is drawn per entry of the list
 * given to setData, and inflated rows are reused through a ViewHolder tag.
 */
package com.bralazo.daxiangpaiche.ui.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bralazo.daxiangpaiche.R;
import com.bralazo.daxiangpaiche.ui.home.been.CarBaseInfoBeen;

import java.util.ArrayList;

//  车源基本信息
public class CarBaseDataAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    ArrayList<CarBaseInfoBeen> carBaseInfoBeenArrayList;
    public CarBaseDataAdapter(Context context){
        mContext = context;
        inflater = LayoutInflater.from(context);
    }
    public void setData( ArrayList<CarBaseInfoBeen> carBaseInfoBeenArrayList){
        this.carBaseInfoBeenArrayList = carBaseInfoBeenArrayList;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so the adapter can be attached before data arrives.
        return carBaseInfoBeenArrayList ==null? 0: carBaseInfoBeenArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return  carBaseInfoBeenArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Views are looked up only once per inflated row; recycled rows get their holder back from
        // the tag.
        if (convertView == null){
            convertView = inflater.inflate(R.layout.item_card_base_info,parent,false);
            viewHolder = new ViewHolder();
            viewHolder.titleText = (TextView) convertView.findViewById(R.id.name_text);
            viewHolder.contentText = (TextView) convertView.findViewById(R.id.value_text);
            convertView.setTag(viewHolder);

        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The name is compared with equals, so it must not be null.
        CarBaseInfoBeen carBaseInfoBeen = carBaseInfoBeenArrayList.get(position);
        viewHolder.titleText.setText(carBaseInfoBeen.name);
        // Example: name 里程数 with value "3.5" shows "3.5万公里". A name that matches none of the four
        // shows the bare value.
        if (carBaseInfoBeen.name.equals("新车指定价"))
            viewHolder.contentText.setText(carBaseInfoBeen.value+"万元");
        else if (carBaseInfoBeen.name.equals("里程数"))
            viewHolder.contentText.setText(carBaseInfoBeen.value+"万公里");
        else if (carBaseInfoBeen.name.equals("过户次数"))
            viewHolder.contentText.setText(carBaseInfoBeen.value+"次");
        else if (carBaseInfoBeen.name.equals("座位数"))
            viewHolder.contentText.setText(carBaseInfoBeen.value+"座");
        else
            viewHolder.contentText.setText(carBaseInfoBeen.value);

        return convertView;
    }
    class ViewHolder{
        TextView titleText;
        TextView contentText;
    }
}
