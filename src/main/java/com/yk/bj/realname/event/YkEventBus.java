/*
 * Wraps LiveEventBus behind a lazily created singleton: callers post any value under a string tag
 * and read it back as a typed Observable under the same tag, with an optional delayed post.
 */
package com.yk.bj.realname.event;

import android.support.annotation.NonNull;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.jeremyliao.liveeventbus.core.Observable;

public class YkEventBus {

    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully
     * constructed instance.
     */
    private static volatile YkEventBus mInstance;

    public static YkEventBus getInstance() {
        if (mInstance == null) {
            synchronized (YkEventBus.class) {
                if (mInstance == null) {
                    mInstance = new YkEventBus();
                }
            }
        }
        return mInstance;
    }

    /**
     * 同步分发
     */
    public void postEvent(String tag, Object event) {
        LiveEventBus.get(tag)
                .post(event);
    }

    public <T> Observable<T> get(@NonNull String key, @NonNull Class<T> type) {
        return LiveEventBus.get(key, type);
    }

    /**
     * Posts target on the channel named by event after delay, leaving the timing to LiveEventBus.
     */
    public void postDelay(String event, Object target, int delay) {
        LiveEventBus.get(event)
                .postDelay(target, delay);
    }
}
