package com.yk.bj.realname.utils;

import android.annotation.SuppressLint;
import android.app.Application;

/**
 * 保存本模块使用的 Application。未调用 init 时从当前进程取得。
 */
public class YkAppUtils {
    @SuppressLint("StaticFieldLeak")
    private static Application sApp;

    public static void init(Application app) {
        if (app != null) {
            sApp = app;
        }
    }

    public static Application getApp() {
        if (sApp != null) {
            return sApp;
        }
        try {
            @SuppressLint("PrivateApi")
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            Object app = activityThread.getMethod("currentApplication").invoke(null);
            if (app instanceof Application) {
                sApp = (Application) app;
                return sApp;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        throw new NullPointerException("YkAppUtils: no application; call init first");
    }
}
