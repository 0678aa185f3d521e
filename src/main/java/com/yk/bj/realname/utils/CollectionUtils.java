package com.yk.bj.realname.utils;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * 集合工具。
 */
public class CollectionUtils {

    /**
     * 元素用逗号连接；null 得到空串。
     */
    public static String toString(Collection<?> collection) {
        if (collection == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (Object o : collection) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(o);
        }
        return sb.toString();
    }

    /**
     * 两个集合元素相同（含重复次数，不计顺序）时为 true。
     */
    public static boolean isEqualCollection(Collection<?> a, Collection<?> b) {
        if (a == null || b == null) {
            return a == b;
        }
        if (a.size() != b.size()) {
            return false;
        }
        Map<Object, Integer> counts = new HashMap<>();
        for (Object o : a) {
            Integer c = counts.get(o);
            counts.put(o, c == null ? 1 : c + 1);
        }
        for (Object o : b) {
            Integer c = counts.get(o);
            if (c == null || c == 0) {
                return false;
            }
            counts.put(o, c - 1);
        }
        return true;
    }
}
