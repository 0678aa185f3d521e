/*
 * Contract for copying a named asset to a path, with a listener receiving either success or the
 * failure exception.
 */
package com.rendara.pdfviewer.library.asset;

public interface CopyAsset {

    public abstract void copy(String assetName, String path);

    public static interface Listener {

        public abstract void success(String assetName, String path);

        public abstract void failure(Exception e);
    }
}
