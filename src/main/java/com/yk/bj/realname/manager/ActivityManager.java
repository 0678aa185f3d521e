package com.yk.bj.realname.manager;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * 记录本模块打开的页面（弱引用，页面销毁后自动失效），可按类关闭页面。
 */
public class ActivityManager {
    private static final ActivityManager sManager = new ActivityManager();

    private final LinkedList<WeakReference<Activity>> mActivities = new LinkedList<>();

    private ActivityManager() {
    }

    public static ActivityManager getManager() {
        return sManager;
    }

    public synchronized void addActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        cleanUp();
        mActivities.add(new WeakReference<>(activity));
    }

    /**
     * 关闭指定类的所有页面。
     */
    public synchronized void finishActivity(Class<?> cls) {
        Iterator<WeakReference<Activity>> it = mActivities.iterator();
        while (it.hasNext()) {
            Activity a = it.next().get();
            if (a == null) {
                it.remove();
            } else if (a.getClass().equals(cls)) {
                it.remove();
                if (!a.isFinishing()) {
                    a.finish();
                }
            }
        }
    }

    private void cleanUp() {
        Iterator<WeakReference<Activity>> it = mActivities.iterator();
        while (it.hasNext()) {
            Activity a = it.next().get();
            if (a == null || a.isFinishing()) {
                it.remove();
            }
        }
    }
}
