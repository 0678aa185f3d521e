package com.welvivik.fax.production;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.honeywell.aidc.BarcodeReader;
import com.sytevel.core.AppAction;
import com.sytevel.core.AppActionImpl;
import com.sytevel.model.UserInfo;
import com.sytevel.model.middata.CarTypeData;
import com.sytevel.model.middata.DriverTypeData;
import com.sytevel.model.middata.EngineTypeData;
import com.sytevel.model.middata.GearBoxTypeData;
import com.sytevel.model.middata.JssTypeData;
import com.sytevel.model.middata.OperationTypeData;
import com.sytevel.model.middata.ProcessStatusData;
import com.sytevel.model.middata.TruckTypeData;
import com.umeng.commonsdk.UMConfigure;
import com.welvivik.fax.production.activity.browser.WebViewActivity;
import com.welvivik.fax.production.activity.orderinfo.bean.Options;

import org.xutils.x;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * 应用入口：保存登录用户、角色码、实名审核状态、红点数量、基础数据、扫码枪对象和浏览器页面栈。
 */
public class MyApplication extends Application {
    private static final String TAG = "MyApplication";
    /** 保存登录用户的 SharedPreferences 文件 */
    private static final String SP_USER_INFO = "userInfo";
    /** 当前用户在 SP_USER_INFO 中的键 */
    private static final String KEY_CURRENT = "currentKey";

    private static MyApplication application;
    /** Honeywell 扫码枪（非 Honeywell 设备为 null） */
    private static BarcodeReader barcodeReader;
    private static Object aidcManager;

    /** 当前登录用户；静态保存，进程内任何实例读到的都是同一个用户 */
    private static UserInfo userInfo;

    /** 角色码，由 Constants.getAccountType() 按账号类型/岗位设置 */
    public static int generalManager;
    /** 实名认证审核状态：0/3 未提交，1/4/5/6 待审核，2 已通过 */
    public static int auditStatus;
    public static int managerStatus;

    // 首页菜单红点数量
    public static int forwardingGraph;
    public static int examinationMessage;
    public static int trainingMaterial;
    public static int fdCnt;
    public static int agentCnt;
    public static int agentTrainCnt;
    public static int scrmPushCount;
    public static int adviceCount;
    public static int fundCount;
    public static int inviteCount;
    public static int recommendCount;

    /** 当前在前台的页面 */
    public Activity currentActivity;
    /** 应用文件目录（拍照、扫码记录等） */
    public File file;
    /** 可选作头像的本地图片路径 */
    public ArrayList<String> imageList = new ArrayList<>();

    // 工单二次定位
    public String secondCode;
    public String secondLat;
    public String secondLon;

    private AppAction appAction;
    private final Stack<WebViewActivity> stack = new Stack<>();

