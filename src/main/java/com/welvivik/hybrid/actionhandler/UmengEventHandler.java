package com.welvivik.hybrid.actionhandler;

/**
 * 动作 "umengEvent"：记一次友盟事件
 */
public interface UmengEventHandler {
    void onUmengEvent(String event_id, String event_name);
}
