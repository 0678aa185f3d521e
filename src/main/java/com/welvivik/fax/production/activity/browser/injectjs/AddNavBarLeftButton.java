/*
 * Handles the addNavBarLeftButton call from page script by placing one left title-bar button whose
 * tap runs a named script function. handlAction reads the button's look from the params. It then
 * builds the button inside webviewFragment.runOnUI, so the view work happens in that runnable
 * rather than directly in handlAction.
 */
package com.welvivik.fax.production.activity.browser.injectjs;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.welvivik.fax.production.R;
import com.welvivik.fax.production.activity.browser.WebViewFragment;
import com.welvivik.hybrid.BaseActionHandler;
import com.welvivik.hybrid.XJsCallback;

import org.json.JSONObject;

/**
 * 添加导航菜单左边的按钮，
 * 例如：返回按钮，分享等
 */
public class AddNavBarLeftButton extends BaseActionHandler {
    private WebViewFragment webviewFragment;

    public AddNavBarLeftButton(WebViewFragment webviewFragment) {
        // Uses the same constant that BaseActionFactory.createInstance matches on, which keeps the
        // handler name and its factory key equal.
        super(BaseActionFactory.ADDNAVBARLEFTBUTTON);

        this.webviewFragment = webviewFragment;
    }

    @Override
    protected void handlAction(@NonNull String action,
                               @Nullable JSONObject params, @Nullable final XJsCallback callBack, @NonNull String parasString) {

        String buttonPlace = params.optString("buttonPlace");
        String text = params.optString("text");

        String imageType = params.optString("imageType");//image Type :share,back
        final String actionCallBackName = params.optString("actionCallBackName");
        webviewFragment.runOnUI(new Runnable() {
            @Override
            public void run() {
                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Builds a call expression from the name; for example, "onBack" becomes
                        // onBack() and runs in the page.
                        webviewFragment.getWebView().invokeJsScript(String.format("%s()", actionCallBackName));
                    }
                };

                // An image takes priority over text. With imageType "share" or "back", that icon
                // is shown. Any other non-empty value shows nothing and ignores text. The literal
                // "null" counts as no image, so in that case the text button is used instead.
                if (TextUtils.isEmpty(imageType) == false && !TextUtils.equals(imageType, "null")) {
                    if (TextUtils.equals(imageType, "share")) {
                        webviewFragment.getTitlebar().showOneLeftImageButton(
                                R.drawable.ic_share,
                                listener);
                    } else if (TextUtils.equals(imageType, "back")) {
                        webviewFragment.getTitlebar().showOneLeftImageButton(
                                R.drawable.btn_back,
                                listener);
                        webviewFragment.getTitlebar().enableBackButton(false);
                    }
                } else if (TextUtils.isEmpty(text) == false) {
                    webviewFragment.getTitlebar().showLeftText(
                            text, listener);
                    webviewFragment.getTitlebar().enableBackButton(false);
                }
            }
        });
    }
}
