package com.welvivik.fax.production.activity.operate;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.aero.common.utils.DateUtils;
import com.aero.common.utils.DensityUtil;
import com.aero.common.utils.LogUtils;
import com.aero.common.utils.NetUtils;
import com.aero.common.utils.ToastUtils;
import com.aero.common.utils.Utils;
import com.aero.common.view.MyMessageDialog;
import com.welvivik.fax.production.AppBaseActivity;
import com.welvivik.fax.production.MyApplication;
import com.welvivik.fax.production.R;
import com.welvivik.fax.production.activity.CarDetailsActivity;
import com.welvivik.fax.production.activity.MainActivity;
import com.welvivik.fax.production.activity.common.CommonItemSelectActivity;
import com.welvivik.fax.production.activity.map.HomeMapActivity;
import com.welvivik.fax.production.utils.NDLUtils;
import com.welvivik.fax.production.utils.SharedPreferenceUtils;
import com.welvivik.fax.production.utils.SoundPlayUtils;
import com.welvivik.location.ZhLocationCallback;
import com.welvivik.location.ZhLocationUtils;
import com.welvivik.location.bean.ZhLocationBean;
import com.welvivik.mvp.db.DBHelp4StorageInfo;
import com.welvivik.mvp.db.StorageInfo;
import com.welvivik.mvp.db.StorageListData;
import com.welvivik.mvp.model.HttpApi;
import com.sytevel.core.ActionCallbackListener;
import com.sytevel.core.AppAction;
import com.sytevel.model.LinkInfo;
import com.sytevel.model.NextProcessInfo;
import com.sytevel.model.OperateInfo;
import com.sytevel.model.OperateSubmitInfo;
import com.sytevel.model.PersonInfo;
import com.sytevel.model.PositionInfo;
import com.sytevel.model.UserInfo;
import com.sytevel.model.middata.ProcessInfoData;
import com.melvetix.net.ApiResponse;
import com.melvetix.net.RequestCallback;
import com.netease.nim.uikit.common.util.log.LogUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 车辆出库操作页面
 */
public class OperateCarOutActivity extends AppBaseActivity implements View.OnClickListener {
    private static final String TAG = "OperateCarOutActivity ";
    private Button btnStartOperate, btnEndOperate;
    private NestedScrollView scrollView;
    private LinearLayout progressBarll;
    /**
     * Last eight characters of the record's VIN, or the whole value when it has eight or fewer; it
     * is displayed, sent with each submission and used for position polling.
     */
    private String vin;
    private EditText etOperateInfo;
    private TextView tvOrderNumber, tvCxm, tvDriverCab, tvTrader, tvOffLineTime,
            tvGearbox, tvEngine, tvRearAxle, tvVin, tvVinOld, tvCarStatus, tvOperateStatus, tvOperateTime, tvOperateName;
    private TextView tvPosition;
    private UserInfo userInfo;

    /**
     * Next steps from the process record; index 0 backs the start button, the Enter key, auto
     * submit and the AUTO SUBMIT scan, while index 1 backs the end button, which initData only
     * shows when at least two entries exist.
     */
    private List<NextProcessInfo> nextProcessInfoList;
    private TextView tvTitle;
    private LinearLayout llBack;
    /**
     * Process record passed in the intent; most views and requests read from it, so it has to be
     * set in initVariables before initViews runs.
     */
    private ProcessInfoData processInfo;
    private AppAction appAction;
    private MyApplication myApplication;
    private LinearLayout llProcess;
    private ZhLocationUtils zhLocationUtils;
    /**
     * Set by requestNetWork while a submission is in flight; operate and requestNetWork both
     * refuse to send while it is true, and it is cleared on the empty-out path and on failures
     * that keep the screen open.
     */
    private boolean isRequestData;
    private final String TYPE_OUT_DRIVER = "3";// 经手司机人员类型，3为出库
    /**
     * Operator number from the process record; an empty value blocks submission in operate.
     */
    private String operatorNo = "";
    /**
     * Dictionary keys used with DBHelp4StorageInfo to find the shift entries and the
     * producing-factory entry.
     */
    private final String KEY_WORK_SCHEDULE = "班次";
    private final String KEY_PRODUCTOR = "生产工厂";
    /**
     * Shift choices for the selection screen, filled by getShift from the local dictionary; it
     * stays null until a lookup finds something.
     */
    private List<StorageInfo> outWorkeScheduleList;
    private String facValue = "";
    private LinearLayout llOutDriver, llTransId;
    private TextView outDriverTv, outTranslationNumberTv,
            outWorkeScheduleTv;
    /**
     * Dictionary version passed to queryCodeDict; nothing here changes it.
     */
    private String versionNo = "0";

