package com.sytevel.model;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 通用的编码-名称项（车型、驱动型式、车宽、操作类型等）。两项编码相同即视为同一项。
 */
public class CommonType implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String value;

    public CommonType(String id) {
        this.id = id;
    }

    public CommonType(String id, String value) {
        this.id = id;
        this.value = value;
    }

    public String getId() {
        return id;
    }

    public String getValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CommonType)) {
            return false;
        }
        return TextUtils.equals(id, ((CommonType) o).id);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }

    @Override
    public String toString() {
        return "CommonType{" +
                "id='" + id + '\'' +
                ", value='" + value + '\'' +
                '}';
    }
}
