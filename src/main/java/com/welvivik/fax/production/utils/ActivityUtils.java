package com.welvivik.fax.production.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.text.TextUtils;

import com.welvivik.fax.production.MyApplication;

import java.util.List;

/**
 * 页面相关工具。
 */
public class ActivityUtils {

    /**
     * 指定类名的页面是否在前台。
     */
    public static boolean isForeground(Context context, String className) {
        if (context == null || TextUtils.isEmpty(className)) {
            return false;
        }
        MyApplication application = MyApplication.getApplication();
        if (application != null) {
            Activity current = application.currentActivity;
            if (current != null) {
                return className.equals(current.getClass().getName());
            }
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        if (list != null && list.size() > 0) {
            ComponentName cpn = list.get(0).topActivity;
            return cpn != null && className.equals(cpn.getClassName());
        }
        return false;
    }
}
