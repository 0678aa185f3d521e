/*
 * Response envelope holding a numeric code, a payload, a message and an ErrorCode category. It is
 * classified by comparing the code with NetConstant values.
 */
package com.yk.bj.realname.netBean;

import com.yk.bj.realname.net.NetConstant;

public class Result<T> {
    public int       code;
    public T         data;
    public String message;
    /**
     * When this is HTTP_CODE_ERROR, later setCode calls derive message from the code, so it must
     * be set before setCode.
     */
    public ErrorCode codeType;

    public Result() {
    }

    public Result(int code) {
        this.code = code;

    }

    /**
     * Example: with codeType HTTP_CODE_ERROR, setCode(ErrorCode.NO_CONNECT.getCode()) stores that
     * code and copies the message of the ErrorCode that fromCode returns. With any other codeType,
     * message is left unchanged.
     */
    public void setCode(int code) {
        this.code = code;
        if (ErrorCode.HTTP_CODE_ERROR == codeType) {
            ErrorCode error =ErrorCode.fromCode(this.code);
            setMessage(error.getMessage());
        }
    }

    public T getData() {
        return data;
    }

    public void setData(T t) {
        this.data = t;
    }

    public boolean isSuccess() {
        return code == NetConstant.REQUEST_SUCCESS_CODE;
    }

    public boolean isTokenException() {
        // True for either token-expired code, 524 or 509.
        return code == NetConstant.REQUEST_TOKEN_EXCEPTION | code == NetConstant.REQUEST_TOKEN_EXCEPTION_OLD;
    }

    public boolean isNeedToken() {
        return code == NetConstant.REQUEST_NEED_TOKEN;
    }

    /**
     * Looks the message up from code on every call, independently of the stored message and
     * codeType.
     */
    public String getErrorMessage() {
        return ErrorCode.fromCode(this.code).getMessage();
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setCodeType(ErrorCode codeType) {
        this.codeType = codeType;
    }

    public ErrorCode getCodeType() {
        return codeType;
    }

    @Override
    public String toString() {
        return "Result{" +
                "code=" + code +
                ", data=" + data +
                ", message='" + message + '\'' +
                ", codeType=" + codeType +
                '}';
    }
}
