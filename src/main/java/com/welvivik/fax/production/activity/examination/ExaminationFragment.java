/*
 * Loads the examination page into the inherited web view, putting the logged-in user's token in
 * the query string. When generalManager is 7 it loads a page bundled in the app's assets;
 * otherwise it loads a page under the remote driver4 base.
 */
package com.welvivik.fax.production.activity.examination;

import android.os.Bundle;

import com.welvivik.fax.production.MyApplication;
import com.welvivik.fax.production.activity.browser.WebViewFragment;

public class ExaminationFragment extends WebViewFragment {
    @Override
    protected void onInitData(Bundle bundle) {

        // With no user there is no token, so nothing loads and no message is shown.
        if (MyApplication.getApplication().getUserInfo() == null) {
            return;
        }
        String token = MyApplication.getApplication().getUserInfo().getToken();

        String url = "";
        if (MyApplication.generalManager == 7) {
            url = String.format("file:///android_asset/src/qk-examination_mod/index.html?token=%s", token);

        } else {
            url = String.format("%s/examination_mod/index.html?token=%s",
                    "http://app.example/driver4",  token);
        }

        loadURL(url);
    }
}
