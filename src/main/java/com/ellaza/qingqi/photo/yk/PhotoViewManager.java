/*
 * Holds one shared manager that opens the photo viewer and routes video URLs through a local
 * caching proxy. Call init once with a Context before getProxyUrl; without it, URLs pass through
 * unchanged. Call shutdown only after init. The startPhotoView overloads launch PhotoViewActivity,
 * passing either an array of image URLs or a bitmap list together with the start position and
 * flags in Intent extras under the KEY_ constants.
 */
package com.ellaza.qingqi.photo.yk;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.danikula.videocache.HttpProxyCacheServer;
import com.ellaza.qingqi.photo.yk.utils.ObjectStore;

import java.util.ArrayList;

/**
 * Photo Manager
 *
 */

public class PhotoViewManager {

    /**
     * Lazily set by getInstance. The field name shadows the class name, so the synchronized block
     * below needs the explicit class literal.
     */
    private static PhotoViewManager PhotoViewManager;
    /**
     * Cache size limit in bytes: 1024 * 1024 * 600 = 629,145,600. This still fits in an int before
     * it widens to long.
     */
    private static final long DEFAULT_MAX_SIZE = 1024 * 1024 * 600;
    public static int DEFAULT_MAX_FILE_COUNT = 50;
    public static final String KEY_SAVEIMGTOLOCAL = "isSaveImgToLocal";
    public static final String KEY_IMAGEURLS = "imageUrls";
    public static final String KEY_BITMAPS = "bitmaps";
    public static final String KEY_CURRENTPOSITION = "currentPosition";
    /**
     * Read on every getProxyUrl call. Setting it false makes getProxyUrl return each URL
     * unchanged.
     */
    public static boolean isUseCache = true;
    private static HttpProxyCacheServer httpProxyCacheServer;

    private PhotoViewManager() {
    }

    /**
     * Creates the instance when the static field is still null, then returns the field.
     */
    public static PhotoViewManager getInstance() {
        if (PhotoViewManager == null) {
            synchronized (PhotoViewManager.class) {
                PhotoViewManager = new PhotoViewManager();
            }
        }
        return PhotoViewManager;
    }

    /**
     * Builds the proxy cache server with the size and file-count limits. Calling this again
     * replaces the earlier server in the static field.
     */
    public void init(Context context) {
        httpProxyCacheServer = new HttpProxyCacheServer.Builder(context)
                .maxCacheSize(DEFAULT_MAX_SIZE)       // 600 MB for cache
                .maxCacheFilesCount(DEFAULT_MAX_FILE_COUNT)
                .build();
    }

    /**
     * Returns the library's proxy address for an http(s) URL. It returns the input unchanged when
     * the URL is empty, does not start with "http", caching is off, init has not run, or the proxy
     * call throws. For example, a local file path comes back as is.
     */
    public String getProxyUrl(String url) {
        if (TextUtils.isEmpty(url) || !url.startsWith("http") || !isUseCache) {
            return url;
        }
        if (httpProxyCacheServer != null) {
            try {
                url = httpProxyCacheServer.getProxyUrl(url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return url;
    }

    /**
     * Requires init to have run, because this calls through the static field with no null check.
     */
    public void shutdown() {
        httpProxyCacheServer.shutdown();
    }

    public void startPhotoView(Context context, String[] imageUrls, int currentPosition, boolean isSaveImgToLocal) {
        Intent intent = new Intent(context, PhotoViewActivity.class);
        intent.putExtra(KEY_SAVEIMGTOLOCAL, isSaveImgToLocal);
        intent.putExtra(KEY_IMAGEURLS, imageUrls);
        intent.putExtra(KEY_CURRENTPOSITION, currentPosition);
        context.startActivity(intent);
    }

    public void startPhotoView(Context context, ArrayList<Bitmap> bitmaps, int currentPosition) {
        Intent intent = new Intent(context, PhotoViewActivity.class);
        // Puts the value ObjectStore.add returns for the list under KEY_BITMAPS, not the bitmaps
        // themselves.
        intent.putExtra(KEY_BITMAPS, ObjectStore.add(bitmaps));
        intent.putExtra(KEY_CURRENTPOSITION, currentPosition);
        context.startActivity(intent);
    }
}
