// Stand-in for the Honeywell AIDC SDK's UnsupportedPropertyException (not served).
package com.honeywell.aidc;

public class UnsupportedPropertyException extends Exception {
    public UnsupportedPropertyException(String message) {
        super(message);
    }
}
