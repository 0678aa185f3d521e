package com.obretor.model;

/**
 * 信息流中的一项：imageUrl 为图片地址，imageUri 为下载后图片的本地 Uri，title 为文字
 */
public class PluginUpdater {
    public String imageUrl;
    public String imageUri;
    public String title;
}
