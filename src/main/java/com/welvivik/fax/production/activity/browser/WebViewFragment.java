/*
 * Hosts an XWebView inside a titlebar fragment and connects the page to native features: handheld
 * barcode scanners, a queued text-to-speech player, RFID tag reads, image upload, location picking
 * and native page navigation. onCreate turns hardware on according to boolean arguments, and
 * onCreateView builds the WebView once and attaches the JS mobile agent. Scan results arrive from
 * the BarcodeReader listener or from a scanner broadcast and go through barcodeSuccessListener
 * into setScanCodeGunResult. That method picks a JS function, a QR lookup or VIN trimming based on
 * the subclass name and title. Results of started activities come back in onActivityResult and are
 * injected as escaped JS calls; onResume/onPause claim and release the shared scanner, and
 * onDestroy undoes the onCreate registrations.
 */
package com.welvivik.fax.production.activity.browser;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.aero.common.utils.LogUtils;
import com.aero.common.utils.ToastUtils;
import com.welvivik.bdspeech.BdSpeech;
import com.welvivik.fax.production.BuildConfig;
import com.welvivik.fax.production.Constants;
import com.welvivik.fax.production.MyApplication;
import com.welvivik.fax.production.activity.DownloadFileAndOpenActivity;
import com.welvivik.fax.production.activity.browser.injectjs.BaseActionFactory;
import com.welvivik.fax.production.activity.browser.injectjs.ScanLRCode;
import com.welvivik.fax.production.activity.browser.injectjs.SelectFileAndUploadActionHandler;
import com.welvivik.fax.production.activity.browser.injectjs.SelectImageAndVideoUploadActionHandler;
import com.welvivik.fax.production.activity.browser.injectjs.SelectVideoAndUploadActionHandler;
import com.welvivik.fax.production.activity.ermanager.DetailedAddressActivity;
import com.welvivik.fax.production.activity.monitoring.MonitorMapViewActivity;
import com.welvivik.fax.production.activity.orderinfo.NewWorkOrderDetails;
import com.welvivik.fax.production.activity.orderinfo.bean.WorkOrder;
import com.welvivik.fax.production.activity.saleactivitymanage.SubscribeWebRequest;
import com.welvivik.fax.production.activity.saleactivitymanage.base.UploadFileBean;
import com.welvivik.fax.production.activity.saleactivitymanage.map.SaleActivitySelectLocationActivity;
import com.welvivik.fax.production.activity.task.PickupCarTaskActivity;
import com.welvivik.fax.production.activity.visit_manage.MapViewActivity;
import com.welvivik.fax.production.activity.visit_manage.beans.KAVisitAddressBean;
import com.welvivik.fax.production.event.WebviewEvent;
import com.welvivik.fax.production.products_sample.SelectCarTrackActivity;
import com.welvivik.fax.production.products_sample.TrackActivity;
import com.welvivik.fax.production.utils.ActivityUtils;
import com.welvivik.fax.production.utils.ErrorView;
import com.welvivik.fax.production.utils.SelectImageDialog;
import com.welvivik.fax.production.utils.SoundPlayUtils;
import com.welvivik.fax.production.utils.TimeComponent;
import com.welvivik.foundation.eventbus.EventBusManager;
import com.welvivik.foundation.log.LogUtil;
import com.welvivik.hybrid.BaseActionHandler;
import com.welvivik.hybrid.SimpleInjectJsMobileAgent;
import com.welvivik.hybrid.XJsCallback;
import com.welvivik.hybrid.XWebView;
import com.welvivik.hybrid.XWebViewListener;
import com.welvivik.hybrid.actionhandler.CallWindowFunCallbacActionHandler;
import com.welvivik.hybrid.actionhandler.GoPageActionHandler;
import com.welvivik.location.ZhLocationCallback;
import com.welvivik.location.ZhLocationUtils;
import com.welvivik.oknet2.CommonCallback;
import com.welvivik.oknet2.CommonMessage;
import com.welvivik.oknet2.RequestBuilder;
import com.common.ui.CustomProgressDialog;
import com.common.ui.TitlebarFragment;
import com.common.update.utils.NetWorkUtils;
import com.sytevel.RequestBuilderApi;
import com.sytevel.model.PersonInfo;
import com.sytevel.model.QRCodeInfo;
import com.sytevel.model.UserInfo;
import com.sytevel.model.middata.CarScanData;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.honeywell.aidc.BarcodeFailureEvent;
import com.honeywell.aidc.BarcodeReadEvent;
import com.honeywell.aidc.BarcodeReader;
import com.honeywell.aidc.ScannerUnavailableException;
import com.honeywell.aidc.TriggerStateChangeEvent;
import com.honeywell.aidc.UnsupportedPropertyException;
import com.supoin.rfidservice.sdk.DataUtils;
import com.supoin.rfidservice.sdk.ModuleController;

import java.io.File;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * setScanCodeGunResult compares getThisClassName() against fixed subclass names, so the scan
 * behaviour a subclass gets depends on its name matching one of those cases; any other name falls
 * through to the default branch.
 */
public class WebViewFragment extends TitlebarFragment implements XWebView.TakePhotoListener, TimeComponent.OnGetTimeListener {

    private static final String TAG = WebViewFragment.class.getSimpleName();

    /**
     * Request code that takePhoto and takeVideo pass to startActivityForResult; onActivityResult
     * uses it to hand the chosen URIs back to the WebView file-chooser callbacks. It must not
     * equal the other request codes checked there (28, 0x3E9, 0x3EA, 0x3EB and the
     * SelectImageDialog codes).
     */
    private static final int FILECHOOSER_RESULTCODE = 1;
    /**
     * These argument keys are read in onCreate with a default of false, so a fragment created
     * without arguments starts no scanner, speech engine or RFID module.
     */
    public static final String KEY_ENABLE_SCAN = "enable_scan";
    public static final String KEY_ENABLE_SPEEK = "enable_speek";
    public static final String KEY_ENABLE_RFID = "enable_rfid";


    /**
     * Two entry points for the same result: the BarcodeReadEvent overload carries the decoded
     * event, and the String overload carries raw text from the R2 broadcast. onCreate installs an
     * implementation that sends both to setScanCodeGunResult, with isNew false and true
     * respectively.
     */
    public static interface BarcodeSuccessListener {
        //Honeywell 扫码枪回调
        void onBarcodeSuccess(BarcodeReadEvent code);

        //R2系列扫码枪回调
        void onBarcodeSuccess(String data);
    }

    /**
     * Cached in onCreate; onCreateView reads getArguments() again instead of this field.
     */
    private Bundle arguments;
    private String title;
    /**
     * Set from the "url" argument in onCreateView or through loadURL/setUrl; the error view's
     * retry button reloads whatever this holds.
     */
    private String url;
    /**
     * Read from the "type" argument in onCreateView and handed to BaseActionFactory, so it has to
     * be assigned before onConfigMobildAgentObject runs a few lines later.
     */
    private String type;
    /**
     * Built once in onCreateView and reused afterwards. runOnUI posts to this view and drops the
     * task when it is null, which is the case after onDestroy.
     */
    protected ViewGroup rootView;
    private ErrorView errorView;
    private CustomProgressDialog customProgressDialog;
    private XWebView mWebView;
    //是否显示进度条
    private boolean showProgressBarInWebView = true;
    //===============================================
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Page file-chooser callbacks stored by takePhoto/takeVideo; onActivityResult answers at most
     * one of them and then nulls it so it is not answered twice.
     */
    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    /**
     * Fallback URI handed to the chooser callbacks when the returned intent has no data, for
     * example when a camera wrote its output to this URI.
     */
    private Uri imageUri;

