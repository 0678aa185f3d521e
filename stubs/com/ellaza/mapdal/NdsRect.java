package com.ellaza.mapdal;

/**
 * Stand-in for the Mapbar navigation SDK class of the same name (the engine is an outside SDK whose native library is not in the project).
 * A rectangle in NDS units (returned by the engine).
 */
public class NdsRect {
    public int left;
    public int top;
    public int right;
    public int bottom;
}
