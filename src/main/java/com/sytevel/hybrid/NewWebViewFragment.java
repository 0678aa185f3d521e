/*
 * Hosts a hybrid page: a web view inside a FrameLayout that loads a URL from fragment arguments or
 * onConfigURL and exposes a bridge object to page script. Messages the page sends through the
 * bridge are dispatched to SimpleActionHandler objects built on demand by JsMobileAgentFactory and
 * then cached, and the same cached handlers later receive activity results. EventBus notifications
 * are pushed back into the page as a script call. Load failures swap the web view for an error
 * view whose button retries the current url, and the next page start swaps it back.
 */
package com.sytevel.hybrid;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.welvivik.fax.production.utils.ErrorView;
import com.welvivik.fax.production.utils.NetUtils;
import com.welvivik.foundation.eventbus.EventBusManager;
import com.welvivik.foundation.log.LogUtil;
import com.welvivik.hybrid.SimpleInjectJsMobileAgent;
import com.welvivik.hybrid.XJsCallback;
import com.welvivik.hybrid.XWebView;
import com.welvivik.hybrid.XWebViewListener;
import com.welvivik.hybrid.actionhandler.OnReceiveMessageListener;
import com.common.ui.ProgressDialogIndicator;
import com.common.ui.TitlebarFragment;
import com.sytevel.hybrid.bean.JsNotificationEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 功能说明： hybrid框架，实现了基本的功能<br />
 */

public class NewWebViewFragment extends TitlebarFragment {
    private static final String TAG = NewWebViewFragment.class.getSimpleName();
    /**
     * Argument keys read by initDataAndLoad; KEY_PARAM_NEEDHARDWARE, when present and true,
     * switches the web view to a hardware layer.
     */
    public static final String KEY_PARAM_TITLE = "title";
    public static final String KEY_PARAM_URL = "url";
    public static final String KEY_PARAM_NEEDHARDWARE = "isNeedHardWare";

    private XWebView mWebView;
    /**
     * Current page address: set from arguments or onConfigURL, updated on every page start and by
     * loadURL, and reloaded by the error view's retry button.
     */
    private String url;
    /**
     * Title given through arguments; when it is empty or null, onPageFinished shows the document
     * title instead.
     */
    private String title = "";

