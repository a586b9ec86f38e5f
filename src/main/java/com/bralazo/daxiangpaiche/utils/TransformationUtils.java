package com.bralazo.daxiangpaiche.utils;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.request.target.ImageViewTarget;

/**
 * Shows a loaded bitmap at the view's width, with the height that keeps the bitmap's aspect ratio.
 */
public class TransformationUtils extends ImageViewTarget<Bitmap> {

    public TransformationUtils(ImageView target) {
        super(target);
    }

    @Override
    protected void setResource(Bitmap resource) {
        view.setImageBitmap(resource);
        if (resource == null || resource.getWidth() == 0) {
            return;
        }
        int width = view.getWidth();
        if (width > 0) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.height = width * resource.getHeight() / resource.getWidth();
            view.setLayoutParams(params);
        }
    }
}
