package com.sytevel.model;

import java.io.Serializable;

/**
 * 只含返回码和提示信息的通用返回
 */
public class CommonModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private int resultCode;
    private String message;

    public int getResultCode() {
        return resultCode;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "CommonModel{" +
                "resultCode=" + resultCode +
                ", message=" + message +
                '}';
    }
}
