/*
 * Serializable result of a sale-record list query, with summary counts and scores held as strings,
 * paging totals as ints, and a list of per-sale SaleCarInfo rows. SaleCarInfo is a non-static
 * inner class, so each row needs an enclosing SaleCarsList instance to be created. Both levels are
 * plain fields with getters and setters and no validation or defaults, so every string field and
 * the row list stay null until set.
 */
package com.welvivik.fax.production.activity.salerecord.entity;

import java.io.Serializable;
import java.util.List;

public class SaleCarsList implements Serializable {

    /**
     * The summary figures are stored as strings, so any arithmetic on them needs parsing first,
     * and each one is null until its setter runs.
     */
    private String bindCnt;
    private String recommendSales;
    private String normalSales;
    private String soldCarCnt;
    private String arrivedScore;
    private String unarrivedScore;
    /**
     * total and page_total are ints and read as 0 when never set, unlike the string fields beside
     * them, which read as null.
     */
    private int total;
    /**
     * The underscore is kept in the accessor names getPage_total/setPage_total as well.
     */
    private int page_total;
    /**
     * Null until setList is called; unlike the lists in CarBaseDateInfo, there is no empty-list
     * default here.
     */
    private List<SaleCarInfo> list;

    public String getBindCnt() {
        return bindCnt;
    }

    public void setBindCnt(String bindCnt) {
        this.bindCnt = bindCnt;
    }

    public String getRecommendSales() {
        return recommendSales;
    }

    public void setRecommendSales(String recommendSales) {
        this.recommendSales = recommendSales;
    }

    public String getNormalSales() {
        return normalSales;
    }

    public void setNormalSales(String normalSales) {
        this.normalSales = normalSales;
    }

    public String getSoldCarCnt() {
        return soldCarCnt;
    }

    public void setSoldCarCnt(String soldCarCnt) {
        this.soldCarCnt = soldCarCnt;
    }

    public String getArrivedScore() {
        return arrivedScore;
    }

    public void setArrivedScore(String arrivedScore) {
        this.arrivedScore = arrivedScore;
    }

    public String getUnarrivedScore() {
        return unarrivedScore;
    }

