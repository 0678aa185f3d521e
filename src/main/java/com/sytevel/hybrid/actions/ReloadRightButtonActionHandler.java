/*
 * Rebuilds the title bar's right-hand buttons from a navigationBar description nested inside
 * configure. It first hides all three right-side slots (text, single image, more image), then
 * fills at most two of them from the first two entries of rightButtons. Tapping a button calls,
 * with no arguments, the page function named in its action. Nothing is shown when the parsed bean
 * is null, is marked hidden or has no list. configure is parsed with org.json and navigationBar
 * with Gson.
 */
package com.sytevel.hybrid.actions;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.welvivik.hybrid.XJsCallback;
import com.welvivik.hybrid.XWebView;
import com.common.ui.TitleBarView;
import com.common.ui.TitlebarActivity;
import com.sytevel.hybrid.NewWebViewFragment;
import com.sytevel.hybrid.SimpleActionHandler;
import com.sytevel.hybrid.bean.NavBarRightButtonBean;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ReloadRightButtonActionHandler extends SimpleActionHandler {

    private static final String KEY_CONFIGURE = "configure";
    private static final String KEY_NAVIGATIONBAR = "navigationBar";
    private XWebView mWebView;
    private TitlebarActivity titlebarActivity;
    private Gson gson = new Gson();

    public ReloadRightButtonActionHandler(NewWebViewFragment webviewFragment) {
        super("reloadNavBarRightButtons", webviewFragment);
        mWebView = webviewFragment.getWebView();
    }

    @Override
    public void handleAction(@NonNull String name, @Nullable JSONObject parms, @Nullable XJsCallback callback) {

        if (parms == null) {
            return;
        }

        try {
            // configure is read as text and parsed again, so a nested object works; a missing key
            // gives "" and parsing it throws JSONException, which the catch below handles.
            String configure = parms.optString(KEY_CONFIGURE);
            String navigationBar = new JSONObject(configure).optString(KEY_NAVIGATIONBAR);
            // A missing navigationBar key gives an empty string, for which Gson returns null; that
            // case is handled after the slots are cleared.
            NavBarRightButtonBean fromJson = gson.fromJson(navigationBar, NavBarRightButtonBean.class);

            // The title bar can only be reached through TitlebarActivity; any other host is left
            // untouched.
            if (!(getActivity() instanceof TitlebarActivity)) {
                return;
            }
            titlebarActivity = (TitlebarActivity) getActivity();
            TitleBarView titleBarView = titlebarActivity.getTitleBarView();
            // Clearing every slot before the null, hidden and empty checks means those cases end
            // with all right buttons hidden.
            titleBarView.setRightTextVisibility(false);
            titleBarView.setOneRightImageVisibility(false);
            titleBarView.setMoreRightImageVisibility(false);

            if (fromJson == null) {
                return;
            }

            if (fromJson.hidden == NavBarRightButtonBean.TYPE_HIDDEN) {
                return;
            }

            List<NavBarRightButtonBean.ButtonItem> rightButtons = fromJson.rightButtons;
            if (rightButtons == null) {
                return;
            }

            if (rightButtons.size() > 0) {
                // For the first button an icon wins over a title: the icon goes into the single
                // image slot through Picasso, and a title goes into the right text.
                final NavBarRightButtonBean.ButtonItem buttonItem = rightButtons.get(0);
                View.OnClickListener onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // For example, an action of "onShare" runs "onShare()" in the page.
                        mWebView.invokeJsScript(String.format("%s()", buttonItem.action));
                    }
                };

                if (!TextUtils.isEmpty(buttonItem.icon)) {
                    ImageView imageView = titleBarView.setOneRightImageVisibility(true);
                    imageView.setOnClickListener(onClickListener);
                    Picasso.with(getActivity()).load(buttonItem.icon).into(imageView);
                } else if (!TextUtils.isEmpty(buttonItem.title)) {
                    titleBarView.showRightText(buttonItem.title, onClickListener);
                }
            }

            if (rightButtons.size() > 1) {
                // The second button uses only the "more" image slot, so only an icon makes it
                // visible.
                final NavBarRightButtonBean.ButtonItem buttonItem = rightButtons.get(1);
                View.OnClickListener onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mWebView.invokeJsScript(String.format("%s()", buttonItem.action));
                    }
                };
                if (!TextUtils.isEmpty(buttonItem.icon)) {
                    ImageView imageView = titleBarView.setMoreRightImageVisibility(true);
                    imageView.setOnClickListener(onClickListener);
                    Picasso.with(getActivity()).load(buttonItem.icon).into(imageView);
                } else if (!TextUtils.isEmpty(buttonItem.title)) {

                }
            }

        } catch (JSONException e) {
            // A parse error in configure is raised before the slots are cleared, so the existing
            // buttons stay as they were.
            e.printStackTrace();
        }
    }
}
