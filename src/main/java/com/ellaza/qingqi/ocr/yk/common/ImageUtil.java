package com.ellaza.qingqi.ocr.yk.common;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 拍照图片的缩放、旋转与保存。
 */
public class ImageUtil {

    /**
     * 按比例缩小到不超过 pixelW x pixelH（不放大），再旋转 degree 度。
     */
    public static Bitmap ratio(Bitmap image, float pixelW, float pixelH, int degree) {
        if (image == null) {
            return null;
        }
        int w = image.getWidth();
        int h = image.getHeight();
        float scale = Math.min(1f, Math.min(pixelW / w, pixelH / h));
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        if (degree % 360 != 0) {
            matrix.postRotate(degree);
        }
        if (scale == 1f && degree % 360 == 0) {
            return image;
        }
        return Bitmap.createBitmap(image, 0, 0, w, h, matrix, true);
    }

    /**
     * 旋转图片。
     */
    public static Bitmap rotateImageView(Bitmap bitmap, int angle) {
        if (bitmap == null || angle % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * 保存到相册目录（DCIM/Camera），登记到媒体库并通知刷新，返回文件。
     */
    public static File save2Album(Bitmap bitmap, Bitmap.CompressFormat format, Context context) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String suffix = format == Bitmap.CompressFormat.PNG ? ".png" : ".jpg";
        File file = new File(dir, "ocr_" + System.currentTimeMillis() + suffix);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            if (!bitmap.compress(format, 100, out)) {
                throw new IOException("compress failed");
            }
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
            file.delete();
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignore) {
                }
            }
        }
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
            values.put(MediaStore.Images.Media.MIME_TYPE, format == Bitmap.CompressFormat.PNG ? "image/png" : "image/jpeg");
            context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        return file;
    }
}
