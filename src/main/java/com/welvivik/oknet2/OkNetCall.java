package com.welvivik.oknet2;

import okhttp3.Call;

/**
 * RequestBuilder.excute() 返回的请求句柄。
 */
public class OkNetCall {

    private final Call call;

    OkNetCall(Call call) {
        this.call = call;
    }

    /**
     * 取消请求；已取消的请求不再回调。
     */
    public void cancel() {
        call.cancel();
    }
}
