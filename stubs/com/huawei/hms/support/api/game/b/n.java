// Stand-in for an obfuscated HMS game SDK listener (com.huawei.hms.support.api.game.b.n, not served): buoy state.
package com.huawei.hms.support.api.game.b;

public interface n {
    void a(int state);
}
