/*
 * Shows a list of CarBottomBeen entries, each as a row made of an image gallery with a page
 * counter above a non-scrolling list of name:value lines. A CarGallryAdapter on the row's
 * ViewPager gets the entry's image array, and a CarCommonTextAdapter on its NoScrollListView gets
 * carCommonTextBeenList. Both nested adapters belong to the row views and are refilled, not
 * recreated, when the row is recycled. Each bind resets the gallery to its first page and wires a
 * fresh page listener that keeps the counter in step.
 */
package com.bralazo.daxiangpaiche.ui.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bralazo.daxiangpaiche.R;
import com.bralazo.daxiangpaiche.ui.home.been.CarBottomBeen;
import com.bralazo.daxiangpaiche.view.NoScrollListView;

import java.util.ArrayList;

public class CarBottomAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * These fields point only at the nested adapters used in the latest getView call and are not
     * read anywhere else here.
     */
    CarCommonTextAdapter carCommonTextAdapter;
    CarGallryAdapter carGallryAdapter;
    ArrayList<CarBottomBeen> carBottomBeenArrayList;
    public CarBottomAdapter(Context context){
        mContext = context;
        inflater = LayoutInflater.from(context);
    }
    public void setData( ArrayList<CarBottomBeen> carBottomBeenArrayList){
        this.carBottomBeenArrayList = carBottomBeenArrayList;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
        return carBottomBeenArrayList ==null? 0: carBottomBeenArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return  carBottomBeenArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null){
            convertView = inflater.inflate(R.layout.item_car_bottom,parent,false);
            viewHolder = new ViewHolder();
            viewHolder.gallery = (ViewPager)convertView.findViewById(R.id.gallery_bottom_view);
            viewHolder.pageText = (TextView) convertView.findViewById(R.id.gallery_page_bottom_text);
            viewHolder.listView = (NoScrollListView) convertView.findViewById(R.id.bottom_list_view);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
         final CarBottomBeen carBottomBeen= carBottomBeenArrayList.get(position);
        // Adapters are created only on a row view's first bind. Later binds put the new data into
        // the row's own adapter and notify it.
        if (viewHolder.listView.getAdapter() == null){
            carCommonTextAdapter = new CarCommonTextAdapter(mContext);
            carCommonTextAdapter.setData(carBottomBeen.carCommonTextBeenList);
            viewHolder.listView.setAdapter(carCommonTextAdapter);
        }else {
            carCommonTextAdapter = (CarCommonTextAdapter) viewHolder.listView.getAdapter();
            carCommonTextAdapter.setData(carBottomBeen.carCommonTextBeenList);
            carCommonTextAdapter.notifyDataSetChanged();
        }
        if (viewHolder.gallery.getAdapter() == null){
            carGallryAdapter = new CarGallryAdapter(mContext);
            carGallryAdapter.setData(carBottomBeen.image);
            viewHolder.gallery.setAdapter(carGallryAdapter);
            viewHolder.gallery.setPageMargin(5);//设置ViewPager的左右间距
            // Every page of this entry's gallery is kept in memory; the limit is set only when the
            // row's adapter is first created.
            viewHolder.gallery.setOffscreenPageLimit(carBottomBeen.image.length);//设置缓存的界面数
        }else {
            carGallryAdapter = (CarGallryAdapter) viewHolder.gallery.getAdapter();
            carGallryAdapter.setData(carBottomBeen.image);
            carGallryAdapter.notifyDataSetChanged();
        }
        // Page 0 is selected without animation so that a recycled gallery left on another page
        // matches the "1/n" text set next.
        viewHolder.gallery.setCurrentItem(0, false);
        // For example, 5 images show 1/5 here, and the listener below changes it to 2/5 when the
        // second page is selected.
        viewHolder.pageText.setText("1/"+carBottomBeen.image.length);
        final ViewHolder finalViewHolder = viewHolder;
        // Previous listeners are cleared because each captured an earlier entry, and leaving them
        // would let that entry's image count overwrite the counter.
        viewHolder.gallery.clearOnPageChangeListeners();
        viewHolder.gallery.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                finalViewHolder.pageText.setText((position+1)+"/"+carBottomBeen.image.length);
            }
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2)
            {
            }
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        return convertView;
    }
    class ViewHolder{
       ViewPager gallery;
       TextView pageText;
       NoScrollListView listView;
    }
}
