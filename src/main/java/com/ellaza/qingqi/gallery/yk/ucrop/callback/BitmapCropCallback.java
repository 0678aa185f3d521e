/*
 * Reports a crop's outcome: the saved image's Uri with its width, height and x/y offsets, or the
 * Throwable that made it fail.
 */
package com.ellaza.qingqi.gallery.yk.ucrop.callback;

import android.net.Uri;
import android.support.annotation.NonNull;

public interface BitmapCropCallback {

    void onBitmapCropped(@NonNull Uri resultUri, int imageWidth, int imageHeight, int offsetX, int offsetY);

    void onCropFailure(@NonNull Throwable t);

}
