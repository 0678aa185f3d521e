package com.sytevel.api.net;

import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 同步 HTTP 引擎：把参数以表单 POST 到接口地址，返回响应正文；也负责拼接查询串。
 */
public class HttpEngine {

    private static final String TAG = "HttpEngine";
    private static final String ENCODING = "UTF-8";

    private static HttpEngine instance;

    private final OkHttpClient client;

    private HttpEngine() {
        client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();
    }

    public static synchronized HttpEngine getInstance() {
        if (instance == null) {
            instance = new HttpEngine();
        }
        return instance;
    }

    /**
     * 表单 POST，返回响应正文；HTTP 状态非 2xx 时抛出 IOException。
     */
    public String postHandle(String url, Map<String, String> paramsMap) throws IOException {
        FormBody.Builder form = new FormBody.Builder();
        if (paramsMap != null) {
            for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                form.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        Request request = new Request.Builder().url(url).post(form.build()).build();
        Response response = client.newCall(request).execute();
        try {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " " + url);
            }
            return response.body() == null ? "" : response.body().string();
        } finally {
            response.close();
        }
    }

    /**
     * 拼接参数为 key1=value1&amp;key2=value2（值做 URL 编码），不含前导 "?"。
     */
    public String joinParams(Map<String, String> paramsMap) {
        StringBuilder stringBuilder = new StringBuilder();
        if (paramsMap == null) {
            return "";
        }
        for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
            if (stringBuilder.length() > 0) {
                stringBuilder.append('&');
            }
            stringBuilder.append(entry.getKey()).append('=');
            try {
                stringBuilder.append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), ENCODING));
            } catch (UnsupportedEncodingException e) {
                Log.e(TAG, "encode failed", e);
            }
        }
        return stringBuilder.toString();
    }
}
