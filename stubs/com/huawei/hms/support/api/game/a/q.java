// Stand-in for an obfuscated HMS game SDK class (com.huawei.hms.support.api.game.a.q, not served): screen metrics
// for the float window.
package com.huawei.hms.support.api.game.a;

import android.app.Activity;
import android.util.DisplayMetrics;

final class q {
    private static DisplayMetrics metrics;

    private q() {
    }

    /** Reads the activity's display metrics. */
    static void a(Activity activity) {
        metrics = activity.getResources().getDisplayMetrics();
    }

    private static DisplayMetrics m(Activity activity) {
        if (metrics == null) {
            a(activity);
        }
        return metrics;
    }

    /** Screen height. */
    static int b(Activity activity) {
        return m(activity).heightPixels;
    }

    /** Screen width. */
    static int c(Activity activity) {
        return m(activity).widthPixels;
    }

    /** Default y: a quarter down the screen. */
    static int d(Activity activity) {
        return m(activity).heightPixels / 4;
    }

    /** Default x: the left edge. */
    static int e(Activity activity) {
        return 0;
    }
}
