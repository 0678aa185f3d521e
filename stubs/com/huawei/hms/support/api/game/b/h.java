// Stand-in for an obfuscated HMS game SDK client (com.huawei.hms.support.api.game.b.h, not served). There is no
// game centre (gamebox) app here, so every request is answered on the main thread with status 10 (bind failed).
package com.huawei.hms.support.api.game.b;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class h {
    public static final int STATUS_BIND_FAILED = 10;
    private static final h INSTANCE = new h();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private n listener;
    private n defaultListener;
    private a.a_2 switchAccountCallback;

    private h() {
    }

    public static h c() {
        return INSTANCE;
    }

    public void a(n listener) {
        this.listener = listener;
    }

    public void b(n listener) {
        this.defaultListener = listener;
    }

    public void a(a.a_2 switchAccountCallback) {
        this.switchAccountCallback = switchAccountCallback;
    }

    /** Show-buoy request. */
    public void a(Context context, q.a callback, int requestType, String appId, String appName, String token) {
        fail(callback);
    }

    /** Finish-gamebox-buoy request. */
    public void a(Context context, q.a callback, String appId, String appName, String token) {
        fail(callback);
    }

    /** Show-gamebox-buoy request. */
    public void b(Context context, q.a callback, String appId, String appName, String token) {
        fail(callback);
    }

    private void fail(final q.a callback) {
        if (callback != null) {
            handler.post(() -> callback.a(STATUS_BIND_FAILED, null));
        }
    }
}
