/*
 * Adapts Glide to the image picker library's ImageLoader interface. Thumbnails and previews load
 * the same way, with a default image if loading fails, and cache clearing empties Glide's memory
 * cache.
 */
package com.bralazo.daxiangpaiche.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bralazo.daxiangpaiche.DaXiangApplication;
import com.bralazo.daxiangpaiche.R;
import com.lcw.library.imagepicker.utils.ImageLoader;

/**
 * 图片显示第三方插件
 */
public class GlideLoader implements ImageLoader {

    @Override
    public void loadImage(ImageView imageView, String path) {
        Glide.with(imageView.getContext())
                .load(path)
                .error(R.mipmap.img_loading_default)
                .into(imageView);
    }

    @Override
    public void loadPreImage(ImageView imageView, String path) {
        Glide.with(imageView.getContext())
                .load(path)
                .error(R.mipmap.img_loading_default)
                .into(imageView);
    }

    @Override
    public void clearMemoryCache() {
        // Uses the application context, since no view is passed in to get one from.
        Glide.get(DaXiangApplication.getAppContext()).clearMemory();
    }
}
