package com.welvivik.fax.production.activity.browser.injectjs;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.welvivik.fax.production.activity.browser.WebViewFragment;
import com.welvivik.fax.production.utils.ToastUtils;
import com.welvivik.hybrid.BaseActionHandler;
import com.welvivik.hybrid.XJsCallback;

import org.json.JSONObject;

/**
 * 播放视频：用系统播放器打开 videoUrl（没有时取 url）
 */
public class VideoDisplay extends BaseActionHandler {
    private WebViewFragment webviewFragment;

    public VideoDisplay(WebViewFragment webviewFragment) {
        super(BaseActionFactory.videoDisplay);
        this.webviewFragment = webviewFragment;
    }

    @Override
    protected void handlAction(@NonNull String action, @Nullable JSONObject params, @Nullable XJsCallback callBack, @NonNull String parasString) {
        if (params == null) {
            return;
        }
        String videoUrl = params.optString("videoUrl");
        if (TextUtils.isEmpty(videoUrl)) {
            videoUrl = params.optString("url");
        }
        if (TextUtils.isEmpty(videoUrl)) {
            ToastUtils.showShort("视频地址为空");
            return;
        }
        final String url = videoUrl;
        webviewFragment.runOnUI(new Runnable() {
            @Override
            public void run() {
                Activity activity = webviewFragment.getActivity();
                if (activity == null) {
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(url), "video/*");
                try {
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    ToastUtils.showShort("没有可以播放视频的应用");
                }
            }
        });
    }
}