    private TruckTypeData truckTypeData;
    private EngineTypeData engineTypeData;
    private GearBoxTypeData gearBoxTypeData;
    private ProcessStatusData processStatusData;
    private CarTypeData carTypeData;
    private DriverTypeData driverTypeData;
    private JssTypeData jssTypeData;
    private OperationTypeData operationTypeData;
    private Options options4date;

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        x.Ext.init(this);
        x.Ext.setDebug(BuildConfig.DEBUG);
        try {
            // 友盟 appkey、渠道取 manifest 中的 UMENG_APPKEY、UMENG_CHANNEL
            UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, "");
        } catch (Throwable e) {
            Log.e(TAG, "友盟初始化失败", e);
        }
        file = getExternalFilesDir(null);
        if (file == null) {
            file = getFilesDir();
        }
        if (!file.exists()) {
            file.mkdirs();
        }
        appAction = new AppActionImpl(this);
        registerActivityLifecycleCallbacks(new ActivityTracker());
        initBarcodeReader();
    }

    public static MyApplication getApplication() {
        return application;
    }

    public static BarcodeReader getBarcodeObject() {
        return barcodeReader;
    }

    /**
     * 列表为空时显示“暂无数据”，否则清空提示。
     */
    public static void emptyListCheck(List list, TextView textView) {
        if (textView == null) {
            return;
        }
        if (list == null || list.size() == 0) {
            textView.setText("暂无数据");
        } else {
            textView.setText("");
        }
    }

    /**
     * 当前用户：内存中没有时从本地恢复（进程重启后自动登录需要）。
     */
    public UserInfo getUserInfo() {
        if (userInfo == null) {
            Context context = application != null ? application : getBaseContext();
            if (context == null) {
                return null;
            }
            SharedPreferences sp = context.getSharedPreferences(SP_USER_INFO, Context.MODE_PRIVATE);
            String key = sp.getString(KEY_CURRENT, "");
            String json = TextUtils.isEmpty(key) ? "" : sp.getString(key, "");
            if (TextUtils.isEmpty(json)) {
                json = context.getSharedPreferences("loginUser", Context.MODE_PRIVATE).getString("loginUser", "");
            }
            if (!TextUtils.isEmpty(json)) {
                try {
                    userInfo = new Gson().fromJson(json, UserInfo.class);
                } catch (JsonSyntaxException e) {
                    Log.e(TAG, "userInfo 解析失败", e);
                }
            }
        }
        return userInfo;
    }

    /**
     * 保存当前用户，key 为调用方使用的账号标识，用户数据按 key 存入本地。
     */
    public void setUserInfo(String key, UserInfo info) {
        userInfo = info;
        Context context = application != null ? application : getBaseContext();
        if (context == null) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(SP_USER_INFO, Context.MODE_PRIVATE).edit();
        if (info == null) {
            editor.remove(KEY_CURRENT);
        } else {
            String k = TextUtils.isEmpty(key) ? "default" : key;
            editor.putString(k, new Gson().toJson(info));
            editor.putString(KEY_CURRENT, k);
        }
        editor.apply();
    }

    public AppAction getAppAction() {
        if (appAction == null) {
            appAction = new AppActionImpl(this);
        }
        return appAction;
    }

    /** 经纬度保留 6 位小数 */
    public double getDoubleLocationFormat(double value) {
        return new BigDecimal(value).setScale(6, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /** 经纬度保留 6 位小数的文字形式 */
    public String getStringLocationFormat(double value) {
        return new BigDecimal(value).setScale(6, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /** 从媒体库读出本机图片的路径（新的在前）放进 imageList，选头像界面打开时调用 */
    public void loadImageList() {
        imageList.clear();
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                imageList.add(cursor.getString(0));
            }
        }
    }

    public Stack<WebViewActivity> getStack() {
        return stack;
    }

    public TruckTypeData getTruckTypeData() {
        return truckTypeData;
    }

    public void setTruckTypeData(TruckTypeData truckTypeData) {
        this.truckTypeData = truckTypeData;
    }

    public EngineTypeData getEngineTypeData() {
        return engineTypeData;
    }

    public void setEngineTypeData(EngineTypeData engineTypeData) {
        this.engineTypeData = engineTypeData;
    }

    public GearBoxTypeData getGearBoxTypeData() {
        return gearBoxTypeData;
    }

    public void setGearBoxTypeData(GearBoxTypeData gearBoxTypeData) {
        this.gearBoxTypeData = gearBoxTypeData;
    }

    public ProcessStatusData getProcessStatusData() {
        return processStatusData;
    }

    public void setProcessStatusData(ProcessStatusData processStatusData) {
        this.processStatusData = processStatusData;
    }

    public CarTypeData getCarTypeData() {
        return carTypeData;
    }

    public void setCarTypeData(CarTypeData carTypeData) {
        this.carTypeData = carTypeData;
    }

    public DriverTypeData getDriverTypeData() {
        return driverTypeData;
    }

    public void setDriverTypeData(DriverTypeData driverTypeData) {
        this.driverTypeData = driverTypeData;
    }

    public JssTypeData getJssTypeData() {
        return jssTypeData;
    }

    public void setJssTypeData(JssTypeData jssTypeData) {
        this.jssTypeData = jssTypeData;
    }

    public OperationTypeData getOperationTypeData() {
        return operationTypeData;
    }

    public void setOperationTypeData(OperationTypeData operationTypeData) {
        this.operationTypeData = operationTypeData;
    }

    /** 工单日期筛选项（没有数据时为 null，筛选栏隐藏） */
    public Options getOptions4date() {
        return options4date;
    }

    /**
     * Honeywell 设备上通过厂商库 AidcManager 创建扫码枪；没有该库的设备上扫码枪为 null。
     * 厂商库只在 Honeywell 设备的应用里存在，所以按名字加载。
     */
    private void initBarcodeReader() {
        try {
            final Class<?> managerClass = Class.forName("com.honeywell.aidc.AidcManager");
            final Class<?> callbackClass = Class.forName("com.honeywell.aidc.AidcManager$CreatedCallback");
            Object callback = Proxy.newProxyInstance(callbackClass.getClassLoader(), new Class<?>[]{callbackClass},
                    new InvocationHandler() {
                        @Override
                        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                            if ("onCreated".equals(method.getName()) && args != null && args.length == 1) {
                                aidcManager = args[0];
                                Method create = managerClass.getMethod("createBarcodeReader");
                                barcodeReader = (BarcodeReader) create.invoke(aidcManager);
                                return null;
                            }
                            if ("equals".equals(method.getName())) {
                                return proxy == args[0];
                            }
                            if ("hashCode".equals(method.getName())) {
                                return System.identityHashCode(proxy);
                            }
                            if ("toString".equals(method.getName())) {
                                return "AidcCreatedCallback";
                            }
                            return null;
                        }
                    });
            managerClass.getMethod("create", Context.class, callbackClass).invoke(null, this, callback);
        } catch (ClassNotFoundException e) {
            Log.i(TAG, "非 Honeywell 设备，不创建扫码枪");
        } catch (Exception e) {
            Log.e(TAG, "扫码枪初始化失败", e);
        }
    }

    /**
     * 记录前台页面，并把打开的浏览器页面放入页面栈。
     */
    private class ActivityTracker implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            if (activity instanceof WebViewActivity) {
                stack.push((WebViewActivity) activity);
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            currentActivity = activity;
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (activity instanceof WebViewActivity) {
                stack.remove(activity);
            }
            if (currentActivity == activity) {
                currentActivity = null;
            }
        }
    }
}
