/*
 * Holds one page of dealer records: an overall count, a page count and a list of entries, each
 * with plain getters and setters and no validation or derived values. Nothing here computes or
 * cross-checks the numbers, so total, page_total and the list size agree only if whoever fills the
 * object keeps them consistent.
 */
package com.welvivik.fax.production.activity;

import java.util.List;

public class DealerBean {

    private int total;
    /**
     * The page count as supplied; it is not computed from total or from the list size.
     */
    private int page_total;
    /**
     * Stays null until setList is called; getList returns the same list reference that was set.
     */
    private List<ListBean> list;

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

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        private String companyName;
        /**
         * Latitude and longitude are kept as text, so callers must parse them before any numeric
         * use and handle null or malformed values.
         */
        private String teamLat;
        private String teamLon;
        /**
         * The fields typed Object keep whatever value was set with no conversion, so readers must
         * check the runtime type before casting.
         */
        private Object dealerCode;
        private Object tName;
        private Object province;
        private Object tId;
        private String secdTeamId;
        private String secdTeamCode;

        public String getSecdTeamId() {
            return secdTeamId;
        }

        public void setSecdTeamId(String secdTeamId) {
            this.secdTeamId = secdTeamId;
        }

        public String getSecdTeamCode() {
            return secdTeamCode;
        }

        public void setSecdTeamCode(String secdTeamCode) {
            this.secdTeamCode = secdTeamCode;
        }

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public String getTeamLat() {
            return teamLat;
        }

        public void setTeamLat(String teamLat) {
            this.teamLat = teamLat;
        }

        public String getTeamLon() {
            return teamLon;
        }

        public void setTeamLon(String teamLon) {
            this.teamLon = teamLon;
        }

        public Object getDealerCode() {
            return dealerCode;
        }

        public void setDealerCode(Object dealerCode) {
            this.dealerCode = dealerCode;
        }

        public Object getTName() {
            return tName;
        }

        public void setTName(Object tName) {
            this.tName = tName;
        }

        public Object getProvince() {
            return province;
        }

        public void setProvince(Object province) {
            this.province = province;
        }

        public Object getTId() {
            return tId;
        }

        public void setTId(Object tId) {
            this.tId = tId;
        }
    }
}
