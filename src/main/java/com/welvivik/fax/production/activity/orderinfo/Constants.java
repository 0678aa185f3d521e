package com.welvivik.fax.production.activity.orderinfo;

import android.util.SparseArray;

import com.welvivik.fax.production.R;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 工单列表用到的常量：行状态文字（WorkOrder.status）和工单图标（WorkOrder.iconStatus）。
 */
public class Constants {

    /**
     * 工单处理状态：已处理:0/未处理:1/超时未处理:2/预警状态:3
     */
    public static final SparseArray<String> rowStatusArray = new SparseArray<>();

    /**
     * 工单图标状态 -> 图标资源。"2"/"2a"：待出发（我去）；"2b"/"2c"：待接车（确认接车）。
     */
    public static final Map<String, Integer> iconStatusResMap = new LinkedHashMap<>();

    static {
        rowStatusArray.put(0, "已处理");
        rowStatusArray.put(1, "未处理");
        rowStatusArray.put(2, "超时未处理");
        rowStatusArray.put(3, "预警状态");

        iconStatusResMap.put("2", R.drawable.icon_wo_status_2);
        iconStatusResMap.put("2a", R.drawable.icon_wo_status_2a);
        iconStatusResMap.put("2b", R.drawable.icon_wo_status_2b);
        iconStatusResMap.put("2c", R.drawable.icon_wo_status_2c);
    }
}
