package com.ellaza.bus;

/**
 * Stand-in for the Mapbar navigation SDK class of the same name (the engine is an outside SDK whose native library is not in the project).
 * Parameters of BusQuery.init: memory budget, result limit, search range and the event callback.
 */
public class BusQueryInitParams {
    public int desiredMemorySize;
    public int maxResultNumber;
    public int searchRange;
    public BusQuery.Listener callback;
}
