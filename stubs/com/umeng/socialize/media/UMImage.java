// Stand-in for the Umeng share SDK's UMImage (not served): a shared image from a resource, URL, file or bitmap.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

public class UMImage extends BaseMediaObject {
    private final String source;
    private final Bitmap bitmap;

    public UMImage(Context context, int resId) {
        this.source = "res://" + (resId != 0 ? context.getResources().getResourceName(resId) : "0");
        this.bitmap = null;
    }

    public UMImage(Context context, String url) {
        this.source = url;
        this.bitmap = null;
    }

    public UMImage(Context context, File file) {
        this.source = file == null ? null : "file://" + file.getAbsolutePath();
        this.bitmap = null;
    }

    public UMImage(Context context, Bitmap bitmap) {
        this.source = bitmap == null ? null : "bitmap:" + bitmap.getWidth() + "x" + bitmap.getHeight();
        this.bitmap = bitmap;
    }

    public Bitmap asBitmap() {
        return bitmap;
    }

    @Override
    public String toUrl() {
        return source;
    }
}
