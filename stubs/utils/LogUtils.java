// Stand-in for the offline-map module's utils.LogUtils (not served): one-argument info log.
package utils;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "ellaza";

    public static void i(Object msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
