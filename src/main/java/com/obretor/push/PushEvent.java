package com.obretor.push;

import com.obretor.push.model.PeriodicTask;

/**
 * 推送事件（如通知被点击 click），由 {@link PushDispatcher} 发给应用
 */
public class PushEvent {
    public String type;
    public PeriodicTask message;
    public String packageName;
}
