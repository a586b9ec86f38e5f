/*
 * Shows one row per CarInsideBeen, each with a paged image gallery, a "current/total" counter and
 * a non-scrolling list of text entries. The first time a row view is bound it creates the nested
 * gallery and text adapters; on reuse it gives the existing ones the new data and notifies them.
 * Each bind resets the gallery to its first page and points the page listener at the current item.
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
import com.bralazo.daxiangpaiche.ui.home.been.CarInsideBeen;
import com.bralazo.daxiangpaiche.view.NoScrollListView;

import java.util.ArrayList;

public class CarInsideAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    ArrayList<CarInsideBeen> carInsideBeenArrayList;

    public CarInsideAdapter(Context context) {
        mContext = context;
        inflater = LayoutInflater.from(mContext);
    }

    public void setData(ArrayList<CarInsideBeen> dataList) {
        carInsideBeenArrayList = dataList;
    }

    @Override
    public int getCount() {
        return carInsideBeenArrayList == null ? 0 : carInsideBeenArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return carInsideBeenArrayList.get(position);
    }

    /**
     * These fields hold the adapter created most recently, until the update branches below
     * point them at the row's own adapter.
     */
    CarGallryAdapter carGallryAdapter;
    CarCommonTextAdapter carCommonTextAdapter;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_car_bottom, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.gallery = convertView.findViewById(R.id.gallery_bottom_view);
            viewHolder.pageText = convertView.findViewById(R.id.gallery_page_bottom_text);
            viewHolder.listView = convertView.findViewById(R.id.bottom_list_view);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        CarInsideBeen carInsideBeen = carInsideBeenArrayList.get(position);
        // An adapter already attached means the row view is recycled, so the new item's list goes
        // into that adapter instead of a new one.
        if (viewHolder.listView.getAdapter() == null){
            carCommonTextAdapter = new CarCommonTextAdapter(mContext);
            carCommonTextAdapter.setData(carInsideBeen.carCommonTextBeenList);
            viewHolder.listView.setAdapter(carCommonTextAdapter);
        }else {
            carCommonTextAdapter = (CarCommonTextAdapter) viewHolder.listView.getAdapter();
            carCommonTextAdapter.setData(carInsideBeen.carCommonTextBeenList);
            carCommonTextAdapter.notifyDataSetChanged();
        }
        if (viewHolder.gallery.getAdapter() == null) {
            carGallryAdapter = new CarGallryAdapter(mContext);
            carGallryAdapter.setData(carInsideBeen.image);
            viewHolder.gallery.setAdapter(carGallryAdapter);
            // Leaves a gap of 5 pixels between gallery pages.
            viewHolder.gallery.setPageMargin(5);
            // Keeps every image page alive off screen; this is set only when the gallery adapter
            // is first created, so a recycled row keeps the limit taken from the first item it
            // showed.
            viewHolder.gallery.setOffscreenPageLimit(carInsideBeen.image.length);
        } else {
            carGallryAdapter = (CarGallryAdapter) viewHolder.gallery.getAdapter();
            carGallryAdapter.setData(carInsideBeen.image);
            carGallryAdapter.notifyDataSetChanged();
        }
        // Jumps straight back to page one without animation, so a recycled row does not open on
        // the previous item's page, and the counter is reset to match, for example "1/4" for four
        // images.
        viewHolder.gallery.setCurrentItem(0, false);
        viewHolder.pageText.setText("1/" + carInsideBeen.image.length);
        // Each bind replaces the row's previous listener with one for the current item.
        viewHolder.gallery.clearOnPageChangeListeners();
        viewHolder.gallery.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page positions start at zero, so the third of five images shows "3/5".
                viewHolder.pageText.setText((position + 1) + "/" + carInsideBeen.image.length);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        return convertView;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    /**
     * Caches a row's gallery, counter and text list, and is stored in the row view's tag.
     */
    class ViewHolder {
        ViewPager gallery;
        TextView pageText;
        NoScrollListView listView;
    }
}
