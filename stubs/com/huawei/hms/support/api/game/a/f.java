// Stand-in for an obfuscated HMS game SDK class (com.huawei.hms.support.api.game.a.f, not served): adds the float
// window to the window manager.
package com.huawei.hms.support.api.game.a;

import android.view.WindowManager;

final class f implements Runnable {
    private final FloatWindowManager manager;
    private final WindowManager windowManager;

    f(FloatWindowManager manager, WindowManager windowManager) {
        this.manager = manager;
        this.windowManager = windowManager;
    }

    @Override
    public void run() {
        if (manager.floatWindow != null && manager.floatWindow.getParent() == null) {
            windowManager.addView(manager.floatWindow, manager.layoutParams);
        }
    }
}
