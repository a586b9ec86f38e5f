// Stand-in for com.lcw.library.imagepicker.ImagePicker: the picker's settings, and start() to open its screen.
package com.lcw.library.imagepicker;

import android.app.Activity;
import android.content.Intent;

import com.lcw.library.imagepicker.activity.ImagePickerActivity;
import com.lcw.library.imagepicker.utils.ImageLoader;

public class ImagePicker {

    /** Result extra: the chosen files' paths, an ArrayList of String. */
    public static final String EXTRA_SELECT_IMAGES = "selectItems";

    private static final ImagePicker INSTANCE = new ImagePicker();

    private String title = "";
    private boolean showCamera, showImage = true, showVideo = true, singleType;
    private int maxCount = 1;
    private ImageLoader imageLoader;

    public static ImagePicker getInstance() {
        return INSTANCE;
    }

    public ImagePicker setTitle(String title) { this.title = title; return this; }
    public ImagePicker showCamera(boolean show) { showCamera = show; return this; }
    public ImagePicker showImage(boolean show) { showImage = show; return this; }
    public ImagePicker showVideo(boolean show) { showVideo = show; return this; }
    public ImagePicker setMaxCount(int count) { maxCount = count; return this; }
    /** true: pictures and videos can't be chosen together. */
    public ImagePicker setSingleType(boolean single) { singleType = single; return this; }
    public ImagePicker setImageLoader(ImageLoader loader) { imageLoader = loader; return this; }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, ImagePickerActivity.class)
                .putExtra(ImagePickerActivity.TITLE, title)
                .putExtra(ImagePickerActivity.CAMERA, showCamera)
                .putExtra(ImagePickerActivity.IMAGE, showImage)
                .putExtra(ImagePickerActivity.VIDEO, showVideo)
                .putExtra(ImagePickerActivity.SINGLE_TYPE, singleType)
                .putExtra(ImagePickerActivity.MAX_COUNT, maxCount);
        activity.startActivityForResult(intent, requestCode);
    }
}
