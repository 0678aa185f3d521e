// Stand-in for an obfuscated HMS game SDK info (com.huawei.hms.support.api.game.d.d, not served): versions reported.
package com.huawei.hms.support.api.game.d;

import android.os.Build;

public final class d {
    private d() {
    }

    /** SDK version. */
    public static String a() {
        return "2.0";
    }

    /** Android version of the device. */
    public static String b() {
        return Build.VERSION.RELEASE;
    }
}
