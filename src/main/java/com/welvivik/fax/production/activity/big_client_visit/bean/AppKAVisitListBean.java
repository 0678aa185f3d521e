package com.welvivik.fax.production.activity.big_client_visit.bean;

import java.util.List;

/**
 * 大客户拜访计划列表（getAppKAVisitList 的 data）：分页信息和每个大客户的月度拜访情况。
 */
public class AppKAVisitListBean {
    private int total;
    private int page_total;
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
        private String kaId;
        //客户名称
        private String name;
        //最新拜访时间
        private String lastVisitTime;
        //客户等级 0-5
        private String customerLevel;
        //应拜访次数
        private String requireVisitCnt;
        //实际拜访次数
        private String actualVisitCnt;

        public String getKaId() {
            return kaId;
        }

        public void setKaId(String kaId) {
            this.kaId = kaId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getLastVisitTime() {
            return lastVisitTime;
        }

        public void setLastVisitTime(String lastVisitTime) {
            this.lastVisitTime = lastVisitTime;
        }

        public String getCustomerLevel() {
            return customerLevel;
        }

        public void setCustomerLevel(String customerLevel) {
            this.customerLevel = customerLevel;
        }

        public String getRequireVisitCnt() {
            return requireVisitCnt;
        }

        public void setRequireVisitCnt(String requireVisitCnt) {
            this.requireVisitCnt = requireVisitCnt;
        }

        public String getActualVisitCnt() {
            return actualVisitCnt;
        }

        public void setActualVisitCnt(String actualVisitCnt) {
            this.actualVisitCnt = actualVisitCnt;
        }
    }
}
