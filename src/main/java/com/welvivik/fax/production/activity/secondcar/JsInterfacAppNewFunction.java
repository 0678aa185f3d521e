/*
 * Bridges a WebView page and native code. The constructor enables JavaScript, file access and DOM
 * storage, and registers this object as CallAppFunction so page script can call the annotated
 * methods. Each of those methods forwards to the JsInterfaceCallBack set through setJsCallBack.
 * Calls in the other direction go through loadUrl with javascript: addresses or through
 * evaluateJavascript. Title information from either direction is routed through mCallH5Handler
 * before it reaches the callback.
 */
package com.welvivik.fax.production.activity.secondcar;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class JsInterfacAppNewFunction {
    private WebView mWebView;

    private JsInterfaceCallBack mCallBack;
    public interface JsInterfaceCallBack{
        void onClickImage(String ImageUrl);
        void shareFromH5(final String contentJson);
        void loginFromH5();
        void closePageFromH5();
        void payFromH5(final String payJson);
        void openURLFromH5(String urlStr);

        void openGarouterURLFromH5(String urlStr);

        /**
         * H5 返回需要设置的标题
         * @param titleDetail
         */
        void onGetTitleInfo(String titleDetail);
    }

    /**
     * Annotated bridge methods run on a WebView background thread, so title updates are posted
     * through this handler. Because it is created without a looper argument, it is bound to the
     * looper of the thread that builds this object, and the callback sees updates there.
     */
    public Handler mCallH5Handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mCallBack.onGetTitleInfo(msg.obj.toString());
        }
    };



    public JsInterfacAppNewFunction(WebView webView){
        mWebView = webView;
        WebSettings ws = mWebView.getSettings();
        ws.setJavaScriptEnabled(true);
        ws.setAllowFileAccess(true);

        ws.setBuiltInZoomControls(false);
        ws.setLoadWithOverviewMode(true);
        ws.setDomStorageEnabled(true);

        mWebView.addJavascriptInterface(this, "CallAppFunction");

    }

    public void setJsCallBack(JsInterfaceCallBack callBack){
        mCallBack = callBack;
    }

    @JavascriptInterface
    public void onClickImage(String imageUrl){
        // Calls made before setJsCallBack are dropped silently.
        if (mCallBack != null){
            mCallBack.onClickImage(imageUrl);
        }
    }

    @JavascriptInterface
    public void shareFromH5(String contentJson) {
        if (mCallBack != null){
            mCallBack.shareFromH5(contentJson);
        }
    }

    @JavascriptInterface
    public void loginFromH5(){
        if (mCallBack != null){
            mCallBack.loginFromH5();
        }
    }

    @JavascriptInterface
    public void closePageFromH5() {
        if (mCallBack != null){
            mCallBack.closePageFromH5();
        }
        if (mCallH5Handler != null){
            // Clearing the queue keeps title updates that are still pending from reaching the
            // callback after the page has asked to close.
            mCallH5Handler.removeCallbacksAndMessages(null);
        }
    }


    @JavascriptInterface
    public void payFromH5(String payJson) {
        if (mCallBack != null){
            mCallBack.payFromH5(payJson);
        }
    }

    @JavascriptInterface
    public void openURLFromH5(String urlString) {
        if (mCallBack != null){
            mCallBack.openURLFromH5(urlString);
        }
    }

    @JavascriptInterface
    public void openGarouterURLFromH5(String urlString) { if (mCallBack != null){
        mCallBack.openGarouterURLFromH5(urlString);
    } }

    @JavascriptInterface
    public void onReceiveTitleInfo(String value) {
        // Empty values and the literal text null are ignored, as in getTitleOnPageFinish.
        if((!TextUtils.isEmpty(value)) && (!"null".equals(value))) {
            Message msg =Message.obtain();
            msg.obj = value;
            mCallH5Handler.sendMessage(msg);
        }
    }

    public void onPaySuccess(){
        // Tells the page that the payment finished by calling its didPayFromApp function.
        mWebView.loadUrl("javascript:didPayFromApp()");
    }

    /**
     * 执行web app里面的某方法
     * 对应的js方法，不要加上传参参数。
     * 前面调用时直接传入方法名即可，自动添加（）。
     */
    public void excJsMethod(String JsMethod) {
        // For example, refresh becomes javascript:refresh(), while refresh() is used as given.
        if (JsMethod.endsWith("()")) {
            mWebView.loadUrl("javascript:" + JsMethod);
        } else {
            mWebView.loadUrl("javascript:" + JsMethod + "()");
        }
    }

    public void getTitleOnPageFinish(){
        if (mWebView != null){
            // evaluateJavascript needs API 19 (KITKAT). Older devices instead run
            // androidConfigure() through loadUrl, which returns no value here.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                mWebView.evaluateJavascript("AppViewConfigure()", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        // evaluateJavascript reports a null or undefined result as the text null,
                        // which is filtered out along with empty strings.
                        if((!TextUtils.isEmpty(value)) && (!"null".equals(value))) {
                            Message msg =Message.obtain();
                            msg.obj = value;
                            mCallH5Handler.sendMessage(msg);
                        }
                    }
                });
            }else{
                mWebView.loadUrl("javascript:androidConfigure()");
            }
        }
    }
}
