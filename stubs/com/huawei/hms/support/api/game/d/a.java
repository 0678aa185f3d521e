// Stand-in for an obfuscated HMS game SDK reporter (com.huawei.hms.support.api.game.d.a, not served): logs events.
package com.huawei.hms.support.api.game.d;

import android.content.Context;
import android.util.Log;

public final class a {
    private static final a INSTANCE = new a();

    private a() {
    }

    public static a a() {
        return INSTANCE;
    }

    public void a(Context context, String eventId, String value) {
        Log.i("HMSGameEvent", eventId + ":" + value);
    }
}