    //================================== 扫码枪 start============
    private static BarcodeReader barcodeReader;
    /**
     * Kept in fields so onDestroy can remove exactly these listeners from the static, shared
     * reader.
     */
    private BarcodeReader.BarcodeListener barcodeListener;
    private BarcodeReader.TriggerListener triggerListener;
    /**
     * Set in onCreate only when scanning is enabled; both the BarcodeReader path and the broadcast
     * path check it for null before forwarding.
     */
    private BarcodeSuccessListener barcodeSuccessListener;
    /**
     * True between onResume and onPause; barcode events that arrive while it is false are logged
     * with the host activity's class name and then dropped.
     */
    boolean isVisable = false;

    //================================语音播放 start============================
    private Handler mainHandler;
    /**
     * FIFO queue whose head is the text currently being spoken. It stays null unless enable_speek
     * is set, and then speek does nothing.
     */
    List<String> speakStrs;//正在播放的语音队列

    /**
     * Speech starts only when the new text is the sole entry; later texts wait until the handler's
     * "finished" message removes the head and speaks the next one. Example: empty queue,
     * speek("A") gives size 1 and speaks A; speek("B") gives size 2 and waits; when A ends, A is
     * removed and B is spoken.
     */
    public void speek(String str) {
        if (speakStrs != null) {
            speakStrs.add(str);
            if (speakStrs.size() == 1) {
                BdSpeech.getInstance().speak(speakStrs.get(0));
            }
        }
    }
    //===================================== 语音播放 end============================

    //================================== rfid start============
    private ModuleController moduleController;
    //================================== rfid end============
    public void setBarcodeSuccessListener(BarcodeSuccessListener barcodeSuccessListener) {
        this.barcodeSuccessListener = barcodeSuccessListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy; while registered, onEvent receives
        // WebviewEvent posts on the main thread.
        EventBusManager.register(this);
        // mOnSelectCallback is an instance field initializer, so it already exists when this runs;
        // picture and album results from this dialog end up in uploadFile.
        selectImageDialog = new SelectImageDialog(this, mOnSelectCallback);
        //打开硬件加速
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        arguments = getArguments();
        if (arguments != null) {
            //判断是否需要打开扫描枪
            boolean enable_scan = arguments.getBoolean(KEY_ENABLE_SCAN, false);
            // customProgressDialog is created only in this branch, and checkQRCode shows it
            // without a null check, so the QR lookup path relies on enable_scan being true.
            if (enable_scan) {
                customProgressDialog = new CustomProgressDialog(getContext());
                //初始化配置扫码枪
                barcodeReader = MyApplication.getBarcodeObject();
                LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>>>>>>>>>>>:" + barcodeReader);
                if (barcodeReader != null) {
                    LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>>>>>>>>>>>");
                    // register bar code event listener
                    barcodeListener = new BarcodeReader.BarcodeListener() {

                        @Override
                        public void onFailureEvent(BarcodeFailureEvent failureEvent) {
                            LogUtils.log(WebViewFragment.TAG, LogUtils.getThreadName());
                        }

                        @Override
                        public void onBarcodeEvent(final BarcodeReadEvent event) {

                            // May be null if the fragment is detached; getClass() below would then
                            // throw, which the try block catches, leaving clazzName empty for the
                            // log line.
                            final FragmentActivity activity = WebViewFragment.this.getActivity();

                            if (!isVisable) {
                                String clazzName = "";
                                try {
                                    Class clazz = activity.getClass();
                                    clazzName = clazz.getName();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                LogUtils.log(WebViewFragment.TAG, LogUtils.getThreadName() + "return 扫码枪只有在可显示 Activity 才会调用 clazzName:" + clazzName);
                                return;
                            }

                            LogUtils.log(WebViewFragment.TAG, LogUtils.getThreadName() + ">>>>>>>>>> event:" + event);

                            // The result is handed to the UI thread because the listener goes on
                            // to inject JavaScript into the WebView; without an attached activity
                            // the scan is discarded.
                            if (activity != null) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (WebViewFragment.this.barcodeSuccessListener != null) {
                                            barcodeSuccessListener.onBarcodeSuccess(event);
                                        }
                                    }
                                });
                            }
                        }
                    };
                    barcodeReader.addBarcodeListener(barcodeListener);

                    // If the property is unsupported, only a toast is shown and the remaining
                    // listener and symbology setup still runs.
                    try {
                        barcodeReader.setProperty("TRIG_CONTROL_MODE", "autoControl");
                    } catch (UnsupportedPropertyException e) {
                        Toast.makeText(getContext(), "Failed to apply properties", Toast.LENGTH_SHORT).show();
                    }

                    // register trigger state change listener
                    triggerListener = new BarcodeReader.TriggerListener() {

                        @Override
                        public void onTriggerEvent(TriggerStateChangeEvent event) {
                            Log.d(TAG, "onTriggerEvent");
                        }
                    };
                    barcodeReader.addTriggerListener(triggerListener);

                    // All symbology and notification settings are collected in one map and applied
                    // with a single setProperties call at the end.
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
                    properties.put("DEC_I25_ENABLED", false);
                    properties.put("DEC_PDF417_ENABLED", false);
                    //Set Max Code 39 barcode length
                    properties.put("DEC_CODE39_MAX_LENGTH", 30);
                    // Turn on center decoding
                    properties.put("DEC_WINDOW_MODE", true);
                    // Enable bad read notification
                    properties.put("NTF_BAD_READ_ENABLED", true);
                    // Apply the settings
                    barcodeReader.setProperties(properties);
                }

                // The event overload passes the event itself so dealData can read its code id
                // later; the String overload has no event, so it passes null and relies on isNew
                // being true to avoid dealData.
                setBarcodeSuccessListener(new BarcodeSuccessListener() {
                    @Override
                    public void onBarcodeSuccess(BarcodeReadEvent code) {
                        setScanCodeGunResult(code.getBarcodeData(), code, false);
                    }

                    @Override
                    public void onBarcodeSuccess(String data) {
                        setScanCodeGunResult(data, null, true);
                    }
                });

