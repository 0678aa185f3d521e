package com.yk.bj.realname.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/**
 * Glide 加载图片。placeholder / error 为 0 时不设。
 */
public class ImageLoader {

    public static void load(Context context, int resId, int placeholder, int error, ImageView imageView) {
        Glide.with(context).load(resId).apply(options(placeholder, error)).into(imageView);
    }

    /**
     * 圆角图片，radius 单位 dp。
     */
    public static void loadRoundCornerImage(Context context, Bitmap bitmap, int radius, int placeholder, ImageView imageView) {
        Glide.with(context).load(bitmap)
                .apply(options(placeholder, 0).transform(new RoundedCorners(Math.max(1, SizeUtils.dp2px(radius)))))
                .into(imageView);
    }

    public static void loadRoundCornerImage(Context context, int resId, int radius, int placeholder, ImageView imageView) {
        Glide.with(context).load(resId)
                .apply(options(placeholder, 0).transform(new RoundedCorners(Math.max(1, SizeUtils.dp2px(radius)))))
                .into(imageView);
    }

    private static RequestOptions options(int placeholder, int error) {
        RequestOptions options = new RequestOptions();
        if (placeholder != 0) {
            options = options.placeholder(placeholder);
        }
        if (error != 0) {
            options = options.error(error);
        }
        return options;
    }
}
