package com.welvivik.fax.production.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/**
 * 图片压缩。
 */
public class BitmapUtils {
    private static final float MAX_WIDTH = 720f;
    private static final float MAX_HEIGHT = 1280f;
    private static final int MAX_SIZE_KB = 300;

    /**
     * 按路径读取图片：先按 720x1280 缩小采样，再把质量压到 300KB 以内。读不到时返回 null。
     */
    public static Bitmap getimage(String srcPath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        int w = options.outWidth;
        int h = options.outHeight;
        if (w <= 0 || h <= 0) {
            return null;
        }
        int be = 1;
        if (w > h && w > MAX_HEIGHT) {
            be = (int) (w / MAX_HEIGHT);
        } else if (w <= h && h > MAX_HEIGHT) {
            be = (int) (h / MAX_HEIGHT);
        }
        if (w <= h && w / be > MAX_WIDTH) {
            be = Math.max(be, (int) Math.ceil(w / MAX_WIDTH));
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = Math.max(be, 1);
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            return null;
        }
        return compressImage(bitmap);
    }

    private static Bitmap compressImage(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        while (baos.toByteArray().length / 1024 > MAX_SIZE_KB && quality > 10) {
            baos.reset();
            quality -= 10;
            image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        Bitmap result = BitmapFactory.decodeStream(isBm, null, null);
        return result == null ? image : result;
    }
}
