/*
 * Declares per-position bitmap storage that can be read, removed one position at a time, or
 * cleared.
 */
package com.rendara.pdfviewer.library.adapter;

import android.graphics.Bitmap;

public interface BitmapContainer {
    Bitmap get(int position);

    void remove(int position);

    void clear();
}
