package com.welvivik.fax.production;

/**
 * 构建配置（原由构建工具生成）。
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.welvivik.fax.production";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";
    /** 推送平台分配的应用 key，构建时写入；未配置为 0 */
    public static final int push_key = 0;
}
