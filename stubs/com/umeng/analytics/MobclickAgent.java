// Stand-in for the Umeng analytics SDK's MobclickAgent (the served jar fails bytecode verification under Robolectric):
// records the events, pages, sessions and sign-ins the app reports, in memory, instead of sending them.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MobclickAgent {
    public enum PageMode { AUTO, MANUAL, LEGACY_AUTO, LEGACY_MANUAL }

    public enum EScenarioType { E_UM_NORMAL }

    /** What was reported, oldest first: "event:<id>[:<label or attributes>]", "page:<name>", "signIn:<user>", ... */
    public static final List<String> records = new ArrayList<>();
    private static PageMode pageMode = PageMode.AUTO;

    private static synchronized void record(String what) {
        records.add(what);
    }

    public static void onEvent(Context context, String eventId) {
        record("event:" + eventId);
    }

    public static void onEvent(Context context, String eventId, String label) {
        record("event:" + eventId + ":" + label);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
        record("event:" + eventId + ":" + attributes);
    }

    public static void onPageStart(String page) {
        record("page:" + page);
    }

    public static void onPageEnd(String page) {
        record("pageEnd:" + page);
    }

    public static void onResume(Context context) {
        if (pageMode == PageMode.AUTO || pageMode == PageMode.LEGACY_AUTO) {
            record("page:" + context.getClass().getSimpleName());
        }
    }

    public static void onPause(Context context) {
        if (pageMode == PageMode.AUTO || pageMode == PageMode.LEGACY_AUTO) {
            record("pageEnd:" + context.getClass().getSimpleName());
        }
    }

    public static void onProfileSignIn(String userId) {
        record("signIn:" + userId);
    }

    public static void onProfileSignIn(String provider, String userId) {
        record("signIn:" + provider + ":" + userId);
    }

    public static void onProfileSignOff() {
        record("signOff");
    }

    public static void reportError(Context context, String error) {
        record("error:" + error);
    }

    public static void reportError(Context context, Throwable error) {
        record("error:" + error);
    }

    public static void onKillProcess(Context context) {
        record("kill");
    }

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }

    public static void openActivityDurationTrack(boolean enable) {
        pageMode = enable ? PageMode.LEGACY_AUTO : PageMode.LEGACY_MANUAL;
    }

    public static void enableEncrypt(boolean enable) {
    }

    public static void setCatchUncaughtExceptions(boolean enable) {
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void setScenarioType(Context context, EScenarioType type) {
    }

    public static void setSessionContinueMillis(long millis) {
    }
}
