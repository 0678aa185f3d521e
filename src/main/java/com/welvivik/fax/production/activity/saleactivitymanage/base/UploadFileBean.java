package com.welvivik.fax.production.activity.saleactivitymanage.base;

import java.io.Serializable;

/**
 * 文件上传接口（fsm/fsevice/uploadFile）返回的 data：fullPath 为文件的访问地址，fileName 为文件名。
 */
public class UploadFileBean implements Serializable {

    private String fullPath;
    private String fileName;

    public String getFullPath() {
        return fullPath;
    }

    public void setFullPath(String fullPath) {
        this.fullPath = fullPath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
