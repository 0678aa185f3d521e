package com.welvivik.fax.production.activity.big_client_visit.bean;

import java.util.List;

/**
 * 某大客户某月的拜访记录（getKAVisitRecordList 的 data）。
 */
public class VisitRecordBean {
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
        private String vId;
        //拜访目的
        private String jobContent;
        //拜访地点
        private String phoneAddress;
        private String createTime;

        public String getVId() {
            return vId;
        }

        public void setVId(String vId) {
            this.vId = vId;
        }

        public String getJobContent() {
            return jobContent;
        }

        public void setJobContent(String jobContent) {
            this.jobContent = jobContent;
        }

        public String getPhoneAddress() {
            return phoneAddress;
        }

        public void setPhoneAddress(String phoneAddress) {
            this.phoneAddress = phoneAddress;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }
    }
}
