// Stand-in for com.lcw.library.imagepicker.utils.ImageLoader: how the image picker draws pictures (the app supplies it).
package com.lcw.library.imagepicker.utils;

import android.widget.ImageView;

public interface ImageLoader {

    /** A grid thumbnail. */
    void loadImage(ImageView imageView, String path);

    /** A full-size preview. */
    void loadPreImage(ImageView imageView, String path);

    void clearMemoryCache();
}
