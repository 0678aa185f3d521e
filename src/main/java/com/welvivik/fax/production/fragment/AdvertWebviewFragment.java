/*
 * Hosts a full-size web view inside a plain frame and loads one page into it. The address comes
 * from the "url" argument unless onConfigURL returns a non-empty one, and the "title" argument
 * goes to the host's title bar. The view tree is built once and reused on later onCreateView
 * calls, and the web view is destroyed in onDestroy. Subclasses can hook onInitData and
 * onConfigURL, and activity results are passed on to ShareHelper.
 */
package com.welvivik.fax.production.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.FrameLayout;

import com.welvivik.fax.production.activity.AdvertWebviewActivity;
import com.welvivik.fax.production.share.ShareHelper;
import com.welvivik.fax.production.utils.NetUtils;
import com.welvivik.foundation.log.LogUtil;
import com.welvivik.hybrid.XWebView;

public class AdvertWebviewFragment extends Fragment {

    /**
     * Address to load: set from the "url" argument, then possibly replaced by onConfigURL.
     */
    private String url;
    private String title;
    private XWebView mWebView;
    private ViewGroup rootView;
    private static final String TAG = AdvertWebviewFragment.class.getSimpleName();
    /**
     * The host activity is cast once in onCreateView, so this fragment can only live in an
     * AdvertWebviewActivity.
     */
    private AdvertWebviewActivity mWevViewActivity;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // rootView is kept in a field, so a re-created view returns the same frame and web view
        // without building or loading the page again.
        if (rootView == null) {
            mWebView = new XWebView(getContext(), null, true);
            // With no connection, cached pages are served even if stale, and the network is tried
            // only for pages missing from the cache.
            boolean isNet = NetUtils.isConnected(getContext());
            if (!isNet) {
                mWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            }
            mWevViewActivity = (AdvertWebviewActivity) getActivity();
            rootView = new FrameLayout(getContext());
            rootView.addView(mWebView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            // Runs before the arguments are read, so a subclass sees the raw bundle, which may be
            // null.
            onInitData(getArguments());
            String configURL;
            if (getArguments() != null) {
                configURL = getArguments().getString("url");
                if (!TextUtils.isEmpty(configURL)) {
                    url = configURL;
                }
                title = getArguments().getString("title");
                if (!TextUtils.isEmpty(title)) {
                    mWevViewActivity.setTvTitle(title);
                }
            }
            // Called even with no arguments, and a non-empty result wins. For example, url
            // argument "a" with result "b" loads "b", while a null result loads "a".
            configURL = onConfigURL(getArguments());

            if (!TextUtils.isEmpty(configURL)) {
                url = configURL;
            }
            if (!TextUtils.isEmpty(url)) {
                // The load runs 100 ms later from the view's queue. The inner null check skips it
                // if onDestroy has already cleared mWebView.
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
        return rootView;


    }

    protected void onInitData(Bundle arguments) {

    }

    /**
     * A null return here keeps the "url" argument.
     */
    protected String onConfigURL(Bundle bundle) {
        return null;
    }


    @Override
    public void onDestroy() {
        // Nulling the field lets the delayed load and onKeyDown see that the web view is gone.
        if (mWebView != null) {
            LogUtil.d(TAG, "mWebView.destroy");
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }
    /**
     * This is not a framework override, so back handling happens only when the host calls it. Back
     * steps through web history unless the page is about:blank or there is none, otherwise it
     * finishes the activity. Either way the key is consumed, and any other key returns false.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mWebView != null && (!"about:blank".equals(mWebView.getUrl())) && mWebView.canGoBack()) {
                LogUtil.d(TAG, "mWebView.canGoBack()");
                mWebView.goBack();
                return true;
            }
            LogUtil.d(TAG, "getActivity().finish()");
            getActivity().finish();
            return true;

        }
        return false;
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ShareHelper.onActivityResult(getActivity(), requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }


}
