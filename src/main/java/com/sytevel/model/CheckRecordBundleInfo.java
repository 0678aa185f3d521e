/*
 * Groups one page of check records with the overall record count and the page count, both zero
 * until set. Each record keeps all of its fields, including the check result, as strings.
 */
package com.sytevel.model;

import java.io.Serializable;
import java.util.ArrayList;

public class CheckRecordBundleInfo implements Serializable {
    //当前页码的检查记录
    public ArrayList<CheckRecordInfo> list;
    //总共的检查记录
    public int total = 0;
    //总页数
    public int page_total = 0;

    public static class CheckRecordInfo implements Serializable {

        public String driverCab;
        public String chassisNum;
        public String checkResult;//0:未通过1:通过
        public String checkTime;
        public String secdTeamName;
        public String secdTeamCode;
    }
}
