package com.welvivik.oknet2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.common.ui.ProgressDialogIndicator;
import com.google.gson.JsonParseException;

import org.json.JSONException;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 链式发请求：
 * <pre>
 * RequestBuilder.with(context).URL(url).para(k, v).progress(indicator).onSuccess(callback).excute();
 * </pre>
 * 默认 POST 表单；useGetMethod() 时参数拼到 url 上；body(json) 发 JSON 请求体；file() 发 multipart。
 * 默认异步，回调在主线程；useSynchronous() 时在当前线程同步执行并回调。
 * 返回外壳 code 为 200 时回调 onSuccess，否则回调 onFailure。
 */
public class RequestBuilder {

    /** 网络异常（无 HTTP 状态）时的 code */
    public static final int CODE_NETWORK_ERROR = -1;
    private static final int HTTP_OK = 200;
    private static final int SUCCESS_CODE = 200;
    /** 登录失效（token 过期）的返回码 */
    private static final int SESSION_FAILURE_CODE = 509;

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private final Context context;
    private String url;
    private final Map<String, String> paras = new LinkedHashMap<>();
    private final Map<String, File> fileParas = new LinkedHashMap<>();
    private final HashMap<String, String> headers = new HashMap<>();
    private String bodyString;
    private boolean useGetMethod;
    private boolean synchronous;
    private DialogProgressIndicator dialogProgressIndicator;
    private ProgressDialogIndicator progressDialogIndicator;
    private CommonCallbackInterface callback;

    private RequestBuilder(Context context) {
        this.context = context;
    }

    public static RequestBuilder with(Context context) {
        return new RequestBuilder(context);
    }

    public RequestBuilder URL(String url) {
        this.url = url;
        return this;
    }

    public RequestBuilder para(String key, String value) {
        paras.put(key, value);
        return this;
    }

    public RequestBuilder para(String key, int value) {
        return para(key, String.valueOf(value));
    }

    public RequestBuilder file(String key, File file) {
        fileParas.put(key, file);
        return this;
    }

    public RequestBuilder body(String json) {
        this.bodyString = json;
        return this;
    }

    public RequestBuilder addHeader(String key, String value) {
        headers.put(key, value);
        return this;
    }

    public RequestBuilder useGetMethod() {
        this.useGetMethod = true;
        return this;
    }

    public RequestBuilder useSynchronous() {
        this.synchronous = true;
        return this;
    }

    public RequestBuilder progress(DialogProgressIndicator indicator) {
        this.dialogProgressIndicator = indicator;
        return this;
    }

    public RequestBuilder progress(ProgressDialogIndicator indicator) {
        this.progressDialogIndicator = indicator;
        return this;
    }

    public <T> RequestBuilder onSuccess(CommonCallback<T> callback) {
        this.callback = callback;
        return this;
    }

