// Stand-in for an obfuscated HMS game SDK store (com.huawei.hms.support.api.game.d.c, not served): key/value prefs.
package com.huawei.hms.support.api.game.d;

import android.content.Context;

public final class c {
    private static final c INSTANCE = new c();

    private c() {
    }

    public static c a() {
        return INSTANCE;
    }

    public void a(Context context, String key, String value) {
        if (context != null) {
            context.getSharedPreferences("hms.game", Context.MODE_PRIVATE).edit().putString(key, value).apply();
        }
    }
}
