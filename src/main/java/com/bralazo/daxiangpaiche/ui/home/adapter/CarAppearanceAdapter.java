/*
 * Shows a list of CarAppearanceBeen entries, each as a row with a swipeable image gallery, a page
 * counter and a non-scrolling list of name:value lines. The row's ViewPager gets a
 * CarGallryAdapter fed with the entry's image array, and its NoScrollListView gets a
 * CarCommonTextAdapter fed with carCommonTextBeenList. These nested adapters stay on the row views
 * and are refilled when the row is recycled. On every bind the gallery goes back to page one and
 * the counter listener is rewired to the current entry.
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
import com.bralazo.daxiangpaiche.ui.home.been.CarAppearanceBeen;
import com.bralazo.daxiangpaiche.view.NoScrollListView;

import java.util.ArrayList;

public class CarAppearanceAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * These fields hold only the nested adapters touched by the latest getView call; each row's
     * own adapters are the ones set on its views.
     */
    CarCommonTextAdapter carCommonTextAdapter;
    CarGallryAdapter carGallryAdapter;
    ArrayList<CarAppearanceBeen> carAppearanceBeenArrayList;
    public CarAppearanceAdapter(Context context){
        mContext = context;
        inflater = LayoutInflater.from(context);
    }
    public void setData( ArrayList<CarAppearanceBeen> carAppearanceBeenArrayList){
        this.carAppearanceBeenArrayList = carAppearanceBeenArrayList;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
        return carAppearanceBeenArrayList ==null? 0: carAppearanceBeenArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return  carAppearanceBeenArrayList.get(position);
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
        final CarAppearanceBeen carAppearanceBeen= carAppearanceBeenArrayList.get(position);
        // The nested adapter is created only on a row view's first bind. Later binds give the new
        // list to the adapter already set on that row's view and notify it.
        if (viewHolder.listView.getAdapter() == null){
            carCommonTextAdapter = new CarCommonTextAdapter(mContext);
            carCommonTextAdapter.setData(carAppearanceBeen.carCommonTextBeenList);
            viewHolder.listView.setAdapter(carCommonTextAdapter);
        }else {
            carCommonTextAdapter = (CarCommonTextAdapter) viewHolder.listView.getAdapter();
            carCommonTextAdapter.setData(carAppearanceBeen.carCommonTextBeenList);
            carCommonTextAdapter.notifyDataSetChanged();
        }
        if (viewHolder.gallery.getAdapter() == null){
            carGallryAdapter = new CarGallryAdapter(mContext);
            carGallryAdapter.setData(carAppearanceBeen.image);
            viewHolder.gallery.setAdapter(carGallryAdapter);
            viewHolder.gallery.setPageMargin(5);//设置ViewPager的左右间距
            // Keeps every page of this entry's gallery alive; it is set only when the row's
            // adapter is first created.
            viewHolder.gallery.setOffscreenPageLimit(carAppearanceBeen.image.length);//设置缓存的界面数
        }else {
            carGallryAdapter = (CarGallryAdapter) viewHolder.gallery.getAdapter();
            carGallryAdapter.setData(carAppearanceBeen.image);
            carGallryAdapter.notifyDataSetChanged();
        }
        // Jumping to page 0 without animation keeps the "1/n" counter below correct when a
        // recycled ViewPager was left on another page.
        viewHolder.gallery.setCurrentItem(0, false);
        // With 4 images the counter starts at 1/4, and selecting the third page later shows 3/4.
        viewHolder.pageText.setText("1/"+carAppearanceBeen.image.length);
        final ViewHolder finalViewHolder = viewHolder;
        // Old listeners are removed first because each one captured the entry it was bound with,
        // and a stale one would write that entry's image count into the counter.
        viewHolder.gallery.clearOnPageChangeListeners();
        viewHolder.gallery.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                finalViewHolder.pageText.setText((position+1)+"/"+carAppearanceBeen.image.length);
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
