/*
 * Bundles a text message with an optional list of WorkOrder entries into one event object. The
 * message-only constructor leaves the list null, so a receiver must check getList before use.
 */
package com.welvivik.fax.production.activity.orderinfo.eventbus;

import com.welvivik.fax.production.activity.orderinfo.bean.WorkOrder;

import java.util.List;

public class MessageEvent {

    private String message;
    private List<WorkOrder> list;

    public MessageEvent(String message) {
        this.message = message;
    }

    /**
     * Keeps the given list by reference; no copy is made.
     */
    public MessageEvent(List<WorkOrder> list, String message) {
        this.list = list;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<WorkOrder> getList() {
        return list;
    }

    public void setList(List<WorkOrder> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "MessageEvent{" +
                "message='" + message + '\'' +
                ", list=" + list +
                '}';
    }
}
