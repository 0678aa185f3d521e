package com.welvivik.oknet2;

import android.util.Log;

import com.welvivik.fax.production.BuildConfig;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * oknet 全局配置：调试开关、日志输出和共用的 OkHttpClient。
 */
public class OknetConfig {

    public static boolean DEBUG = BuildConfig.DEBUG;

    /**
     * 日志输出
     */
    public interface LogInterceptor {
        void i(String tag, String msg);

        void e(String tag, String msg);
    }

    private static LogInterceptor logInterceptor = new LogInterceptor() {
        @Override
        public void i(String tag, String msg) {
            Log.i(tag, msg);
        }

        @Override
        public void e(String tag, String msg) {
            Log.e(tag, msg);
        }
    };

    private static OkHttpClient okHttpClient;

    public static LogInterceptor getLogInterceptor() {
        return logInterceptor;
    }

    static synchronized OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .build();
        }
        return okHttpClient;
    }
}
