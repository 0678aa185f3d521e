package com.obretor.pushsdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.obretor.push.AppContextHolder;
import com.obretor.push.Receiver;
import com.obretor.stat.common.TokenProvider;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * 推送 SDK 接口（推送服务的替身）：注册、别名、标签记在本地，并像推送服务一样把每个命令的结果
 * 以广播交给 {@link Receiver}。注册得到的推送 token 每个安装固定不变。
 */
public final class PushSdkApi {
    private static final String PREFS = "obretor_push_sdk";
    private static final String KEY_APP_KEY = "appKey";
    private static final String KEY_CHANNEL = "channel";
    private static final String KEY_VERSION = "version";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_ALIAS = "alias";
    private static final String KEY_TAGS = "tags";

    public static final String COMMAND_REGISTER = "register";
    public static final String COMMAND_BIND_ALIAS = "bindAlias";
    public static final String COMMAND_UNBIND_ALIAS = "unbindAlias";
    public static final String COMMAND_ADD_TAGS = "addTags";
    public static final String COMMAND_DELETE_TAGS = "deleteTags";

    private PushSdkApi() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * 注册推送。小米、魅族等厂商通道的参数只记录，不使用
     */
    public static void register(Context context, int appKey, String channel, String appVersion,
                                String xmAppId, String xmAppKey, String mzAppId, String mzAppKey) {
        AppContextHolder.setContext(context);
        SharedPreferences sp = prefs(context);
        String token = sp.getString(KEY_TOKEN, null);
        if (TextUtils.isEmpty(token)) {
            token = UUID.randomUUID().toString().replace("-", "");
        }
        sp.edit().putInt(KEY_APP_KEY, appKey)
                .putString(KEY_CHANNEL, channel)
                .putString(KEY_VERSION, appVersion)
                .putString(KEY_TOKEN, token)
                .apply();
        TokenProvider.setToken(token);
        sendCommandResult(context, COMMAND_REGISTER, 0, token);
    }

    public static void bindAlias(Context context, String alias) {
        int code = 1;
        if (!TextUtils.isEmpty(alias) && isRegistered(context)) {
            prefs(context).edit().putString(KEY_ALIAS, alias).apply();
            code = 0;
        }
        sendCommandResult(context, COMMAND_BIND_ALIAS, code, getToken(context));
    }

    public static void unbindAlias(Context context, String alias) {
        SharedPreferences sp = prefs(context);
        int code = 1;
        if (!TextUtils.isEmpty(alias) && alias.equals(sp.getString(KEY_ALIAS, null))) {
            sp.edit().remove(KEY_ALIAS).apply();
            code = 0;
        }
        sendCommandResult(context, COMMAND_UNBIND_ALIAS, code, getToken(context));
    }

    public static void addTags(Context context, List<Short> tags) {
        Set<String> set = new HashSet<>(prefs(context).getStringSet(KEY_TAGS, new HashSet<String>()));
        if (tags != null) {
            for (Short tag : tags) {
                set.add(String.valueOf(tag));
            }
        }
        prefs(context).edit().putStringSet(KEY_TAGS, set).apply();
        sendCommandResult(context, COMMAND_ADD_TAGS, isRegistered(context) ? 0 : 1, getToken(context));
    }

    public static void deleteTags(Context context, List<Short> tags) {
        Set<String> set = new HashSet<>(prefs(context).getStringSet(KEY_TAGS, new HashSet<String>()));
        if (tags != null) {
            for (Short tag : tags) {
                set.remove(String.valueOf(tag));
            }
        }
        prefs(context).edit().putStringSet(KEY_TAGS, set).apply();
        sendCommandResult(context, COMMAND_DELETE_TAGS, 0, getToken(context));
    }

    /**
     * 接入情况说明：注册参数、token、别名、标签
     */
    public static String getSdkIntegrationInfo(Context context) {
        SharedPreferences sp = prefs(context);
        return "obretor push sdk: appKey=" + sp.getInt(KEY_APP_KEY, 0)
                + ", channel=" + sp.getString(KEY_CHANNEL, "")
                + ", appVersion=" + sp.getString(KEY_VERSION, "")
                + ", token=" + sp.getString(KEY_TOKEN, "")
                + ", alias=" + sp.getString(KEY_ALIAS, "")
                + ", tags=" + sp.getStringSet(KEY_TAGS, new HashSet<String>());
    }

    private static boolean isRegistered(Context context) {
        return !TextUtils.isEmpty(getToken(context));
    }

    private static String getToken(Context context) {
        return prefs(context).getString(KEY_TOKEN, null);
    }

    private static void sendCommandResult(Context context, String command, int code, String token) {
        Intent intent = Receiver.buildIntent(context, Receiver.TYPE_COMMAND);
        intent.putExtra(Receiver.EXTRA_COMMAND, command);
        intent.putExtra(Receiver.EXTRA_CODE, code);
        intent.putExtra(Receiver.EXTRA_TOKEN, token);
        context.sendBroadcast(intent);
    }
}
