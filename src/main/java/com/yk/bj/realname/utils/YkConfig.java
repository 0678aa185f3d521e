/*
 * Central source of app-wide values: the log tag prefix, a developer log tag, device description
 * strings built from DeviceUtils, and a debug check. The debug check reads FLAG_DEBUGGABLE from
 * the running package's ApplicationInfo. isDebug is the switch the FLog methods test before
 * printing anything.
 */
package com.yk.bj.realname.utils;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 这里存放一些值，用的时候自行从这里获取
 */
public class YkConfig {

    public static boolean isDebug(){
        return isAppDebug();
    }

    /**
     * log 日志前缀
     */
    public static String getLogPrefix() {
        return "REPAIR-DRIVER";
    }

    /**
     * 设备唯一标识
     */
    public static String getDeviceId() {
        return DeviceUtils.getUniqueDeviceId("0000", false);
    }

    /**
     * 设备厂商和型号
     */
    public static String getDeviceModel() {
        // Joined with a hyphen, so manufacturer X and model Y give "X-Y".
        return DeviceUtils.getManufacturer()+"-"+DeviceUtils.getModel();
    }

    /**
     * android 版本
     */
    public static String getAndroidVersion() {
        return DeviceUtils.getSDKVersionName();
    }

    /**
     * 开发者日志的 tag
     */
    public static String getDevelop() {
        return "yukuai";
    }

    /**
     * 用于该应用判断是否debug 模式
     */
    public static boolean isAppDebug() {
        // Checks the app's own package, taken from the Application returned by
        // YkAppUtils.getApp().
        return isAppDebug(YkAppUtils.getApp().getPackageName());
    }

    /**
     * 用于该应用判断是否debug 模式
     *
     * @param packageName 包名
     */
    public static boolean isAppDebug(String packageName) {
        // A blank package name returns false without querying PackageManager.
        if (FormatUtils.isSpace(packageName)) {
            return false;
        }
        try {
            PackageManager pm = YkAppUtils.getApp().getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(packageName, 0);
            // True only when FLAG_DEBUGGABLE is set on the installed package. A package that
            // cannot be found is caught below and reported as not debuggable.
            return (ai.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }
}
