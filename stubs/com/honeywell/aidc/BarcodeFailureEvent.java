// Stand-in for the Honeywell AIDC SDK's BarcodeFailureEvent (not served): a trigger pull that decoded nothing.
package com.honeywell.aidc;

import java.util.EventObject;

public class BarcodeFailureEvent extends EventObject {
    private final String mTimestamp;

    BarcodeFailureEvent(Object source, String timestamp) {
        super(source);
        this.mTimestamp = timestamp;
    }

    public String getTimestamp() {
        return mTimestamp;
    }
}
