package com.aero.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Current date/time as the strings the screens show and send:
 * dates as yyyy-MM-dd, times as yyyy-MM-dd HH:mm:ss.
 */
public final class DateUtils {

    private static final String DATE = "yyyy-MM-dd";
    private static final String TIME = "yyyy-MM-dd HH:mm:ss";

    private DateUtils() {
    }

    /** Now, e.g. "2024-05-01 08:30:00". */
    public static String getTime() {
        return new SimpleDateFormat(TIME, Locale.CHINA).format(new Date());
    }

    /** Today, e.g. "2024-05-01" (the query day). */
    public static String getDay() {
        return new SimpleDateFormat(DATE, Locale.CHINA).format(new Date());
    }

    /** Today, e.g. "2024-05-01". */
    public static String getDate() {
        return getDate(new Date());
    }

    /** The given day, e.g. "2024-05-01". */
    public static String getDate(Date date) {
        return new SimpleDateFormat(DATE, Locale.CHINA).format(date);
    }
}
