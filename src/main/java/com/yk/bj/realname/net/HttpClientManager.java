package com.yk.bj.realname.net;

import android.text.TextUtils;

import com.yk.bj.realname.RealNameUrl;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds the module's one Retrofit client. The base URL is RealNameUrl.BASE_FAW unless the setting
 * "realname.base.url" (a system property) names another one.
 */
public class HttpClientManager {
    /** Setting that overrides the base URL of the real-name requests. */
    public static final String BASE_URL_PROPERTY = "realname.base.url";

    private static volatile HttpClientManager sInstance;

    private final HttpClient mClient;

    private HttpClientManager() {
        mClient = new HttpClient(getBaseUrl());
    }

    public static HttpClientManager getInstance() {
        if (sInstance == null) {
            synchronized (HttpClientManager.class) {
                if (sInstance == null) {
                    sInstance = new HttpClientManager();
                }
            }
        }
        return sInstance;
    }

    public static String getBaseUrl() {
        String url = System.getProperty(BASE_URL_PROPERTY);
        if (TextUtils.isEmpty(url)) {
            return RealNameUrl.BASE_FAW;
        }
        return url.endsWith("/") ? url : url + "/";
    }

    public HttpClient getClient() {
        return mClient;
    }

    /**
     * OkHttp + Retrofit with the module's timeouts, the Gson converter and the LiveData adapter.
     */
    public static class HttpClient {
        private final OkHttpClient mOkHttpClient;
        private final Retrofit mRetrofit;

        HttpClient(String baseUrl) {
            mOkHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(NetConstant.API_CONNECT_TIME_OUT, TimeUnit.SECONDS)
                    .readTimeout(NetConstant.API_READ_TIME_OUT, TimeUnit.SECONDS)
                    .writeTimeout(NetConstant.API_WRITE_TIME_OUT, TimeUnit.SECONDS)
                    .build();
            mRetrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(mOkHttpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(LiveDataCallAdapterFactory.create())
                    .build();
        }

        public <T> T createService(Class<T> service) {
            return mRetrofit.create(service);
        }

        public OkHttpClient getOkHttpClient() {
            return mOkHttpClient;
        }
    }
}
