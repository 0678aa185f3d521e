/*
 * Receives the outcome of a bitmap load: the decoded bitmap with its EXIF info, input path and an
 * output path that may be null, or the exception that stopped the load.
 */
package com.ellaza.qingqi.gallery.yk.ucrop.callback;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ellaza.qingqi.gallery.yk.ucrop.model.ExifInfo;

public interface BitmapLoadCallback {

    void onBitmapLoaded(@NonNull Bitmap bitmap, @NonNull ExifInfo exifInfo,
                        @NonNull String imageInputPath, @Nullable String imageOutputPath);

    void onFailure(@NonNull Exception bitmapWorkerException);

}
