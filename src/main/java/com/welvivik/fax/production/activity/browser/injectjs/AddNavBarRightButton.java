/*
 * Handles addNavBarRightButton from page script by adding a right title-bar button whose tap calls
 * a page function by name. handlAction reads the params, then, inside webviewFragment.runOnUI,
 * picks an icon from imageType or falls back to a text button. For some icons, buttonPlace chooses
 * between the main right slot and the extra one.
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
 * 添加导航菜单右边的按钮，
 * 例如：分享、关闭、刷新等
 */
public class AddNavBarRightButton extends BaseActionHandler {
    private WebViewFragment webviewFragment;

    public AddNavBarRightButton(WebViewFragment webviewFragment) {
        super(BaseActionFactory.ADDNAVBARRIGHTBUTTON);

        this.webviewFragment = webviewFragment;
    }

    @Override
    protected void handlAction(@NonNull String action,
                               @Nullable JSONObject params, @Nullable XJsCallback callBack, @NonNull String parasString) {

        // Only the exact value "first" selects setRightImageButton. Any other value, including
        // empty, selects setRightMoreImageButton, and only for share, filter, refresh, scan and
        // history.
        final String buttonPlace = params.optString("buttonPlace");//"first" 或其他
        String text = params.optString("text");

        final String imageType = params.optString("imageType");
        final String actionCallBackName = params.optString("actionCallBackName");
        String background = params.optString("background");

        webviewFragment.runOnUI(new Runnable() {
            @Override
            public void run() {
                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Checked at tap time. With an empty name nothing runs; otherwise a name
                        // such as "save" becomes save().
                        if (webviewFragment != null && webviewFragment.getWebView() != null && TextUtils.isEmpty(actionCallBackName) == false) {
                            webviewFragment.getWebView().invokeJsScript(String.format("%s()", actionCallBackName));
                        }
                    }
                };

                // Examples: {imageType:"close"} shows icon_close and ignores text. {imageType:"",
                // text:"Done"} shows a text button. {imageType:"null", text:"Done"} also shows
                // text, because "null" is treated as no image. An imageType that matches no branch
                // below shows nothing, and text is not used.
                if (TextUtils.isEmpty(imageType) == false && !TextUtils.equals(imageType, "null")) {
                    if (TextUtils.equals(imageType, "share")) {
                        // For example, imageType "share" with buttonPlace "first" fills the main
                        // right slot; with buttonPlace "second" or missing, it goes to
                        // setRightMoreImageButton.
                        if (TextUtils.equals(buttonPlace, "first"))
                            webviewFragment.getTitlebar().setRightImageButton(R.drawable.ic_share, listener);
                        else
                            webviewFragment.getTitlebar().setRightMoreImageButton(R.drawable.ic_share, listener);
                    } else if (TextUtils.equals(imageType, "close")) {
                        // close, add, addSalesman, commit, filterred, newAdd, text and shaixuan
                        // always use setRightImageButton, whatever buttonPlace says.
                        webviewFragment.getTitlebar().setRightImageButton(R.drawable.icon_close, listener);
                    } else if (TextUtils.equals(imageType, "add")) {
                        webviewFragment.getTitlebar().setRightImageButton(R.drawable.icon_add, listener);
                    } else if (TextUtils.equals(imageType, "addSalesman")) {
                        webviewFragment.getTitlebar().setRightImageButton(R.drawable.sale_manage_add, listener);
                    }  else if (TextUtils.equals(imageType, "filter")) {
                        if (TextUtils.equals(buttonPlace, "first"))
                            webviewFragment.getTitlebar().setRightImageButton(R.drawable.salerecord_search, listener);
                        else
                            webviewFragment.getTitlebar().setRightMoreImageButton(R.drawable.salerecord_search, listener);
                    } else if (TextUtils.equals(imageType, "refresh")) {
                        if (TextUtils.equals(buttonPlace, "first"))
                            webviewFragment.getTitlebar().setRightImageButton(R.drawable.icon_refresh, listener);
                        else
                            webviewFragment.getTitlebar().setRightMoreImageButton(R.drawable.icon_refresh, listener);
                    } else if (TextUtils.equals(imageType, "commit")) {
                        webviewFragment.getTitlebar().setRightImageButton(R.drawable.icon_submit, listener);
                    } else if (TextUtils.equals(imageType, "filterred")) {
                        webviewFragment.getTitlebar().setRightImageButton(R.drawable.search_red, listener);
                    } else if (TextUtils.equals(imageType, "scan")) {
                        if (TextUtils.equals(buttonPlace, "first"))
                            webviewFragment.getTitlebar().setRightImageButton(R.drawable.icon_scan_pic, listener);
                        else
                            webviewFragment.getTitlebar().setRightMoreImageButton(R.drawable.icon_scan_pic, listener);
                    } else if (TextUtils.equals(imageType, "history")) {
                        if (TextUtils.equals(buttonPlace, "first"))
                            webviewFragment.getTitlebar().setRightImageButton(R.drawable.icon_history, listener);
                        else
                            webviewFragment.getTitlebar().setRightMoreImageButton(R.drawable.icon_history, listener);
                    } else if (TextUtils.equals(imageType, "newAdd")) {
                        webviewFragment.getTitlebar().setRightImageButton(R.drawable.icon_dream_title_right, listener);
                    } else if (TextUtils.equals(imageType, "text")) {
                        // The value "text" here selects an icon, not a text button. A text button
                        // comes only from the text param when imageType is empty or "null".
                        webviewFragment.getTitlebar().setRightImageButton(R.drawable.icon_screen_share, listener);
                    } else if (TextUtils.equals(imageType, "shaixuan")) {
                        webviewFragment.getTitlebar().setRightImageButton(R.drawable.icon_screen2, listener);
                    }
                } else if (TextUtils.isEmpty(text) == false) {
                    // Reached only when imageType is empty or "null" and text is non-empty. When
                    // both are empty, the title bar is left unchanged.
                    webviewFragment.getTitlebar().showRightText(text, listener);

                }
            }
        });
    }
}
