// Stand-in for the Honeywell AIDC SDK's AidcManager (not served; MyApplication loads it by name): hands out the
// stand-in BarcodeReader, whose codes come from BarcodeReader.simulateScan.
package com.honeywell.aidc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class AidcManager {

    public interface CreatedCallback {
        void onCreated(AidcManager manager);
    }

    private boolean closed;

    private AidcManager() {
    }

    /** Connects to the scan service; the manager comes to the callback on the main thread. */
    public static void create(Context context, final CreatedCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onCreated(new AidcManager()));
    }

    public BarcodeReader createBarcodeReader() {
        if (closed) {
            throw new IllegalStateException("AidcManager closed");
        }
        return new BarcodeReader();
    }

    public void close() {
        closed = true;
    }
}
