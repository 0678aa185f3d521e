package com.ellaza.bus;

/**
 * Stand-in for the Mapbar navigation SDK class of the same name (the engine is an outside SDK whose native library is not in the project).
 * A subway station entrance (query result).
 */
public class SubwayEntrance {
}
