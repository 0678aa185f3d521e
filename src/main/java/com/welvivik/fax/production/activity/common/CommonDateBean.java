package com.welvivik.fax.production.activity.common;

import java.io.Serializable;

/**
 * 日期选择结果（开始、结束日期）。
 */
public class CommonDateBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String startDate;
    private String endDate;

    @Override
    public String toString() {
        return "CommonDateBean{startDate='" + startDate + "', endDate='" + endDate + "'}";
    }
}