    /**
     * Request codes for startActivityForResult, matched again in onActivityResult.
     */
    private final int CODE_DISTRIBUTOR = 1;
    private final int CODE_OUT_DRIVER = 9;
    private final int CODE_TRANSPORTID = 10;
    private final int CODE_OUT_WORK_SCHEDULE = 11;
    private ProgressBar outTransIdProgress, outDriverProgress;
    /**
     * Preference keys: the shift label is stored under outWorkSchedule and its code under
     * outWorkSchedule_value; the driver label under outDriver_ plus the company prefix, and its
     * code with _value appended.
     */
    private final String SHARE_VALUE = "_value";
    private final String SHARE_OUT_DRIVER = "outDriver_";
    private final String SHARE_OUT_WORK_SCHEDULE = "outWorkSchedule";
    /**
     * Lets fresh start the polling scheduler only once per activity instance.
     */
    private boolean isFlush = true;
    /**
     * Vehicle position handed to the map screen; filled from the record's position string or from
     * polling results.
     */
    private PositionInfo mPositionInfo = new PositionInfo();
    /**
     * Shift code sent with the submission; outWorkeScheduleTv shows it as code-name.
     */
    private String outWorkeScheduleValue = "";
    private boolean isSaveScanValue;
    /**
     * Created by handler message 0 and shut down in onDestroy.
     */
    private ScheduledExecutorService scheduledThreadPool = null;
    /**
     * True while a transport order check or a driver lookup is in flight; the scan-gun listener
     * skips starting another request of the same kind while it is set.
     */
    private boolean isTransId;
    private boolean isDriver;
    /**
     * Driver code sent as optDriver; outDriverTv only shows code-name, so the checks in operate
     * and autoSubmit use this value rather than the text.
     */
    private String outDriverValue = "";
    /**
     * comValue is the record's sales company code; comPtna is the prefix from that company's
     * dictionary entry and is used to build the driver preference keys.
     */
    private String comValue = "", comPtna = "";
    /**
     * Bound to the thread that creates the activity, so scheduling and scrolling run there:
     * message 0 comes from fresh, message 1 from each scan-gun result.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // A single-thread pool runs Task first after 60 seconds and then every 60
                    // seconds, each run querying the vehicle position.
                    scheduledThreadPool = Executors.newScheduledThreadPool(1);
                    Task task = new Task();
                    scheduledThreadPool.scheduleAtFixedRate(task, 60, 60, TimeUnit.SECONDS);
                    break;
                case 1:
                    // Scrolls the driver row to the top of the scroll view after a gun scan.
                    scrollView.smoothScrollTo(0, llOutDriver.getTop());
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void initVariables() {

        // The record comes from the serializable extra processInfo; the VIN and codes read next
        // come straight from it.
        this.processInfo = ((ProcessInfoData) (getIntent().getSerializableExtra("processInfo")));
        vin = processInfo.getVin();
        // Keeps only the tail: a 17-character VIN becomes its characters 10 to 17, while a value
        // of eight or fewer characters is kept whole.
        if (!TextUtils.isEmpty(vin) && vin.length() > 8) {
            vin = vin.substring(vin.length() - 8, vin.length());
        }
        // currentStrNum is inherited and is also sent as the vehicle key in the driver lookup and
        // the transport order check.
        currentStrNum = vin;
        myApplication = (MyApplication) getApplication();
        appAction = myApplication.getAppAction();
        userInfo = myApplication.getUserInfo();
        comValue = processInfo.getComCode();
        operatorNo = processInfo.getTdsUserCode();

        // Values copied into inherited fields for the base class: company code, driver person type
        // and the shortened VIN; facValue is still empty at this point.
        bCarType = comValue;
        bPersonType = TYPE_OUT_DRIVER;
        bVinStrNum = "";
        bvfactory = facValue;
        bVinStrNum = currentStrNum;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // initView must run before initData, because initData writes to views it binds and addView
        // inside it reads the record's link list.
        initView();
        initData();

        // Barcode results from the base class go through getValueFromScan, which either submits or
        // hands the code to setScanCodeGunResult.
        setBarcodeSuccessListener(new BarcodeSuccessListener() {

            @Override
            public void onBarcodeSuccess(String code) {
                getValueFromScan(code);
            }
        });

    }

    /**
     * 处理扫码获取的值
     *
     * @param scanData
     */
    private void getValueFromScan(String scanData) {
        // 扫到自动提交键值时直接提交
        if ("AUTO SUBMIT".equals(scanData)) {
            // The special code AUTO SUBMIT submits the first next step with the remark text and
            // passes through the same checks in operate as the start button.
            SoundPlayUtils.play(getApplicationContext(), SoundPlayUtils.Sounds.confirm, true);
            String content = etOperateInfo.getText().toString();
            operate(content, processInfo.getCurrentProcessCode(), nextProcessInfoList.get(0).getNextProcessCode());
        } else {
            // Any other code is passed to the inherited setScanCodeGunResult with the flags true
            // and false.
            setScanCodeGunResult(scanData, true, false);
        }
    }

    /**
     * 经手司机 / debugDriver
     * 验收人   / testInspector
     *
     * @param scanData
     */
    private void queryInspectorOrDriverInfo(final String scanData) {
        // Sends the scanned code with company, person type 3, shortened VIN and factory code, and
        // fills the driver field only when the reply names a person.
        boolean isConnected = NetUtils.isConnected(getApplicationContext());
        if (isConnected) {
            // Row clicks and the isDriver flag are held while the request runs and released in
            // both callbacks, so neither the capture screen nor a second gun lookup starts
            // meanwhile.
            llOutDriver.setClickable(false);
            isDriver = true;
            RequestCallback<PersonInfo> requestCallback = new AbstractRequestCallback<PersonInfo>() {
                @Override
                public void onSuccess(ApiResponse<PersonInfo> apiResponse) {
                    isDriver = false;
                    LogUtils.log(TAG, LogUtils.getThreadName());
                    PersonInfo info = apiResponse.getData();
                    LogUtils.logd(TAG, LogUtils.getThreadName() + "PersonInfo:" + info);
                    if (info != null && !TextUtils.isEmpty(info.getName())) {
                        // Fills code-name and stores the code, sets the transport indicator
                        // visible and the driver indicator hidden, and autoSubmit then sends only
                        // if a transport number is already present.
                        outDriverTv.setText(info.getValue() + "-" + info.getName());
                        outDriverValue = info.getValue();
                        outTransIdProgress.setVisibility(View.VISIBLE);
                        outDriverProgress.setVisibility(View.GONE);
                        //司机扫码后，如果勾选了自动提交，则直接提交请求
                        autoSubmit();
                    } else {
                        ToastUtils.showToast(OperateCarOutActivity.this, "系统未匹配到经手司机！");
                    }
                    llOutDriver.setClickable(true);
                }

                @Override
                public void onFail(int resultCode, String message) {
                    isDriver = false;
                    llOutDriver.setClickable(true);
                    LogUtils.logd(TAG, LogUtils.getThreadName() + "message:" + message);

                    // Result 533 shows a prompt to switch to a new vehicle; on confirm, the
                    // failure message is reused as the number passed to the inherited
                    // requestProcessInfoBase, together with the device position and the scanned
                    // code.
                    if (533 == resultCode) {
                        SoundPlayUtils.play(getApplicationContext(), SoundPlayUtils.Sounds.confirm, true);
                        final MyMessageDialog myDialog = new MyMessageDialog(OperateCarOutActivity.this, R.style.myStyle);
                        myDialog.setCancelable(false);
                        myDialog.setOnKeyListener(keylistener);
                        myDialog.setMessage("新车辆扫码提醒",
                                "扫码目标为新车辆，是否切换为新车辆，按确定继续，按重试进行重新扫码？",
                                "确定", "重试", true);
                        myDialog.show();
                        myDialog.setListener(new MyMessageDialog.CustomInterface() {

                            @Override
                            public void confirmMethod() {
                                myDialog.dismiss();
                                final String classNumber = message;
                                // Position is written as lon,lat, so dLon 113.25 and dLat 22.5
                                // give 113.25,22.5; a zero coordinate counts as no fix and the
                                // switch is refused with a toast.
                                if (dLat != 0 && dLon != 0) {
                                    String pos = String.valueOf(dLon) + "," + String.valueOf(dLat);
                                    requestProcessInfoBase(userInfo.getToken(), classNumber, pos, scanData);
                                } else {
                                    ToastUtils.getToast(OperateCarOutActivity.this, "定位失败");
                                }
                            }

                            @Override
                            public void cancelMethod() {
                                myDialog.dismiss();
                            }
                        });
                    } else {
                        ToastUtils.showToast(OperateCarOutActivity.this, message);
                    }
                }
            };

            HttpApi.queryInspectorOrDriverInfo(this, "", requestCallback, comValue, TYPE_OUT_DRIVER, scanData,
                    userInfo.getToken(), currentStrNum, facValue);
        } else {
            ToastUtils.showToast(getApplicationContext(), "网络未连接");
        }
    }

