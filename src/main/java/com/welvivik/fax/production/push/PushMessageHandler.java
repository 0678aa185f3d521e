/*
 * Turns incoming push payloads into notifications or screen launches. handleMessage parses a
 * pass-through message with Gson and drops it if its extra is invalid JSON or it is marked
 * invisible; otherwise it posts a notification keyed by messageCode. handleNotificationMessage
 * reads messageCode and messageData from the JSON extra and routes by code to a target activity,
 * falling back to the main screen. The static flag isActivityRunning, refreshed from
 * SystemUtil.isAppRunning, decides whether a target starts directly or the splash activity starts
 * instead.
 */
package com.welvivik.fax.production.push;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.welvivik.fax.production.MyApplication;
import com.welvivik.fax.production.activity.MainActivity;
import com.welvivik.fax.production.activity.SplashActivity;
import com.welvivik.fax.production.activity.dreampartner.HighQualityProposalActivity;
import com.welvivik.fax.production.activity.dreampartner.InviteToStoreActivity;
import com.welvivik.fax.production.activity.dreampartner.RecomCarBuyingActivity;
import com.welvivik.fax.production.activity.dreampartner.WarmHeartFundActivity;
import com.welvivik.fax.production.activity.recommendation.CaseDetailsActivity;
import com.welvivik.fax.production.activity.saleactivitymanage.SaleActivityManageActivity;
import com.welvivik.fax.production.activity.salevisualization.SaleQuestionnaireActivity;
import com.welvivik.foundation.log.LogUtil;
import com.example.updatelibrary.utils.SystemUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.yk.bj.realname.utils.RealNameUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PushMessageHandler {

    private static Gson GSON = new Gson();

    private static final String TAG = "PushMessageHandler";
    /**
     * Written by both handle methods and by jumpToCaseDetails, and read by every jump helper. Its
     * default of true lets jumps start directly until a check has run.
     */
    private static boolean isActivityRunning = true;

    public static void handleMessage(Context context, String msg, String extra) {
        print(String.format("收到透传消息,msg = %s, extra = %s", msg, extra));
        try {
            PushMessage pushMessage = GSON.fromJson(msg, PushMessage.class);
            if (!TextUtils.isEmpty(pushMessage.extra)) {
                // 校验extra是否为合法JSON
                new JSONObject(pushMessage.extra);
            }

            // A flag of 0, which includes a missing field, stops here and nothing is shown.
            if (!pushMessage.isUserVisible()) {
                return;// 无需显示在系统通知栏
            }
            CustomNotification customNotification = new CustomNotification(context);
            customNotification.setTitle(pushMessage.title).setContent(pushMessage.content);
            if (!SystemUtil.isAppRunning(context)) {
                isActivityRunning = false;
            } else {
                isActivityRunning = true;
            }

            // messageCode is used as the notification id, so two messages with the same code
            // replace each other. No jump intent is set, so the builder's empty default tap action
            // stays.
            customNotification.showNotify(pushMessage.messageCode);
        } catch (JsonSyntaxException | JSONException ex) {
            ex.printStackTrace();
        }
    }

    public static void handleNotificationMessage(Context context, String msg, String extra) {
        print(String.format("收到通知消息,msg = %s, extra = %s", msg, extra));
        // Read before parsing, so every routing branch below and the jump helpers it calls use
        // this value.
        isActivityRunning = SystemUtil.isAppRunning(context);
        JSONObject jsonExtra = null;
        JSONObject messageData = null;
        // Stays 0 when extra is empty or has no messageCode key, which lands in the clickPush
        // fallback.
        int messageCode = 0;
        try {
            System.currentTimeMillis();
            PushNotificationMessage pushMessage = GSON.fromJson(msg, PushNotificationMessage.class);
            if (!TextUtils.isEmpty(pushMessage.extra)) {
                jsonExtra = new JSONObject(pushMessage.extra);
            }
            if (jsonExtra != null && jsonExtra.has("messageCode")) {
                messageCode = jsonExtra.getInt("messageCode");//推送code
            }
            if (jsonExtra != null && jsonExtra.has("sevTime")) {
                jsonExtra.getLong("sevTime");
            }
            // messageData is itself a JSON string inside extra. It is parsed only when present and
            // non-empty; otherwise it stays null.
            if (jsonExtra != null && jsonExtra.has("messageData") && !TextUtils.isEmpty(jsonExtra.getString("messageData"))) {
                messageData = new JSONObject(jsonExtra.getString("messageData"));//推送的自定义内容
            }
            Log.d("devLog：", "handleNotificationMessage(PushMessageHandler.java:92)-->>" + String.valueOf(messageData));

            // Each of these codes maps to a fixed screen. For example, 4069 starts
            // InviteToStoreActivity when the app is running, or only the splash screen when it is
            // not.
            if (messageCode == 4068) {//暖心基金
                jumpToDream(context, WarmHeartFundActivity.class);
            } else if (messageCode == 4069) {//邀约到店
                jumpToDream(context, InviteToStoreActivity.class);
            } else if (messageCode == 4070) {//推荐购车
                jumpToDream(context, RecomCarBuyingActivity.class);
            } else if (messageCode == 4071) {//优质建议
                jumpToDream(context, HighQualityProposalActivity.class);
            } else if (messageCode == 4100) {//专营店销售情况可视化-跳转到销售问卷
                jumpToSaleQuestionnaire(context, SaleQuestionnaireActivity.class);
            } else if (messageCode == 2048) {//跳转到销售活动管理
                jumpToSaleQuestionnaire(context, SaleActivityManageActivity.class);
            } else if (messageCode == 7006) {//知识推荐
                // For 7006 the raw messageData string is passed on as the case id. If the key is
                // missing, nothing is opened.
                if (jsonExtra != null && jsonExtra.has("messageData")) {
                    jumpToCaseDetails(context, CaseDetailsActivity.class, jsonExtra.getString("messageData"));
                }
            } else {
                // Any other code, including 0, opens the main screen on tab 1 when the app is
                // running, and otherwise only the splash screen.
                clickPush(context, messageCode, messageData);
            }
        } catch (JsonSyntaxException ex) {
            ex.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds an Intent for cls and copies only String and Integer values from params as extras.
     * Values of other types are skipped.
     */
    private static void jumpIntent(Context context, Class<?> cls, Map<String, Object> params) {
        if (cls != null) {
            //根据APP前后台切换和推送点击流程来跳转，默认均在后台，由前后台统一启动；
            Intent intent = new Intent(context, cls);
            if (params != null && params.size() > 0) {
                for (String key : params.keySet()) {
                    if (params.get(key) instanceof String) {
                        intent.putExtra(key, (String) params.get(key));
                    } else if (params.get(key) instanceof Integer) {
                        intent.putExtra(key, (Integer) params.get(key));
                    }
                }
            }
            // FLAG_ACTIVITY_NEW_TASK is needed because the context here need not be an Activity.
            // When the app is not running, the target is wrapped in a PendingIntent and handed to
            // the splash screen under the extra notify_intent.
            if (isActivityRunning) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else {
                Intent splashIntent = new Intent(context, SplashActivity.class);
                PendingIntent pendingIntent = null;
                if (cls != null) {
                    // Request code 0 without an update flag means that a later call with an equal
                    // target Intent gets back the existing PendingIntent with its original extras.
                    pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
                    splashIntent.putExtra("notify_intent", pendingIntent);
                }
                context.startActivity(splashIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        } else if (cls == null) {
            if (!isActivityRunning) {
                Intent splashIntent = new Intent(context, SplashActivity.class);
                context.startActivity(splashIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        }
    }

    private static void print(String str) {
        LogUtil.d(TAG, str);
    }

    /**
     * 通知点击事件
     *
     * @param context
     */
    private static void clickPush(Context context, int messageCode, JSONObject json) {
        try {
            if (isActivityRunning) {
                Map map = new HashMap<String, Object>();
                // currentTab is put as the String "1", so the receiving activity has to read it as
                // a String extra.
                map.put("currentTab", "1");
                jumpIntent(context, MainActivity.class, map);
            } else {
                jumpIntent(context, null, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 跳转到消息
     *
     * @param context
     */
    private static void jumpToMessage(Context context) {
        if (isActivityRunning) {
            Map map = new HashMap<String, Object>();
            map.put("currentTab", "1");
            map.put("subTab", "0");
            jumpIntent(context, MainActivity.class, map);
        }
    }

    /**
     * 专营店销售情况可视化-跳转到销售问卷
     *
     * @param context
     */
    private static void jumpToSaleQuestionnaire(Context context, Class<?> cl) {
        if (isActivityRunning) {
            Intent intent = new Intent(context, cl);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(context, SplashActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public static void jumpToCaseDetails(Context context, Class<?> cl, String caseId) {
        // Unlike the other helpers, this one refreshes the running flag itself, so it is current
        // even when called from outside handleNotificationMessage.
        isActivityRunning = SystemUtil.isAppRunning(context);
        if (isActivityRunning) {
            Intent intent = new Intent(context, cl);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            // The id travels under the extra key CASE_DETAILS. In the not-running branch it is
            // dropped and only the splash screen opens.
            intent.putExtra("CASE_DETAILS", caseId);
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(context, SplashActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * 跳转到追梦伙伴
     *
     * @param context
     */
    private static void jumpToDream(Context context, Class<?> cl) {
        if (isActivityRunning) {
            Intent intent = new Intent(context, cl);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(context, SplashActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * 初始化实名认证
     *
     * @param context
     */
    public static void jumpToCarNetAuthList(Context context) {
        // The cast requires the application object to be MyApplication. getUserInfo() is
        // dereferenced directly, so user info must be present.
        MyApplication myApplication = (MyApplication) context.getApplicationContext();
        RealNameUtils.initRealName(context, myApplication.getUserInfo().getAccId(), myApplication.getUserInfo().getToken(), 2, myApplication.getUserInfo().getTeamId(), myApplication.getUserInfo().getAccountType(), myApplication.getUserInfo().getJobType(), "com.welvivik.fax.production", "com.welvivik.fax.production.qrcode.HomeCaptureActivity");
    }

}
