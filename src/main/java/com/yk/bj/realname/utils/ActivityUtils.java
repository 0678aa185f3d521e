package com.yk.bj.realname.utils;

import com.yk.bj.realname.manager.ActivityManager;

/**
 * 页面工具。
 */
public class ActivityUtils {

    /**
     * 关闭本模块中该类的所有页面。
     */
    public static void finishActivity(Class<?> clz) {
        ActivityManager.getManager().finishActivity(clz);
    }
}
