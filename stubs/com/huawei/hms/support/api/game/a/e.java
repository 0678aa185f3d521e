// Stand-in for an obfuscated HMS game SDK class (com.huawei.hms.support.api.game.a.e, not served): default buoy
// state listener, which logs.
package com.huawei.hms.support.api.game.a;

import com.huawei.hms.support.log.a_2;

final class e implements com.huawei.hms.support.api.game.b.n {
    @Override
    public void a(int state) {
        a_2.a("FloatWindowManager", "buoy state:" + state);
    }
}