    /**
     * 运输作业单号 / checkVtjobno
     *
     * @param scanData
     */
    private void checkVtjobnoOrChangeCar(final String scanData) {
        // Reads the user again from the application before taking the token.
        userInfo = ((MyApplication) getApplication()).getUserInfo();
        final String token = userInfo.getToken();
        // The overlay is shown before the connectivity check and hidden again in every branch,
        // including both callbacks.
        progressBarll.setVisibility(View.VISIBLE);
        boolean isConnected = NetUtils.isConnected(getApplicationContext());
        if (isConnected) {
            // isTransId stops further gun scans from starting another check until a callback
            // clears it.
            isTransId = true;
            RequestCallback requestCallback = new AbstractRequestCallback() {

                @Override
                public void onSuccess(ApiResponse apiResponse) {
                    isTransId = false;
                    progressBarll.setVisibility(View.GONE);
                    LogUtils.log(TAG, LogUtils.getThreadName());
                    // On success the scanned code becomes the transport number, the transport
                    // indicator hides and the driver indicator shows, so the next gun scan is
                    // treated as a driver.
                    outTranslationNumberTv.setText(scanData);
                    outTransIdProgress.setVisibility(View.GONE);
                    outDriverProgress.setVisibility(View.VISIBLE);

                    //运输作业单号扫码后，如果勾选了自动提交，则直接提交请求
                    autoSubmit();
                }

                @Override
                public void onFail(int resultCode, String message) {
                    isTransId = false;
                    progressBarll.setVisibility(View.GONE);
                    LogUtils.logd(TAG, LogUtils.getThreadName() + "message:" + message);
                    // Same 533 handling as the driver lookup: the dialog lets the operator switch
                    // to the scanned vehicle through requestProcessInfoBase, which needs a
                    // non-zero device position.
                    if (533 == resultCode) {
                        SoundPlayUtils.play(getApplicationContext(), SoundPlayUtils.Sounds.confirm, true);
                        final MyMessageDialog myDialog = new MyMessageDialog(OperateCarOutActivity.this, R.style.myStyle);
                        myDialog.setCancelable(false);
                        myDialog.setOnKeyListener(keylistener);
                        myDialog.setMessage("新车辆扫码提醒",
                                "扫码目标为新车辆，是否切换为新车辆，按确定继续，按重试进行重新扫码？",
                                "确定", "重试", true);
                        myDialog.show();
                        myDialog.setListener(new MyMessageDialog.CustomInterface() {

                            @Override
                            public void confirmMethod() {
                                myDialog.dismiss();
                                final String classNumber = message;
                                if (dLat != 0 && dLon != 0) {
                                    String pos = String.valueOf(dLon) + "," + String.valueOf(dLat);
                                    requestProcessInfoBase(userInfo.getToken(), classNumber, pos, scanData);
                                }else {
                                    ToastUtils.getToast(OperateCarOutActivity.this, "定位失败");
                                }
                            }

                            @Override
                            public void cancelMethod() {
                                myDialog.dismiss();
                            }
                        });
                    } else {
                        ToastUtils.showToast(OperateCarOutActivity.this, message);
                    }
                }
            };

            String testUrl = "";
            // Checks the scanned transport order against the shortened VIN held in currentStrNum.
            HttpApi.checkVtjobnoOrChangeCar(this, testUrl, requestCallback, token,
                    scanData, currentStrNum);
        } else {
            progressBarll.setVisibility(View.GONE);
            ToastUtils.showToast(getApplicationContext(), "网络未连接");
        }
    }

