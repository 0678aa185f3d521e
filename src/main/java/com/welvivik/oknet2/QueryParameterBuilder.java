/*
 * Builds a GET URL by appending stored key/value pairs as a query string to a base URL set with
 * URL().
 */
package com.welvivik.oknet2;

import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class QueryParameterBuilder {

    private String mURL;
    /**
     * This is a HashMap, so pair order in the built string is unspecified and a repeated key keeps
     * only its last value.
     */
    private HashMap<String, String> data = new HashMap<>();


    public QueryParameterBuilder URL(String url) {
        if (TextUtils.isEmpty(url)) {
            throw new NullPointerException();
        }
        this.mURL = url;
        return this;
    }

    public QueryParameterBuilder put(String key, String value) {
        data.put(key, value);
        return this;
    }

    public int size() {
        return data.size();
    }

    public String build() {
        StringBuilder sb = new StringBuilder(mURL);
        sb.append("?");
        int cnt = 0;
        for (Map.Entry<String, String> entry : data.entrySet()) {
            if (cnt++ != 0) {
                sb.append("&");
            }
            sb.append(Uri.encode(entry.getKey()));
            sb.append("=");
            sb.append(entry.getValue());
        }
        return sb.toString();
    }

}
