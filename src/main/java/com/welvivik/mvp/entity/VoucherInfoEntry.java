/*
 * Describes one voucher together with a list of VouchersInfoAppListBean options, mirroring the
 * keys in the sample JSON comment. The outer class keeps the voucher's dates, amount, name and
 * title as Strings. Each nested bean holds an int id, an amount and a title taken from the same
 * data, plus grantId, vouchersId and an isSelected flag that the sample does not contain. Both
 * toString methods print every field, so logging the outer object also prints each bean.
 */
package com.welvivik.mvp.entity;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape. Adding or removing
 * a field changes it, and older serialized copies then fail to deserialize.
 */
public class VoucherInfoEntry implements Serializable{

    /**
     * voucherEndDate : 2017-08-01
     * voucherMoney : 100
     * voucherName : 油券
     * voucherStartDate : 2017-10-01
     * voucherTitle : 优惠券
     * vouchersInfoAppList : [{"id":1709170001,"voucherMoney":2.5,"voucherTitle":"基本版"},{"id":1709170002,"voucherMoney":0,"voucherTitle":"尊贵版"},{"id":1709170003,"voucherMoney":0,"voucherTitle":"旗舰版"}]
     */

    private String voucherEndDate;
    private String voucherMoney;
    private String voucherName;
    private String voucherStartDate;
    private String voucherTitle;
    /**
     * Null until set; toString then prints null for the whole list.
     */
    private List<VouchersInfoAppListBean> vouchersInfoAppList;

    public String getVoucherEndDate() {
        return voucherEndDate;
    }

    public void setVoucherEndDate(String voucherEndDate) {
        this.voucherEndDate = voucherEndDate;
    }

    public String getVoucherMoney() {
        return voucherMoney;
    }

    public void setVoucherMoney(String voucherMoney) {
        this.voucherMoney = voucherMoney;
    }

    public String getVoucherName() {
        return voucherName;
    }

    public void setVoucherName(String voucherName) {
        this.voucherName = voucherName;
    }

    public String getVoucherStartDate() {
        return voucherStartDate;
    }

    public void setVoucherStartDate(String voucherStartDate) {
        this.voucherStartDate = voucherStartDate;
    }

    public String getVoucherTitle() {
        return voucherTitle;
    }

    public void setVoucherTitle(String voucherTitle) {
        this.voucherTitle = voucherTitle;
    }

    public List<VouchersInfoAppListBean> getVouchersInfoAppList() {
        return vouchersInfoAppList;
    }

    public void setVouchersInfoAppList(List<VouchersInfoAppListBean> vouchersInfoAppList) {
        this.vouchersInfoAppList = vouchersInfoAppList;
    }

    @Override
    public String toString() {
        return "VoucherInfoEntry{" +
                "voucherEndDate='" + voucherEndDate + '\'' +
                ", voucherMoney='" + voucherMoney + '\'' +
                ", voucherName='" + voucherName + '\'' +
                ", voucherStartDate='" + voucherStartDate + '\'' +
                ", voucherTitle='" + voucherTitle + '\'' +
                ", vouchersInfoAppList=" + vouchersInfoAppList +
                '}';
    }

    /**
     * A static nested class, so unlike an inner class its instances hold no link to an enclosing
     * VoucherInfoEntry and can be created on their own.
     */
    public static class VouchersInfoAppListBean implements Serializable{
        /**
         * id : 1709170001
         * voucherMoney : 2.5
         * voucherTitle : 基本版
         */

        private int id;
        /**
         * Stored as text even though the sample JSON shows a bare number such as 2.5.
         */
        private String voucherMoney;
        private String voucherTitle;
        /**
         * Starts as false for each new bean and changes only through setSelected. The key does not
         * appear in the sample data.
         */
        private boolean isSelected = false;
        /**
         * grantId, vouchersId and id are three separate identifiers, and nothing in this class
         * relates one to another.
         */
        private String grantId; //唯一id
        private int vouchersId;  // id

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getVoucherMoney() {
            return voucherMoney;
        }

        public void setVoucherMoney(String voucherMoney) {
            this.voucherMoney = voucherMoney;
        }

        public String getVoucherTitle() {
            return voucherTitle;
        }

        public void setVoucherTitle(String voucherTitle) {
            this.voucherTitle = voucherTitle;
        }

        public int getVouchersId() {
            return vouchersId;
        }

        public void setVouchersId(int vouchersId) {
            this.vouchersId = vouchersId;
        }

        /**
         * The getter isSelected and the setter setSelected follow bean naming for a boolean
         * property called selected, while the field itself is named isSelected.
         */
        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        public String getGrantId() {
            return grantId;
        }

        public void setGrantId(String grantId) {
            this.grantId = grantId;
        }

        @Override
        public String toString() {
            // Prints all six fields, including the isSelected flag and grantId, which the sample
            // JSON lacks.
            return "VouchersInfoAppListBean{" +
                    "id=" + id +
                    ", voucherMoney='" + voucherMoney + '\'' +
                    ", voucherTitle='" + voucherTitle + '\'' +
                    ", vouchersId=" + vouchersId +
                    ", isSelected=" + isSelected +
                    ", grantId='" + grantId + '\'' +
                    '}';
        }
    }
}
