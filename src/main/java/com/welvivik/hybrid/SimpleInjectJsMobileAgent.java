package com.welvivik.hybrid;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;

import com.welvivik.hybrid.actionhandler.CallWindowFunCallbacActionHandler;
import com.welvivik.hybrid.actionhandler.CloseActionHandler;
import com.welvivik.hybrid.actionhandler.GoPageActionHandler;
import com.welvivik.hybrid.actionhandler.HideNavigaTionBarHandler;
import com.welvivik.hybrid.actionhandler.OnReceiveMessageListener;
import com.welvivik.hybrid.actionhandler.OpenNewWindowActionHandler;
import com.welvivik.hybrid.actionhandler.ShareHandler;
import com.welvivik.hybrid.actionhandler.ShowNavigaTionBarHandler;
import com.welvivik.hybrid.actionhandler.UmengEventHandler;
import com.welvivik.hybrid.utils.JsonObjectUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 注入页面的 JS 对象（window.mobileAgent）。
 * <p>
 * 页面发消息：{@code mobileAgent.sendMessage(JSON.stringify({name: "动作名", configure: {...}, callbackId: "id"}))}，
 * 消息在主线程按动作名交给处理者：先是内置动作（openNewWindow、umengEvent、share、close、hideNavigationBar、
 * showNavigationBar、goPage），再是 {@link #addActionHandler} 登记的处理者，都没有时交给
 * {@link OnReceiveMessageListener}。
 */
public class SimpleInjectJsMobileAgent {
    private static final String TAG = "SimpleInjectJsMobileAgent";

    public static final String KEY_NAME = "name";
    public static final String KEY_CONFIGURE = "configure";
    public static final String KEY_CALLBACK_ID = "callbackId";

    public static final String ACTION_OPEN_NEW_WINDOW = "openNewWindow";
    public static final String ACTION_UMENG_EVENT = "umengEvent";
    public static final String ACTION_SHARE = "share";
    public static final String ACTION_CLOSE = "close";
    public static final String ACTION_HIDE_NAVIGATION_BAR = "hideNavigationBar";
    public static final String ACTION_SHOW_NAVIGATION_BAR = "showNavigationBar";
    public static final String ACTION_GO_PAGE = "goPage";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, BaseActionHandler> actionHandlers = new LinkedHashMap<>();
    private final List<CallWindowFunCallbacActionHandler> callWindowFunHandlers = new ArrayList<>();

    private XWebView webView;
    private OnReceiveMessageListener onReceiveMessageListener;
    private OpenNewWindowActionHandler openNewWindowActionHandler;
    private UmengEventHandler umengEventHandler;
    private ShareHandler shareHandler;
    private CloseActionHandler closeActionHandler;
    private HideNavigaTionBarHandler hideNavigaTionBarHandler;
    private ShowNavigaTionBarHandler showNavigaTionBarHandler;
    private GoPageActionHandler goPageActionHandler;

    void attachWebView(XWebView webView) {
        this.webView = webView;
    }

    public void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        this.onReceiveMessageListener = listener;
    }

    public void setOpenNewWindowActionHandler(OpenNewWindowActionHandler handler) {
        this.openNewWindowActionHandler = handler;
    }

    public void setUmengEventHandler(UmengEventHandler handler) {
        this.umengEventHandler = handler;
    }

    public void setShareHandler(ShareHandler handler) {
        this.shareHandler = handler;
    }

    public void setCloseActionHandler(CloseActionHandler handler) {
        this.closeActionHandler = handler;
    }

    /**
     * 设置结果的处理者，按它自己的动作名登记
     */
    public void setResultActionHandler(BaseActionHandler handler) {
        addActionHandler(handler);
    }

    public void setHideNavigaTionBarHandler(HideNavigaTionBarHandler handler) {
        this.hideNavigaTionBarHandler = handler;
    }

    public void setShowNavigaTionBarHandler(ShowNavigaTionBarHandler handler) {
        this.showNavigaTionBarHandler = handler;
    }

    public void setGoPageActionHandler(GoPageActionHandler handler) {
        this.goPageActionHandler = handler;
    }

    /**
     * 按处理者的动作名登记；同名的后登记者替换先登记者
     */
    public void addActionHandler(BaseActionHandler handler) {
        if (handler == null) {
            return;
        }
        synchronized (actionHandlers) {
            actionHandlers.put(handler.getAction(), handler);
        }
    }

    public BaseActionHandler getActionHandler(String action) {
        synchronized (actionHandlers) {
            return actionHandlers.get(action);
        }
    }

    public void addCallWindowFunCallbacActionHandler(CallWindowFunCallbacActionHandler handler) {
        if (handler == null) {
            return;
        }
        synchronized (callWindowFunHandlers) {
            callWindowFunHandlers.add(handler);
        }
    }

    /**
     * 页面判断自己是否运行在 App 中
     */
    @JavascriptInterface
    public boolean isRunOnApp() {
        return true;
    }

    /**
     * 页面发来一条消息：{name, configure, callbackId}
     */
    @JavascriptInterface
    public void sendMessage(String message) {
        Log.d(TAG, "sendMessage " + message);
        if (TextUtils.isEmpty(message)) {
            return;
        }
        final String action;
        final String paramsString;
        final String callbackId;
        try {
            JSONObject msg = new JSONObject(message);
            action = msg.optString(KEY_NAME);
            Object configure = msg.opt(KEY_CONFIGURE);
            paramsString = configure == null || configure == JSONObject.NULL ? "" : configure.toString();
            callbackId = msg.optString(KEY_CALLBACK_ID);
        } catch (JSONException e) {
            Log.w(TAG, "bad message " + message, e);
            return;
        }
        if (TextUtils.isEmpty(action)) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                dispatch(action, paramsString, callbackId);
            }
        });
    }

    /**
     * 调用页面的 window[funName](args...)，把返回值交给登记的 {@link CallWindowFunCallbacActionHandler}
     *
     * @param args JSON 数组文本，可为空
     */
    @JavascriptInterface
    public void callWindowFun(final String funName, final String args, final String requestCode) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (webView == null) {
                    return;
                }
                String argList = TextUtils.isEmpty(args) || "null".equals(args) || "undefined".equals(args) ? "[]" : args;
                String script = "(function(){try{var f=window[" + JSONObject.quote(funName) + "];"
                        + "if(typeof f!='function'){return JSON.stringify({code:-1,result:[]});}"
                        + "var r=f.apply(window," + argList + ");"
                        + "return JSON.stringify({code:0,result:[r===undefined?null:r]});"
                        + "}catch(e){return JSON.stringify({code:-2,result:[String(e)]});}})()";
                webView.evaluateJavascript(script, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        onCallWindowFunResult(value, funName, requestCode);
                    }
                });
            }
        });
    }

    void onCallWindowFunResult(String value, String funName, String requestCode) {
        JSONArray result = new JSONArray();
        int responseCode = -1;
        try {
            // evaluateJavascript 把返回的字符串再编码成一个 JSON 字符串
            Object decoded = value == null ? null : new JSONTokener(value).nextValue();
            if (decoded instanceof String) {
                JSONObject obj = new JSONObject((String) decoded);
                responseCode = obj.optInt("code", -1);
                JSONArray arr = obj.optJSONArray("result");
                if (arr != null) {
                    for (int i = 0; i < arr.length(); i++) {
                        Object item = arr.opt(i);
                        result.put(item == null || item == JSONObject.NULL ? null : String.valueOf(item));
                    }
                }
            }
        } catch (JSONException e) {
            Log.w(TAG, "callWindowFun result error " + value, e);
        }
        List<CallWindowFunCallbacActionHandler> handlers;
        synchronized (callWindowFunHandlers) {
            handlers = new ArrayList<>(callWindowFunHandlers);
        }
        for (CallWindowFunCallbacActionHandler handler : handlers) {
            handler.onCallWindowFunCallback(result, funName, requestCode, responseCode);
        }
    }

    /**
     * 在主线程分发一个动作
     */
    void dispatch(String action, String paramsString, String callbackId) {
        JSONObject params = null;
        if (!TextUtils.isEmpty(paramsString)) {
            try {
                params = new JSONObject(paramsString);
            } catch (JSONException e) {
                Log.w(TAG, "configure is not a json object: " + paramsString);
            }
        }
        XJsCallback callback = new XJsCallback(webView, callbackId);
        if (handleBuiltIn(action, params, callbackId)) {
            return;
        }
        BaseActionHandler handler = getActionHandler(action);
        if (handler != null) {
            handler.handlAction(action, params, callback, paramsString == null ? "" : paramsString);
            return;
        }
        if (onReceiveMessageListener != null) {
            onReceiveMessageListener.onReceiveMessageFromJs(action, params, callback);
            return;
        }
        Log.w(TAG, "no handler for action " + action);
        callback.failure(-1, "不支持的操作:" + action);
    }

    private boolean handleBuiltIn(String action, JSONObject params, String callbackId) {
        JSONObject p = params == null ? new JSONObject() : params;
        switch (action) {
            case ACTION_OPEN_NEW_WINDOW:
                if (openNewWindowActionHandler == null) return false;
                openNewWindowActionHandler.onOpenNewWindow(p.optString("url"), p.optString("title"), p.optString("tag"));
                return true;
            case ACTION_UMENG_EVENT:
                if (umengEventHandler == null) return false;
                umengEventHandler.onUmengEvent(p.optString("eventId"), p.optString("eventName"));
                return true;
            case ACTION_SHARE:
                if (shareHandler == null) return false;
                if (p.has("shareType")) {
                    if (p.has("subHeight")) {
                        shareHandler.onActionShare(p.optString("title"), p.optString("content"), p.optString("url"),
                                p.optString("imagePath"), p.optInt("shareType"), p.optInt("subHeight"));
                    } else {
                        shareHandler.onActionShare(p.optString("title"), p.optString("content"), p.optString("url"),
                                p.optString("imagePath"), p.optInt("shareType"));
                    }
                } else {
                    shareHandler.onActionShare(p.optString("title"), p.optString("content"), p.optString("url"), callbackId);
                }
                return true;
            case ACTION_CLOSE:
                if (closeActionHandler == null) return false;
                closeActionHandler.onActionClose();
                return true;
            case ACTION_HIDE_NAVIGATION_BAR:
                if (hideNavigaTionBarHandler == null) return false;
                hideNavigaTionBarHandler.onHideNavigaTionBar();
                return true;
            case ACTION_SHOW_NAVIGATION_BAR:
                if (showNavigaTionBarHandler == null) return false;
                showNavigaTionBarHandler.onShowNavigaTionBar();
                return true;
            case ACTION_GO_PAGE:
                if (goPageActionHandler == null) return false;
                goPageActionHandler.onGoPage(p.optString("pageName"),
                        JsonObjectUtil.jsonObjectStringToHasMap(p.optString("arguments")));
                return true;
            default:
                return false;
        }
    }

    private void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    /**
     * 页面销毁时释放所有处理者
     */
    public void release() {
        synchronized (actionHandlers) {
            actionHandlers.clear();
        }
        synchronized (callWindowFunHandlers) {
            callWindowFunHandlers.clear();
        }
        onReceiveMessageListener = null;
        openNewWindowActionHandler = null;
        umengEventHandler = null;
        shareHandler = null;
        closeActionHandler = null;
        hideNavigaTionBarHandler = null;
        showNavigaTionBarHandler = null;
        goPageActionHandler = null;
        webView = null;
    }
}
