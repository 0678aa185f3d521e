// Stand-in for an obfuscated HMS game SDK class (com.huawei.hms.support.api.game.a.j, not served): the manager's
// handler; message 1 refreshes the float window.
package com.huawei.hms.support.api.game.a;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class j extends Handler {
    private final FloatWindowManager manager;

    j(FloatWindowManager manager, Looper looper) {
        super(looper);
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            manager.refreshFloatWindow();
        }
    }
}
