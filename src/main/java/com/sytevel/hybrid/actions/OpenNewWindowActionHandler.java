/*
 * Opens the page's requested address in a new NewWebViewActivity, passing url, title and tag as
 * intent extras named by the same keys used to read them from the JSON parameters.
 */
package com.sytevel.hybrid.actions;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.welvivik.hybrid.XJsCallback;
import com.sytevel.hybrid.NewWebViewActivity;
import com.sytevel.hybrid.NewWebViewFragment;
import com.sytevel.hybrid.SimpleActionHandler;

import org.json.JSONObject;

public class OpenNewWindowActionHandler extends SimpleActionHandler {

    private static final String KEY_TAG = "tag";
    private static final String KEY_URL = "url";
    private static final String KEY_TITLE = "title";

    public OpenNewWindowActionHandler(NewWebViewFragment webviewFragment) {
        super("openNewWindow", webviewFragment);
    }

    @Override
    public void handleAction(@NonNull String name, @Nullable JSONObject parms, @Nullable XJsCallback callback) {

        // Without parameters no activity is started.
        if(parms==null){
            return;
        }

        // optString gives an empty string for a missing key, so an absent url still launches the
        // activity, with an empty url extra.
        String url = parms.optString(KEY_URL);
        String title = parms.optString(KEY_TITLE);
        String tag = parms.optString(KEY_TAG);
        getActivity().startActivity(new Intent(getActivity(), NewWebViewActivity.class)
                .putExtra(KEY_URL, url)
                .putExtra(KEY_TITLE, title)
                .putExtra(KEY_TAG, tag));

    }
}
