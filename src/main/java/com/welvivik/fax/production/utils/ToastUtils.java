package com.welvivik.fax.production.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.welvivik.fax.production.MyApplication;

/**
 * 提示工具：可在任意线程调用，提示在主线程显示；同一时间只保留一个提示。
 */
public class ToastUtils {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static Toast sToast;

    /** 短提示，复用同一个 Toast（新提示替换旧提示） */
    public static void getToast(Context context, String message) {
        show(context, message, Toast.LENGTH_SHORT);
    }

    /** 短提示 */
    public static void showToast(Context context, String message) {
        show(context, message, Toast.LENGTH_SHORT);
    }

    public static void showShort(String message) {
        show(MyApplication.getApplication(), message, Toast.LENGTH_SHORT);
    }

    public static void showLong(String message) {
        show(MyApplication.getApplication(), message, Toast.LENGTH_LONG);
    }

    private static void show(final Context context, final String message, final int duration) {
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Runnable r = new Runnable() {
            @Override
            public void run() {
                if (sToast != null) {
                    sToast.cancel();
                }
                sToast = Toast.makeText(appContext, message, duration);
                sToast.show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            HANDLER.post(r);
        }
    }
}
