/*
 * Holds one network-state change: a status message, the current connection flag and the flag from
 * the previous report, so whoever receives the event can compare the two to spot a drop or a
 * reconnect.
 */
package com.common.receiver;

public class NetMsgEvent {

    String netStateMessage;
    /**
     * The true default is always replaced, since the only constructor assigns this field.
     */
    boolean lastConnect = true;
    boolean isConnect;

    public NetMsgEvent(String netStateMessage, boolean lastConnect, boolean isConnect) {
        this.netStateMessage = netStateMessage;
        this.lastConnect = lastConnect;
        this.isConnect = isConnect;
    }

    public boolean isLastConnect() {
        return lastConnect;
    }

    public void setLastConnect(boolean lastConnect) {
        this.lastConnect = lastConnect;
    }

    public boolean isConnect() {
        return isConnect;
    }

    public void setConnect(boolean connect) {
        isConnect = connect;
    }

    public String getNetStateMessage() {
        return netStateMessage;
    }

    public void setNetStateMessage(String netStateMessage) {
        this.netStateMessage = netStateMessage;
    }
}
