// Stand-in for an obfuscated HMS game SDK class (com.huawei.hms.support.api.game.a.h, not served): removes the float
// window.
package com.huawei.hms.support.api.game.a;

import android.app.Activity;

final class h implements Runnable {
    private final FloatWindowManager manager;
    private final Activity activity;

    h(FloatWindowManager manager, Activity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public void run() {
        l window = manager.floatWindow;
        if (window != null) {
            if (window.getParent() != null) {
                manager.getWindowManager(manager.getContext(activity)).removeView(window);
            }
            manager.floatWindow = null;
        }
    }
}
