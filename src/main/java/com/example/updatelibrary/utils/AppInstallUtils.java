/*
 * Opens the system package installer for an APK file by sending an ACTION_VIEW intent typed as an
 * Android package archive. install picks how the file is exposed: a FileProvider content URI with
 * read permission granted, or a plain file URI on older setups.
 */
package com.example.updatelibrary.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.welvivik.foundation.log.LogUtil;

import java.io.File;

/**
 * 安装的工具类
 */
public class AppInstallUtils {
    private static final String TAG = "AppInstallUtils";
    /**
     * 分三种情况
     * android 7.0 及以上且 targetSdkVersion 7.0 及以上
     * android 10 及以上
     * 其他
     */
    public static void install(Context context, File file){
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        Intent installIntent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets the activity start even when the context is not an Activity, such as the
        // application context.
        installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri fileUri = null;
        // Both the device and the app's targetSdkVersion must be 7.0 (N) or higher; an app
        // targeting lower on a 7.0–9 device falls through to the plain file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && applicationInfo.targetSdkVersion >= Build.VERSION_CODES.N) {
            LogUtil.d(TAG,"使用provider方式进行安装");
            // The authority is the package name plus ".fileProvider", so a provider with exactly
            // that authority must be declared and must cover the file's directory, or
            // getUriForFile throws.
            fileUri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".fileProvider", file);
            installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
            LogUtil.d(TAG,"android 10 使用provider方式进行安装");
            // Reached only on Android 10 or higher when targetSdkVersion is below 7.0, so such
            // apps still get a content URI.
            fileUri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".fileProvider", file);
            installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }else {
            LogUtil.d(TAG,"未使用provider方式进行安装");
            fileUri = Uri.fromFile(file);
        }
        installIntent.setDataAndType(fileUri,"application/vnd.android.package-archive");
        context.startActivity(installIntent);
    }
}
