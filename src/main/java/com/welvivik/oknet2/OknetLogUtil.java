/*
 * Package-private logger that sends info and error messages tagged "oknet" to the configured log
 * interceptor. It does nothing when OknetConfig.DEBUG is off or no interceptor is set.
 */
package com.welvivik.oknet2;

class OknetLogUtil {

    private final static String TAG = "oknet";

    public static void i(String msg) {
        if (!OknetConfig.DEBUG) {
            return;
        }

        if (OknetConfig.getLogInterceptor() != null) {
            OknetConfig.getLogInterceptor().i(TAG, msg);
        }
    }

    public static void e(String msg) {
        if (!OknetConfig.DEBUG) {
            return;
        }
        if (OknetConfig.getLogInterceptor() != null) {
            OknetConfig.getLogInterceptor().e(TAG, msg);
        }
    }
}
