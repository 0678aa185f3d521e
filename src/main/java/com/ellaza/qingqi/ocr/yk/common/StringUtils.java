package com.ellaza.qingqi.ocr.yk.common;

/**
 * 字符串判断。
 */
public class StringUtils {

    /**
     * null、空串、全空白或字符串 "null" 时为 true。
     */
    public static boolean isEmptyString(String str) {
        return str == null || str.trim().length() == 0 || "null".equalsIgnoreCase(str.trim());
    }
}
