/*
 * Holds one page of voucher exchange records: the counts total and page_total plus a list of
 * VoucherExchangeInfo entries, with field names that match the keys in the sample JSON comments.
 * Both classes hold only strings, ints and the list, and toString prints the outer counts and the
 * list.
 */
package com.welvivik.mvp.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 优惠券兑换
 */

public class VoucherExchangeList implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized copies readable after compatible field changes.
     * The inner class declares none, so its UID is computed from its structure.
     */
    private static final long serialVersionUID = -1;

    /**
     * total : 30
     * page_total : 1
     * list : [{"id":"1","vin":"VIN0000000000000","exchangeTime":"2017-12-23","voucherMoney":"21","voucherTitle":"低压空调使用","voucherName":"aaaaa"}, ...]
     */

    private int total;
    private int page_total;
    /**
     * Stays null until set, and toString then prints "null".
     */
    private List<VoucherExchangeInfo> list;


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

    public List<VoucherExchangeInfo> getList() {
        return list;
    }

    public void setList(List<VoucherExchangeInfo> list) {
        this.list = list;
    }

    /**
     * Non-static inner class that implements Serializable. Each instance keeps a reference
     * to its enclosing VoucherExchangeList.
     */
    public class VoucherExchangeInfo implements Serializable {
        /**
         * id : 1
         * vin : VIN0000000000000
         * exchangeTime : 2017-12-23
         * voucherMoney : 21
         * voucherTitle : 低压空调使用
         * voucherName : aaaaa
         */

        private String id;
        /**
         * Every field is a String, voucherMoney included (for example "21"), so any arithmetic has
         * to parse the text first.
         */
        private String vin;
        private String exchangeTime;
        private String voucherMoney;
        private String voucherTitle;
        private String voucherName;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getVoucherTitle() {
            return voucherTitle;
        }

        public void setVoucherTitle(String voucherTitle) {
            this.voucherTitle = voucherTitle;
        }

        public String getVoucherName() {
            return voucherName;
        }

        public void setVoucherName(String voucherName) {
            this.voucherName = voucherName;
        }

        public String getVin() {
            return vin;
        }

        public void setVin(String vin) {
            this.vin = vin;
        }

        public String getExchangeTime() {
            return exchangeTime;
        }

        public void setExchangeTime(String exchangeTime) {
            this.exchangeTime = exchangeTime;
        }

        public String getVoucherMoney() {
            return voucherMoney;
        }

        public void setVoucherMoney(String voucherMoney) {
            this.voucherMoney = voucherMoney;
        }
    }

    @Override
    public String toString() {
        // List elements print through the inherited Object.toString, which gives the class name
        // and hash rather than their fields.
        return "VoucherExchangeList{" +
                "total=" + total +
                ", page_total=" + page_total +
                ", list=" + list +
                '}';
    }
}
