package com.welvivik.fax.production.activity.orderinfo.util;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 窗口尺寸
 */
public class WindowUtil {

    /**
     * 当前窗口宽度（像素）
     */
    public static int getWindowWeight(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }
}
