package com.obretor.common;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.obretor.model.PluginUpdater;
import com.obretor.push.AppContextHolder;
import com.obretor.push.model.PeriodicTask;

import java.io.File;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 推送 SDK 的公共工具：日志、签名、文件路径、富推送通知
 */
public final class CommonUtils {
    private static final String TAG = "obretor_tag";
    private static final String CHANNEL_ID = "obretor_push";
    private static String signKey;

    private CommonUtils() {
    }

    public static void logDebug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void logException(Throwable e) {
        Log.w(TAG, "exception", e);
    }

    /**
     * 本进程签名 Intent 用的密钥（首次使用时随机生成）
     */
    public static synchronized String getSignKey() {
        if (signKey == null) {
            byte[] bytes = new byte[16];
            new SecureRandom().nextBytes(bytes);
            signKey = toHex(bytes);
        }
        return signKey;
    }

    /**
     * HMAC-SHA256(key, data) 的十六进制文本；data 为 null 时按空文本计算
     */
    public static String sign(String key, String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA256"));
            return toHex(mac.doFinal((data == null ? "" : data).getBytes("UTF-8")));
        } catch (Exception e) {
            logException(e);
            return "";
        }
    }

    /**
     * MD5 摘要的十六进制文本
     */
    public static String digest(String data) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            return toHex(md.digest(data.getBytes("UTF-8")));
        } catch (Exception e) {
            logException(e);
            return "";
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    /**
     * 通知被点击：打开应用的启动界面
     */
    public static void onMessageClicked(Context context, String packageName, String msg) {
        logDebug(TAG, "message clicked: " + msg);
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (launch != null) {
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(launch);
            } catch (Exception e) {
                logException(e);
            }
        }
    }

    /**
     * 把地址的最后一段拆成 {文件名, 扩展名}；没有扩展名时扩展名为空，地址为空时返回 null
     */
    public static String[] splitFileName(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String last = Uri.parse(url).getLastPathSegment();
        if (TextUtils.isEmpty(last)) {
            last = digest(url);
        }
        int dot = last.lastIndexOf('.');
        if (dot <= 0) {
            return new String[]{last, ""};
        }
        return new String[]{last.substring(0, dot), last.substring(dot + 1)};
    }

    /**
     * 下载文件的本地路径：应用缓存目录/obretor/地址摘要_文件名.扩展名。context 为 null 时用 SDK 保存的应用 Context
     */
    public static String getFilePath(Context context, String url, String name, String ext) {
        Context ctx = context != null ? context : AppContextHolder.getContext();
        File dir = ctx != null ? new File(ctx.getCacheDir(), "obretor") : new File(System.getProperty("java.io.tmpdir"), "obretor");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String fileName = digest(String.valueOf(url)) + "_" + name + (TextUtils.isEmpty(ext) ? "" : "." + ext);
        return new File(dir, fileName).getAbsolutePath();
    }

    public static boolean fileExists(File file) {
        return file != null && file.exists() && file.length() > 0;
    }

    public static String getFileUri(File file) {
        return file == null ? null : Uri.fromFile(file).toString();
    }

    /**
     * 显示富推送通知：标题、内容，有图片时显示大图；点击打开应用
     */
    public static void showRichPush(Context context, DownloadInfo info, PeriodicTask task, File image) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm == null || info == null) {
            return;
        }
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "推送消息", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        String text = info.content;
        if (TextUtils.isEmpty(text) && task != null) {
            text = task.msg;
        }
        StringBuilder flows = new StringBuilder();
        for (PluginUpdater flow : info.informationFlows) {
            if (!TextUtils.isEmpty(flow.title)) {
                flows.append(flow.title).append('\n');
            }
        }
        builder.setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(info.title)
                .setContentText(text)
                .setAutoCancel(true);
        if (flows.length() > 0) {
            builder.setStyle(new Notification.BigTextStyle().bigText(flows.toString().trim()));
        }
        File picture = image;
        if (picture == null && !TextUtils.isEmpty(info.url)) {
            String[] parts = splitFileName(info.url);
            if (parts != null) {
                picture = new File(getFilePath(context, info.url, parts[0], parts[1]));
            }
        }
        if (fileExists(picture)) {
            Bitmap bitmap = BitmapFactory.decodeFile(picture.getAbsolutePath());
            if (bitmap != null) {
                builder.setStyle(new Notification.BigPictureStyle().bigPicture(bitmap));
            }
        }
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            builder.setContentIntent(PendingIntent.getActivity(context, 0, launch,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        nm.notify((int) (System.currentTimeMillis() & 0x7fffffff), builder.build());
    }
}
