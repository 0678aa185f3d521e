/*
 * Starts the fragment's progress indicator when the page asks for it. The parameters are ignored,
 * and the callback is never answered, so the page gets no reply.
 */
package com.sytevel.hybrid.actions;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.welvivik.hybrid.XJsCallback;
import com.common.ui.ProgressDialogIndicator;
import com.sytevel.hybrid.NewWebViewFragment;
import com.sytevel.hybrid.SimpleActionHandler;

import org.json.JSONObject;

/**
 * {
 * "name":"hideProgress",
 * "configure":{
 * <p>
 * }
 * }
 */
public class ShowProgressActionHandler extends SimpleActionHandler {

    public ShowProgressActionHandler(NewWebViewFragment webviewFragment) {
        super("showProgress", webviewFragment);
    }

    @Override
    public void handleAction(@NonNull String name, @Nullable JSONObject parms, @Nullable XJsCallback callback) {
        getFragment().getProgressIndicator().onProgressStart();
    }
}
