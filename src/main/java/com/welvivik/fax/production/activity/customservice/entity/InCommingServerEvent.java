/*
 * Event that carries one flag, set at construction and read back through isInCommingMsg.
 */
package com.welvivik.fax.production.activity.customservice.entity;

import com.welvivik.foundation.eventbus.EventBusEvent;

public class InCommingServerEvent extends EventBusEvent {
    /**
     * Fixed at construction; no setter exists.
     */
    boolean isInCommingMsg;

    public InCommingServerEvent(boolean isInCommingMsg) {
        this.isInCommingMsg = isInCommingMsg;
    }

    public boolean isInCommingMsg() {
        return isInCommingMsg;
    }
}
