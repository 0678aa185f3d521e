/*
 * Names for cached storage: one file for user data, one for common data, and the name of the
 * encryption key.
 */
package com.yk.bj.realname.netBean;

public class CacheConstant {

    /**
     * 用户信息存储文件名
     */
    public final static String CACHE_FILE_NAME_USER = "faw_cache_user";
    /**
     * 通用文件名
     */
    public final static String CACHE_FILE_NAME_COMMON = "faw_cache_common";
    /**
     * 加密Key
     */
    public final static String CACHE_CRYPT_KEY = "faw_cache_crypt_key";
}
