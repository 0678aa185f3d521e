package com.welvivik.fax.production;

/**
 * 业务服务器地址。默认地址可用系统属性 fax.server_url 改写（指向其它服务器时使用），
 * 登录/闪屏解析域名后会把地址改成解析出的 IP。
 */
public class GlobalAddress {
    public static final String SERVER_URL_PROPERTY = "fax.server_url";
    public static final String DEFAULT_SERVER_URL = "http://product-server.example:8081/api";

    public static String server_url = defaultServerUrl();

    /** 配置的服务器地址：系统属性优先，没有时用默认地址 */
    public static String defaultServerUrl() {
        String url = System.getProperty(SERVER_URL_PROPERTY);
        if (url == null || url.trim().length() == 0) {
            return DEFAULT_SERVER_URL;
        }
        url = url.trim();
        while (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }
        return url;
    }
}
