package com.rendara.pdfviewer.library.util;

import android.annotation.SuppressLint;
import android.app.Application;

/**
 * 取当前进程的 Application；进程尚无 Application 时返回 null。
 */
public class SystemUtil {

    @SuppressLint("PrivateApi")
    public static Application getContext() {
        try {
            Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            return app instanceof Application ? (Application) app : null;
        } catch (Exception e) {
            return null;
        }
    }
}
