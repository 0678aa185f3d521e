package com.ellaza.navi;

/**
 * Stand-in for the Mapbar navigation SDK class of the same name (the engine is an outside SDK whose native library is not in the project).
 * A calculated route; getRouteBase() is the native handle of the route (0 without the engine).
 */
public class RouteBase {
    private long mRouteBase;

    public long getRouteBase() {
        return mRouteBase;
    }
}
