/*
 * Starts the camera or the gallery picker for result, with request code 27152 for the camera and
 * 27153 for the picker, so the caller's onActivityResult must match these codes. takeCamera saves
 * the target path in the static mpath, and getPicturePath returns it later. getCameraPath makes a
 * fresh timestamped path under DCIM for callers to pass in.
 */
package com.bralazo.daxiangpaiche.utils;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 拍照
 */
public class TakePictureUtil {


    /**
     * Shared by every caller. It is set even when storage is missing and no camera starts, and
     * each call replaces the last value.
     */
    public static String mpath;

    /**
     * 拍照获取图片
     *
     * @param activity
     * @param path
     */
    public static void takeCamera(Activity activity, String path) {
        mpath = path;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            final int SDK_INT = android.os.Build.VERSION.SDK_INT;
            Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Before Android N the camera gets a plain file Uri. From N on, a content Uri is made
            // by inserting the path into MediaStore and passed as the output.
            if(SDK_INT<Build.VERSION_CODES.N) {
                intent1.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // 7.0 以前
                intent1.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path)));
                activity.startActivityForResult(intent1, 27152);
            }else{
                ContentValues contentValues = new ContentValues(1);
                contentValues.put(MediaStore.Images.Media.DATA, new File(path).getAbsolutePath());
                Uri uri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                intent1.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                activity.startActivityForResult(intent1, 27152);
            }

        } else {
            ToastUtil.getInstance().showToast(activity, "请确认已经插入SD卡");
        }
    }

    /**
     * 选择图片获取图片
     *
     * @param activity
     */
    public static void takePicture(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        activity.startActivityForResult(intent, 27153);
    }

    /**
     * 获取拍照图像的本地地址
     *
     * @return 图像存放地址
     */
    public static String getCameraPath() {
        String savePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/DaXiangPaiChe";
        File file = new File(savePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        String date = sdf.format(new Date());
        // Names have second resolution, so two calls in the same second give the same path.
        return savePath + "/" + date + ".jpg";
    }

    public static String getPicturePath() {
        return mpath;
    }
}
