/*
 * Runs the check-in of one vehicle into storage as a sequence of steps driven by scans. The
 * vehicle's process record comes in through the intent, and the setup methods use it to fill the
 * vehicle details, the row of status circles, the location label and the check-in form. Earlier
 * picks are restored from shared preferences, and store choices come from the local storage
 * dictionary. Each barcode goes to whichever step's progress bar is visible: car confirmation,
 * then inspector lookup, then entry code. Capture and picker pages report back through
 * onActivityResult. operate checks the form in a fixed order and submits it, and toGetInventory
 * sends an auto cache storage request when only the entry code is missing.
 */
package com.welvivik.fax.production.activity.operate;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.aero.common.utils.DateUtils;
import com.aero.common.utils.DensityUtil;
import com.aero.common.utils.LogUtils;
import com.aero.common.utils.NetUtils;
import com.aero.common.utils.ToastUtils;
import com.aero.common.utils.Utils;
import com.aero.common.view.MyMessageDialog;
import com.welvivik.bdspeech.BdSpeech;
import com.welvivik.fax.production.AppBaseActivity;
import com.welvivik.fax.production.MyApplication;
import com.welvivik.fax.production.R;
import com.welvivik.fax.production.activity.common.CommonItemSelectActivity;
import com.welvivik.fax.production.activity.inventory.CustomDialog;
import com.welvivik.fax.production.activity.inventory.InventoryConfirmActivity;
import com.welvivik.fax.production.activity.inventory.bean.LastStorePosBean;
import com.welvivik.fax.production.activity.inventory.bean.StorePosBean;
import com.welvivik.fax.production.activity.map.HomeMapActivity;
import com.welvivik.fax.production.fragment.IndexPageFragment;
import com.welvivik.fax.production.utils.NDLUtils;
import com.welvivik.fax.production.utils.SharedPreferenceUtils;
import com.welvivik.fax.production.utils.SoundPlayUtils;
import com.welvivik.foundation.log.LogUtil;
import com.welvivik.mvp.db.DBHelp4StorageInfo;
import com.welvivik.mvp.db.StorageInfo;
import com.welvivik.mvp.db.StorageListData;
import com.welvivik.mvp.model.HttpApi;
import com.welvivik.oknet2.CommonCallback;
import com.welvivik.oknet2.CommonMessage;
import com.welvivik.oknet2.RequestBuilder;
import com.sytevel.Configuration;
import com.sytevel.api.net.HttpEngine;
import com.sytevel.core.ActionCallbackListener;
import com.sytevel.core.AppAction;
import com.sytevel.model.LinkInfo;
import com.sytevel.model.NextProcessInfo;
import com.sytevel.model.OperateSubmitInfo;
import com.sytevel.model.PersonInfo;
import com.sytevel.model.PositionInfo;
import com.sytevel.model.UserInfo;
import com.sytevel.model.middata.ProcessInfoData;
import com.google.gson.Gson;
import com.melvetix.net.ApiResponse;
import com.melvetix.net.RequestCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class DriverOperateCarInActivity extends AppBaseActivity implements View.OnClickListener {

    /**
     * Receives the speech engine's events. It is created in onCreate and passed to initialTts
     * there, and passed again from onRestart when speech has to be set up a second time, so both
     * setups report to the same queue logic.
     */
    private Handler mainHandler;
    private static final String TAG = "OperateCarInActivity";
    /**
     * Set in onCreate so that other code can reach the open page.
     */
    public static DriverOperateCarInActivity instance;

    /**
     * Overlay shown while a submit or dictionary request runs. runOnUI also posts through this
     * view to move network failure handling onto the UI thread, so it must be bound before any
     * request can fail.
     */
    private LinearLayout progressBarll;
    /**
     * Next steps taken from processInfo in initData. Index 0 backs the start button, the Enter
     * key, the AUTO SUBMIT scan, autoSubmit and the auto cache request. Index 1 backs only the end
     * button, which is shown only when the list has two or more entries.
     */
    private List<NextProcessInfo> nextProcessInfoList;
    /**
     * The vehicle's process record, read from the intent extra "processInfo". initVariables calls
     * getVin on it straight away, so the page cannot open without this extra. Most later methods
     * still test it for null before use.
     */
    private ProcessInfoData processInfo;
    /**
     * The VIN cut to its last 8 characters. It is shown upper-case, sent with every submit, sent
     * with the car check and the location poll, and passed to the car confirm capture page. Only
     * the map click uses the full record VIN.
     */
    private String vin;
    /**
     * Taken from the application in initVariables. In this class it is used only for the periodic
     * car location request.
     */
    private AppAction appAction;
    /**
     * Supplies the token sent with every request, and the rType that setData uses to hide the
     * trader and car status rows.
     */
    private UserInfo userInfo;
    private Button btnStartOperate;
    /**
     * Shown only when there are at least two next processes. Its visibility also decides in
     * onKeyUp whether Enter submits, so showing it in any other case would turn the Enter key off.
     */
    private Button btnEndOperate;

    /**
     * Shows the reverse-geocoded address, or a grey placeholder text when no coordinates exist. A
     * tap opens the map page. Location polls refresh it every 60 s.
     */
    private TextView tvPosition;
    /**
     * Holds the seven status circles that addView inserts at the front.
     */
    private LinearLayout llProcess;
    /**
     * Shows the first next action's name, or both names joined by "/" when there are two. With no
     * next process it keeps the layout's text.
     */
    private TextView tvTitle;
    /**
     * Free text sent as operateMsg. It is read at the moment of each submit, so the request
     * carries whatever the field holds then.
     */
    private EditText etOperateInfo;
    /**
     * Used only in initVariables to reach the shared action object and the logged-in user.
     */
    private MyApplication myApplication;
    /**
     * These views show record fields as read-only text. setData fills them once and nothing
     * rewrites them later.
     */
    private TextView tvOrderNumber;
    private TextView tvCxm;
    private TextView tvDriverCab;
    private TextView tvTrader;
    private TextView tvOffLineTime;
    private TextView tvGearbox;
    private TextView tvEngine;
    private TextView tvRearAxle;
    private TextView tvVin;
    private TextView tvVinOld;
    private TextView tvCarStatus;
    private TextView tvOperateStatus;
    private TextView tvOperateTime;
    private TextView tvOperateName;
    /**
     * Scrolled by handler message 1. Every scan except AUTO SUBMIT, and any scan while the
     * empty-car dialog is open, brings the driver section into view.
     */
    private ScrollView scrollView;
    /**
     * The title bar back area. It goes through this class's onBackPressed, so saveValue runs,
     * unlike the dialog buttons that call the base class directly.
     */
    private LinearLayout llBack;

    /**
     * Opens the inspector capture page. requestInspectorOrDriver makes it unclickable while a
     * person lookup is in flight and restores it when the reply arrives.
     */
    private LinearLayout llQualityTester;
    /**
     * Opens the entry code capture page. Its result is applied as the entry code in
     * onActivityResult.
     */
    private LinearLayout ll_entry_code;
    private TextView inProdutorTv;
    /**
     * Shows the inspector as "code-name", for example "Q12-Smith" for code "Q12" and name "Smith".
     * toGetInventory tests this text, and operate tests the separate code field.
     */
    private TextView inQualityTesterTv;
    /**
     * Shows the driver as "code-name". Like the inspector, the text is what toGetInventory checks,
     * while inDriverValue is what operate checks and sends.
     */
    private TextView inDriverTv;

    /**
     * These are sent as personType to tell the server which person is being looked up.
     */
    private final String TYPE_QUALITY_TERSTER = "1";
    private final String TYPE_DRIVER = "2";
    /**
     * Holds the upper-case VIN once the car is confirmed, either by a scan check or by the capture
     * page. Every step setter and every submit check reads whether this text is empty. Clearing it
     * would send the page back to the car step.
     */
    private TextView inCarConfirmTv;
    /**
     * When checked, finishing a step can submit without a button press. Entry code and person
     * results call autoSubmit, and car confirmation and factory changes call toGetInventory.
     */
    private CheckBox audoSubmitCK;
    private LinearLayout autoSubmitLL;
    /**
     * The driver section. It is the scroll target of handler message 1 and is made unclickable
     * during person lookups.
     */
    private LinearLayout llDriver;

    /**
     * Dictionary type for factory entries. This and the other KEY_ constants select which kind of
     * StorageInfo rows the DBHelp4StorageInfo queries return.
     */
    private final String KEY_PRODUCTOR = "生产工厂";

    /**
     * Shift choices for the vehicle's factory, built by getShift. It stays null when one of the
     * four filtered factory codes has no producer entry, and the shift row then rebuilds it on
     * tap.
     */
    private List<StorageInfo> inWorkeScheduleList;
    /**
     * The selected producer entry. Every store lookup filters by its ptna to ptnd fields. The
     * inspector, driver and store area preference keys are built from it, and its value is sent as
     * fac. A null value blocks submit and every save.
     */
    private StorageInfo inProdutorInfo;
    private final String KEY_WORK_SCHEDULE = "班次";
    private final String KEY_SALE = "销售资源库";
    private final String KEY_PHYSIC = "物理库";

    /**
     * Each store row pairs a layout, an arrow icon and a text. When a lookup returns exactly one
     * candidate, the layout is made unclickable and the arrow hidden, because there is nothing to
     * choose.
     */
    private LinearLayout llInSaleStore;
    private ImageView ivInSaleStore;
    private TextView inSaleStoreTv;

    private LinearLayout llInPhysicsStore;
    private ImageView ivInPhysicStore;
    private TextView inPhysicsStoreTv;

    private LinearLayout llInStoreArea;
    private ImageView ivInStoreArea;
    private TextView inStoreAreaTv;
    private final String KEY_STORE = "仓库库区";

    /**
     * Shows the shift as "code-name", or the text saved by saveValue. Both forms are saved back on
     * exit.
     */
    private TextView inWorkeScheduleTv;

    /**
     * These three bars mark the current step, and the barcode listener routes each scan by which
     * one is visible. After any step setter runs, at most one of them is visible.
     */
    private ProgressBar inDriverProgress;
    private ProgressBar inInspectProgress;
    private ProgressBar inCarProgress;
    /**
     * Shows the scanned entry code. autoSubmit and toGetInventory test this text.
     */
    private TextView tv_rkkm;
    /**
     * Request codes for the picker and capture pages. onActivityResult matches on them, so each
     * must stay distinct from the others and from RQ_SCAN_ENTRY_CODE.
     */
    private final int CODE_IN_QUALITY_TESTER = 2;
    private final int CODE_IN_DRIVER = 3;
    private final int CODE_IN_PRODUCTOR = 4;
    private final int CODE_IN_WORK_SCHEDULE = 5;
    private final int CODE_IN_SALE = 6;
    private final int CODE_IN_PHYSIC = 7;
    private final int CODE_IN_STORE = 8;
    private final int CODE_IN_CAR_CONFRIM = 9;
    /**
     * Request code for the entry code capture page. It is set apart from the CODE_IN_ values, so
     * it must not collide with them.
     */
    private static final int RQ_SCAN_ENTRY_CODE = 11;
    /**
     * Every saved choice is a pair. The plain key holds the display text, and the key plus
     * "_value" holds the code.
     */
    private final String SHARE_VALUE = "_value";
    /**
     * Prefixes for saved choices. Inspector and driver keys add comPtna and the producer's ptnb.
     * Store area is read and saved in getProductorInfo and saveValue under the producer's value,
     * and read under comPtna in showPreviousSelectValue.
     */
    private final String SHARE_INSPECTOR = "inspector_";
    private final String SHARE_IN_DRIVER = "inDriver_";
    private final String SHARE_IN_FAC = "fac_";
    private final String SHARE_IN_SALE_STORE = "saleStore_";

    private final String SHARE_IN_PHYSIC_STORE = "physicStore_";

    private final String SHARE_IN_STORE_AREA = "storeArea_";
    /**
     * The shift is saved under this single key for every producer, so the last shift used on any
     * vehicle is offered first next time.
     */
    private final String SHARE_IN_WORK_SCHEDULE = "inWorkSchedule";
    /**
     * Cleared by fresh() once polling has been scheduled.
     */
    private boolean isFlush = true;
    /**
     * Coordinates handed to the map page. They are filled from processInfo's position in initData,
     * or from each successful location poll. Until one of these sets both values, the map opens
     * without them.
     */
    private PositionInfo mPositionInfo = new PositionInfo();

    /**
     * The vehicle's company code. It finds comPtna in the dictionary, and is sent as carType to
     * the capture pages, as the company to the lookups and as sellCom in submits.
     */
    private String comValue = "";
    /**
     * Operator number from processInfo. It is shown in the form, and an empty value stops both
     * operate and toGetInventory with a toast.
     */
    private String operatorNo = "";
    /**
     * ptna of the dictionary entry whose value equals comValue. It filters the producer picker and
     * is part of the inspector and driver preference keys. The producer row looks it up again if
     * it is still empty.
     */
    private String comPtna = "";
    private String versionNo = "0";
    private boolean isRequestData;
    /**
     * These hold the codes sent in a submit. The matching text views hold the display forms, and
     * saveValue stores both.
     */
    private String inQualityTesterValue = "";
    private String inDriverValue = "";
    private String inWorkScheduleValue = "";
    private String inSaleStoreValue = "";
    private String inPhysicsStoreValue = "";
    private String inStoreAreaValue = "";
    /**
     * The entry code sent as storeQrCode. It is null until setEntryCodeValue runs, and operate
     * refuses to submit while it is empty.
     */
    private String inDriverRKKM;

    /**
     * Gates saving and restoring the inspector and driver picks, and saving the entry code,
     * through preferences. When it is off, a factory change clears the people instead of restoring
     * them.
     */
    private boolean isSaveScanValue = false;

    /**
     * The code scanned to open this page, read from the "code" extra. checkIdenticalCar rejects a
     * car scan equal to it, and it is forwarded to the car confirm capture page.
     */
    private String originCode = "";
    /**
     * One-thread pool that runs the location poll. It stays null unless handler message 0 arrives,
     * which is why onDestroy checks it before shutting it down.
     */
    private ScheduledExecutorService scheduledThreadPool = null;

    /**
     * Created with the no-argument constructor during field setup, so it runs on the thread that
     * builds the activity. Message 0 starts location polling and message 1 scrolls to the driver
     * section.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Location polling starts only once, through fresh() and its isFlush guard. It
                    // first runs 60 s after this message. onDestroy shuts the pool down.
                    scheduledThreadPool = Executors.newScheduledThreadPool(1);
                    Task task = new Task();
                    scheduledThreadPool.scheduleAtFixedRate(task, 60, 60, TimeUnit.SECONDS); //延迟60秒后每60秒执行一次任务
                    break;
                case 1:
                    scrollView.smoothScrollTo(0, llDriver.getTop());
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * These are in-flight flags for the car, inspector and driver lookups. Each blocks a repeated
     * scan of its own step.
     */
    private boolean isConfirmCar = false;
    private boolean isInspect = false;
    private boolean isDriver = false;
    /**
     * The speech queue. Only mainHandler removes entries, and only when playback of the head ends.
     */
    List<String> speakStrs = new ArrayList<>();
    /**
     * Cleared by each path that releases speech itself, before starting the next page.
     */
    private boolean doRelease = true;

    /**
     * True only while the empty-car dialog is open. It makes onBarcodeSuccess ignore every scan.
     */
    private boolean isAlreadyPutStorage = false;

    /**
     * 获取页面的数据
     */
    @Override
    protected void initVariables() {
        // The record must be present. A missing extra fails on the next line, before any view is
        // touched.
        processInfo = (ProcessInfoData) getIntent().getSerializableExtra("processInfo");
        vin = processInfo.getVin();
        // Only the last 8 characters of the VIN are kept and shown. For example,
        // "ABCDEFGHJ12345678" becomes "12345678". Values of 8 characters or fewer, and empty
        // values, are left unchanged.
        if (!TextUtils.isEmpty(vin) && vin.length() > 8) {
            vin = vin.substring(vin.length() - 8, vin.length());
        }
        // The code that opened this page. It is kept as scanned, and checkIdenticalCar later
        // compares it with the raw car scan.
        originCode = getIntent().getStringExtra("code");
        // The shortened VIN is what requestInspectorOrDriver later sends as currentStrNum.
        currentStrNum = vin;
        myApplication = (MyApplication) getApplication();
        appAction = myApplication.getAppAction();
        userInfo = myApplication.getUserInfo();
        // Company code and operator number both come from the vehicle's record, not from the
        // logged-in user.
        comValue = processInfo.getComCode();
        operatorNo = processInfo.getTdsUserCode();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Detail views are bound first, because initData fills them and also runs
        // initInOpreration, which binds the form and sets the progress bars.
        initView();
        initData();

        // Registered after initData, so the listener always finds the progress bars bound and set
        // to their starting step.
        setBarcodeSuccessListener(new BarcodeSuccessListener() {
            @Override
            public void onBarcodeSuccess(String code) {
                // Scans are ignored while the empty-car dialog from emptyCarIn is open.
                if (isAlreadyPutStorage) {
                    return;
                }

                // The literal AUTO SUBMIT code skips the step routing and goes straight to
                // operate, which still runs every field check.
                if ("AUTO SUBMIT".equals(code)) { // 自动提交请求
                    SoundPlayUtils.play(getApplicationContext(), SoundPlayUtils.Sounds.confirm, true);
                    String content = etOperateInfo.getText().toString();
                    // The AUTO SUBMIT code always submits the first next process, as the start
                    // button does.
                    operate(content, processInfo.getCurrentProcessCode(), nextProcessInfoList.get(0).getNextProcessCode());
                    return;
                }

                SoundPlayUtils.play(getApplicationContext(), SoundPlayUtils.Sounds.camerascantruck, true);
                // Message 1 scrolls the driver section into view on the handler's thread.
                handler.sendEmptyMessage(1);
                // The visible progress bar marks the current step, and that step decides what a
                // scanned code means. The order is car confirm, then inspector, then entry code.
                // With no bar visible, the scan only tries an auto submit.
                if (inCarProgress.getVisibility() == View.VISIBLE) {
                    // isConfirmCar is set while a car check is in flight, so repeated scans do not
                    // start a second request.
                    if (!isConfirmCar) {
                        checkIdenticalCar(code);
                    }
                } else {
                    if (inInspectProgress.getVisibility() == View.VISIBLE) {
                        if (!isInspect) {
                            requestInspectorOrDriver(code);
                        }
                    } else if (inDriverProgress.getVisibility() == View.VISIBLE) {
                        // At the driver step the scan is stored as the entry code as it is. No
                        // person lookup is made for it.
                        PersonInfo info = new PersonInfo();
                        info.setValue(code);
                        setEntryCodeValue(info);
                        autoSubmit();
                    } else {
                        autoSubmit();
                    }
                }
            }
        });
    }

    @Override
    protected void loadData() {

    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // instance, isLocation and the layout are all set before super.onCreate, so they are in
        // place for anything the base class does during creation.
        instance = this;
        isLocation = true;
        setContentView(R.layout.activity_page_car_operate_driver);
        super.onCreate(savedInstanceState);

        mainHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Each message goes to BdSpeech.handle first, whatever its code. Only then does
                // the switch below drive the local queue.
                BdSpeech.getInstance().handle(msg);
                // The log text marks 201 as speech init success, 202 as init failure and 101 as
                // playback end. speakStrs works as a FIFO queue. The head is removed only when its
                // playback ends, and then the next entry is spoken.
                switch (msg.what) {
                    case 201:
                        LogUtil.d(TAG, "初始化成功,开始播放");
                        // Tips queued before initialization finished are spoken from the head now.
                        // speakTip spoke the first one too early for the engine.
                        if (speakStrs.size() > 0) {
                            BdSpeech.getInstance().speak(speakStrs.get(0));
                        }
                        break;
                    case 202:
                        // On failure the queue is kept as it is. Entries are removed only on
                        // playback end, so queued tips wait for a later successful init.
                        LogUtil.d(TAG, "初始化失败");

                        break;
                    case 101:
                        LogUtil.d(TAG, "播放结束");
                        if (speakStrs.size() > 0) {
                            speakStrs.remove(0);
                        }
                        if (speakStrs.size() > 0) {
                            BdSpeech.getInstance().speak(speakStrs.get(0));
                        }
                        break;

                    default:
                        break;
                }
            }
        };

        // Initialization reports back to mainHandler. Until success arrives, queued tips are only
        // stored.
        BdSpeech.getInstance().initialTts(getApplicationContext(), mainHandler);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (LogUtils.sIsSaveLog) {
            ToastUtils.showToast(this, "onNewIntent");
        }

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Speech released before opening the inventory confirm page is set up again on return.
        if (!doRelease) {
            doRelease = true;
            BdSpeech.getInstance().initialTts(getApplicationContext(), mainHandler);
        }
    }


    /** Queues a tip for speech: spoken now when the queue was empty, else after the tips before it. */
    private void speakTip(String tips) {
        speakStrs.add(tips);
        if (speakStrs.size() == 1) {
            BdSpeech.getInstance().speak(tips);
        }
    }

    private void initData() {
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        if (processInfo != null) {
            nextProcessInfoList = processInfo.getNextProcessInfo();
            // With two or more next processes, the second gets the end button and the title shows
            // both names, and entries after the second are ignored. With exactly one, only the
            // title changes. With a null or empty list, both keep their layout state.
            if (nextProcessInfoList != null && nextProcessInfoList.size() >= 2) {
                btnEndOperate.setVisibility(View.VISIBLE);
                btnEndOperate.setOnClickListener(this);
                btnEndOperate.setText(nextProcessInfoList.get(1).getNextAct());
                tvTitle.setText(
                        nextProcessInfoList.get(0).getNextAct() + "/" + nextProcessInfoList.get(1).getNextAct());
            } else if (nextProcessInfoList != null && nextProcessInfoList.size() == 1) {
                tvTitle.setText(nextProcessInfoList.get(0).getNextAct());
            }

            String carPosition = processInfo.getPosition();
            // The position is "lon,lat", split at the first comma. "116.39,39.9" gives lon
            // "116.39" and lat "39.9". Without a comma no coordinates are stored, so tapping the
            // position opens the map without positionInfo.
            if (!TextUtils.isEmpty(carPosition) && carPosition.contains(",")) {
                // The map click replaces this VIN with the full record VIN, so the shortened value
                // set here is not what the map receives.
                mPositionInfo.setVin(vin);
                mPositionInfo.setTime("当前位置更新时间：" + DateUtils.getTime());
                int index = carPosition.indexOf(",");
                String lon = carPosition.substring(0, index);
                String lat = carPosition.substring(index + 1, carPosition.length());

                mPositionInfo.setLat(lat);
                mPositionInfo.setLon(lon);
            }

            // setData reads nextProcessInfoList for the start button text, so it has to run after
            // the list is taken above.
            setData();

            // Binds the form and sets the starting step. The empty-car dialog and the barcode
            // listener both use the views bound there.
            initInOpreration();

            String position = processInfo.getPosition();
            Drawable drawable;
            if (!TextUtils.isEmpty(position) && position.contains(",")) {
                int index = position.indexOf(",");
                Double lon = Utils.parseDoubleStr(position.substring(0, index));
                Double lat = Utils.parseDoubleStr(position.substring(index + 1, position.length()));
                // The string is "lon,lat", but reverseGeoCode receives latitude first. With
                // "116.39,39.9" the call gets 39.9, then 116.39.
                NDLUtils.reverseGeoCode(tvPosition, lat, lon);

                drawable = getResources().getDrawable(R.drawable.icon_position);
            } else {
                // An empty position with NotF9Code "1" shows the no-Tbox text. Any other position
                // without a comma is shown as it is.
                if (TextUtils.isEmpty(position)) {
                    if ("1".equals(processInfo.getNotF9Code())) {
                        tvPosition.setText("未安装Tbox");
                    } else {
                        tvPosition.setText("当前未收到车辆上报的最新位置");
                    }
                } else {
                    tvPosition.setText(position);
                }
                tvPosition.setTextColor(Color.parseColor("#8b919c"));
                drawable = getResources().getDrawable(R.drawable.icon_operatepos);
                // Polling for a fresh position starts only when no usable coordinates came with
                // processInfo.
                fresh();
            }
            // setCompoundDrawables draws nothing without explicit bounds, so the icon is given its
            // own minimum size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvPosition.setCompoundDrawables(drawable, null, null, null);

            initStateBar(R.color.index_status_bar_4171c3);
            // 0代表空车入库
            String typeIO = processInfo.getInOutType();
            if ("0".equals(typeIO)) {
                emptyCarIn();
            }
        }
    }

    /**
     * Asks whether a vehicle that already went in empty should now be checked in loaded. The
     * dialog cannot be dismissed with back or an outside touch, so one of its two buttons must
     * answer it.
     */
    private void emptyCarIn() {
        SoundPlayUtils.play(getApplicationContext(), SoundPlayUtils.Sounds.confirm, true);
        final MyMessageDialog myDialog = new MyMessageDialog(this, R.style.myStyle);
        myDialog.setCancelable(false);
        myDialog.setCancelable(false);
        myDialog.setCanceledOnTouchOutside(false);
        myDialog.setMessage("实车入库", "该车已经空入，是否执行实车入库？", "确定", "取消", true);
        myDialog.show();
        // Scans stay blocked until the user answers. Confirm keeps the page for a loaded-car
        // check-in. Cancel closes it.
        isAlreadyPutStorage = true;
        myDialog.setListener(new MyMessageDialog.CustomInterface() {
            @Override
            public void confirmMethod() {
                myDialog.dismiss();
                isAlreadyPutStorage = false;
            }

            @Override
            public void cancelMethod() {
                isAlreadyPutStorage = false;
                myDialog.dismiss();
                finish();
            }

        });

    }

    /**
     * Binds the check-in form, fills shift, operator and producer data, and sets the starting step
     * from the record's inspector and driver. It must run before any scan or click reaches the
     * form.
     */
    private void initInOpreration() {
        // getShift can leave inWorkeScheduleList null, which happens when the factory needs a
        // producer entry that is not in the local dictionary. In that case the dictionary is
        // fetched and saved. The list itself is rebuilt later, when the shift row is tapped.
        getShift();
        if (inWorkeScheduleList == null) {
            requestData();
        }

        // The layout holds both a check-in and a check-out confirm section. Only the check-in one
        // is shown on this page.
        LinearLayout llcarOpereateInConfirm = (LinearLayout) findViewById(R.id.ll_car_opereate_in_confirm);
        LinearLayout llcarOpereateOutConfirm = (LinearLayout) findViewById(R.id.ll_car_opereate_out_confirm);
        llcarOpereateInConfirm.setVisibility(View.VISIBLE);
        llcarOpereateOutConfirm.setVisibility(View.GONE);

        LinearLayout llCarConfirm = (LinearLayout) findViewById(R.id.ll_in_car_confirm);
        llCarConfirm.setOnClickListener(this);

        inCarConfirmTv = (TextView) findViewById(R.id.tv_in_car_confirm);
        inCarProgress = (ProgressBar) findViewById(R.id.bar_in_car_confirm);
        llQualityTester = (LinearLayout) findViewById(R.id.ll_in_quality_tester);
        llQualityTester.setOnClickListener(this);

        inQualityTesterTv = (TextView) findViewById(R.id.tv_in_quality_tester);
        inInspectProgress = (ProgressBar) findViewById(R.id.bar_in_inspect);

        ll_entry_code = (LinearLayout) findViewById(R.id.ll_entry_code);
        ll_entry_code.setOnClickListener(this);

        llDriver = (LinearLayout) findViewById(R.id.ll_in_driver);
        inDriverTv = (TextView) findViewById(R.id.tv_in_driver);
        inDriverProgress = (ProgressBar) findViewById(R.id.bar_in_driver);

        autoSubmitLL = (LinearLayout) findViewById(R.id.ll_auto_submit);
        autoSubmitLL.setVisibility(View.VISIBLE);
        audoSubmitCK = (CheckBox) findViewById(R.id.ck_auto_submit);

        TextView tvInMakerCompany = (TextView) findViewById(R.id.tv_in_maker_company);

        inProdutorTv = (TextView) findViewById(R.id.tv_in_produtor);
        LinearLayout llInProdutor = (LinearLayout) findViewById(R.id.ll_in_produtor);
        ImageView ivInProdutor = (ImageView) findViewById(R.id.iv_arrow_in_productor);
        llInProdutor.setOnClickListener(this);

        inWorkeScheduleTv = (TextView) findViewById(R.id.tv_in_worke_schedule);
        LinearLayout llInWorkeScheduler = (LinearLayout) findViewById(R.id.ll_in_worke_schedule);
        ImageView ivInWorkeScheduler = (ImageView) findViewById(R.id.iv_arrow_in_worke_schedule);
        llInWorkeScheduler.setOnClickListener(this);

        inSaleStoreTv = (TextView) findViewById(R.id.tv_in_sale_store);
        llInSaleStore = (LinearLayout) findViewById(R.id.ll_in_sale_store);
        ivInSaleStore = (ImageView) findViewById(R.id.iv_arrow_in_sale_store);
        llInSaleStore.setOnClickListener(this);

        inPhysicsStoreTv = (TextView) findViewById(R.id.tv_in_physics_store);
        llInPhysicsStore = (LinearLayout) findViewById(R.id.ll_in_physics_store);
        ivInPhysicStore = (ImageView) findViewById(R.id.iv_arrow_in_physics_store);
        llInPhysicsStore.setOnClickListener(this);

        inStoreAreaTv = (TextView) findViewById(R.id.tv_in_store_area);
        llInStoreArea = (LinearLayout) findViewById(R.id.ll_in_store_area);
        ivInStoreArea = (ImageView) findViewById(R.id.iv_arrow_in_store_area);
        llInStoreArea.setOnClickListener(this);

        TextView inOperatorNumberTv = (TextView) findViewById(R.id.tv_in_operator_number);

        tvInMakerCompany.setText(processInfo.getComName());
        // Saved shift pairs take priority. The display text is under "inWorkSchedule" and the code
        // is under "inWorkSchedule_value". Without them the shift from processInfo is shown as
        // "code-name".
        String inWorkScheduleStr = SharedPreferenceUtils.getStringValue(this, SHARE_IN_WORK_SCHEDULE);
        inWorkScheduleValue = SharedPreferenceUtils.getStringValue(this, SHARE_IN_WORK_SCHEDULE + SHARE_VALUE);
        if (!TextUtils.isEmpty(inWorkScheduleValue)) {
            inWorkeScheduleTv.setText(inWorkScheduleStr);
        } else {
            inWorkScheduleValue = processInfo.getShiftCode();
            inWorkeScheduleTv.setText(inWorkScheduleValue + "-" + processInfo.getShiftName());
        }

        // An empty operator number leaves the layout's text. operate and toGetInventory still
        // refuse to send without it.
        if (!TextUtils.isEmpty(operatorNo)) {
            inOperatorNumberTv.setText(operatorNo);
        }

        // comPtna comes from the dictionary entry whose value matches the vehicle's company code.
        // The producer lookup runs only when that entry exists.
        StorageInfo info = DBHelp4StorageInfo.getInstance().queryInfoByValue(comValue);
        if (info != null) {
            comPtna = info.getPtna();
            getProductorInfo();
        }

        tv_rkkm = (TextView) findViewById(R.id.tv_rkkm);

        // Inspector and driver start from the values in processInfo. This also puts the progress
        // bars into their starting step.
        PersonInfo personInfo = new PersonInfo();
        personInfo.setName(processInfo.getInspectorName());
        personInfo.setValue(processInfo.getInspectorCode());
        if (!TextUtils.isEmpty(personInfo.getName())) {
            setInspectorValue(personInfo);
        } else {
            inCarProgress.setVisibility(View.VISIBLE);
        }

        // The driver is applied in every case, while the inspector is applied only when the record
        // has an inspector name. Because this runs last, its choice of bar is the starting step,
        // and while the car text is empty that is the car bar.
        PersonInfo temp = new PersonInfo();
        temp.setName(processInfo.getUserRealName());
        temp.setValue(processInfo.getAccountName());
        setDriverValue(temp);
    }

    /**
     * Resolves the producer from the vehicle's factory value and picks the starting store area.
     * Sale and physical store are left empty here, and operate fills them from the factory list
     * when they are still empty at submit time.
     */
    private void getProductorInfo() {
        String facValue = processInfo.getVfactory();
        if (!TextUtils.isEmpty(facValue)) {
            // This can leave inProdutorInfo null when no factory entry matches. The store lookups
            // then retry through getProdutorInfo, which runs the same query again while the field
            // is null.
            inProdutorInfo = DBHelp4StorageInfo.getInstance().queryInfoByKeyValue(KEY_PRODUCTOR, facValue);

            // For factory "QHW0001" the database default store area always wins over any saved
            // choice.
            if ("QHW0001".equals(facValue)) {
                setStoreData();
            } else {
                if (inProdutorInfo != null) {
                    inStoreAreaValue = SharedPreferenceUtils.getStringValue(this, SHARE_IN_STORE_AREA
                            + inProdutorInfo.getValue() + SHARE_VALUE);
                }
                // inStoreAreaValue is still its initial "" unless the read above ran. It can
                // therefore only be non-empty here when inProdutorInfo is set.
                if (!TextUtils.isEmpty(inStoreAreaValue)) {
                    // The saved text is shown together with the saved code. saveValue wrote both
                    // under the same producer value, so they stay paired.
                    inStoreAreaTv.setText(SharedPreferenceUtils.getStringValue(this,
                            SHARE_IN_STORE_AREA + inProdutorInfo.getValue()));
                } else {
                    setStoreData();
                }
            }
        } else {
            ToastUtils.showToast(this, "车辆所在生产工厂不存在");
        }
    }

    /**
     * Restores saved inspector and driver. The keys combine the prefix, comPtna and the producer's
     * ptnb. With comPtna "A" and ptnb "B" they are "inspector_AB" and "inspector_AB_value".
     */
    private void setInspectorAndDriverValue() {
        // Without a producer nothing is restored, and the current texts and codes stay as they
        // are.
        if (inProdutorInfo != null) {
            inQualityTesterTv.setText(SharedPreferenceUtils.getStringValue(this,
                    SHARE_INSPECTOR + comPtna + inProdutorInfo.getPtnb()));
            inQualityTesterValue = SharedPreferenceUtils.getStringValue(this,
                    SHARE_INSPECTOR + comPtna + inProdutorInfo.getPtnb() + SHARE_VALUE);
            inDriverTv.setText(SharedPreferenceUtils.getStringValue(this,
                    SHARE_IN_DRIVER + comPtna + inProdutorInfo.getPtnb()));
            inDriverValue = SharedPreferenceUtils.getStringValue(this,
                    SHARE_IN_DRIVER + comPtna + inProdutorInfo.getPtnb() + SHARE_VALUE);
        }

    }

    /**
     * Shows the saved store choices filed under comPtna, and locks each row whose candidate list
     * has exactly one entry. It reads inProdutorInfo without a null check, so a producer must
     * already be set.
     */
    private void showPreviousSelectValue(String fac) {
        inProdutorTv.setText(fac);
        if (isSaveScanValue) {
            setInspectorAndDriverValue();
        }

        inSaleStoreTv.setText(SharedPreferenceUtils.getStringValue(this, SHARE_IN_SALE_STORE + comPtna));
        inSaleStoreValue = SharedPreferenceUtils.getStringValue(this,
                SHARE_IN_SALE_STORE + comPtna + SHARE_VALUE);

        inPhysicsStoreTv.setText(SharedPreferenceUtils.getStringValue(this, SHARE_IN_PHYSIC_STORE + comPtna));
        inPhysicsStoreValue = SharedPreferenceUtils.getStringValue(this,
                SHARE_IN_PHYSIC_STORE + comPtna + SHARE_VALUE);

        inStoreAreaTv.setText(SharedPreferenceUtils.getStringValue(this, SHARE_IN_STORE_AREA + comPtna));
        inStoreAreaValue = SharedPreferenceUtils.getStringValue(this,
                SHARE_IN_STORE_AREA + comPtna + SHARE_VALUE);

        // These lists only decide which rows lock. The shown values come from preferences above,
        // even when a list would offer a different entry.
        List<StorageInfo> saleShowInfos = DBHelp4StorageInfo.getInstance().queryListInfoByPtnab(
                KEY_SALE, inProdutorInfo.getPtna(), inProdutorInfo.getPtnb());
        List<StorageInfo> physicShowInfos = DBHelp4StorageInfo.getInstance().queryListInfoByPtnab(
                KEY_PHYSIC, inProdutorInfo.getPtna(), inProdutorInfo.getPtnb());
        List<StorageInfo> storeShowInfos = DBHelp4StorageInfo.getInstance().queryListInfoByPtnab(
                KEY_STORE, inProdutorInfo.getPtna(), inProdutorInfo.getPtnb());
        if (saleShowInfos.size() == 1) {
            llInSaleStore.setClickable(false);
            ivInSaleStore.setVisibility(View.INVISIBLE);
        }
        if (physicShowInfos.size() == 1) {
            llInPhysicsStore.setClickable(false);
            ivInPhysicStore.setVisibility(View.INVISIBLE);
        }
        if (storeShowInfos.size() == 1) {
            llInStoreArea.setClickable(false);
            ivInStoreArea.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Fills producer, sale store, physical store and store area from the company's default store
     * area, which is the entry flagged "1" under comPtna. With no default entry, nothing changes.
     */
    private void showDbDefaultValue() {
        StorageInfo storeShowInfo = DBHelp4StorageInfo.getInstance().queryDefaultInfoByPtnad(
                KEY_STORE, comPtna, "1");
        if (storeShowInfo != null) {
            List<StorageInfo> productorShowtInfos = DBHelp4StorageInfo.getInstance().queryListInfoByPtnab(
                    KEY_PRODUCTOR, storeShowInfo.getPtna(), storeShowInfo.getPtnb());

            LogUtils.logd(TAG, "productorShowtInfo:" + productorShowtInfos);

            List<StorageInfo> saleShowInfos = DBHelp4StorageInfo.getInstance().queryListInfoByPtnab(
                    KEY_SALE, storeShowInfo.getPtna(), storeShowInfo.getPtnb());
            List<StorageInfo> physicShowInfos = DBHelp4StorageInfo.getInstance().queryListInfoByPtnab(
                    KEY_PHYSIC, storeShowInfo.getPtna(), storeShowInfo.getPtnb());
            List<StorageInfo> storeShowInfos = DBHelp4StorageInfo.getInstance().queryListInfoByPtnab(
                    KEY_STORE, storeShowInfo.getPtna(), storeShowInfo.getPtnb());

            // The first producer sharing the default's ptna and ptnb replaces inProdutorInfo, so
            // this can change which factory every later lookup and save uses.
            if (productorShowtInfos.size() > 0) {
                inProdutorTv.setText(productorShowtInfos.get(0).getName());
                inProdutorInfo = productorShowtInfos.get(0);
            }

            if (saleShowInfos.size() > 0) {
                inSaleStoreTv.setText(saleShowInfos.get(0).getName());
                inSaleStoreValue = saleShowInfos.get(0).getValue();
            }
            if (saleShowInfos.size() == 1) {
                llInSaleStore.setClickable(false);
                ivInSaleStore.setVisibility(View.INVISIBLE);
            }

            if (physicShowInfos.size() > 0) {
                inPhysicsStoreTv.setText(physicShowInfos.get(0).getName());
                inPhysicsStoreValue = physicShowInfos.get(0).getValue();
            }
            if (physicShowInfos.size() == 1) {
                llInPhysicsStore.setClickable(false);
                ivInPhysicStore.setVisibility(View.INVISIBLE);
            }

            // The store area is always taken from the default entry itself, not from the list,
            // which decides only the row lock.
            inStoreAreaTv.setText(storeShowInfo.getName());
            inStoreAreaValue = storeShowInfo.getValue();

            if (storeShowInfos.size() == 1) {
                llInStoreArea.setClickable(false);
                ivInStoreArea.setVisibility(View.INVISIBLE);
            }
        }

    }

    /**
     * Binds the vehicle detail and title views and wires the buttons and the position label. The
     * check-in form views are bound separately in initInOpreration.
     */
    private void initView() {
        tvOrderNumber = (TextView) findViewById(R.id.tv_orderNumber);
        tvCxm = (TextView) findViewById(R.id.tv_cxm);
        tvDriverCab = (TextView) findViewById(R.id.tv_driverCab);
        tvTrader = (TextView) findViewById(R.id.tv_trader);
        tvOffLineTime = (TextView) findViewById(R.id.tv_offLineTime);


        tvPosition = (TextView) findViewById(R.id.tv_position);
        tvGearbox = (TextView) findViewById(R.id.tv_gearbox);
        tvEngine = (TextView) findViewById(R.id.tv_engine);
        tvRearAxle = (TextView) findViewById(R.id.tv_rearAxle);
        tvVin = (TextView) findViewById(R.id.tv_vin);
        tvVinOld = (TextView) findViewById(R.id.tv_vin_old);
        tvCarStatus = (TextView) findViewById(R.id.tv_car_status);
        tvOperateStatus = (TextView) findViewById(R.id.tv_operateStatus);
        tvOperateTime = (TextView) findViewById(R.id.tv_operateTime);
        tvOperateName = (TextView) findViewById(R.id.tv_operateName);
        etOperateInfo = (EditText) findViewById(R.id.et_operateInfo);

        tvTitle = (TextView) findViewById(R.id.title_bar_tv_title);
        llBack = (LinearLayout) findViewById(R.id.title_bar_left_layout);
        progressBarll = (LinearLayout) findViewById(R.id.ll_progressBar);

        btnStartOperate = (Button) findViewById(R.id.btn_startOperate);
        btnEndOperate = (Button) findViewById(R.id.btn_endOperate);
        llProcess = (LinearLayout) findViewById(R.id.ll_process);

        btnStartOperate.setOnClickListener(this);
        llBack.setOnClickListener(this);
        // The map opens even without coordinates. isCarPosition is passed as false here.
        tvPosition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), HomeMapActivity.class);
                intent.putExtra("isCarPosition", false);
                if (!TextUtils.isEmpty(mPositionInfo.getLat())
                        && !TextUtils.isEmpty(mPositionInfo.getLon())) {
                    // The map receives the full record VIN, not the shortened one kept in vin.
                    mPositionInfo.setVin(processInfo.getVin());
                    intent.putExtra("positionInfo", mPositionInfo);
                }
                startActivity(intent);
            }
        });
        // addView needs llProcess, which is bound above, and processInfo, which initVariables has
        // already read.
        addView();
        scrollView = (ScrollView) findViewById(R.id.scrollview);
    }


    /*******************************
     * description: 设置各种数据信息
     *******************************/
    public void setData() {
        // Any lower-case letters in the short VIN are shown upper-case. The same upper-casing is
        // used when the car is confirmed and when result pages are opened.
        tvVin.setText(vin.toUpperCase());
        String vinOld = processInfo.getVinOld();
        // The old VIN is shortened the same way and shown in parentheses. Empty shows nothing.
        if (!TextUtils.isEmpty(vinOld) && vinOld.length() > 8) {
            vinOld = vinOld.substring(vinOld.length() - 8, vinOld.length());
        }
        if (TextUtils.isEmpty(vinOld)) {
            tvVinOld.setText("");
        } else {
            tvVinOld.setText("(" + vinOld + ")");
        }

        String driverCab = processInfo.getDriverCab();
        // Expects at least three space-separated parts, the second with at least 3 characters. "A
        // BCDEF G" is shown as "A BCD G".
        if (!TextUtils.isEmpty(driverCab)) {
            String[] driverCabSplit = driverCab.split(" ");
            String firstStr = driverCabSplit[0] + " ";
            String secondStr = driverCabSplit[1].substring(0, 3) + " ";
            // Within the third part, one fixed phrase is replaced by a shorter one. Any other text
            // there is shown as it is.
            String thirdStr = driverCabSplit[2].replaceAll("厢式、仓栅式、油罐车", "厢式");
            tvDriverCab.setText(firstStr + secondStr + thirdStr);
        }
        tvOrderNumber.setText(processInfo.getOrderNumber());
        tvCxm.setText(processInfo.getCxm());

        // For users with rType 5, trader and car status stay hidden.
        if (userInfo != null && userInfo.getrType() == 5) {
            tvTrader.setVisibility(View.GONE);
            tvCarStatus.setVisibility(View.GONE);
        } else {
            tvTrader.setText(processInfo.getTrader());
            String carStatus = processInfo.getStatus();
            if (!TextUtils.isEmpty(carStatus)) {
                tvCarStatus.setVisibility(View.VISIBLE);
                tvCarStatus.setText(carStatus);
            }
        }
        tvEngine.setText(processInfo.getEngine());
        tvGearbox.setText(processInfo.getGearbox());
        tvRearAxle.setText(processInfo.getRearAxle());

        String offLineTime = processInfo.getOffLineTime();
        if (TextUtils.isEmpty(offLineTime)) {
            tvOffLineTime.setText("无");
        } else {
            tvOffLineTime.setText(offLineTime);
        }

        String currentProcessInfo = processInfo.getCurrentProcessInfo();

        // Statuses containing either of these phrases are drawn in red.
        if (!TextUtils.isEmpty(currentProcessInfo)
                && (currentProcessInfo.contains("质检不通过")
                || currentProcessInfo.contains("收车确认超时"))) {
            tvOperateStatus.setTextColor(Color.parseColor("#ff0000"));
        }
        tvOperateStatus.setText(
                currentProcessInfo + "（" + processInfo.getCurrentProcessTime() + ")");
        // The operate time shown is the device's current date, not a value from the record.
        tvOperateTime.setText(DateUtils.getDate());
        tvOperateName.setText(processInfo.getOperator());

        // With no next process, the start button keeps its layout text. A tap would still read
        // index 0.
        if (nextProcessInfoList != null && nextProcessInfoList.size() > 0) {
            btnStartOperate.setText(nextProcessInfoList.get(0).getNextAct());
        }
    }

    /**
     * Draws the first link list as seven fixed-size circles, each with a background that reflects
     * its status.
     */
    private void addView() {
        int width = DensityUtil.dip2px(getApplicationContext(), 35);
        int mScreenWidth = getWindowManager().getDefaultDisplay().getWidth();
        // Seven 35dp circles with eight equal gaps. A 1080px screen at density 3 gives a 105px
        // width and a margin of (1080 - 735) / 8 = 43px, with integer division.
        int margin = (mScreenWidth - width * 7) / 8;
        List<List<LinkInfo>> linkInfo = processInfo.getLinkInfo();
        // Only the first list in getLinkInfo is drawn, and any further lists are ignored.
        List<LinkInfo> linkList = linkInfo.get(0);
        if (linkList != null && linkList.size() > 0) {
            // Expects the first link list to hold at least seven entries.
            for (int i = 0; i < 7; i++) {
                TextView textView = new TextView(getApplicationContext());
                textView.setTextColor(Color.WHITE);
                textView.setGravity(Gravity.CENTER);
                textView.setTextSize(20);
                textView.setText(linkList.get(i).getLinkName());
                LinearLayout.LayoutParams layoutParams =
                        new LinearLayout.LayoutParams(width, width);
                // Each circle takes one left gap. The eighth gap is whatever width remains after
                // the seventh circle.
                layoutParams.leftMargin = margin;
                textView.setLayoutParams(layoutParams);
                textView.setBackgroundResource(R.drawable.icon_undo);
                int status = linkList.get(i).getLinkStatus();

                // Statuses other than 1 to 4 keep the icon_undo background set above.
                if (status == 1) {
                    textView.setBackgroundResource(R.drawable.icon_undo);
                } else if (status == 2) {
                    textView.setBackgroundResource(R.drawable.icon_start);
                } else if (status == 3) {
                    textView.setBackgroundResource(R.drawable.icon_doing);
                } else if (status == 4) {
                    textView.setBackgroundResource(R.drawable.icon_end);
                }
                // Inserting at index i keeps the circles in list order, ahead of any children the
                // layout already holds.
                llProcess.addView(textView, i);
            }
        }
    }

    /**
     * The remark is read once at the top, so whichever submit button was tapped sends the text as
     * it is at that moment.
     */
    @Override
    public void onClick(View v) {
        String content = etOperateInfo.getText().toString();
        switch (v.getId()) {
            // The start button always submits the first next process.
            case R.id.btn_startOperate:
                operate(content, processInfo.getCurrentProcessCode(),
                        nextProcessInfoList.get(0).getNextProcessCode());
                break;
            // The end button is visible only when there are at least two next processes, so index
            // 1 exists here.
            case R.id.btn_endOperate:
                operate(content, processInfo.getCurrentProcessCode(),
                        nextProcessInfoList.get(1).getNextProcessCode());
                break;
            case R.id.title_bar_left_layout:
                onBackPressed();
                break;
            // The producer picker is filtered by comPtna. If initInOpreration found no company
            // entry, the lookup is retried here before filtering.
            case R.id.ll_in_produtor:
                if (TextUtils.isEmpty(comPtna)) {
                    StorageInfo info = DBHelp4StorageInfo.getInstance().queryInfoByValue(comValue);
                    if (info != null) {
                        comPtna = info.getPtna();
                    }
                }
                // With no producers for the company, nothing opens and no message is shown.
                List<StorageInfo> productorListInfo = DBHelp4StorageInfo.getInstance().queryListInfoByPtna(KEY_PRODUCTOR, comPtna);
                if (productorListInfo != null && productorListInfo.size() > 0) {
                    Intent storeIntent = new Intent(this, CommonItemSelectActivity.class);
                    storeIntent.putExtra("title", "生产工厂选择");
                    String value = "";
                    // The current producer's value marks the preselected row. With no producer, an
                    // empty value is sent.
                    if (inProdutorInfo != null) {
                        value = inProdutorInfo.getValue();
                    }
                    storeIntent.putExtra("value", value);
                    storeIntent.putExtra("list", (Serializable) productorListInfo);
                    startActivityForResult(storeIntent, CODE_IN_PRODUCTOR);
                }

                break;
            case R.id.ll_in_worke_schedule:
                // A null shift list is rebuilt first. If it is still null or empty, nothing opens.
                if (inWorkeScheduleList == null) {
                    getShift();
                }
                if (inWorkeScheduleList != null && inWorkeScheduleList.size() > 0) {
                    Intent storeIntent = new Intent(this, CommonItemSelectActivity.class);
                    storeIntent.putExtra("title", "班次选择");
                    storeIntent.putExtra("value", inWorkScheduleValue);
                    storeIntent.putExtra("list", (Serializable) inWorkeScheduleList);
                    startActivityForResult(storeIntent, CODE_IN_WORK_SCHEDULE);
                }
                break;
            case R.id.ll_in_sale_store:
                // The sale and physical pickers need a producer that is already set. Unlike the
                // store area and person rows, they do not retry the factory lookup first.
                List<StorageInfo> saleListInfo = new ArrayList<>();
                if (inProdutorInfo != null) {
                    saleListInfo = getResourcesWarehouse();
                    if (saleListInfo.size() > 0) {
                        Intent storeIntent = new Intent(this, CommonItemSelectActivity.class);
                        storeIntent.putExtra("title", "销售资源库选择");
                        storeIntent.putExtra("value", inSaleStoreValue);
                        storeIntent.putExtra("list", (Serializable) saleListInfo);
                        startActivityForResult(storeIntent, CODE_IN_SALE);
                    } else {
                        ToastUtils.showToast(this, "销售资源库数据异常，请切换生产工厂后重试");
                    }
                } else {
                    ToastUtils.showToast(this, "请先选择生产工厂");
                }
                break;
            case R.id.ll_in_physics_store:
                List<StorageInfo> physicsList = new ArrayList<>();
                if (inProdutorInfo != null) {
                    physicsList = getPhysicsWarehouse();
                    if (physicsList.size() > 0) {
                        Intent storeIntent = new Intent(this, CommonItemSelectActivity.class);
                        storeIntent.putExtra("title", "物理库选择");
                        storeIntent.putExtra("value", inPhysicsStoreValue);
                        storeIntent.putExtra("list", (Serializable) physicsList);
                        startActivityForResult(storeIntent, CODE_IN_PHYSIC);
                    } else {
                        ToastUtils.showToast(this, "物理库数据异常，请切换生产工厂后重试");
                    }
                } else {
                    ToastUtils.showToast(this, "请先选择生产工厂");
                }
                break;
            case R.id.ll_in_store_area:
                List<StorageInfo> storeList = new ArrayList<>();
                // notExistFacValue also re-runs the producer lookup as a side effect. It returns
                // true only when the vehicle has no factory value.
                if (inProdutorInfo == null && notExistFacValue()) {
                    return;
                }
                if (inProdutorInfo != null) {
                    storeList = getWarehouseArea();
                }
                // An empty list, including the case where no producer matched, only shows a toast.
                if (storeList.size() > 0) {
                    Intent storeIntent = new Intent(this, CommonItemSelectActivity.class);
                    storeIntent.putExtra("title", "仓库库区选择");
                    storeIntent.putExtra("value", inStoreAreaValue);
                    storeIntent.putExtra("list", (Serializable) storeList);
                    startActivityForResult(storeIntent, CODE_IN_STORE);
                } else {
                    ToastUtils.showToast(this, "仓库库区数据异常");
                }
                break;
            case R.id.ll_in_car_confirm:
                // The capture page gets the short VIN and the opening code. A null result data
                // means success, as handled under CODE_IN_CAR_CONFRIM.
                Intent carConfirmIntent = new Intent(this, DriverCarConfirmCaptureActivity.class);
                carConfirmIntent.putExtra("vin", vin);
                carConfirmIntent.putExtra("code", originCode);
                startActivityForResult(carConfirmIntent, CODE_IN_CAR_CONFRIM);
                break;
            case R.id.ll_in_quality_tester:
                if (inProdutorInfo == null && notExistFacValue()) {
                    return;
                }
                // The factory value exists, but no producer entry matched it.
                if (inProdutorInfo == null) {
                    return;
                }
                // The capture page receives the current inspector code and the producer's value,
                // and returns the picked person under "personInfo".
                Intent inQualityTesterIntent = new Intent(this, PersonCaptureActivity.class);
                inQualityTesterIntent.putExtra("personType", TYPE_QUALITY_TERSTER);
                inQualityTesterIntent.putExtra("personName", "质检员");
                inQualityTesterIntent.putExtra("carType", comValue);
                inQualityTesterIntent.putExtra("personCode", inQualityTesterValue);
                inQualityTesterIntent.putExtra("vfactory", inProdutorInfo.getValue());
                startActivityForResult(inQualityTesterIntent, CODE_IN_QUALITY_TESTER);
                break;
            case R.id.ll_entry_code:
                if (inProdutorInfo == null && notExistFacValue()) {
                    return;
                }
                if (inProdutorInfo == null) {
                    return;
                }
                // The entry code page receives the driver person type and the current driver code.
                // Its result is applied by setEntryCodeValue.
                Intent inDriverIntent = new Intent(this, EntryCodeCaptureActivity.class);
                inDriverIntent.putExtra("personType", TYPE_DRIVER);
                inDriverIntent.putExtra("title", "入库口码扫码");
                inDriverIntent.putExtra("carType", comValue);
                inDriverIntent.putExtra("personCode", inDriverValue);
                inDriverIntent.putExtra("vfactory", inProdutorInfo.getValue());
                startActivityForResult(inDriverIntent, RQ_SCAN_ENTRY_CODE);
                break;
        }

    }

    /**
     * Returns true, after showing a toast, only when processInfo has no factory value. Otherwise
     * it reloads inProdutorInfo, which may still be null, and returns false.
     */
    private boolean notExistFacValue() {
        String facValue = processInfo.getVfactory();
        if (!TextUtils.isEmpty(facValue)) {
            inProdutorInfo = DBHelp4StorageInfo.getInstance().queryInfoByKeyValue(KEY_PRODUCTOR, facValue);
        } else {
            ToastUtils.showToast(this, "车辆所在生产工厂不存在，请联系客服进行核实");
            return true;
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled, so a cancelled picker or capture page leaves every
        // field unchanged. The base method runs afterwards in every case.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CODE_IN_QUALITY_TESTER:
                    // Every case except car confirmation reads from data directly, so those pages
                    // must return an intent with their result.
                    PersonInfo personInfo = (PersonInfo) data.getSerializableExtra("personInfo");
                    if (personInfo != null
                            && !TextUtils.isEmpty(personInfo.getName())) {
                        setInspectorValue(personInfo);
                    }
                    // autoSubmit runs even when the returned inspector had no name. Its own checks
                    // then stop it if the code is still empty.
                    autoSubmit();
                    break;
                case CODE_IN_DRIVER:
                    PersonInfo info = (PersonInfo) data.getSerializableExtra("personInfo");
                    if (info != null
                            && !TextUtils.isEmpty(info.getName())) {
                        setDriverValue(info);
                    }
                    autoSubmit();
                    break;
                case CODE_IN_PRODUCTOR:
                    // Changing the factory clears inspector and driver, unless saved values are
                    // restored. It also refills the three store rows, then tries the auto cache
                    // storage.
                    inProdutorInfo = (StorageInfo) data.getSerializableExtra("data");
                    inProdutorTv.setText(inProdutorInfo.getName());
                    if (isSaveScanValue) {
                        setInspectorAndDriverValue();
                    } else {
                        initValue();
                    }
                    // Each store row is reset to the new producer's first or default entry, and
                    // earlier picks are dropped. The row locks are recomputed for the new lists.
                    setSaleStoreData();
                    setPhysicStoreData();
                    setStoreData();
                    toGetInventory();
                    break;
                case CODE_IN_WORK_SCHEDULE:
                    StorageInfo workShowInfo = (StorageInfo) data.getSerializableExtra("data");
                    // Shown as "code-name", the same form initInOpreration uses. Code "A1" with
                    // name "Day" shows "A1-Day".
                    inWorkeScheduleTv.setText(workShowInfo.getValue() + "-" + workShowInfo.getName());
                    inWorkScheduleValue = workShowInfo.getValue();
                    break;
                case CODE_IN_SALE:
                    StorageInfo saleShowInfo = (StorageInfo) data.getSerializableExtra("data");
                    inSaleStoreTv.setText(saleShowInfo.getName());
                    inSaleStoreValue = saleShowInfo.getValue();
                    break;
                case CODE_IN_PHYSIC:
                    StorageInfo physicShowInfo = (StorageInfo) data.getSerializableExtra("data");
                    inPhysicsStoreTv.setText(physicShowInfo.getName());
                    inPhysicsStoreValue = physicShowInfo.getValue();
                    break;
                case CODE_IN_STORE:
                    StorageInfo storeShowInfo = (StorageInfo) data.getSerializableExtra("data");
                    inStoreAreaTv.setText(storeShowInfo.getName());
                    inStoreAreaValue = storeShowInfo.getValue();
                    break;
                case CODE_IN_CAR_CONFRIM:
                    // 带回数据表示车辆确认出错，否则确认成功
                    if (data != null) {
                        String error_message = data.getStringExtra("error_message");

                        final CustomDialog dialog = CustomDialog.newInstance(error_message, 1);
                        dialog.show(getSupportFragmentManager(), "CustomDialog");
                        dialog.setOnDialogClicklistener(new CustomDialog.OnDialogClicklistener() {
                            @Override
                            public void onDialogClick() {
                                dialog.dismiss();
                                DriverOperateCarInActivity.super.onBackPressed();
                            }
                        });
                        speakTip(error_message);
                    } else {
                        // The step change is the same as after a successful scan check in
                        // checkIdenticalCar.
                        inCarProgress.setVisibility(View.GONE);
                        inInspectProgress.setVisibility(View.GONE);
                        inDriverProgress.setVisibility(View.VISIBLE);
                        inCarConfirmTv.setText(vin.toUpperCase());
                        // Left true, because the car bar is now hidden. No later scan reaches the
                        // car check while the confirmed text stays set.
                        isConfirmCar = true;
                        // A successful confirm moves to the driver step, then tries the auto cache
                        // storage.
                        toGetInventory();
                    }

                    break;
                case RQ_SCAN_ENTRY_CODE:
                    // autoSubmit runs even when no entry code came back, and stops itself on
                    // missing fields.
                    PersonInfo entryCodeInfo = (PersonInfo) data.getSerializableExtra("personInfo");
                    if (entryCodeInfo != null) {
                        setEntryCodeValue(entryCodeInfo);
                    }
                    autoSubmit();
                    break;
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Runs only with the checkbox on. It also requires car, inspector, driver and entry code, and
     * leaves all other checks to operate.
     */
    private void autoSubmit() {
        if (audoSubmitCK.isChecked()) {
            if (TextUtils.isEmpty(inCarConfirmTv.getText().toString())) {
                return;
            }
            if (TextUtils.isEmpty(inQualityTesterValue)) {
                return;
            }
            if (TextUtils.isEmpty(inDriverValue)) {
                return;
            }
            if (TextUtils.isEmpty(tv_rkkm.getText().toString().trim())) {
                return;
            }

            String content = etOperateInfo.getText().toString();
            // Always the first next process, even when the end button offers a second one.
            operate(content, processInfo.getCurrentProcessCode(), nextProcessInfoList.get(0).getNextProcessCode());
        }
    }

    /**
     * After a factory change the people are cleared. If the car is already confirmed, all step
     * bars are hidden, so the next scan only tries an auto submit.
     */
    private void initValue() {
        inQualityTesterTv.setText("");
        inQualityTesterValue = "";
        inDriverTv.setText("");
        inDriverValue = "";

        if (TextUtils.isEmpty(inCarConfirmTv.getText().toString())) {
            inCarProgress.setVisibility(View.VISIBLE);
            inInspectProgress.setVisibility(View.GONE);
            inDriverProgress.setVisibility(View.GONE);
        } else {
            inCarProgress.setVisibility(View.GONE);
            inInspectProgress.setVisibility(View.GONE);
            inDriverProgress.setVisibility(View.GONE);
        }
    }

    /**
     * Once the car is confirmed, setting the inspector moves to the driver step.
     */
    private void setInspectorValue(PersonInfo personInfo) {
        // Shown as "code-name", while only the code is kept for the submit.
        inQualityTesterTv.setText(personInfo.getValue() + "-" + personInfo.getName());
        inQualityTesterValue = personInfo.getValue();
        if (TextUtils.isEmpty(inCarConfirmTv.getText().toString())) {
            inCarProgress.setVisibility(View.VISIBLE);
            inInspectProgress.setVisibility(View.GONE);
            inDriverProgress.setVisibility(View.GONE);
        } else {
            inCarProgress.setVisibility(View.GONE);
            inInspectProgress.setVisibility(View.GONE);
            inDriverProgress.setVisibility(View.VISIBLE);
        }
        if (isSaveScanValue) {
            saveInspecter();
        }
    }

    /**
     * The first entry is preselected. A single entry locks the row and hides its arrow. No entries
     * clears the field.
     */
    private void setSaleStoreData() {
        List<StorageInfo> saleList = getResourcesWarehouse();
        if (saleList.size() > 0) {
            inSaleStoreTv.setText(saleList.get(0).getName());
            inSaleStoreValue = saleList.get(0).getValue();
        } else {
            inSaleStoreTv.setText("");
            inSaleStoreValue = "";
        }
        if (saleList.size() == 1) {
            llInSaleStore.setClickable(false);
            ivInSaleStore.setVisibility(View.INVISIBLE);
        } else {
            // With no entries or several entries the row is unlocked again, which undoes a lock
            // left by a previous producer.
            llInSaleStore.setClickable(true);
            ivInSaleStore.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same rules as setSaleStoreData, applied to the physical store list.
     */
    private void setPhysicStoreData() {
        List<StorageInfo> physicList = getPhysicsWarehouse();
        if (physicList.size() > 0) {
            inPhysicsStoreTv.setText(physicList.get(0).getName());
            inPhysicsStoreValue = physicList.get(0).getValue();
        } else {
            inPhysicsStoreTv.setText("");
            inPhysicsStoreValue = "";
        }
        if (physicList.size() == 1) {
            llInPhysicsStore.setClickable(false);
            ivInPhysicStore.setVisibility(View.INVISIBLE);
        } else {
            llInPhysicsStore.setClickable(true);
            ivInPhysicStore.setVisibility(View.VISIBLE);
        }
    }

    private void setStoreData() {
        // The database default, flagged "1", is preferred, then the first entry of the list. No
        // entries clears the field. A single entry locks the row.
        StorageInfo storeDefaultInfo = getSingleWarehouseArea();
        // The full list is fetched even when a default exists, because its size decides the row
        // lock.
        List<StorageInfo> storeInfos = getWarehouseArea();
        if (storeDefaultInfo != null) {
            inStoreAreaTv.setText(storeDefaultInfo.getName());
            inStoreAreaValue = storeDefaultInfo.getValue();
        } else {
            if (storeInfos.size() > 0) {
                storeDefaultInfo = storeInfos.get(0);
                inStoreAreaTv.setText(storeDefaultInfo.getName());
                inStoreAreaValue = storeDefaultInfo.getValue();
            }else{
                inStoreAreaTv.setText("");
                inStoreAreaValue = "";
            }
        }

        if (storeInfos.size() == 1) {
            llInStoreArea.setClickable(false);
            ivInStoreArea.setVisibility(View.INVISIBLE);
        } else {
            llInStoreArea.setClickable(true);
            ivInStoreArea.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shared submit path for the action buttons, the Enter key, the AUTO SUBMIT scan and
     * autoSubmit(). Checks run in a fixed order and the first failure stops the submit: car
     * confirmed, inspector, driver, entry code, factory, shift, store area, operator number, then
     * network and location. Only the first failure is reported.
     */
    private void operate(String content, String currentCode, String nextCode) {
        // Only one submit request may be in flight. requestNetWork sets this flag, and only its
        // failure path clears it again.
        if (isRequestData) {
            return;
        }
        // Sale and physical store are filled from the current factory's list only when no value
        // is chosen yet, so a selected entry is kept.
        if (TextUtils.isEmpty(inSaleStoreValue)) {
            setSaleStoreData();
        }
        if (TextUtils.isEmpty(inPhysicsStoreValue)) {
            setPhysicStoreData();
        }
        // Failures are reported in different ways. Car, inspector and entry code failures show a
        // dialog and speak the tip. Driver, producer, shift, store area and operator failures only
        // show a toast. Location and network failures use the dialog again.
        if (TextUtils.isEmpty(inCarConfirmTv.getText().toString())) {
            final String tips = "请点击车辆确认扫码";
            CustomDialog dialog = CustomDialog.newInstance(tips, 1);
            dialog.show(getSupportFragmentManager(), "CustomDialog");
            dialog.setOnDialogClicklistener(new CustomDialog.OnDialogClicklistener() {
                @Override
                public void onDialogClick() {
                    dialog.dismiss();
                    // This calls the base class's onBackPressed directly, so this class's override
                    // is skipped and saveValue does not run when the dialog closes the page.
                    DriverOperateCarInActivity.super.onBackPressed();
                }
            });
            // Adds the tip to the speech queue and speaks it only when the queue was empty.
            // Otherwise the tip plays later, from the playback-finished branch in mainHandler.
            speakTip(tips);
            return;
        }
        if (TextUtils.isEmpty(inQualityTesterValue)) {
            final String tips = "请点击质检员扫码";
            CustomDialog dialog = CustomDialog.newInstance(tips, 1);
            dialog.show(getSupportFragmentManager(), "CustomDialog");
            dialog.setOnDialogClicklistener(new CustomDialog.OnDialogClicklistener() {
                @Override
                public void onDialogClick() {
                    dialog.dismiss();
                    DriverOperateCarInActivity.super.onBackPressed();
                }
            });
            speakTip(tips);
            return;
        }
        if (TextUtils.isEmpty(inDriverValue)) {
            ToastUtils.showToast(getApplicationContext(), "请点击司机扫码");
            return;
        }
        // The entry code lives in two places. autoSubmit and toGetInventory test the text in
        // tv_rkkm, while this check and the request use inDriverRKKM. setEntryCodeValue fills
        // both.
        if (TextUtils.isEmpty(inDriverRKKM)) {
            final String tips = "请扫描入库口二维码";
            CustomDialog dialog = CustomDialog.newInstance(tips, 1);
            dialog.show(getSupportFragmentManager(), "CustomDialog");
            dialog.setOnDialogClicklistener(new CustomDialog.OnDialogClicklistener() {
                @Override
                public void onDialogClick() {
                    dialog.dismiss();
                    DriverOperateCarInActivity.super.onBackPressed();
                }
            });
            speakTip(tips);
            return;
        }
        if (inProdutorInfo == null) {
            ToastUtils.showToast(getApplicationContext(), "请联系客服查询此车辆的生产工厂是否存在");
            return;
        }
        if (TextUtils.isEmpty(inWorkScheduleValue)) {
            ToastUtils.showToast(getApplicationContext(), "请选择班次");
            return;
        }
        if (TextUtils.isEmpty(inStoreAreaValue)) {
            ToastUtils.showToast(getApplicationContext(), "请选择仓库库区");
            return;
        }
        if (TextUtils.isEmpty(operatorNo)) {
            ToastUtils.showToast(getApplicationContext(), "系统未匹配到操作员编号，请联系管理员");
            return;
        }
        // Only codes go into the request. The display texts are used just by saveValue.
        OperateSubmitInfo operateSubmitInfo = new OperateSubmitInfo();
        operateSubmitInfo.setInspector(inQualityTesterValue);
        operateSubmitInfo.setRevDriver(inDriverValue);
        operateSubmitInfo.setFac(inProdutorInfo.getValue());
        operateSubmitInfo.setShift(inWorkScheduleValue);
        operateSubmitInfo.setSellStore(inSaleStoreValue);
        operateSubmitInfo.setStore(inPhysicsStoreValue);
        operateSubmitInfo.setStoreArea(inStoreAreaValue);
        operateSubmitInfo.setSellCom(comValue);
        operateSubmitInfo.setTdsUser(operatorNo);

        // Shift and store area are saved before the request is sent, so they persist even when the
        // server rejects the submit.
        saveValue();

        operateSubmitInfo.setOperateMsg(content);
        operateSubmitInfo.setCurrentProCode(currentCode);
        operateSubmitInfo.setNextProCode(nextCode);
        operateSubmitInfo.setVin(vin);
        if (processInfo != null) {
            operateSubmitInfo.setInoutType(processInfo.getInOutType());
        }
        operateSubmitInfo.setStoreQrCode(inDriverRKKM);

        LogUtils.logd(TAG, LogUtils.getThreadName() + dLon + "--+++---" + dLat);
        boolean isConnected = NetUtils.isConnected(getApplicationContext());
        if (isConnected) {
            // An exact 0.0 in either coordinate counts as no location fix. dLat and dLon come from
            // the base activity, which tracks location because onCreate sets isLocation.
            if (dLat == 0.0 || dLon == 0.0) {
                final String tips = "定位失败";
                CustomDialog dialog = CustomDialog.newInstance(tips, 1);
                dialog.show(getSupportFragmentManager(), "CustomDialog");
                dialog.setOnDialogClicklistener(new CustomDialog.OnDialogClicklistener() {
                    @Override
                    public void onDialogClick() {
                        dialog.dismiss();
                        DriverOperateCarInActivity.super.onBackPressed();
                    }
                });
                speakTip(tips);
                return;
            } else {
                LogUtils.logd(TAG, LogUtils.getThreadName() + dLon + "-----" + dLat);
                // The overlay appears only once a request is about to be sent. Every failed check
                // above returns before this point.
                progressBarll.setVisibility(View.VISIBLE);
                // pos is sent as "lon,lat", for example "116.39,39.9".
                operateSubmitInfo.setPos(dLon + "," + dLat);
            }
        } else {
            final String tips = "网络未连接";
            CustomDialog dialog = CustomDialog.newInstance(tips, 1);
            dialog.show(getSupportFragmentManager(), "CustomDialog");
            dialog.setOnDialogClicklistener(new CustomDialog.OnDialogClicklistener() {
                @Override
                public void onDialogClick() {
                    dialog.dismiss();
                    DriverOperateCarInActivity.super.onBackPressed();
                }
            });
            speakTip(tips);
            return;
        }
        // Sends the built request with type 1, so getOperateUrl uses the normal submit URL.
        requestNetWork(userInfo.getToken(), operateSubmitInfo);
    }

    /**
     * Sends the normal submit and routes the answer. A non-null success body opens the inventory
     * confirm page and finishes this page. Failure codes 201 and 500 do the same with the failure
     * payload, and 507 or any other code shows a dialog and speaks the message.
     */
    private void requestNetWork(String token, OperateSubmitInfo operateSubmitInfo) {
        if (isRequestData) {
            return;
        }
        // Set before the request is built. On success the page finishes, so the flag is never
        // cleared on that path.
        isRequestData = true;
        LogUtils.logd(TAG, LogUtils.getThreadName());
        MyApplication application = (MyApplication) getApplication();
        application.getAppAction();
        RequestBuilder.with(this)
                .URL(getOperateUrl(token, operateSubmitInfo, 1))
                .onSuccess(new CommonCallback<LastStorePosBean>(LastStorePosBean.class) {
                    @Override
                    public void onSuccess(LastStorePosBean lastStorePosBean, CommonMessage commonMessage, String allResponseString) {
                        progressBarll.setVisibility(View.GONE);
                        // A null body only hides the progress bar. The page stays open and
                        // isRequestData stays true.
                        if (lastStorePosBean != null){
                            Intent mainIntent = new Intent(getApplicationContext(), InventoryConfirmActivity.class);

                            StorePosBean storePosBean = new StorePosBean();
                            storePosBean.setShowMessage(lastStorePosBean.getShowMessage());
                            // The server's VIN is used when present, otherwise the short local
                            // VIN. Either one is upper-cased, so "ab12cd34" becomes "AB12CD34".
                            storePosBean.setVin((TextUtils.isEmpty(lastStorePosBean.getVin()) ? vin : lastStorePosBean.getVin()).toUpperCase());
                            storePosBean.setParkingCode(lastStorePosBean.getParkingCode());
                            storePosBean.setParkingId(lastStorePosBean.getParkingId());
                            // Message and code come from the response wrapper. Only this success
                            // path also forwards the parking id.
                            storePosBean.setMessage(commonMessage.message);
                            storePosBean.setResultCode(commonMessage.code);

                            mainIntent.putExtra(IndexPageFragment.KEY_StorePos, storePosBean);
                            // doRelease is cleared before the release here, so onDestroy does not
                            // release the speech engine a second time.
                            doRelease = false;
                            BdSpeech.getInstance().release();
                            startActivity(mainIntent);
                            finish();
                        }

                    }

                    @Override
                    public boolean onFailure(int httpCode, Exception exception, final CommonMessage responseMessage, String allResponseString) {
                        // Failure handling is posted through progressBarll so the UI is updated on
                        // the main thread. The post is dropped if the view is missing.
                        runOnUI(new Runnable() {
                            @Override
                            public void run() {
                                progressBarll.setVisibility(View.GONE);
                                if (responseMessage == null) {
                                    isRequestData = false;
                                    return;
                                }
                                switch (responseMessage.code) {
                                    // For 201 and 500 the result page still opens. The payload in
                                    // responseMessage.data is parsed with Gson. When the payload
                                    // has no VIN, the shortened local vin is used instead.
                                    case 201:
                                        Intent intent = new Intent(getApplicationContext(), InventoryConfirmActivity.class);
                                        StorePosBean storePosBean = new StorePosBean();
                                        storePosBean.setMessage(responseMessage.message);
                                        storePosBean.setResultCode(responseMessage.code);
                                        Gson gson = new Gson();
                                        // Gson returns null for a null data string, which the null
                                        // checks below handle by sending empty fields and the
                                        // local VIN.
                                        LastStorePosBean lastStorePosBean = gson.fromJson(responseMessage.data, LastStorePosBean.class);
                                        storePosBean.setShowMessage(lastStorePosBean == null ? null : lastStorePosBean.getShowMessage());
                                        storePosBean.setVin((lastStorePosBean == null || TextUtils.isEmpty(lastStorePosBean.getVin()) ? vin : lastStorePosBean.getVin()).toUpperCase());
                                        storePosBean.setParkingCode(lastStorePosBean == null ? null : lastStorePosBean.getParkingCode());
                                        intent.putExtra(IndexPageFragment.KEY_StorePos, storePosBean);

                                        doRelease = false;
                                        BdSpeech.getInstance().release();
                                        startActivity(intent);
                                        finish();
                                        break;
                                    // The 500 branch forwards only message, code and VIN, with no
                                    // show message or parking code.
                                    case 500:
                                        Intent intent1 = new Intent(getApplicationContext(), InventoryConfirmActivity.class);
                                        StorePosBean storePosBean1 = new StorePosBean();
                                        storePosBean1.setMessage(responseMessage.message);
                                        storePosBean1.setResultCode(responseMessage.code);
                                        Gson gson1 = new Gson();
                                        LastStorePosBean lastStorePosBean1 = gson1.fromJson(responseMessage.data, LastStorePosBean.class);
                                        storePosBean1.setVin((lastStorePosBean1 == null || TextUtils.isEmpty(lastStorePosBean1.getVin()) ? vin : lastStorePosBean1.getVin()).toUpperCase());
                                        intent1.putExtra(IndexPageFragment.KEY_StorePos, storePosBean1);
                                        doRelease = false;

                                        BdSpeech.getInstance().release();
                                        startActivity(intent1);
                                        finish();
                                        break;
                                    // 507 and every other unlisted code behave the same way. The
                                    // message is shown in a dialog and spoken, and the page stays
                                    // open until the dialog is acknowledged.
                                    case 507:
                                        final String tips = responseMessage.message;
                                        final CustomDialog dialog = CustomDialog.newInstance(tips, 1);
                                        dialog.show(getSupportFragmentManager(), "CustomDialog");
                                        dialog.setOnDialogClicklistener(new CustomDialog.OnDialogClicklistener() {
                                            @Override
                                            public void onDialogClick() {
                                                dialog.dismiss();
                                                DriverOperateCarInActivity.super.onBackPressed();
                                            }
                                        });
                                        speakTip(tips);
                                        break;
                                    default:
                                        final String tips2 = responseMessage.message;
                                        final CustomDialog dialog2 = CustomDialog.newInstance(tips2, 1);
                                        dialog2.show(getSupportFragmentManager(), "CustomDialog");
                                        dialog2.setOnDialogClicklistener(new CustomDialog.OnDialogClicklistener() {
                                            @Override
                                            public void onDialogClick() {
                                                dialog2.dismiss();
                                                DriverOperateCarInActivity.super.onBackPressed();
                                            }
                                        });
                                        speakTip(tips2);

                                        break;
                                }
                                // Every non-null failure re-enables submitting. A null
                                // responseMessage already cleared the flag and returned early.
                                isRequestData = false;
                            }
                        });


                        // The base onFailure runs straight away, before the UI work posted above.
                        return super.onFailure(httpCode, exception, responseMessage, allResponseString);
                    }
                }).excute();
    }

    /**
     * type 2 selects the auto cache storage URL and adds autoStorage=1. Any other type builds a
     * normal operate submit.
     */
    public String getOperateUrl(String token, OperateSubmitInfo operateSubmitInfo, int type) {
        String url;
        if (type == 2) {// 自动入库
            url = Configuration.AUTO_CACHE_STORAGE;
        } else {
            url = Configuration.operate;    // 正常提交
        }
        Map<String, String> params = new HashMap<>();
        // Prefixing with "" turns a null field into the text "null". Unset fields such as dotCode,
        // transCode or optDriver are still sent, as "null".
        params.put("operateMsg", "" + operateSubmitInfo.getOperateMsg());
        params.put("currentProCode", "" + operateSubmitInfo.getCurrentProCode());
        params.put("nextProCode", "" + operateSubmitInfo.getNextProCode());
        params.put("pos", "" + operateSubmitInfo.getPos());
        params.put("vin", "" + operateSubmitInfo.getVin());
        params.put("token", "" + token);
        params.put("dotLon", "" + operateSubmitInfo.getDotLon());
        params.put("dotLat", "" + operateSubmitInfo.getDotLat());
        params.put("dotCode", "" + operateSubmitInfo.getDotCode());
        params.put("dotRadis", "" + operateSubmitInfo.getDotRadis());
        params.put("inspector", "" + operateSubmitInfo.getInspector());
        params.put("revDriver", "" + operateSubmitInfo.getRevDriver());
        params.put("sellCom", "" + operateSubmitInfo.getSellCom());
        params.put("fac", "" + operateSubmitInfo.getFac());
        params.put("shift", "" + operateSubmitInfo.getShift());
        params.put("sellStore", "" + operateSubmitInfo.getSellStore());
        params.put("store", "" + operateSubmitInfo.getStore());
        params.put("storeArea", "" + operateSubmitInfo.getStoreArea());
        params.put("tdsUser", "" + operateSubmitInfo.getTdsUser());
        params.put("transCode", "" + operateSubmitInfo.getTransCode());
        params.put("optDriver", "" + operateSubmitInfo.getOptDriver());
        params.put("inoutType", "" + operateSubmitInfo.getInoutType());
        // Only these two parameters are left out when they are empty.
        if (!TextUtils.isEmpty(operateSubmitInfo.getApplyReason())) {
            params.put("applyReason", "" + operateSubmitInfo.getApplyReason());
        }
        if (!TextUtils.isEmpty(operateSubmitInfo.getStoreQrCode())) {
            params.put("storeQrCode", "" + operateSubmitInfo.getStoreQrCode());
        }
        if (type == 2) {
            params.put("autoStorage", "1");
        }
        // The result is the base URL followed by whatever joinParams builds from the map. A type 2
        // call gains autoStorage=1 on top of the same fields.
        return url + HttpEngine.getInstance().joinParams(params);
    }

    /**
     * Any parse failure returns false, including for text that is a JSON array.
     */
    public boolean isJson(String content) {
        try {
            new JSONObject(content);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * isFlush makes the polling task start at most once per page.
     */
    private void fresh() {
        if (isFlush) {
            // Message 0 is handled on the handler's thread, which creates the pool and schedules
            // the task there.
            handler.sendEmptyMessage(0);
            isFlush = false;
        }
    }

    /**
     * 获得车辆位置信息
     */
    private class Task implements Runnable {

        @Override
        public void run() {
            // vin here is the shortened field, the same value the page shows.
            requestCarLocation(vin);
        }
    }

    /**
     * 请求最新 位置信息
     *
     * @param vin
     */
    private void requestCarLocation(final String vin) {
        // Runs on the pool thread every 60 s. It does nothing for vehicles marked NotF9Code "1",
        // the same marker the page shows as having no Tbox.
        LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>>>>>>>>>>>>>>>>>>>>>>>>>>");
        if (processInfo != null && "1".equals(processInfo.getNotF9Code())) {
            return;
        }
        appAction.getCarLocat(vin, userInfo.getToken(), new ActionCallbackListener<PositionInfo>() {
            @Override
            public void onSuccess(PositionInfo positionInfo) {
                if (positionInfo != null) {
                    LogUtils.logd(TAG,
                            LogUtils.getThreadName() + "PositionInfo:" + positionInfo);
                    String lon = positionInfo.getLon();
                    String lat = positionInfo.getLat();
                    // Both coordinates must be present, otherwise the last known position and
                    // label stay as they are.
                    if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lon)) {
                        mPositionInfo.setVin(vin);
                        mPositionInfo.setLat(lat);
                        mPositionInfo.setLon(lon);
                        mPositionInfo.setTime("当前位置更新时间：" + DateUtils.getTime());
                        NDLUtils.reverseGeoCode(tvPosition,
                                Utils.parseDoubleStr(lat), Utils.parseDoubleStr(lon));
                    }
                }
            }

            @Override
            public void onFailure(int resultCode, String message) {
                // A failed poll is only logged. The pool tries again on its next 60 s run.
                LogUtils.logd(TAG, LogUtils.getThreadName() + "onFailure:");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only when the field still points at this page, so the instance of a newer page
        // is kept.
        if (instance == this) {
            instance = null;
        }
        // Drops any pending scroll or polling-start message, so none runs after the page is gone.
        handler.removeCallbacksAndMessages(null);
        // shutdown lets a poll that is already running finish, but starts no further runs.
        if (scheduledThreadPool != null && !scheduledThreadPool.isShutdown()) {
            scheduledThreadPool.shutdown();
        }
        // Skipped when a success path already released the speech engine before leaving.
        if (doRelease) {
            BdSpeech.getInstance().release();
        }

    }

    private void requestData() {
        progressBarll.setVisibility(View.VISIBLE);
        boolean isConnected = NetUtils.isConnected(getApplicationContext());
        if (isConnected) {
            RequestCallback<StorageListData> requestCallback = new AbstractRequestCallback<StorageListData>() {
                @Override
                public void onSuccess(ApiResponse<StorageListData> apiResponse) {
                    LogUtils.log(TAG, LogUtils.getThreadName());
                    StorageListData data = apiResponse.getData();
                    List<StorageInfo> infos = data != null ? data.getList() : null;
                    progressBarll.setVisibility(View.GONE);
                    if (data != null && infos != null && infos.size() > 0) {
                        // The saved entries are what the producer, shift and store queries in this
                        // class read.
                        DBHelp4StorageInfo.getInstance().save(data.getList());
                        LogUtils.logd(TAG, LogUtils.getThreadName() + "data.getList():" + data.getList());
                    } else {
                        ToastUtils.showToast(DriverOperateCarInActivity.this, "数据异常");
                    }
                }

                @Override
                public void onFail(int resultCode, String message) {
                    progressBarll.setVisibility(View.GONE);
                    LogUtils.logd(TAG, LogUtils.getThreadName() + "message:" + message);
                    if (!TextUtils.isEmpty(message)) {
                        ToastUtils.showToast(DriverOperateCarInActivity.this, message);
                    }
                }
            };
            // Always asks for the dictionary with versionNo "0". A non-empty list is saved to the
            // local storage database, and an empty one only shows a toast.
            HttpApi.queryCodeDict(this, requestCallback, versionNo, userInfo.getToken());
        } else {
            ToastUtils.showToast(getApplicationContext(), "网络未连接");
        }
    }

    @Override
    public void onBackPressed() {
        // saveValue still runs after the base class starts finishing the page.
        super.onBackPressed();
        saveValue();
    }

    private void saveValue() {
        // Every store key depends on the producer, so nothing is saved without one.
        if (inProdutorInfo == null) {
            return;
        }
        if (isSaveScanValue) {
            saveInspecter();
            saveDriver();
        }

        // The text and code are saved as a pair, so initInOpreration can show the exact text next
        // time.
        if (!TextUtils.isEmpty(inWorkScheduleValue)) {
            SharedPreferenceUtils.saveStringValue(this, SHARE_IN_WORK_SCHEDULE, inWorkeScheduleTv.getText().toString());
            SharedPreferenceUtils.saveStringValue(this, SHARE_IN_WORK_SCHEDULE + SHARE_VALUE, inWorkScheduleValue);
        }

        // Store area is saved per producer value. A producer value "F1" gives "storeArea_F1" and
        // "storeArea_F1_value".
        if (!TextUtils.isEmpty(inStoreAreaValue)) {
            SharedPreferenceUtils.saveStringValue(this, SHARE_IN_STORE_AREA + inProdutorInfo.getValue(),
                    inStoreAreaTv.getText().toString());
            SharedPreferenceUtils.saveStringValue(this, SHARE_IN_STORE_AREA + inProdutorInfo.getValue()
                    + SHARE_VALUE, inStoreAreaValue);
        }
    }

    private void saveInspecter() {
        // The keys use inProdutorInfo, so callers must have a producer set.
        if (TextUtils.isEmpty(inQualityTesterValue)) {
            return;
        }
        SharedPreferenceUtils.saveStringValue(this,
                SHARE_INSPECTOR + this.comPtna + inProdutorInfo.getPtnb(),
                inQualityTesterTv.getText().toString());
        SharedPreferenceUtils.saveStringValue(this, SHARE_INSPECTOR
                +this.comPtna + inProdutorInfo.getPtnb() + SHARE_VALUE, inQualityTesterValue);
    }

    /**
     * Writes the driver under the same keys that setInspectorAndDriverValue reads, using the
     * driver prefix. It reads inProdutorInfo, so a producer must be set.
     */
    private void saveDriver() {
        if (TextUtils.isEmpty(inDriverValue)) {
            return;
        }
        SharedPreferenceUtils.saveStringValue(this, SHARE_IN_DRIVER
                + comPtna + inProdutorInfo.getPtnb(), inDriverTv.getText().toString());
        SharedPreferenceUtils.saveStringValue(this, SHARE_IN_DRIVER + comPtna
                + inProdutorInfo.getPtnb() + SHARE_VALUE, inDriverValue);
    }

    /**
     * Looks up the scanned person on the server for the current step. The request carries the
     * person type, the scan, the short VIN and the producer value.
     */
    private void requestInspectorOrDriver(String scanData) {
        String personType = TYPE_QUALITY_TERSTER;
        // The inspector step sends type "1". Anything else sends the driver type "2".
        if (inInspectProgress.getVisibility() != View.VISIBLE) {
            personType = TYPE_DRIVER;
        }
        // An empty producer value is sent when none is set. The lookup still runs.
        String productorValue = "";
        if (inProdutorInfo != null) {
            productorValue = inProdutorInfo.getValue();
        }

        boolean isConnected = NetUtils.isConnected(getApplicationContext());
        if (isConnected) {
            // Both rows are disabled while the lookup runs, and the isInspect or isDriver flag
            // blocks repeat scans. Both are restored in onSuccess and onFail.
            llQualityTester.setClickable(false);
            llDriver.setClickable(false);
            if (inInspectProgress.getVisibility() == View.VISIBLE) {
                isInspect = true;
            } else {
                isDriver = true;
            }
            RequestCallback<PersonInfo> requestCallback = new AbstractRequestCallback<PersonInfo>() {
                @Override
                public void onSuccess(ApiResponse<PersonInfo> apiResponse) {
                    LogUtils.log(TAG, LogUtils.getThreadName());
                    PersonInfo info = apiResponse.getData();
                    LogUtils.logd(TAG, LogUtils.getThreadName() + "PersonInfo:" + info);
                    if (info != null && !TextUtils.isEmpty(info.getName())) {
                        // The step is checked again when the reply arrives, so the result goes to
                        // whichever step is current at that time.
                        if (inInspectProgress.getVisibility() == View.VISIBLE) {
                            setInspectorValue(info);
                        } else {
                            setDriverValue(info);
                        }
                        autoSubmit();
                    } else {
                        String personName = "质检员";
                        if (inInspectProgress.getVisibility() != View.VISIBLE) {
                            personName = "倒车司机";
                        }
                        ToastUtils.showToast(DriverOperateCarInActivity.this, "系统未匹配到" + personName + "！");
                    }
                    if (inInspectProgress.getVisibility() == View.VISIBLE) {
                        isInspect = false;
                    } else {
                        isDriver = false;
                    }
                    llQualityTester.setClickable(true);
                    llDriver.setClickable(true);
                }

                @Override
                public void onFail(int resultCode, String message) {
                    if (inInspectProgress.getVisibility() == View.VISIBLE) {
                        isInspect = false;
                    } else {
                        isDriver = false;
                    }
                    llQualityTester.setClickable(true);
                    llDriver.setClickable(true);
                    LogUtils.logd(TAG, LogUtils.getThreadName() + ">>> resultCode:" + resultCode + ",message:" + message);
                    // For 533 the user is offered a switch to the newly scanned vehicle. The
                    // failure message is passed on as classNumber, together with the scan and
                    // "lon,lat". Without a location fix only a toast is shown.
                    if (533 == resultCode) {

                        SoundPlayUtils.play(getApplicationContext(), SoundPlayUtils.Sounds.confirm, true);
                        final MyMessageDialog myDialog = new MyMessageDialog(DriverOperateCarInActivity.this, R.style.myStyle);
                        myDialog.setCancelable(false);
                        myDialog.setOnKeyListener(keylistener);
                        myDialog.setMessage("新车辆扫码提醒", "扫码目标为新车辆，是否切换为新车辆，按确定继续，按重试进行重新扫码？", "确定", "重试", true);
                        myDialog.show();
                        myDialog.setListener(new MyMessageDialog.CustomInterface() {
                            @Override
                            public void confirmMethod() {
                                myDialog.dismiss();
                                String classNumber = message;
                                if (dLat != 0 && dLon != 0) {
                                    String pos = dLon + "," + dLat;
                                    requestProcessInfoBase(userInfo.getToken(), classNumber, pos, scanData);
                                } else {
                                    ToastUtils.getToast(DriverOperateCarInActivity.this, "定位失败");
                                }
                            }

                            @Override
                            public void cancelMethod() {
                                myDialog.dismiss();
                            }
                        });
                    } else {
                        ToastUtils.showToast(DriverOperateCarInActivity.this, message);
                    }
                }
            };
            HttpApi.queryInspectorOrDriverInfo(this, "", requestCallback, comValue, personType, scanData,
                    userInfo.getToken(), currentStrNum, productorValue);
        } else {
            ToastUtils.showToast(getApplicationContext(), "网络未连接");
        }
    }

    /**
     * Setting the driver hides the driver bar. The car bar reappears only while the car is
     * unconfirmed.
     */
    private void setDriverValue(PersonInfo info) {
        inDriverTv.setText(info.getValue() + "-" + info.getName());
        inDriverValue = info.getValue();
        if (TextUtils.isEmpty(inCarConfirmTv.getText().toString())) {
            inCarProgress.setVisibility(View.VISIBLE);
            inInspectProgress.setVisibility(View.GONE);
            inDriverProgress.setVisibility(View.GONE);
        } else {
            inCarProgress.setVisibility(View.GONE);
            inInspectProgress.setVisibility(View.GONE);
            inDriverProgress.setVisibility(View.GONE);
        }
        if (isSaveScanValue) {
            saveDriver();
        }
    }

    /**
     * The entry code goes both to tv_rkkm and to inDriverRKKM, because the checks read different
     * ones.
     */
    private void setEntryCodeValue(PersonInfo info) {
        tv_rkkm.setText(info.getValue());
        inDriverRKKM = info.getValue();
        // As in setDriverValue, only the car bar can reappear, and only while the car is
        // unconfirmed.
        if (TextUtils.isEmpty(inCarConfirmTv.getText().toString())) {
            inCarProgress.setVisibility(View.VISIBLE);
            inInspectProgress.setVisibility(View.GONE);
            inDriverProgress.setVisibility(View.GONE);
        } else {
            inCarProgress.setVisibility(View.GONE);
            inInspectProgress.setVisibility(View.GONE);
            inDriverProgress.setVisibility(View.GONE);
        }
        if (isSaveScanValue) {
            saveEntryCode();
        }
    }

    private void saveEntryCode() {
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_ENTER == keyCode) {
            String content = etOperateInfo.getText().toString();
            // Enter submits only when there is a single next action. With two actions the key is
            // consumed and nothing is sent.
            if (btnEndOperate.getVisibility() != View.VISIBLE) {
                operate(content, processInfo.getCurrentProcessCode(), nextProcessInfoList.get(0).getNextProcessCode());
            }
            return true;
        }

        return super.onKeyUp(keyCode, event);
    }


    /**
     * 验证扫码与车辆是否一致
     *
     * @param scanData
     */
    private void checkIdenticalCar(final String scanData) {
        boolean isConnected = NetUtils.isConnected(getApplicationContext());
        if (!isConnected) {
            ToastUtils.showToast(getApplicationContext(), "网络未连接");
            return;
        } else {
            // A scan equal to the code that opened this page is rejected before any request.
            if (scanData.equals(originCode)) {
                SoundPlayUtils.play(getApplicationContext(), SoundPlayUtils.Sounds.camerascannotok, true);
                ToastUtils.showToast(getApplicationContext(), "两次扫码时均扫了同样的码！");
                return;
            }
        }
        // Blocks further car scans until the check answers. Both callbacks clear it.
        isConfirmCar = true;
        // Any successful response counts as a match. Its data is not read.
        RequestCallback<PersonInfo> requestCallback = new AbstractRequestCallback() {
            @Override
            public void onSuccess(ApiResponse apiResponse) {
                isConfirmCar = false;
                LogUtils.log(TAG, LogUtils.getThreadName());
                inCarProgress.setVisibility(View.GONE);
                inInspectProgress.setVisibility(View.GONE);
                inDriverProgress.setVisibility(View.VISIBLE);
                // The confirmed VIN text is what later checks treat as the car being confirmed.
                inCarConfirmTv.setText(vin.toUpperCase());
                toGetInventory();
            }

            @Override
            public void onFail(int resultCode, String message) {
                isConfirmCar = false;
                LogUtils.logd(TAG, LogUtils.getThreadName() + "message:" + message);
                ToastUtils.showToast(DriverOperateCarInActivity.this, message);
                SoundPlayUtils.play(getApplicationContext(), SoundPlayUtils.Sounds.camerascannotok, true);
            }
        };
        // The short VIN and the raw scan are sent for the server to compare.
        HttpApi.checkIdenticalCar(this, requestCallback, userInfo.getToken(), vin, scanData);
    }

    /**
     * Runs the task on the UI thread through progressBarll.post. It is dropped when the view is
     * missing.
     */
    public void runOnUI(Runnable runnable) {
        if (progressBarll == null) {
            return;
        }
        progressBarll.post(runnable);
    }

    /**
     * 信息齐全但未扫入库口码时，请求自动缓存入库
     */

    private void toGetInventory() {
        // Runs only with auto submit on, and only once car, inspector and driver are shown.
        if (!audoSubmitCK.isChecked()) {
            return;
        }
        // These first checks read the visible texts, not the codes, so restored or typed texts
        // also count as filled.
        String carVin = inCarConfirmTv.getText().toString().trim();
        String inspector = inQualityTesterTv.getText().toString().trim();
        String dcDriver = inDriverTv.getText().toString().trim();
        String entrance = tv_rkkm.getText().toString().trim();
        if (TextUtils.isEmpty(carVin)) {
            return;
        }
        if (TextUtils.isEmpty(inspector)) {
            return;
        }
        if (TextUtils.isEmpty(dcDriver)) {
            return;
        }
        // When an entry code is already present, the normal submit runs instead of the cache
        // request.
        if (!TextUtils.isEmpty(entrance)) {
            autoSubmit();
            return;
        }
        if (TextUtils.isEmpty(inSaleStoreValue)) {
            setSaleStoreData();
        }
        if (TextUtils.isEmpty(inPhysicsStoreValue)) {
            setPhysicStoreData();
        }

        // The checks below repeat the ones in operate, so a failure here stops the cache request
        // with the same dialog or toast.
        if (TextUtils.isEmpty(inCarConfirmTv.getText().toString())) {
            final String tips = "请点击车辆确认扫码";
            CustomDialog dialog = CustomDialog.newInstance(tips, 1);
            dialog.show(getSupportFragmentManager(), "CustomDialog");
            dialog.setOnDialogClicklistener(new CustomDialog.OnDialogClicklistener() {
                @Override
                public void onDialogClick() {
                    dialog.dismiss();
                    DriverOperateCarInActivity.super.onBackPressed();
                }
            });
            speakTip(tips);
            return;
        }
        if (TextUtils.isEmpty(inQualityTesterValue)) {
            final String tips = "请点击质检员扫码";
            CustomDialog dialog = CustomDialog.newInstance(tips, 1);
            dialog.show(getSupportFragmentManager(), "CustomDialog");
            dialog.setOnDialogClicklistener(new CustomDialog.OnDialogClicklistener() {
                @Override
                public void onDialogClick() {
                    dialog.dismiss();
                    DriverOperateCarInActivity.super.onBackPressed();
                }
            });
            speakTip(tips);
            return;
        }
        if (TextUtils.isEmpty(inDriverValue)) {
            ToastUtils.showToast(getApplicationContext(), "请点击司机扫码");
            return;
        }
        if (inProdutorInfo == null) {
            ToastUtils.showToast(getApplicationContext(), "请联系客服查询此车辆的生产工厂是否存在");
            return;
        }
        if (TextUtils.isEmpty(inWorkScheduleValue)) {
            ToastUtils.showToast(getApplicationContext(), "请选择班次");
            return;
        }
        if (TextUtils.isEmpty(inStoreAreaValue)) {
            ToastUtils.showToast(getApplicationContext(), "请选择仓库库区");
            return;
        }
        if (TextUtils.isEmpty(operatorNo)) {
            ToastUtils.showToast(getApplicationContext(), "系统未匹配到操作员编号，请联系管理员");
            return;
        }
        // Built the same way as the submit in operate, including the saveValue call before
        // sending.
        OperateSubmitInfo operateSubmitInfo = new OperateSubmitInfo();
        operateSubmitInfo.setInspector(inQualityTesterValue);
        operateSubmitInfo.setRevDriver(inDriverValue);
        operateSubmitInfo.setFac(inProdutorInfo.getValue());
        operateSubmitInfo.setShift(inWorkScheduleValue);
        operateSubmitInfo.setSellStore(inSaleStoreValue);
        operateSubmitInfo.setStore(inPhysicsStoreValue);
        operateSubmitInfo.setStoreArea(inStoreAreaValue);
        operateSubmitInfo.setSellCom(comValue);
        operateSubmitInfo.setTdsUser(operatorNo);

        saveValue();
        String content = etOperateInfo.getText().toString();
        String currentCode = processInfo.getCurrentProcessCode();
        String nextCode = nextProcessInfoList.get(0).getNextProcessCode();
        operateSubmitInfo.setOperateMsg(content);
        operateSubmitInfo.setCurrentProCode(currentCode);
        operateSubmitInfo.setNextProCode(nextCode);
        operateSubmitInfo.setVin(vin);
        if (processInfo != null) {
            operateSubmitInfo.setInoutType(processInfo.getInOutType());
        }
        // The entry code text was empty to reach this point, so getOperateUrl normally leaves
        // storeQrCode out.
        operateSubmitInfo.setStoreQrCode(inDriverRKKM);
        boolean isConnected = NetUtils.isConnected(getApplicationContext());
        if (isConnected) {
            if (dLat == 0.0 || dLon == 0.0) {
                final String tips = "定位失败";
                CustomDialog dialog = CustomDialog.newInstance(tips, 1);
                dialog.show(getSupportFragmentManager(), "CustomDialog");
                dialog.setOnDialogClicklistener(new CustomDialog.OnDialogClicklistener() {
                    @Override
                    public void onDialogClick() {
                        dialog.dismiss();
                        DriverOperateCarInActivity.super.onBackPressed();
                    }
                });
                speakTip(tips);
                return;
            } else {
                progressBarll.setVisibility(View.VISIBLE);
                operateSubmitInfo.setPos(dLon + "," + dLat);
            }
        } else {
            final String tips = "网络未连接";
            CustomDialog dialog = CustomDialog.newInstance(tips, 1);
            dialog.show(getSupportFragmentManager(), "CustomDialog");
            dialog.setOnDialogClicklistener(new CustomDialog.OnDialogClicklistener() {
                @Override
                public void onDialogClick() {
                    dialog.dismiss();
                    DriverOperateCarInActivity.super.onBackPressed();
                }
            });
            speakTip(tips);
            return;
        }
        // Unlike requestNetWork, this path does not check or set isRequestData.
        requestCacheAutoStorage(userInfo.getToken(), operateSubmitInfo);
    }

    /**
     * Sends the auto cache storage request with type 2. A success with code 200 opens the cache
     * confirm page and keeps this page. Failures route by the same codes as requestNetWork.
     */
    private void requestCacheAutoStorage(String token, OperateSubmitInfo operateSubmitInfo) {
        RequestBuilder.with(this)
                .URL(getOperateUrl(token, operateSubmitInfo, 2))
                .onSuccess(new CommonCallback<LastStorePosBean>(LastStorePosBean.class) {
                    @Override
                    public void onSuccess(LastStorePosBean lastStorePosBean, CommonMessage commonMessage, String allResponseString) {
                        progressBarll.setVisibility(View.GONE);
                        // Only code 200 opens the inventory confirm page. This page is not
                        // finished, so it stays beneath it.
                        if (commonMessage.code == 200){
                            Intent intent = new Intent(getApplicationContext(), GetInventoryConfirmActivity.class);
                            // The cache confirm page gets the short VIN under the "VIN" extra.
                            intent.putExtra("VIN", vin);
                            doRelease = false;

                            BdSpeech.getInstance().release();
                            startActivity(intent);
                        }
                    }

                    @Override
                    public boolean onFailure(int httpCode, Exception exception, final CommonMessage responseMessage, String allResponseString) {
                        runOnUI(new Runnable() {
                            @Override
                            public void run() {
                                progressBarll.setVisibility(View.GONE);
                                // A null failure message only hides the progress bar.
                                if (responseMessage == null) {
                                    return;
                                }
                                // Codes 201 and 500 open the same result page as a normal submit
                                // and finish this page.
                                switch (responseMessage.code) {
                                    case 201:
                                        Intent intent = new Intent(getApplicationContext(), InventoryConfirmActivity.class);
                                        StorePosBean storePosBean = new StorePosBean();
                                        storePosBean.setMessage(responseMessage.message);
                                        storePosBean.setResultCode(responseMessage.code);
                                        Gson gson = new Gson();
                                        LastStorePosBean lastStorePosBean = gson.fromJson(responseMessage.data, LastStorePosBean.class);
                                        storePosBean.setShowMessage(lastStorePosBean == null ? null : lastStorePosBean.getShowMessage());
                                        storePosBean.setVin((lastStorePosBean == null || TextUtils.isEmpty(lastStorePosBean.getVin()) ? vin : lastStorePosBean.getVin()).toUpperCase());
                                        storePosBean.setParkingCode(lastStorePosBean == null ? null : lastStorePosBean.getParkingCode());

                                        intent.putExtra(IndexPageFragment.KEY_StorePos, storePosBean);

                                        doRelease = false;
                                        BdSpeech.getInstance().release();
                                        startActivity(intent);
                                        finish();
                                        break;
                                    case 500:
                                        Intent intent1 = new Intent(getApplicationContext(), InventoryConfirmActivity.class);
                                        StorePosBean storePosBean1 = new StorePosBean();
                                        storePosBean1.setMessage(responseMessage.message);
                                        storePosBean1.setResultCode(responseMessage.code);
                                        Gson gson1 = new Gson();
                                        LastStorePosBean lastStorePosBean1 = gson1.fromJson(responseMessage.data, LastStorePosBean.class);
                                        storePosBean1.setVin((lastStorePosBean1 == null || TextUtils.isEmpty(lastStorePosBean1.getVin()) ? vin : lastStorePosBean1.getVin()).toUpperCase());
                                        intent1.putExtra(IndexPageFragment.KEY_StorePos, storePosBean1);
                                        doRelease = false;
                                        BdSpeech.getInstance().release();
                                        startActivity(intent1);
                                        finish();
                                        break;
                                    case 507:
                                        final String tips = responseMessage.message;
                                        final CustomDialog dialog = CustomDialog.newInstance(tips, 1);
                                        dialog.show(getSupportFragmentManager(), "CustomDialog");
                                        dialog.setOnDialogClicklistener(new CustomDialog.OnDialogClicklistener() {
                                            @Override
                                            public void onDialogClick() {
                                                dialog.dismiss();
                                                DriverOperateCarInActivity.super.onBackPressed();
                                            }
                                        });
                                        speakTip(tips);
                                        break;
                                    default:
                                        final String tips2 = responseMessage.message;
                                        final CustomDialog dialog2 = CustomDialog.newInstance(tips2, 1);
                                        dialog2.show(getSupportFragmentManager(), "CustomDialog");
                                        dialog2.setOnDialogClicklistener(new CustomDialog.OnDialogClicklistener() {
                                            @Override
                                            public void onDialogClick() {
                                                dialog2.dismiss();
                                                DriverOperateCarInActivity.super.onBackPressed();
                                            }
                                        });
                                        speakTip(tips2);

                                        break;
                                }
                                isRequestData = false;
                            }
                        });
                        return super.onFailure(httpCode, exception, responseMessage, allResponseString);
                    }
                }).excute();
    }

    /**
     * Looks up the producer from the vehicle's factory value only while none is set. An earlier
     * selection is kept.
     */
    private StorageInfo getProdutorInfo() {
        if (processInfo == null) {
            return null;
        }
        if (inProdutorInfo == null) {
            String facValue = processInfo.getVfactory();
            inProdutorInfo = DBHelp4StorageInfo.getInstance().queryInfoByKeyValue(KEY_PRODUCTOR, facValue);
        }
        return inProdutorInfo;
    }

    /**
     * 获取班次信息（需要考虑生产工厂）
     */
    private List<StorageInfo> getShift() {
        if (processInfo == null) {
            return new ArrayList<>();
        }
        String facValue = processInfo.getVfactory();
        getProdutorInfo();
        // The four factory codes need the producer entry to filter shifts. "QA00016" and "T" use
        // ptnc and ptnd, and the two "LZ" codes use ptnd only. All other factories get every
        // shift.
        if ("LZ00001".equals(facValue) || "LZ00002".equals(facValue) || "QA00016".equals(facValue) || "T".equals(facValue)) {
            if (inProdutorInfo == null) {
                notExistFacValue();
            }
            if (inProdutorInfo != null) {
                if ("QA00016".equals(facValue) || "T".equals(facValue)) {
                    inWorkeScheduleList = DBHelp4StorageInfo.getInstance().queryListInfoByPtncdFirst(
                            KEY_WORK_SCHEDULE, inProdutorInfo.getPtnc(), inProdutorInfo.getPtnd());
                } else {
                    inWorkeScheduleList = DBHelp4StorageInfo.getInstance().queryListInfoByPtnd(KEY_WORK_SCHEDULE, inProdutorInfo.getPtnd());
                }
            }
        } else {
            inWorkeScheduleList = DBHelp4StorageInfo.getInstance().queryByKeyType(KEY_WORK_SCHEDULE);
        }

        // Returns null when a filtered factory has no producer entry. Both callers test for that
        // before using the list.
        return inWorkeScheduleList;
    }

    /**
     * 获取销售资源库信息
     */
    private List<StorageInfo> getResourcesWarehouse() {
        if (processInfo == null) {
            return new ArrayList<>();
        }
        List<StorageInfo> saleListInfo;
        String facValue = processInfo.getVfactory();
        if (getProdutorInfo() == null) {
            return new ArrayList<>();
        }
        // The same four codes filter by ptnc only. "QHW0001" uses ptna, ptnb and ptnc, and all
        // others use ptna and ptnb. Without a producer entry the list is empty.
        if ("LZ00001".equals(facValue) || "LZ00002".equals(facValue) || "QA00016".equals(facValue) || "T".equals(facValue)) {
            saleListInfo = DBHelp4StorageInfo.getInstance().queryListInfoByPtnc(KEY_SALE, inProdutorInfo.getPtnc());
        } else {
            if ("QHW0001".equals(facValue)) {
                saleListInfo = DBHelp4StorageInfo.getInstance().queryListInfoByPtnabc(KEY_SALE,
                        inProdutorInfo.getPtna(), inProdutorInfo.getPtnb(), inProdutorInfo.getPtnc());
            } else {
                saleListInfo = DBHelp4StorageInfo.getInstance().queryListInfoByPtnab(KEY_SALE,
                        inProdutorInfo.getPtna(), inProdutorInfo.getPtnb());
            }
        }

        return saleListInfo;
    }

    private List<StorageInfo> getPhysicsWarehouse() {
        if (processInfo == null) {
            return new ArrayList<>();
        }
        List<StorageInfo> physicsList;
        String facValue = processInfo.getVfactory();
        if (getProdutorInfo() == null) {
            return new ArrayList<>();
        }

        // Same factory split as the sale store lookup.
        if ("LZ00001".equals(facValue) || "LZ00002".equals(facValue) || "QA00016".equals(facValue) || "T".equals(facValue)) {
            physicsList = DBHelp4StorageInfo.getInstance().queryListInfoByPtnc(KEY_PHYSIC, inProdutorInfo.getPtnc());
        } else {
            if ("QHW0001".equals(facValue)) {
                physicsList = DBHelp4StorageInfo.getInstance().queryListInfoByPtnabc(KEY_PHYSIC, inProdutorInfo.getPtna(),
                        inProdutorInfo.getPtnb(),
                        inProdutorInfo.getPtnc());
            } else {
                physicsList = DBHelp4StorageInfo.getInstance().queryListInfoByPtnab(KEY_PHYSIC,
                        inProdutorInfo.getPtna(), inProdutorInfo.getPtnb());
            }
        }

        return physicsList;
    }

    private List<StorageInfo> getWarehouseArea() {
        if (processInfo == null) {
            return new ArrayList<>();
        }
        List<StorageInfo> storeList;
        String facValue = processInfo.getVfactory();
        if (getProdutorInfo() == null) {
            return new ArrayList<>();
        }
        // Same factory split as the sale store lookup.
        if ("LZ00001".equals(facValue) || "LZ00002".equals(facValue) || "QA00016".equals(facValue) || "T".equals(facValue)) {
            storeList = DBHelp4StorageInfo.getInstance().queryListInfoByPtnc(KEY_STORE, inProdutorInfo.getPtnc());
        } else {
            if ("QHW0001".equals(facValue)) {
                storeList = DBHelp4StorageInfo.getInstance().queryListInfoByPtnabc(KEY_STORE, inProdutorInfo.getPtna(),
                        inProdutorInfo.getPtnb(),
                        inProdutorInfo.getPtnc());
            } else {
                storeList = DBHelp4StorageInfo.getInstance().queryListInfoByPtnab(KEY_STORE,
                        inProdutorInfo.getPtna(), inProdutorInfo.getPtnb());
            }
        }

        return storeList;
    }

    /**
     * Finds the default store area for the producer. It returns null when no producer is found,
     * and otherwise whatever the default query returns.
     */
    private StorageInfo getSingleWarehouseArea() {
        if (processInfo == null) {
            // Returns an empty StorageInfo rather than null, so setStoreData takes its default
            // branch.
            return new StorageInfo();
        }
        StorageInfo storeDefaultInfo;
        String facValue = processInfo.getVfactory();
        if (getProdutorInfo() == null) {
            return null;
        }
        if ("LZ00001".equals(facValue) || "LZ00002".equals(facValue) || "QA00016".equals(facValue) || "T".equals(facValue)) {
            // Defaults are entries flagged "1". The "QHW0001" branch queries the default without
            // that flag.
            storeDefaultInfo = DBHelp4StorageInfo.getInstance().queryDefaultInfoByPtncd(
                    KEY_STORE, inProdutorInfo.getPtnc(), "1");
        } else {
            if ("QHW0001".equals(facValue)) {
                storeDefaultInfo = DBHelp4StorageInfo.getInstance().queryDefaultInfoByPtnabc(
                        KEY_STORE, inProdutorInfo.getPtna(), inProdutorInfo.getPtnb(), inProdutorInfo.getPtnc());
            } else {
                storeDefaultInfo = DBHelp4StorageInfo.getInstance().queryDefaultInfoByPtnabd(
                        KEY_STORE, inProdutorInfo.getPtna(), inProdutorInfo.getPtnb(), "1");
            }
        }

        return storeDefaultInfo;
    }
}
