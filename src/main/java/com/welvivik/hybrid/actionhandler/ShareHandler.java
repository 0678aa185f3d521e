package com.welvivik.hybrid.actionhandler;

/**
 * 动作 "share"：分享。没有 shareType 时用第一种，有 shareType 时用第二种，再有 subHeight 时用第三种。
 */
public interface ShareHandler {
    void onActionShare(String funName, String resultStr, String url, String requestCode);

    void onActionShare(String title, String content, String url, String imagePath, int shareType);

    void onActionShare(String title, String content, String url, String imagePath, int shareType, int subHeight);
}
