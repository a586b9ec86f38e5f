/*
 * Builds the app's storage paths from a root folder chosen and cached on first use. The subfolders
 * for temp files and APK files are created as needed, and file names come from the time or from a
 * version string.
 */
package com.bralazo.daxiangpaiche.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LocalCacheUtil {

    /**
     * Holds the root once computed, and later calls ignore their context. It always ends in '/',
     * so callers append folder names directly.
     */
    private static String mainCachePath;//根目录

    /**获取路径*/
    public static String getLocalPath(Context context){
        if(TextUtils.isEmpty(mainCachePath)){
            // Uses the app's external files folder when storage is mounted, or the internal files
            // folder otherwise. getLocalPath itself creates nothing on disk.
            if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
                mainCachePath = context.getExternalFilesDir(null).getPath();
            }else{
                mainCachePath = context.getFilesDir().getPath();
            }
            mainCachePath = mainCachePath+"/DaXiangPaiChe/";
        }
        return mainCachePath;
    }
    /**获取临时目录路径*/
    public static String getTempPath(Context context){
        String tempCache = getLocalPath(context)+"temp";
        File tempFle =  new File(tempCache);
        if(!tempFle.exists()){
            tempFle.mkdirs();
        }
        return tempCache;
    }
    /**获取apk路径*/
    public static String getApkPath(Context context){
        String tempCache = getLocalPath(context)+"Apk";
        File tempFle =  new File(tempCache);
        if(!tempFle.exists()){
            tempFle.mkdirs();
        }
        return tempCache;
    }
    /**获取临时补丁文件名*/
    public static String getTempPatchName(Context context){
        // The name is the 17-digit millisecond stamp plus ".patch", inside the Apk folder.
        return getApkPath(context)+File.separator+getRandomNameFromTime()+".patch";
    }
    /**随机生成名称*/
    public static String getRandomNameFromTime(){
        // Two calls in the same millisecond return the same name.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault());
        Date date = new Date();
        String str = formatter.format(date);
        return str;
    }

    /**
     * 获取apk名称
     * @param context
     */
    public static String getTempApkName(Context context,String version){
        // A null or empty version gives one fixed file name, so later downloads overwrite it.
        if(TextUtils.isEmpty(version)){
            return getApkPath(context)+File.separator+"DaxiangPaiChe.apk";
        }else{
            return getApkPath(context)+File.separator+"DaxiangPaiChe_"+version+".apk";
        }
    }

}
