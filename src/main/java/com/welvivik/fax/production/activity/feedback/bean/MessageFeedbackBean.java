package com.welvivik.fax.production.activity.feedback.bean;

import java.util.List;

/**
 * 信息反馈列表（getAppFeedbackInfoList）的应答；DataBean 为其 data：分页信息和反馈条目。
 */
public class MessageFeedbackBean {
    public static class DataBean {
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
            private String id;
            //反馈主题
            private String name;
            private String typeValue;
            private String opStatusValue;
            private String updateTime;
            //已读状态 0：未读
            private String readStatus;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }


            public String getTypeValue() {
                return typeValue;
            }

            public void setTypeValue(String typeValue) {
                this.typeValue = typeValue;
            }


            public String getOpStatusValue() {
                return opStatusValue;
            }

            public void setOpStatusValue(String opStatusValue) {
                this.opStatusValue = opStatusValue;
            }

            public String getUpdateTime() {
                return updateTime;
            }

            public void setUpdateTime(String updateTime) {
                this.updateTime = updateTime;
            }

            public String getReadStatus() {
                return readStatus;
            }

            public void setReadStatus(String readStatus) {
                this.readStatus = readStatus;
            }
        }
    }
}
