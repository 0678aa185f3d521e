/*
 * Sends analytics events and page-timing calls to MobclickAgent, optionally prefixing each name
 * according to a source flag of "1", "2" or "3". Event overloads pass the id through unchanged
 * when the flag is empty and otherwise hand it to addQingqiEvent, which prepends the prefix. Page
 * start and end report only when the flag matches one of the three values, so an empty or other
 * flag records no page at all. onPageStart and onPageEnd build the name the same way, so the same
 * name and flag produce the same reported page name.
 */
package com.welvivik.fax.production.share;

import android.content.Context;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;

public class UmengAgent {

    /**
     * Each prefix belongs to one flag value: QQ_PREFIX to "1", YQ_PREFIX to "2" and QK_PREFIX to
     * "3". For example, flag "2" with event "open" reports "cc-open".
     */
    public static final String QK_PREFIX = "qk-";
    public static final String QQ_PREFIX = "qd-";
    public static final String YQ_PREFIX = "cc-";

    public static void onEvent(Context ctx, String carSourceFlag, String eventId) {
        if (TextUtils.isEmpty(carSourceFlag)) {
            MobclickAgent.onEvent(ctx, eventId);
        } else {
            addQingqiEvent(ctx, carSourceFlag, eventId);
        }

    }

    public static void onEvent(Context ctx, String eventId) {
        MobclickAgent.onEvent(ctx, eventId);

    }

    /**
     * eventName is forwarded only when the flag is empty; with a flag it is dropped, and only the
     * prefixed id is sent.
     */
    public static void onEvent(Context ctx, String carSourceFlag, String eventId, String eventName) {
        if (TextUtils.isEmpty(carSourceFlag)) {
            MobclickAgent.onEvent(ctx, eventId, eventName);
        } else {
            addQingqiEvent(ctx, carSourceFlag, eventId);
        }
    }

    public static void onActivityResume(Context context) {
        MobclickAgent.onResume(context);
    }

    public static void onActivityPause(Context context) {
        MobclickAgent.onPause(context);
    }


    /**
     * Unlike the event overloads, an empty flag does not fall back to the bare page name here;
     * nothing is reported.
     */
    public static void onPageStart(String pageName, String carSourceFlag) {

        if (TextUtils.equals("1", carSourceFlag)) {
            MobclickAgent.onPageStart(QQ_PREFIX + pageName);
        } else if (TextUtils.equals("2", carSourceFlag)) {
            MobclickAgent.onPageStart(YQ_PREFIX + pageName);
        } else if (TextUtils.equals("3", carSourceFlag)) {
            MobclickAgent.onPageStart(QK_PREFIX + pageName);
        }
    }

    public static void onPageEnd(String pageName, String carSourceFlag) {
        if (TextUtils.equals("1", carSourceFlag)) {
            MobclickAgent.onPageEnd(QQ_PREFIX + pageName);
        } else if (TextUtils.equals("2", carSourceFlag)) {
            MobclickAgent.onPageEnd(YQ_PREFIX + pageName);
        } else if (TextUtils.equals("3", carSourceFlag)) {
            MobclickAgent.onPageEnd(QK_PREFIX + pageName);
        }
    }


    public static void onProfileSignIn(String userId) {
        MobclickAgent.onProfileSignIn(userId);
    }

    public static void onProfileSignIn(String provider, String userId) {
        MobclickAgent.onProfileSignIn(provider, userId);
    }

    public static void onProfileSignOff() {
        MobclickAgent.onProfileSignOff();
    }


    /**
     * A non-empty flag other than "1", "2" or "3" matches no branch, so no event is sent for it.
     */
    public static void addQingqiEvent(Context ctx, String carSourceFlag, String eventId) {
        if (TextUtils.equals("1", carSourceFlag)) {
            MobclickAgent.onEvent(ctx, QQ_PREFIX + eventId);
        } else if (TextUtils.equals("2", carSourceFlag)) {
            MobclickAgent.onEvent(ctx, YQ_PREFIX + eventId);
        } else if (TextUtils.equals("3", carSourceFlag)) {
            MobclickAgent.onEvent(ctx, QK_PREFIX + eventId);
        }
    }
}
