package com.yk.bj.realname.utils;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

/**
 * 屏幕尺寸。
 */
public class ScreenUtils {

    /**
     * 屏幕宽度（像素）。
     */
    public static int getScreenWidth() {
        WindowManager wm = (WindowManager) YkAppUtils.getApp().getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return YkAppUtils.getApp().getResources().getDisplayMetrics().widthPixels;
        }
        Point point = new Point();
        wm.getDefaultDisplay().getRealSize(point);
        return point.x;
    }
}
