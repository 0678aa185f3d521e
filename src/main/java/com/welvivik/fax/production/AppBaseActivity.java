/*
 * Base class for the app's screens that turns a hardware scan into opening the matching
 * car-operation screen. Scans come from the AIDC BarcodeReader listener or from a scanner-service
 * broadcast, and both go into processBarcodeEvent, which acts only while the activity is resumed
 * (isVisable is set in onResume and cleared in onPause). Unless a BarcodeSuccessListener is set, a
 * scan shows the progress dialog, waits for a location fix if none is held, then runs
 * testRequestProcessInfo, requestProcessInfoBase and scanResultHander, which picks the next
 * activity. The fields dLat/dLon, userInfo and customProgressDialog are shared across these
 * callbacks, so onCreate must have run before any scan arrives. A session failure, from EventBus
 * or an expired cookie, ends in exitDialog, which sends the user back to LoginActivity.
 */
package com.welvivik.fax.production;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aero.common.utils.LogUtils;
import com.aero.common.utils.NetUtils;
import com.aero.common.utils.Utils;
import com.aero.common.view.MyMessageDialog;
import com.welvivik.fax.production.activity.CarDetailsActivity;
import com.welvivik.fax.production.activity.LoginActivity;
import com.welvivik.fax.production.activity.operate.DriverOperateCarInActivity;
import com.welvivik.fax.production.activity.operate.OperateCarActivity;
import com.welvivik.fax.production.activity.operate.OperateCarInActivity;
import com.welvivik.fax.production.activity.operate.OperateCarOutActivity;
import com.welvivik.fax.production.activity.userinfo.UpdatePasswordActivity;
import com.welvivik.fax.production.event.SessionFailureEvent;
import com.welvivik.fax.production.utils.SoundPlayUtils;
import com.welvivik.fax.production.utils.ToastUtils;
import com.welvivik.fax.production.widget.MyTipsDialog;
import com.welvivik.location.ZhLocationCallback;
import com.welvivik.location.ZhLocationUtils;
import com.welvivik.location.bean.ZhLocationBean;
import com.welvivik.mvp.db.AccountInfoBean;
import com.welvivik.mvp.db.DB4UserInfo;
import com.welvivik.mvp.engine.RemoteService;
import com.welvivik.mvp.entity.CarInfoByCodeEntry;
import com.welvivik.mvp.model.HttpApi;
import com.welvivik.oknet2.CommonCallback;
import com.welvivik.oknet2.CommonMessage;
import com.welvivik.oknet2.DialogProgressIndicator;
import com.android.scanner.impl.ReaderManager;
import com.common.receiver.NetworkReceiver;
import com.common.ui.CustomProgressDialog;
import com.sytevel.RequestBuilderApi;
import com.sytevel.core.ActionCallbackListener;
import com.sytevel.core.AppAction;
import com.sytevel.model.CommonModel;
import com.sytevel.model.NextProcessInfo;
import com.sytevel.model.PersonInfo;
import com.sytevel.model.QRCodeInfo;
import com.sytevel.model.UserInfo;
import com.sytevel.model.middata.CarScanData;
import com.sytevel.model.middata.ProcessInfoData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.honeywell.aidc.BarcodeFailureEvent;
import com.honeywell.aidc.BarcodeReadEvent;
import com.honeywell.aidc.BarcodeReader;
import com.honeywell.aidc.ScannerUnavailableException;
import com.honeywell.aidc.TriggerStateChangeEvent;
import com.honeywell.aidc.UnsupportedPropertyException;
import com.melvetix.activity.BaseActivity;
import com.melvetix.net.ApiResponse;
import com.melvetix.net.RequestCallback;
import com.melvetix.net.RequestParameter;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.x;

public abstract class AppBaseActivity extends BaseActivity {
    public static final boolean isDebug = true;
    private static final String TAG = "AppBaseActivity";
    /**
     * Static, so every instance shares one reader. Each onCreate fetches it again from
     * MyApplication and adds this instance's own listeners. onResume claims it and onPause
     * releases it, so only the resumed screen gets scans.
     */
    private static BarcodeReader barcodeReader;
    public MyApplication myApplication;
    public UserInfo userInfo;
    public boolean testFlag = true;
    public String bVinStrNum;
    /**
     * Sent as a query argument on every queryCarInfoByCode call. Its empty default means the call
     * never gets null unless a subclass assigns null.
     */
    public String currentStrNum = "";
    public String bvfactory;

