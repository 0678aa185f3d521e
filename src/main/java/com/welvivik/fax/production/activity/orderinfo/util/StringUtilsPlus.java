/*
 * Turns null or empty strings into "" and returns any other value unchanged.
 */
package com.welvivik.fax.production.activity.orderinfo.util;

import android.text.TextUtils;

public class StringUtilsPlus {
    public static String getNotNullValue(String value) {
        return TextUtils.isEmpty(value) ? "" : value;
    }
}
