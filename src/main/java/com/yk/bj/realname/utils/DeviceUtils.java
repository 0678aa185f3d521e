package com.yk.bj.realname.utils;

import android.annotation.SuppressLint;
import android.os.Build;
import android.provider.Settings;

import java.util.UUID;

/**
 * 设备信息。
 */
public class DeviceUtils {
    private static final String KEY_UDID = "KEY_UDID";

    public static String getSDKVersionName() {
        return Build.VERSION.RELEASE;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getModel() {
        String model = Build.MODEL;
        return model == null ? "" : model.trim().replaceAll("\\s*", "");
    }

    /**
     * 设备唯一标识：prefix + 由 ANDROID_ID 得出的 UUID；取不到时生成随机 UUID 并保存。
     * useCache 为 true 时先读保存的值。
     */
    @SuppressLint("HardwareIds")
    public static String getUniqueDeviceId(String prefix, boolean useCache) {
        if (useCache) {
            String cached = SPUtils.getInstance().getString(KEY_UDID, null);
            if (cached != null) {
                return cached;
            }
        }
        String id;
        String androidId = Settings.Secure.getString(YkAppUtils.getApp().getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!FormatUtils.isSpace(androidId) && !"9774d56d682e549c".equals(androidId)) {
            id = UUID.nameUUIDFromBytes(androidId.getBytes()).toString().replace("-", "");
        } else {
            id = UUID.randomUUID().toString().replace("-", "");
        }
        String udid = (prefix == null ? "" : prefix) + id;
        SPUtils.getInstance().put(KEY_UDID, udid);
        return udid;
    }
}
