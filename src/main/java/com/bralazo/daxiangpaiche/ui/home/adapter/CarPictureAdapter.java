/*
 * Serves a ViewPager with one page per image URL, loading each image through Glide. Tapping a page
 * opens the image detail screen with the full list and the tapped index. setData must be called
 * before the pager asks for the count.
 */
package com.bralazo.daxiangpaiche.ui.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bralazo.daxiangpaiche.R;
import com.bralazo.daxiangpaiche.ui.auction.ImageNewDetailActivity;
import com.bralazo.daxiangpaiche.utils.TransformationUtils;
import com.bralazo.daxiangpaiche.utils.UnDoubleClickListenerEx;

import java.util.ArrayList;

public class CarPictureAdapter extends PagerAdapter {

    LayoutInflater inflater;
    private Context mContext;

    public ArrayList<String> bannerBeenList;

    public CarPictureAdapter(Context context) {
        mContext = context;
        inflater = LayoutInflater.from(mContext);
    }

    public void setData(ArrayList<String> bannerBeenList) {
        this.bannerBeenList = bannerBeenList;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = inflater.inflate(R.layout.item_car_picture, container, false);
        ImageView imageView = view.findViewById(R.id.head_image);
        // Positions past the end of the list still get a page and a click listener but no image;
        // loading is skipped once the Activity is destroyed.
        if (position < bannerBeenList.size())
            if (!((Activity) mContext).isDestroyed())
                Glide.with(mContext).asBitmap().load(bannerBeenList.get(position)).into(new TransformationUtils(imageView));
        imageView.setOnClickListener(getUnDoubleClickListener(position));
        // -1 for both width and height is MATCH_PARENT, so the page fills the pager.
        container.addView(view, -1, -1);
        return view;
    }

    public UnDoubleClickListenerEx getUnDoubleClickListener(int position) {
        UnDoubleClickListenerEx clickListener = new UnDoubleClickListenerEx() {
            @Override
            public void onUnDoubleClick(View view) {
                Intent intent = new Intent(mContext, ImageNewDetailActivity.class);
                // The whole list goes into the intent as a Serializable extra, which an ArrayList
                // of Strings satisfies.
                intent.putExtra("bannerBeenList", bannerBeenList);
                intent.putExtra("position", position);
                mContext.startActivity(intent);
            }
        };
        return clickListener;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return bannerBeenList.size();
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager destroy and rebuild every page on notifyDataSetChanged, so
        // new URLs appear even at positions that did not change.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page View itself, so identity is the match test.
        return view == object;
    }
}
