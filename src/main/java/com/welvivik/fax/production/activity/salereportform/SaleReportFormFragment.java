/*
 * Shows a sales report web page in the titlebar screen and lets the page call native features
 * through the injected JS agent. onInitData builds the page address from a saved login record and
 * the in-memory token, then loads it. onConfigMobildAgentObject registers a share handler that
 * opens ShareHelper with the shared customShareListener, and an action handler that lets the page
 * place right-side titlebar buttons whose clicks call back into the page's JavaScript.
 */
package com.welvivik.fax.production.activity.salereportform;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.aero.common.utils.ToastUtils;
import com.welvivik.fax.production.MyApplication;
import com.welvivik.fax.production.R;
import com.welvivik.fax.production.activity.browser.WebViewFragment;
import com.welvivik.fax.production.share.ShareHelper;
import com.welvivik.foundation.log.LogUtil;
import com.welvivik.hybrid.BaseActionHandler;
import com.welvivik.hybrid.SimpleInjectJsMobileAgent;
import com.welvivik.hybrid.XJsCallback;
import com.welvivik.hybrid.actionhandler.ShareHandler;
import com.sytevel.model.UserInfo;
import com.google.gson.Gson;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.json.JSONObject;

public class SaleReportFormFragment extends WebViewFragment {

    /**
     * Log tag used by the share callbacks below.
     */
    private final static String TAG = "SaleReportFormFragment";

    @Override
    protected void onInitData(Bundle bundle) {
        UserInfo driverUserInfo = null;
        // The account id comes from a JSON UserInfo stored under key loginUser in the private
        // loginUser preferences; an empty or absent entry leaves driverUserInfo null.
        SharedPreferences preferences = getActivity().getSharedPreferences("loginUser", Context.MODE_PRIVATE);
        String saveLoginUser = preferences.getString("loginUser", "");
        if (!TextUtils.isEmpty(saveLoginUser)) {
            Gson gson = new Gson();
            driverUserInfo = gson.fromJson(saveLoginUser, UserInfo.class);
        }
        // The token is read from the application's in-memory user info, not from the stored
        // record, so token and account id come from different objects.
        String access_token = MyApplication.getApplication().getUserInfo().getToken();
        // Without a stored record the accountId query value is an empty string, so the URL ends
        // with accountId= and nothing after it.
        String accountId = driverUserInfo != null ? driverUserInfo.getAccId() : "";
        String URL = null;
        // generalManager equal to 9 or 6 picks the path beginning qk-producer-salesman-tmp; any
        // other value picks producer-salesman-tmp, and both branches load SalesReport.html with
        // the same query parameters.
        if (MyApplication.generalManager == 9 || MyApplication.generalManager == 6) {
            URL = String.format("%s/qk-producer-salesman-tmp/activityApproval/SalesReport.html?token=%s&accountId=%s", "https://portal.example/driver4", access_token, accountId);
            loadURL(URL);
        } else {
            URL = String.format("%s/producer-salesman-tmp/activityApproval/SalesReport.html?token=%s&accountId=%s", "https://portal.example/driver4", access_token, accountId);
            loadURL(URL);
        }
    }

    @Override
    public void onReceiveTitle(String title) {
        getTitlebar().setTitle(title);
    }

    /**
     * Builds the JS bridge agent for the page with one share handler and the addNavBarRightButton
     * action.
     */
    @Override
    protected SimpleInjectJsMobileAgent onConfigMobildAgentObject() {
        SimpleInjectJsMobileAgent simpleInjectJsMobileAgent = new SimpleInjectJsMobileAgent();
        // All three share overloads open a ShareHelper with the launcher icon as its image and
        // report back through customShareListener.
        simpleInjectJsMobileAgent.setShareHandler(new ShareHandler() {

            @Override
            public void onActionShare(String funName, String resultStr, String url, String requestCode) {
                new ShareHelper(getActivity(), funName, resultStr, url, R.drawable.ic_launcher_512, customShareListener).open();
            }

            @Override
            public void onActionShare(String title, String content, String url, String imagePath, int shareType) {
                new ShareHelper(getActivity(), title, content, url, R.drawable.ic_launcher_512, shareType, customShareListener).open();
            }

            @Override
            public void onActionShare(String title, String content, String url, String imagePath, int shareType, int subHeight) {
                // This overload also forwards subHeight and passes null as the ShareHelper's
                // second argument.
                new ShareHelper(getActivity(), null, title, content, url, R.drawable.ic_launcher_512, shareType, subHeight, customShareListener).open();
            }
        });

        // Registering this handler is what lets the page call addNavBarRightButton.
        AddNavBarRightButton addNavBarRightButton = new AddNavBarRightButton();
        simpleInjectJsMobileAgent.addActionHandler(addNavBarRightButton);
        return simpleInjectJsMobileAgent;
    }

