package com.welvivik.fax.production.utils;

import com.welvivik.fax.production.MyApplication;

import java.io.File;

/**
 * 应用目录设置。
 */
public class SimpleSettings {

    /**
     * 缓存目录：优先外部缓存目录，没有时用内部缓存目录。
     */
    public static File getCacheDir() {
        MyApplication application = MyApplication.getApplication();
        File dir = application.getExternalCacheDir();
        if (dir == null) {
            dir = application.getCacheDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
