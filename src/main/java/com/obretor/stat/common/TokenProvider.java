package com.obretor.stat.common;

/**
 * 统计日志中标记设备用的推送 token（注册推送后设置）
 */
public final class TokenProvider {
    private static volatile String token = "";

    private TokenProvider() {
    }

    public static String getToken() {
        return token;
    }

    public static void setToken(String value) {
        token = value == null ? "" : value;
    }
}
