// Stand-in for an obfuscated HMS game SDK class (com.huawei.hms.support.api.game.a.k, not served): tells the user the
// game centre could not be reached.
package com.huawei.hms.support.api.game.a;

import android.app.Activity;
import android.widget.Toast;

final class k implements Runnable {
    k(FloatWindowManager.ShowBuoyCallback callback) {
    }

    @Override
    public void run() {
        Activity activity = FloatWindowManager.getInstance().activity;
        if (activity != null && !activity.isFinishing()) {
            Toast.makeText(activity, "连接游戏中心失败", Toast.LENGTH_SHORT).show();
        }
    }
}
