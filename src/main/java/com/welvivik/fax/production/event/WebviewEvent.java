package com.welvivik.fax.production.event;

/**
 * 浏览器页面事件：广告页关闭（tag）或通知网页重新加载结果（key = "loadUrl"，带 tag/code/url）。
 */
public class WebviewEvent {
    private String key;
    private String tag;
    private String code;
    private String url;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
