/*
 * Makes the title bar visible again when the page asks for it, ignoring the parameters and the
 * callback. If the host activity is not a TitlebarActivity, it does nothing.
 */
package com.sytevel.hybrid.actions;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.welvivik.hybrid.XJsCallback;
import com.common.ui.TitleBarView;
import com.common.ui.TitlebarActivity;
import com.sytevel.hybrid.NewWebViewFragment;
import com.sytevel.hybrid.SimpleActionHandler;

import org.json.JSONObject;

/**
 * {
 * "name":"hideNavigationBar",
 * "configure":{
 * <p>
 * }
 * }
 */
public class ShowNavBarActionHandler extends SimpleActionHandler {

    public ShowNavBarActionHandler(NewWebViewFragment webviewFragment) {
        super("showNavigationBar", webviewFragment);
    }

    @Override
    public void handleAction(@NonNull String name, @Nullable JSONObject parms, @Nullable XJsCallback callback) {
        if (!(getActivity() instanceof TitlebarActivity)) {
            return;
        }
        // The cast is reached only after the instanceof check above.
        TitlebarActivity baseActivity = (TitlebarActivity) getActivity();
        TitleBarView titleBarView = baseActivity.getTitleBarView();
        titleBarView.setVisibility(View.VISIBLE);
    }
}
