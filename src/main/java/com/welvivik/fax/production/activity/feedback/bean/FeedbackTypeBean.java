package com.welvivik.fax.production.activity.feedback.bean;

/**
 * 数据字典中的一项（queryDataDictList 返回的列表元素）：name 为显示名称，value 为编码。
 */
public class FeedbackTypeBean {
    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
