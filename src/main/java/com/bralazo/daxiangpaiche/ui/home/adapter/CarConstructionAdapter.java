/*
 * Shows a list of CarConstructionBeen entries, each as a row with an image gallery, a page counter
 * and a non-scrolling list of name:value lines. The row's ViewPager holds a CarGallryAdapter fed
 * with the entry's image array, and its NoScrollListView holds a CarCommonTextAdapter fed with
 * carCommonTextBeenList. The nested adapters are created on a row view's first bind and only
 * refilled after that. Every bind returns the gallery to page one and replaces its page listener
 * so the counter follows the current entry.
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
import com.bralazo.daxiangpaiche.ui.home.been.CarConstructionBeen;
import com.bralazo.daxiangpaiche.view.NoScrollListView;

import java.util.ArrayList;

public class CarConstructionAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * These fields keep only the nested adapters of the most recent getView call; each row's real
     * adapters live on its own views.
     */
    CarCommonTextAdapter carCommonTextAdapter;
    CarGallryAdapter carGallryAdapter;
    ArrayList<CarConstructionBeen> carConstructionBeenArrayList;
    public CarConstructionAdapter(Context context){
        mContext = context;
        inflater = LayoutInflater.from(context);
    }
    public void setData(ArrayList<CarConstructionBeen> carConstructionBeenArrayList){
        this.carConstructionBeenArrayList = carConstructionBeenArrayList;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so the adapter can be attached before setData.
        return carConstructionBeenArrayList ==null? 0: carConstructionBeenArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return  carConstructionBeenArrayList.get(position);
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
        final CarConstructionBeen carConstructionBeen= carConstructionBeenArrayList.get(position);
        // The nested adapter is built only on a row view's first bind. After that, the adapter
        // already set on the row view receives the new list and is notified.
        if (viewHolder.listView.getAdapter() == null){
            carCommonTextAdapter = new CarCommonTextAdapter(mContext);
            carCommonTextAdapter.setData(carConstructionBeen.carCommonTextBeenList);
            viewHolder.listView.setAdapter(carCommonTextAdapter);
        }else {
            carCommonTextAdapter = (CarCommonTextAdapter) viewHolder.listView.getAdapter();
            carCommonTextAdapter.setData(carConstructionBeen.carCommonTextBeenList);
            carCommonTextAdapter.notifyDataSetChanged();
        }
        if (viewHolder.gallery.getAdapter() == null){
            carGallryAdapter = new CarGallryAdapter(mContext);
            carGallryAdapter.setData(carConstructionBeen.image);
            viewHolder.gallery.setAdapter(carGallryAdapter);
            viewHolder.gallery.setPageMargin(5);//设置ViewPager的左右间距
            // Keeps all of this entry's pages alive; the limit is set only when the row's gallery
            // adapter is first created.
            viewHolder.gallery.setOffscreenPageLimit(carConstructionBeen.image.length);//设置缓存的界面数
        }else {
            carGallryAdapter = (CarGallryAdapter) viewHolder.gallery.getAdapter();
            carGallryAdapter.setData(carConstructionBeen.image);
            carGallryAdapter.notifyDataSetChanged();
        }
        // Page 0 is selected without animation so that a recycled ViewPager matches the "1/n" text
        // set next.
        viewHolder.gallery.setCurrentItem(0, false);
        // With 3 images the counter reads 1/3, and selecting the last page later shows 3/3.
        viewHolder.pageText.setText("1/"+carConstructionBeen.image.length);
        final ViewHolder finalViewHolder = viewHolder;
        // Listeners from earlier binds are dropped because each captured its own entry, and a
        // stale one would write that entry's image count into the counter.
        viewHolder.gallery.clearOnPageChangeListeners();
        viewHolder.gallery.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // position is zero-based, so one is added for the counter shown to the user.
                finalViewHolder.pageText.setText((position+1)+"/"+carConstructionBeen.image.length);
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
