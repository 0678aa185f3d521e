// Stand-in for an obfuscated HMS game SDK class (com.huawei.hms.support.api.game.a.i, not served): result of the
// show-gamebox-buoy request; a failure falls back to the small window (state 0).
package com.huawei.hms.support.api.game.a;

final class i implements com.huawei.hms.support.api.game.b.q.a {
    private final FloatWindowManager manager;

    i(FloatWindowManager manager) {
        this.manager = manager;
    }

    @Override
    public void a(int statusCode, String data) {
        manager.setState(statusCode == 0 ? 1 : 0);
    }
}
