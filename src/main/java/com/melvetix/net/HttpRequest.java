package com.melvetix.net;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.melvetix.urlparser.URLData;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 一次接口请求：按 URLData 的 netType 发 GET 或 POST（表单），把返回的 JSON 按 Type 解析成
 * ApiResponse，再在主线程回调 RequestCallback。resultCode 509 视为登录失效。
 */
public class HttpRequest implements Runnable {

    private static final String TAG = "HttpRequest";
    private static final String NET_TYPE_GET = "get";
    /** 登录失效（token 过期） */
    public static final int CODE_COOKIE_EXPIRED = 509;
    /** 网络或解析失败时回调的错误码 */
    public static final int CODE_NET_ERROR = -1;

    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build();
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private final URLData urlData;
    private final List<RequestParameter> parameters;
    private final Type type;
    private final RequestCallback requestCallback;
    /** Set by cancel: the call is aborted and no callback runs any more. */
    private volatile boolean canceled;
    private volatile Call call;

    public HttpRequest(URLData urlData, List<RequestParameter> params, Type type, RequestCallback callback) {
        this.urlData = urlData;
        this.parameters = params;
        this.type = type;
        this.requestCallback = callback;
    }

    @Override
    public void run() {
        String body;
        try {
            Request request = buildRequest();
            call = CLIENT.newCall(request);
            if (canceled) {
                return;
            }
            Response response = call.execute();
            try {
                if (!response.isSuccessful()) {
                    postFail(CODE_NET_ERROR, "网络请求失败(" + response.code() + ")");
                    return;
                }
                body = response.body() == null ? "" : response.body().string();
            } finally {
                response.close();
            }
        } catch (IOException | IllegalArgumentException e) {
            Log.e(TAG, "request " + urlData.getKey() + " failed", e);
            postFail(CODE_NET_ERROR, "网络异常，请稍后重试");
            return;
        }

        final ApiResponse apiResponse;
        try {
            JsonElement tree = JsonParser.parseString(body);
            apiResponse = new Gson().fromJson(tree, type);
            if (apiResponse != null && !hasResultCode(tree.getAsJsonObject())) { // 外壳缺少返回码：按解析失败处理，而不是当作返回码 0
                throw new JsonParseException("no resultCode");
            }
        } catch (JsonParseException | IllegalStateException e) {
            Log.e(TAG, "parse " + urlData.getKey() + " failed: " + body, e);
            postFail(CODE_NET_ERROR, "数据解析失败");
            return;
        }
        if (apiResponse == null) {
            postFail(CODE_NET_ERROR, "服务器无返回数据");
            return;
        }
        MAIN_HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (requestCallback == null || canceled) {
                    return;
                }
                if (apiResponse.isSuccess()) {
                    requestCallback.onSuccess(apiResponse);
                } else if (apiResponse.getResultCode() == CODE_COOKIE_EXPIRED) {
                    requestCallback.onCookieExpired();
                } else {
                    requestCallback.onFail(apiResponse.getResultCode(), apiResponse.getMessage());
                }
            }
        });
    }

    /** Aborts the call if it is under way; a request not yet run sends nothing. */
    public void cancel() {
        canceled = true;
        Call running = call;
        if (running != null) {
            running.cancel();
        }
    }

    private Request buildRequest() {
        if (NET_TYPE_GET.equalsIgnoreCase(urlData.getNetType())) {
            HttpUrl.Builder urlBuilder = HttpUrl.get(urlData.getUrl()).newBuilder();
            if (parameters != null) {
                for (RequestParameter p : parameters) {
                    urlBuilder.addQueryParameter(p.getName(), p.getValue() == null ? "" : p.getValue());
                }
            }
            return new Request.Builder().url(urlBuilder.build()).get().build();
        }
        FormBody.Builder form = new FormBody.Builder();
        if (parameters != null) {
            for (RequestParameter p : parameters) {
                form.add(p.getName(), p.getValue() == null ? "" : p.getValue());
            }
        }
        return new Request.Builder().url(urlData.getUrl()).post(form.build()).build();
    }

    private void postFail(final int code, final String message) {
        MAIN_HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (requestCallback != null && !canceled) {
                    requestCallback.onFail(code, message);
                }
            }
        });
    }

    private static boolean hasResultCode(JsonObject object) {
        return object.has("resultCode") || object.has("code") || object.has("status");
    }
}
