package com.welvivik.fax.production.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化。
 */
public class TimeUtil {

    /** yyyyMM */
    public static String getDate_yyyyMM(Date date) {
        return new SimpleDateFormat("yyyyMM", Locale.getDefault()).format(date);
    }

    /** yyyy-MM-dd */
    public static String getDate_yyyyMMdd1(long time) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(time));
    }
}
