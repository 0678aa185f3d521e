package com.ellaza.bus;

/**
 * Stand-in for the Mapbar navigation SDK class of the same name (the engine is an outside SDK whose native library is not in the project).
 * A bus line; getId() is the line id used to query its detail.
 */
public class BusLine {
    private String id;

    public String getId() {
        return id;
    }
}
