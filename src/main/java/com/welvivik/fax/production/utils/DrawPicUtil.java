/*
 * Stamps a photo's capture time and location onto a black strip added below the image.
 * drawWaterMark and drawWaterMarkV2 build the same two text lines from TSRepairPhotosInfo, read
 * the file at its photo path with readImagePath, and decode it. They differ only in layout:
 * createBitmap uses a fixed 120-pixel strip and 100-pixel text, while createBitmapWithText scales
 * both with the image height. Null info, an unreadable file or undecodable bytes each give null.
 */
package com.welvivik.fax.production.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;

import com.welvivik.fax.production.activity.saleactivitymanage.base.TSRepairPhotosInfo;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;

public class DrawPicUtil {

    /**
     * Computed once, when the class loads, from the cache directory that SimpleSettings returns.
     */
    public final static String FILEPATH_CAMERA = SimpleSettings.getCacheDir().getPath() + "/image.jpg";

    public static Bitmap drawWaterMark(TSRepairPhotosInfo repairPhotosInfo) {

        if (repairPhotosInfo == null) {
            return null;
        }

        // Prefers the stored location text and falls back to "lat,lon". The unknown-location label
        // is used only when both coordinates are exactly 0.
        String location;
        if (!TextUtils.isEmpty(repairPhotosInfo.getLocation())) {
            location = repairPhotosInfo.getLocation();
        } else if (repairPhotosInfo.getLatitude() == 0 && repairPhotosInfo.getLongitude() == 0) {
            location = "未知位置";
        } else {
            location = repairPhotosInfo.getLatitude() + "," + repairPhotosInfo.getLongitude();
        }
        long timestamp = repairPhotosInfo.getTimestamp();
        // DateFormat.format accepts the long as a Number, treats it as epoch milliseconds and uses
        // the device's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String time = sdf.format(timestamp);

        byte[] input = readImagePath(repairPhotosInfo.getPhotoPath());
        if (input == null) {
            return null;
        }
        //TODO:图片太大时要判断一下！
        Bitmap src = BitmapFactory.decodeByteArray(input, 0, input.length);

        return createBitmap(src, time, location);

    }

    public static Bitmap drawWaterMarkV2(TSRepairPhotosInfo repairPhotosInfo) {

        if (repairPhotosInfo == null) {
            return null;
        }

        String location;
        if (!TextUtils.isEmpty(repairPhotosInfo.getLocation())) {
            location = repairPhotosInfo.getLocation();
        } else if (repairPhotosInfo.getLatitude() == 0 && repairPhotosInfo.getLongitude() == 0) {
            location = "未知位置";
        } else {
            location = repairPhotosInfo.getLatitude() + "," + repairPhotosInfo.getLongitude();
        }
        long timestamp = repairPhotosInfo.getTimestamp();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String time = sdf.format(timestamp);

        byte[] input = readImagePath(repairPhotosInfo.getPhotoPath());
        if (input == null) {
            return null;
        }
        //TODO:图片太大时要判断一下！
        Bitmap src = BitmapFactory.decodeByteArray(input, 0, input.length);

        // This layout call is the only step that differs from drawWaterMark.
        return createBitmapWithText(src, time, location);

    }

    /**
     * 读取指定路径图片的二进制数组
     *
     * @param picturePath 指定的图片路径
     * @return byte[]
     */
    public static byte[] readImagePath(String picturePath) {

        // Reads the whole file in 1 KB chunks. Any failure, such as a missing file or a null path,
        // is printed and yields null. Both streams are closed in finally on every path.
        FileInputStream fis = null;
        ByteArrayOutputStream baos = null;
        try {
            fis = new FileInputStream(picturePath);
            baos = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int len = -1;
            while (-1 != (len = fis.read(buf))) {
                baos.write(buf, 0, len);
            }
            // Closing a ByteArrayOutputStream has no effect on its buffer, so toByteArray still
            // returns all the bytes read.
            baos.close();
            return baos.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                }
            }
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e) {
                }
            }
        }
        return null;
    }

    /**
     * 读取流
     *
     * @param inStream 输入流
     * @return 包含二进制数组
     * @throws Exception
     */
    public static byte[] readStream(InputStream inStream) throws Exception {
        // Drains the stream to its end, then closes it. Exceptions from read propagate to the
        // caller.
        byte[] buffer = new byte[1024];
        int len = -1;
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        while ((len = inStream.read(buffer)) != -1) {
            outStream.write(buffer, 0, len);
        }
        byte[] data = outStream.toByteArray();
        outStream.close();
        inStream.close();
        return data;
    }

    private static Bitmap createBitmap(Bitmap src, String time, String location) {
        if (src == null) {
            return null;
        }
        int w = src.getWidth();
        int h = src.getHeight();
        // 创建一个与SRC等宽、底部留出文字区域的位图
        Bitmap newb = Bitmap.createBitmap(w, h + 120, Bitmap.Config.ARGB_8888);
        Canvas cv = new Canvas(newb);

        //画背景
        cv.drawColor(0xFF000000);

        //画图片
        cv.drawBitmap(src, 0, 0, null);

        Paint paint = new Paint();
        paint.setTextSize(100);
        paint.setARGB(0xFF, 0xFF, 0xFF, 0xFF);
        paint.setAntiAlias(true);

        //加入文字
        cv.drawText(time, 0, h + 10, paint);
        cv.drawText(location, 0, h + 100, paint);

        cv.save();
        cv.restore();

        return newb;
    }

    private static Bitmap createBitmapWithText(Bitmap src, String time, String location) {
        if (src == null) {
            return null;
        }
        int w = src.getWidth();
        int h = src.getHeight();
        // 创建一个与SRC等宽、底部按高度比例留出文字区域的位图
        Bitmap bmpWithText = Bitmap.createBitmap(w, (int)(h + h*0.055f), Bitmap.Config.ARGB_8888);

        Canvas cv = new Canvas(bmpWithText);
        cv.drawColor(0xFF000000);

        cv.drawBitmap(src, 0, 0, null);

        TextPaint textPaint = new TextPaint();
        cv.getDensity();
        textPaint.setTextSize(h*0.025f);
        textPaint.setARGB(0xFF, 0xFF, 0xFF, 0xFF);
        textPaint.setAntiAlias(true);

        //加入文字
        cv.drawText(time, 0, h + h*0.025f, textPaint);
        cv.drawText(location, 0, h + h*0.0525f, textPaint);

        cv.save();
        cv.restore();

        return bmpWithText;
    }
}
