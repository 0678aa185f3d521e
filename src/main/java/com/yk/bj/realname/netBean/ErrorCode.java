package com.yk.bj.realname.netBean;

import android.content.Context;

import com.yk.bj.realname.R;

/**
 * 网络请求错误码：本地连接错误、HTTP 错误和服务端的登录状态码，各带一条提示语。
 */
public enum ErrorCode {
    NO_CONNECT(-1, R.string.yk_error_no_connect, "网络不可用，请检查网络设置"),
    CONNECT_ERROR(-2, R.string.yk_error_connect, "网络连接超时，请稍后重试"),
    HTTP_CODE_ERROR(-3, R.string.yk_error_http, "服务器异常，请稍后重试"),
    TOKEN_EXPIRED(524, R.string.yk_error_token, "登录已过期，请重新登录"),
    TOKEN_EXPIRED_OLD(509, R.string.yk_error_token, "登录已过期，请重新登录"),
    NEED_LOGIN(401, R.string.yk_error_need_login, "请先登录"),
    LOOP_ERROR(670, R.string.yk_error_loop, "请求过于频繁，请稍后重试"),
    UNKNOWN(-100, R.string.yk_error_unknown, "未知错误");

    private static Context sContext;

    private final int code;
    private final int messageRes;
    private final String defaultMessage;

    ErrorCode(int code, int messageRes, String defaultMessage) {
        this.code = code;
        this.messageRes = messageRes;
        this.defaultMessage = defaultMessage;
    }

    /**
     * 保存应用上下文，之后提示语从字符串资源读取。
     */
    public static void init(Context context) {
        sContext = context == null ? null : context.getApplicationContext();
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        if (sContext != null) {
            try {
                return sContext.getString(messageRes);
            } catch (Exception ignore) {
            }
        }
        return defaultMessage;
    }

    /**
     * 按错误码取枚举；不是本枚举中的码时，HTTP 状态码（100-599）归为 HTTP_CODE_ERROR，其余为 UNKNOWN。
     */
    public static ErrorCode fromCode(int code) {
        for (ErrorCode errorCode : values()) {
            if (errorCode.code == code) {
                return errorCode;
            }
        }
        if (code >= 100 && code < 600) {
            return HTTP_CODE_ERROR;
        }
        return UNKNOWN;
    }
}
