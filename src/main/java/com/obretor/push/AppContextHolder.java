package com.obretor.push;

import android.content.Context;

import com.obretor.push.model.LocationInfo;

/**
 * 推送 SDK 进程内的共享状态：应用 Context、最近一次 IP 定位的结果和时间
 */
public final class AppContextHolder {
    private static Context appContext;
    private static LocationInfo location;
    private static long locationRefreshTime;

    private AppContextHolder() {
    }

    public static synchronized void setContext(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext();
        }
    }

    public static synchronized Context getContext() {
        return appContext;
    }

    /**
     * 上次刷新 IP 定位的时间（毫秒），没有刷新过为 0
     */
    public static synchronized long getLocationRefreshTime() {
        return locationRefreshTime;
    }

    public static synchronized void setLocation(LocationInfo info, long refreshTime) {
        location = info;
        locationRefreshTime = refreshTime;
    }

    public static synchronized LocationInfo getLocation() {
        return location;
    }
}