    public OkNetCall excute() {
        if (TextUtils.isEmpty(url)) {
            throw new NullPointerException("url is empty");
        }
        if (callback != null) {
            callback.onStart();
        }
        progressStart();

        Request request;
        try {
            request = buildRequest();
        } catch (IllegalArgumentException e) {
            OknetLogUtil.e("bad url: " + url);
            deliverFailure(CODE_NETWORK_ERROR, e, networkErrorMessage(CODE_NETWORK_ERROR, "请求地址错误"), null);
            return null;
        }
        OknetLogUtil.i("request: " + request.method() + " " + request.url());
        Call call = OknetConfig.getOkHttpClient().newCall(request);
        if (synchronous) {
            try {
                Response response = call.execute();
                handleResponse(response);
            } catch (IOException e) {
                deliverFailure(CODE_NETWORK_ERROR, e, networkErrorMessage(CODE_NETWORK_ERROR, "网络连接失败，请检查网络"), null);
            }
        } else {
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    if (call.isCanceled()) {
                        progressEnd();
                        return;
                    }
                    deliverFailure(CODE_NETWORK_ERROR, e, networkErrorMessage(CODE_NETWORK_ERROR, "网络连接失败，请检查网络"), null);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        handleResponse(response);
                    } catch (IOException e) {
                        deliverFailure(CODE_NETWORK_ERROR, e, networkErrorMessage(CODE_NETWORK_ERROR, "网络连接失败，请检查网络"), null);
                    }
                }
            });
        }
        return new OkNetCall(call);
    }

    private Request buildRequest() {
        if (!fileParas.isEmpty()) {
            return RequestConvert.convert(new FileUploadRequest(url, paras, fileParas, headers));
        }
        if (bodyString != null) {
            return RequestConvert.convert(new BodyStringRequest(url, bodyString, headers));
        }
        String requestUrl = url;
        if (useGetMethod && !paras.isEmpty()) {
            requestUrl = appendQuery(url, paras);
        }
        return RequestConvert.convert(new CommonRequest(requestUrl, paras, headers, useGetMethod));
    }

    /**
     * GET 请求的参数拼到 url 上：url 中还没有 "?" 时用 QueryParameterBuilder，否则接在已有查询串后。
     */
    private static String appendQuery(String url, Map<String, String> params) {
        if (!url.contains("?")) {
            QueryParameterBuilder builder = new QueryParameterBuilder().URL(url);
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.put(entry.getKey(), encode(entry.getValue()));
            }
            return builder.build();
        }
        StringBuilder sb = new StringBuilder(url);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            char last = sb.charAt(sb.length() - 1);
            if (last != '?' && last != '&') {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(encode(entry.getValue()));
        }
        return sb.toString();
    }

    private static String encode(String value) {
        try {
            return java.net.URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            return value;
        }
    }

    private void handleResponse(Response response) throws IOException {
        String allResponseString;
        int httpCode = response.code();
        try {
            allResponseString = response.body() == null ? "" : response.body().string();
        } finally {
            response.close();
        }
        OknetLogUtil.i("response(" + httpCode + "): " + allResponseString);
        if (httpCode != HTTP_OK) {
            deliverFailure(httpCode, null, networkErrorMessage(httpCode, "服务器异常(" + httpCode + ")"), allResponseString);
            return;
        }
        CommonMessage commonMessage;
        try {
            commonMessage = CommonMessageParser.parse(allResponseString);
        } catch (JSONException | NumberFormatException e) {
            deliverFailure(httpCode, e, networkErrorMessage(httpCode, "数据解析失败"), allResponseString);
            return;
        }
        if (commonMessage == null) {
            deliverFailure(httpCode, null, networkErrorMessage(httpCode, "服务器无返回数据"), allResponseString);
            return;
        }
        if (commonMessage.code != SUCCESS_CODE) {
            deliverFailure(httpCode, null, commonMessage, allResponseString);
            return;
        }
        Object value;
        try {
            value = callback == null ? null : callback.parseResponse(commonMessage.data, commonMessage, allResponseString);
        } catch (JsonParseException | ClassCastException e) {
            deliverFailure(httpCode, e, networkErrorMessage(httpCode, "数据解析失败"), allResponseString);
            return;
        }
        deliverSuccess(value, commonMessage, allResponseString);
    }

    private static CommonMessage networkErrorMessage(int code, String message) {
        CommonMessage commonMessage = new CommonMessage();
        commonMessage.code = code;
        commonMessage.message = message;
        commonMessage.data = "";
        return commonMessage;
    }

    private void deliverSuccess(final Object value, final CommonMessage commonMessage, final String allResponseString) {
        runCallback(new Runnable() {
            @Override
            public void run() {
                progressEnd();
                if (callback != null) {
                    callback.onSuccess(value, commonMessage, allResponseString);
                }
            }
        });
    }

    private void deliverFailure(final int httpCode, final Exception e, final CommonMessage commonMessage, final String allResponseString) {
        runCallback(new Runnable() {
            @Override
            public void run() {
                progressEnd();
                boolean handled = callback != null && callback.onFailure(httpCode, e, commonMessage, allResponseString);
                if (!handled) {
                    OknetLogUtil.e("request failed: " + url + " httpCode=" + httpCode + " " + commonMessage);
                    if (commonMessage != null && commonMessage.code == SESSION_FAILURE_CODE) { // 登录失效且调用方未处理：由 AppBaseActivity 退出登录
                        org.greenrobot.eventbus.EventBus.getDefault().post(new com.welvivik.fax.production.event.SessionFailureEvent());
                    }
                }
            }
        });
    }

    private void runCallback(Runnable runnable) {
        if (synchronous || Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN_HANDLER.post(runnable);
        }
    }

    private void progressStart() {
        if (dialogProgressIndicator != null) {
            dialogProgressIndicator.onProgressStart();
        }
        if (progressDialogIndicator != null) {
            final ProgressDialogIndicator indicator = progressDialogIndicator;
            MAIN_HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    indicator.onProgressStart();
                }
            });
        }
    }

    private void progressEnd() {
        if (dialogProgressIndicator != null) {
            dialogProgressIndicator.onProgressEnd();
        }
        if (progressDialogIndicator != null) {
            final ProgressDialogIndicator indicator = progressDialogIndicator;
            MAIN_HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    indicator.onProgressEnd();
                }
            });
        }
    }
}
