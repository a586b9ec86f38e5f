/*
 * Pages through an array of image URLs in a ViewPager, with one Glide-loaded ImageView per page.
 * setData replaces the array. Because getItemPosition reports every page as gone, a
 * notifyDataSetChanged rebuilds all pages from the new array.
 */
package com.bralazo.daxiangpaiche.ui.user.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bralazo.daxiangpaiche.R;

public class PictureAdapter extends PagerAdapter {

    private Context mContext;
    /**
     * Must be set through setData before the pager asks for its count, since getCount reads its
     * length directly.
     */
    public String[] pictures;

    public PictureAdapter(Context context) {
        this.mContext = context;
        inflater = LayoutInflater.from(context);
    }

    public void setData(String[] strings){
        this.pictures=strings;
    }
    private LayoutInflater inflater;

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // The page view itself is the key object ViewPager tracks, and isViewFromObject matches it
        // by identity.
        final View view = inflater.inflate(R.layout.item_prew_picture, container, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.image_view);
        // For a position past the end of the array, the view is returned but never added to the
        // container.
        if (position < pictures.length) {
            if (!((Activity) mContext).isDestroyed()){
                Glide.with(mContext).load(pictures[position]).into(imageView);
            }
            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same view that instantiateItem returned, which ViewPager passes back as
        // object.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return pictures.length;
    }


    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * 返回POSITION_NONE使得ViewPager每次刷新所有页面
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
