package com.melvetix.net;

/**
 * HttpRequest 的回调，全部在主线程执行。
 */
public interface RequestCallback<T> {

    void onSuccess(ApiResponse<T> response);

    void onFail(int resultCode, String errorMessage);

    /**
     * 服务端返回登录失效（resultCode 509）时调用。
     */
    void onCookieExpired();
}