    public void setUnarrivedScore(String unarrivedScore) {
        this.unarrivedScore = unarrivedScore;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getPage_total() {
        return page_total;
    }

    public void setPage_total(int page_total) {
        this.page_total = page_total;
    }

    public List<SaleCarInfo> getList() {
        return list;
    }

    public void setList(List<SaleCarInfo> list) {
        this.list = list;
    }

    /**
     * As an inner class, each instance holds a hidden reference to its SaleCarsList, so Java
     * serialization of a row also writes out the enclosing object.
     */
    public class SaleCarInfo implements Serializable {

        /**
         * Spelled driveFrom here and exposed as getDriveFrom/setDriveFrom.
         */
        private String driveFrom;
        private String updateTime;
        private String salesName;
        private String carSeries;
        private String phone;
        /**
         * Several fields come in pairs with a Name-suffixed partner: scoreStatus, cancelFlag,
         * bindCarFlag and sellWay. The two halves of a pair are set separately, and nothing here
         * keeps them in step.
         */
        private String scoreStatus;
        private String scoreStatusName;
        private String sellTime;
        private String cancelFlag;
        private String cancelBtn;
        private String cancelFlagName;
        private String carType;
        private String sellRecordId;
        private String sellWay;
        /**
         * invoiceNumber is backed by two accessor pairs, getInvoiceNum/setInvoiceNum and
         * getInvoiceNumber/setInvoiceNumber. A write through either setter changes what both
         * getters return.
         */
        private String invoiceNumber;
        private String isAuth;
        private String bindCarFlag;
        private String bindCarFlagName;

        private String customerName;
        private String sellWayName;
        private String chassisNum;
        private String carVin;
        /**
         * These three repeat the names of summary fields on SaleCarsList but are separate per-row
         * values, so setting one level leaves the other untouched.
         */
        private String soldCarCnt;
        private String arrivedScore;
        private String unarrivedScore;

        public String getBindCarFlag() {
            return bindCarFlag;
        }

        public void setBindCarFlag(String bindCarFlag) {
            this.bindCarFlag = bindCarFlag;
        }

        public String getBindCarFlagName() {
            return bindCarFlagName;
        }

        public void setBindCarFlagName(String bindCarFlagName) {
            this.bindCarFlagName = bindCarFlagName;
        }

        /**
         * Reads the same invoiceNumber field as getInvoiceNumber.
         */
        public String getInvoiceNum() {
            return invoiceNumber;
        }

        /**
         * Writes the same field as setInvoiceNumber; whichever setter runs last wins.
         */
        public void setInvoiceNum(String invoiceNum) {
            this.invoiceNumber = invoiceNum;
        }

        public String getCustomerName() {
            return customerName;
        }

        public void setCustomerName(String customerName) {
            this.customerName = customerName;
        }

        public String getSellWayName() {
            return sellWayName;
        }

        public void setSellWayName(String sellWayName) {
            this.sellWayName = sellWayName;
        }

        public String getChassisNum() {
            return chassisNum;
        }

        public void setChassisNum(String chassisNum) {
            this.chassisNum = chassisNum;
        }

        public String getCarVin() {
            return carVin;
        }

        public void setCarVin(String carVin) {
            this.carVin = carVin;
        }

        public String getSoldCarCnt() {
            return soldCarCnt;
        }

        public void setSoldCarCnt(String soldCarCnt) {
            this.soldCarCnt = soldCarCnt;
        }

        public String getArrivedScore() {
            return arrivedScore;
        }

        public void setArrivedScore(String arrivedScore) {
            this.arrivedScore = arrivedScore;
        }

        public String getUnarrivedScore() {
            return unarrivedScore;
        }

        public void setUnarrivedScore(String unarrivedScore) {
            this.unarrivedScore = unarrivedScore;
        }

        public String getSellRecordId() {
            return sellRecordId;
        }

        public void setSellRecordId(String sellRecordId) {
            this.sellRecordId = sellRecordId;
        }

        public String getSalesName() {
            return salesName;
        }

        public void setSalesName(String salesName) {
            this.salesName = salesName;
        }

        public String getCarType() {
            return carType;
        }

        public void setCarType(String carType) {
            this.carType = carType;
        }

        public String getCarSeries() {
            return carSeries;
        }

        public void setCarSeries(String carSeries) {
            this.carSeries = carSeries;
        }

        public String getDriveFrom() {
            return driveFrom;
        }

        public void setDriveFrom(String driveFrom) {
            this.driveFrom = driveFrom;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getSellWay() {
            return sellWay;
        }

        public void setSellWay(String sellWay) {
            this.sellWay = sellWay;
        }

        public String getSellTime() {
            return sellTime;
        }

        public void setSellTime(String sellTime) {
            this.sellTime = sellTime;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public String getCancelFlag() {
            return cancelFlag;
        }

        public void setCancelFlag(String cancelFlag) {
            this.cancelFlag = cancelFlag;
        }

        public String getCancelFlagName() {
            return cancelFlagName;
        }

        public void setCancelFlagName(String cancelFlagName) {
            this.cancelFlagName = cancelFlagName;
        }

        public String getScoreStatus() {
            return scoreStatus;
        }

        public void setScoreStatus(String scoreStatus) {
            this.scoreStatus = scoreStatus;
        }

        public String getScoreStatusName() {
            return scoreStatusName;
        }

        public void setScoreStatusName(String scoreStatusName) {
            this.scoreStatusName = scoreStatusName;
        }

        public String getCancelBtn() {
            return cancelBtn;
        }

        public void setCancelBtn(String cancelBtn) {
            this.cancelBtn = cancelBtn;
        }

        /**
         * Same field as getInvoiceNum.
         */
        public String getInvoiceNumber() {
            return invoiceNumber;
        }

        public void setInvoiceNumber(String invoiceNumber) {
            this.invoiceNumber = invoiceNumber;
        }

        /**
         * Stored as a String rather than a boolean, so it can be null and any check on it has to
         * compare text.
         */
        public String getIsAuth() {
            return isAuth;
        }

        public void setIsAuth(String isAuth) {
            this.isAuth = isAuth;
        }
    }
}
