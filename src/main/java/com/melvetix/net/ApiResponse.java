package com.melvetix.net;

import com.google.gson.annotations.SerializedName;

/**
 * 接口返回的统一外壳：{"resultCode":200,"message":"...","data":{...}}。
 * resultCode 为 200 表示业务成功，其余为业务错误码（如 509 登录失效）。
 */
public class ApiResponse<T> {

    public static final int SUCCESS_CODE = 200;

    @SerializedName(value = "resultCode", alternate = {"code", "status"})
    private int resultCode;
    private String message;
    private T data;

    public ApiResponse(int resultCode, String message) {
        this.resultCode = resultCode;
        this.message = message;
    }

    public boolean isSuccess() {
        return resultCode == SUCCESS_CODE;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "ApiResponse{" +
                "resultCode=" + resultCode +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }
}
