/*
 * Relays an "eventNotification" call from the web page onto the app event bus as a
 * JsNotificationEvent that carries an event name and a data string; the callback is never
 * answered.
 */
package com.sytevel.hybrid.actions;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.welvivik.foundation.eventbus.EventBusManager;
import com.welvivik.hybrid.XJsCallback;
import com.sytevel.hybrid.NewWebViewFragment;
import com.sytevel.hybrid.SimpleActionHandler;
import com.sytevel.hybrid.bean.JsNotificationEvent;

import org.json.JSONObject;

public class EventNotificationActionHandler extends SimpleActionHandler {
    private static final String KEY_EVENT = "event";
    private static final String KEY_DATA = "data";

    public EventNotificationActionHandler(NewWebViewFragment fragment) {
        super("eventNotification", fragment);
    }

    @Override
    public void handleAction(@NonNull String action, @Nullable JSONObject params, @Nullable XJsCallback callBack) {
        if (params == null) return;
        // optString gives an empty string for a missing key, so a call without event or data still
        // posts, with empty fields. A non-string data value arrives as its JSON text.
        String eventName = params.optString(KEY_EVENT);
        String data = params.optString(KEY_DATA);
        EventBusManager.post(new JsNotificationEvent(eventName, data));
    }
}