    /**
     * Raised on every exitDialog call and only written to the log, so it counts how many session
     * failures reached this screen.
     */
    private int count;
    /**
     * Created in onCreate. It is shown when a scan starts and again in requestProcessInfoBase, and
     * each response path dismisses it, so any new early return must dismiss it as well.
     */
    private CustomProgressDialog customProgressDialog;
    /**
     * The one session-expiry dialog for this screen. It is built and shown on the first exitDialog
     * call only; later calls only replay the warning sound.
     */
    private MyMessageDialog myDialog;
    /**
     * 确认dialog监听
     */
    public DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode,
                             android.view.KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                return true;
            } else {
                return false;
            }
        }
    };
    /**
     * The gate for processBarcodeEvent: true between onResume and onPause. It is set before
     * super.onResume so a scan during the resume is accepted.
     */
    boolean isVisable = false;
    BarcodeReader.TriggerListener triggerListener = new BarcodeReader.TriggerListener() {
        @Override
        public void onTriggerEvent(TriggerStateChangeEvent event) {
            Log.d(TAG, "onTriggerEvent");
        }
    };
    /**
     * 0.0 means "no fix yet". Each request that needs a position rejects a zero in either value.
     * The position string is "lon,lat": dLon 113.25 and dLat 23.1 give "113.25,23.1".
     */
    protected Double dLon = 0.0, dLat = 0.0;
    /**
     * When a subclass sets this to true, onStart asks for a fresh location fix every time the
     * screen becomes visible.
     */
    public boolean isLocation = false;
    /**
     * Decode failures are only logged. Successful reads go to processBarcodeEvent, which moves the
     * work onto the UI thread itself.
     */
    BarcodeReader.BarcodeListener barcodeListener = new BarcodeReader.BarcodeListener() {
        @Override
        public void onFailureEvent(BarcodeFailureEvent failureEvent) {
            LogUtils.log(TAG, LogUtils.getThreadName());
        }

        @Override
        public void onBarcodeEvent(BarcodeReadEvent event) {
            processBarcodeEvent(event);
        }
    };

    private NetworkReceiver mNetworkReceiver;
    /**
     * bCarType and bPersonType are passed unchanged to queryInspectorOrDriverInfo in requestData,
     * together with bVinStrNum and bvfactory.
     */
    public String bCarType = "";
    public String bPersonType = "";
    /**
     * Must be set before setScanCodeGunResult or its network callbacks run. They call it with no
     * null check.
     */
    protected OnScanCodeGunResultListener onScanCodeGunResultListener;
    /**
     * When set, it receives every scanned code, and the location and process-info flow is skipped
     * entirely.
     */
    private BarcodeSuccessListener barcodeSuccessListener;
    /**
     * Holds a scan that is waiting for a location fix. getLocation clears it on both success and
     * failure, so a code is replayed at most once.
     */
    private String pendingScanCode;
    /**
     * May be called on the reader's callback thread or from the broadcast receiver. The visibility
     * check and logging happen there; everything that touches views or fields runs in the
     * runOnUiThread block. The class name is read only for the log line.
     */
    private void processBarcodeEvent(BarcodeReadEvent event) {
        if (!isVisable) {
            String clazzName = "";
            try {
                Class clazz = this.getClass();
                clazzName = clazz.getName();
            } catch (Exception e) {
                e.printStackTrace();
            }
            LogUtils.log(TAG, LogUtils.getThreadName() + "return 扫码枪只有在可显示 Activity 才会调用 clazzName:" + clazzName);
            return;
        }
        LogUtils.log(TAG, LogUtils.getThreadName() + ">>>>>>>>>> event:" + event);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String code = event.getBarcodeData();
                if(barcodeSuccessListener != null){
                    barcodeSuccessListener.onBarcodeSuccess(code);
                }else{
                    // Scans are ignored while the login screen is the current activity, because no
                    // token exists yet. The toast appears only when log saving is on.
                    Activity activity = myApplication.currentActivity;
                    if(activity instanceof LoginActivity){
                        if(LogUtils.sIsSaveLog){
                            Toast.makeText(AppBaseActivity.this, "LoginActivity", Toast.LENGTH_LONG).show();
                        }
                        return;
                    }
                    // Shown before the location check, so the failure branch in getLocation has to
                    // dismiss it when a pending scan is dropped.
                    customProgressDialog.show();
                    // Read again from the application, so a login or logout since onCreate is
                    // picked up before the token is used.
                    userInfo = ((MyApplication) getApplication()).getUserInfo();
                    if (dLat == 0 || dLon == 0) {
                        pendingScanCode = code; // screens that track no location get a fix for the scan's routing
                        getLocation();
                        return;
                    }
                    testRequestProcessInfo(userInfo.getToken(), code);
                }
            }
        });
    }

    /**
     * 是否切换到备用接口地址
     *
     * @return
     */
    public boolean changeToBackUpAddress() {
        // Returns false in this class; an override can return true.
        return false;
    }

    @CallSuper
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // xUtils injection binds this activity's annotated views and handlers. It runs right after
        // super.onCreate so subclasses see bound views in their own onCreate.
        x.view().inject(this);
        myApplication = (MyApplication) this.getApplication();
        userInfo = myApplication.getUserInfo();
        // Lets onMessageEvent receive SessionFailureEvent. onDestroy must unregister it, because
        // EventBus rejects registering the same object twice.
        EventBus.getDefault().register(this);   //注册eventBus
        customProgressDialog = new CustomProgressDialog(this);
        registerNetReceiver();
        // May be null on devices without this reader. Then all listener and property setup is
        // skipped, and onResume, onPause and onDestroy skip the reader too.
        barcodeReader = MyApplication.getBarcodeObject();
        LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>>>>>>>>>>>:" + barcodeReader);
        if (barcodeReader != null) {
            LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>>>>>>>>>>>");
            barcodeReader.addBarcodeListener(barcodeListener);

            // set the trigger mode to auto control
            try {
                // autoControl lets the reader handle trigger presses itself, so triggerListener
                // only logs. If the property is unsupported, a toast is shown and the remaining
                // setup still runs.
                barcodeReader
                        .setProperty("TRIG_CONTROL_MODE",
                                "autoControl");
            } catch (UnsupportedPropertyException e) {
                Toast.makeText(this, "Failed to apply properties",
                        Toast.LENGTH_SHORT).show();
            }

            barcodeReader.addTriggerListener(triggerListener);

            // Enables Code 128, GS1-128, QR, Code 39, DataMatrix and UPC-A, and disables EAN-13,
            // Aztec, Codabar, Interleaved 2 of 5 and PDF417. Code 39 reads are capped at 30
            // characters. All properties are applied in one setProperties call.
            Map<String, Object> properties = new HashMap<String, Object>();
            // Set Symbologies On/Off
            properties.put("DEC_CODE128_ENABLED", true);
            properties.put("DEC_GS1_128_ENABLED", true);
            properties.put("DEC_QR_ENABLED", true);
            properties.put("DEC_CODE39_ENABLED", true);
            properties.put("DEC_DATAMATRIX_ENABLED", true);
            properties.put("DEC_UPCA_ENABLE", true);
            properties.put("DEC_EAN13_ENABLED", false);
            properties.put("DEC_AZTEC_ENABLED", false);
            properties.put("DEC_CODABAR_ENABLED", false);
            properties.put("DEC_I25_ENABLED",
                    false);
            properties.put("DEC_PDF417_ENABLED", false);
            // Set Max Code 39 barcode length
            properties.put("DEC_CODE39_MAX_LENGTH", 30);
            // Turn on center decoding
            properties.put("DEC_WINDOW_MODE", true);
            // Enable bad read response
            properties.put("NTF_BAD_READ_ENABLED",
                    true);
            // Apply the settings
            barcodeReader.setProperties(properties);

        }
        // Runs on every device. The broadcast receiver is always registered, but the ReaderManager
        // is set up only on the one device model checked inside.
        initSupoinR2();
    }

    /**
     * 注册网络监听
     */
    private void registerNetReceiver() {
        // Listens for connectivity changes for as long as the activity exists. onDestroy
        // unregisters it.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mNetworkReceiver = new NetworkReceiver();
        registerReceiver(mNetworkReceiver, intentFilter);
    }

    /**
     * supoin手持机，扫码方式监听
     */
    private BroadcastReceiver receiver;
    /**
     * isActive, enableScankey and outPutMode cache the last values read from the ReaderManager in
     * initScanner. endCharMode is never assigned here, so at its default of 0 initScanner always
     * calls setEndCharMode(3).
     */
    protected ReaderManager readerManager;
    protected boolean enableScankey;
    protected boolean isActive;
    protected int endCharMode;
    protected int outPutMode;
    /**
     * Registers a receiver for the scanner-service broadcast, whose "scannerdata" extra carries
     * the decoded text. This lets a built-in scanner share the same handling as the AIDC reader.
     */
    protected void initSupoinR2() {

        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String data = intent.getStringExtra("scannerdata");
                if (!TextUtils.isEmpty(data)) {
                    try {
                        // 通过反射构造扫码事件，复用扫码枪的处理流程
                        Class<BarcodeReadEvent> barcodeReadEventClazz = BarcodeReadEvent.class;
                        // BarcodeReadEvent has no public way to build one with custom data, so its
                        // seven-argument declared constructor is opened by reflection. The data
                        // field is then set directly, so getBarcodeData returns the broadcast
                        // text.
                        Constructor<BarcodeReadEvent> declaredConstructor = barcodeReadEventClazz.getDeclaredConstructor(Object.class, String.class, String.class, String.class, String.class, String.class, String.class);
                        declaredConstructor.setAccessible(true);
                        BarcodeReadEvent barcodeReadEvent = declaredConstructor.newInstance("abc", data, null, null, null, null, null);

                        Field mData = barcodeReadEventClazz.getDeclaredField("mData");
                        mData.setAccessible(true);
                        mData.set(barcodeReadEvent, data);

                        // Any reflection failure is only printed, and that scan is dropped with no
                        // message to the user.
                        processBarcodeEvent(barcodeReadEvent);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InstantiationException e) {
                        e.printStackTrace();
                    } catch (NoSuchFieldException e) {
                        e.printStackTrace();
                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtils.showShort("扫到的码是空的！");
                }
            }
        };
        String action = "com.android.server.scannerservice.broadcast";
        IntentFilter filter = new IntentFilter(action);
        registerReceiver(receiver, filter);
        // The ReaderManager is used only when both Build.BRAND and Build.MODEL match exactly.
        // Other devices rely on the broadcast alone.
        if ("SUPOIN".equals(Build.BRAND) && "SHT3X-4G".equals(Build.MODEL)) {
            readerManager = ReaderManager.getInstance();
            initScanner();
        }
    }

    /**
     * Brings the device scanner into a fixed state: active, scan key enabled, output mode 2,
     * end-character mode 3, sound off, vibration on, all 1D symbologies, and empty prefix and
     * postfix. It is called from initSupoinR2 and again in each onResume, so settings changed
     * elsewhere are restored whenever this screen returns. It does nothing when readerManager is
     * null.
     */
    protected void initScanner() {

        if (readerManager == null)
            return;

        // Read first so SetActive(true) is called only when the scanner is off.
        isActive = readerManager.GetActive();

        //设置默认启动码枪
        if (isActive == false) {
            readerManager.SetActive(true);
        }

        //启动扫描键
        enableScankey = readerManager.isEnableScankey();
        Log.d("ScanTest", "-------ScannerService----------enableScankey---" + enableScankey);
        if (enableScankey == false) {
            readerManager.setEnableScankey(true);
            Log.d("ScanTest", "-------ScannerService----------isEnableScankey---" + readerManager.isEnableScankey());
        }


        outPutMode = readerManager.getOutPutMode();
        //设置扫描结果输出方式
        if (outPutMode != 2)
            readerManager.setOutPutMode(2);

        //设置数据末尾字符模式
        if (endCharMode != 3)
            readerManager.setEndCharMode(3);
        //打开/关闭扫码成功声音
        readerManager.turnOnorOffSound(false);
        //打开/关闭扫码成功提示灯和震动
        readerManager.turnOnorOffVibration(true);
        readerManager.enableAll1DCodeTypes();
        //支持数据Postfix
        readerManager.setPostfix("");
        //支持数据Prefix
        readerManager.setPrefix("");
    }

    /**
     * Public entry point for a one-off location request; each call starts a new fix.
     */
    public void initLocation() {
        getLocation();
    }
    /**
     * Creates a new ZhLocationUtils for each request. On success, the formatted coordinates are
     * stored before the switch to the UI thread, then any pending scan is replayed. On failure, a
     * toast is shown and any pending scan is dropped.
     */
    private void getLocation(){
        ZhLocationUtils zhLocationUtils = new ZhLocationUtils();
        zhLocationUtils.startLocation(getApplication(), new ZhLocationCallback() {
            @Override
            public void onSuccess(ZhLocationBean bdLocation) {
                dLat = MyApplication.getApplication().getDoubleLocationFormat(bdLocation.lat);
                dLon = MyApplication.getApplication().getDoubleLocationFormat(bdLocation.lon);
                LogUtil.d("AppBaseActivityLocation","onSuccess: 经度 + " + dLon + "纬度 + " + dLat);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (pendingScanCode != null) {
                            // The code is copied and the field cleared before the request, so a
                            // second fix arriving later cannot send the same scan again.
                            String scanCode = pendingScanCode;
                            pendingScanCode = null;
                            testRequestProcessInfo(userInfo.getToken(), scanCode);
                        }
                    }
                });

            }

            @Override
            public void onFailure() {
                LogUtil.d("AppBaseActivityLocation","定位失败");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        com.aero.common.utils.ToastUtils.showToast(getApplicationContext(),"定位失败");
                        // The dialog is dismissed only when a scan was waiting, since only that
                        // path showed it. A fix started by onStart or initLocation leaves the
                        // dialog alone.
                        if (pendingScanCode != null) {
                            pendingScanCode = null;
                            customProgressDialog.dismiss();
                        }
                    }
                });
            }
        });
    }


    @Override
    protected void onStart() {
        super.onStart();
        // With isLocation true, the coordinates are refreshed each time the screen becomes
        // visible, so scans seldom have to wait for a fix.
        if (isLocation) {
            getLocation();
        }
        LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>>>>>>>>>>>");
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>>>>>>>>>>>");
    }

    /**
     * Shows a blocking notice that the account was logged in on another device. It cannot be
     * cancelled, Back is swallowed, and no cancel button is shown, so confirming is the only way
     * out. The warning sound plays on every call, even when the dialog already exists.
     */
    private void exitDialog() {
        count++;
        if (myDialog == null) {
            myDialog = new MyMessageDialog(this, R.style.myStyle);
            myDialog.setCancelable(false);
            myDialog.setOnKeyListener(keylistener);
            myDialog.setMessage("重复登陆提醒", "您的账号在其他设备登陆，App将退出登录！", "知道了", "", false);
            myDialog.show();
            myDialog.setListener(new MyMessageDialog.CustomInterface() {
                @Override
                public void confirmMethod() {
                    // On confirm, the local account row is marked as not current and its token
                    // cleared, the analytics profile is signed off, and the task is cleared to
                    // LoginActivity, so Back cannot return to a logged-in screen.
                    UserInfo userInfo = MyApplication.getApplication().getUserInfo();
                    AccountInfoBean accountInfoBean = new AccountInfoBean();
                    accountInfoBean.setIsCurrent("0");
                    accountInfoBean.setUserId(userInfo.getUserId());
                    accountInfoBean.setToken("");
                    DB4UserInfo.getInstance().updateInfoByUserId(accountInfoBean);
                    MobclickAgent.onProfileSignOff();
                    Intent intent = new Intent(AppBaseActivity.this, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();
                }

                @Override
                public void cancelMethod() {
                }
            });
        }
        SoundPlayUtils.play(getApplicationContext(), SoundPlayUtils.Sounds.warning, true);
        LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>>>>>>>> count:" + count);
    }

    /**
     * Needs API 19 or later: it makes the status and navigation bars translucent and tints the
     * status bar with the given color resource. On older versions nothing changes.
     */
    public void initStateBar(int res) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//4.4以上（包含4.4）
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);  //透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);//透明导航栏
            //创建状态栏的管理实例 
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            //激活状态栏设置 
            tintManager.setStatusBarTintEnabled(true);
            //设置一个颜色给系统栏
            tintManager.setStatusBarTintResource(res);
        }
    }


    @Override
    public Resources getResources() { // 禁止app字体大小跟随系统字体大小调节
        // Applies a default Configuration on every call, so fontScale stays 1.0 whatever the
        // system font size is. Every other configuration field is reset to its default as well.
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    /**
     * Does the same as AbstractRequestCallback.onCookieExpired: turns off auto-login, saves the
     * user under their user name, then shows the session-expiry dialog.
     */
    @Subscribe
    public void onMessageEvent(SessionFailureEvent event) {
        LogUtils.loge(TAG, LogUtils.getThreadName() + "############### Session 失效了，需要关闭页面，并跳转到Login页面");
        UserInfo userInfo = ((MyApplication) getApplication()).getUserInfo();
        userInfo.setIsAuto("false");
        LogUtils.logd(TAG, "uerInfo:" + userInfo);
        ((MyApplication) getApplication()).setUserInfo(userInfo.getUserName(), userInfo);
        exitDialog();
    }

    /**
     * Starts pClass with no extras. The two-argument form adds a bundle only when one is given.
     */
    protected void openActivity(Class<?> pClass) {
        openActivity(pClass, null);
    }

    protected void openActivity(Class<?> pClass, Bundle bundle) {
        Intent intent = new Intent(this, pClass);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        this.startActivity(intent);
    }

    /**
     * Target for a layout's onClick attribute; it just behaves like the system Back action.
     */
    public void onBack(View v) {
        onBackPressed();
    }

    @Override
    protected void onResume() {
        // Set before super.onResume so scans delivered during the resume are already accepted.
        isVisable = true;
        super.onResume();
        MobclickAgent.onResume(this);      //统计时长
        LogUtils.logd(TAG, LogUtils.getThreadName() + "onResume:" + this.getClass().getSimpleName());
        //友盟页面统计代码
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        LogUtils.log(TAG, LogUtils.getThreadName() + ">>>>>>>>>>");
        // Claiming the reader sends its scans to this screen. If it is unavailable, a toast is
        // shown and the screen still works without the reader.
        if (barcodeReader != null) {
            try {
                barcodeReader.claim();
            } catch (ScannerUnavailableException e) {
                e.printStackTrace();
                Toast.makeText(this, "Scanner unavailable", Toast.LENGTH_SHORT).show();
            }
        }

        if ("SUPOIN".equals(Build.BRAND) && "SHT3X-4G".equals(Build.MODEL)) {
            readerManager = ReaderManager.getInstance();
            initScanner();
        }
    }

    @Override
    protected void onPause() {
        // Cleared first, so a scan arriving during the pause is dropped by processBarcodeEvent.
        isVisable = false;
        super.onPause();
        MobclickAgent.onPause(this);    //统计时长
        LogUtils.logd(TAG, LogUtils.getThreadName() + "onPause:" + this.getClass().getSimpleName());
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        LogUtils.log(TAG, LogUtils.getThreadName() + ">>>>>>>>>>");
        // release the scanner claim so we don't get any scanner
        // notifications while paused.
        if (barcodeReader != null) {
            barcodeReader.release();
        }
    }

    @Override
    protected void onDestroy() {
        // Removes everything onCreate added: the EventBus registration, the two reader listeners,
        // and both receivers. Each receiver must still be registered here, or unregisterReceiver
        // throws.
        super.onDestroy();
        LogUtils.log(TAG, LogUtils.getThreadName() + ">>>>>>>>>>");
        EventBus.getDefault().unregister(this);
        if (barcodeReader != null) {
            // unregister barcode event listener honeywell
            barcodeReader.removeBarcodeListener(barcodeListener);

            // unregister trigger state change listener
            barcodeReader.removeTriggerListener(triggerListener);
        }
        unregisterReceiver(receiver);  //移除supoin扫码广播
        unregisterReceiver(mNetworkReceiver);    //移除网络监听广播
    }

    /**
     * Step one of the scan flow. If offline, it shows a toast and dismisses the dialog. Otherwise
     * it asks queryCarInfoByCode about the scanned code. On success it appends a line to scan.txt
     * and, unless the current screen is OperateCarActivity, looks up process info with the
     * returned VIN, the current position and the original code. Result code 533 asks the user to
     * switch cars; any other failure plays a sound and shows the message.
     */
    public void testRequestProcessInfo(final String token, final String vin) {
        LogUtils.logd(TAG, LogUtils.getThreadName());
        boolean isConnected = NetUtils.isConnected(getApplicationContext());
        if (!isConnected) {
            com.aero.common.utils.ToastUtils.showToast(getApplicationContext(), "网络未连接");
            customProgressDialog.dismiss();
            return;
        }
        RequestCallback<CarInfoByCodeEntry> requestCallback = new AbstractRequestCallback<CarInfoByCodeEntry>() {
            @Override
            public void onSuccess(ApiResponse<CarInfoByCodeEntry> apiResponse) {
                SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault());
                String time = sdfDate.format(new Date(System.currentTimeMillis()));
                String content = "\n" + time + "扫码枪>>>>>>>>>>调用queryCarInfoByCode接口成功";
                try {
                    // Opened in append mode, so each successful lookup adds one line to scan.txt
                    // under myApplication.file. A write failure is only printed and does not stop
                    // the flow.
                    FileOutputStream ps = new FileOutputStream(new File(myApplication.file, "scan.txt"), true);
                    ps.write(content.getBytes());
                    ps.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                customProgressDialog.dismiss();
                LogUtils.logd(TAG, LogUtils.getThreadName() + "apiResponse:" + apiResponse);
                CarInfoByCodeEntry carInfoByCodeEntry = apiResponse.getData();
                String token = myApplication.getUserInfo().getToken();
                // When the operate screen is already current, no new process lookup is made and a
                // toast is shown instead.
                if (myApplication.currentActivity instanceof OperateCarActivity) {  //同一辆车 不再请求下一节点
                    com.aero.common.utils.ToastUtils.showToast(getApplicationContext(), "您操作的为同一台车");
                } else {
                    if (dLat != 0 && dLon != 0) {
                        String pos = dLon + "," + dLat;
                        requestProcessInfoBase(token, carInfoByCodeEntry.getVin(), pos, vin);
                    } else {
                        com.aero.common.utils.ToastUtils.getToast(AppBaseActivity.this, "定位失败");
                    }
                }

            }

            @Override
            public void onFail(int resultCode, final String message) {
                customProgressDialog.dismiss();
                LogUtils.logd(TAG, LogUtils.getThreadName() + "resultCode:" + resultCode + ",message:" + message);
                if (533 == resultCode) {
                    SoundPlayUtils.play(getApplicationContext(), SoundPlayUtils.Sounds.confirm, true);
                    // This local dialog hides the myDialog field, so it never affects the
                    // session-expiry dialog.
                    final MyMessageDialog myDialog = showDialog("新车辆扫码提醒", "扫码目标为新车辆，是否切换为新车辆，按确定继续，按重试进行重新扫码？", "确定", "重试", true);
                    myDialog.setListener(new MyMessageDialog.CustomInterface() {
                        @Override
                        public void confirmMethod() {
                            myDialog.dismiss();
                            // For result 533 the failure message text is used as the vehicle
                            // identifier in the follow-up lookup.
                            String classNumber = message;
                                if (dLat != 0 && dLon != 0) {
                                    String pos = dLon + "," + dLat;
                                    requestProcessInfoBase(userInfo.getToken(), classNumber, pos, vin);
                                } else {
                                    com.aero.common.utils.ToastUtils.getToast(AppBaseActivity.this, "定位失败");
                                }


                        }

                        @Override
                        public void cancelMethod() {
                            myDialog.dismiss();
                        }
                    });
                }else {
                    SoundPlayUtils.play(getApplicationContext(), SoundPlayUtils.Sounds.camerascannottruck, true);
                    com.aero.common.utils.ToastUtils.showToast(AppBaseActivity.this, message);
                }


            }
        };
        LogUtils.log(TAG, LogUtils.getThreadName() + "currentStrNum:" + currentStrNum);
        HttpApi.queryCarInfoByCode(this, "", requestCallback, vin, currentStrNum, token);
    }

    /**
     * Step two. It shows the dialog and sends the token, vehicle, position and app version to
     * vinInput. On success it hands the data to scanResultHander. Result 512 for a user whose
     * rType is 5 offers to receive the car; any other failure plays a sound and shows the message.
     * The code argument goes through unchanged to the next screen.
     */
    public void requestProcessInfoBase(final String token, final String vin, String pos ,final  String code) {
        customProgressDialog.show();
        MyApplication application = (MyApplication) getApplication();
        AppAction appAction = application.getAppAction();

        String versionName = Utils.getVersionName(this);
        appAction.vinInput(token, vin, pos, versionName, new ActionCallbackListener<ProcessInfoData>() {
            @Override
            public void onSuccess(ProcessInfoData processInfoData) {
                customProgressDialog.dismiss();
                scanResultHander(processInfoData, vin, code);
            }

            @Override
            public void onFailure(int resultCode, final String message) {
                customProgressDialog.dismiss();
                if (resultCode == 512 && userInfo.getrType() == 5) {
                    SoundPlayUtils.play(getApplicationContext(), SoundPlayUtils.Sounds.confirm, true);
                    final MyMessageDialog myDialog = showDialog("收车操作提醒", "是否确认收车处理？", "确认收车", "取消", true);
                    myDialog.setListener(new MyMessageDialog.CustomInterface() {
                        @Override
                        public void confirmMethod() {
                            LogUtils.logd(TAG, LogUtils.getThreadName() + dLon + "--+++---" + dLat);
                            customProgressDialog.show();
                            // The position is built from the current fields with no zero check.
                            // distRecCar checks the coordinates again before it repeats the
                            // lookup.
                            distRecCar(token, vin,dLon + "," + dLat ,code);
                            myDialog.dismiss();
                        }

                        @Override
                        public void cancelMethod() {
                            myDialog.dismiss();
                        }
                    });
                } else {
                    SoundPlayUtils.play(getApplicationContext(), SoundPlayUtils.Sounds.camerascannottruck, true);
                    com.aero.common.utils.ToastUtils.getToast(getApplicationContext(), message);
                }
            }
        });
    }

    /**
     * Picks the next screen from the first NextProcessInfo's nextAct text. Text containing 入库确认
     * opens an in-storage screen, DriverOperateCarInActivity when generalManager is 18 and
     * OperateCarInActivity otherwise, both given the scanned code. Text containing 出库确认 opens
     * OperateCarOutActivity, and anything else opens OperateCarActivity. An empty list does
     * nothing; null data plays the failure sound and shows a toast.
     */
    private void scanResultHander(ProcessInfoData processInfoData, String vin,String code) {
        if (processInfoData != null) {
            List<NextProcessInfo> nextProcessInfoList = processInfoData.getNextProcessInfo();
            if (nextProcessInfoList != null && nextProcessInfoList.size() > 0) {
                String info = nextProcessInfoList.get(0).getNextAct();
                Intent intent;
                if (info.contains("入库确认")) {
                    if (MyApplication.generalManager == 18) {
                        intent = new Intent(this, DriverOperateCarInActivity.class);
                        intent.putExtra("code",code);
                    } else {
                        intent = new Intent(this, OperateCarInActivity.class);
                        intent.putExtra("code",code);
                    }
                } else {
                    if (info.contains("出库确认")) {
                        intent = new Intent(this, OperateCarOutActivity.class);
                    } else {
                        intent = new Intent(this, OperateCarActivity.class);
                    }
                }
                intent.putExtra("processInfo", processInfoData);
                intent.putExtra("vin", vin);
                // With CLEAR_TOP, if the target screen is already in the task, the screens above
                // it are closed, so repeated scans don't pile up copies.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                SoundPlayUtils.play(getApplicationContext(), SoundPlayUtils.Sounds.camerascantruck, true);
                // A car-details screen is closed after the new screen opens, so Back does not land
                // on the old details.
                if (myApplication.currentActivity instanceof CarDetailsActivity) {
                    finish();
                }
            }
        } else {
            SoundPlayUtils.play(getApplicationContext(), SoundPlayUtils.Sounds.camerascannottruck, true);
            com.aero.common.utils.ToastUtils.getToast(this, "查无此车信息，请重新输入VIN号");
        }
    }

    /**
     * Pass null to give scans back to the built-in process-info flow.
     */
    public void setBarcodeSuccessListener(BarcodeSuccessListener barcodeSuccessListener) {
        this.barcodeSuccessListener = barcodeSuccessListener;
    }

    public interface BarcodeSuccessListener {
        void onBarcodeSuccess(String code);
    }

    /**
     * Records that the car was received at curPos. On success it repeats requestProcessInfoBase,
     * which needs both coordinates to be nonzero; otherwise it shows "定位失败". Failures dismiss the
     * dialog and show the server message.
     */
    private void distRecCar(final String token, final String vin, final String curPos ,final String code) {
        RequestCallback requestCallback = new AbstractRequestCallback() {
            @Override
            public void onSuccess(ApiResponse apiResponse) {
                customProgressDialog.dismiss();
                if (dLat != 0 && dLon != 0) {
                    String pos = dLon + "," + dLat;
                    requestProcessInfoBase(token, vin, pos ,code);
                } else {
                    com.aero.common.utils.ToastUtils.getToast(AppBaseActivity.this, "定位失败");
                }
            }

            @Override
            public void onFail(int resultCode, String errorMessage) {
                customProgressDialog.dismiss();
                com.aero.common.utils.ToastUtils.showToast(getApplicationContext(), errorMessage);
            }
        };
        HttpApi.distRecCar(this, requestCallback, token , vin ,curPos);
    }

    /**
     * Returns a dialog that is already shown, cannot be cancelled, and ignores Back, so callers
     * attach their listener right after the call.
     */
    public MyMessageDialog showDialog(String title, String content, String confirm, String cancel, boolean isShowCancel) {
        MyMessageDialog myDialog = new MyMessageDialog(this, R.style.myStyle);
        myDialog.setCancelable(false);
        myDialog.setOnKeyListener(keylistener);
        myDialog.setMessage(title, content, confirm, cancel, isShowCancel);
        myDialog.show();
        return myDialog;
    }

    /**
     * Same setup as showDialog, but builds a MyTipsDialog, whose confirm callback receives the
     * dialog itself.
     */
    public MyTipsDialog showTipsDialog(String title, String content, String confirm, String cancel, boolean isShowCancel) {
        MyTipsDialog myDialog = new MyTipsDialog(this, R.style.myStyle);
        myDialog.setCancelable(false);
        myDialog.setOnKeyListener(keylistener);
        myDialog.setMessage(title, content, confirm, cancel, isShowCancel);
        myDialog.show();
        return myDialog;
    }

    /**
     * isAddToBackStack also turns on the slide animations. The bundle is applied here, and null is
     * passed on so it is not set twice.
     */
    public void showFragment(Fragment fragment, boolean isAddToBackStack, Bundle bundle) {
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        showFragment(fragment, isAddToBackStack, isAddToBackStack, null);
    }

    /**
     * Replaces whatever is in R.id.container1 and tags the fragment with its simple class name, so
     * findFragmentByTag can find it. commitAllowingStateLoss avoids an exception after
     * onSaveInstanceState, but such a commit can be lost if the state is restored.
     */
    public void showFragment(Fragment fragment, boolean isAddToBackStack, boolean isPlayAnimations, Bundle bundle) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        if (isPlayAnimations) {
            fragmentTransaction.setCustomAnimations(R.anim.push_right_in, R.anim.push_left_out, R.anim.push_left_in, R.anim.push_right_out);
        }
        fragmentTransaction.replace(R.id.container1, fragment, fragment.getClass().getSimpleName());
        if (isAddToBackStack) {
            fragmentTransaction.addToBackStack(null);
        }
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Receives the results of setScanCodeGunResult's requests. onScanCodeGunResult gets a
     * transport order number, onDriverResult a person looked up from the scan, and setDealVin a
     * vehicle ID taken straight from the scan or from a QR lookup.
     */
    public interface OnScanCodeGunResultListener {
        void onDriverResult(PersonInfo personInfo);

        void onScanCodeGunResult(String onScanCodeGunResult);   //获取扫码枪结果

        void setDealVin(String DealVin);
    }

    /**
     * An inner class, so callbacks can use the activity and its fields. The default onFail shows
     * an alert with the error message; onCookieExpired does the same logout steps as
     * onMessageEvent.
     */
    public abstract class AbstractRequestCallback<T> implements RequestCallback<T> {

        @Override
        public abstract void onSuccess(ApiResponse<T> apiResponse);

        @Override
        public void onFail(final int resultCode, final String errorMessage) {
            new AlertDialog.Builder(AppBaseActivity.this)
                    .setTitle("出错啦")
                    .setMessage(errorMessage)
                    .setPositiveButton("确定", null)
                    .show();
        }

        @Override
        public void onCookieExpired() {
            LogUtils.loge(TAG, LogUtils.getThreadName() + "Session 失效了，需要关闭页面，并跳转到Login页面");
            UserInfo userInfo = ((MyApplication) getApplication()).getUserInfo();
            userInfo.setIsAuto("false");
            LogUtils.logd(TAG, "uerInfo:" + userInfo);
            ((MyApplication) getApplication()).setUserInfo(userInfo.getUserName(), userInfo);
            exitDialog();

        }
    }

    /**
     * These title-bar views are set by initTitleBarId and stay null until a subclass calls it
     * after setting its layout.
     */
    protected ImageView tRightIvBtn;
    protected TextView tRightTvBtn;
    protected TextView tTitle;
    protected RelativeLayout mTitleLayout;

    /**
     * 初始化titleBar
     */
    protected void initTitleBarId() {
        // The layout must contain title_left_back_btn, because the back button is used without a
        // null check. The other three views are only stored.
        mTitleLayout = (RelativeLayout) findViewById(R.id.title_layout);
        ImageView tLeftBackBtn = (ImageView) findViewById(R.id.title_left_back_btn);
        tTitle = (TextView) findViewById(R.id.title_bar_title);
        tRightIvBtn = (ImageView) findViewById(R.id.title_right_iv_btn);
        tRightTvBtn = (TextView) findViewById(R.id.title_right_tv_btn);
        tLeftBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * 扫码枪结果处理
     * @param resCode 扫码结果
     * @param isContainDriver  是否有驾驶员和检验员
     * @param isTools 是否操作工具
     */
    protected void setScanCodeGunResult(String resCode, boolean isContainDriver, boolean isTools) {
        // An empty code shows the format toast. A code starting with YS must be 12 or 13
        // characters long: "YS12345678901" (13) goes to the listener, "YS123" gets the toast. Any
        // other code always starts requestTakeCarInput, also requestData when isContainDriver is
        // true, and with isTools either a QR lookup (exactly 25 characters) or a direct
        // setDealVin. These requests run in parallel, so their results can reach the listener in
        // any order.
        if (!TextUtils.isEmpty(resCode)) {
            if (resCode.startsWith("YS")) {
                if (resCode.length() == 13 || resCode.length() == 12) {
                    onScanCodeGunResultListener.onScanCodeGunResult(resCode);
                } else {
                    com.aero.common.utils.ToastUtils.showToast(getApplicationContext(), "运输作业单号只能是YS开头加数字,共13位或12位");
                    return;
                }
            } else {
                requestTakeCarInput(resCode,isContainDriver);
                if (isContainDriver) {
                    requestData(resCode);
                }
                if (isTools) {
                    if (resCode.length() == 25) {
                        requestCheckQRCode(resCode);
                    } else {
                        onScanCodeGunResultListener.setDealVin(resCode);
                    }
                }
            }
        } else {
            com.aero.common.utils.ToastUtils.showToast(getApplicationContext(), "运输作业单号只能是YS开头加数字,共13位或12位");
            return;
        }
    }

    /**
     * 通过扫码结果获取出库单号
     *
     * @param secretKey
     */
    private void requestTakeCarInput(final String secretKey, final boolean isContainDriver) {
        // The indicator runs until either callback ends it. On success it ends on the callback's
        // own thread; on failure it is ended on the UI thread.
        final DialogProgressIndicator indicator = new DialogProgressIndicator(this);
        indicator.onProgressStart();
        TypeToken<CarScanData> typeToken = new TypeToken<CarScanData>() {
        };
        RequestBuilderApi.requestTakeCarInput(this, secretKey,
                indicator, new CommonCallback<CarScanData>(typeToken) {
                    @Override
                    public void onSuccess(CarScanData carScanData, CommonMessage commonMessage, String allResponseString) {
                        if (carScanData != null) {
                            Log.d("===1===", "onSuccess: " +carScanData.getOutStoreOrderNo());
                            // Only a non-null result reaches the listener, as its outbound order
                            // number; a null body is ignored without any message.
                            onScanCodeGunResultListener.onScanCodeGunResult(carScanData.getOutStoreOrderNo());
                        }
                        indicator.onProgressEnd();
                    }

                    @Override
                    public boolean onFailure(int httpCode, Exception exception, CommonMessage responseMessage, String allResponseString) {
                        AppBaseActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                indicator.onProgressEnd();
                                if (!isContainDriver) {
                                    Log.d("===2===", "onFailure: "+responseMessage.message);
                                }
                            }
                        });
                        // The base CommonCallback still decides the return value and default
                        // handling. This override only adds ending the indicator and logging.
                        return super.onFailure(httpCode, exception, responseMessage, allResponseString);
                    }
                });
    }

    /**
     * 请求驾驶员或者检验员信息
     *
     * @param scanData
     */
    private void requestData(String scanData) {
        // The token is read from the application at call time, not from the userInfo field, so it
        // reflects the current login.
        String token = myApplication.getUserInfo().getToken();
        boolean isConnected = NetUtils.isConnected(getApplicationContext());
        if (isConnected) {
            RequestCallback<PersonInfo> requestCallback = new AbstractRequestCallback<PersonInfo>() {
                @Override
                public void onSuccess(ApiResponse<PersonInfo> apiResponse) {
                    LogUtils.log(TAG, LogUtils.getThreadName());
                    PersonInfo info = apiResponse.getData();
                    // Only a person with a non-empty name is passed on; an empty result is ignored
                    // without any message.
                    if (info != null && !TextUtils.isEmpty(info.getName())) {
                        Log.d("===3===", "onSuccess: "+info.getValue());
                        onScanCodeGunResultListener.onDriverResult(info);
                    }
                }

                @Override
                public void onFail(int resultCode, String message) {
                    SoundPlayUtils.play(getApplicationContext(), SoundPlayUtils.Sounds.camerascannotok, true);
                    Log.d("===4===", "onFail: "+message);
                }
            };
            // The car type, person type, VIN number and factory fields are sent as they are; a
            // subclass must assign them before scanning, or they go as "" or null.
            HttpApi.queryInspectorOrDriverInfo(this, "", requestCallback, bCarType, bPersonType, scanData, token, bVinStrNum, bvfactory);
        } else {
            com.aero.common.utils.ToastUtils.showToast(getApplicationContext(), "网络连接异常~");
        }
    }


    /**
     * 请求检查二维码
     *
     * @param scanData
     */
    private void requestCheckQRCode(final String scanData) {
        // Sends the token and QR text to the remote "queryQrCode" method. A non-empty VIN in the
        // reply becomes the deal VIN; failures are only logged.
        RequestCallback<QRCodeInfo> requestCallback = new AbstractRequestCallback<QRCodeInfo>() {
            @Override
            public void onSuccess(ApiResponse<QRCodeInfo> apiResponse) {
                QRCodeInfo codeInfo = apiResponse.getData();
                if (codeInfo != null && !TextUtils.isEmpty(codeInfo.getVin())) {
                    String data = codeInfo.getVin();
                    Log.d("===5===", "onSuccess: "+data);
                    onScanCodeGunResultListener.setDealVin(data);
                }
            }

            @Override
            public void onFail(int resultCode, String errorMessage) {
                Log.d("===6===", "onFail: "+errorMessage);
            }
        };

        ArrayList<RequestParameter> requestParamses = new ArrayList<>();
        RequestParameter rq1 = new RequestParameter("token", userInfo.getToken());
        RequestParameter rq2 = new RequestParameter("qrCode", scanData);
        requestParamses.add(rq1);
        requestParamses.add(rq2);
        // A TypeToken subclass keeps the generic type ApiResponse<QRCodeInfo> available at runtime
        // so the reply can be parsed into QRCodeInfo.
        Type type = new TypeToken<ApiResponse<QRCodeInfo>>() {
        }.getType();
        RemoteService.getInstance().invoke(this, "queryQrCode", requestParamses,
                type, requestCallback);
    }


    public void setOnScanCodeGunResultListener(OnScanCodeGunResultListener listenerr) {
        onScanCodeGunResultListener = listenerr;
    }

    protected void showWeakPwdDialog() {
        // Has no cancel button, so the only action opens UpdatePasswordActivity with type 2 and
        // the current userInfo. Closing the dialog is left to MyTipsDialog.
        MyTipsDialog myMessageDialog = showTipsDialog("安全提示", "经系统检测，由于密码强度较低，您的账号存在安全风险，为了防止关键数据泄露造成损失，请您尽快修改更高强度密码。",
                "立即修改", "", false);
        myMessageDialog.setListener(new MyTipsDialog.CustomInterface() {
            @Override
            public void confirmMethod(MyTipsDialog dialog) {
                startActivity(new Intent(AppBaseActivity.this, UpdatePasswordActivity.class).putExtra("type", 2).putExtra("userInfo", userInfo));
            }

            @Override
            public void cancelMethod() {

            }
        });
    }

    /**
     * 检查弱密码
     */
    protected void requestCheckWeakPwd() {
        // Without a token no request is made and a "token异常" toast is shown.
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getToken())) {
            final Gson gson = new Gson();
            Map<String, String> params = new HashMap<>();
            params.put("token", userInfo.getToken());
            // Uses a new OkHttpClient with default settings and posts the token as a JSON object
            // to CHECK_WEAK_PWD.
            OkHttpClient mOkHttpClient = new OkHttpClient();
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(params));
            Request request = new Request.Builder().url(com.sytevel.Configuration.CHECK_WEAK_PWD).post(body).build();
            mOkHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // A network failure posts an empty action to the UI thread, so nothing is
                    // shown to the user.
                    AppBaseActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Read on OkHttp's callback thread, because string() blocks and can consume
                    // the body only once. Only the parsed result is handled on the UI thread.
                    final String strData = response.body().string();
                    AppBaseActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (!TextUtils.isEmpty(strData)) {
                                    // Result code 541 shows the weak-password dialog. Result code
                                    // 509 shows the server message, clears the task and opens
                                    // LoginActivity. Parse errors are printed and ignored.
                                    CommonModel commonModel = gson.fromJson(strData, CommonModel.class);
                                    if (commonModel.getResultCode() == 541) {
                                        showWeakPwdDialog();
                                    }
                                    if (commonModel.getResultCode() == 509) {
                                        com.aero.common.utils.ToastUtils.showToast(getBaseContext(), commonModel.getMessage());
                                        Intent intent = new Intent(AppBaseActivity.this, LoginActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                        finish();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            });
        } else {
            com.aero.common.utils.ToastUtils.getToast(getApplicationContext(), "token异常");
            return;
        }
    }
}
