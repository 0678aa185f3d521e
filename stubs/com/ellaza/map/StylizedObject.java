package com.ellaza.map;

/**
 * Stand-in for the Mapbar navigation SDK class of the same name (the engine is an outside SDK whose native library is not in the project).
 * Base of the map objects: the native handle and whether this wrapper created (owns) it.
 */
public abstract class StylizedObject {
    protected long mHandle;
    protected boolean mCreated;

    public StylizedObject() {
    }
}
