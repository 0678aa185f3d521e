package com.melvetix.urlparser;

/**
 * url 配置（res/xml/url.xml）中的一项：接口名 key、地址 url、缓存时间 expires（秒）、
 * 请求方式 netType（get/post）以及可选的模拟数据类 mockClass。
 */
public class URLData {

    private String key;
    private long expires;
    private String netType;
    private String url;
    private String mockClass;

    public URLData() {
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public long getExpires() {
        return expires;
    }

    public void setExpires(long expires) {
        this.expires = expires;
    }

    public String getNetType() {
        return netType;
    }

    public void setNetType(String netType) {
        this.netType = netType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMockClass() {
        return mockClass;
    }

    public void setMockClass(String mockClass) {
        this.mockClass = mockClass;
    }

    @Override
    public String toString() {
        return "URLData{" +
                "key='" + key + '\'' +
                ", expires=" + expires +
                ", netType='" + netType + '\'' +
                ", url='" + url + '\'' +
                ", mockClass='" + mockClass + '\'' +
                '}';
    }
}
