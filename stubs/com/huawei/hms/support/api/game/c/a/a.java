// Stand-in for an obfuscated HMS game SDK cache (com.huawei.hms.support.api.game.c.a.a, not served): the current
// player info object.
package com.huawei.hms.support.api.game.c.a;

public final class a {
    private static final a INSTANCE = new a();
    private Object playerInfo;

    private a() {
    }

    public static a a() {
        return INSTANCE;
    }

    public synchronized void c(Object playerInfo) {
        this.playerInfo = playerInfo;
    }

    public synchronized Object b() {
        return playerInfo;
    }
}
