package com.yk.bj.realname.netBean;

/**
 * 界面观察的请求状态：LOADING 请求中，SUCCESS 服务端返回成功（code 200），ERROR 失败（code 与 message 说明原因）。
 */
public class Resource<T> {
    public Status status;
    public T data;
    public int code;
    public String message;

    public Resource(Status status, T data, int code, String message) {
        this.status = status;
        this.data = data;
        this.code = code;
        this.message = message;
    }

    public static <T> Resource<T> loading(T data) {
        return new Resource<>(Status.LOADING, data, 0, null);
    }

    public static <T> Resource<T> success(T data, int code, String message) {
        return new Resource<>(Status.SUCCESS, data, code, message);
    }

    public static <T> Resource<T> error(int code, String message, T data) {
        return new Resource<>(Status.ERROR, data, code, message);
    }

    @Override
    public String toString() {
        return "Resource{status=" + status + ", code=" + code + ", message='" + message + "', data=" + data + '}';
    }
}
