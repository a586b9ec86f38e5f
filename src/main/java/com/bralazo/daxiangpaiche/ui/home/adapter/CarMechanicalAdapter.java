/*
 * Fills a ListView with one row per CarMechanicalBeen, and each row holds an image pager with a
 * page counter plus a nested text list. getView reuses the recycled row and its child adapters and
 * only swaps in the new bean's data. It rebinds the pager's page listener on every call, so the
 * counter follows the current bean.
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
import com.bralazo.daxiangpaiche.ui.home.been.CarMechanicalBeen;
import com.bralazo.daxiangpaiche.view.NoScrollListView;

import java.util.ArrayList;

public class CarMechanicalAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context mContext;
    ArrayList<CarMechanicalBeen> carMechanicalBeenArrayList;
    /**
     * These fields hold whichever child adapters were bound last; the adapter actually reused for
     * a row is the one stored on that row's own views.
     */
    CarGallryAdapter carGallryAdapter;
    CarCommonTextAdapter carCommonTextAdapter;

    public CarMechanicalAdapter(Context context) {
        mContext = context;
        inflater = LayoutInflater.from(mContext);
    }

    public void setData(ArrayList<CarMechanicalBeen> carMechanicalBeenArrayList) {
        this.carMechanicalBeenArrayList = carMechanicalBeenArrayList;
    }

    @Override
    public int getCount() {
        if (carMechanicalBeenArrayList == null) return 0;
        return carMechanicalBeenArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return carMechanicalBeenArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView inflates a new row and caches its child views in a ViewHolder tag; a
        // recycled row reads that tag back.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_car_bottom, parent, false);
            holder = new ViewHolder();
            holder.gallery = convertView.findViewById(R.id.gallery_bottom_view);
            holder.pageText = convertView.findViewById(R.id.gallery_page_bottom_text);
            holder.listView = convertView.findViewById(R.id.bottom_list_view);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CarMechanicalBeen bean = carMechanicalBeenArrayList.get(position);
        // The first bind of a row creates its adapter; later binds of the same recycled row reuse
        // that adapter, swap the data and call notifyDataSetChanged.
        if (holder.listView.getAdapter() == null) {
            carCommonTextAdapter = new CarCommonTextAdapter(mContext);
            carCommonTextAdapter.setData(bean.carCommonTextBeenList);
            holder.listView.setAdapter(carCommonTextAdapter);
        } else {
            carCommonTextAdapter = (CarCommonTextAdapter) holder.listView.getAdapter();
            carCommonTextAdapter.setData(bean.carCommonTextBeenList);
            carCommonTextAdapter.notifyDataSetChanged();
        }
        if (holder.gallery.getAdapter() == null) {
            carGallryAdapter = new CarGallryAdapter(mContext);
            carGallryAdapter.setData(bean.image);
            holder.gallery.setAdapter(carGallryAdapter);
            holder.gallery.setPageMargin(5);
            // The offscreen limit is sized to the image count only when the adapter is first
            // created, so a recycled row keeps the limit set for its first bean.
            holder.gallery.setOffscreenPageLimit(bean.image.length);
        } else {
            carGallryAdapter = (CarGallryAdapter) holder.gallery.getAdapter();
            carGallryAdapter.setData(bean.image);
            carGallryAdapter.notifyDataSetChanged();
        }
        // Old listeners are removed first so a recycled row drops any callback tied to a previous
        // bean.
        holder.gallery.clearOnPageChangeListeners();
        // Resetting to page 0 keeps the "1/n" counter correct; with 5 images it reads "1/5", then
        // "3/5" after index 2 is selected.
        holder.gallery.setCurrentItem(0, false);
        holder.pageText.setText("1/" + bean.image.length);
        holder.gallery.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int pagePosition, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int pagePosition) {
                holder.pageText.setText((pagePosition + 1) + "/" + bean.image.length);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        return convertView;
    }

    class ViewHolder {
        ViewPager gallery;
        TextView pageText;
        NoScrollListView listView;
    }
}