                //R2系列的扫码枪
                initSupoinR2(getActivity());
            }//enable_scan end

            //判断是否需要开启语音播放
            boolean enable_speek = arguments.getBoolean(KEY_ENABLE_SPEEK, false);
            // Speech is set up only on request; mainHandler receives both engine messages and the
            // status codes handled in the switch below.
            if (enable_speek) {
                speakStrs = new ArrayList<>();
                //实例化handler
                mainHandler = new Handler() {
                    @Override
                    public void handleMessage(android.os.Message msg) {
                        // Every message goes to BdSpeech.handle before this class looks at
                        // msg.what, so the engine sees its own messages first.
                        super.handleMessage(msg);
                        //处理sdk相关消息
                        BdSpeech.getInstance().handle(msg);
                        //其他消息处理
                        switch (msg.what) {
                            //进入该case表示完成一次播放
                            case 101:
                                // One playback finished: the spoken head is removed and the next
                                // queued text, if any, is started, which keeps the queue draining
                                // one item at a time.
                                LogUtil.d(TAG, "播放结束");
                                // The size check keeps an extra completion message from throwing
                                // on an empty list.
                                if (speakStrs.size() > 0) {
                                    speakStrs.remove(0);
                                }
                                if (speakStrs.size() > 0)
                                    BdSpeech.getInstance().speak(speakStrs.get(0));
                                break;
                            //进入该case表示初始化成功
                            case 201: {
                                // After initialisation succeeds, the current head of the queue is
                                // spoken, so texts added with speek before the engine was ready
                                // are not lost.
                                LogUtil.d(TAG, "初始化成功,开始播放");
                                if (speakStrs.size() > 0)
                                    BdSpeech.getInstance().speak(speakStrs.get(0));
                                break;
                            }
                            //进入该case表示初始化失败
                            case 202: {
                                LogUtil.d(TAG, "初始化失败");
                                break;
                            }
                        }
                    }
                };
                // The handler passed here is the only route back for engine status, so the queue
                // logic above depends on this call.
                BdSpeech.getInstance().initialTts(getContext(), mainHandler);
            }

            //判断是否需要打开RFID
            boolean enable_rfid = arguments.getBoolean(KEY_ENABLE_RFID, false);
            if (enable_rfid) {
                // On a successful connection the module beeper is switched on; onError and failed
                // connections are ignored.
                moduleController = ModuleController.getInstance(getContext(), new ModuleController.DataListener() {
                    @Override
                    public void onError() {

                    }

                    @Override
                    public void onConnect(boolean status) {
                        if (status) {
                            Log.i(TAG, "连接RFID模块成功！");
                            //打开蜂鸣
                            if (moduleController != null) {
                                moduleController.moduleSetBeep(true);
                            }
                        }
                    }

                    @Override
                    public void onReadTag(byte[] data) {
                        // A null read is ignored without playing a sound or calling the page.
                        if (data == null) {
                            return;
                        }
                        try {
                            SoundPlayUtils.play(getContext(), SoundPlayUtils.Sounds.camerascantruck, false);

                            // The tag bytes are turned into ASCII text and passed, escaped, to the
                            // page function aeraFunc; any exception is printed and the read is
                            // dropped.
                            String typeTagData =  DataUtils.byteToASCIIStr(data);

                            // mWebView is null before onCreateView and after onDestroy, so tags
                            // read at those times are not sent.
                            if (mWebView != null)
                                mWebView.invokeJsScript(String.format("aeraFunc('%s');", escapeJsString(typeTagData)));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
            }
        }

    }

    /**
     * Non-null only after initSupoinR2 has run, which is also the condition onDestroy checks
     * before unregistering it.
     */
    private BroadcastReceiver receiver;

    //R2系列的扫码枪
    protected void initSupoinR2(Activity activity) {
        // Reads the "scannerdata" extra and passes it to the String overload of
        // barcodeSuccessListener; the listener may be null, and then the broadcast is ignored.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String data = intent.getStringExtra("scannerdata");
                if (barcodeSuccessListener != null) {
                    barcodeSuccessListener.onBarcodeSuccess(data);
                }
            }
        };

        // The receiver is registered on the passed activity, while onDestroy unregisters it
        // through getActivity(); both have to refer to the same activity.
        String action = "com.android.server.scannerservice.broadcast";
        IntentFilter filter = new IntentFilter(action);
        activity.registerReceiver(receiver, filter);
    }


    //############################# 扫码枪 end #############################################

    public void dealData(BarcodeReadEvent code) {
        // Code id "s" sends the data to the server QR lookup; every other id treats the data
        // directly as a VIN.
        if ("s".equals(code.getCodeId())) {
            //"二维码"
            checkQRCode(code.getBarcodeData());
        } else {
            //"#"
            dealVin(code.getBarcodeData());
        }
    }

    //做二维码的检查
    public void checkQRCode(String qrcode) {
        // The dialog is dismissed in both the success and the failure callback, so every request
        // shown here is paired with a dismissal.
        customProgressDialog.show();
        // The user's token is sent with every lookup; userInfo is dereferenced without a check, so
        // a logged-in user is assumed.
        MyApplication app = (MyApplication) getActivity().getApplication();
        final UserInfo userInfo = app.getUserInfo();
        TypeToken<QRCodeInfo> type = new TypeToken<QRCodeInfo>() {
        };
        // The server maps the scanned QR text to a vehicle; a response with a non-empty VIN
        // continues into dealVin, and anything else plays the failure sound.
        RequestBuilder.with(getActivity())
                .URL("http://qrcode-service.example:8081/api/vehicle/product/queryQrCode")
                .para("token", userInfo.getToken())
                .para("qrCode", qrcode)
                .onSuccess(new CommonCallback<QRCodeInfo>(type) {
                    @Override
                    public void onSuccess(QRCodeInfo mUserInfo, CommonMessage commonMessage, String allResponseString) {
                        customProgressDialog.dismiss();
                        if (mUserInfo != null && !TextUtils.isEmpty(mUserInfo.getVin())) {
                            String data = mUserInfo.getVin();
                            Log.d(TAG, LogUtils.getThreadName() + "根据二维码查询vin-->" + data);
                            dealVin(data);
                        } else {
                            SoundPlayUtils.play(getContext(), SoundPlayUtils.Sounds.camerascannotok, true);
                        }
                    }

                    @Override
                    public boolean onFailure(int code, Exception e, CommonMessage commonMessage, String allResponseString) {
                        Log.d(TAG, LogUtils.getThreadName() + "code:" + code + ",message:" + commonMessage.message);
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                customProgressDialog.dismiss();
                                SoundPlayUtils.play(getContext(), SoundPlayUtils.Sounds.camerascannotok, true);
                            }
                        });
                        return true;
                    }
                }).excute();
    }

    /**
     * Keeps only the last 8 characters and upper-cases them before calling the page function
     * scanFunc. Example: "1234567890ab" (12 characters) becomes "567890AB"; input of 8 characters
     * or fewer is kept whole but still upper-cased.
     */
    public void dealVin(String currentVin) {
        //对当前的框架号做判断
        if (!TextUtils.isEmpty(currentVin)) {
            //截取vin码的后8位
            if (currentVin.length() > 8) {
                currentVin = currentVin.substring(currentVin.length() - 8, currentVin.length());
            }
            Log.d(TAG, "截取后的currentVin-->" + currentVin);
            //将vin码中的小写字母替换为大写的
            currentVin = currentVin.toUpperCase();

            // A success sound plays before the page is called, so the user hears the scan even if
            // the page ignores it.
            SoundPlayUtils.play(getContext(), SoundPlayUtils.Sounds.camerascantruck, true);
            // Uses mWebView directly, so this must only run while the view exists.
            mWebView.invokeJsScript(String.format("scanFunc('%s');", escapeJsString(currentVin)));
        } else {
            ToastUtils.getToast(getContext(), "数据异常");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final WebviewEvent reloadUrlEvent) {
        if (reloadUrlEvent != null && (!TextUtils.isEmpty(reloadUrlEvent.getKey()) && "loadUrl".equals(reloadUrlEvent.getKey()))) {
            getWebView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject obj = new JSONObject();
                        obj.put("tag", reloadUrlEvent.getTag());
                        obj.put("code", reloadUrlEvent.getCode());
                        obj.put("url", reloadUrlEvent.getUrl());
                        // raiseJsEvent escapes this JSON so it can sit inside a single-quoted JS
                        // string argument.
                        raiseJsEvent("onResult", obj.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, 100);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view hierarchy is built only the first time; later calls return the existing root
        // view and keep the loaded page instead of reloading it.
        if (rootView == null) {
            // The progress-bar flag comes from isShowProgressBarInWebView, which subclasses can
            // override before this point.
            mWebView = new XWebView(getContext(), null,isShowProgressBarInWebView());

            // Cache mode is chosen once, from the connectivity at creation time; a page created
            // online keeps the default mode.
            if (!NetWorkUtils.isConnected(getActivity())) {
                //如果当前无网络，则使用缓存
                mWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            }

            // Lets pages loaded from file URLs reach content from any origin.
            mWebView.getSettings().setAllowUniversalAccessFromFileURLs(true);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // From Lollipop on, HTTPS pages may load HTTP sub-resources.
                mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            }
            rootView = new FrameLayout(getContext());
            rootView.addView(mWebView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
            // A non-empty "url" argument replaces the url field; an empty one leaves whatever was
            // there.
            if (getArguments() != null) {
                String uri = getArguments().getString("url");
                if (!TextUtils.isEmpty(uri)) {
                    this.url = uri;
                }
                title = getArguments().getString("title");
                type = getArguments().getString("type");
                if (!TextUtils.isEmpty(title)) {
                    // With no title argument the titlebar stays as it is until onPageFinished
                    // copies the page's own title.
                    getTitlebar().setTitle(title);
                }

                if (!TextUtils.isEmpty(uri)) {
                    loadURL(uri);
                }
            }

            // Subclass hook that runs after the initial load has started but before the JS agent
            // and the listener are attached.
            onInitData(getArguments());
            // The agent is exposed to the page as "mobileAgent", the same name the back-key script
            // in MyBackkeydownHelper looks up on window.
            theMobileAgent =   onConfigMobildAgentObject();
            if (theMobileAgent != null) {
                mWebView.addMobileAgentObject(theMobileAgent, "mobileAgent");
            }
            mWebView.setWebViewListerner(onInitWebviewListener());

            // Camera and video chooser requests from the WebView come back to takePhoto/takeVideo
            // in this fragment.
            mWebView.setTakePhotoListener(this);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                //构建类型固定为release,调试仅在非release构建中开启
                if (!"release".equals(BuildConfig.BUILD_TYPE)) {
                    XWebView.setWebContentsDebuggingEnabled(true);
                }
            }
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag and the claim are paired with onPause, so only the fragment currently on screen
        // holds the shared reader and accepts its events.
        isVisable = true;
        if (barcodeReader != null) {
            try {
                barcodeReader.claim();
            } catch (ScannerUnavailableException e) {
                e.printStackTrace();
                Toast.makeText(getContext(), "Scanner unavailable", Toast.LENGTH_SHORT).show();
            }
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Listeners stay registered until onDestroy, but with isVisable false any event that still
        // arrives is dropped.
        isVisable = false;
        if (barcodeReader != null) {
            barcodeReader.release();
        }
    }

    /**
     * 在此处初始化阅读数据操作参数 {@link #getArguments()}
     *
     * @param arguments arguments
     */
    protected void onInitData(Bundle arguments) {
    }


    /**
     * Hook called with each page title from the web listener; it does nothing here.
     */
    public void onReceiveTitle(String title) {

    }

    @NonNull
    protected XWebViewListener onInitWebviewListener() {
        // Page errors switch to the error view, and each finished page refreshes the title and the
        // back/close buttons.
        return new XWebViewListener() {
            @Override
            public void onReceiveError(int errorCode, String description, String failingUrl) {
                showErrorView();
            }

            @Override
            public void onReceiveTitle(String title) {
                super.onReceiveTitle(title);
                WebViewFragment.this.onReceiveTitle(title);
            }

            @Override
            public void onPageFinished(String s) {
                super.onPageFinished(s);
                // The page's title is used only when no title argument was given and the page
                // reports a non-empty one.
                if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(getWebView().getTitle())) {
                    getTitlebar().setTitle(getWebView().getTitle());
                }
                // Re-evaluated after every load because the history size changes with each
                // navigation.
                setBackWebBrowser();
            }


            @Override
            public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
                //过滤扫码枪键值
                int keyCode = event.getKeyCode();
                // A key with an unknown key code and scan code 0x106 is consumed here so it never
                // reaches the page; onKeyUp checks the same scan code to start an RFID read.
                if (keyCode == KeyEvent.KEYCODE_UNKNOWN) {
                    int scanCode = event.getScanCode();
                    if (scanCode == 0x106) {
                        return true;
                    }
                }
                return super.shouldOverrideKeyEvent(view, event);
            }
        };
    }

    /**
     * The close button is enabled when the history holds more than one entry and disabled when it
     * holds exactly one or cannot be read. With zero entries neither branch changes it. Example:
     * after going from page A to page B the size is 2, so the close button appears.
     */
    private void setBackWebBrowser() {

        if (getTitlebar() == null) {
            return;
        }

        // Does nothing when there is no titlebar, before the history is read.
        WebBackForwardList mWebBackForwardList = mWebView.copyBackForwardList();
        if (mWebBackForwardList != null && mWebBackForwardList.getSize() != 1) {
            if (mWebBackForwardList.getSize() > 1) {
                getTitlebar().enableCloseButton(true);
            }
        } else {
            getTitlebar().enableCloseButton(false);
        }

        // Listeners are reinstalled after every page load: back walks the web history through
        // goback, and close finishes the host activity.
        getTitlebar().setOnBackButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goback();
            }
        });

        getTitlebar().setOnCloseButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

    }

    public XWebView getWebView() {
        return mWebView;
    }

    public ErrorView getErrorView() {
        return errorView;
    }

    /**
     * The value is stored first so that getUrl and the error-view retry see it; an empty or null
     * value loads "about:blank", which the back-key logic treats as having no page history.
     */
    protected void loadURL(String ulr) {
        LogUtil.d(TAG, "loadURL ulr=" + ulr);
        setUrl(ulr);
        if (TextUtils.isEmpty(getUrl())) {
            mWebView.loadUrl("about:blank");
        } else {

            mWebView.loadUrl(getUrl());
        }
    }

    /**
     * The factory picks the base handlers according to type; on top of them this adds native page
     * routing, single-image upload, the back-key helper and the location picker.
     */
    protected SimpleInjectJsMobileAgent onConfigMobildAgentObject() {
        //在这里添加需要的的action handler

        SimpleInjectJsMobileAgent simpleInjectJsMobileAgent = BaseActionFactory.onConfigMobildAgentObject(type,this, getActivity());
        // Each page name starts a different activity, with values from args copied into its
        // extras; unknown names are ignored.
        simpleInjectJsMobileAgent.setGoPageActionHandler(new GoPageActionHandler() {
            @Override
            public void onGoPage(String name, HashMap<String, String> args) {
                //处理页面跳转操作
                if (name.equals("INTELLIGENCE_REAL_TIME_MONITOR")) {
                    // Opens the real-time monitor map for the "vin" argument.
                    Intent tuBamapIntent = new Intent(getActivity(), MonitorMapViewActivity.class);
                    tuBamapIntent.putExtra("vin", args.get("vin"));
                    getActivity().startActivity(tuBamapIntent);
                } else if ("LINE_DATA_PAGE".equals(name)) {
                    // The JS keys "beginCtiy" and "endCtiy" are read as spelled and stored under
                    // "beginCity" and "endCity" for the track screen.
                    Intent i1 = new Intent(getContext(), TrackActivity.class);

                    String searchNum = args.get("searchNum");
                    String beginCtiy = args.get("beginCtiy");
                    String endCtiy = args.get("endCtiy");
                    String carId = args.get("carId");

                    Bundle bundle = new Bundle();
                    bundle.putString("searchNum", searchNum);
                    bundle.putString("beginCity", beginCtiy);
                    bundle.putString("endCity", endCtiy);
                    bundle.putString("carId", carId);
                    i1.putExtras(bundle);
                    getContext().startActivity(i1);

                } else if ("LINE_LIST_PAGE".equals(name)) {
                    Intent i = new Intent(getContext(), SelectCarTrackActivity.class);
                    Bundle bundle = new Bundle();
                    // Every argument is copied unchanged into the extras, so the target screen
                    // receives exactly what the page sent.
                    for (Map.Entry entry : args.entrySet()) {
                        String key = (String) entry.getKey();
                        String value = (String) entry.getValue();
                        bundle.putString(key, value);
                    }
                    i.putExtras(bundle);
                    Context activity = getContext();
                    if (activity != null) {
                        activity.startActivity(i);
                    }
                } else if ("OPEN_File".equals(name)) {
                    // "byurl" becomes the file path and "mineType" the MIME type; the file name is
                    // a fixed placeholder text.
                    Activity activity = getActivity();
                    if (activity != null) {
                        Intent intent = new Intent(getActivity(), DownloadFileAndOpenActivity.class);
                        String mineType = args.get("mineType");
                        String url = args.get("byurl");
                        intent.putExtra("fileName", "下载中...");
                        intent.putExtra("filePath", url);
                        intent.putExtra("mimeType", mineType);
                        activity.startActivity(intent);


                    }
                }else if ("VISIT_SHOW_MAP_BUBBLES".equals(name)) {
                    try {
                        // The JSON list is wrapped in a KAVisitAddressBean and passed as "param2";
                        // malformed JSON is caught and nothing opens.
                        String nearLocationList = args.get("nearLocationList");
                        Gson gson = new Gson();
                        Type type = new TypeToken<List<KAVisitAddressBean.ListBean>>() {
                        }.getType();
                        List<KAVisitAddressBean.ListBean> listList = gson.fromJson(nearLocationList, type);
                        Activity activity = getActivity();
                        KAVisitAddressBean kaVisitAddressBean = new KAVisitAddressBean();
                        kaVisitAddressBean.setList(listList);
                        Intent intent = new Intent(getActivity(), MapViewActivity.class);
                        intent.putExtra("param2", kaVisitAddressBean);
                        activity.startActivity(intent);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                } else if ("VISIT_SHOW_MAP_BUBBLES_SECNET".equals(name)) {
                    try {
                        String nearLocationList = args.get("nearLocationList");
                        Gson gson = new Gson();
                        Type type = new TypeToken<List<KAVisitAddressBean.ListBean>>() {
                        }.getType();
                        // Same parsing as above, but the detail screen opens only when an activity
                        // exists and the list is non-empty, and the bean goes under "map_param".
                        List<KAVisitAddressBean.ListBean> listList = gson.fromJson(nearLocationList, type);
                        Activity activity = getActivity();
                        if (activity != null && listList != null && listList.size() > 0) {
                            KAVisitAddressBean kaVisitAddressBean = new KAVisitAddressBean();
                            kaVisitAddressBean.setList(listList);
                            Intent intent = new Intent(getActivity(), DetailedAddressActivity.class);
                            intent.putExtra("map_param", kaVisitAddressBean);
                            activity.startActivity(intent);
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                }else if(name.equals("WO_ANSWER_LIST_HISTORY")){
                    // Opens another WebViewActivity on the given url with a fixed title and the
                    // title drawable turned on.
                    getActivity().startActivity(new Intent(getActivity(), WebViewActivity.class)
                            .putExtra("url", args.get("url"))
                            .putExtra("title", "历史记录")
                            .putExtra("isShowTitleDrawable",true)
                            );
                }else if (name.equals("OPEN_WORK_DETAIL")){
                    Activity activity = getActivity();
                    if(activity != null){
                        String woCode = args.get("wocode");
                        Intent intent = new Intent(getActivity(), NewWorkOrderDetails.class);
                        // The details screen receives a WorkOrder in which only the work-order
                        // code is set.
                        WorkOrder mWorkOrder = new WorkOrder();
                        mWorkOrder.setWoCode(woCode);
                        intent.putExtra("job", mWorkOrder);
                        getActivity().startActivity(intent);
                    }
                }
            }
        });
        simpleInjectJsMobileAgent.addActionHandler(new SelectImageAndUpload());
        // Kept in a field because onKeyDown asks the same helper to forward the back key to the
        // page.
        mMyBackkeydownHelper = new MyBackkeydownHelper(this);
        simpleInjectJsMobileAgent.addCallWindowFunCallbacActionHandler(mMyBackkeydownHelper);
        // Registers the location-picker action; its result returns in onActivityResult under
        // request code 0x3E9.
        simpleInjectJsMobileAgent.addActionHandler(new IntentMapActivity());
        return simpleInjectJsMobileAgent;
    }

    private MyBackkeydownHelper mMyBackkeydownHelper;

    @Override
    public void onGetTime(String timeInSecond, String actionCallBackName) {

    }

    /**
     * The fields from here to mCallbackJson are written by SelectImageAndUpload.handlAction and
     * read later by uploadFile's callbacks, so a second upload request before the first finishes
     * replaces the callback names used for the first.
     */
    private String thisObject;

    String successCallBackName;
    String failedCallBackName;
    String picLimit;
    String isClear;
    private UploadFileBean mUploadFileBean;
    /**
     * A non-empty value makes a successful upload return the whole UploadFileBean as JSON instead
     * of only its URL; it is cleared after that branch runs.
     */
    public String mCallbackJson;

    /**
     * doInBackground starts the upload, and onPostExecute reports success only if the success
     * callback has already stored url by the time doInBackground returns. Failure is reported from
     * inside the callback itself.
     */
    private void uploadFile(final File imageFile) {
        // Size is shown in whole kilobytes through integer division, for example 1536 bytes prints
        // as 1k.
        LogUtil.d(TAG, String.format("准备上传 file=%s, size=%sk", imageFile, imageFile.length() / 1024));
        new AsyncTask<Void, Void, Void>() {
            private String url;

            @Override
            protected Void doInBackground(Void... params) {
                SubscribeWebRequest.upLoadFile(getActivity(), "1", imageFile, new CommonCallback<UploadFileBean>() {
                    @Override
                    public void onSuccess(UploadFileBean result, CommonMessage commonMessage, String allResponseString) {
                        String fullPath = result.getFullPath();
                        url = fullPath;
                        mUploadFileBean = result;
                    }

                    @Override
                    public boolean onFailure(int code, Exception e, CommonMessage commonMessage, String allResponseString) {
                        // The failure message is escaped because it goes inside single quotes as
                        // the argument to the page's failure callback.
                        String format = String.format("%s('%s');", failedCallBackName, escapeJsString(e.getMessage()));
                        getWebView().invokeJsScript(format);
                        return super.onFailure(code, e, commonMessage, allResponseString);
                    }
                });
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // Nothing is sent to the page when no URL came back.
                if (!TextUtils.isEmpty(url)) {
                    // With a thisObject, success receives a JSON object {thisObject, fullPath} as
                    // an unquoted object literal instead of a string.
                    if (!TextUtils.isEmpty(thisObject)) {
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("thisObject", thisObject);
                            jsonObject.put("fullPath", url);
                            String pms = jsonObject.toString();
                            String format = String.format("%s(%s);", successCallBackName, pms);
                            getWebView().invokeJsScript(format);
                        } catch (JSONException jsonExp) {
                            jsonExp.printStackTrace();
                        }
                    } else if (mWebView != null) {
                        // Without editImageUpload the page gets the plain URL; with it, the
                        // serialized upload bean, both escaped inside quotes.
                        if (TextUtils.isEmpty(mCallbackJson)) {
                            mWebView.invokeJsScript(String.format("%s('%s');", successCallBackName, escapeJsString(url)));
                        } else {
                            mWebView.invokeJsScript(String.format("%s('%s');", successCallBackName, escapeJsString(new Gson().toJson(mUploadFileBean))));

                        }
                        mCallbackJson = "";
                    }
                }

            }
        }.execute();
    }

    /**
     * JS action "selectImageAndUpload": stores the callback names and options from params and then
     * opens the picker dialog on the UI thread; the picked file reaches uploadFile through
     * mOnSelectCallback.
     */
    class SelectImageAndUpload extends BaseActionHandler {
        public SelectImageAndUpload() {
            super("selectImageAndUpload");
        }

        @Override
        protected void handlAction(@NonNull String action, @Nullable final JSONObject params, @Nullable XJsCallback callBack, @NonNull String paraString) {
            // optString returns "" for missing keys, so absent options become empty strings rather
            // than null.
            successCallBackName = params.optString("successCallBackName");
            failedCallBackName = params.optString("failedCallBackName");
            thisObject = params.optString("thisObject");
            picLimit = params.optString("picLimit");
            isClear = params.optString("isClear");
            mCallbackJson = params.optString("editImageUpload");
            runOnUI(new Runnable() {
                @Override
                public void run() {
                    //选择照片
                    if (selectImageDialog != null) {
                        boolean isCamera = false;
                        boolean isClear1 = false;
                        // isClear "1" sets the clear flag, and any other value leaves it false.
                        if (!TextUtils.isEmpty(isClear)) {
                            isClear1 = isClear.equals("1");
                        }
                        // A non-empty picLimit passes true as the second argument, with the camera
                        // flag true only for "1"; for example picLimit "2" gives showDialog(false,
                        // true, ...), and an empty picLimit gives showDialog(false, false, ...).
                        if (!TextUtils.isEmpty(picLimit)) {
                            isCamera = picLimit.equals("1");
                            selectImageDialog.showDialog(isCamera, true, isClear1);
                        } else {
                            selectImageDialog.showDialog(isCamera, false, isClear1);
                        }
                    }
                }
            });
        }
    }

    /**
     * True only while the error view exists and is visible; the back-key logic uses it to skip web
     * history.
     */
    protected boolean isShowingErrorView() {
        return errorView != null && errorView.getVisibility() == View.VISIBLE;
    }

    /**
     * JS action "getLatitudeAndLongitude": forwards the whole params object to the location picker
     * under request code 0x3E9. onActivityResult then calls the page's showAddress with address,
     * latitude and longitude.
     */
    class IntentMapActivity extends BaseActionHandler {
        public IntentMapActivity() {
            super("getLatitudeAndLongitude");
        }

        @Override
        protected void handlAction(@NonNull String action, @Nullable final JSONObject params, @Nullable XJsCallback callBack, @NonNull String paraString) {
            params.optString("actionCallBackName");
            runOnUI(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(getActivity(), SaleActivitySelectLocationActivity.class);
                    intent.putExtra("params", params.toString());
                    startActivityForResult(intent, 0x3E9);
                }
            });
        }
    }

    /**
     * Static, and holding only a weak reference, so the JS agent that keeps this helper does not
     * keep the fragment reachable.
     */
    public static class MyBackkeydownHelper implements CallWindowFunCallbacActionHandler {
        private WeakReference<WebViewFragment> webviewFragmentWeakReference;
        /**
         * Incremented on each forwarded back key, so every callWindowFun request carries a new id.
         */
        private int requestCode1 = 0;

        public MyBackkeydownHelper(WebViewFragment webViewFragmentWebView) {
            webviewFragmentWeakReference = new WeakReference<>(webViewFragmentWebView);
        }

        @Override
        public void onCallWindowFunCallback(JSONArray result, String funName, final String requestCode, int responseCode) {
            LogUtil.d(TAG, "收到 callWindowFun 的回调 requestCode=" + requestCode);
            if ("onBackKeyDown".equals(funName)) {
                //-1 表示指定的JS方法不存在
                if (responseCode == -1) {
                    LogUtil.d(TAG, "指定的JS方法不存在 " + funName);
                } else {
                    if (result != null && result.length() > 0) {
                        try {
                            String str = result.getString(0);
                            if ("true".equals(str)) {
                                //拦截了，什么都不需要做
                                return;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                final WebViewFragment fragment = webviewFragmentWeakReference == null ? null : webviewFragmentWeakReference.get();
                if (fragment != null) {
                    fragment.runOnUI(new Runnable() {
                        @Override
                        public void run() {
                            if (fragment != null) {
                                fragment.goback();
                            }
                        }
                    });
                }
            }
        }

        /**
         * Returns false, so the caller handles back itself, when the fragment is gone, the error
         * view is shown, there is no WebView, the page is "about:blank" or loading is below 100
         * percent. Otherwise it sends the request and returns true, and the page's answer arrives
         * later in onCallWindowFunCallback.
         */
        public boolean notifyBackKeyDownToJs() {
            final WebViewFragment fragment = webviewFragmentWeakReference == null ? null : webviewFragmentWeakReference.get();
            if (fragment == null) {
                return false;
            }
            //如果显示异常，就返回非拦截
            if (fragment.isShowingErrorView() || fragment.getWebView() == null
                    || "about:blank".equals(fragment.getWebView().getUrl())) {
                return false;
            }
            if (fragment.getWebView().getProgress() != 100) {
                return false;
            }

            requestCode1++;
            LogUtil.d(TAG, "准备发起 callWindowFun 调用，requestCode=" + requestCode1);
            String s = String.format("window.mobileAgent.callWindowFun('onBackKeyDown',null,'%s');", requestCode1);
            // The call runs only if window.mobileAgent, its isRunOnApp function and
            // window.onBackKeyDown all exist and isRunOnApp() is truthy; otherwise the script does
            // nothing.
            String format = "if(typeof window.mobileAgent != 'undefined' && typeof window.mobileAgent.isRunOnApp != 'undefined' && " + "window.mobileAgent.isRunOnApp() && typeof window.onBackKeyDown != 'undefined'){" + s + "}else{};";
            fragment.getWebView().invokeJsScript(format);
            return true;
        }
    }


    private SelectImageDialog selectImageDialog;
    /**
     * Created lazily by getCurrentLocation and reused for later requests.
     */
    protected ZhLocationUtils mZhLocationUtils = null;
    /**
     * Filled from the location picker's result and passed, escaped, to the page's showAddress.
     */
    private String selectLat = "";
    private String selectLon = "";
    private String selectAddress = "";
    private SimpleInjectJsMobileAgent theMobileAgent;
    /**
     * Camera and album files go to uploadFile and a null file is ignored; video, file and cancel
     * results are not handled by this callback.
     */
    private SelectImageDialog.OnSelectCallback mOnSelectCallback = new SelectImageDialog.OnSelectCallback() {
        @Override
        public void onTakePicture(File file) {
            if (file == null) return;
            uploadFile(file);
        }

        @Override
        public void onTakeAlbum(File file) {
            if (file == null) return;
            uploadFile(file);
        }

        @Override
        public void onTakeVideo(String Path, String PreviewPath, String size_in_bytes) {

        }

        @Override
        public void onTakeFile(String path) {
        }

        @Override
        public void onCancel() {

        }
    };

    /**
     * Runs through runOnUI, so it can be called from any thread and is dropped once the activity
     * is finishing or the root view is gone. The error view is created and added over the WebView
     * only once, then reused.
     */
    protected void showErrorView() {
        runOnUI(new Runnable() {
            @Override
            public void run() {
                if (errorView == null) {
                    errorView = onCreateErrorView();
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                    rootView.addView(errorView, layoutParams);
                }
                mWebView.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * The retry button hides the error view and reloads the URL currently stored in the url field.
     */
    protected ErrorView onCreateErrorView() {
        ErrorView errorView = new ErrorView(getContext());
        errorView.setNoNetworkState();
        errorView.setOnConfirmButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissErrorView();
                mWebView.loadUrl(getUrl());
            }
        });
        return errorView;
    }

    /**
     * Requires errorView to exist already, since it is hidden here without a null check.
     */
    protected void showWebViewVisible() {
        mWebView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
    }

    /**
     * Does nothing before the first error, because the error view is only created by
     * showErrorView.
     */
    protected void dismissErrorView() {
        if (errorView == null) {
            return;
        }
        errorView.setVisibility(View.GONE);
        mWebView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    /**
     * The WebView is destroyed and rootView cleared first, so later runOnUI calls are dropped. The
     * listeners are removed from the shared reader because the reader itself lives on in the
     * static field.
     */
    @Override
    public void onDestroy() {
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
        if (rootView != null) {
            rootView = null;
        }

        if (theMobileAgent != null) {
            theMobileAgent.release();
            theMobileAgent = null;
        }

        //释放扫描对象
        if (barcodeReader != null) {
            // unregister barcode event listener
            barcodeReader.removeBarcodeListener(barcodeListener);

            // unregister trigger state change listener
            barcodeReader.removeTriggerListener(triggerListener);
        }

        // Called whether or not speech was enabled for this fragment.
        BdSpeech.getInstance().release();
        super.onDestroy();
        EventBusManager.unregister(this);
        // The broadcast receiver can only be unregistered while an activity is still attached; if
        // none is attached, this step is skipped.
        FragmentActivity activity = WebViewFragment.this.getActivity();
        if (activity != null && receiver != null) {
            activity.unregisterReceiver(receiver);
        }

        //关闭RFID模块连接
        if (moduleController != null) {
            moduleController.close();
        }
    }

    /**
     * Every back key returns true, because both goback branches return true; other keys return
     * false. Only when the WebView can go back and isNotifyBackKeyDownToJs is true is the page
     * asked first.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!isShowingErrorView() && mWebView != null && !"about:blank".equals(mWebView.getUrl()) && mWebView.canGoBack()) {
                //先判断是否拦截
                if (mMyBackkeydownHelper != null && isNotifyBackKeyDownToJs() && mMyBackkeydownHelper.notifyBackKeyDownToJs()) {
                    return true;
                } else {
                    return goback();
                }
            } else {
                return goback();
            }
        }
        return false;
    }

    /**
     * A key-up with an unknown key code and scan code 0x106 starts an RFID tag read with fixed
     * arguments if the module exists; the key is consumed even when no module is present.
     */
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        //过滤扫码枪键值
        if (keyCode == KeyEvent.KEYCODE_UNKNOWN) {
            int scanCode = event.getScanCode();
            if (scanCode == 0x106) {
                if (moduleController != null) {
                    moduleController.moduleReadTag(1, 2, 4, null, null);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Steps back in web history and calls the page's goBackClearTitleBar(). With no usable
     * history, an error view or "about:blank", it finishes the activity unless it is already
     * finishing. It returns true in both cases.
     */
    protected boolean goback() {
        // 返回键
        if (!isShowingErrorView() && mWebView != null && !"about:blank".equals(mWebView.getUrl()) && mWebView.canGoBack()) {
            mWebView.goBack();
            getWebView().invokeJsScript(String.format("goBackClearTitleBar()"));
            return true;
        } else {
            if (getActivity() != null && !getActivity().isFinishing()) {
                getActivity().finish();
            }
            return true;
        }
    }

    /**
     * Returns false here, so the page is never asked about the back key unless a subclass
     * overrides this to return true.
     */
    protected boolean isNotifyBackKeyDownToJs() {
        return false;
    }

    public boolean isShowProgressBarInWebView() {
        return showProgressBarInWebView;
    }

    /**
     * Only jsonString is escaped; key goes into the quotes as-is, so callers must pass keys
     * without quotes or backslashes.
     */
    private void raiseJsEvent(String key, String jsonString) {
        getWebView().invokeJsScript(String.format("hybrid.raiseEvent('%s','%s');", key, escapeJsString(jsonString)));
    }

    //转义后才能放入JS单引号字符串
    private static String escapeJsString(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

    /**
     * Posts to the root view's queue instead of running immediately; the task is dropped when
     * there is no activity, the activity is finishing, or rootView is null.
     */
    public void runOnUI(Runnable run) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (rootView == null) {
                return;
            }
            rootView.post(run);
        }
    }

    //----------------------------------------- XWebView.TakePhotoListener
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public void takePhoto(Intent takePhotoIntent, ValueCallback<Uri> mUploadMessage, ValueCallback<Uri[]> mUploadCallbackAboveL, Uri imageUri) {
        // Both callbacks and the target URI are stored for onActivityResult, which answers
        // whichever callback is non-null.
        this.mUploadMessage = mUploadMessage;
        this.mUploadCallbackAboveL = mUploadCallbackAboveL;
        this.imageUri = imageUri;
        startActivityForResult(takePhotoIntent, FILECHOOSER_RESULTCODE);
    }

    @Override
    public void takeVideo(Intent takeVideoIntent, @Nullable ValueCallback<Uri> mUploadMessage, @Nullable ValueCallback<Uri[]> mUploadCallbackAboveL) {
        // imageUri is not updated here, so a video result without data falls back to the URI from
        // an earlier takePhoto, or null.
        this.mUploadMessage = mUploadMessage;
        this.mUploadCallbackAboveL = mUploadCallbackAboveL;
        startActivityForResult(takeVideoIntent, FILECHOOSER_RESULTCODE);
    }

    //--------------------------------------额外增加

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 28 is forwarded to the dialog here, separately from the else-if chain
        // below.
        if (selectImageDialog != null && requestCode == 28) {
            selectImageDialog.onActivityResult(requestCode, resultCode, data);
        }

        if (requestCode == FILECHOOSER_RESULTCODE) {

            // Without a pending chooser callback there is nobody to answer, so the result is
            // ignored.
            if (null == mUploadMessage && null == mUploadCallbackAboveL) {
                return;
            }

            // Null when the user cancelled or no intent came back.
            Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();

            // The array callback takes priority; the single-URI callback is used only when it is
            // absent.
            if (mUploadCallbackAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, data);
            } else if (mUploadMessage != null) {
                Log.e("result", "" + result);
                if (result == null) {
                    // With no returned URI, the URI prepared for the camera is passed back
                    // instead.
                    mUploadMessage.onReceiveValue(imageUri);
                    mUploadMessage = null;
                    Log.e("imageUri", "" + imageUri);
                } else {
                    mUploadMessage.onReceiveValue(result);
                    mUploadMessage = null;
                }
            }
        } else if (requestCode == SelectImageDialog.REQUEST_CAMERA || requestCode == SelectImageDialog.REQUEST_ALBUM) {
            //相机或者相册
            if (selectImageDialog != null) {
                selectImageDialog.onActivityResult(requestCode, resultCode, data);
            }
        } else if (requestCode == 0x3E9) {

            // Result of the IntentMapActivity picker; showAddress receives address, latitude and
            // longitude in that order, each escaped.
            if (data != null) {
                selectLat = data.getStringExtra("lat");
                selectLon = data.getStringExtra("lon");
                selectAddress = data.getStringExtra("address");
                runOnUI(new Runnable() {
                    @Override
                    public void run() {
                        getWebView().invokeJsScript(String.format("%s('%s','%s','%s')", "showAddress", escapeJsString(selectAddress), escapeJsString(selectLat), escapeJsString(selectLon)));
                    }
                });
            }

        } else if (requestCode == 0x3EA) {

            if (data != null) {
                // The "vin" extra is passed, escaped, to the page's scanFunc, the same function
                // dealVin calls.
                final String vin = data.getStringExtra("vin");
                runOnUI(new Runnable() {
                    @Override
                    public void run() {
                        getWebView().invokeJsScript(String.format("%s('%s')", "scanFunc", escapeJsString(vin)));
                    }
                });
            }

        } else if (requestCode == SelectImageDialog.REQUEST_FILE) {
            // File results belong to the dialog owned by the factory's file handler rather than
            // this fragment's own dialog; theMobileAgent must exist for this lookup.
            BaseActionHandler actionHandler = theMobileAgent.getActionHandler(BaseActionFactory.selectFileAndUpload);
            if (actionHandler instanceof SelectFileAndUploadActionHandler) {
                SelectFileAndUploadActionHandler fileHD = (SelectFileAndUploadActionHandler) actionHandler;
                SelectImageDialog selectImageDialog = fileHD.getSelectImageDialog();
                if (selectImageDialog != null)
                    selectImageDialog.onActivityResult(requestCode, resultCode, data);
            }


        } else if (requestCode == SelectImageDialog.REQUEST_VIDEO) {
            BaseActionHandler actionHandler = theMobileAgent.getActionHandler(BaseActionFactory.selectVideoAndUpload);
            if (actionHandler instanceof SelectVideoAndUploadActionHandler) {
                SelectVideoAndUploadActionHandler videoHD = (SelectVideoAndUploadActionHandler) actionHandler;
                SelectImageDialog selectImageDialog = videoHD.getSelectImageDialog();
                if (selectImageDialog != null)
                    selectImageDialog.onActivityResult(requestCode, resultCode, data);
            }


        } else if (requestCode == SelectImageDialog.REQUEST_IMAGE_AND_VIDEO) {
            BaseActionHandler actionHandler = theMobileAgent.getActionHandler(BaseActionFactory.selectImageAndVideoUpload);
            if (actionHandler instanceof SelectImageAndVideoUploadActionHandler) {
                SelectImageAndVideoUploadActionHandler imageVideoHD = (SelectImageAndVideoUploadActionHandler) actionHandler;
                SelectImageDialog selectImageDialog = imageVideoHD.getSelectImageDialog();
                if (selectImageDialog != null)
                    selectImageDialog.onActivityResult(requestCode, resultCode, data);
            }


        } else if (requestCode == 0x3EB) {
            //形式验证页面代用
            if (resultCode == Activity.RESULT_OK) {
                // Only a successful result carrying a PersonInfo reaches the page, and the JS
                // callback name comes back in the same intent under ScanLRCode.ACTIONCALLBACKNAME.
                Serializable personInfo = data.getSerializableExtra("personInfo");
                if (personInfo instanceof PersonInfo) {
                    PersonInfo p = (PersonInfo) personInfo;
                    final String value = p.getValue();
                    final String actionCallBackName = data.getStringExtra(ScanLRCode.ACTIONCALLBACKNAME);
                    runOnUI(new Runnable() {
                        @Override
                        public void run() {
                            getWebView().invokeJsScript(String.format("%s('%s')", actionCallBackName, escapeJsString(value)));
                        }
                    });
                }

            }
        }
    }


    /**
     * Builds the URI array for the chooser: clip data gives one URI per item, but a non-null data
     * string replaces it with a single URI. A cancel, or nothing usable, falls back to imageUri.
     * Example: three images in clip data and no data string gives three URIs. The callback is
     * answered once and then nulled.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        if (requestCode != FILECHOOSER_RESULTCODE || mUploadCallbackAboveL == null) {
            return;
        }

        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            if (intent == null) {
                results = new Uri[]{imageUri};
            } else {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }

                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
        }
        if (results != null) {
            mUploadCallbackAboveL.onReceiveValue(results);
            mUploadCallbackAboveL = null;
        } else {
            results = new Uri[]{imageUri};
            mUploadCallbackAboveL.onReceiveValue(results);
            mUploadCallbackAboveL = null;
        }
    }

//############################# 扫码枪 start #############################################

    /**
     * 做扫码枪之间的数据传输
     *
     * @param isNew 是否为R2系列扫码枪的数据
     */
    protected void setScanCodeGunResult(String resCode, BarcodeReadEvent code, boolean isNew) {

        if (!TextUtils.isEmpty(resCode)) {
            // The branch is chosen by the concrete subclass name; the first three names pass any
            // code straight to scanBankFunc, and the pickup screen does so only while
            // PickupCarTaskActivity is in the foreground.
            switch (getThisClassName()) {
                case "BuyCarTaskFragment":
                case "TcqrFragment":
                case "ToolManageFragment":
                    getWebView().invokeJsScript(String.format("%s('%s')", "scanBankFunc", escapeJsString(resCode)));
                    break;
                case "PickupCarTaskFragment":
                    //只有在提车验车界面的时候才可以回调
                    if (ActivityUtils.isForeground(getContext(), PickupCarTaskActivity.class.getName())) {
                        getWebView().invokeJsScript(String.format("%s('%s')", "scanBankFunc", escapeJsString(resCode)));
                    }
                    break;
                // Codes starting with "YS" must be 12 or 13 characters long, for example
                // "YS12345678901" (13), to go to scanBankFunc. Other codes are first sent to the
                // take-car lookup and then also handled as a 25-character QR code or as a VIN.
                case "FindCarWebViewFragment":
                    //做判断,如果以YS开头就按照运输单处理
                    if (resCode.startsWith("YS")) {
                        if (resCode.length() == 13 || resCode.length() == 12) {
                            getWebView().invokeJsScript(String.format("scanBankFunc('%s');", escapeJsString(resCode)));
                        } else {
                            ToastUtils.showToast(getContext(), "运输作业单号只能是YS开头加数字,共13位或12位");
                        }
                    } else {
                        requestTakeCarInput(resCode);
                        if (resCode.length() == 25) {
                            checkQRCode(resCode);
                        } else {
                            //进来做判断是否为8位
                            dealVin(resCode);
                        }
                    }
                    break;
                default:
                    // On the receive/deliver page, codes starting with "STORE" go straight to the
                    // page, other codes take the QR or VIN path, and the method returns before the
                    // isNew handling below.
                    if (Constants.RECEIVE_DELIVER.equals(title)) {
                        //做判断,如果以STORE开头就按照运输单处理（此处没传标识位）
                        if (resCode.startsWith("STORE")) {
                            getWebView().invokeJsScript(String.format("%s('%s')", "scanBankFunc", escapeJsString(resCode)));
                        } else {
                            if (resCode.length() == 25) {
                                checkQRCode(resCode);
                            } else {
                                //进来做判断是否为8位
                                dealVin(resCode);
                            }
                        }
                        return;
                    }
                    // R2 strings are classified by length (25 means QR lookup, anything else is
                    // treated as a VIN); BarcodeReader events go to dealData, which decides by
                    // code id instead.
                    if (isNew) {
                        if (!TextUtils.isEmpty(resCode)) {
                            if (resCode.length() == 25) {
                                checkQRCode(resCode);
                            } else {
                                //进来做判断是否为8位
                                dealVin(resCode);
                            }
                        } else {
                            com.welvivik.fax.production.utils.ToastUtils.showShort("扫到的码是空的！");
                        }
                    } else {
                        dealData(code);
                    }
                    break;
            }
        } else {
            // An empty scan shows the transport-order format message regardless of which page is
            // showing.
            ToastUtils.showToast(getContext(), "运输作业单号只能是YS开头加数字,共13位或12位");
        }

    }

    /**
     * On success the out-store order number from the response is passed, escaped, to the page's
     * scanBankFunc; on failure an empty task is posted to the UI thread and the result of
     * super.onFailure is returned.
     */
    private void requestTakeCarInput(String orderCode) {
        TypeToken<CarScanData> type = new TypeToken<CarScanData>() {
        };
        RequestBuilderApi.requestTakeCarInput(getContext(), orderCode, null, new CommonCallback<CarScanData>(type) {
            @Override
            public void onSuccess(CarScanData result, CommonMessage commonMessage, String allResponseString) {
                if (result != null)
                    getWebView().invokeJsScript(String.format("scanBankFunc('%s');", escapeJsString(result.getOutStoreOrderNo())));
            }

            @Override
            public boolean onFailure(final int code, final Exception e, final CommonMessage commonMessage, String allResponseString) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
                return super.onFailure(code, e, commonMessage, allResponseString);
            }
        });
    }

    /**
     * The location helper is created on first use and reused; it is given the application context
     * rather than the activity, and the result is delivered to the passed callback.
     */
    public void getCurrentLocation(ZhLocationCallback locationCallback) {
        if (null == mZhLocationUtils) {
            mZhLocationUtils = new ZhLocationUtils();
        }
        mZhLocationUtils.startLocation(getActivity().getApplicationContext(), locationCallback);
    }


}
