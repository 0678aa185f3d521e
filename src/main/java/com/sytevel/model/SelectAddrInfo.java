/*
 * Pairs an address title with its detail text as a serializable bean with plain accessors, and
 * both fields start null.
 */
package com.sytevel.model;

import java.io.Serializable;

public class SelectAddrInfo implements Serializable {
    private static final long serialVersionUID = -1L;
    private String addrTitle;
    private String addrDetail;

    public String getAddrDetail() {
        return addrDetail;
    }

    public void setAddrDetail(String addrDetail) {
        this.addrDetail = addrDetail;
    }

    public String getAddrTitle() {
        return addrTitle;
    }

    public void setAddrTitle(String addrTitle) {
        this.addrTitle = addrTitle;
    }

    /**
     * Prints both fields quoted on one line; unset fields show as SelectAddrInfo{addrTitle='null',
     * addrDetail='null'}.
     */
    @Override
    public String toString() {
        return "SelectAddrInfo{" +
                "addrTitle='" + addrTitle + '\'' +
                ", addrDetail='" + addrDetail + '\'' +
                '}';
    }
}
