// Stand-in for the Honeywell AIDC SDK's BarcodeReader (not served; made by AidcManager). No scan engine: the run hands a code
// to BarcodeReader.simulateScan(data[, codeId]); the reader that holds the claim passes it to its listeners.
package com.honeywell.aidc;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class BarcodeReader {

    public interface BarcodeListener {
        void onBarcodeEvent(BarcodeReadEvent event);

        void onFailureEvent(BarcodeFailureEvent event);
    }

    public interface TriggerListener {
        void onTriggerEvent(TriggerStateChangeEvent event);
    }

    /** The one scan engine of the device: at most one reader holds it at a time. */
    private static BarcodeReader sClaimedReader;

    private final List<BarcodeListener> barcodeListeners = new ArrayList<>();
    private final List<TriggerListener> triggerListeners = new ArrayList<>();
    private final Map<String, Object> properties = new HashMap<>();
    private boolean closed;

    BarcodeReader() {
    }

    public synchronized void addBarcodeListener(BarcodeListener listener) {
        if (listener != null && !barcodeListeners.contains(listener)) {
            barcodeListeners.add(listener);
        }
    }

    public synchronized void removeBarcodeListener(BarcodeListener listener) {
        barcodeListeners.remove(listener);
    }

    public synchronized void addTriggerListener(TriggerListener listener) {
        if (listener != null && !triggerListeners.contains(listener)) {
            triggerListeners.add(listener);
        }
    }

    public synchronized void removeTriggerListener(TriggerListener listener) {
        triggerListeners.remove(listener);
    }

    public void setProperty(String name, String value) throws UnsupportedPropertyException {
        if (name == null || name.isEmpty()) {
            throw new UnsupportedPropertyException("empty property name");
        }
        properties.put(name, value);
    }

    public void setProperties(Map<String, Object> values) {
        if (values != null) {
            properties.putAll(values);
        }
    }

    public Object getProperty(String name) {
        return properties.get(name);
    }

    /** Takes the scan engine for this reader; fails while another reader holds it or after close(). */
    public void claim() throws ScannerUnavailableException {
        synchronized (BarcodeReader.class) {
            if (closed) {
                throw new ScannerUnavailableException("reader closed");
            }
            if (sClaimedReader != null && sClaimedReader != this) {
                throw new ScannerUnavailableException("scanner claimed by another reader");
            }
            sClaimedReader = this;
        }
    }

    public void release() {
        synchronized (BarcodeReader.class) {
            if (sClaimedReader == this) {
                sClaimedReader = null;
            }
        }
    }

    public void close() {
        release();
        closed = true;
    }

    /** Hook for the run: a QR code read ("s" is Honeywell's QR code id). */
    public static boolean simulateScan(String data) {
        return simulateScan(data, "s");
    }

    /**
     * Hook for the run: the trigger is pulled and the engine reads data (an empty or null data is a bad read) with
     * the given Honeywell code id (e.g. "s" QR, "j" Code 128, "b" Code 39). Returns false when no reader holds the
     * claim, as a real engine then reads nothing.
     */
    public static boolean simulateScan(String data, String codeId) {
        BarcodeReader reader;
        synchronized (BarcodeReader.class) {
            reader = sClaimedReader;
        }
        if (reader == null) {
            return false;
        }
        reader.deliver(data, codeId);
        return true;
    }

    private void deliver(String data, String codeId) {
        List<TriggerListener> triggers;
        List<BarcodeListener> listeners;
        synchronized (this) {
            triggers = new ArrayList<>(triggerListeners);
            listeners = new ArrayList<>(barcodeListeners);
        }
        for (TriggerListener l : triggers) {
            l.onTriggerEvent(new TriggerStateChangeEvent(this, true));
        }
        String time = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.US).format(new Date());
        if (data == null || data.isEmpty()) {
            if (Boolean.TRUE.equals(properties.get("NTF_BAD_READ_ENABLED"))) {
                for (BarcodeListener l : listeners) {
                    l.onFailureEvent(new BarcodeFailureEvent(this, time));
                }
            }
        } else {
            for (BarcodeListener l : listeners) {
                l.onBarcodeEvent(new BarcodeReadEvent(this, data, "UTF-8", codeId, null, time, null));
            }
        }
        for (TriggerListener l : triggers) {
            l.onTriggerEvent(new TriggerStateChangeEvent(this, false));
        }
    }
}
