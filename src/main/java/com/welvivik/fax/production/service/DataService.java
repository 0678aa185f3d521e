/*
 * Fetches reference lists from the backend when started with one of the action strings below, and
 * caches each result on MyApplication. onStartCommand reads the login token and then dispatches on
 * the intent action to one or more private query methods. Each query passes the token and an
 * anonymous callback to AppAction. On success the callback stores non-null data through an
 * application setter, and some callbacks also post a MessageEvent on the default EventBus so
 * subscribers can reload. Binding returns no interface, so the service is reached only through
 * start intents.
 */
package com.welvivik.fax.production.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.aero.common.utils.LogUtils;
import com.welvivik.fax.production.MyApplication;
import com.welvivik.fax.production.event.MessageEvent;
import com.welvivik.fax.production.message.PushMsgEvent;
import com.sytevel.core.ActionCallbackListener;
import com.sytevel.core.AppAction;
import com.sytevel.model.UserInfo;
import com.sytevel.model.middata.CarTypeData;
import com.sytevel.model.middata.DriverTypeData;
import com.sytevel.model.middata.EngineTypeData;
import com.sytevel.model.middata.GearBoxTypeData;
import com.sytevel.model.middata.JssTypeData;
import com.sytevel.model.middata.ProcessStatusData;
import com.sytevel.model.middata.TruckTypeData;
import com.google.gson.internal.LinkedTreeMap;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class DataService extends Service {

    private String TAG = getClass().getSimpleName();

    /**
     * Runs every query in the class, including the car, driver, Jss and unread-count queries,
     * which have no action of their own.
     */
    public static final String ACTION_SELECT_ALL = "com.welvivik.fax.production.ACTION_ALL_DATA";//下载所有的 固定数据

    public static final String ACTION_SELECT_TRUCKTYPE = "com.welvivik.fax.production.ACTION_SELECT_TRUCKTYPE";//下载 车型列表
    /**
     * Taken from the application in onCreate; every query except the unread count uses this
     * instance.
     */
    private AppAction appAction;
    private MyApplication application;

    public static final String ACTION_SELECT_ENGINETYPE = "com.welvivik.fax.production.ACTION_SELECT_ENGINETYPE";//下载 engine列表
    public static final String ACTION_SELECT_GEARBOXTYPE = "com.welvivik.fax.production.ACTION_SELECT_GEARBOXTYPE";//下载 gearBox列表
    public static final String ACTION_SELECT_PROCESSSTATUS = "com.welvivik.fax.production.ACTION_SELECT_PROCESSSTATUS";//下载所有的流程

    /**
     * Kept between start commands: when no user is logged in, the previous value is sent with the
     * requests, or null on the first start.
     */
    private String token;

    @Override
    public void onCreate() {
        super.onCreate();
        // Kept in a field because the success callbacks write their results through the
        // application's setters.
        application = (MyApplication) getApplication();
        appAction = application.getAppAction();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        //从当前登录用户信息中获取token
        UserInfo userinfo = ((MyApplication) getApplication()).getUserInfo();
        if (userinfo != null) {
            token = userinfo.getToken();
        }
        LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>>>>> token set:" + (token != null));

        // A null intent or a null action makes this block throw a NullPointerException, which the
        // catch logs. An action that matches no case starts no request.
        try {
            String actionName = intent.getAction();
            LogUtils.logd(TAG, LogUtils.getThreadName() + "actionName:" + actionName);
            switch (actionName) {
                // Each call only hands a callback to AppAction, and this method waits for no
                // result. The order of these calls therefore does not decide when each list lands
                // in MyApplication.
                case ACTION_SELECT_ALL:
                    selectTruckType();
                    selectEngineType();
                    selectGearBoxType();
                    queryProcessStatusList();
                    queryCarType();
                    queryDriverType();
                    queryJssType();
                    initUnRedMessagecCount();
                    break;
                case ACTION_SELECT_TRUCKTYPE:
                    selectTruckType();
                    break;
                case ACTION_SELECT_ENGINETYPE:
                    selectEngineType();
                    break;
                case ACTION_SELECT_GEARBOXTYPE:
                    selectGearBoxType();
                    break;
                case ACTION_SELECT_PROCESSSTATUS:
                    queryProcessStatusList();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.loge(TAG, LogUtils.getThreadName(), e);
        }

        // Returns the base Service's default start mode. The service never calls stopSelf, so it
        // keeps running until something else stops it.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 下载车型列表
     */
    private void selectTruckType() {
        LogUtils.logd(TAG, LogUtils.getThreadName());
        // A null payload is ignored, so the cached truck types keep their earlier value. A failure
        // only logs the code and message and leaves the cache unchanged.
        appAction.selectTruckType(token, new ActionCallbackListener<TruckTypeData>() {
            @Override
            public void onSuccess(TruckTypeData data) {
                LogUtils.logd(TAG, LogUtils.getThreadName() + "data:" + data);
                if (data != null) {
                    application.setTruckTypeData(data);
                }
            }

            @Override
            public void onFailure(int resultCode, String message) {
                LogUtils.logd(TAG, LogUtils.getThreadName() + "resultCode:" + resultCode);
                LogUtils.logd(TAG, LogUtils.getThreadName() + "message:" + message);
            }
        });
    }


    /**
     * 下载 engine列表
     */
    private void selectEngineType() {
        LogUtils.logd(TAG, LogUtils.getThreadName());
        // Same pattern as selectTruckType: non-null engine data replaces the cached copy, and a
        // failure only logs.
        appAction.selectEngineType(token, new ActionCallbackListener<EngineTypeData>() {
            @Override
            public void onSuccess(EngineTypeData data) {
                LogUtils.logd(TAG, LogUtils.getThreadName() + "data:" + data);
                if (data != null) {
                    application.setEngineTypeData(data);
                }
            }

            @Override
            public void onFailure(int resultCode, String message) {
                LogUtils.logd(TAG, LogUtils.getThreadName() + "resultCode:" + resultCode);
                LogUtils.logd(TAG, LogUtils.getThreadName() + "message:" + message);
            }
        });
    }


    /**
     * 下载 gearBox列表
     */
    private void selectGearBoxType() {
        LogUtils.logd(TAG, LogUtils.getThreadName());
        // Same pattern for gearbox data: only a non-null result overwrites the cached value.
        appAction.selectGearBoxType(token, new ActionCallbackListener<GearBoxTypeData>() {
            @Override
            public void onSuccess(GearBoxTypeData data) {
                LogUtils.logd(TAG, LogUtils.getThreadName() + "data:" + data);
                if (data != null) {
                    application.setGearBoxTypeData(data);
                }
            }

            @Override
            public void onFailure(int resultCode, String message) {
                LogUtils.logd(TAG, LogUtils.getThreadName() + "resultCode:" + resultCode);
                LogUtils.logd(TAG, LogUtils.getThreadName() + "message:" + message);
            }
        });
    }

    /**
     * 查询 车种列表
     */
    private void queryCarType() {
        LogUtils.logd(TAG, LogUtils.getThreadName());
        // Besides caching, posts a queryCarType MessageEvent so subscribers know the list changed.
        // A failure is silent and posts nothing, so subscribers keep the old data.
        appAction.queryCarType(token, new ActionCallbackListener<CarTypeData>() {
            @Override
            public void onSuccess(CarTypeData obj) {
                LogUtils.logd(TAG, LogUtils.getThreadName() + "obj:" + obj);
                if (obj != null) {
                    application.setCarTypeData(obj);
                    EventBus.getDefault().post(new MessageEvent(MessageEvent.MessageEventType.queryCarType));
                }
            }

            @Override
            public void onFailure(int resultCode, String message) {
            }
        });
    }

    /**
     * 查询 驾驶室 类型
     */
    private void queryDriverType() {
        LogUtils.logd(TAG, LogUtils.getThreadName());
        // Like queryCarType, but posts queryDriverType. On failure it only logs the thread name.
        appAction.queryDriverType(token, new ActionCallbackListener<DriverTypeData>() {
            @Override
            public void onSuccess(DriverTypeData obj) {
                LogUtils.logd(TAG, LogUtils.getThreadName() + "obj:" + obj);
                if (obj != null) {
                    application.setDriverTypeData(obj);
                    EventBus.getDefault().post(new MessageEvent(MessageEvent.MessageEventType.queryDriverType));
                }
            }

            @Override
            public void onFailure(int resultCode, String message) {
                LogUtils.logd(TAG, LogUtils.getThreadName());
            }
        });
    }

    /**
     * 初始化消息未读个数
     */
    private void initUnRedMessagecCount() {

        // This local reads AppAction from the static application accessor and shadows the field.
        // The token is still the field set in onStartCommand.
        AppAction appAction = MyApplication.getApplication().getAppAction();
        appAction.getUnRedMessageCount(token, new ActionCallbackListener<Object>() {
            @Override
            public void onSuccess(Object obj) {
                // Expects the response as Gson's untyped map, and any other runtime type fails
                // this cast. Only the entry keyed cnt is used; its string value becomes the second
                // argument of a PushMsgEvent. For example, a body with cnt "3" posts "3".
                LinkedTreeMap<String, String> treeMap = (LinkedTreeMap<String, String>) obj;

                for (Map.Entry<String, String> entry : treeMap.entrySet()) {
                    if (entry.getKey().equals("cnt")) {
                        EventBus.getDefault().post(new PushMsgEvent("", entry.getValue()));
                    }
                }
            }

            @Override
            public void onFailure(int resultCode, String message) {

            }
        });
    }

    /**
     * 查询 Jss 类型
     */
    private void queryJssType() {
        LogUtils.logd(TAG, LogUtils.getThreadName());
        // Same caching and event pattern as queryCarType, posting queryJssType. A failure leaves
        // the cache and subscribers untouched.
        appAction.queryJssType(token, new ActionCallbackListener<JssTypeData>() {
            @Override
            public void onSuccess(JssTypeData obj) {
                LogUtils.logd(TAG, LogUtils.getThreadName() + "obj:" + obj);
                if (obj != null) {
                    application.setJssTypeData(obj);
                    EventBus.getDefault().post(new MessageEvent(MessageEvent.MessageEventType.queryJssType));
                }
            }

            @Override
            public void onFailure(int resultCode, String message) {
            }
        });
    }



    /**
     * 查询所有的流程
     */

    private void queryProcessStatusList() {
        LogUtils.logd(TAG, LogUtils.getThreadName());
        // Caches the process status list but posts no event, unlike the car, driver and Jss
        // queries, so readers must fetch it from the application.
        appAction.queryProcessStatusList(token, new ActionCallbackListener<ProcessStatusData>() {
            @Override
            public void onSuccess(ProcessStatusData processStatusData) {
                LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>>>>>positionInfoData:" + processStatusData);
                if (processStatusData != null) {
                    application.setProcessStatusData(processStatusData);
                }
            }

            @Override
            public void onFailure(int resultCode, String message) {
                LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>>>>>onFailure:");
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.logd(TAG, LogUtils.getThreadName());
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning a null binder means a bind call receives no interface.
        LogUtils.logd(TAG, LogUtils.getThreadName());
        return null;
    }
}
