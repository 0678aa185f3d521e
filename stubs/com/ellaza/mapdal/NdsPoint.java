package com.ellaza.mapdal;

import android.graphics.Point;

/**
 * Stand-in for the Mapbar navigation SDK class of the same name (the engine is an outside SDK whose native library is not in the project).
 * A point in NDS units. Built from longitude/latitude in degrees: 2^32 units per 360 degrees.
 */
public class NdsPoint {
    private static final double UNITS_PER_DEGREE = 4294967296.0 / 360.0;

    public int x;
    public int y;

    public NdsPoint() {
    }

    public NdsPoint(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public NdsPoint(double lon, double lat) {
        this.x = (int) Math.round(lon * UNITS_PER_DEGREE);
        this.y = (int) Math.round(lat * UNITS_PER_DEGREE);
    }

    /** The same position as a world point in 1e-5 degree units (the engine's Point coordinates). */
    public Point toPoint() {
        return new Point((int) Math.round(x / UNITS_PER_DEGREE * 100000.0), (int) Math.round(y / UNITS_PER_DEGREE * 100000.0));
    }
}
