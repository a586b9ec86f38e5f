/*
 * Shows a list of image URLs as swipeable pages, loading each with Glide. Tapping an image
 * finishes the hosting Activity, which closes the viewer. setData must run before the pager reads
 * getCount.
 */
package com.bralazo.daxiangpaiche.ui.auction.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bralazo.daxiangpaiche.R;
import com.bralazo.daxiangpaiche.utils.UnDoubleClickListenerEx;

import java.util.List;

public class DetaileAdapter extends PagerAdapter {

    private Context mContext;
    LayoutInflater inflater;
    public List<String> bannerBeenList;

    public DetaileAdapter(Context context) {
        mContext = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Ends the Activity on tap, so the context must be an Activity for the cast to work.
     */
    public UnDoubleClickListenerEx getUnDoubleClickListener(int position) {
        return new UnDoubleClickListenerEx() {
            @Override
            public void onUnDoubleClick(View view) {
                ((Activity) mContext).finish();
            }
        };
    }

    public void setData(List<String> bannerBeenList) {
        this.bannerBeenList = bannerBeenList;
    }

    @Override
    public int getCount() {
        // Reads the list directly, so setData must have been called first.
        return bannerBeenList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View item = inflater.inflate(R.layout.item_detaile_image, container, false);
        ImageView headImage = item.findViewById(R.id.head_image);
        // A position past the current list gets a page with no image.
        if (position < bannerBeenList.size()) {
            // Glide will not load into a destroyed Activity, so the load is skipped then.
            if (!((Activity) mContext).isDestroyed()) {
                Glide.with(mContext).asBitmap().load(bannerBeenList.get(position)).into(headImage);
            }
        }
        headImage.setOnClickListener(getUnDoubleClickListener(position));
        // Added with match-parent size so each image fills its page.
        container.addView(item, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return item;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged, so a
        // new list from setData shows up at once.
        return POSITION_NONE;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
}
