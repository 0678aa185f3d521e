package com.welvivik.oknet2;

import java.util.HashMap;

import okhttp3.MediaType;

/**
 * 以字符串（JSON）为请求体的 POST 请求。
 */
class BodyStringRequest {

    private static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");

    private final String url;
    private final String bodyString;
    private final HashMap<String, String> headers;

    BodyStringRequest(String url, String bodyString, HashMap<String, String> headers) {
        this.url = url;
        this.bodyString = bodyString;
        this.headers = headers;
    }

    public MediaType getMediaType() {
        return MEDIA_TYPE_JSON;
    }

    public String getBodyString() {
        return bodyString;
    }

    public String getUrl() {
        return url;
    }

    public HashMap<String, String> getHeaders() {
        return headers;
    }
}
