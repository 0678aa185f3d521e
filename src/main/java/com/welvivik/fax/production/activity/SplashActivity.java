/*
 * Decides where the app goes after launch: to the login screen or the main screen, sometimes after
 * showing an advert. initApp starts two asynchronous requests, one for the advert and one for
 * refreshed user info. For a release-build auto-login it then runs a background host lookup that
 * rewrites GlobalAddress.server_url; otherwise it posts a delayed handler message. The handler,
 * Task and gotoLogin share advertBean, count, task and scheduledThreadPool. When an advert has
 * arrived, the handler shows it instead of navigating, and navigation then waits for the advert
 * timer or a WebviewEvent.
 */
package com.welvivik.fax.production.activity;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.aero.common.utils.LogUtils;
import com.aero.common.utils.ToastUtils;
import com.welvivik.fax.production.AppBaseActivity;
import com.welvivik.fax.production.BuildConfig;
import com.welvivik.fax.production.GlobalAddress;
import com.welvivik.fax.production.R;
import com.welvivik.fax.production.event.WebviewEvent;
import com.welvivik.fax.production.utils.PicassoScaleTransformation;
import com.welvivik.fax.production.utils.Urls;
import com.welvivik.mvp.entity.AdvertBean;
import com.welvivik.oknet2.CommonCallback;
import com.welvivik.oknet2.CommonMessage;
import com.welvivik.oknet2.RequestBuilder;
import com.sytevel.model.UserInfo;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SplashActivity extends AppBaseActivity {
    public static final int FLAG_DELAYED_LOGIN = 1;// 进入登录方式
    public static final int FLAG_DELAYED_MAIN = 2;// 进入主界面方式
    public static final int FLAG_ANALYZE_IP_SUCCESS = 3;// 解析ip成功，进入主界面方式
    public static final int FLAG_ANALYZE_IP_FAIL = 4;// 解析ip失败
    /**
     * Current host-lookup attempt, starting at 1. Retries run while count <= 3, so at most four
     * lookups happen: after the fourth failure count is 4 and the app falls back to login.
     */
    private int count = 1;
    private static final String TAG = "SplashActivity";
    private ImageView imageView;
    private AdvertBean advertBean;
    /**
     * Both fields stay null unless the auto-login release path or gotoLogin creates them, so
     * onDestroy and Task check them for null.
     */
    private Task task;
    private ScheduledExecutorService scheduledThreadPool;
    //判断是否是自动登录
    private UserInfo mUserInfo;

    /**
     * Checks for an advert before looking at the message type. If loadAd has already stored an
     * advert, every message, including FLAG_DELAYED_LOGIN, only shows the advert, and showAdvert's
     * timer does the navigation.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (advertBean != null && !TextUtils.isEmpty(advertBean.getImgUrl())) {
                showAdvert();
            } else {
                switch (msg.what) {
                    case FLAG_DELAYED_LOGIN://1
                        openActivity(LoginActivity.class);
                        finish();
                        break;
                    case FLAG_DELAYED_MAIN://2
                    case FLAG_ANALYZE_IP_SUCCESS:// 解析ip成功，进入主界面方式
                        openActivity(MainActivity.class, getIntent().getExtras());
                        finish();
                        break;
                    case FLAG_ANALYZE_IP_FAIL:
                        if (count <= 3) {
                            LogUtils.logd(TAG,LogUtils.getThreadName() +count+"次解析域名失败");
                            count++;
                            // Reschedules the same Task with zero delay on the single pool thread,
                            // so the retries run one after another.
                            scheduledThreadPool.schedule(task, 0, TimeUnit.SECONDS);  //开启任务
                        } else {
                            ToastUtils.getToast(getApplicationContext(), "域名解析失败，请联系网络管理员");
                            openActivity(LoginActivity.class);
                            finish();
                        }
                        break;
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {

        setContentView(R.layout.activity_page_splash);
        super.onCreate(savedInstanceState);
        Urls.check(this);
        initApp();
    }

    private void initApp() {
        imageView = (ImageView) findViewById(R.id.splash);
        //获取登陆信息
        mUserInfo = myApplication.getUserInfo();
        LogUtils.init(this, "FaxProduction");
        LogUtils.logd(TAG,LogUtils.getThreadName() + "userInfo:" + userInfo);
        umengInit();
        String flag = getIntent().getStringExtra("flag");
        // A "reStart" extra clears every notification this app has posted before the splash
        // continues.
        if ("reStart".equals(flag)) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancelAll();
        }
        // Both requests are asynchronous. Whether the advert shows depends on loadAd answering
        // before the delayed message or the lookup finishes.
        loadAd();
        loadUserInfo();
        //还是需要判断本地token是否存在
        if (userInfo != null && "true".equals(userInfo.getIsAuto()) && !TextUtils.isEmpty(userInfo.getToken())) {
            // Only release builds resolve the server host. Other builds keep the current
            // server_url and open the main screen after one second.
            if ("release".equals(BuildConfig.BUILD_TYPE)) {
                LogUtils.logd(TAG,LogUtils.getThreadName() + "解析域名");
                // The lookup blocks on the network, so it runs on a one-thread pool rather than
                // the main thread, where Android disallows network calls.
                scheduledThreadPool = Executors.newScheduledThreadPool(1);
                task = new Task();
                scheduledThreadPool.schedule(task, 0, TimeUnit.SECONDS);  //开启Task第一次运行的delay时间固定为0s，就是立即运行
            } else {
                LogUtils.log(TAG,LogUtils.getThreadName() + ">>>>>>>>>>>>>>>>>> 自动登陆");
                handler.sendEmptyMessageDelayed(FLAG_DELAYED_MAIN, 1000);// 进入主界面
            }
        } else {
            LogUtils.log(TAG,LogUtils.getThreadName() + ">>>>>>>>>>>>>>>>>> 非自动登陆.3秒闪屏");
            // Gives loadAd one second to return an advert before the handler decides.
            handler.sendEmptyMessageDelayed(FLAG_DELAYED_LOGIN, 1000);// 进入登录界面
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.logd(TAG,LogUtils.getThreadName());
        if (scheduledThreadPool != null) {
            if (!scheduledThreadPool.isShutdown()) {
                // Shutdown does not stop a Task already running. Such a Task finds the handler
                // null and skips its message.
                scheduledThreadPool.shutdown();
            }
        }
        scheduledThreadPool = null;
        handler.removeCallbacksAndMessages(null);
        // Task copies handler and scheduledThreadPool into locals and null-checks them because
        // this teardown may run while it is on the pool thread.
        handler = null;
    }

    private class Task implements Runnable {

        @Override
        public void run() {
            try {
                InetAddress address = InetAddress.getByName("product-server.example");
                String IPAddress = address.getHostAddress();
                GlobalAddress.server_url = "http://" + IPAddress + ":8081/api";
                // With an advert present, navigation happens here directly, because sending the
                // message would only make the handler show the advert again.
                if (advertBean != null && !TextUtils.isEmpty(advertBean.getImgUrl())) {
                    openActivity(MainActivity.class, getIntent().getExtras());
                    finish();
                } else {
                    Handler h = handler;
                    if (h != null) h.sendEmptyMessage(FLAG_ANALYZE_IP_SUCCESS);
                }

                LogUtils.logd(TAG,LogUtils.getThreadName() +">>>>server_url:" + GlobalAddress.server_url);
            } catch (UnknownHostException e) {
                // With an advert present, retries are counted and rescheduled here instead of
                // through the handler, under the same count <= 3 limit.
                if (advertBean != null && !TextUtils.isEmpty(advertBean.getImgUrl())) {
                    if (count <= 3) {
                        LogUtils.logd(TAG,LogUtils.getThreadName() + count + "次解析域名失败");
                        count++;
                        ScheduledExecutorService pool = scheduledThreadPool;
                        if (pool != null && !pool.isShutdown()) pool.schedule(task, 0, TimeUnit.SECONDS);  //开启任务
                    } else {
                        ToastUtils.getToast(getApplicationContext(), "域名解析失败，请联系网络管理员");
                        openActivity(LoginActivity.class);
                        finish();
                    }
                } else {
                    Handler h = handler;
                    // Without an advert, the handler on the main thread decides whether to retry
                    // or give up.
                    if (h != null) h.sendEmptyMessage(FLAG_ANALYZE_IP_FAIL);
                }
                LogUtils.logd(TAG,LogUtils.getThreadName() +">>>>server_url:" + GlobalAddress.server_url);
                e.printStackTrace();
            }
        }
    }

    /**
     * Configures Umeng analytics: uncaught exceptions are captured, debug mode is on, pages are
     * tracked manually and the normal scenario type is used.
     */
    private void umengInit() {
        MobclickAgent.setCatchUncaughtExceptions(true);
        MobclickAgent.setDebugMode(true);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL);
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
    }

    /**
     * Fetches the advert with a GET request. On success it stores it in advertBean, which the
     * handler, Task and showAdvert read. On failure advertBean stays null, and the flow goes on
     * without an advert.
     */
    public void loadAd() {
        TypeToken<AdvertBean> typeToken = new TypeToken<AdvertBean>() {
        };
        RequestBuilder.with(this).URL("https://ad-service.example/app/api/vendor/wechat/ad?appType=3").useGetMethod()
                .onSuccess(new CommonCallback<AdvertBean>(typeToken) {
                    @Override
                    public void onSuccess(AdvertBean advert, CommonMessage commonMessage, String allResponseString) {
                        advertBean = advert;
                        Log.i("ln", "" + advert.getImgUrl());
                    }

                    @Override
                    public boolean onFailure(int httpCode, Exception exception, CommonMessage responseMessage, String allResponseString) {
                        return true;
                    }
                }).excute();

    }

    /**
     * 获取用户信息
     */
    public void loadUserInfo() {
        // Runs only when a local user record exists, and queries the server with that user's
        // token.
        if (mUserInfo != null) {
            TypeToken<UserInfo> typeToken = new TypeToken<UserInfo>() {
            };
            RequestBuilder.with(this).URL("http://product-server.example:8081/api/brand/product/getUserInfo?token=" + userInfo.getToken()).useGetMethod()
                    .onSuccess(new CommonCallback<UserInfo>(typeToken) {
                        @Override
                        public void onSuccess(UserInfo mUserInfo, CommonMessage commonMessage, String allResponseString) {
                            // The fetched record takes isAuto and password from the local record
                            // before myApplication stores it under its user id, so the auto-login
                            // settings carry over.
                            mUserInfo.setIsAuto(SplashActivity.this.mUserInfo.getIsAuto());
                            mUserInfo.setPassword(SplashActivity.this.mUserInfo.getPassword());
                            myApplication.setUserInfo(mUserInfo.getUserId(), mUserInfo);
                        }

                        @Override
                        public boolean onFailure(int httpCode, Exception exception, CommonMessage responseMessage, String allResponseString) {
                            return true;
                        }
                    }).excute();
        }

    }

    public void showAdvert() {
        if (!TextUtils.isEmpty(advertBean.getImgUrl())) {
            // The splash drawable stands in while loading and on error. RGB_565 and NO_CACHE keep
            // this one-off image light in memory.
            Picasso.with(this).load(advertBean.getImgUrl())
                    .placeholder(R.drawable.my_splash).error(R.drawable.my_splash)
                    .config(Bitmap.Config.RGB_565)
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .transform(new PicassoScaleTransformation()).into(imageView);
        }
        // A click target is attached only when the advert has a link. It opens
        // AdvertWebviewActivity, which leaves the splash screen running underneath.
        if (!TextUtils.isEmpty(advertBean.getAccTarget())) {
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(SplashActivity.this, AdvertWebviewActivity.class).putExtra("url", advertBean.getAccTarget()).putExtra("title", "广告页面"));
                }
            });
        }

        // Leaves the screen after getTm() seconds; a value of 3 gives a 3000 ms delay.
        imageView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skips navigation while another activity, such as the advert web view, is on top.
                // In that case a WebviewEvent triggers gotoLogin instead.
                if (isForeground(SplashActivity.this, SplashActivity.class.getName())) {
                    gotoLogin();
                }
            }
        }, advertBean.getTm() * 1000);

    }

    /**
     * 判断指定activity是否在前台
     *
     * @return true 在前台，false 不在前台
     */
    public static boolean isForeground(Context context, String className) {
        // Returns false for a null context or empty name. Otherwise it returns true only when the
        // top activity of the first running task has exactly this class name.
        if (context == null || TextUtils.isEmpty(className)) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // getRunningTasks(1) asks for only the most recent task. On newer Android versions it
        // reports just the caller's own tasks.
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        if (list != null && list.size() > 0) {
            ComponentName cpn = list.get(0).topActivity;
            if (className.equals(cpn.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Delivered on the main thread. Any event with a non-empty tag triggers the same navigation as
     * the advert timer.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WebviewEvent webviewEvent) {
        LogUtils.log(TAG,">>>>>>>>>>>hhhhhhhhhhhhhh>>>>>>> 自动登陆uu");
        if (webviewEvent == null || TextUtils.isEmpty(webviewEvent.getTag())) {
            return;
        }
        gotoLogin();
    }

    /**
     * Applies the same auto-login test as initApp, but navigates at once instead of after a delay.
     * It reuses an existing pool and schedules a fresh Task, which sees advertBean set and
     * navigates directly.
     */
    public void gotoLogin() {
        if (userInfo != null && "true".equals(userInfo.getIsAuto()) && !TextUtils.isEmpty(userInfo.getToken())) {
            if ("release".equals(BuildConfig.BUILD_TYPE)) {
                LogUtils.logd(TAG,LogUtils.getThreadName() + "解析域名");
                if (scheduledThreadPool == null) scheduledThreadPool = Executors.newScheduledThreadPool(1);
                task = new Task();
                scheduledThreadPool.schedule(task, 0, TimeUnit.SECONDS);  //开启Task第一次运行的delay时间固定为0s，就是立即运行
            } else {
                LogUtils.log(TAG,LogUtils.getThreadName() + ">>>>>>>>>>>>>>>>>> 自动登陆");
                openActivity(MainActivity.class, getIntent().getExtras());
                finish();
            }
        } else {
            LogUtils.log(TAG,LogUtils.getThreadName() + ">>>>>>>>>>>>>>>>>> 非自动登陆.3秒闪屏");
            openActivity(LoginActivity.class);
            finish();
        }

    }

}
