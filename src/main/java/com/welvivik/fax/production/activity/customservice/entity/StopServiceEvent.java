/*
 * Event that carries a message string, set at construction and read back through getMsg.
 */
package com.welvivik.fax.production.activity.customservice.entity;

import com.welvivik.foundation.eventbus.EventBusEvent;

public class StopServiceEvent extends EventBusEvent {
    /**
     * Stored as given; null is not rejected.
     */
    String msg;

    public StopServiceEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
