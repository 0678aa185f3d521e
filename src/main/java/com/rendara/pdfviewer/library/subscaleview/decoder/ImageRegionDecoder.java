/*
 * Contract for decoding rectangular parts of an image: init opens the Uri and returns a Point,
 * decodeRegion returns a non-null Bitmap for a rectangle at a sample size, isReady reports
 * readiness, and recycle releases the decoder.
 */
package com.rendara.pdfviewer.library.subscaleview.decoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.support.annotation.NonNull;

public interface ImageRegionDecoder {

    @NonNull
    Point init(Context context, @NonNull Uri uri) throws Exception;

    @NonNull
    Bitmap decodeRegion(@NonNull Rect sRect, int sampleSize);

    boolean isReady();

    void recycle();
}
