/*
 * Wraps a list of result entries, each holding a resultType string that defaults to "0".
 */
package com.sytevel.model;

import java.util.List;

public class CarBaseDate {
   public List<ResultType> resultTypeList;
    public class ResultType{
        //查询结果 1：找到车辆；2：找到其它非车联网经销商的车辆；4：找不到车辆
        public String resultType = "0";
    }
}
