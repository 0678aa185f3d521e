package com.welvivik.oknet2;

/**
 * RequestBuilder 的回调接口。
 */
public interface CommonCallbackInterface<T> {

    /**
     * code 为 200 时回调，value 为 data 解析后的对象
     */
    void onSuccess(T value, CommonMessage commonMessage, String allResponseString);

    /**
     * 网络异常、HTTP 错误或业务 code 非 200 时回调
     *
     * @return true 表示已自行处理
     */
    boolean onFailure(int httpCode, Exception e, CommonMessage commonMessage, String allResponseString);

    /**
     * 请求发出前回调
     */
    void onStart();

    /**
     * 把 data 文本解析为回调需要的类型
     */
    T parseResponse(String bodyString, CommonMessage commonMessage, String allResponseString);
}
