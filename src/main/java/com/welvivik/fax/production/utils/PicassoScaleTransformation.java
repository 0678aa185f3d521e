package com.welvivik.fax.production.utils;

import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;
import com.welvivik.fax.production.MyApplication;

/**
 * 把图片按屏幕宽度等比缩放（闪屏广告图铺满宽度）。
 */
public class PicassoScaleTransformation implements Transformation {

    @Override
    public Bitmap transform(Bitmap source) {
        int targetWidth = MyApplication.getApplication() == null ? source.getWidth()
                : MyApplication.getApplication().getResources().getDisplayMetrics().widthPixels;
        if (source.getWidth() == 0 || targetWidth <= 0 || targetWidth == source.getWidth()) {
            return source;
        }
        double ratio = (double) source.getHeight() / (double) source.getWidth();
        int targetHeight = (int) (targetWidth * ratio);
        if (targetHeight <= 0) {
            return source;
        }
        Bitmap result = Bitmap.createScaledBitmap(source, targetWidth, targetHeight, true);
        if (result != source) {
            source.recycle();
        }
        return result;
    }

    @Override
    public String key() {
        return "PicassoScaleTransformation";
    }
}
