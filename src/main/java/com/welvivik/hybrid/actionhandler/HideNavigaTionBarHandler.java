package com.welvivik.hybrid.actionhandler;

/**
 * 动作 "hideNavigationBar"：隐藏标题栏
 */
public interface HideNavigaTionBarHandler {
    void onHideNavigaTionBar();
}
