package com.ellaza.map;

import android.graphics.Point;

/**
 * Stand-in for the Mapbar navigation SDK class of the same name (the engine is an outside SDK whose native library is not in the project).
 * A point marker on the map: position (world point, 1e-5 degree units) and whether it is clickable.
 */
public class Annotation {
    protected Point mPosition;
    protected boolean mClickable;

    public Annotation(Point position) {
        mPosition = position;
    }

    public void setPosition(Point position) {
        mPosition = position;
    }

    public Point getPosition() {
        return mPosition;
    }

    public void setClickable(boolean clickable) {
        mClickable = clickable;
    }
}
