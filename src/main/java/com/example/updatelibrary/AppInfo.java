package com.example.updatelibrary;

import java.io.Serializable;

/**
 * 版本检查接口返回的新版本信息
 */
public class AppInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 新版本号（versionCode） */
    private int versionCode;
    /** 新版本名称 */
    private String versionName;
    /** 安装包下载地址 */
    private String downloadUrl;
    /** 更新说明 */
    private String description;
    /** 安装包大小（字节） */
    private long fileSize;
    /** 是否强制更新：1 是，0 否 */
    private int forceUpdate;

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getDescription() {
        return description;
    }

    public long getFileSize() {
        return fileSize;
    }

    public boolean isForceUpdate() {
        return forceUpdate == 1;
    }

    @Override
    public String toString() {
        return "AppInfo{" +
                "versionCode=" + versionCode +
                ", versionName='" + versionName + '\'' +
                ", downloadUrl='" + downloadUrl + '\'' +
                ", description='" + description + '\'' +
                ", fileSize=" + fileSize +
                ", forceUpdate=" + forceUpdate +
                '}';
    }
}
