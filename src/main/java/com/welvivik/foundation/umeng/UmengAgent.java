/*
 * Wraps MobclickAgent analytics in static calls. The two-argument and three-argument onEvent
 * overloads first read a type string stored in LocalStorage under "UMENG_TYPE". When it equals
 * "qingqi", the event goes through setQingqiEvent, which picks the event name from a car-source
 * number derived from stored user JSON and a per-user integer; otherwise the event is sent
 * unchanged. getUserBean and getCurrentUserBaseInfo parse that stored JSON with Gson and return
 * null when it is missing or malformed. The remaining methods pass their arguments straight to
 * MobclickAgent.
 */
package com.welvivik.foundation.umeng;

import android.content.Context;
import android.text.TextUtils;

import com.welvivik.foundation.bean.UserBean;
import com.welvivik.foundation.bean.UserInfo;
import com.welvivik.foundation.utils.LocalStorage;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class UmengAgent {
    public static void onEvent(Context ctx, String eventId) {
        String type = getUmengType(ctx);
        // Only the exact text "qingqi" reroutes the event; a null, empty or different type sends
        // the event as given.
        if (!TextUtils.isEmpty(type) && "qingqi".equals(type)) {
            setQingqiEvent(ctx, eventId);
        } else {
            MobclickAgent.onEvent(ctx, eventId);
        }
    }

    public static void onEvent(Context ctx, String eventId, String eventName) {
        String type = getUmengType(ctx);
        // On the "qingqi" route, eventName is dropped and only eventId reaches setQingqiEvent.
        if (!TextUtils.isEmpty(type) && "qingqi".equals(type)) {
            setQingqiEvent(ctx, eventId);
        } else {
            MobclickAgent.onEvent(ctx, eventId, eventName);
        }

    }

    /**
     * The map overload skips the type check and always sends the event directly.
     */
    public static void onEvent(Context context, String eventId, HashMap objectMap) {
        MobclickAgent.onEvent(context, eventId, objectMap);
    }

    public static void reportError(Context ctx, Throwable throwable) {
        MobclickAgent.reportError(ctx, throwable);
    }

    public static void reportError(Context ctx, String errorText) {
        MobclickAgent.reportError(ctx, errorText);
    }

    public static void onActivityPause(Context context) {
        MobclickAgent.onPause(context);
    }

    public static void onActivityResume(Context context) {
        MobclickAgent.onResume(context);
    }

    public static void onPageStart(String pageName) {
        MobclickAgent.onPageStart(pageName);
    }

    public static void onPageEnd(String pageName) {
        MobclickAgent.onPageEnd(pageName);
    }

    public static void onKillProcess(Context context) {
        MobclickAgent.onKillProcess(context);
    }

    public static void setSessionContinueMillis (long interval) {
        MobclickAgent.setSessionContinueMillis(interval);
    }

    public static void openActivityDurationTrack(boolean enable) {
        MobclickAgent.openActivityDurationTrack(enable);
    }

    public static void setCatchUncaughtExceptions(boolean isCatch) {
        MobclickAgent.setCatchUncaughtExceptions(isCatch);
    }

    public static void setDebugMode(boolean debug) {
        MobclickAgent.setDebugMode(debug);
    }

    /**
     * Disables automatic activity-duration tracking and turns on encrypted transport.
     */
    public static void init() {
        MobclickAgent.openActivityDurationTrack(false);
        MobclickAgent.enableEncrypt(true);  //启用加密传输
    }

    public static String getUmengType(Context context) {
        // A new LocalStorage is created on each call, so every routed event reads storage again.
        LocalStorage localStorage = new LocalStorage(context);
        String type = localStorage.getString("UMENG_TYPE");
        return type;
    }

    public static UserBean getUserBean(Context context) {
        LocalStorage localStorage = new LocalStorage(context);
        String userBeanStr = localStorage.getString("userBean");
        // A missing or empty value yields null; malformed JSON prints the stack trace and also
        // yields null, so callers must handle null either way.
        if (TextUtils.isEmpty(userBeanStr)) {
            return null;
        } else {
            try {
                UserBean userBean = null;
                userBean = new Gson().fromJson(userBeanStr, UserBean.class);
                return userBean;
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    public static UserInfo getCurrentUserBaseInfo(Context context) {
        LocalStorage localStorage = new LocalStorage(context);
        String userInfoStr = localStorage.getString("userInfo");
        if (TextUtils.isEmpty(userInfoStr)) {
            return null;
        } else {
            try {
                UserInfo userinfo = null;
                userinfo = new Gson().fromJson(userInfoStr, UserInfo.class);
                return userinfo;
            } catch (JsonSyntaxException e){
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * Returns the car source: 3 by default, the stored user bean's value if present,
     * overridden by a non-zero value stored under the current user's id.
     * @param ctx
     * @return
     */
    public static int getCarSource(Context ctx) {
        int channel = 3;
        UserBean userBean = getUserBean(ctx);
        if (userBean != null) {
            // The stored bean's value replaces the default 3 as-is, even when it is 0.
            channel = userBean.getCarSource();
        }
        UserInfo currentUser = getCurrentUserBaseInfo(ctx);
        String curUsrId;
        if (currentUser != null) {
            curUsrId = currentUser.getUserId();
            LocalStorage localStorage = new LocalStorage(ctx);
            // The key is the user id itself, and 0 means no override. For example, a bean value of
            // 1 with 2 stored under the id gives 2.
            int showServerType = localStorage.getInt(curUsrId);
            if (showServerType != 0) {
                channel = showServerType;
            }
        }
        return channel;
    }

    public static void setQingqiEvent(Context ctx, String eventId) {
        int channel = getCarSource(ctx);
        // Channels 3 and 1 send the id unchanged; channel 2 appends "2", so "share_click" becomes
        // "share_click2"; any other channel records nothing.
        if (channel == 3 || channel == 1) {
            MobclickAgent.onEvent(ctx, eventId);
        } else if (channel == 2){
            MobclickAgent.onEvent(ctx, eventId + "2");
        }

    }
}
