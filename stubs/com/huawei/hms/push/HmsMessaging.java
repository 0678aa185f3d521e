// Stand-in for HMS Push's HmsMessaging (not served): the push on/off switch, kept in the app's preferences.
package com.huawei.hms.push;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.hmf.tasks.Task;

public class HmsMessaging {
    private final SharedPreferences prefs;

    private HmsMessaging(Context context) {
        this.prefs = context.getApplicationContext().getSharedPreferences("hms_push", Context.MODE_PRIVATE);
    }

    public static HmsMessaging getInstance(Context context) {
        return new HmsMessaging(context);
    }

    public Task<Void> turnOnPush() {
        prefs.edit().putBoolean("push_on", true).apply();
        return Task.success(null);
    }

    public Task<Void> turnOffPush() {
        prefs.edit().putBoolean("push_on", false).apply();
        return Task.success(null);
    }

    public boolean isPushOn() {
        return prefs.getBoolean("push_on", true);
    }
}