    /**
     * Shared by every share overload above; onCancel and onStart call through to the base listener
     * before logging, while onResult and onError do not call super.
     */
    ShareHelper.CustomShareListener2 customShareListener = new ShareHelper.CustomShareListener2() {
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            super.onCancel(platform);
            LogUtil.d(TAG, "ShareHelper callback onCancel");
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {
            super.onStart(platform);
            LogUtil.d(TAG, "ShareHelper callback onStart");
        }

        // A successful share logs the platform and shows a success toast.
        @Override
        public void onResult(SHARE_MEDIA shareMedia) {
            LogUtil.d(TAG, "ShareHelper callback onResult " + shareMedia);
            ToastUtils.showToast(getActivity(), "分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            LogUtil.d(TAG, "ShareHelper callback onError " + platform + " err=" + t);
            // Only WeChat session, moments and favourites errors reach the user; errors on other
            // platforms are just logged.
            if (SHARE_MEDIA.WEIXIN.equals(platform) || SHARE_MEDIA.WEIXIN_CIRCLE.equals(platform) || SHARE_MEDIA.WEIXIN_FAVORITE.equals(platform)) {
                // An error message containing the not-installed phrase gets its own toast and
                // returns early; any other WeChat error shows the failure toast with the exception
                // message appended.
                if (!TextUtils.isEmpty(t.getMessage()) && t.getMessage().contains("没有安装应用")) {
                    ToastUtils.showToast(getActivity(), "未安装微信，分享");
                    return;
                }
                ToastUtils.showToast(getActivity(), "分享失败" + t.getMessage());
            }
        }
    };

    /**
     * Action handler registered under the name addNavBarRightButton; the page passes buttonPlace,
     * text, imageType and actionCallBackName in params, and a missing key reads as an empty string
     * through optString.
     */
    class AddNavBarRightButton extends BaseActionHandler {
        public AddNavBarRightButton() {
            super("addNavBarRightButton");
        }

        @Override
        protected void handlAction(@NonNull String action, @Nullable JSONObject params, @Nullable XJsCallback callBack, @NonNull String parasString) {
            String buttonPlace = params.optString("buttonPlace");
            String text = params.optString("text");
            String imageType = params.optString("imageType");
            String actionCallBackName = params.optString("actionCallBackName");
            // Titlebar changes are posted with runOnUI because Android views may only be touched
            // on the main thread.
            runOnUI(new Runnable() {
                @Override
                public void run() {
                    // A click runs the named page function with no arguments: an
                    // actionCallBackName of refresh produces the script refresh().
                    View.OnClickListener onClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //调用页面传入的回调函数
                            getWebView().invokeJsScript(String.format("%s()", actionCallBackName));
                        }
                    };
                    // An empty imageType or the literal string null means a text button, shown
                    // only when text is non-empty; with both empty nothing is added.
                    if (TextUtils.isEmpty(imageType) || TextUtils.equals(imageType, "null")) {
                        //1如果image类型为空，看是否有text，有text则展示右上角文字按钮
                        if (!TextUtils.isEmpty(text)) {
                            getTitlebar().showRightText(text, onClickListener);
                        }
                    } else {
                        //2如果图片类型为不为空,分享按钮和刷新按钮
                        if (TextUtils.equals(imageType, "share")) {
                            // Share and refresh icons go to the primary right slot only when
                            // buttonPlace is first; any other value, including empty, uses the
                            // secondary slot.
                            if (TextUtils.equals(buttonPlace, "first")) {
                                getTitlebar().setRightImageButton(R.drawable.ic_share, onClickListener);
                            } else {
                                getTitlebar().setRightMoreImageButton(R.drawable.ic_share, onClickListener);
                            }
                        } else if (TextUtils.equals(imageType, "refresh")) {
                            if (TextUtils.equals(buttonPlace, "first")) {
                                getTitlebar().setRightImageButton(R.drawable.icon_refresh, onClickListener);
                            } else {
                                getTitlebar().setRightMoreImageButton(R.drawable.icon_refresh, onClickListener);
                            }
                        }
                        // addSalesman always takes the primary right slot regardless of
                        // buttonPlace; an imageType matching none of the three adds no button.
                        if (TextUtils.equals(imageType, "addSalesman")) {
                            getTitlebar().setRightImageButton(R.drawable.sale_manage_add, onClickListener);
                        }
                    }
                }
            });
        }
    }
}
