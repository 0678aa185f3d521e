package com.welvivik.fax.production.activity.orderinfo.util;

import android.content.res.Resources;

/**
 * dp 与 px 换算，按当前设备屏幕密度。
 */
public class DisplayUtil {

    public static int dip2px(float dpValue) {
        float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
