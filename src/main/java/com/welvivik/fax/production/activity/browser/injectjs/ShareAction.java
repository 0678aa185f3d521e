package com.welvivik.fax.production.activity.browser.injectjs;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.welvivik.fax.production.R;
import com.welvivik.fax.production.activity.browser.WebViewFragment;
import com.welvivik.fax.production.share.ShareHelper;
import com.welvivik.fax.production.utils.ToastUtils;
import com.welvivik.foundation.log.LogUtil;
import com.welvivik.hybrid.actionhandler.ShareHandler;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 页面分享（动作 share）：通过 ShareHelper 打开分享面板，图片有地址时用页面给的图片，否则用应用图标
 */
public class ShareAction implements ShareHandler {
    private static final String TAG = "ShareAction";

    private WebViewFragment webviewFragment;
    private final Context mContext;

    public ShareAction(WebViewFragment webviewFragment, Context context) {
        this.webviewFragment = webviewFragment;
        mContext = context;
    }

    private Activity getActivity() {
        if (webviewFragment != null && webviewFragment.getActivity() != null) {
            return webviewFragment.getActivity();
        }
        return mContext instanceof Activity ? (Activity) mContext : null;
    }

    private ShareHelper.CustomShareListener2 customShareListener = new ShareHelper.CustomShareListener2() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            super.onStart(platform);
            LogUtil.d(TAG, "ShareHelper callback onStart");
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            LogUtil.d(TAG, "ShareHelper callback onResult " + platform);
            ToastUtils.showShort("分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            LogUtil.d(TAG, "ShareHelper callback onError " + platform + " err=" + t);
            if (SHARE_MEDIA.WEIXIN.equals(platform) || SHARE_MEDIA.WEIXIN_CIRCLE.equals(platform) || SHARE_MEDIA.WEIXIN_FAVORITE.equals(platform)) {
                if (!TextUtils.isEmpty(t.getMessage()) && t.getMessage().contains("没有安装应用")) {
                    ToastUtils.showShort("未安装微信，分享");
                    return;
                }
                ToastUtils.showShort("分享失败" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            super.onCancel(platform);
            LogUtil.d(TAG, "ShareHelper callback onCancel");
        }
    };

    @Override
    public void onActionShare(String title, String content, String url, String requestCode) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        new ShareHelper(activity, title, content, url, R.drawable.ic_launcher_512, customShareListener).open();
    }

    @Override
    public void onActionShare(String title, String content, String url, String imagePath, int shareType) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (TextUtils.isEmpty(imagePath)) {
            new ShareHelper(activity, title, content, url, R.drawable.ic_launcher_512, shareType, customShareListener).open();
        } else {
            new ShareHelper(activity, title, content, url, imagePath, shareType, customShareListener).open();
        }
    }

    @Override
    public void onActionShare(String title, String content, String url, String imagePath, int shareType, int subHeight) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        // 截取 WebView 的内容分享，subHeight 为要截取的高度
        if (TextUtils.isEmpty(imagePath)) {
            new ShareHelper(activity, webviewFragment == null ? null : webviewFragment.getWebView(), title, content, url,
                    R.drawable.ic_launcher_512, shareType, subHeight, customShareListener).open();
        } else {
            new ShareHelper(activity, webviewFragment == null ? null : webviewFragment.getWebView(), title, content, url,
                    imagePath, shareType, subHeight, customShareListener).open();
        }
    }
}
