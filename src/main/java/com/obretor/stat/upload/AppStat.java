package com.obretor.stat.upload;

/**
 * 一条应用操作记录
 */
public class AppStat {
    public String name;
    public String action;
    public long flow;
    public String afterFlag;
}
