package com.welvivik.fax.production.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

/**
 * 应用信息：渠道、版本名、设备号。
 */
public class AppUtil {
    private static final String CHANNEL_KEY = "UMENG_CHANNEL";

    /**
     * 渠道名，取 manifest 中 meta-data UMENG_CHANNEL，没有时为空串。
     */
    public static String getChannel(Context context) {
        if (context == null) {
            return "";
        }
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                Object value = info.metaData.get(CHANNEL_KEY);
                if (value != null) {
                    return String.valueOf(value);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 当前版本名，取不到时为空串。
     */
    public static String getAppVersionName(Context context) {
        if (context == null) {
            return "";
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 设备号（ANDROID_ID）。取不到时提示用户并返回空串。
     */
    public static String getDeviceId(Context context, FragmentManager fragmentManager) {
        if (context == null) {
            return "";
        }
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(deviceId)) {
            ToastUtils.showShort("无法获取设备号");
            return "";
        }
        return deviceId;
    }
}
