/*
 * Loads a native library and exposes two native string getters.
 */
package com.yk.bj.sorealnme.jni;

public class JniUtils {
    static {
        System.loadLibrary("ndk_file_crypt");
    }
    public static native String getSK();
    public static native String getAK();
}
