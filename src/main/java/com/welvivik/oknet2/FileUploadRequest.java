package com.welvivik.oknet2;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * multipart 文件上传请求（普通参数 + 文件）。
 */
class FileUploadRequest {

    private final String url;
    private final Map<String, String> paras;
    private final Map<String, File> fileParas;
    private final HashMap<String, String> headers;

    FileUploadRequest(String url, Map<String, String> paras, Map<String, File> fileParas, HashMap<String, String> headers) {
        this.url = url;
        this.paras = paras;
        this.fileParas = fileParas;
        this.headers = headers;
    }

    public Map<String, String> getParas() {
        return paras;
    }

    public Map<String, File> getFileParas() {
        return fileParas;
    }

    public String getUrl() {
        return url;
    }

    public HashMap<String, String> getHeaders() {
        return headers;
    }
}
