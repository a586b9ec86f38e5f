/*
 * Shows one page per entry of a URL array, and loads each picture with Glide into an
 * item_car_picture view when the pager asks for it.
 */
package com.bralazo.daxiangpaiche.ui.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bralazo.daxiangpaiche.R;

/**
 * Pager of one detection item's photo URLs.
 */
public class CarGallryAdapter extends PagerAdapter {

    LayoutInflater inflater;
    private Context mContext;
    String[] images;

    public CarGallryAdapter(Context context) {
        mContext = context;
        inflater = LayoutInflater.from(mContext);
    }

    /**
     * Stores the array without notifying. When callers then call notifyDataSetChanged,
     * getItemPosition makes the pager rebuild every page.
     */
    public void setData(String[] images) {
        this.images = images;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = inflater.inflate(R.layout.item_car_picture, container, false);
        ImageView imageView = view.findViewById(R.id.head_image);
        // The context must be an Activity for this cast. Loading is skipped once the activity is
        // destroyed, because Glide rejects a destroyed activity.
        if (!((Activity) mContext).isDestroyed())
            Glide.with(mContext).load(images[position]).into(imageView);
        // -1 is MATCH_PARENT for both width and height, so each page fills the pager.
        container.addView(view, -1, -1);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return images == null ? 0 : images.length;
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as gone makes notifyDataSetChanged recreate all pages, so a new
        // array replaces the old pictures even at the same positions.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
