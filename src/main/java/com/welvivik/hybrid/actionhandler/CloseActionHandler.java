package com.welvivik.hybrid.actionhandler;

/**
 * 动作 "close"：关闭页面所在的窗口
 */
public interface CloseActionHandler {
    void onActionClose();
}
