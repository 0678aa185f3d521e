package com.welvivik.hybrid.actionhandler;

/**
 * 动作 "openNewWindow"：在新窗口打开 url
 */
public interface OpenNewWindowActionHandler {
    void onOpenNewWindow(String url, String title, String tag);
}