    private SimpleInjectJsMobileAgent theMobileAgent;
    /**
     * Handlers created so far, reused by action name; stays null until the first bridge message
     * arrives, which is why onActivityResult checks it.
     */
    private List<SimpleActionHandler> simpleActionHandlers;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; while registered, onEvent receives
        // JsNotificationEvent posts.
        EventBusManager.register(this);
    }

    private ViewGroup rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view hierarchy is built once and kept in rootView, so a later onCreateView returns
        // the same views without reloading; initWebView must run before initDataAndLoad because it
        // creates rootView and the bridge.
        if (null == rootView) {
            mWebView = new XWebView(getContext(), null, true);
            initWebView();
            initDataAndLoad();
        }
        return rootView;
    }

    private void initWebView() {
        // Checked only at creation: when offline, cached content is used even if stale, falling
        // back to the network only when nothing is cached.
        if (!NetUtils.isConnected(getContext())) {
            mWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }

        mWebView.getSettings().setAllowUniversalAccessFromFileURLs(true);
        rootView = new FrameLayout(getContext());
        rootView.addView(mWebView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // A subclass may return null here to expose no bridge object; otherwise page script sees
        // it under the name mobileAgent.
        theMobileAgent = onConfigMobildAgentObject();
        if (theMobileAgent != null) {
            mWebView.addMobileAgentObject(theMobileAgent, "mobileAgent");
        }
        mWebView.setWebViewListerner(onInitWebviewListener());

        // Every JavaScript confirm() is logged and cancelled without showing a dialog, so
        // confirm() returns false in the page.
        mWebView.setWebChromeClient(mWebView.new WebChromeClient() {
            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                LogUtil.d("ssss", String.format("url:%s   message:%s result:%s", url, message, result));
                result.cancel();
                return true;
            }

        });
    }

    private void initDataAndLoad() {
        String tmpUrl;
        // Without arguments, url stays as it was and only onConfigURL can supply one; an empty url
        // argument is ignored.
        if (null != getArguments()) {
            tmpUrl = getArguments().getString(KEY_PARAM_URL);
            if (!TextUtils.isEmpty(tmpUrl)) {
                url = tmpUrl;
            }

            // getString gives null when the key is missing, which the isEmpty checks here and in
            // onPageFinished treat as no title.
            title = getArguments().getString(KEY_PARAM_TITLE);
            if (!TextUtils.isEmpty(title)) {
                getTitlebar().setTitle(title);
            }
            if (getArguments().containsKey(KEY_PARAM_NEEDHARDWARE)) {
                boolean isNeedHardware = getArguments().getBoolean(KEY_PARAM_NEEDHARDWARE);
                if (isNeedHardware) {
                    mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                }
            }
        }

        // A non-empty onConfigURL result overrides the argument, e.g. argument url "a.html" and
        // onConfigURL returning "b.html" loads "b.html"; an empty result keeps "a.html".
        tmpUrl = onConfigURL(getArguments());
        if (!TextUtils.isEmpty(tmpUrl)) {
            url = tmpUrl;
        }

        if (!TextUtils.isEmpty(url)) {
            // Loading is posted 100 ms later and skipped if onDestroy has cleared mWebView by
            // then; nothing loads when no url was found.
            mWebView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mWebView != null) {
                        mWebView.loadUrl(url);
                    }
                }
            }, 100);
        }
    }

    /**
     * 配置网页加载地址
     *
     * @param bundle 启动上下文传进来的参数
     */
    protected String onConfigURL(Bundle bundle) {
        // Default supplies no address, leaving the one from arguments in effect.
        return null;
    }

    protected SimpleInjectJsMobileAgent onConfigMobildAgentObject() {
        SimpleInjectJsMobileAgent theMobileAgent = new SimpleInjectJsMobileAgent();
        theMobileAgent.setOnReceiveMessageListener(new OnReceiveMessageListener() {
            @Override
            public void onReceiveMessageFromJs(@NonNull String action, @Nullable JSONObject params, @Nullable XJsCallback callBack) {
                // Each bridge message first looks for a cached handler whose getAction() equals
                // the action; only on a miss is a new handler built by the factory, run and
                // cached. The first message just creates the empty list and goes straight to the
                // factory.
                if (simpleActionHandlers == null) {
                    simpleActionHandlers = new ArrayList<>();
                } else {
                    for (SimpleActionHandler simpleActionHandler : simpleActionHandlers) {
                        if (TextUtils.equals(action, simpleActionHandler.getAction())) {
                            // The params are also passed as text, or as an empty string when
                            // params is null.
                            simpleActionHandler.handlAction(action, params, callBack, params == null ? "" : params.toString());
                            return;
                        }
                    }
                }
                LogUtil.d(TAG, "没有加载过::" + action);
                SimpleActionHandler simpleActionHandler = JsMobileAgentFactory.createActionHandler(action, NewWebViewFragment.this);
                // Unknown actions get no handler and no callback reply; the miss is only logged
                // above.
                if (simpleActionHandler != null) {
                    simpleActionHandler.handlAction(action, params, callBack, params == null ? "" : params.toString());
                    // Added after handling, so a later message with the same action reuses this
                    // instance when its getAction() matches.
                    simpleActionHandlers.add(simpleActionHandler);
                }
            }
        });
        return theMobileAgent;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every cached handler sees every result; handlers not yet created never receive it.
        if (simpleActionHandlers != null) {
            for (SimpleActionHandler simpleActionHandler : simpleActionHandlers) {
                simpleActionHandler.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Delivered on the main thread. The event name is quoted as a string but data is inserted as
     * raw script, so it must be a valid JavaScript expression: event "pay" with data {"ok":1} runs
     * hybrid.raiseEvent("pay", {"ok":1}).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(JsNotificationEvent jsNotificationEvent) {
        if (getActivity().isFinishing()) {
            return;
        }
        getWebView().invokeJsScript(String.format("hybrid.raiseEvent(\"%s\", %s)", jsNotificationEvent.getEvent(), jsNotificationEvent.getData()));
    }


    public XWebView getWebView() {
        return mWebView;
    }

    private ProgressDialogIndicator progressIndicator;

    /** The page's one progress dialog: showProgress and hideProgress share it. */
    public ProgressDialogIndicator getProgressIndicator() {
        // Built lazily with the activity attached at the first call and reused afterwards.
        if (progressIndicator == null) {
            progressIndicator = new ProgressDialogIndicator(getActivity());
        }
        return progressIndicator;
    }

    @NonNull
    protected XWebViewListener onInitWebviewListener() {
        return new XWebViewListener() {
            @Override
            public void onReceiveError(int errorCode, String description, String failingUrl) {
                LogUtil.i(TAG, "onReceiveError");
                // Any load error shows the error view, which starts in its no-network state.
                showErrorView();
            }

            @Override
            public void onReceiveTitle(String title) {
                super.onReceiveTitle(title);
                LogUtil.d(TAG, "onReceiveTitle");
            }

            @Override
            public void onPageFinished(String url) {
                super.onPageFinished(url);
                // An argument title wins; otherwise the document title is shown once the page
                // finishes.
                if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(getWebView().getTitle())) {
                    getTitlebar().setTitle(getWebView().getTitle());
                }
                LogUtil.d(TAG, "onPageFinished");
                // After each page load the page is asked to run getNavBarRightButtonsConfigure, a
                // function its script is expected to define.
                getWebView().invokeJsScript("getNavBarRightButtonsConfigure()");
            }

            @Override
            public void onPageStarted(String url) {
                super.onPageStarted(url);
                LogUtil.d(TAG, "onPageStarted");
                // Recording the started url makes the error view's retry reload the page that
                // failed, not the first one loaded.
                setUrl(url);
                // A new page start after an error brings the web view back.
                if (isShowingErrorView()) {
                    showWebViewVisible();
                }
            }
        };
    }

    private ErrorView errorView;

    public void showErrorView() {
        // Posted through runOnUI, so nothing happens when the activity is gone or finishing, or
        // the view was never built.
        runOnUI(new Runnable() {
            @Override
            public void run() {
                // The error view is created once and layered over the web view in the same
                // FrameLayout; later errors only toggle visibility.
                if (null == errorView) {
                    errorView = onCreateErrorView();
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    rootView.addView(errorView, params);
                }
                mWebView.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
            }
        });
    }

    protected ErrorView onCreateErrorView() {
        ErrorView newErrorView = new ErrorView(getContext());

        //默认以无网络状态展示
        newErrorView.setNoNetworkState();

        newErrorView.setOnConfirmButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry hides the error view and reloads url, which onPageStarted keeps current.
                dismissErrorView();
                mWebView.loadUrl(url);
            }
        });
        return newErrorView;
    }

    protected void dismissErrorView() {
        // Does nothing when no error has been shown yet.
        if (null == errorView) {
            return;
        }
        errorView.setVisibility(View.GONE);
        mWebView.setVisibility(View.VISIBLE);
    }

    public ErrorView getErrorView() {
        return errorView;
    }

    protected boolean isShowingErrorView() {
        return errorView != null && errorView.getVisibility() == View.VISIBLE;
    }

    protected void showWebViewVisible() {
        // Assumes errorView exists; onPageStarted calls this only after isShowingErrorView
        // confirms it.
        mWebView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed: with no history on a page other than about:blank the
        // activity finishes, otherwise the web view goes back.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mWebView != null && !"about:blank".equals(mWebView.getUrl())
                    && !mWebView.canGoBack()) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    getActivity().finish();
                }
                return true;
            } else {
                mWebView.goBack();
                return true;
            }
        }

        return false;
    }

    public void runOnUI(Runnable runnable) {
        // Runnables run later on the UI thread via rootView.post; they are dropped when there is
        // no activity, it is finishing, or the view is not built.
        if (getActivity() == null || getActivity().isFinishing())
            return;
        if (null == rootView)
            return;
        rootView.post(runnable);
    }

    /**
     * 加载URL
     */
    protected void loadURL(String url) {
        LogUtil.d(TAG, "loadURL ulr=" + url);

        setUrl(url);
        // An empty or null url loads about:blank instead.
        if (TextUtils.isEmpty(getUrl())) {
            mWebView.loadUrl("about:blank");
        } else {
            mWebView.loadUrl(getUrl());
        }
    }


    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public void onDestroy() {
        // Unregistered first so no JsNotificationEvent arrives for a destroyed web view; the web
        // view and bridge object are released and their fields nulled, so the delayed load in
        // initDataAndLoad does nothing.
        EventBusManager.unregister(this);
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
        if (rootView != null) {
            rootView = null;
        }
        if (theMobileAgent != null) {
            theMobileAgent.release();
            theMobileAgent = null;
        }

        super.onDestroy();
    }

    public static final int REQUEST_CODE = 1010;

}
