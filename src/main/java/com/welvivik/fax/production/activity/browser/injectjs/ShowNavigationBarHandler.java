/*
 * Makes the host activity's title bar visible when the hybrid layer asks for the navigation bar.
 * The work is posted to the UI thread because the request may arrive on another thread, and the
 * fragment's activity must be a TitlebarActivity for the casts to succeed.
 */
package com.welvivik.fax.production.activity.browser.injectjs;

import android.view.View;

import com.welvivik.fax.production.activity.browser.WebViewFragment;
import com.welvivik.hybrid.actionhandler.ShowNavigaTionBarHandler;
import com.common.ui.TitlebarActivity;

public class ShowNavigationBarHandler implements ShowNavigaTionBarHandler {
    private WebViewFragment webviewFragment;
    public ShowNavigationBarHandler(WebViewFragment webviewFragment) {
        this.webviewFragment = webviewFragment;
    }

    @Override
    public void onShowNavigaTionBar() {
        ((TitlebarActivity) webviewFragment.getActivity()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((TitlebarActivity) webviewFragment.getActivity()).setTitleVisibility(View.VISIBLE);
            }
        });
    }
}
