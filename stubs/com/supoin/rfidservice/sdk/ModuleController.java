// Stand-in for the Supoin RFID SDK's ModuleController (not served). There is no RFID module: the run puts tags in
// the field with ModuleController.presentTag(text); moduleReadTag() reads the oldest one and hands it to onReadTag.
package com.supoin.rfidservice.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Deque;

public class ModuleController {

    public interface DataListener {
        void onError();

        void onConnect(boolean status);

        void onReadTag(byte[] data);
    }

    private static final Deque<byte[]> sTagsInField = new ArrayDeque<>();
    private static ModuleController sInstance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private DataListener listener;
    private boolean connected;
    private boolean beep;

    private ModuleController() {
    }

    /** Connects to the module (answered through onConnect on the main thread) and keeps the given listener. */
    public static synchronized ModuleController getInstance(Context context, DataListener listener) {
        if (sInstance == null) {
            sInstance = new ModuleController();
        }
        final ModuleController controller = sInstance;
        controller.listener = listener;
        controller.handler.post(() -> {
            controller.connected = true;
            if (controller.listener != null) {
                controller.listener.onConnect(true);
            }
        });
        return controller;
    }

    /** Hook for the run: a tag carrying this text enters the reader's field. */
    public static void presentTag(String tagText) {
        synchronized (sTagsInField) {
            sTagsInField.addLast(tagText.getBytes(StandardCharsets.US_ASCII));
        }
    }

    public void moduleSetBeep(boolean on) {
        this.beep = on;
    }

    public boolean isBeepOn() {
        return beep;
    }

    /** Reads one tag from the field (bank, start word, word count, access password, filter): onReadTag or onError. */
    public void moduleReadTag(int bank, int startAddress, int length, byte[] password, byte[] filter) {
        final DataListener l = listener;
        if (l == null) {
            return;
        }
        byte[] tag;
        synchronized (sTagsInField) {
            tag = connected ? sTagsInField.pollFirst() : null;
        }
        final byte[] data = tag;
        handler.post(() -> {
            if (data == null) {
                l.onError();
            } else {
                l.onReadTag(data);
            }
        });
    }

    public void close() {
        connected = false;
        listener = null;
        synchronized (ModuleController.class) {
            if (sInstance == this) {
                sInstance = null;
            }
        }
    }
}
