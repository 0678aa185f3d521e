// Stand-in for an obfuscated HMS game SDK registry (com.huawei.hms.support.api.game.b.a, not served): named result
// callbacks of gamebox requests.
package com.huawei.hms.support.api.game.b;

import java.util.HashMap;
import java.util.Map;

public final class a {
    public interface a_2 {
        void a(int resultCode, String data);
    }

    private static final a INSTANCE = new a();
    private final Map<String, a_2> callbacks = new HashMap<>();

    private a() {
    }

    public static a a() {
        return INSTANCE;
    }

    public synchronized void a(String name, a_2 callback) {
        callbacks.put(name, callback);
    }

    /** Delivers a result to the callback registered under name, if any. */
    public void a(String name, int resultCode, String data) {
        a_2 cb;
        synchronized (this) {
            cb = callbacks.get(name);
        }
        if (cb != null) {
            cb.a(resultCode, data);
        }
    }

    /** Drops every registered callback. */
    public synchronized void b() {
        callbacks.clear();
    }
}
