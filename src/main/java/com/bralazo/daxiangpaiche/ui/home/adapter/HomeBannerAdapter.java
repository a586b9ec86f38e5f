/*
 * Feeds a ViewPager of home banners, and each page loads one BannerBeen's picture with Glide.
 * Tapping a page hands that bean to the listener registered through setOnResultBanner. If no
 * listener is set, taps do nothing. setData must be called before the pager asks for the count.
 */
package com.bralazo.daxiangpaiche.ui.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bralazo.daxiangpaiche.R;
import com.bralazo.daxiangpaiche.ui.home.been.BannerBeen;
import com.bralazo.daxiangpaiche.utils.UnDoubleClickListenerEx;
import com.bralazo.daxiangpaiche.view.BannerImage;

import java.util.List;

public class HomeBannerAdapter extends PagerAdapter {

    LayoutInflater inflater;
    private Context mContext;

    public List<BannerBeen> bannerBeenList;

    public HomeBannerAdapter(Context context) {
        mContext = context;
        inflater = LayoutInflater.from(mContext);
    }

    public UnDoubleClickListenerEx getUnDoubleClickListener(int position) {
        UnDoubleClickListenerEx clickListener = new UnDoubleClickListenerEx() {
            @Override
            public void onUnDoubleClick(View view) {
                // The bean is looked up at click time through the captured position, so it comes
                // from the list held at that moment.
                if (onResultBanner != null) {
                    onResultBanner.onResult(bannerBeenList.get(position));
                }
            }
        };
        return clickListener;
    }

    public interface OnResultBanner {
        void onResult(BannerBeen bannerBeen);
    }

    OnResultBanner onResultBanner;

    public void setOnResultBanner(OnResultBanner onResultBanner) {
        this.onResultBanner = onResultBanner;
    }

    public void setData(List<BannerBeen> bannerBeenList) {
        this.bannerBeenList = bannerBeenList;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = inflater.inflate(R.layout.item_banner, container, false);
        BannerImage imageView = view.findViewById(R.id.head_image);
        // Pages past the end of the list stay blank but keep a click handler; Glide is skipped
        // once the Activity is destroyed.
        if (position < bannerBeenList.size())
            if (!((Activity) mContext).isDestroyed())
                Glide.with(mContext).asBitmap().load(bannerBeenList.get(position).picture).into(imageView);
        imageView.setOnClickListener(getUnDoubleClickListener(position));
        container.addView(view, -1, -1);
        return view;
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
        // Returning POSITION_NONE forces every page to be recreated on notifyDataSetChanged, so a
        // replaced list shows its new pictures.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The object returned by instantiateItem is the page View, so identity decides the match.
        return view == object;
    }
}
