package com.welvivik.fax.production.activity.big_client_visit.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 可拜访的大客户列表（getKAVisitList 的 data）。selected 只在本地用于弹窗中的单选标记。
 */
public class BigClientInfo implements Serializable {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean implements Serializable {
        private String kaId;
        private String kaName;
        private transient boolean selected;

        public String getKaId() {
            return kaId;
        }

        public void setKaId(String kaId) {
            this.kaId = kaId;
        }

        public String getKaName() {
            return kaName;
        }

        public void setKaName(String kaName) {
            this.kaName = kaName;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
