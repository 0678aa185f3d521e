package com.common.update.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetWorkUtils {

    /**
     * @return 当前网络类型（ConnectivityManager.TYPE_WIFI / TYPE_MOBILE 等），无网络时为 -1
     */
    public static int checkNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return -1;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return -1;
        }
        return info.getType();
    }

    /**
     * 是否有可用网络
     */
    public static boolean isConnected(Context context) {
        return checkNetwork(context) != -1;
    }
}
