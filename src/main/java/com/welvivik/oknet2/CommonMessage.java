package com.welvivik.oknet2;

/**
 * 接口返回外壳：code（resultCode/code/status，200 为成功）、message、data（原始 JSON 文本）。
 */
public class CommonMessage {

    public int code;
    public String message;
    public String data;

    public CommonMessage() {
    }

    @Override
    public String toString() {
        return "CommonMessage{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", data='" + data + '\'' +
                '}';
    }
}
