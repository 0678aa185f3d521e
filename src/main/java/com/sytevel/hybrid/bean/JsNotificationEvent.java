package com.sytevel.hybrid.bean;

/**
 * 页面通过 eventNotification 发出的事件，经 EventBus 转发给所有打开的 NewWebViewFragment，
 * 由其在页面中执行 hybrid.raiseEvent(event, data)。
 */
public class JsNotificationEvent {

    private final String event;
    private final String data;

    public JsNotificationEvent(String event, String data) {
        this.event = event;
        this.data = data;
    }

    public String getEvent() {
        return event;
    }

    public String getData() {
        return data;
    }
}
