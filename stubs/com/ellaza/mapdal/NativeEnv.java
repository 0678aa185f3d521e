package com.ellaza.mapdal;

import android.os.Looper;

/**
 * Stand-in for the Mapbar navigation SDK class of the same name (the engine is an outside SDK whose native library is not in the project).
 * Holds the lock that guards every native map call and the engine's initialised flag.
 */
public class NativeEnv {
    /** All native calls on map objects lock on this object. */
    public static final Object SyncObject = new Object();

    private static volatile boolean sInited;

    /** Whether the native engine has been initialised (never, without the Mapbar library). */
    public static boolean isInited() {
        return sInited;
    }

    /** Throws when called off the main thread, as the engine requires. */
    public static void enforceMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Mapbar engine must be called on the main thread");
        }
    }
}