    /**
     * Nothing to load here: data arrives with the intent and from the requests started in
     * initViews.
     */
    @Override
    protected void loadData() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before super.onCreate, so the inherited flag already holds true when the base
        // class's creation code runs.
        isLocation = true;
        // The layout is in place before super.onCreate, so findViewById calls made from the setup
        // that follows can find their views.
        setContentView(R.layout.activity_page_car_operate);
        super.onCreate(savedInstanceState);
        // Scan-gun results are routed by the listener registered here.
        addScanCodeGunResultListenerr();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // A new location client starts on every onStart and is stopped in onStop, so coordinates
        // are only refreshed while the screen is visible.
        getLocation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (zhLocationUtils != null) {
            zhLocationUtils.stopLocation();
        }
    }


    // 获取定位信息：卫星+网络
    private void getLocation() {
        zhLocationUtils = new ZhLocationUtils();
        zhLocationUtils.startLocation(getApplication(), 2000, new ZhLocationCallback() {
            @Override
            public void onSuccess(ZhLocationBean bdLocation) {

                // dLat and dLon are inherited; zero stands for no fix, and operate, carOutStore
                // and the 533 dialogs refuse to go on while either is zero.
                dLat = MyApplication.getApplication().getDoubleLocationFormat(bdLocation.lat);
                dLon = MyApplication.getApplication().getDoubleLocationFormat(bdLocation.lon);

                LogUtil.d("AppBaseActivityLocation", "onSuccess: 经度" + " + " + String.valueOf(dLon) + "纬度" + " + " + String.valueOf(dLat));
            }

            @Override
            public void onFailure() {
                LogUtil.d("AppBaseActivityLocation", "定位失败");
                // The failure toast is posted through runOnUiThread so it shows on the main thread
                // whichever thread reports the failure.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast(getApplicationContext(), "定位失败");
                    }
                });
            }
        });
    }

    /**
     * 初始化数据
     **/
    private void initData() {
        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        if (processInfo != null) {
            nextProcessInfoList = processInfo.getNextProcessInfo();
            // With two or more next steps the end button shows the second step and the title joins
            // both, e.g. A/B; with exactly one only the title is set; with none the title is left
            // as it is.
            if (nextProcessInfoList != null && nextProcessInfoList.size() >= 2) {
                btnEndOperate.setVisibility(View.VISIBLE);
                btnEndOperate.setOnClickListener(this);
                btnEndOperate.setText(nextProcessInfoList.get(1).getNextAct());
                tvTitle.setText(nextProcessInfoList.get(0).getNextAct() + "/"
                        + nextProcessInfoList.get(1).getNextAct());
            } else if (nextProcessInfoList != null && nextProcessInfoList.size() == 1) {
                tvTitle.setText(nextProcessInfoList.get(0).getNextAct());
            }
            String position = processInfo.getPosition();
            // The record's position is a lon,lat string: 113.25,22.5 gives lon 113.25 and lat
            // 22.5, stored for the map screen together with the current time.
            if (!TextUtils.isEmpty(position) && position.contains(",")) {
                mPositionInfo.setVin(vin);
                mPositionInfo.setTime("当前位置更新时间：" + DateUtils.getTime());
                int indexOf = position.indexOf(",");
                String lon = position.substring(0, indexOf);

                String lat = position.substring(indexOf + 1, position.length());
                mPositionInfo.setLat(lat);
                mPositionInfo.setLon(lon);
            }

            // initOutOpreration binds the transport and driver views before setData writes the
            // record's transport number and driver into them.
            initOutOpreration();
            setData();

            position = processInfo.getPosition();

            Drawable drawable;
            // With a position, its address is resolved into tvPosition with latitude passed first
            // and the position icon is used; without one, a grey hint is shown and polling starts.
            if (!TextUtils.isEmpty(position) && position.contains(",")) {
                int indexOf = position.indexOf(",");
                Double j = Utils.parseDoubleStr(position.substring(0, indexOf));
                Double w = Utils.parseDoubleStr(position.substring(indexOf + 1, position.length()));
                NDLUtils.reverseGeoCode(tvPosition, w, j);
                drawable = getResources().getDrawable(R.drawable.icon_position);
            } else {
                if (TextUtils.isEmpty(position)) {
                    // notF9Code 1 shows the no-Tbox text; requestCarLocation also returns early
                    // for that value, so polling fetches nothing for such vehicles.
                    if ("1".equals(processInfo.getNotF9Code()))
                        tvPosition.setText("未安装Tbox");
                    else
                        tvPosition.setText("当前未收到车辆上报的最新位置");
                } else {
                    tvPosition.setText(position);
                }
                tvPosition.setTextColor(Color.parseColor("#8b919c"));
                drawable = getResources().getDrawable(R.drawable.icon_operatepos);
                // 启动定时刷新车辆位置
                fresh();
            }

            // Compound drawables need explicit bounds; the drawable's minimum size is used.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvPosition.setCompoundDrawables(drawable, null, null, null);

            initStateBar(R.color.index_status_bar_4171c3);
        }
    }

    /**
     * 初始操作出库操作
     */
    private void initOutOpreration() {
        // getShift reads the factory code from processInfo directly, since the facValue field is
        // only assigned at the end of this method.
        getShift();

        // If the local dictionary gave no shift list, the code dictionary is fetched and saved;
        // the list itself is looked up again only when the shift field is tapped.
        if (outWorkeScheduleList == null)
            requestData();

        LinearLayout llcarOpereateInConfirm = (LinearLayout) findViewById(R.id.ll_car_opereate_in_confirm);
        LinearLayout llcarOpereateOutConfirm = (LinearLayout) findViewById(R.id.ll_car_opereate_out_confirm);
        // Shows the out-of-storage confirmation block and hides the in-storage one in the shared
        // layout.
        llcarOpereateInConfirm.setVisibility(View.GONE);
        llcarOpereateOutConfirm.setVisibility(View.VISIBLE);

        llTransId = (LinearLayout) findViewById(R.id.ll_transId);
        llTransId.setOnClickListener(this);
        outTranslationNumberTv = (TextView) findViewById(R.id.tv_out_translation_number);
        outTransIdProgress = (ProgressBar) findViewById(R.id.bar_out_transId);
        llOutDriver = (LinearLayout) findViewById(R.id.ll_out_driver);
        llOutDriver.setOnClickListener(this);
        outDriverTv = (TextView) findViewById(R.id.tv_out_driver);
        outDriverProgress = (ProgressBar) findViewById(R.id.bar_out_driver);
        //自动提交
        autoSubmitLL = (LinearLayout) findViewById(R.id.ll_auto_submit);
        autoSubmitLL.setVisibility(View.VISIBLE);
        audoSubmitCK = (CheckBox) findViewById(R.id.ck_auto_submit);

        TextView tvOutSaleCompany = (TextView) findViewById(R.id.tv_out_sale_company);
        outWorkeScheduleTv = (TextView) findViewById(R.id.tv_out_worke_schedule);
        outWorkeScheduleTv.setOnClickListener(this);
        TextView outOperatorNumberTv = (TextView) findViewById(R.id.tv_out_operator_number);

        tvOutSaleCompany.setText(processInfo.getComName());

        /************************班次***********************/
        String workScheduleStr = SharedPreferenceUtils.getStringValue(this,
                SHARE_OUT_WORK_SCHEDULE);
        outWorkeScheduleValue = SharedPreferenceUtils.getStringValue(this,
                SHARE_OUT_WORK_SCHEDULE + SHARE_VALUE);
        // A saved shift code takes precedence over the record's shift and its saved label is shown
        // as stored; otherwise the record's code and name are joined as code-name.
        if (!TextUtils.isEmpty(outWorkeScheduleValue)) {
            outWorkeScheduleTv.setText(workScheduleStr);
        } else {
            outWorkeScheduleValue = processInfo.getShiftCode();
            outWorkeScheduleTv.setText(outWorkeScheduleValue+"-"+processInfo.getShiftName());
        }

        /************************操作员编号***********************/
        if (!TextUtils.isEmpty(operatorNo)) {
            outOperatorNumberTv.setText(operatorNo);
        }

        /************************经手司机***********************/
        StorageInfo info = DBHelp4StorageInfo.getInstance().queryInfoByValue(comValue);
        // The company's dictionary entry supplies comPtna, so saved drivers are kept per prefix; a
        // saved driver is restored only when isSaveScanValue is set and a label exists for that
        // prefix.
        if (info != null) {
            comPtna = info.getPtna();
            if (isSaveScanValue) {
                String driverName = SharedPreferenceUtils.getStringValue(this, SHARE_OUT_DRIVER + comPtna);
                // 若本地保存了当前出车工厂前缀对应的司机，则从本地取值
                if (!TextUtils.isEmpty(driverName)) {
                    outDriverTv.setText(driverName);
                    outDriverValue = SharedPreferenceUtils.getStringValue(this, SHARE_OUT_DRIVER + comPtna + SHARE_VALUE);
                }
            }
        }
        // facValue is set only here, after initVariables, so bvfactory is refreshed with it.
        facValue = processInfo.getVfactory();
        bvfactory = facValue;
    }

    /**
     * Binds the shared car operate layout, wires the start button, back button and position tap,
     * then builds the progress strip; the end button is wired later in initData and only when a
     * second step exists.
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

        tvPosition.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The map opens in any case; the position and the full, unshortened VIN are
                // attached only when both lat and lon are known.
                Intent intent = new Intent(getApplicationContext(), HomeMapActivity.class);
                intent.putExtra("isCarPosition", false);

                if (!TextUtils.isEmpty(mPositionInfo.getLat()) && !TextUtils.isEmpty(mPositionInfo.getLon())) {
                    mPositionInfo.setVin(processInfo.getVin());
                    intent.putExtra("positionInfo", mPositionInfo);
                }

                startActivity(intent);
            }
        });
        addView();
        scrollView = (NestedScrollView) findViewById(R.id.scrollview);
    }

    /**
     * Fills vehicle details from the record; it has to run after initOutOpreration, since it
     * writes the transport and driver views bound there and ends with progressHied to set the scan
     * indicators.
     */
    public void setData() {
        tvVin.setText(vin.toUpperCase());
        String vinOld = processInfo.getVinOld();
        // The old VIN is shortened the same way and shown in parentheses, or cleared when empty.
        if (!TextUtils.isEmpty(vinOld) && vinOld.length() > 8) {
            vinOld = vinOld.substring(vinOld.length() - 8, vinOld.length());
        }
        if (TextUtils.isEmpty(vinOld)) {
            tvVinOld.setText("");
        } else {
            tvVinOld.setText("(" + vinOld + ")");
        }

        String driverCab = processInfo.getDriverCab();
        if (!TextUtils.isEmpty(driverCab) && !TextUtils.isEmpty(driverCab.trim())) {
            try {
                // Cab text is rebuilt from its first three space-separated parts: the first as is,
                // the first three characters of the second, and the third with one fixed phrase
                // shortened, e.g. A BCDEF G gives A BCD G; fewer parts or a short second part
                // raise an exception that is caught, leaving the text unset.
                String[] driverCabSplit = driverCab.split(" ");
                String firstStr = driverCabSplit[0] + " ";
                String secondStr = driverCabSplit[1].substring(0, 3) + " ";
                String thirdStr = driverCabSplit[2].replaceAll("厢式、仓栅式、油罐车", "厢式");
                tvDriverCab.setText(firstStr + secondStr + thirdStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        tvOrderNumber.setText(processInfo.getOrderNumber());
        tvCxm.setText(processInfo.getCxm());
        // User type 5 hides the trader and the vehicle status.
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
        if (!TextUtils.isEmpty(currentProcessInfo)) {
            // Process texts for failed quality inspection or timed-out vehicle receipt are shown
            // in red.
            if (currentProcessInfo.contains("质检不通过") || currentProcessInfo.contains("收车确认超时")) {
                tvOperateStatus.setTextColor(Color.parseColor("#ff0000"));
            }
        }
        // Status is shown as the process text followed by its time in brackets.
        tvOperateStatus.setText(currentProcessInfo + "（"
                + processInfo.getCurrentProcessTime() + ")");
        tvOperateTime.setText(DateUtils.getDate());
        tvOperateName.setText(processInfo.getOperator());

        if (nextProcessInfoList != null && nextProcessInfoList.size() > 0) {
            btnStartOperate.setText(nextProcessInfoList.get(0).getNextAct());
        }

        /************************运输单号、司机编号***********************/
        if (!TextUtils.isEmpty(processInfo.getTransportOrderNo()))
            outTranslationNumberTv.setText(processInfo.getTransportOrderNo());

        // A driver from the record counts only when both code and name are present; the code
        // becomes outDriverValue, so submission can go ahead without scanning a driver.
        if (!TextUtils.isEmpty(processInfo.getOptDriverName()) && !TextUtils.isEmpty(processInfo.getOptDriver())) {
            outDriverTv.setText(processInfo.getOptDriver() + "-" + processInfo.getOptDriverName());
            outDriverValue = processInfo.getOptDriver();
        }
        progressHied();
    }

    /**
     * Builds seven square step markers 35dp wide; the margin splits the leftover width into eight
     * gaps, e.g. 720px at density 2 gives width 70 and margin (720 - 490) / 8 = 28 after integer
     * division.
     */
    private void addView() {
        int width = DensityUtil.dip2px(getApplicationContext(), 35);
        int margin = (getWindowManager().getDefaultDisplay().getWidth() - width * 7) / 8;
        List<List<LinkInfo>> linkInfo = processInfo.getLinkInfo();
        // Only the first link list is drawn and only when it is non-empty; the loop reads exactly
        // seven entries from it.
        List<LinkInfo> linkList = linkInfo.get(0);

        if (linkList != null && linkList.size() > 0) {
            for (int i = 0; i < 7; i++) {
                TextView textView = new TextView(getApplicationContext());
                textView.setTextColor(Color.WHITE);
                textView.setGravity(Gravity.CENTER);
                textView.setTextSize(20);
                textView.setText(linkList.get(i).getLinkName());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
                params.leftMargin = margin;
                textView.setLayoutParams(params);
                textView.setBackgroundResource(R.drawable.icon_undo);
                // Link status 1 to 4 picks the undo, start, doing or end icon; any other value
                // keeps the undo background set just above.
                int status = linkList.get(i).getLinkStatus();

                if (status == 1) {
                    textView.setBackgroundResource(R.drawable.icon_undo);
                } else if (status == 2) {
                    textView.setBackgroundResource(R.drawable.icon_start);
                } else if (status == 3) {
                    textView.setBackgroundResource(R.drawable.icon_doing);
                } else if (status == 4) {
                    textView.setBackgroundResource(R.drawable.icon_end);
                }
                llProcess.addView(textView, i);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The remark text is read first and sent as the operate message for either step button.
        String content = etOperateInfo.getText().toString();
        switch (v.getId()) {
            case R.id.btn_startOperate:
                // Start sends the first next step's code and end the second; both go through the
                // checks in operate.
                operate(content, processInfo.getCurrentProcessCode(), nextProcessInfoList.get(0).getNextProcessCode());
                break;
            case R.id.btn_endOperate:
                operate(content, processInfo.getCurrentProcessCode(), nextProcessInfoList.get(1).getNextProcessCode());
                break;

            case R.id.title_bar_left_layout:
                onBackPressed();
                break;
            case R.id.tv_out_worke_schedule:
                // Retries the dictionary lookup while the list is null, e.g. after requestData has
                // saved entries; with no shifts the tap does nothing.
                if (outWorkeScheduleList == null)
                    getShift();
                if (outWorkeScheduleList == null || outWorkeScheduleList.size() <= 0)
                    return;

                Intent storeIntent = new Intent(this, CommonItemSelectActivity.class);
                // The selector gets the current shift code as its preselected value and returns
                // the chosen StorageInfo under data.
                storeIntent.putExtra("title", "班次选择");
                storeIntent.putExtra("value", outWorkeScheduleValue);
                storeIntent.putExtra("list", (Serializable) outWorkeScheduleList);
                startActivityForResult(storeIntent, CODE_OUT_WORK_SCHEDULE);
                break;

            case R.id.ll_transId:
                Intent outTranslationNumberIntent = new Intent(this, TransportIdCaptureActivity.class);
                startActivityForResult(outTranslationNumberIntent, CODE_TRANSPORTID);
                break;
            case R.id.ll_out_driver:
                final Intent outDriverIntent = new Intent(this, PersonCaptureActivity.class);
                // The capture screen gets person type 3, the company, the current driver code and
                // the factory code.
                outDriverIntent.putExtra("personType", TYPE_OUT_DRIVER);
                outDriverIntent.putExtra("personName", "经手司机");
                outDriverIntent.putExtra("carType", comValue);
                outDriverIntent.putExtra("personCode", outDriverValue);
                outDriverIntent.putExtra("vfactory", facValue);
                startActivityForResult(outDriverIntent, CODE_OUT_DRIVER);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // Only RESULT_OK results are applied, so a cancelled screen leaves the fields unchanged;
        // super is called in every case.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CODE_TRANSPORTID:
                    // A returned transport number refreshes the indicators and may trigger
                    // autoSubmit when a driver is already set.
                    String transportId = data.getStringExtra("transportId");
                    outTranslationNumberTv.setText(transportId);
                    //运输作业单号扫码后，如果勾选了自动提交，则直接提交请求
                    progressHied();
                    autoSubmit();
                    break;
                case CODE_OUT_DRIVER:
                    PersonInfo driverInfo = (PersonInfo) data.getSerializableExtra("personInfo");
                    // A driver without a name is ignored, leaving the previous driver in place.
                    if (driverInfo != null && !TextUtils.isEmpty(driverInfo.getName())) {
                        outDriverTv.setText(driverInfo.getValue() + "-" + driverInfo.getName());
                        outDriverValue = driverInfo.getValue();
                        progressHied();
                        //司机扫码后，如果勾选了自动提交，则直接提交请求
                        autoSubmit();
                    }
                    break;
                case CODE_OUT_WORK_SCHEDULE:
                    StorageInfo outWorkShowInfo = (StorageInfo) data.getSerializableExtra("data");
                    // The chosen shift shows as code-name and its code is used for submission; it
                    // reaches the preferences on the next submit or back press.
                    outWorkeScheduleTv.setText(outWorkShowInfo.getValue() + "-" + outWorkShowInfo.getName());
                    outWorkeScheduleValue = outWorkShowInfo.getValue();
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 操作
     */
    private void operate(String content, String currentCode, String nextCode) {

        // Checks run in order and stop at the first failure: pending request, transport number,
        // driver code, shift code, operator number.
        if (isRequestData) {
            ToastUtils.showToast(getApplicationContext(), "请不要重复操作！");
            return;
        }
        if (TextUtils.isEmpty(outTranslationNumberTv.getText().toString())) {
            ToastUtils.showToast(getApplicationContext(), "请点击运输作业单号扫码");
            return;
        }
        if (TextUtils.isEmpty(outDriverValue)) {
            ToastUtils.showToast(getApplicationContext(), "请点击经手司机扫码");
            return;
        }
        if (TextUtils.isEmpty(outWorkeScheduleValue)) {
            ToastUtils.showToast(getApplicationContext(), "请选择入出班次");
            return;
        }
        if (TextUtils.isEmpty(operatorNo)) {
            ToastUtils.showToast(getApplicationContext(), "系统未匹配到操作员编号，请联系管理员");
            return;
        }

        // Transport code is the visible text, driver and shift are the stored codes, and the VIN
        // is the shortened one.
        final OperateSubmitInfo operateSubmitInfo = new OperateSubmitInfo();
        operateSubmitInfo.setTransCode(outTranslationNumberTv.getText().toString());
        operateSubmitInfo.setOptDriver(outDriverValue);
        operateSubmitInfo.setShift(outWorkeScheduleValue);
        operateSubmitInfo.setSellCom(comValue);
        operateSubmitInfo.setTdsUser(operatorNo);
        operateSubmitInfo.setOperateMsg(content);
        operateSubmitInfo.setCurrentProCode(currentCode);
        operateSubmitInfo.setNextProCode(nextCode);
        operateSubmitInfo.setVin(vin);
        // Shift and driver are saved before the location and network checks, so they persist even
        // when sending is refused.
        savaValue();
        // A zero coordinate blocks the send; otherwise the position is attached as lon,lat and the
        // overlay stays up until a requestNetWork callback hides it.
        if (dLat == 0 || dLon == 0) {
            ToastUtils.showToast(getApplicationContext(), "定位失败");
        } else {
            boolean isConnected = NetUtils.isConnected(getApplicationContext());
            if (isConnected) {
                progressBarll.setVisibility(View.VISIBLE);
                operateSubmitInfo.setPos(dLon + "," + dLat);
                requestNetWork(userInfo.getToken(), operateSubmitInfo);
            } else {
                ToastUtils.showToast(getApplicationContext(), "网络未连接");
            }
        }
    }

    private void requestNetWork(String token, final OperateSubmitInfo operateSubmitInfo) {

        // Checked here as well because carOutStore reaches this method without passing through
        // operate.
        if (isRequestData) {
            ToastUtils.showToast(getApplicationContext(), "请不要重复操作！");
            return;
        }
        // Set before the call so repeated taps, scans and Enter presses are rejected while the
        // request runs.
        isRequestData = true;

        LogUtils.logd(TAG, LogUtils.getThreadName());
        MyApplication application = (MyApplication) getApplication();
        AppAction appAction = application.getAppAction();
        appAction.operate(token, operateSubmitInfo, new ActionCallbackListener<OperateInfo>() {
            @Override
            public void onSuccess(OperateInfo operateInfo) {
                progressBarll.setVisibility(View.GONE);
                // When the reply's inoutType is 0, the same submit info is marked 0 and offered
                // for resending through the emptyCarIn dialog; the flag is cleared so a confirmed
                // resend passes the guard.
                if (operateInfo != null && "0".equals(operateInfo.getInoutType())) {
                    operateSubmitInfo.setInoutType("0");
                    emptyCarIn(operateSubmitInfo);
                    isRequestData = false;
                    return;
                }
                // Any other success plays the confirmation sound and opens the main screen; the
                // flag stays set because this activity finishes.
                SoundPlayUtils.play(getApplicationContext(), SoundPlayUtils.Sounds.submitok1, false);
                ToastUtils.showToast(getApplicationContext(), "操作成功");
                Intent mainIntent = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(mainIntent);
                finish();
            }

            @Override
            public void onFailure(int resultCode, String message) {
                progressBarll.setVisibility(View.GONE);
                LogUtils.logd(TAG, LogUtils.getThreadName() + "resultCode:" + resultCode);
                //状态码为 201 时按提交成功处理并跳转到首页
                if (resultCode == 201) {
                    SoundPlayUtils.play(getApplicationContext(), SoundPlayUtils.Sounds.submitok1, false);
                    ToastUtils.showToast(getApplicationContext(), message);
                    Intent mainIntent = new Intent(getApplicationContext(), MainActivity.class);
                    startActivity(mainIntent);
                    finish();
                } else if (resultCode == 512) {
                    ToastUtils.getToast(getApplicationContext(), "提交失败，当前流程环节无需您进行操作！");
                    Intent intent = new Intent(getApplication(), CarDetailsActivity.class);
                    intent.putExtra("vin", vin);
                    startActivity(intent);
                    finish();
                } else {
                    ToastUtils.showToast(getApplicationContext(), message);
                    // For 513, 514, 516, 518 and 521 the details screen replaces this one; for
                    // other codes the screen stays open, and in both cases the warning sound plays
                    // and the flag is cleared.
                    if (resultCode == 513 || resultCode == 514 ||
                            resultCode == 516 || resultCode == 518 || resultCode == 521) {
                        Intent intent = new Intent(getApplication(), CarDetailsActivity.class);
                        intent.putExtra("vin", vin);
                        startActivity(intent);
                        finish();
                    }
                    SoundPlayUtils.play(OperateCarOutActivity.this, SoundPlayUtils.Sounds.warning, true);
                    isRequestData = false;
                }
            }
        });
    }

    // 启动定时刷新车辆位置（仅一次）
    private void fresh() {
        if (isFlush) {
            handler.sendEmptyMessage(0);
            isFlush = false;
        }
    }


    /**
     * Called from the scheduler thread once a minute and skipped for notF9Code 1; a reply with
     * both coordinates updates mPositionInfo and resolves the address into tvPosition again,
     * latitude first.
     */
    private void requestCarLocation(final String vin) {
        LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>>>>>>>>>>>>>>>>>>>>>>>>>>");
        if (processInfo != null && "1".equals(processInfo.getNotF9Code())) {
            return;
        }
        appAction.getCarLocat(vin, userInfo.getToken(), new ActionCallbackListener<PositionInfo>() {
            @Override
            public void onSuccess(PositionInfo positionInfo) {
                if (positionInfo != null) {
                    LogUtils.logd(TAG, LogUtils.getThreadName() + "PositionInfo:" + positionInfo);
                    String lon = positionInfo.getLon();
                    String lat = positionInfo.getLat();
                    if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lon)) {
                        mPositionInfo.setVin(vin);
                        mPositionInfo.setLat(lat);
                        mPositionInfo.setLon(lon);
                        mPositionInfo.setTime("当前位置更新时间：" + DateUtils.getTime());
                        NDLUtils.reverseGeoCode(tvPosition, Utils.parseDoubleStr(lat),
                                Utils.parseDoubleStr(lon));
                    }
                }
            }

            @Override
            public void onFailure(int resultCode, String message) {
                LogUtils.logd(TAG, LogUtils.getThreadName() + "onFailure:");
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending handler messages are dropped so no scheduler is created after destruction; the
        // scheduler and the location client are then stopped.
        handler.removeCallbacksAndMessages(null);
        //关闭定时刷新任务
        if(scheduledThreadPool != null){
            if(!scheduledThreadPool.isShutdown()){
                scheduledThreadPool.shutdown();
            }
        }
        if(zhLocationUtils != null){
            zhLocationUtils.stopLocation();
        }
    }

    /**
     * Scheduled runnable for position polling; it runs on the pool thread, not the main thread.
     */
    private class Task implements Runnable {

        public void run() {
            requestCarLocation(vin);
        }
    }

    /**
     * Fetches the code dictionary for version 0 and stores a non-empty list through
     * DBHelp4StorageInfo, which getShift and the company-prefix lookup read from; a missing or
     * empty list shows a data error toast.
     */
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
                        DBHelp4StorageInfo.getInstance().save(data.getList());
                        LogUtils.logd(TAG, LogUtils.getThreadName() + "data.getList():" + data.getList());
                    } else {
                        ToastUtils.showToast(OperateCarOutActivity.this, "数据异常");
                    }
                }

                @Override
                public void onFail(int resultCode, String message) {
                    progressBarll.setVisibility(View.GONE);
                    LogUtils.logd(TAG, LogUtils.getThreadName() + "message:" + message);
                    if (!TextUtils.isEmpty(message)) {
                        ToastUtils.showToast(OperateCarOutActivity.this, message);
                    }
                }
            };

            HttpApi.queryCodeDict(this, requestCallback, versionNo, userInfo.getToken());
        } else {
            progressBarll.setVisibility(View.GONE);
            ToastUtils.showToast(getApplicationContext(), "网络未连接");
        }
    }

    @Override
    public void onBackPressed() {
        // Values are saved after super.onBackPressed, so the shift and driver stay stored when
        // leaving without submitting.
        super.onBackPressed();
        savaValue();
    }

    /**
     * 将出车信息保存到本地
     */
    private void savaValue() {
        // Driver label and code are written under the company prefix only when isSaveScanValue is
        // set; the shift label and code are written whenever a shift code exists.
        if (isSaveScanValue) {
            if (!TextUtils.isEmpty(outDriverValue)) {
                SharedPreferenceUtils
                        .saveStringValue(this, SHARE_OUT_DRIVER + comPtna, outDriverTv.getText().toString());
                SharedPreferenceUtils
                        .saveStringValue(this, SHARE_OUT_DRIVER + comPtna + SHARE_VALUE, outDriverValue);
            }
        }

        if (!TextUtils.isEmpty(outWorkeScheduleValue)) {
            SharedPreferenceUtils.saveStringValue(this, SHARE_OUT_WORK_SCHEDULE,
                    outWorkeScheduleTv.getText().toString());
            SharedPreferenceUtils.saveStringValue(this, SHARE_OUT_WORK_SCHEDULE + SHARE_VALUE,
                    outWorkeScheduleValue);
        }
    }

    @SuppressLint("RestrictedApi")
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only Enter key-up is consumed; key-down and other keys go to super. Enter submits the
        // first step only while the end button is hidden, so with the end button shown Enter does
        // nothing.
        if (KeyEvent.KEYCODE_ENTER == event.getKeyCode() && KeyEvent.ACTION_UP == event.getAction()) {
            LogUtils.logd(TAG, "ENTER 按下");
            String content = etOperateInfo.getText().toString();

            //当按回车键 只走开始操作逻辑
            if (btnEndOperate.getVisibility() != View.VISIBLE)
                operate(content, processInfo.getCurrentProcessCode(), nextProcessInfoList.get(0).getNextProcessCode());
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Auto submit row and checkbox, bound and shown in initOutOpreration.
     */
    private LinearLayout autoSubmitLL;
    private CheckBox audoSubmitCK;

    /**
     * Called after each transport or driver result; it sends the first next step only when the box
     * is checked and both the transport text and driver code are present, leaving the shift and
     * operator checks to operate.
     */
    private void autoSubmit() {
        if (audoSubmitCK.isChecked()) {
            if (TextUtils.isEmpty(outTranslationNumberTv.getText().toString())) return;
            if (TextUtils.isEmpty(outDriverValue)) return;

            String content = etOperateInfo.getText().toString();
            operate(content, processInfo.getCurrentProcessCode(), nextProcessInfoList.get(0).getNextProcessCode());
        }
    }

    /**
     * Shows a non-cancelable confirmation; confirm resends the given submit info through
     * carOutStore, and cancel only closes the dialog, leaving the screen open for another try.
     */
    private void emptyCarIn(final OperateSubmitInfo operateSubmitInfo) {
        SoundPlayUtils.play(getApplicationContext(), SoundPlayUtils.Sounds.confirm, true);
        final MyMessageDialog myDialog = new MyMessageDialog(this, R.style.myStyle);
        myDialog.setCancelable(false);
        myDialog.setCancelable(false);
        /**点击dialog外部不消失*/
        myDialog.setCanceledOnTouchOutside(false);
        myDialog.setMessage("实车出库",
                "该车已经空出，是否执行实车出库？",
                "确定", "取消", true);
        myDialog.show();
        myDialog.setListener(new MyMessageDialog.CustomInterface() {

            @Override
            public void confirmMethod() {
                // 空出后再次执行出库操作
                carOutStore(operateSubmitInfo);
                myDialog.dismiss();
            }

            @Override
            public void cancelMethod() {
                myDialog.dismiss();
            }
        });
    }

    /**
     * Repeats the connectivity and location checks, replaces the position with the current
     * coordinates and hands off to requestNetWork.
     */
    private void carOutStore(final OperateSubmitInfo operateSubmitInfo) {
        boolean isConnected = NetUtils.isConnected(getApplicationContext());
        if (isConnected) {

            if (dLat == 0 || dLon == 0) {
                ToastUtils.showToast(getApplicationContext(), "定位失败");
            } else {

                progressBarll.setVisibility(View.VISIBLE);
                operateSubmitInfo.setPos(dLon + "," + dLat);
                requestNetWork(userInfo.getToken(), operateSubmitInfo);
            }
        } else {
            ToastUtils.showToast(getApplicationContext(), "网络未连接");
        }
    }

    private void addScanCodeGunResultListenerr() {
        setOnScanCodeGunResultListener(new OnScanCodeGunResultListener() {
            @Override
            public void onScanCodeGunResult(String code) {
                SoundPlayUtils.play(getApplicationContext(), SoundPlayUtils.Sounds.camerascantruck, true);
                // Message 1 scrolls the driver row into view on the handler's thread.
                handler.sendEmptyMessage(1);
                // The visible indicator decides what the scan is: if the transport order indicator
                // is showing, the code is checked as a transport order, otherwise it is looked up
                // as a driver. For a transport order the text view is filled before the check runs,
                // and progressHied then recomputes both indicators.
                if (outTransIdProgress.getVisibility() == View.VISIBLE) {
                    outTranslationNumberTv.setText(code);
                    //防止重复扫码
                    if (!isTransId)
                        checkVtjobnoOrChangeCar(code);
                } else {
                    //防止重复扫码
                    if (!isDriver)
                        queryInspectorOrDriverInfo(code);
                }
                progressHied();
            }

            @Override
            public void onDriverResult(PersonInfo personInfo) {
                // A driver result from the listener is applied like one returned from the capture
                // screen, after which autoSubmit may send.
                outDriverTv.setText(personInfo.getValue() + "-" + personInfo.getName());
                outDriverValue = personInfo.getValue();
                progressHied();
                //司机扫码后，如果勾选了自动提交，则直接提交请求
                autoSubmit();
            }

            @Override
            public void setDealVin(String code) {

            }
        });
    }

    /**
     * 当运输作业单号和司机都扫码成功后 则状态框为隐藏 反之为显示
     */
    private void progressHied() {
        //需要判断司机和运输id控件是否初始化成功
        if (outDriverTv == null || outTranslationNumberTv == null) return;
        // Both empty: transport indicator on and driver off, so the first gun scan is a transport
        // number; otherwise each indicator shows while its field is empty, e.g. transport set and
        // driver empty gives transport off, driver on. Only the transport text is trimmed.
        if (TextUtils.isEmpty(outDriverTv.getText().toString()) && TextUtils.isEmpty(outTranslationNumberTv.getText().toString().trim())) {
            outTransIdProgress.setVisibility(View.VISIBLE);
            outDriverProgress.setVisibility(View.GONE);
        } else {
            if (!TextUtils.isEmpty(outTranslationNumberTv.getText().toString().trim())) {
                outTransIdProgress.setVisibility(View.GONE);
            } else {
                outTransIdProgress.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(outDriverTv.getText().toString())) {
                outDriverProgress.setVisibility(View.GONE);
            } else {
                outDriverProgress.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Looks up the producing-factory dictionary entry for the record's factory code; returns null
     * without a record or a match.
     */
    private StorageInfo getProdutorInfo() {
        if (processInfo == null) return null;
        String facValue = processInfo.getVfactory();
        StorageInfo inProdutorInfo = DBHelp4StorageInfo.getInstance().queryInfoByKeyValue(KEY_PRODUCTOR,
                facValue);
        return inProdutorInfo;
    }

    /**
     * 获取班次数据
     *
     * @return
     */
    private List<StorageInfo> getShift() {
        if (processInfo == null) return new ArrayList<>();
        String facValue = processInfo.getVfactory();
        // The four listed factory codes select shifts through the factory entry, two by ptnc and
        // ptnd with queryListInfoByPtncdFirst and two by ptnd alone; every other factory uses
        // queryByKeyType for the shift key. When the factory entry is missing, the list keeps its
        // previous value.
        if ("LZ00001".equals(facValue)
                || "LZ00002".equals(facValue)
                || "QA00016".equals(facValue)
                || "T".equals(facValue)) {
            StorageInfo inProdutorInfo = getProdutorInfo();
            if (inProdutorInfo != null) {
                if ("QA00016".equals(facValue) || "T".equals(facValue)) {
                    outWorkeScheduleList = DBHelp4StorageInfo.getInstance()
                            .queryListInfoByPtncdFirst(KEY_WORK_SCHEDULE, inProdutorInfo.getPtnc(),
                                    inProdutorInfo.getPtnd());
                } else {
                    outWorkeScheduleList = DBHelp4StorageInfo.getInstance()
                            .queryListInfoByPtnd(KEY_WORK_SCHEDULE, inProdutorInfo.getPtnd());
                }
            }
        } else {
            outWorkeScheduleList = DBHelp4StorageInfo.getInstance()
                    .queryByKeyType(KEY_WORK_SCHEDULE);
        }
        // Returns the field, which can still be null for a listed factory that has no dictionary
        // entry.
        return outWorkeScheduleList;
    }
}
