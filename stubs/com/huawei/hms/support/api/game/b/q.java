// Stand-in for an obfuscated HMS game SDK holder (com.huawei.hms.support.api.game.b.q, not served): its result callback.
package com.huawei.hms.support.api.game.b;

public final class q {
    private q() {
    }

    public interface a {
        void a(int statusCode, String data);
    }
}
