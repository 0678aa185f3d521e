package com.sytevel.model;

import java.io.Serializable;

/**
 * 操作提交后的返回
 */
public class OperateInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String inoutType;

    public String getInoutType() {
        return inoutType;
    }

    @Override
    public String toString() {
        return "OperateInfo{" +
                "inoutType=" + inoutType +
                '}';
    }
}
