/*
 * Forwards an analytics event from the page to UmengAgent, using the eventId and eventName from
 * the parameters; a call without parameters is dropped.
 */
package com.sytevel.hybrid.actions;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.welvivik.fax.production.share.UmengAgent;
import com.welvivik.hybrid.XJsCallback;
import com.sytevel.hybrid.NewWebViewFragment;
import com.sytevel.hybrid.SimpleActionHandler;

import org.json.JSONObject;

/**
 * {
 * "name":"umengEvent",
 * "configure":{
 * "eventName" : "",//eventName
 * "eventId" : "",//eventId
 * }
 * }
 */
public class UmengEventActionHandler extends SimpleActionHandler {

    private static final String KEY_EVENTNAME = "eventName";
    private static final String KEY_EVENTID = "eventId";

    public UmengEventActionHandler(NewWebViewFragment webviewFragment) {
        super("umengEvent", webviewFragment);
    }

    @Override
    public void handleAction(@NonNull String name, @Nullable JSONObject parms, @Nullable XJsCallback callback) {

        if (parms == null) {
            return;
        }

        // Missing keys become empty strings, which are still sent as the event.
        String eventName = parms.optString(KEY_EVENTNAME);
        String eventId = parms.optString(KEY_EVENTID);

        UmengAgent.onEvent(getActivity(), null, eventId, eventName);

    }
}
