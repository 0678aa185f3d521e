package com.sytevel.model;

import java.io.Serializable;

/**
 * 优惠活动（授予/兑换）
 */
public class Grant implements Serializable {

    private static final long serialVersionUID = 1L;

    private String activityId;
    private String activityName;
    private String title;
    private String content;
    private String unit;
    private String quota;
    private String remainingQuota;
    private String total;
    private String carCount;
    private String isInfinite;
    private String isOver;
    private String status;
    private String voucherType;
    private String activityGrantType;
    private String startDate;
    private String endDate;
    private String expirationStartDate;
    private String expirationDate;

    public String getActivityId() {
        return activityId;
    }

    public String getActivityName() {
        return activityName;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUnit() {
        return unit;
    }

    public String getQuota() {
        return quota;
    }

    public String getRemainingQuota() {
        return remainingQuota;
    }

    public String getTotal() {
        return total;
    }

    public String getCarCount() {
        return carCount;
    }

    public String getIsInfinite() {
        return isInfinite;
    }

    public String getIsOver() {
        return isOver;
    }

    public String getStatus() {
        return status;
    }

    public String getVoucherType() {
        return voucherType;
    }

    public String getActivityGrantType() {
        return activityGrantType;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getExpirationStartDate() {
        return expirationStartDate;
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    @Override
    public String toString() {
        return "Grant{" +
                "activityId=" + activityId +
                ", activityName=" + activityName +
                ", title=" + title +
                ", content=" + content +
                ", unit=" + unit +
                ", quota=" + quota +
                ", remainingQuota=" + remainingQuota +
                ", total=" + total +
                ", carCount=" + carCount +
                ", isInfinite=" + isInfinite +
                ", isOver=" + isOver +
                ", status=" + status +
                ", voucherType=" + voucherType +
                ", activityGrantType=" + activityGrantType +
                ", startDate=" + startDate +
                ", endDate=" + endDate +
                ", expirationStartDate=" + expirationStartDate +
                ", expirationDate=" + expirationDate +
                '}';
    }
}
