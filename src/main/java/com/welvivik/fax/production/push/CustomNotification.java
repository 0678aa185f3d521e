/*
 * Wraps a NotificationCompat builder to post one system notification. The constructor presets the
 * time, an empty-intent tap action, default priority, the launcher icon, vibration and
 * auto-cancel. Callers then chain setTitle, setContent and setJumpIntent, and finish with
 * showNotify, which swaps in the jump intent if one was set and posts under the given id.
 */
package com.welvivik.fax.production.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.welvivik.fax.production.R;

/**
 * 类描述：自定义推送通知 
 */

public class CustomNotification {

    /** 通知管理类 */
    private NotificationManager notificationManager = null;

    /** 通知构建类 */
    private NotificationCompat.Builder builder;

    /** 通知上下文 */
    private Context context;

    /** 点击通知所触发的Intent */
    private Intent jumpIntent;

    public CustomNotification(Context context) {

        this.context = context;
        notificationManager = (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

        // 创建通知builder
        builder = new NotificationCompat.Builder(context);
        builder.setWhen(System.currentTimeMillis())//
                .setContentIntent(getDefalutIntent(Notification.FLAG_AUTO_CANCEL))//
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)//
                .setSmallIcon(R.mipmap.ic_launcher)//
                .setDefaults(NotificationCompat.DEFAULT_VIBRATE)//
                .setAutoCancel(true);
    }

    /**
     * Fallback tap action: an empty Intent with request code 1. The passed flags are OR'ed with
     * FLAG_IMMUTABLE, which newer Android versions require for PendingIntents.
     */
    private PendingIntent getDefalutIntent(int flags) {
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 1, new Intent(), flags | PendingIntent.FLAG_IMMUTABLE);
        return pendingIntent;
    }

    /** 设置标题 */
    public CustomNotification setTitle(String title) {
        builder.setContentTitle(title);
        return this;
    }

    /** 设置内容 */
    public CustomNotification setContent(String content) {
        builder.setContentText(content);
        return this;
    }

    /**
     * 设置点击的所触发的Intent
     * 
     * @param intent
     * @return
     */
    public CustomNotification setJumpIntent(Intent intent) {
        this.jumpIntent = intent;
        return this;
    }

    /**
     * 显示通知
     * 
     * @param notifyId 通知ID
     */
    public void showNotify(int notifyId) {
        if (jumpIntent != null) {
            // The notify id doubles as the request code with FLAG_UPDATE_CURRENT, so a later call
            // with the same id and an equal intent updates the existing PendingIntent's extras
            // instead of creating a separate one.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, notifyId, jumpIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            builder.setContentIntent(pendingIntent);
        }
        // Posting with an id already on screen replaces that notification rather than adding
        // another.
        notificationManager.notify(notifyId, builder.build());
    }
}
