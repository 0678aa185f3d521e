/*
 * Shows one still image in a zoomable RecyclableImageView, loading it with Glide either from a URL
 * or from an in-memory bitmap. initView creates the view once and reloads the image on each call.
 * A tap anywhere on the image finishes the host activity. initData, onStart and recycle only log.
 */
package com.ellaza.qingqi.photo.yk.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.bumptech.glide.Glide;
import com.ellaza.qingqi.photo.yk.common.BasePage;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 图片播放页面
 *
 */

public class ImagePage extends BasePage {

    protected Bitmap bitmap;
    private RecyclableImageView photoView;
    private static final String TAG = "SSSS";
    /**
     * Reassigned on every bitmap load in showImage.
     */
    private java.io.ByteArrayOutputStream mBaos;

    public ImagePage(String url, Activity context) {
        super(url, context, TYPE_IMAGE);
    }

    public ImagePage(Bitmap bitmap, Activity context) {
        // Passes a null URL so showImage takes the bitmap branch.
        super(null, context, TYPE_IMAGE);
        this.bitmap = bitmap;
    }

    @Override
    public View initView() throws IOException {
        // Reuses the view on later calls, so the tap listener is attached only once.
        if (photoView == null) {
            photoView = new RecyclableImageView(context);
            photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    if (context != null) {
                        // Finishes the whole host activity, not just this page.
                        context.finish();
                    }
                }
            });
        }
        showImage();
        return photoView;
    }

    /**
     * A non-empty URL takes precedence over the bitmap. If both are missing, nothing is loaded.
     */
    private void showImage() throws IOException {
        if (!TextUtils.isEmpty(url)) {
            Glide.with(context)
                    .load(url)
                    .into(photoView);
        } else if (bitmap != null) {
            try {
                mBaos = new ByteArrayOutputStream();
                // Encodes the bitmap to PNG bytes so Glide can load it through its byte-array
                // path. PNG is lossless, so the quality value of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, mBaos);
                byte[] b = mBaos.toByteArray();
                Glide.with(context)
                        .asBitmap()
                        .load(b)
                        .into(photoView);
            } catch (Exception e) {

            } finally {
                // Runs after either outcome, including when compression throws. Exceptions inside
                // the try are swallowed.
                mBaos.close();
            }
        }
    }

    @Override
    public void initData() {
        Log.d(TAG, "加载image数据:::" + url);
    }

    @Override
    public void onStart() {
        Log.d(TAG, "image onStart");
    }

    @Override
    public void recycle() {
        Log.d(TAG, "回收image数据:::" + url);
    }
}
