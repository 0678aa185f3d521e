/*
 * Hides the host activity's title bar when the web layer asks for the navigation bar to go away.
 * The bar is set to GONE so it no longer takes layout space.
 */
package com.welvivik.fax.production.activity.browser.injectjs;

import android.view.View;

import com.welvivik.fax.production.activity.browser.WebViewFragment;
import com.welvivik.hybrid.actionhandler.HideNavigaTionBarHandler;
import com.common.ui.TitlebarActivity;

public class HideNavigationBarHandler implements HideNavigaTionBarHandler {
    private WebViewFragment webviewFragment;

    public HideNavigationBarHandler(WebViewFragment webviewFragment) {
        this.webviewFragment = webviewFragment;
    }

    /**
     * The host activity must be a TitlebarActivity for the cast, and the visibility change is
     * posted to its UI thread with runOnUiThread.
     */
    @Override
    public void onHideNavigaTionBar() {
        ((TitlebarActivity) webviewFragment.getActivity()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((TitlebarActivity) webviewFragment.getActivity()).setTitleVisibility(View.GONE);
            }
        });
    }
}
