package com.obretor.stat.common;

/**
 * 网络类型
 */
public final class NetworkType {
    public static final int ERROR = -1;
    public static final int UNKNOWN = 0;
    public static final int WIFI = 1;
    public static final int MOBILE_2G = 2;
    public static final int MOBILE_3G = 3;
    public static final int MOBILE_4G = 4;

    private NetworkType() {
    }
}
