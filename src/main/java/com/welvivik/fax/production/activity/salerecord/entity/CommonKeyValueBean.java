package com.welvivik.fax.production.activity.salerecord.entity;

import java.io.Serializable;

/**
 * 数据字典的一项（queryDataDictList 返回）：name 为显示名称，value 为提交的值。
 * checked 只记录界面上的勾选状态，不来自接口。
 */
public class CommonKeyValueBean implements Serializable {

    private static final long serialVersionUID = -1L;
    private String name;
    private String value;
    private transient boolean checked;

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

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public String toString() {
        return "CommonKeyValueBean{" +
                "name='" + name + '\'' +
                ", value='" + value + '\'' +
                ", checked=" + checked +
                '}';
    }
}
