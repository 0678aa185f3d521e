package com.aero.common.utils;

import android.content.Context;

/**
 * System checks.
 */
public final class SystemUtils {

    private SystemUtils() {
    }

    /** True when the device has a connected network. */
    public static boolean checkNetwork(Context context) {
        return NetUtils.isConnected(context);
    }
}
