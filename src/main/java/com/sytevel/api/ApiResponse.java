package com.sytevel.api;

import com.google.gson.annotations.SerializedName;

/**
 * Api 的同步返回结果：{"resultCode":200,"message":"...","data":...}。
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

    void setData(T data) {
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
