package com.yk.bj.realname.utils;

import android.content.res.Resources;

/**
 * 尺寸换算。
 */
public class SizeUtils {

    public static int dp2px(float dpValue) {
        float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

}
