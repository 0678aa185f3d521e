package com.welvivik.fax.production.activity.big_client_visit.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 大客户在手机附近的登记地址（getKAVisitAddressList 的 data），也用于地图页展示客户地址气泡。
 */
public class KAVisitAddressBean implements Serializable {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean implements Serializable {
        private String aId;
        private String address;
        private String lon;
        private String lat;

        public String getAId() {
            return aId;
        }

        public void setAId(String aId) {
            this.aId = aId;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getLon() {
            return lon;
        }

        public void setLon(String lon) {
            this.lon = lon;
        }

        public String getLat() {
            return lat;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }
    }
}
