package com.sytevel.model;

import java.io.Serializable;

/**
 * 流程节点：名称与状态（1 待办，2 办理，3 在办，4 完成）
 */
public class LinkInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String linkName;
    private int linkStatus;

    public String getLinkName() {
        return linkName;
    }

    public int getLinkStatus() {
        return linkStatus;
    }

    @Override
    public String toString() {
        return "LinkInfo{" +
                "linkName=" + linkName +
                ", linkStatus=" + linkStatus +
                '}';
    }
}
