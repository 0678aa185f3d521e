package com.obretor.model;

/**
 * 信息流中的一项：appKey 为图片地址，pushAccount 为下载后图片的本地 Uri，title 为文字
 */
public class PluginUpdater {
    public String appKey;
    public String pushAccount;
    public String title;
}
