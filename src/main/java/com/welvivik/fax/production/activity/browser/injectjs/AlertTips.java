/*
 * Handles alertTips from page script. It shows the text in a CustomDialog over the hosting
 * activity and also passes the same text to webviewFragment.speek.
 */
package com.welvivik.fax.production.activity.browser.injectjs;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

import com.welvivik.fax.production.activity.browser.WebViewFragment;
import com.welvivik.fax.production.activity.inventory.CustomDialog;
import com.welvivik.hybrid.BaseActionHandler;
import com.welvivik.hybrid.XJsCallback;

import org.json.JSONObject;

/**
 * 警告提示
 */
public class AlertTips extends BaseActionHandler {
    private WebViewFragment webviewFragment;
    private final Context mContext;

    public AlertTips(WebViewFragment webviewFragment, Context context) {
        super(BaseActionFactory.alertTips);

        this.webviewFragment = webviewFragment;
        mContext = context;
    }

    @Override
    protected void handlAction(@NonNull String action,
                               @Nullable JSONObject params, @Nullable XJsCallback callBack, @NonNull String parasString) {
        String actionCallBackName = params.optString("actionCallBackName");
        String title = params.optString("title");
        String text = params.optString("text");
        String type = params.optString("type");//"true" 时对话框颜色类型为0，否则为1
        // The dialog needs a FragmentActivity for its fragment manager. With any other context no
        // dialog appears, but speek below still runs.
        if(mContext instanceof FragmentActivity) {//注意传的context为FragmentActivity；
            FragmentActivity activity = (FragmentActivity) mContext;
            // For example, type "true" gives style 0, while "false", a missing value or any other
            // value gives 1.
            final CustomDialog dialog = CustomDialog.newInstance(text, "true".equals(type) ? 0 : 1);
            dialog.show(activity.getSupportFragmentManager(), "CustomDialog");
            dialog.setOnDialogClicklistener(new CustomDialog.OnDialogClicklistener() {
                @Override
                public void onDialogClick() {
                    // The click listener only dismisses the dialog.
                    dialog.dismiss();
                }
            });

        }

        // Runs even when the dialog was skipped, so with a plain Context the text is still passed
        // to speek.
        if(webviewFragment != null) {
            webviewFragment.speek(text);
        }

    }
}
