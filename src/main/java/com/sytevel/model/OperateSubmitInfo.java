/*
 * Carries the values of one operation submission as a serializable bean: string fields for process
 * codes, pos, vin, the dot fields, people, fac, shift, store and transfer details, plus a list of
 * StandardBean check results, a token and a store QR code. Callers fill it through the setters and
 * read it back through the getters. No method checks or combines values, so each getter returns
 * what its setter last stored. The string fields from operateMsg to applyReason start as empty
 * strings, while token, storeQrCode and the list start null. toString gives a one-line dump for
 * logging.
 */
package com.sytevel.model;

import com.welvivik.fax.production.activity.operate.beans.StandardBean;

import java.io.Serializable;
import java.util.List;

public class OperateSubmitInfo implements Serializable {
    /**
     * A fixed serialization ID keeps older streams readable after a field is added or removed.
     * Java does not run field initializers when deserializing, so a field missing from the stream
     * comes back null rather than "".
     */
    private static final long serialVersionUID = -1L;
    /**
     * The "" initializer means a freshly built object returns empty strings, not null, from this
     * getter and every other one down to getApplyReason, and prints them as '' in toString.
     */
    private String operateMsg = "";

    private String currentProCode = "";
    private String nextProCode = "";

    private String pos = "";
    private String vin = "";

    private String dotLon = "";
    private String dotLat = "";
    private String dotCode = "";
    private String dotRadis = "";

    private String inspector = "";
    private String revDriver = "";
    private String sellCom = "";

    private String fac = "";
    private String shift = "";

    private String sellStore = "";
    private String store = "";
    private String storeArea = "";

    private String tdsUser = "";
    private String transCode = "";
    private String optDriver = "";

    private String inoutType = "";
    private String applyReason = "";

    /**
     * Holds the check results and is null until setCheckResultArray is called. When it is
     * non-null, the list and its StandardBean elements must be serializable, or writing this
     * object fails.
     */
    private List<StandardBean> checkResultArray;

    /**
     * Unlike the string fields above, token and storeQrCode have no initializer and start null.
     */
    private String token;

    private String storeQrCode;

    public List<StandardBean> getCheckResultArray() {
        return checkResultArray;
    }

    /**
     * Stores the caller's list reference, not a copy, so later changes to that list show through
     * getCheckResultArray.
     */
    public void setCheckResultArray(List<StandardBean> checkResultArray) {
        this.checkResultArray = checkResultArray;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getStoreQrCode() {
        return storeQrCode;
    }

    public void setStoreQrCode(String storeQrCode) {
        this.storeQrCode = storeQrCode;
    }

    public String getOperateMsg() {
        return operateMsg;
    }

    /**
     * Like every setter here, this stores the argument unchanged; passing null replaces the
     * empty-string default with null.
     */
    public void setOperateMsg(String operateMsg) {
        this.operateMsg = operateMsg;
    }

    public String getCurrentProCode() {
        return currentProCode;
    }

    public void setCurrentProCode(String currentProCode) {
        this.currentProCode = currentProCode;
    }

    public String getNextProCode() {
        return nextProCode;
    }

    public void setNextProCode(String nextProCode) {
        this.nextProCode = nextProCode;
    }

    public String getPos() {
        return pos;
    }

    public void setPos(String pos) {
        this.pos = pos;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getDotLon() {
        return dotLon;
    }

    public void setDotLon(String dotLon) {
        this.dotLon = dotLon;
    }

    public String getDotLat() {
        return dotLat;
    }

    public void setDotLat(String dotLat) {
        this.dotLat = dotLat;
    }

    public String getDotCode() {
        return dotCode;
    }

    public void setDotCode(String dotCode) {
        this.dotCode = dotCode;
    }

    public String getDotRadis() {
        return dotRadis;
    }

    public void setDotRadis(String dotRadis) {
        this.dotRadis = dotRadis;
    }

    public String getInspector() {
        return inspector;
    }

    public void setInspector(String inspector) {
        this.inspector = inspector;
    }

    public String getRevDriver() {
        return revDriver;
    }

    public void setRevDriver(String revDriver) {
        this.revDriver = revDriver;
    }

    public String getSellCom() {
        return sellCom;
    }

    public void setSellCom(String sellCom) {
        this.sellCom = sellCom;
    }

    public String getFac() {
        return fac;
    }

    public void setFac(String fac) {
        this.fac = fac;
    }

    public String getShift() {
        return shift;
    }

    public void setShift(String shift) {
        this.shift = shift;
    }

    public String getSellStore() {
        return sellStore;
    }

    public void setSellStore(String sellStore) {
        this.sellStore = sellStore;
    }

    public String getStore() {
        return store;
    }

    public void setStore(String store) {
        this.store = store;
    }

    public String getStoreArea() {
        return storeArea;
    }

    public void setStoreArea(String storeArea) {
        this.storeArea = storeArea;
    }

    public String getTdsUser() {
        return tdsUser;
    }

    public void setTdsUser(String tdsUser) {
        this.tdsUser = tdsUser;
    }

    public String getTransCode() {
        return transCode;
    }

    public void setTransCode(String transCode) {
        this.transCode = transCode;
    }

    public String getOptDriver() {
        return optDriver;
    }

    public void setOptDriver(String optDriver) {
        this.optDriver = optDriver;
    }

    public String getInoutType() {
        return inoutType;
    }

    public void setInoutType(String inoutType) {
        this.inoutType = inoutType;
    }

    public String getApplyReason() {
        return applyReason;
    }

    public void setApplyReason(String applyReason) {
        this.applyReason = applyReason;
    }

    /**
     * Builds one line from the string fields in declaration order, each quoted, for example
     * vin='ABC'. A null value prints as 'null'. checkResultArray, token and storeQrCode are not
     * part of the text.
     */
    @Override
    public String toString() {
        return "OperateSubmitInfo{" +
                "operateMsg='" + operateMsg + '\'' +
                ", currentProCode='" + currentProCode + '\'' +
                ", nextProCode='" + nextProCode + '\'' +
                ", pos='" + pos + '\'' +
                ", vin='" + vin + '\'' +
                ", dotLon='" + dotLon + '\'' +
                ", dotLat='" + dotLat + '\'' +
                ", dotCode='" + dotCode + '\'' +
                ", dotRadis='" + dotRadis + '\'' +
                ", inspector='" + inspector + '\'' +
                ", revDriver='" + revDriver + '\'' +
                ", sellCom='" + sellCom + '\'' +
                ", fac='" + fac + '\'' +
                ", shift='" + shift + '\'' +
                ", sellStore='" + sellStore + '\'' +
                ", store='" + store + '\'' +
                ", storeArea='" + storeArea + '\'' +
                ", tdsUser='" + tdsUser + '\'' +
                ", transCode='" + transCode + '\'' +
                ", optDriver='" + optDriver + '\'' +
                ", inoutType='" + inoutType + '\'' +
                ", applyReason='" + applyReason + '\'' +
                '}';
    }
}
