package com.ellaza.map;

/**
 * Stand-in for the Mapbar navigation SDK class of the same name (the engine is an outside SDK whose native library is not in the project).
 * A pair of floats (anchor ratios, zoom range min/max).
 */
public class Vector2DF {
    private float x;
    private float y;

    public Vector2DF(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
