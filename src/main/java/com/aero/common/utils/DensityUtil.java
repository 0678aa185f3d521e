package com.aero.common.utils;

import android.content.Context;

/**
 * dp/px conversion.
 */
public final class DensityUtil {

    private DensityUtil() {
    }

    /** dp to px, rounded. */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
