package com.welvivik.hybrid.actionhandler;

import java.util.HashMap;

/**
 * 动作 "goPage"：按 pageName 打开原生页面，arguments 为参数
 */
public interface GoPageActionHandler {
    void onGoPage(String name, HashMap<String, String> args);
}
