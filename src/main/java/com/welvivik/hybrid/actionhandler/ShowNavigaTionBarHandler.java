package com.welvivik.hybrid.actionhandler;

/**
 * 动作 "showNavigationBar"：显示标题栏
 */
public interface ShowNavigaTionBarHandler {
    void onShowNavigaTionBar();
}
