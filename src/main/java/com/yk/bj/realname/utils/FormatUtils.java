package com.yk.bj.realname.utils;

/**
 * 字符串格式判断。
 */
public class FormatUtils {

    /**
     * null、空串或全是空白字符时为 true。
     */
    public static boolean isSpace(String s) {
        if (s == null) {
            return true;
        }
        for (int i = 0, len = s.length(); i < len; ++i) {
            if (!Character.isWhitespace(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
