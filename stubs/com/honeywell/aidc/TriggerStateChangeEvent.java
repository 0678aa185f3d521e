// Stand-in for the Honeywell AIDC SDK's TriggerStateChangeEvent (not served): trigger pressed or released.
package com.honeywell.aidc;

import java.util.EventObject;

public class TriggerStateChangeEvent extends EventObject {
    private final boolean mState;

    TriggerStateChangeEvent(Object source, boolean state) {
        super(source);
        this.mState = state;
    }

    public boolean getState() {
        return mState;
    }
}
