/*
 * Keeps two static photo lists shared across the process; both stay null until some code assigns
 * them.
 */
package com.welvivik.fax.production.activity.orderinfo.bean;

import com.welvivik.fax.production.activity.saleactivitymanage.base.TSRepairPhotosInfo;

import java.util.List;

public class BitmapList {
    public static List<TSRepairPhotosInfo> bitmaps;//已拍摄的图片
    public static List<TSRepairPhotosInfo> bitmaps_retry;
}
