/*
 * Carries one page of sales records together with list-wide totals. total and page_total are plain
 * ints and default to 0. list and the six counter and score fields are null until set. The nested
 * SaleCarInfo holds the fields of each record, and it repeats the sold-count and score fields at
 * record level.
 */
package com.welvivik.fax.production.activity.salerecordLite.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 销售车辆列表
 */
public class SaleCarsList implements Serializable {
    /**
     * Count of records across all pages, not the size of list on this page.
     */
    private int total;// 总数据条数 int
    /**
     * Page count that is computed before it reaches this object; nothing here derives it from
     * total, so it must be set explicitly and can disagree with total.
     */
    private int page_total;//计算后的总页数 int
    /**
     * Holds only the current page of records and is null until setList is called.
     */
    private List<SaleCarInfo> list;

    /**
     * These counts and scores are strings, not numbers, so callers must parse them before doing
     * arithmetic; Integer.parseInt throws on a null or non-numeric value.
     */
    private String bindCnt;
    private String  recommendSales;
    private String  normalSales;
    private String  soldCarCnt;
    private String  arrivedScore;
    private String  unarrivedScore;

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
     * As a non-static inner class, each SaleCarInfo holds a hidden reference to its enclosing
     * SaleCarsList. It can only be created through an outer instance (outer.new SaleCarInfo()),
     * and serializing a record also serializes that enclosing list.
     */
    public class SaleCarInfo implements Serializable {
        private String sellRecordId;
        private String carType;
        private String salesName;
        private String driveFrom;
        private String sellWay;
        private String customerName;
        private String phone;
        private String sellTime;
        private String updateTime;
        /**
         * Several codes have a matching Name field (sellWay and sellWayName, scoreStatus and
         * scoreStatusName, and so on); the code value and the display text are set separately and
         * nothing here keeps them consistent.
         */
        private String sellWayName;

        private String scoreStatus;
        private String scoreStatusName;

        /**
         * cancelBtn, cancelFlag and bindCarFlag are kept as strings, so any check on them is a
         * string comparison rather than a boolean test.
         */
        private String cancelBtn;
        private String cancelFlag;
        private String cancelFlagName;
        private String bindCarFlag;
        private String bindCarFlagName;
        /**
         * Backs two property names, invoiceNum and invoiceNumber; a write through either setter is
         * seen by both getters.
         */
        private String invoiceNumber;
        /**
         * chassisNum and carVin are stored separately; setting one does not fill in the other.
         */
        private String chassisNum;
        private String carVin;
        private String carSeries;

        private String isAuth;
        /**
         * These three repeat the list-level fields of the same names on SaleCarsList, but nothing
         * here links them; each record carries its own values.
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
         * Alias of getInvoiceNumber below; both return the same invoiceNumber field.
         */
        public String getInvoiceNum() {
            return invoiceNumber;
        }


        /**
         * Writes the same field as setInvoiceNumber, so whichever setter runs last wins.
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
         * Paired with the invoiceNum accessors above; both pairs share one field.
         */
        public String getInvoiceNumber() {
            return invoiceNumber;
        }

        public void setInvoiceNumber(String invoiceNumber) {
            this.invoiceNumber = invoiceNumber;
        }

        public String getIsAuth() {
            return isAuth;
        }

        public void setIsAuth(String isAuth) {
            this.isAuth = isAuth;
        }
    }
}
