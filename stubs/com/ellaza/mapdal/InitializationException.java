package com.ellaza.mapdal;

/**
 * Stand-in for the Mapbar navigation SDK class of the same name (the engine is an outside SDK whose native library is not in the project).
 * Thrown when a module is used before the engine is initialised.
 */
public class InitializationException extends Exception {
    public InitializationException(String message) {
        super(message);
    }
}
