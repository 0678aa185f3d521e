/*
 * Contract for decoding a whole image at a Uri into a non-null Bitmap, allowing any exception.
 */
package com.rendara.pdfviewer.library.subscaleview.decoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.NonNull;

public interface ImageDecoder {

    @NonNull
    Bitmap decode(Context context, @NonNull Uri uri) throws Exception;
}
