/*
 * Handles the web page's "share" action by reading title, content, imagePath and url from the JSON
 * params and opening a ShareHelper share. There are three ways to build it. With a nonzero
 * shareType and an image path, the path is passed as the thumbnail. With a nonzero shareType and
 * no image, the launcher icon is used. Without a shareType, the overload that takes no type
 * argument is used. The single listener field receives the share outcome and shows toasts on the
 * hosting activity.
 */
package com.sytevel.hybrid.actions;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.Toast;

import com.welvivik.fax.production.share.ShareHelper;
import com.welvivik.foundation.log.LogUtil;
import com.welvivik.hybrid.XJsCallback;
import com.sytevel.hybrid.NewWebViewFragment;
import com.sytevel.hybrid.SimpleActionHandler;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.yk.bj.realname.R;

import org.json.JSONObject;

/*
 * WeChat微信分享
 * */
public class WeChatShareActionHandler extends SimpleActionHandler {
    private static final String TAG = "WeChatShareActionHandle";

    /**
     * These are the values the page sends as shareType. Zero, whether sent as 0 or produced by
     * optInt for a non-numeric value, takes the branch that passes no type to ShareHelper.
     */
    private static final int SHARETYPE_UNSELECTED = 0;
    private static final int SHARETYPE_SESSION = 1;
    private static final int SHARETYPE_TIME_LINE = 2;

    /**
     * Every ShareHelper this handler creates gets this same listener. Each callback looks up the
     * activity through getActivity() at the moment it fires.
     */
    ShareHelper.CustomShareListener2 customShareListener2 = new ShareHelper.CustomShareListener2() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            super.onStart(share_media);
            LogUtil.d(TAG, "ShareHelper callback onStart");
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            LogUtil.d(TAG, "ShareHelper callback onResult " + share_media);
            // A success toast is shown for any platform. onError, by contrast, reacts only to the
            // three WeChat targets.
            Toast.makeText(getActivity(), "分享成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA share_media, final Throwable throwable) {
            LogUtil.d(TAG, "ShareHelper callback onError " + share_media + " err=" + throwable);
            // Errors from other platforms are only logged. For the WeChat targets, the toast is
            // posted through runOnUiThread, so it shows on the UI thread whichever thread delivers
            // the callback.
            if (SHARE_MEDIA.WEIXIN.equals(share_media) ||
                    SHARE_MEDIA.WEIXIN_CIRCLE.equals(share_media) ||
                    SHARE_MEDIA.WEIXIN_FAVORITE.equals(share_media)) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A message containing "没有安装应用" gets the not-installed hint. Any other
                        // message is appended after "分享失败,". A null message fails the isEmpty
                        // check and, by string concatenation, shows as "分享失败,null".
                        if (!TextUtils.isEmpty(throwable.getMessage()) && throwable.getMessage().contains("没有安装应用")) {
                            Toast.makeText(getActivity(), "未安装微信，分享", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getActivity(), "分享失败," + throwable.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            super.onCancel(share_media);
            LogUtil.d(TAG, "ShareHelper callback onCancel");
        }
    };

    public WeChatShareActionHandler(NewWebViewFragment webViewFragment) {
        super("share", webViewFragment);
    }

    @Override
    public void handleAction(@NonNull String action,
                             @Nullable JSONObject params,
                             @Nullable XJsCallback callBack) {

        // A null params object ends the call with no share and no callback.
        if (params == null) return;
        // optString returns "" for an absent key, so these four values are never null but may be
        // empty.
        String title = params.optString("title");   //消息标题
        String content = params.optString("content"); //消息内容
        String imagePath = params.optString("imagePath");  //图片缩略图
        String url = params.optString("url");    //文章链接
        
        // Both has() and a nonzero optInt are required. A missing key, or shareType 0, falls
        // through to the untyped branch.
        if (params.has("shareType") && params.optInt("shareType") != SHARETYPE_UNSELECTED) {
            int shareType = params.optInt("shareType") - 1;  //分享方式 1-微信好友 2-微信朋友圈（ShareHelper 0-好友 1-朋友圈）
            // A non-empty imagePath is used as the thumbnail and the method returns early.
            // Otherwise the launcher icon resource fills that slot. For example, shareType 2 with
            // no imagePath opens type 1 with the icon.
            if (!TextUtils.isEmpty(imagePath)) {
                new ShareHelper(getActivity(), title, content, url, imagePath, shareType, customShareListener2).open();
                return;
            }
            new ShareHelper(getActivity(),
                    title,
                    content, url,
                    R.mipmap.ic_launcher, shareType, customShareListener2).open();
        } else {
            // In this branch the share target is left to the ShareHelper constructor that takes no
            // type argument.
            new ShareHelper(getActivity(),
                    title, content,
                    url, R.mipmap.ic_launcher, customShareListener2).open();
        }
        
    }
}
