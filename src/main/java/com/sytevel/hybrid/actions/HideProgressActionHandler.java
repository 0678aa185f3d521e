/*
 * Handles the page's "hideProgress" action by ending the fragment's progress indicator. Params and
 * the callback are ignored, so the page never gets a reply from this handler.
 */
package com.sytevel.hybrid.actions;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.welvivik.hybrid.XJsCallback;
import com.common.ui.ProgressDialogIndicator;
import com.sytevel.hybrid.NewWebViewFragment;
import com.sytevel.hybrid.SimpleActionHandler;

import org.json.JSONObject;

public class HideProgressActionHandler extends SimpleActionHandler {
    public HideProgressActionHandler(NewWebViewFragment fragment) {
        super("hideProgress", fragment);
    }

    @Override
    public void handleAction(@NonNull String action, @Nullable JSONObject params, @Nullable XJsCallback callBack) {
        // The indicator is built for the current activity and told the progress has ended.
        getFragment().getProgressIndicator().onProgressEnd();
    }
}
