/*
 * Moves the web view to the entry in its own history whose original URL equals the "history"
 * parameter. handleAction scans a copy of the back/forward list and turns the match's index into a
 * relative step count.
 */
package com.sytevel.hybrid.actions;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.webkit.WebBackForwardList;

import com.welvivik.hybrid.XJsCallback;
import com.welvivik.hybrid.XWebView;
import com.sytevel.hybrid.NewWebViewFragment;
import com.sytevel.hybrid.SimpleActionHandler;

import org.json.JSONObject;

public class JumpToHistoryActionHandler extends SimpleActionHandler {
    private static final String KEY_URL = "history";

    public JumpToHistoryActionHandler(NewWebViewFragment fragment) {
        super("jumpToHistory", fragment);
    }

    @Override
    public void handleAction(@NonNull String action, @Nullable JSONObject params, @Nullable XJsCallback callBack) {
        if (params == null) return;
        String historyUrl = params.optString(KEY_URL);
        XWebView webView = getFragment().getWebView();
        WebBackForwardList backForwardList = webView.copyBackForwardList();
        // The scan starts at index 0, so the oldest matching entry wins when a URL appears more
        // than once.
        for (int i = 0; i < backForwardList.getSize(); i++) {
            if (TextUtils.equals(historyUrl, backForwardList.getItemAtIndex(i).getOriginalUrl())) {
                // goBackOrForward takes a step count relative to the current entry
                int stepCount = i - backForwardList.getCurrentIndex();
                // Example: a match at index 1 with the current index 3 gives -2, which is two
                // steps back. A match on the current entry gives 0.
                if (webView.canGoBackOrForward(stepCount)) {
                    webView.goBackOrForward(stepCount);
                }
                // The scan stops at the first match, even when the step was refused.
                break;
            }
        }
    }
}
