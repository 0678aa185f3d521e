package com.ellaza.bus;

import android.graphics.Point;

/**
 * Stand-in for the Mapbar navigation SDK class of the same name (the engine is an outside SDK whose native library is not in the project).
 * Start and end of a route query, the time shift and the user's preference option.
 */
public class BusRoutePlan {
    public Point startPoint;
    public Point endPoint;
    public int shift;
    public int userOption;

    @Override
    public String toString() {
        return "BusRoutePlan{start=" + startPoint + ", end=" + endPoint + ", shift=" + shift + ", userOption=" + userOption + '}';
    }
}
