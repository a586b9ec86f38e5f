/*
 * Shrinks images two ways: compressImageToSD lowers JPEG quality until the encoded size fits a KB
 * limit and writes the result to a new file, while imageZoom scales the bitmap's width and height
 * so its full-quality JPEG size should drop by the excess ratio. Both measure size by encoding to
 * JPEG in memory first. The instance holds no state.
 */
package com.bralazo.daxiangpaiche.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 压缩图片
 */

public class CompressImageUtil {

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static CompressImageUtil sInstance = new CompressImageUtil();
    public static CompressImageUtil getInstance() {
        return sInstance;
    }

    public File compressImageToSD(Context context, String filePath, long maxSize) {
        Bitmap b = BitmapFactory.decodeFile(filePath); // 给定的filePath是一个本地文件路径
        ByteArrayOutputStream outputStream=new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
        // Size in whole KB by integer division, so anything under 1024 bytes counts as 0.
        long kb=outputStream.toByteArray().length / 1024;
        int options;
        // The ratio picks a starting quality: 600 KB with maxSize 100 gives n = 6 and quality 20.
        // A maxSize of 0 throws ArithmeticException here.
        long n=kb/maxSize;
        if(n>5){
            options=20;
        }else if(n>4){
            options = 25;
        }else if(n>3){
            options = 30;
        }else if(n>2){
            options = 50;
        }else{
            options=90;
        }
        // Each pass lowers quality by 10, so from 20 only qualities 20 and 10 are tried. The loop
        // can end with kb still above maxSize, and that output is written anyway.
        while ( kb > maxSize && options > 0 ) {
            outputStream.reset(); //清空outputStream
            b.compress(Bitmap.CompressFormat.JPEG, options, outputStream);
            kb = outputStream.toByteArray().length / 1024;
            options -= 10;
        }
        // available() on this stream is the whole remaining length, so the buffer holds everything
        // and one read copies it, the next returning -1.
        InputStream inputStream = new ByteArrayInputStream(outputStream.toByteArray());
        // The "temp" folder sits under LocalCacheUtil's root path, the same folder getTempPath
        // uses.
        File appDir=new File(LocalCacheUtil.getLocalPath(context),"temp");
        if(!appDir.exists()){
            appDir.mkdirs();
        }
        // Names come from the current millisecond, so two calls in the same millisecond write to
        // the same file.
        String fileName = System.currentTimeMillis()+".jpg";
        File file = new File(appDir, fileName);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            int readLen;
            int available = inputStream.available();
            byte[] buffer=new byte[inputStream.available()];
            while((readLen=inputStream.read(buffer,0,available))!=-1){
                fos.write(buffer,0,readLen);
            }

            fos.flush();
            fos.close();
            inputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // The file is returned even when writing failed, since exceptions are only printed.
        return file;

    }
    //图片尺寸压缩
    public Bitmap imageZoom(Bitmap bitMap,long imageSize) {
        //将bitmap放至数组中，意在获取bitmap的大小
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitMap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        // Integer division happens before the conversion to double, so the fraction of a KB is
        // dropped.
        double dataSize = baos.toByteArray().length / 1024;
        //图片允许最大空间   单位：KB
        double maxSize =imageSize;
        // Area scales with the square of each side, so each side shrinks by sqrt(m): 400 KB with a
        // 100 KB limit gives m = 4, and a 1000x800 bitmap becomes 500x400.
        if (dataSize > maxSize){
            //获取bitmap大小 是允许最大大小的多少倍
            double m = dataSize / maxSize;
            //开平方获取到长宽应该压缩的比例，将图片按算出的比例压缩
            bitMap = zoomImage(bitMap, bitMap.getWidth() / Math.sqrt(m), bitMap.getHeight() / Math.sqrt(m));
        }
        return bitMap;
    }


    /**
     *
     * @param bgimage   是Bitmap格式
     * @param newWidth  压缩后的宽
     * @param newHeight 压缩后的高
     * @return                 返回压缩后的图片
     */
    public static Bitmap zoomImage(Bitmap bgimage, double newWidth,double newHeight) {

        // 获取这个图片的宽和高
        float width = bgimage.getWidth();
        float height = bgimage.getHeight();
        Matrix matrix = new Matrix();
        // Each axis gets its own factor, so the output's aspect ratio follows newWidth and
        // newHeight, not the source.
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        matrix.postScale(scaleWidth, scaleHeight);
        // The true flag turns on filtering while scaling, and the source bitmap is left as it was.
        Bitmap bitmap = Bitmap.createBitmap(bgimage, 0, 0, (int) width, (int) height, matrix, true);
        return bitmap;
    }
}
