/*
 * Serializable envelope for one work order's header data (code, type, state and service time) plus
 * its ServiceRecord history list and two flag strings; all values pass through plain getters and
 * setters.
 */
package com.welvivik.fax.production.activity.orderinfo.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape, and any field
 * change can make earlier serialized forms fail to load.
 */
public class ServiceRecordInfo implements Serializable{
    private String woCode ;
    private String woType;
    private String woState;
    private String serviceTime;
    private ArrayList<ServiceRecord> record;
    private String isFirstRepair;
    private  String isShippingPart;
    public String getWoCode() {
        return woCode;
    }

    public void setWoCode(String woCode) {
        this.woCode = woCode;
    }

    public String getWoType() {
        return woType;
    }

    public void setWoType(String woType) {
        this.woType = woType;
    }

    public String getWoState() {
        return woState;
    }

    public void setWoState(String woState) {
        this.woState = woState;
    }

    public String getServiceTime() {
        return serviceTime;
    }

    public void setServiceTime(String serviceTime) {
        this.serviceTime = serviceTime;
    }

    /**
     * Returns the stored list itself, null if never set; edits made through it change this object.
     */
    public ArrayList<ServiceRecord> getRecord() {
        return record;
    }

    public void setRecord(ArrayList<ServiceRecord> record) {
        this.record = record;
    }

    /**
     * The first-repair and shipping-part flags are strings rather than booleans, and toString
     * leaves both out.
     */
    public String getIsFirstRepair() {
        return isFirstRepair;
    }

    public void setIsFirstRepair(String isFirstRepair) {
        this.isFirstRepair = isFirstRepair;
    }

    public String getIsShippingPart() {
        return isShippingPart;
    }

    public void setIsShippingPart(String isShippingPart) {
        this.isShippingPart = isShippingPart;
    }

    @Override
    public String toString() {
        return "ServiceRecordInfo{" +
                "woCode='" + woCode + '\'' +
                ", woType='" + woType + '\'' +
                ", woState='" + woState + '\'' +
                ", serviceTime='" + serviceTime + '\'' +
                ", record=" + record +
                '}';
    }
}
