package com.welvivik.fax.production.utils;

import android.content.Context;
import android.text.TextUtils;

import com.welvivik.fax.production.GlobalAddress;

/**
 * 服务器地址检查。
 */
public class Urls {

    /**
     * 地址为空或不是 http(s) 地址时（例如进程被回收后静态变量丢失）恢复为配置的服务器地址。
     */
    public static void check(Context context) {
        String url = GlobalAddress.server_url;
        if (TextUtils.isEmpty(url) || !(url.startsWith("http://") || url.startsWith("https://"))) {
            GlobalAddress.server_url = GlobalAddress.defaultServerUrl();
        }
    }
}
