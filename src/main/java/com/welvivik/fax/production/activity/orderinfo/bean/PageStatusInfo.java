/*
 * Serializable holder for a work order id, a return type and a dispatch status; each is set on its
 * own, and toString prints all three.
 */
package com.welvivik.fax.production.activity.orderinfo.bean;

import java.io.Serializable;

public class PageStatusInfo implements Serializable {
    /**
     * A fixed serialVersionUID of -1 keeps stored forms readable while the field layout stays
     * compatible.
     */
    private static final long serialVersionUID = -1L;
    /**
     * returnType and woStatus read 0 until set; no range is checked.
     */
    private int returnType;
    private String woId;
    //工单派发状态
    private int woStatus;
    public String getWoId() {
        return woId;
    }

    public void setWoId(String woId) {
        this.woId = woId;
    }

    public int getReturnType() {
        return returnType;
    }

    public void setReturnType(int returnType) {
        this.returnType = returnType;
    }

    public int getWoStatus() {
        return woStatus;
    }

    public void setWoStatus(int woStatus) {
        this.woStatus = woStatus;
    }

    @Override
    public String toString() {
        return "PageStatusInfo{" +
                "returnType=" + returnType +
                ", woStatus=" + woStatus +
                ", woId=" + woId +
                '}';
    }
}
