package com.sytevel.core;

/**
 * AppAction 的回调，在主线程执行。
 *
 * @param <T> 成功时返回的数据（已从外壳 data 中取出）
 */
public interface ActionCallbackListener<T> {

    void onSuccess(T data);

    /**
     * @param errorCode 业务错误码（如 507、509），网络异常时为 -1
     */
    void onFailure(int errorCode, String message);
}
