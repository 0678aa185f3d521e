/*
 * Lazily creates one shared push Receiver; synchronized so that concurrent first calls get the
 * same instance.
 */
package com.welvivik.fax.production.push;

import com.obretor.push.Receiver;

public class SingleMode {
    private SingleMode() {
    }

    private static SingleMode mInstance = null;

    public static synchronized SingleMode getInstance() {
        if (mInstance == null) {
            mInstance = new SingleMode();
        }
        return mInstance;
    }

    private Receiver receiver = null;

    /**
     * Created on first request and kept for the life of the process.
     */
    public synchronized Receiver getReceiver() {
        if (receiver == null) {
            receiver = new Receiver();
        }
        return receiver;
    }
}
