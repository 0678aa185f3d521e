package com.welvivik.oknet2;

import java.util.HashMap;
import java.util.Map;

/**
 * 普通请求：POST 表单，或 GET（参数已拼在 url 中）。
 */
class CommonRequest {

    private final String url;
    private final Map<String, String> paras;
    private final HashMap<String, String> headers;
    private final boolean useGetMethod;

    CommonRequest(String url, Map<String, String> paras, HashMap<String, String> headers, boolean useGetMethod) {
        this.url = url;
        this.paras = paras;
        this.headers = headers;
        this.useGetMethod = useGetMethod;
    }

    public boolean useGetMethod() {
        return useGetMethod;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getParas() {
        return paras;
    }

    public HashMap<String, String> getHeaders() {
        return headers;
    }
}
