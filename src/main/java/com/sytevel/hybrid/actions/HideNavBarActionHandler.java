/*
 * Hides the hosting activity's title bar when the page sends "hideNavigationBar"; params and the
 * callback are unused.
 */
package com.sytevel.hybrid.actions;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.welvivik.hybrid.XJsCallback;
import com.common.ui.TitlebarActivity;
import com.sytevel.hybrid.NewWebViewFragment;
import com.sytevel.hybrid.SimpleActionHandler;

import org.json.JSONObject;

public class HideNavBarActionHandler extends SimpleActionHandler {
    public HideNavBarActionHandler(NewWebViewFragment fragment) {
        super("hideNavigationBar", fragment);
    }

    @Override
    public void handleAction(@NonNull String action, @Nullable JSONObject params, @Nullable XJsCallback callBack) {
        // Other activity types are left untouched, with no error. GONE also frees the bar's layout
        // space.
        if (getActivity() instanceof TitlebarActivity) {
            ((TitlebarActivity) getActivity()).getTitleBarView().setVisibility(View.GONE);
        }
    }
}
