package com.welvivik.hybrid;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import java.io.File;

/**
 * 带 JS 桥的 WebView：{@link #addMobileAgentObject} 注入 mobileAgent，{@link #invokeJsScript} 在页面中执行脚本，
 * 页面事件交给 {@link XWebViewListener}，页面的文件选择交给 {@link TakePhotoListener}。
 */
@SuppressWarnings("deprecation")
public class XWebView extends WebView {
    private static final String TAG = "XWebView";

    /**
     * 页面 &lt;input type=file&gt; 选择文件时，由宿主启动拍照/选择界面并把结果交回回调
     */
    public interface TakePhotoListener {
        void takePhoto(Intent takePhotoIntent, @Nullable ValueCallback<Uri> mUploadMessage,
                       @Nullable ValueCallback<Uri[]> mUploadCallbackAboveL, Uri imageUri);

        void takeVideo(Intent takeVideoIntent, @Nullable ValueCallback<Uri> mUploadMessage,
                       @Nullable ValueCallback<Uri[]> mUploadCallbackAboveL);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private XWebViewListener webViewListener;
    private TakePhotoListener takePhotoListener;
    private ProgressBar progressBar;

    public XWebView(Context context, AttributeSet attrs) {
        this(context, attrs, true);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public XWebView(Context context, AttributeSet attrs, boolean showProgressBar) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultTextEncodingName("UTF-8");
        if (showProgressBar) {
            progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
            progressBar.setMax(100);
            int height = (int) (3 * context.getResources().getDisplayMetrics().density);
            addView(progressBar, new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT, height, 0, 0));
            progressBar.setVisibility(View.GONE);
        }
        setWebViewClient(new XWebViewClient());
        setWebChromeClient(new WebChromeClient());
    }

    /**
     * 把 agent 以 name 注入页面（window.name）
     */
    @SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
    public void addMobileAgentObject(SimpleInjectJsMobileAgent agent, String name) {
        agent.attachWebView(this);
        addJavascriptInterface(agent, name);
    }

    public void setWebViewListerner(XWebViewListener listener) {
        this.webViewListener = listener;
    }

    public void setTakePhotoListener(TakePhotoListener listener) {
        this.takePhotoListener = listener;
    }

    /**
     * 在页面中执行一段脚本；可在任何线程调用
     */
    public void invokeJsScript(final String script) {
        if (TextUtils.isEmpty(script)) {
            return;
        }
        Runnable run = new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "invokeJsScript " + script);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    evaluateJavascript(script, null);
                } else {
                    loadUrl("javascript:" + script);
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            run.run();
        } else {
            mainHandler.post(run);
        }
    }

    private void showProgress(int newProgress) {
        if (progressBar == null) {
            return;
        }
        if (newProgress >= 100) {
            progressBar.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(newProgress);
        }
    }

    private Uri createImageUri() {
        Context context = getContext();
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), "webview_camera");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        try {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);
        } catch (Exception e) {
            Log.w(TAG, "FileProvider not configured for " + file, e);
            return Uri.fromFile(file);
        }
    }

    private static boolean acceptsVideo(String[] acceptTypes) {
        if (acceptTypes == null) {
            return false;
        }
        for (String type : acceptTypes) {
            if (type != null && type.startsWith("video")) {
                return true;
            }
        }
        return false;
    }

    private static String firstAcceptType(String[] acceptTypes) {
        if (acceptTypes != null) {
            for (String type : acceptTypes) {
                if (!TextUtils.isEmpty(type)) {
                    return type;
                }
            }
        }
        return "*/*";
    }

    /**
     * 默认的 WebChromeClient：进度条、标题、文件选择。宿主可继承它（mWebView.new WebChromeClient(){...}）
     */
    public class WebChromeClient extends android.webkit.WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            showProgress(newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (webViewListener != null) {
                webViewListener.onReceiveTitle(title);
            }
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            if (takePhotoListener == null) {
                return false;
            }
            String[] acceptTypes = fileChooserParams == null ? null : fileChooserParams.getAcceptTypes();
            if (acceptsVideo(acceptTypes)) {
                Intent videoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                takePhotoListener.takeVideo(videoIntent, null, filePathCallback);
                return true;
            }
            Uri imageUri = createImageUri();
            Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            captureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);

            Intent pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
            pickIntent.addCategory(Intent.CATEGORY_OPENABLE);
            pickIntent.setType(firstAcceptType(acceptTypes));
            if (fileChooserParams != null && fileChooserParams.getMode() == FileChooserParams.MODE_OPEN_MULTIPLE) {
                pickIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            }

            Intent chooser = Intent.createChooser(pickIntent, "选择文件");
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{captureIntent});
            takePhotoListener.takePhoto(chooser, null, filePathCallback, imageUri);
            return true;
        }
    }

    private class XWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            showProgress(0);
            if (webViewListener != null) {
                webViewListener.onPageStarted(url);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            showProgress(100);
            if (webViewListener != null) {
                webViewListener.onPageFinished(url);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && webViewListener != null) {
                webViewListener.onReceiveError(errorCode, description, failingUrl);
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && request != null && request.isForMainFrame()
                    && webViewListener != null) {
                webViewListener.onReceiveError(error.getErrorCode(), String.valueOf(error.getDescription()),
                        String.valueOf(request.getUrl()));
            }
        }

        @Override
        public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
            if (webViewListener != null) {
                return webViewListener.shouldOverrideKeyEvent(view, event);
            }
            return super.shouldOverrideKeyEvent(view, event);
        }
    }
}
