/*
 * Handles the page's "close" action by finishing the hosting activity; params and the callback are
 * ignored, so the page never gets a reply.
 */
package com.sytevel.hybrid.actions;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.welvivik.hybrid.XJsCallback;
import com.sytevel.hybrid.NewWebViewFragment;
import com.sytevel.hybrid.SimpleActionHandler;

import org.json.JSONObject;

public class CloseWindowActionHandler extends SimpleActionHandler {
    public CloseWindowActionHandler(NewWebViewFragment fragment) {
        super("close", fragment);
    }

    @Override
    public void handleAction(@NonNull String action, @Nullable JSONObject params, @Nullable XJsCallback callBack) {
        // Ends the whole activity, not just the web fragment inside it.
        getActivity().finish();
    }
}
