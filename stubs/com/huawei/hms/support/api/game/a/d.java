// Stand-in for an obfuscated HMS game SDK class (com.huawei.hms.support.api.game.a.d, not served): passes buoy state
// changes to the float window manager.
package com.huawei.hms.support.api.game.a;

final class d implements com.huawei.hms.support.api.game.b.n {
    private final FloatWindowManager manager;

    d(FloatWindowManager manager) {
        this.manager = manager;
    }

    @Override
    public void a(int state) {
        manager.setState(state);
    }
}
