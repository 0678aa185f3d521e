/*
 * Runs the stock-in (入库) step for one vehicle, using the ProcessInfoData passed in the intent. It
 * shows the vehicle details and its process circles, and walks the operator through a fixed scan
 * order: car confirm, then inspector, then reversing driver. Which of the three progress bars is
 * visible is the shared state that routes each hardware barcode and each scan result. Factory,
 * shift, sale store, physical store and store area come from the local dictionary table through
 * factory-specific queries, and are partly remembered in SharedPreferences. operate() checks every
 * field and then sends them as URL parameters. A handler and a one-thread scheduler poll the car
 * position every 60 seconds when no usable position came with the process.
 */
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
import android.widget.ImageView;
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

/**
 * 入库操作
 */
public class OperateCarInActivity extends AppBaseActivity implements View.OnClickListener {
    private static final String TAG = "OperateCarInActivity";
    private EditText etOperateInfo;
    private TextView tvVin;
    private TextView tvOrderNumber;
    private TextView tvCxm;
    private TextView tvPosition;
    private TextView tvTrader;
    private TextView tvGearbox;
    private TextView tvEngine;
    private TextView tvRearAxle;
    private TextView tvDriverCab;
    private TextView tvVinOld;
    private TextView tvCarStatus;
    private TextView tvOperateStatus;
    private TextView tvOperateTime;
    private TextView tvOperateName;
    private TextView tvOffLineTime;
    private TextView tvTitle;
    /**
     * Loading overlay shown during submission and dictionary sync. runOnUI posts failure handling
     * through this view, so it must exist before any request returns.
     */
    private LinearLayout progressBarll;//加载进度
    private LinearLayout llBack;
    private LinearLayout llProcess;
    private Button btnStartOperate, btnEndOperate;
    /**
     * After initVariables this holds only the last eight characters of the process VIN, not the
     * whole VIN. That short form is what is displayed, sent for car confirmation and submitted.
     */
    private String vin;
    private MyApplication myApplication;
    private AppAction appAction;
    private UserInfo userInfo;
    /**
     * Guards against a second submission. requestNetWork sets it before sending, and only the
     * failure paths clear it, because on success the screen finishes.
     */
    private boolean isRequestData;
    private NestedScrollView scrollView;
    /**
     * Created only when handler message 0 arrives, and shut down in onDestroy.
     */
    private ScheduledExecutorService scheduledThreadPool = null;
    //质检员
    private TextView inQualityTesterTv;
    private ProgressBar inInspectProgress;//质检进度条
    private LinearLayout llQualityTester;
    //倒车司机
    private TextView inDriverTv;//倒车司机
    private ProgressBar inDriverProgress;//倒车司机进度条
    private LinearLayout llDriver;
    //车辆确认
    private TextView inCarConfirmTv;//车辆确认
    private ProgressBar inCarProgress;//车辆确认进度条
    //班次
    private TextView inWorkeScheduleTv;
    //销售资源库
    private TextView inSaleStoreTv;
    private ImageView ivInSaleStore;
    private LinearLayout llInSaleStore;
    //物理库
    private TextView inPhysicsStoreTv;
    private ImageView ivInPhysicStore;
    private LinearLayout llInPhysicsStore;
    //仓库库区
    private TextView inStoreAreaTv;
    private ImageView ivInStoreArea;
    private LinearLayout llInStoreArea;
    //自动提交
    private CheckBox audoSubmitCK;
    private LinearLayout autoSubmitLL;
    //生产工厂
    private TextView inProdutorTv;
    /**
     * personType values sent to the server for a scan: "1" for the inspector and "2" for the
     * driver, the same strings the onClick extras use.
     */
    private final String TYPE_QUALITY_TERSTER = "1";
    private final String TYPE_DRIVER = "2";
    /**
     * Entry 0 drives the main button, auto submit, the Enter key and the "AUTO SUBMIT" barcode.
     * Entry 1 exists only when the second button is shown.
     */
    private List<NextProcessInfo> nextProcessInfoList;//进程
    /**
     * Filled by getShift. Null means no shift list has been loaded yet, which makes
     * initInOpreration start a dictionary sync.
     */
    private List<StorageInfo> inWorkeScheduleList;//班次
    private ProcessInfoData processInfo;
    /**
     * The factory dictionary row in use. Its ptna, ptnb, ptnc and ptnd fields key every store and
     * shift query and the remembered inspector and driver preferences. Many checks treat null as
     * "factory unknown".
     */
    private StorageInfo inProdutorInfo;
    //码表中的key
    private final String KEY_PRODUCTOR = "生产工厂";
    private final String KEY_WORK_SCHEDULE = "班次";
    private final String KEY_SALE = "销售资源库";
    private final String KEY_PHYSIC = "物理库";
    private final String KEY_STORE = "仓库库区";
    /**
     * Request codes for startActivityForResult, dispatched in onActivityResult.
     */
    private final int CODE_IN_QUALITY_TESTER = 2;
    private final int CODE_IN_DRIVER = 3;
    private final int CODE_IN_PRODUCTOR = 4;
    private final int CODE_IN_WORK_SCHEDULE = 5;
    private final int CODE_IN_SALE = 6;
    private final int CODE_IN_PHYSIC = 7;
    private final int CODE_IN_STORE = 8;
    private final int CODE_IN_CAR_CONFRIM = 9;
    //本地保存用的key
    private final String SHARE_VALUE = "_value";
    private final String SHARE_INSPECTOR = "inspector_";
    private final String SHARE_IN_DRIVER = "inDriver_";
    private final String SHARE_IN_FAC = "fac_";
    private final String SHARE_IN_SALE_STORE = "saleStore_";
    private final String SHARE_IN_PHYSIC_STORE = "physicStore_";
    private final String SHARE_IN_STORE_AREA = "storeArea_";
    private final String SHARE_IN_WORK_SCHEDULE = "inWorkSchedule";
    /**
     * Lets fresh() post message 0 at most once, so only one polling schedule is ever started.
     */
    private boolean isFlush = true;
    /**
     * Position handed to the map screen. It is filled from the process position in initData, or
     * later by requestCarLocation.
     */
    private PositionInfo mPositionInfo = new PositionInfo();
    private String comValue = "";
    private String operatorNo = "";
    private String comPtna = "";
    /**
     * Dictionary version sent by requestData. A fixed "0" asks for the version the server treats
     * as base.
     */
    private String versionNo = "0";//字典表的版号
    private String inQualityTesterValue = "";//质检员value值
    private String inDriverValue = "";//倒车司机value值
    private String inWorkScheduleValue = "";//班组value值
    private String inSaleStoreValue = "";
    private String inPhysicsStoreValue = "";
    private String inStoreAreaValue = "";
    /**
     * When true, scanned inspector and driver are persisted per company and factory and restored
     * after a factory change. When false, a factory change clears them through initValue.
     */
    private boolean isSaveScanValue = false;
    /**
     * The code that opened this screen. checkIdenticalCar rejects a confirm scan equal to it, so
     * confirmation needs a second, different code from the same car.
     */
    private String originCode = "";//原始code码
    /**
     * 0：定位刷新，60秒/次；1：滚动到倒车司机
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Each message 0 would create a new pool; fresh() and isFlush keep this to a
                    // single pool.
                    scheduledThreadPool = Executors.newScheduledThreadPool(1);
                    Task task = new Task();
                    // First run comes 60 seconds after scheduling, then every 60 seconds. Task
                    // runs on the pool thread, not the main thread.
                    scheduledThreadPool.scheduleAtFixedRate(task, 60, 60, TimeUnit.SECONDS);
                    break;
                case 1:
                    // Scrolls the scan rows into view so the operator sees which step the scan was
                    // applied to.
                    scrollView.smoothScrollTo(0, llDriver.getTop());
                    break;
            }
        }
    };
    //车辆确认请求中
    private boolean isConfirmCar = false;
    //质检员扫码请求中
    private boolean isInspect = false;
    //倒车司机扫码请求中
    private boolean isDriver = false;

    /**
     * Requires the "processInfo" extra, since its VIN is read at once. A VIN of
     * "ABCDEFGH012345678" (17 characters) becomes "12345678". A VIN of eight characters or fewer
     * is kept as it is.
     */
    @Override
    protected void initVariables() {
        processInfo = (ProcessInfoData) getIntent().getSerializableExtra("processInfo");
        vin = processInfo.getVin();
        if (!TextUtils.isEmpty(vin) && vin.length() > 8) {
            vin = vin.substring(vin.length() - 8, vin.length());
        }
        originCode = getIntent().getStringExtra("code");
        // The shortened VIN also goes into currentStrNum, which requestInspectorOrDriver sends
        // along with each person query.
        currentStrNum = vin;
        myApplication = (MyApplication) getApplication();
        appAction = myApplication.getAppAction();
        userInfo = myApplication.getUserInfo();
        // comValue (the company code) and operatorNo come from the process record. operate()
        // refuses to submit while operatorNo is empty.
        comValue = processInfo.getComCode();
        operatorNo = processInfo.getTdsUserCode();//用户编号,用于提交操作
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {
        // initView must run first: initData writes into the views it finds, and initData in turn
        // calls initInOpreration, which finds the scan-step views before any inspector value is
        // set.
        initView();

        initData();

        // A barcode of "AUTO SUBMIT" submits with the first next process. Any other barcode goes
        // to the step whose progress bar is visible: car confirm first, then inspector, and
        // otherwise driver.
        setBarcodeSuccessListener(new BarcodeSuccessListener() {
            @Override
            public void onBarcodeSuccess(String result) {
                if ("AUTO SUBMIT".equals(result)) {
                    SoundPlayUtils.play(getApplicationContext(), SoundPlayUtils.Sounds.confirm, true);
                    String content = etOperateInfo.getText().toString();
                    operate(content,
                            processInfo.getCurrentProcessCode(),
                            nextProcessInfoList.get(0).getNextProcessCode());
                } else {
                    //扫码提示语音
                    SoundPlayUtils.play(getApplicationContext(), SoundPlayUtils.Sounds.camerascantruck, true);
                    handler.sendEmptyMessage(1);
                    // A visible car-confirm bar means the car is not yet confirmed, so the scan is
                    // checked against this vehicle instead of being read as a person.
                    if (inCarProgress.getVisibility() == View.VISIBLE) {
                        if (!isConfirmCar) {//车辆确认
                            checkIdenticalCar(result);
                        }

                    } else {
                        if (inInspectProgress.getVisibility() == View.VISIBLE) {//质检员
                            if (!isInspect) {
                                requestInspectorOrDriver(result);
                            }

                        } else {
                            // With neither the car nor the inspector bar visible, the scan counts
                            // as the driver. requestInspectorOrDriver derives the person type from
                            // the same visibility test.
                            if (!isDriver) {//倒车司机
                                requestInspectorOrDriver(result);
                            }
                        }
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
        // isLocation and the content view are set before super.onCreate, so any view lookups or
        // location setup the base class does during its own onCreate see this layout and flag.
        isLocation = true;
        setContentView(R.layout.activity_page_car_operate);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The new intent is neither stored nor read, so the screen keeps its current vehicle. The
        // toast appears only when log saving is on.
        super.onNewIntent(intent);
        if (LogUtils.sIsSaveLog) {
            ToastUtils.showToast(this, "onNewIntent");
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        //将输入区域隐藏
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Steps run in order: title and buttons, position parsing, setData, initInOpreration,
        // position display, then the inspector prefill and the empty-car prompt. The later steps
        // depend on the views and fields set by the earlier ones.
        if (processInfo != null) {
            nextProcessInfoList = processInfo.getNextProcessInfo();
            //有两个后续操作时显示第二个按钮
            if (nextProcessInfoList != null && nextProcessInfoList.size() >= 2) {
                btnEndOperate.setVisibility(View.VISIBLE);
                btnEndOperate.setOnClickListener(this);
                btnEndOperate.setText(nextProcessInfoList.get(1).getNextAct());
                tvTitle.setText(nextProcessInfoList.get(0).getNextAct() + "/" + nextProcessInfoList.get(1).getNextAct());
            } else if (nextProcessInfoList != null && nextProcessInfoList.size() == 1) {
                tvTitle.setText(nextProcessInfoList.get(0).getNextAct());
            }
            String currentPosition = processInfo.getPosition();
            // The process position is "lon,lat", split at the first comma. For example
            // "116.40,39.90" gives lon "116.40" and lat "39.90".
            if (!TextUtils.isEmpty(currentPosition) && currentPosition.contains(",")) {
                mPositionInfo.setVin(vin);
                mPositionInfo.setTime("当前位置更新时间：" + DateUtils.getTime());
                int dotIndex = currentPosition.indexOf(",");
                String lon = currentPosition.substring(0, dotIndex);
                String lat = currentPosition.substring(dotIndex + 1, currentPosition.length());
                mPositionInfo.setLat(lat);
                mPositionInfo.setLon(lon);
            }
            // setData reads nextProcessInfoList for the main button label, so it must follow the
            // assignment above.
            setData();
            //入库操作需要加的
            initInOpreration();
            //经纬度格式不正确时直接显示原文
            String position = processInfo.getPosition();
            Drawable positionDrawable;
            // reverseGeoCode takes latitude first, so the two parts are swapped relative to the
            // stored "lon,lat" order.
            if (!TextUtils.isEmpty(position) && position.contains(",")) {// 转成地址需要的参数是 (纬度,经度)---此处得到的是 (经度,纬度)
                int dotIndex = position.indexOf(",");
                Double lon = Utils.parseDoubleStr(position.substring(0, dotIndex));
                Double lat = Utils.parseDoubleStr(position.substring(dotIndex + 1, position.length()));
                NDLUtils.reverseGeoCode(tvPosition, lat, lon);
                positionDrawable = getResources().getDrawable(R.drawable.icon_position);
            } else {
                // With no position at all, the text depends on NotF9Code. A value of "1" shows
                // that no Tbox is installed; anything else shows that no recent report has
                // arrived.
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
                positionDrawable = getResources().getDrawable(R.drawable.icon_operatepos);
                // Polling starts only in this branch, when the position is absent or has no comma.
                // A usable position is geocoded once and never polled.
                fresh();
            }
            // setCompoundDrawables uses the drawable's own bounds, so they are set to the minimum
            // size first; without this the icon would have zero size.
            positionDrawable.setBounds(0, 0, positionDrawable.getMinimumWidth(), positionDrawable.getMinimumHeight());
            tvPosition.setCompoundDrawables(positionDrawable, null, null, null);

            initStateBar(R.color.index_status_bar_4171c3);

            //入库各项操作
            PersonInfo personInfo = new PersonInfo();
            personInfo.setName(processInfo.getInspectorName());
            personInfo.setValue(processInfo.getInspectorCode());
            if (!TextUtils.isEmpty(personInfo.getName())) {
                setInspectorValue(personInfo);
            } else {
                inCarProgress.setVisibility(View.VISIBLE);
            }
            //空车入库时需要弹框
            if ("0".equals(processInfo.getInOutType())) {
                emptyCarIn();
            }
        }
    }

    /**
     * 空车入库,inOutType为0，弹框提醒
     */
    private void emptyCarIn() {
        // The dialog cannot be dismissed by back or by an outside touch, so the operator must
        // choose. Confirm keeps the screen open; cancel closes it.
        SoundPlayUtils.play(getApplicationContext(), SoundPlayUtils.Sounds.confirm, true);
        MyMessageDialog myDialog = new MyMessageDialog(OperateCarInActivity.this, R.style.myStyle);
        myDialog.setCancelable(false);
        myDialog.setCancelable(false);
        myDialog.setCanceledOnTouchOutside(false);
        myDialog.setMessage("实车入库", "该车已经空入，是否执行实车入库？", "确定", "取消", true);
        myDialog.show();

        myDialog.setListener(new MyMessageDialog.CustomInterface() {
            @Override
            public void confirmMethod() {
                myDialog.dismiss();
            }

            @Override
            public void cancelMethod() {
                myDialog.dismiss();
                finish();
            }
        });
    }

    /**
     * 入库各项操作
     */
    private void initInOpreration() {
        // getShift touches only the database and fields, so it can run before the views below are
        // looked up. A null result starts a dictionary sync; requestData uses progressBarll, which
        // initView has already found.
        getShift();//班次数据
        if (inWorkeScheduleList == null) {
            requestData();//同步码表
        }
        //入库确认区域显示，出库确认区域隐藏
        LinearLayout llcarOpereateInConfirm = (LinearLayout) findViewById(R.id.ll_car_opereate_in_confirm);
        LinearLayout llcarOpereateOutConfirm = (LinearLayout) findViewById(R.id.ll_car_opereate_out_confirm);
        llcarOpereateInConfirm.setVisibility(View.VISIBLE);
        llcarOpereateOutConfirm.setVisibility(View.GONE);

        //车辆确认
        LinearLayout llCarConfirm = (LinearLayout) findViewById(R.id.ll_in_car_confirm);
        llCarConfirm.setOnClickListener(this);
        inCarConfirmTv = (TextView) findViewById(R.id.tv_in_car_confirm);
        inCarProgress = (ProgressBar) findViewById(R.id.bar_in_car_confirm);

        //质检员扫码
        llQualityTester = (LinearLayout) findViewById(R.id.ll_in_quality_tester);
        llQualityTester.setOnClickListener(this);
        inQualityTesterTv = (TextView) findViewById(R.id.tv_in_quality_tester);
        inInspectProgress = (ProgressBar) findViewById(R.id.bar_in_inspect);
        //倒车司机扫码
        llDriver = (LinearLayout) findViewById(R.id.ll_in_driver);
        llDriver.setOnClickListener(this);
        inDriverTv = (TextView) findViewById(R.id.tv_in_driver);
        inDriverProgress = (ProgressBar) findViewById(R.id.bar_in_driver);

        autoSubmitLL = (LinearLayout) findViewById(R.id.ll_auto_submit);
        autoSubmitLL.setVisibility(View.VISIBLE);
        //自动提交
        audoSubmitCK = (CheckBox) findViewById(R.id.ck_auto_submit);

        //厂商公司
        TextView inMakerCompanyTv = (TextView) findViewById(R.id.tv_in_maker_company);
        //生产工厂选择
        inProdutorTv = (TextView) findViewById(R.id.tv_in_produtor);
        LinearLayout llInProdutor = (LinearLayout) findViewById(R.id.ll_in_produtor);
        ImageView ivInProdutor = (ImageView) findViewById(R.id.iv_arrow_in_productor);
        llInProdutor.setOnClickListener(this);
        //班次选择
        inWorkeScheduleTv = (TextView) findViewById(R.id.tv_in_worke_schedule);
        LinearLayout llInWorkeScheduler = (LinearLayout) findViewById(R.id.ll_in_worke_schedule);
        ImageView ivInWorkeScheduler = (ImageView) findViewById(R.id.iv_arrow_in_worke_schedule);
        llInWorkeScheduler.setOnClickListener(this);
        //销售资源库选择
        inSaleStoreTv = (TextView) findViewById(R.id.tv_in_sale_store);
        llInSaleStore = (LinearLayout) findViewById(R.id.ll_in_sale_store);
        ivInSaleStore = (ImageView) findViewById(R.id.iv_arrow_in_sale_store); //销售资源库图标
        llInSaleStore.setOnClickListener(this);
        //物理库选择
        inPhysicsStoreTv = (TextView) findViewById(R.id.tv_in_physics_store);
        llInPhysicsStore = (LinearLayout) findViewById(R.id.ll_in_physics_store);
        ivInPhysicStore = (ImageView) findViewById(R.id.iv_arrow_in_physics_store);
        llInPhysicsStore.setOnClickListener(this);
        //仓库库区选择
        inStoreAreaTv = (TextView) findViewById(R.id.tv_in_store_area);
        llInStoreArea = (LinearLayout) findViewById(R.id.ll_in_store_area);
        ivInStoreArea = (ImageView) findViewById(R.id.iv_arrow_in_store_area);
        llInStoreArea.setOnClickListener(this);
        //操作员(编号)
        TextView inOperatorNumberTv = (TextView) findViewById(R.id.tv_in_operator_number);
        inMakerCompanyTv.setText(processInfo.getComName());
        //班次：从本地取上次选择结果，取不到默认选中本次VIN流程中的班组
        String inWorkScheduleStr = SharedPreferenceUtils.getStringValue(this, "inWorkSchedule");
        inWorkScheduleValue = SharedPreferenceUtils.getStringValue(this, "inWorkSchedule" + SHARE_VALUE);
        if (!TextUtils.isEmpty(inWorkScheduleValue)) {
            inWorkeScheduleTv.setText(inWorkScheduleStr);
        } else {
            //设置默认的班次
            inWorkScheduleValue = processInfo.getShiftCode();
            inWorkeScheduleTv.setText(inWorkScheduleValue + "-" + processInfo.getShiftName());
        }
        if (!TextUtils.isEmpty(operatorNo)) {
            inOperatorNumberTv.setText(operatorNo);
        }
        // The company row gives comPtna, which is used in preference keys and in factory queries.
        // Without that row the factory is not looked up here, and onClick later retries the
        // lookup.
        StorageInfo comInfo = DBHelp4StorageInfo.getInstance().queryInfoByValue(comValue);
        if (comInfo != null) {
            comPtna = comInfo.getPtna();
            getProductorInfo();
        }
    }

    /**
     * 获取工厂信息
     */
    private void getProductorInfo() {
        // For factory "QHW0001" the store area always comes from setStoreData. Other factories
        // first restore the store area saved for that factory and fall back to setStoreData. A
        // factory code with no dictionary row returns early and leaves inProdutorInfo null, which
        // operate() later rejects.
        String facValue = processInfo.getVfactory();
        if (!TextUtils.isEmpty(facValue)) {
            if ("QHW0001".equals(facValue)) {
                inProdutorInfo = DBHelp4StorageInfo.getInstance().queryInfoByKeyValue(KEY_PRODUCTOR, facValue);
                setStoreData();
            } else {
                inProdutorInfo = DBHelp4StorageInfo.getInstance().queryInfoByKeyValue(KEY_PRODUCTOR, facValue);
                if (inProdutorInfo == null) {
                    return;
                }
                inStoreAreaValue = SharedPreferenceUtils.getStringValue(this, SHARE_IN_STORE_AREA + inProdutorInfo.getValue() + SHARE_VALUE);
                if (!TextUtils.isEmpty(inStoreAreaValue)) {
                    inStoreAreaTv.setText(SharedPreferenceUtils.getStringValue(this, SHARE_IN_STORE_AREA + inProdutorInfo.getValue()));
                } else {
                    setStoreData();
                }
            }
        } else {
            // No factory code on the process: the operator is told, and inProdutorInfo stays null.
            ToastUtils.showToast(this, "车辆所在生产工厂不存在");
        }
    }

    /**
     * 设置扫码得到的质检员和倒车司机值
     */
    private void setInspectorAndDriverValue() {
        // Keys combine comPtna and the factory's ptnb. With comPtna "A" and ptnb "B", the
        // inspector label is read from "inspector_AB" and its code from "inspector_AB_value".
        // Nothing happens without a factory.
        if (inProdutorInfo != null) {
            inQualityTesterTv.setText(SharedPreferenceUtils.getStringValue(this, SHARE_INSPECTOR + comPtna + inProdutorInfo.getPtnb()));
            //如果是扫码拿过来的值
            inQualityTesterValue = SharedPreferenceUtils.getStringValue(this, SHARE_INSPECTOR + comPtna + inProdutorInfo.getPtnb() + SHARE_VALUE);
            inDriverTv.setText(SharedPreferenceUtils.getStringValue(this, SHARE_IN_DRIVER + comPtna + inProdutorInfo.getPtnb()));
            inDriverValue = SharedPreferenceUtils.getStringValue(this, SHARE_IN_DRIVER + comPtna + inProdutorInfo.getPtnb() + SHARE_VALUE);
        }
    }

    /**
     * 显示上次选择值
     */
    private void showPreviousSelectValue(String facValue) {
        // Restores the labels and codes last saved under company-level keys ("saleStore_" +
        // comPtna and so on). Inspector and driver are restored only when isSaveScanValue is set.
        inProdutorTv.setText(facValue);
        if (isSaveScanValue) {
            setInspectorAndDriverValue();
        }
        inSaleStoreTv.setText(SharedPreferenceUtils.getStringValue(this, "saleStore_" + comPtna));
        inSaleStoreValue = SharedPreferenceUtils.getStringValue(this, "saleStore_" + comPtna + "_value");
        inPhysicsStoreTv.setText(SharedPreferenceUtils.getStringValue(this, "physicStore_" + comPtna));
        inPhysicsStoreValue = SharedPreferenceUtils.getStringValue(this, "physicStore_" + comPtna + "_value");
        inStoreAreaTv.setText(SharedPreferenceUtils.getStringValue(this, "storeArea_" + comPtna));
        inStoreAreaValue = SharedPreferenceUtils.getStringValue(this, "storeArea_" + comPtna + "_value");

        // inProdutorInfo must be non-null here, since the option lists are queried with its ptna
        // and ptnb.
        List<StorageInfo> saleShowInfo = DBHelp4StorageInfo.getInstance().queryListInfoByPtnab(KEY_SALE, inProdutorInfo.getPtna(), inProdutorInfo.getPtnb());
        List<StorageInfo> physicShowInfo = DBHelp4StorageInfo.getInstance().queryListInfoByPtnab(KEY_PHYSIC, inProdutorInfo.getPtna(), inProdutorInfo.getPtnb());
        List<StorageInfo> storeShowInfo = DBHelp4StorageInfo.getInstance().queryListInfoByPtnab(KEY_STORE, inProdutorInfo.getPtna(), inProdutorInfo.getPtnb());
        // A store kind with exactly one option has nothing to choose: its row stops responding to
        // taps and its arrow is hidden. With zero or several options the row is left as it was.
        if (saleShowInfo.size() == 1) {
            llInSaleStore.setClickable(false);
            ivInSaleStore.setVisibility(View.INVISIBLE);
        }
        if (physicShowInfo.size() == 1) {
            llInPhysicsStore.setClickable(false);
            ivInPhysicStore.setVisibility(View.INVISIBLE);
        }
        if (storeShowInfo.size() == 1) {
            llInStoreArea.setClickable(false);
            ivInStoreArea.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * DB中默认的值
     */
    private void showDbDefaultValue() {
        // Finds the store area row flagged "1" as default for this company. Its ptna and ptnb then
        // select the factory, sale and physical store, each taking the first match. Without a
        // default row nothing changes.
        StorageInfo storeShowInfo = DBHelp4StorageInfo.getInstance().queryDefaultInfoByPtnad(KEY_STORE, comPtna, "1");
        if (storeShowInfo != null) {
            List<StorageInfo> productorShowtInfo = DBHelp4StorageInfo.getInstance().queryListInfoByPtnab(KEY_PRODUCTOR, storeShowInfo.getPtna(), storeShowInfo.getPtnb());
            LogUtils.logd(TAG, "productorShowtInfo:" + productorShowtInfo);
            List<StorageInfo> saleShowInfo = DBHelp4StorageInfo.getInstance().queryListInfoByPtnab(KEY_SALE, storeShowInfo.getPtna(), storeShowInfo.getPtnb());
            List<StorageInfo> physicShowInfo = DBHelp4StorageInfo.getInstance().queryListInfoByPtnab(KEY_PHYSIC, storeShowInfo.getPtna(), storeShowInfo.getPtnb());
            List<StorageInfo> storeShowInfos = DBHelp4StorageInfo.getInstance().queryListInfoByPtnab(KEY_STORE, storeShowInfo.getPtna(), storeShowInfo.getPtnb());
            if (productorShowtInfo.size() > 0) {
                inProdutorTv.setText(productorShowtInfo.get(0).getName());
                inProdutorInfo = productorShowtInfo.get(0);
            }
            if (saleShowInfo.size() > 0) {
                inSaleStoreTv.setText(saleShowInfo.get(0).getName());
                inSaleStoreValue = saleShowInfo.get(0).getValue();
            }
            if (saleShowInfo.size() == 1) {
                llInSaleStore.setClickable(false);
                ivInSaleStore.setVisibility(View.INVISIBLE);
            }
            if (physicShowInfo.size() > 0) {
                inPhysicsStoreTv.setText(physicShowInfo.get(0).getName());
                inPhysicsStoreValue = physicShowInfo.get(0).getValue();
            }
            if (physicShowInfo.size() == 1) {
                llInPhysicsStore.setClickable(false);
                ivInPhysicStore.setVisibility(View.INVISIBLE);
            }
            // The store area is the default row itself, not the first entry of storeShowInfos.
            inStoreAreaTv.setText(storeShowInfo.getName());//仓库库区----取默认值
            inStoreAreaValue = storeShowInfo.getValue();//仓库库区----取默认值
            if (storeShowInfos.size() == 1) {
                llInStoreArea.setClickable(false);
                ivInStoreArea.setVisibility(View.INVISIBLE);
            }

        }
    }

    /**
     * 初始化布局
     */
    private void initView() {
        tvOrderNumber = (TextView) findViewById(R.id.tv_orderNumber);
        tvCxm = (TextView) findViewById(R.id.tv_cxm);
        tvDriverCab = (TextView) findViewById(R.id.tv_driverCab);//驾驶室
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
        // Opens the map screen. Position data is attached only when both lat and lon are set, and
        // the VIN is replaced by the full process VIN, not the shortened one.
        tvPosition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), HomeMapActivity.class);
                intent.putExtra("isCarPosition", false);
                if (!TextUtils.isEmpty(mPositionInfo.getLat()) && !TextUtils.isEmpty(mPositionInfo.getLon())) {
                    mPositionInfo.setVin(processInfo.getVin());
                    intent.putExtra("positionInfo", mPositionInfo);
                }
                startActivity(intent);
            }
        });
        // addView adds the circles to llProcess, which is looked up above.
        addView();

        // Used by handler message 1 to scroll to the driver row.
        scrollView = (NestedScrollView) findViewById(R.id.scrollview);
    }

    public void setData() {
        // vin is already shortened, so the header shows the last eight characters in upper case.
        tvVin.setText(vin.toUpperCase());
        String vinOld = processInfo.getVinOld();
        // The old VIN is shortened the same way and shown in parentheses; an empty one clears the
        // view.
        if (!TextUtils.isEmpty(vinOld) && vinOld.length() > 8) {
            vinOld = vinOld.substring(vinOld.length() - 8, vinOld.length());
        }
        if (TextUtils.isEmpty(vinOld)) {
            tvVinOld.setText("");
        } else {
            tvVinOld.setText("(" + vinOld + ")");
        }
        String driverCab = processInfo.getDriverCab();//驾驶室处理
        if (!TextUtils.isEmpty(driverCab) && !TextUtils.isEmpty(driverCab.trim())) {
            try {
                // Expects at least three space-separated parts, with the second part at least
                // three characters long. "A BCDEF G" shows as "A BCD G". Fewer parts or a shorter
                // second part throws, is caught, and leaves the field unchanged.
                String[] driverCabs = driverCab.split(" ");
                String tempDriverTypeStr = driverCabs[0] + " ";
                String tempDriverChassisStr = driverCabs[1].substring(0, 3) + " ";
                String tempDriverCabStr = driverCabs[2];
                tempDriverCabStr = tempDriverCabStr.replaceAll("厢式、仓栅式、油罐车", "厢式");
                tvDriverCab.setText(tempDriverTypeStr + tempDriverChassisStr + tempDriverCabStr);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        tvOrderNumber.setText(processInfo.getOrderNumber());//订单编号
        tvCxm.setText(processInfo.getCxm());
        // rType 5 hides the trader and car status. Other users see the trader, and the status only
        // when it is non-empty.
        if (userInfo != null && userInfo.getrType() == 5) {//登录贸易端，没有以下一些显示
            tvTrader.setVisibility(View.GONE);
            tvCarStatus.setVisibility(View.GONE);
        } else {//非贸易端登录
            tvTrader.setText(processInfo.getTrader());
            String status = processInfo.getStatus();
            if (!TextUtils.isEmpty(status)) {
                tvCarStatus.setVisibility(View.VISIBLE);
                tvCarStatus.setText(status);
            }
        }
        tvEngine.setText(processInfo.getEngine());
        tvGearbox.setText(processInfo.getGearbox());
        tvRearAxle.setText(processInfo.getRearAxle());
        //离线时间
        String offLineTime = processInfo.getOffLineTime();
        if (TextUtils.isEmpty(offLineTime)) {
            tvOffLineTime.setText("无");
        } else {
            tvOffLineTime.setText(offLineTime);
        }
        //最新状态
        String currentProcessInfo = processInfo.getCurrentProcessInfo();
        // The status turns red when it mentions a failed quality check or a timed-out receipt
        // confirmation.
        if (!TextUtils.isEmpty(currentProcessInfo) && (currentProcessInfo.contains("质检不通过") || currentProcessInfo.contains("收车确认超时"))) {
            tvOperateStatus.setTextColor(Color.parseColor("#ff0000"));
        }
        // Shown as "status（time)". A null status shows the text "null", because string
        // concatenation renders null that way.
        tvOperateStatus.setText(currentProcessInfo + "（" + processInfo.getCurrentProcessTime() + ")");

        // Shows the date when the screen was built, not the time of submission.
        tvOperateTime.setText(DateUtils.getDate());
        tvOperateName.setText(processInfo.getOperator());

        if (nextProcessInfoList != null && nextProcessInfoList.size() > 0) {
            btnStartOperate.setText(nextProcessInfoList.get(0).getNextAct());
        }
    }

    /**
     * 进程状态读取
     */
    private void addView() {
        // Circle size is 35dp in pixels. The spacing divides the screen width left after seven
        // circles into eight gaps. At 1080px wide and 105px circles: (1080 − 7×105) / 8 = 43px of
        // left margin before each circle.
        int leftMargin = DensityUtil.dip2px(getApplicationContext(), 35);// 圆圈的大小 dp 转 px
        int width = (getWindowManager().getDefaultDisplay().getWidth() - leftMargin * 7) / 8;//圆圈之间的外边距(共8个)
        List<List<LinkInfo>> linkInfo = processInfo.getLinkInfo();
        // Only the first link list is used, and the loop reads exactly its first seven entries.
        List<LinkInfo> linkInfos = linkInfo.get(0);
        if (linkInfos != null && linkInfos.size() > 0) {
            for (int i = 0; i < 7; i++) {
                TextView textView = new TextView(getApplicationContext());
                textView.setTextColor(Color.WHITE);
                textView.setGravity(Gravity.CENTER);
                textView.setTextSize(20);
                textView.setText(linkInfos.get(i).getLinkName());//取文字

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(leftMargin, leftMargin);
                layoutParams.leftMargin = width;
                textView.setLayoutParams(layoutParams);

                // Grey is set first, so a status outside 1–4 stays grey.
                textView.setBackgroundResource(R.drawable.icon_undo);//灰
                int linkStatus = linkInfos.get(i).getLinkStatus();
                if (linkStatus == 1) {
                    textView.setBackgroundResource(R.drawable.icon_undo);//灰
                } else if (linkStatus == 2) {
                    textView.setBackgroundResource(R.drawable.icon_start);//黄
                } else if (linkStatus == 3) {
                    textView.setBackgroundResource(R.drawable.icon_doing);//动画
                } else if (linkStatus == 4) {
                    textView.setBackgroundResource(R.drawable.icon_end);//√
                }
                // Inserting at index i keeps the circles in order ahead of any children llProcess
                // already has.
                llProcess.addView(textView, i);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The remark text is read for every click, but only the two submit buttons use it, as
        // operateMsg.
        String content = etOperateInfo.getText().toString();
        switch (v.getId()) {
            case R.id.btn_startOperate:
                operate(content,
                        processInfo.getCurrentProcessCode(),
                        nextProcessInfoList.get(0).getNextProcessCode());
                break;
            case R.id.btn_endOperate:
                operate(content,
                        processInfo.getCurrentProcessCode(),
                        nextProcessInfoList.get(1).getNextProcessCode());
                break;
            case R.id.title_bar_left_layout:
                onBackPressed();
                break;
            case R.id.ll_in_produtor: //生产工厂
                // Retries the company lookup. It can succeed once requestData has saved the
                // dictionary, and it also fills comPtna for the preference keys.
                if (TextUtils.isEmpty(comPtna)) {
                    StorageInfo comInfo = DBHelp4StorageInfo.getInstance().queryInfoByValue(comValue);
                    if (comInfo != null) {
                        comPtna = comInfo.getPtna();
                    }
                }
                // Only factories sharing the company's ptna are offered. With none, the tap does
                // nothing.
                List<StorageInfo> productorListInfo = DBHelp4StorageInfo.getInstance().queryListInfoByPtna(KEY_PRODUCTOR, comPtna);
                if (productorListInfo != null && productorListInfo.size() > 0) {
                    Intent inProductorIntent = new Intent(OperateCarInActivity.this, CommonItemSelectActivity.class);
                    inProductorIntent.putExtra("title", "生产工厂选择");
                    String previousSelected = "";
                    if (inProdutorInfo != null) {
                        previousSelected = inProdutorInfo.getValue();
                    }
                    inProductorIntent.putExtra("value", previousSelected);
                    inProductorIntent.putExtra("list", (Serializable) productorListInfo);
                    startActivityForResult(inProductorIntent, CODE_IN_PRODUCTOR);
                }
                break;
            case R.id.ll_in_worke_schedule: //班次
                // The shift list may still be null if the dictionary arrived after
                // initInOpreration, so the tap loads it again.
                if (inWorkeScheduleList == null) {
                    getShift();
                }
                if (inWorkeScheduleList != null && inWorkeScheduleList.size() > 0) {
                    Intent inWorkScheduleIntent = new Intent(OperateCarInActivity.this, CommonItemSelectActivity.class);
                    inWorkScheduleIntent.putExtra("title", "班次选择");
                    inWorkScheduleIntent.putExtra("value", inWorkScheduleValue);
                    inWorkScheduleIntent.putExtra("list", (Serializable) inWorkeScheduleList);
                    startActivityForResult(inWorkScheduleIntent, CODE_IN_WORK_SCHEDULE);
                }
                break;
            case R.id.ll_in_sale_store: //销售资源库---部分工厂(T,QA00016,LZ00001,LZ00002)按ptnc查询，其它按本公司查询
                List<StorageInfo> saleListInfo = new ArrayList<>();
                // Sale and physical store choices need a factory, because getResourcesWarehouse
                // and getPhysicsWarehouse read its ptn fields.
                if (inProdutorInfo != null) {
                    saleListInfo = getResourcesWarehouse();
                    if (saleListInfo.size() > 0) {
                        Intent inSaleIntent = new Intent(OperateCarInActivity.this, CommonItemSelectActivity.class);
                        inSaleIntent.putExtra("title", "销售资源库选择");
                        inSaleIntent.putExtra("value", inSaleStoreValue);
                        inSaleIntent.putExtra("list", (Serializable) saleListInfo);
                        startActivityForResult(inSaleIntent, CODE_IN_SALE);
                    } else {
                        ToastUtils.showToast(OperateCarInActivity.this, "销售资源库数据异常，请切换生产工厂后重试");
                    }
                } else {
                    ToastUtils.showToast(OperateCarInActivity.this, "请先选择生产工厂");
                }
                break;
            case R.id.ll_in_physics_store://物理库---部分工厂(T,QA00016,LZ00001,LZ00002)按ptnc查询，其它按本公司查询
                List<StorageInfo> physicsList = new ArrayList<>();
                if (inProdutorInfo != null) {
                    physicsList = getPhysicsWarehouse();
                    if (physicsList.size() > 0) {
                        Intent inPhysicsIntent = new Intent(OperateCarInActivity.this, CommonItemSelectActivity.class);
                        inPhysicsIntent.putExtra("title", "物理库选择");
                        inPhysicsIntent.putExtra("value", inPhysicsStoreValue);
                        inPhysicsIntent.putExtra("list", (Serializable) physicsList);
                        startActivityForResult(inPhysicsIntent, CODE_IN_PHYSIC);
                    } else {
                        ToastUtils.showToast(OperateCarInActivity.this, "物理库数据异常，请切换生产工厂后重试");
                    }
                } else {
                    ToastUtils.showToast(OperateCarInActivity.this, "请先选择生产工厂");
                }
                break;
            case R.id.ll_in_store_area:  //仓库库区
                List<StorageInfo> storeList = new ArrayList<>();
                // Proceeds unless the factory is null and the process has no factory code. When
                // the factory is null but a code exists, notExistFacValue is evaluated and
                // re-queries inProdutorInfo as a side effect, so the check below sees the new
                // result.
                if (!(inProdutorInfo == null && notExistFacValue())) {
                    if (inProdutorInfo != null) {
                        storeList = getWarehouseArea();
                    }
                    if (storeList.size() > 0) {
                        Intent inStoreAreaIntent = new Intent(OperateCarInActivity.this, CommonItemSelectActivity.class);
                        inStoreAreaIntent.putExtra("title", "仓库库区选择");
                        inStoreAreaIntent.putExtra("value", inStoreAreaValue);
                        inStoreAreaIntent.putExtra("list", (Serializable) storeList);
                        startActivityForResult(inStoreAreaIntent, CODE_IN_STORE);
                    } else {
                        ToastUtils.showToast(OperateCarInActivity.this, "仓库库区数据异常");
                    }
                }
                break;
            case R.id.ll_in_car_confirm: //车辆确认
                // The capture screen gets the shortened VIN and the code that opened this screen;
                // its RESULT_OK advances to the inspector step in onActivityResult.
                Intent carConfirmIntent = new Intent(OperateCarInActivity.this, CarConfirmCaptureActivity.class);
                carConfirmIntent.putExtra("vin", vin);
                carConfirmIntent.putExtra("code", originCode);//原始条码
                startActivityForResult(carConfirmIntent, CODE_IN_CAR_CONFRIM);
                break;
            case R.id.ll_in_quality_tester: //质检员
                // Same short-circuit as the store area row. The empty branch needs no action,
                // because notExistFacValue has already shown the toast.
                if (inProdutorInfo == null && notExistFacValue()) {

                } else {//已经存在了
                    if (inProdutorInfo != null) {
                        Intent inQualityTesterIntent = new Intent(OperateCarInActivity.this, PersonCaptureActivity.class);
                        // Passes the current inspector code and the factory value with the scan
                        // request. The driver branch below differs only in type "2", its title and
                        // the driver code.
                        inQualityTesterIntent.putExtra("personType", "1");
                        inQualityTesterIntent.putExtra("personName", "质检员");
                        inQualityTesterIntent.putExtra("carType", comValue); // 厂商公司代码
                        inQualityTesterIntent.putExtra("personCode", inQualityTesterValue);//质检员value值
                        inQualityTesterIntent.putExtra("vfactory", inProdutorInfo.getValue());//生产工厂
                        startActivityForResult(inQualityTesterIntent, CODE_IN_QUALITY_TESTER);
                    }
                }
                break;
            case R.id.ll_in_driver: //倒车司机
                if (inProdutorInfo == null && notExistFacValue()) {
                } else {//已经存在了
                    if (inProdutorInfo != null) {
                        Intent inDriverIntent = new Intent(OperateCarInActivity.this, PersonCaptureActivity.class);
                        inDriverIntent.putExtra("personType", "2");
                        inDriverIntent.putExtra("personName", "倒车司机");
                        inDriverIntent.putExtra("carType", comValue); // 厂商公司代码
                        inDriverIntent.putExtra("personCode", inDriverValue);//倒车司机value值
                        inDriverIntent.putExtra("vfactory", inProdutorInfo.getValue());//生产工厂
                        startActivityForResult(inDriverIntent, CODE_IN_DRIVER);
                    }
                }
                break;
        }
    }

    /**
     * 判断车辆所在工厂是否存在,进一步判断
     *
     * @return true为不存在
     */
    private boolean notExistFacValue() {
        // Has a side effect: with a factory code present, it overwrites inProdutorInfo with the
        // dictionary row, which may be null, and still returns false. It returns true, with a
        // toast, only when the process has no factory code.
        String facValue = processInfo.getVfactory();
        if (!TextUtils.isEmpty(facValue)) {
            inProdutorInfo = DBHelp4StorageInfo.getInstance().queryInfoByKeyValue(KEY_PRODUCTOR, facValue);
            return false;
        } else {
            ToastUtils.showToast(this, "车辆所在生产工厂不存在，请联系客服进行核实");
            return true;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled; super still receives every result.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CODE_IN_QUALITY_TESTER: //质检员扫码结束
                    // autoSubmit runs even when no name came back, because its own empty-value
                    // checks stop it.
                    PersonInfo personInfo = (PersonInfo) data.getSerializableExtra("personInfo");
                    if (personInfo != null) {
                        if (!TextUtils.isEmpty(personInfo.getName())) {
                            setInspectorValue(personInfo);
                        }
                    }
                    //所有数据填充完成后，自动提交
                    autoSubmit();
                    break;
                case CODE_IN_DRIVER: //倒车司机
                    PersonInfo driverInfo = (PersonInfo) data.getSerializableExtra("personInfo");
                    if (driverInfo != null) {
                        if (!TextUtils.isEmpty(driverInfo.getName())) {
                            setDriverValue(driverInfo);
                        }
                    }
                    //所有数据填充完成后，自动提交
                    autoSubmit();
                    break;
                case CODE_IN_PRODUCTOR: //生产工厂
                    // Order matters here. inProdutorInfo must hold the new factory first, since
                    // every default below reads its ptn fields and getProdutorInfo queries only
                    // when it is null. Scanned persons are restored or cleared, then sale,
                    // physical store and store area are recomputed.
                    inProdutorInfo = (StorageInfo) data.getSerializableExtra("data");
                    inProdutorTv.setText(inProdutorInfo.getName());
                    if (isSaveScanValue) {
                        setInspectorAndDriverValue();
                    } else {
                        initValue();
                    }
                    setSaleStoreData();
                    setPhysicStoreData();
                    setStoreData();
                    break;
                case CODE_IN_WORK_SCHEDULE: //班次
                    StorageInfo workShowInfo = (StorageInfo) data.getSerializableExtra("data");
                    // The label is shown as "code-name", the same form initInOpreration uses for
                    // the process default.
                    inWorkeScheduleTv.setText(workShowInfo.getValue() + "-" + workShowInfo.getName());
                    inWorkScheduleValue = workShowInfo.getValue();
                    break;
                case CODE_IN_SALE: //销售资源库
                    StorageInfo saleShowInfo = (StorageInfo) data.getSerializableExtra("data");
                    inSaleStoreTv.setText(saleShowInfo.getName());
                    inSaleStoreValue = saleShowInfo.getValue();
                    break;
                case CODE_IN_PHYSIC: //物理库
                    StorageInfo physicShowInfo = (StorageInfo) data.getSerializableExtra("data");
                    inPhysicsStoreTv.setText(physicShowInfo.getName());
                    inPhysicsStoreValue = physicShowInfo.getValue();
                    break;
                case CODE_IN_STORE://仓库库区
                    StorageInfo storeShowInfo = (StorageInfo) data.getSerializableExtra("data");
                    inStoreAreaTv.setText(storeShowInfo.getName());
                    inStoreAreaValue = storeShowInfo.getValue();
                    break;
                case CODE_IN_CAR_CONFRIM: //车辆确认

                    // Same step change as a successful checkIdenticalCar: car confirm is done and
                    // the inspector scan comes next.
                    inCarProgress.setVisibility(View.GONE);
                    inInspectProgress.setVisibility(View.VISIBLE);
                    inDriverProgress.setVisibility(View.GONE);
                    //本车扫码号码
                    inCarConfirmTv.setText(vin.toUpperCase());
                    autoSubmit();
                    break;

            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Runs only with the checkbox ticked and car, inspector and driver all filled. For example,
     * after the driver scan with the car confirmed and an inspector set, it submits at once.
     * Missing factory, shift or store area are left to operate(), which shows its own toast.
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
            String content = etOperateInfo.getText().toString();
            operate(content,
                    processInfo.getCurrentProcessCode(), nextProcessInfoList.get(0).getNextProcessCode());

        }
    }

    /**
     * 初始质检员、倒车司机控件值
     */
    private void initValue() {
        // Clears both scanned persons. The visible step goes back to car confirm if the car is
        // unconfirmed, otherwise to the inspector.
        inQualityTesterTv.setText("");
        inQualityTesterValue = "";
        inDriverTv.setText("");
        inDriverValue = "";
        //控件显示
        if (TextUtils.isEmpty(inCarConfirmTv.getText().toString())) {
            inCarProgress.setVisibility(View.VISIBLE);
            inInspectProgress.setVisibility(View.GONE);
            inDriverProgress.setVisibility(View.GONE);
        } else {
            inCarProgress.setVisibility(View.GONE);
            inInspectProgress.setVisibility(View.VISIBLE);
            inDriverProgress.setVisibility(View.GONE);
        }
    }

    private void setInspectorValue(PersonInfo personInfo) {
        // The label is "code-name", for example "0012-李" for value "0012". The next step is the
        // driver if the car is confirmed, otherwise back to car confirm.
        inQualityTesterTv.setText(personInfo.getValue() + "-" + personInfo.getName());
        inQualityTesterValue = personInfo.getValue();
        //控件显示
        if (TextUtils.isEmpty(inCarConfirmTv.getText().toString())) {
            inCarProgress.setVisibility(View.VISIBLE);
            inInspectProgress.setVisibility(View.GONE);
            inDriverProgress.setVisibility(View.GONE);
        } else {
            inCarProgress.setVisibility(View.GONE);
            inInspectProgress.setVisibility(View.GONE);
            inDriverProgress.setVisibility(View.VISIBLE);
        }
        //需要保存扫码值时才进行保存
        if (isSaveScanValue) {
            saveInspecter();
        }
    }

    /**
     * 设置销售资源库默认值
     */
    private void setSaleStoreData() {
        // The first entry becomes the default; an empty list clears both label and code. Both lock
        // branches are needed because a factory change can go from one option to several.
        List<StorageInfo> saleList = getResourcesWarehouse();
        //设置默认值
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
            llInSaleStore.setClickable(true);
            ivInSaleStore.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置物理库默认值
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

    /**
     * 设置仓库库区默认值
     */
    private void setStoreData() {
        // A row flagged as default wins over the first list entry. Whether the row is locked
        // depends only on the list size, so a default with several options stays changeable.
        StorageInfo singleStoreInfo = getSingleWarehouseArea();
        List<StorageInfo> storeList = getWarehouseArea();
        // 设置仓库库区默认值
        if (singleStoreInfo != null) {
            inStoreAreaTv.setText(singleStoreInfo.getName());
            inStoreAreaValue = singleStoreInfo.getValue();
        } else {
            if (storeList.size() > 0) {
                singleStoreInfo = storeList.get(0);
                inStoreAreaTv.setText(singleStoreInfo.getName());
                inStoreAreaValue = singleStoreInfo.getValue();
            } else {
                inStoreAreaTv.setText("");
                inStoreAreaValue = "";
            }
        }
        if (storeList.size() == 1) {
            llInStoreArea.setClickable(false);
            ivInStoreArea.setVisibility(View.INVISIBLE);
        } else {
            llInStoreArea.setClickable(true);
            ivInStoreArea.setVisibility(View.VISIBLE);
        }
    }

    private void operate(String content,
                         String currentProCode,
                         String nextProCode) {
        // Returns silently while a submission is in flight, so repeated taps, Enter presses or
        // scans send one request.
        if (isRequestData) return;
        // Sale and physical store are filled from defaults if empty, because the checks below do
        // not require them; they can still be submitted empty when the factory has none.
        if (TextUtils.isEmpty(inSaleStoreValue)) {
            setSaleStoreData();
        }
        if (TextUtils.isEmpty(inPhysicsStoreValue)) {
            setPhysicStoreData();
        }
        // Checks run in a fixed order, and the first failure shows its toast and stops: car
        // confirm, inspector, driver, factory, shift, store area, operator number.
        if (TextUtils.isEmpty(inCarConfirmTv.getText().toString())) {
            ToastUtils.showToast(getApplicationContext(), "请点击车辆确认扫码");
            return;
        } else if (TextUtils.isEmpty(inQualityTesterValue)) {
            ToastUtils.showToast(getApplicationContext(), "请点击质检员扫码");
            return;
        } else if (TextUtils.isEmpty(inDriverValue)) {
            ToastUtils.showToast(getApplicationContext(), "请点击司机扫码");
            return;
        } else if (inProdutorInfo == null) {
            ToastUtils.showToast(getApplicationContext(), "请联系客服查询此车辆的生产工厂是否存在");
            return;
        } else if (TextUtils.isEmpty(inWorkScheduleValue)) {
            ToastUtils.showToast(getApplicationContext(), "请选择班次");
            return;
        } else if (TextUtils.isEmpty(inStoreAreaValue)) {
            ToastUtils.showToast(getApplicationContext(), "请选择仓库库区");
            return;
        } else if (TextUtils.isEmpty(operatorNo)) {
            ToastUtils.showToast(getApplicationContext(), "系统未匹配到操作员编号，请联系管理员");
            return;
        }
        //提交
        OperateSubmitInfo operateSubmitInfo = new OperateSubmitInfo();
        operateSubmitInfo.setInspector(inQualityTesterValue);  //质检员
        operateSubmitInfo.setRevDriver(inDriverValue);     //倒车司机
        operateSubmitInfo.setFac(inProdutorInfo.getValue());  //生产工厂
        operateSubmitInfo.setShift(inWorkScheduleValue);   //班次
        operateSubmitInfo.setSellStore(inSaleStoreValue);        //销售资源库
        operateSubmitInfo.setStore(inPhysicsStoreValue);          //物理库
        operateSubmitInfo.setStoreArea(inStoreAreaValue);     //仓库库区
        operateSubmitInfo.setSellCom(comValue);     //厂商代码
        operateSubmitInfo.setTdsUser(operatorNo);   //操作员编号
        // Saved before the connectivity and location checks, so the shift and store area are
        // remembered even when the submission stops below or fails on the server.
        saveValue();//简单保存值

        operateSubmitInfo.setOperateMsg(content);
        operateSubmitInfo.setCurrentProCode(currentProCode);
        operateSubmitInfo.setNextProCode(nextProCode);
        operateSubmitInfo.setVin(vin);

        if (processInfo != null) {
            operateSubmitInfo.setInoutType(processInfo.getInOutType());
        }

        LogUtils.logd(TAG, LogUtils.getThreadName() + dLon + "--+++---" + dLat);
        boolean isConnection = NetUtils.isConnected(getApplicationContext());
        if (isConnection) {
            // A zero in either coordinate counts as no location, and nothing is sent.
            if (dLat == 0 || dLon == 0) {
                ToastUtils.showToast(getApplicationContext(), "定位失败");
                return;
            }
            LogUtils.logd(TAG, LogUtils.getThreadName() + dLon + "-----" + dLat);
            progressBarll.setVisibility(View.VISIBLE);
            // Same "lon,lat" order as the process position. For example dLon 116.4 and dLat 39.9
            // give "116.4,39.9".
            String pos = dLon + "," + dLat;
            operateSubmitInfo.setPos(pos);
            requestNetWork(userInfo.getToken(), operateSubmitInfo);
        } else {
            ToastUtils.showToast(getApplicationContext(), "网络未连接");
        }
    }


    /**
     * Checked again here, and set before the request, so the flag covers the whole round trip.
     */
    private void requestNetWork(String token, OperateSubmitInfo operateSubmitInfo) {
        if (isRequestData) return;
        isRequestData = true;
        LogUtils.logd(TAG, LogUtils.getThreadName());
        MyApplication contextImp = (MyApplication) getApplication();
        contextImp.getAppAction();
        RequestBuilder.with(this)
                .URL(getOperateUrl(token, operateSubmitInfo))
                .onSuccess(new CommonCallback<String>() {
                    @Override
                    public void onSuccess(String messsageBodyObject, CommonMessage resultMsgMessage, String allResponseString) {
                        SoundPlayUtils.play(getApplicationContext(), SoundPlayUtils.Sounds.submitok1, false);
                        progressBarll.setVisibility(View.GONE);
                        // A non-JSON body is shown as the server's own message, with an empty one
                        // replaced by the default text. A JSON body always shows the default text.
                        if (!isJson(messsageBodyObject)) {
                            ToastUtils.showToast(getApplicationContext(), TextUtils.isEmpty(messsageBodyObject) ? "操作成功" : messsageBodyObject);
                        } else {
                            ToastUtils.showToast(getApplicationContext(), "操作成功");
                        }
                        //跳到列表界面
                        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public boolean onFailure(int httpCode, Exception ex, final CommonMessage resultMsgMessage, String allResponseString) {
                        // Failure handling is posted to progressBarll, which puts it on the main
                        // thread even if the callback arrives elsewhere.
                        runOnUI(new Runnable() {
                            @Override
                            public void run() {
                                progressBarll.setVisibility(View.GONE);
                                LogUtils.logd(TAG, LogUtils.getThreadName() + "resultCode:" + resultMsgMessage.code);
                                //空车入库，异常提示
                                if ("0".equals(processInfo.getInOutType())) {
                                    ToastUtils.getToast(getApplicationContext(), resultMsgMessage.message);
                                    isRequestData = false;
                                    emptyCarIn();
                                } else {
                                    // Code 512 goes straight to the details screen with its own
                                    // message, and the flag is not reset because the screen
                                    // finishes.
                                    if (resultMsgMessage.code == 512) {//当前状态需要进行其他操作
                                        ToastUtils.getToast(getApplicationContext(),"提交失败，当前流程环节无需您进行操作！");
                                        //跳转到详情
                                        Intent intent = new Intent(getApplication(), CarDetailsActivity.class);
                                        intent.putExtra("vin", vin);
                                        startActivity(intent);
                                        finish();
                                    } else {
                                        ToastUtils.showToast(getApplicationContext(), resultMsgMessage.message);
                                        // The listed codes show the server message and then open
                                        // the details screen. Any other code only shows the
                                        // message and leaves the screen open for another try.
                                        switch (resultMsgMessage.code) {//返回信息为需要去详情操作，code
                                            case 513: // 上个状态未完成的情况
                                            case 514: // 处理状态不符合的情况
                                            case 516: //流程终止的情况
                                            case 518: // 流程终止状态
                                            case 521: //当前没有 处理人员对应的操作权限
                                                Intent intent = new Intent(getApplication(), CarDetailsActivity.class);
                                                intent.putExtra("vin", vin);
                                                startActivity(intent);
                                                finish();
                                                break;
                                        }
                                        // The warning sound plays and submission is unlocked for
                                        // every non-512 code, including those that open the
                                        // details screen.
                                        SoundPlayUtils.play(OperateCarInActivity.this, SoundPlayUtils.Sounds.warning, true);
                                        isRequestData = false;
                                    }
                                }
                            }
                        });
                        // The parent's return value is passed on unchanged.
                        return super.onFailure(httpCode, ex, resultMsgMessage, allResponseString);
                    }

                }).excute();
    }

    /**
     * Each value is prefixed with "" so it becomes a string; a null field becomes the text "null".
     * applyReason is added only when non-empty. HttpEngine.joinParams turns the map into the
     * string appended to Configuration.operate.
     */
    public String getOperateUrl(String access_token, OperateSubmitInfo operateSubmitInfo) {
        String operationUrl = Configuration.operate;
        Map<String, String> params = new HashMap<>();
        params.put("operateMsg", "" + operateSubmitInfo.getOperateMsg());
        params.put("currentProCode", "" + operateSubmitInfo.getCurrentProCode());
        params.put("nextProCode", "" + operateSubmitInfo.getNextProCode());
        params.put("pos", "" + operateSubmitInfo.getPos());
        params.put("vin", "" + operateSubmitInfo.getVin());
        params.put("token", "" + access_token);
        params.put("dotLon","" + operateSubmitInfo.getDotLon());
        params.put("dotLat","" + operateSubmitInfo.getDotLat());
        params.put("dotCode","" + operateSubmitInfo.getDotCode());
        params.put("dotRadis","" + operateSubmitInfo.getDotRadis());

        params.put("inspector", "" + operateSubmitInfo.getInspector());
        params.put("revDriver", "" + operateSubmitInfo.getRevDriver());
        params.put("sellCom", "" + operateSubmitInfo.getSellCom());
        params.put("fac", "" + operateSubmitInfo.getFac());
        params.put("shift", "" + operateSubmitInfo.getShift());
        params.put("sellStore", "" + operateSubmitInfo.getSellStore());
        params.put("store", "" + operateSubmitInfo.getStore());
        params.put("storeArea", "" + operateSubmitInfo.getStoreArea());
        params.put("tdsUser", "" + operateSubmitInfo.getTdsUser());
        params.put("transCode","" + operateSubmitInfo.getTransCode());
        params.put("optDriver","" + operateSubmitInfo.getOptDriver());
        params.put("inoutType","" + operateSubmitInfo.getInoutType());
        if (!TextUtils.isEmpty(operateSubmitInfo.getApplyReason())) {
            params.put("applyReason", "" + operateSubmitInfo.getApplyReason());
        }
        return operationUrl + HttpEngine.getInstance().joinParams(params);
    }

    /**
     * Only a JSON object counts. A JSON array, plain text or any other parse failure returns
     * false.
     */
    public boolean isJson(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * 刷新
     */
    private void fresh() {
        // Posts message 0 once per screen, so one scheduler polls the position.
        if (isFlush) {
            handler.sendEmptyMessage(0);
            isFlush = false;
        }
    }

    /**
     * 获取车辆的位置信息
     */
    private void requestCarLocation(final String vin) {
        LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>>>>>>>>>>>>>>>>>>>>>>>>>>");
        // NotF9Code "1" means no position can be reported for this car, so polling does nothing.
        if (processInfo != null && "1".equals(processInfo.getNotF9Code())) {//表示不是F9已经上传的条码
            return;
        }
        appAction.getCarLocat(vin, userInfo.getToken(), new ActionCallbackListener<PositionInfo>() {
            @Override
            public void onSuccess(PositionInfo data) {
                // A result updates mPositionInfo for the map screen and geocodes into tvPosition
                // only when both lat and lon are non-empty. Failures are only logged.
                if (data != null) {
                    LogUtils.logd(TAG, LogUtils.getThreadName() + "PositionInfo:" + data);
                    String lon = data.getLon();
                    String lat = data.getLat();
                    if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lon)) {
                        mPositionInfo.setVin(vin);
                        mPositionInfo.setLat(lat);
                        mPositionInfo.setLon(lon);
                        mPositionInfo.setTime("当前位置更新时间：" + DateUtils.getTime());
                        NDLUtils.reverseGeoCode(tvPosition, Utils.parseDoubleStr(lat), Utils.parseDoubleStr(lon));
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
        // Pending messages are removed, so message 0 cannot create a pool after destroy; shutdown
        // then stops further Task runs.
        handler.removeCallbacksAndMessages(null);
        if (null != scheduledThreadPool) {
            if (!scheduledThreadPool.isShutdown()) {
                scheduledThreadPool.shutdown();
            }
        }
    }

    /**
     * Syncs the code dictionary for versionNo and saves the returned list into the local table.
     * The shift list is not reloaded here; the shift row reloads it on its next tap.
     */
    private void requestData() {
        progressBarll.setVisibility(View.VISIBLE);
        boolean isConnection = NetUtils.isConnected(getApplicationContext());
        if (isConnection) {
            RequestCallback<StorageListData> requestCallback = new AbstractRequestCallback<StorageListData>() {
                @Override
                public void onSuccess(ApiResponse<StorageListData> response) {
                    LogUtils.log(TAG, LogUtils.getThreadName());
                    StorageListData data = response.getData();
                    List<StorageInfo> storageInfoList = data != null ? data.getList() : null;
                    progressBarll.setVisibility(View.GONE);
                    // An empty or absent list is reported as a data error and the local table is
                    // left untouched.
                    if (null != data && storageInfoList != null && storageInfoList.size() > 0) {
                        DBHelp4StorageInfo.getInstance().save(data.getList());
                        LogUtils.logd(TAG, LogUtils.getThreadName() + "data.getList():" + data.getList());
                    } else {
                        ToastUtils.showToast(OperateCarInActivity.this, "数据异常");
                    }
                }

                @Override
                public void onFail(int resultCode, String message) {
                    progressBarll.setVisibility(View.GONE);
                    LogUtils.logd(TAG, LogUtils.getThreadName() + "message:" + message);
                    if (!TextUtils.isEmpty(message)) {
                        ToastUtils.showToast(OperateCarInActivity.this, message);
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
        // saveValue runs after super, which has already started finishing the screen; it is
        // synchronous, so the values are still written.
        super.onBackPressed();
        saveValue();
    }

    /**
     * 保存
     */
    private void saveValue() {
        // Without a factory nothing is saved, since the store area key needs its value. The shift
        // is saved under a single global key, and the store area per factory.
        if (inProdutorInfo == null) {
            return;
        }
        if (isSaveScanValue) {
            saveInspecter();
            saveDriver();
        }
        if (!TextUtils.isEmpty(inWorkScheduleValue)) {
            SharedPreferenceUtils.saveStringValue(this, SHARE_IN_WORK_SCHEDULE, inWorkeScheduleTv.getText().toString());
            SharedPreferenceUtils.saveStringValue(this, SHARE_IN_WORK_SCHEDULE + SHARE_VALUE, inWorkScheduleValue);
        }
        if (!TextUtils.isEmpty(inStoreAreaValue)) {
            SharedPreferenceUtils.saveStringValue(this, SHARE_IN_STORE_AREA + inProdutorInfo.getValue(), inStoreAreaTv.getText().toString());
            SharedPreferenceUtils.saveStringValue(this, SHARE_IN_STORE_AREA + inProdutorInfo.getValue() + SHARE_VALUE, inStoreAreaValue);
        }
    }

    /**
     * 保存质检员
     */
    private void saveInspecter() {
        // Uses comPtna plus the factory's ptnb, the same key shape setInspectorAndDriverValue
        // reads.
        if (!TextUtils.isEmpty(inQualityTesterValue)) {
            SharedPreferenceUtils.saveStringValue(this, SHARE_INSPECTOR + comPtna + inProdutorInfo.getPtnb(), inQualityTesterTv.getText().toString());
            SharedPreferenceUtils.saveStringValue(this, SHARE_INSPECTOR + comPtna + inProdutorInfo.getPtnb() + SHARE_VALUE, inQualityTesterValue);
        }
    }

    /**
     * 保存倒车司机
     */
    private void saveDriver() {
        if (!TextUtils.isEmpty(inDriverValue)) {
            SharedPreferenceUtils.saveStringValue(this, SHARE_IN_DRIVER + comPtna + inProdutorInfo.getPtnb(), inDriverTv.getText().toString());
            SharedPreferenceUtils.saveStringValue(this, SHARE_IN_DRIVER + comPtna + inProdutorInfo.getPtnb() + SHARE_VALUE, inDriverValue);
        }
    }

    /**
     * 扫码获取质检员和司机
     *
     * @param result 扫码结果
     */
    private void requestInspectorOrDriver(final String result) {
        //personType：1：质检员，2：倒车司机 carType：厂商code编号
        String type = TYPE_QUALITY_TERSTER;
        // The person type comes from the inspector bar: visible means "1", otherwise "2". vfactory
        // stays empty without a factory.
        if (inInspectProgress.getVisibility() != View.VISIBLE) {
            type = TYPE_DRIVER;
        }
        String vfactory = "";
        if (inProdutorInfo != null) {
            vfactory = inProdutorInfo.getValue();
        }
        boolean isConnection = NetUtils.isConnected(getApplicationContext());
        if (isConnection) {
            // Both person rows stop responding to taps during the request, so a manual capture
            // cannot run alongside a scan.
            llQualityTester.setClickable(false);
            llDriver.setClickable(false);
            // Captured now so success clears the flag for the step that actually started the
            // request.
            final boolean isInspectRequest = inInspectProgress.getVisibility() == View.VISIBLE;
            if (isInspectRequest) {
                isInspect = true;
            } else {
                isDriver = true;
            }
            RequestCallback<PersonInfo> requestCallback = new AbstractRequestCallback<PersonInfo>() {
                @Override
                public void onSuccess(ApiResponse<PersonInfo> response) {
                    LogUtils.log(TAG, LogUtils.getThreadName());
                    PersonInfo data = response.getData();
                    LogUtils.logd(TAG, LogUtils.getThreadName() + "PersonInfo:" + data);
                    // A named person fills the currently visible step and then tries auto submit.
                    // Without a name the operator is told which role was not found.
                    if (data != null && !TextUtils.isEmpty(data.getName())) {
                        if (inInspectProgress.getVisibility() == View.VISIBLE) {
                            setInspectorValue(data);
                        } else {
                            setDriverValue(data);
                        }
                        //扫码成功后，自动提交
                        autoSubmit();
                    } else {
                        String personName = "质检员";
                        if (inInspectProgress.getVisibility() != View.VISIBLE) {
                            personName = "倒车司机";
                        }
                        ToastUtils.showToast(OperateCarInActivity.this, "系统未匹配到" + personName + "！");
                    }
                    if (isInspectRequest) {
                        isInspect = false;
                    } else {
                        isDriver = false;
                    }
                    llQualityTester.setClickable(true);
                    llDriver.setClickable(true);
                }

                @Override
                public void onFail(int resultCode, final String message) {

                    if (inInspectProgress.getVisibility() == View.VISIBLE) {
                        isInspect = false;
                    } else {
                        isDriver = false;
                    }
                    llQualityTester.setClickable(true);
                    llDriver.setClickable(true);
                    LogUtils.logd(TAG, LogUtils.getThreadName() + ">>> resultCode:" + resultCode + ",message:" + message);
                    // Code 533 opens a dialog asking whether to switch vehicles. Confirm treats
                    // the server message as the new VIN and calls requestProcessInfoBase with
                    // token, VIN, "lon,lat" position and the scanned code, but only with a nonzero
                    // location. Retry just closes the dialog.
                    if (533 == resultCode) {
                        SoundPlayUtils.play(getApplicationContext(), SoundPlayUtils.Sounds.confirm, true);
                        final MyMessageDialog myDialog = new MyMessageDialog(OperateCarInActivity.this, R.style.myStyle);
                        myDialog.setCancelable(false);
                        myDialog.setOnKeyListener(keylistener);
                        myDialog.setMessage("新车辆扫码提醒", "扫码目标为新车辆，是否切换为新车辆，按确定继续，按重试进行重新扫码？", "确定", "重试", true);
                        myDialog.show();
                        myDialog.setListener(new MyMessageDialog.CustomInterface() {
                            @Override
                            public void confirmMethod() {
                                myDialog.dismiss();
                                String vin = message;
                                if (dLat == 0 || dLon == 0) {
                                    ToastUtils.getToast(OperateCarInActivity.this, "定位失败");
                                    return;
                                }
                                String pos = dLon + "," + dLat;
                                requestProcessInfoBase(userInfo.getToken(), vin, pos, result);
                            }

                            @Override
                            public void cancelMethod() {
                                myDialog.dismiss();
                            }
                        });
                    } else {
                        ToastUtils.showToast(OperateCarInActivity.this, message);
                    }
                }
            };
            // Sends company code, person type, scanned code, token, shortened VIN and factory
            // value; the second argument is an empty string.
            HttpApi.queryInspectorOrDriverInfo(this, "", requestCallback, comValue, type, result, userInfo.getToken(), currentStrNum, vfactory);
        } else {
            ToastUtils.showToast(getApplicationContext(), "网络未连接");
        }
    }

    /**
     * After the driver is set, a confirmed car returns the visible step to the inspector, not
     * onward. So with the car confirmed, the next plain scan is read as an inspector.
     */
    private void setDriverValue(PersonInfo data) {
        inDriverTv.setText(data.getValue() + "-" + data.getName());
        inDriverValue = data.getValue();
        //控件显示
        if (TextUtils.isEmpty(inCarConfirmTv.getText().toString())) {
            inCarProgress.setVisibility(View.VISIBLE);
            inInspectProgress.setVisibility(View.GONE);
            inDriverProgress.setVisibility(View.GONE);
        } else {
            inCarProgress.setVisibility(View.GONE);
            inInspectProgress.setVisibility(View.VISIBLE);
            inDriverProgress.setVisibility(View.GONE);
        }
        //需要保存扫码值时才进行保存
        if (isSaveScanValue) {
            saveDriver();
        }
    }

    @SuppressLint("RestrictedApi")
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Handles Enter only on key-up and always consumes it. It submits with the first next
        // process only when the second button is hidden; with two choices, Enter does nothing and
        // the operator must tap a button.
        if (KeyEvent.KEYCODE_ENTER == event.getKeyCode() && KeyEvent.ACTION_UP == event.getAction()) {
            LogUtils.logd(TAG, "ENTER 按下");
            String content = etOperateInfo.getText().toString();
            if (btnEndOperate.getVisibility() != View.VISIBLE) {
                operate(content,
                        processInfo.getCurrentProcessCode(),
                        nextProcessInfoList.get(0).getNextProcessCode());
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * 扫码检验是否相同车
     *
     * @param result 扫码结果
     */
    private void checkIdenticalCar(final String result) {
        boolean isConnection = NetUtils.isConnected(getApplicationContext());
        if (isConnection) {
            //判断是否扫了两次同样的码
            if (result.equals(originCode)) {
                SoundPlayUtils.play(getApplicationContext(), SoundPlayUtils.Sounds.camerascannotok, true);
                ToastUtils.showToast(getApplicationContext(), "两次扫码时均扫了同样的码！");
                return;
            }
            isConfirmCar = true;
            RequestCallback<PersonInfo> requestCallback = new AbstractRequestCallback<PersonInfo>() {
                @Override
                public void onSuccess(ApiResponse response) {
                    isConfirmCar = false;
                    LogUtils.log(TAG, LogUtils.getThreadName());
                    inCarProgress.setVisibility(View.GONE);
                    inInspectProgress.setVisibility(View.VISIBLE);
                    inDriverProgress.setVisibility(View.GONE);
                    //本车扫码号码
                    inCarConfirmTv.setText(vin.toUpperCase());
                    autoSubmit();
                }

                @Override
                public void onFail(int resultCode, String message) {
                    // Failure only clears the flag and reports, so the car-confirm step stays
                    // active for another scan.
                    isConfirmCar = false;
                    LogUtils.logd(TAG, LogUtils.getThreadName() + "message:" + message);
                    ToastUtils.showToast(OperateCarInActivity.this, message);
                    //扫码提示语音
                    SoundPlayUtils.play(getApplicationContext(), SoundPlayUtils.Sounds.camerascannotok, true);
                }
            };
            HttpApi.checkIdenticalCar(this, requestCallback, userInfo.getToken(), vin, result);
        } else {
            ToastUtils.showToast(getApplicationContext(), "网络未连接");
        }
    }

    /**
     * Runs the task on the main thread through progressBarll's queue. It is dropped when that view
     * is null.
     */
    public void runOnUI(Runnable runnable) {
        if (progressBarll == null) return;
        progressBarll.post(runnable);
    }


    /**
     * Queries only while inProdutorInfo is null, so a factory chosen in the picker is never
     * replaced here.
     */
    private StorageInfo getProdutorInfo() {
        if (processInfo == null) {
            return null;
        }
        if (inProdutorInfo == null) {
            String facValue = processInfo.getVfactory();
            inProdutorInfo = DBHelp4StorageInfo.getInstance().queryInfoByKeyValue(OperateCarInActivity.this.KEY_PRODUCTOR, facValue);
        }
        return inProdutorInfo;
    }

    /**
     * 不同工厂查询不同表的班次数据
     *
     * @return
     */
    private List<StorageInfo> getShift() {
        // Factories LZ00001 and LZ00002 query shifts by ptnd, QA00016 and T by ptnc and ptnd, and
        // all others load every shift. For a listed factory with no dictionary row,
        // inWorkeScheduleList keeps its previous value.
        if (processInfo == null) {
            return new ArrayList<>();
        }
        String facValue = processInfo.getVfactory();
        getProdutorInfo();

        if ("LZ00001".equals(facValue) ||
                "LZ00002".equals(facValue) ||
                "QA00016".equals(facValue) ||
                "T".equals(facValue)) {//这几个工厂按工厂信息查询班次
            if (inProdutorInfo == null) {
                notExistFacValue();
            }
            if (inProdutorInfo != null) {
                if ("QA00016".equals(facValue) || "T".equals(facValue)) {
                    inWorkeScheduleList = DBHelp4StorageInfo.getInstance().queryListInfoByPtncdFirst(KEY_WORK_SCHEDULE, inProdutorInfo.getPtnc(), inProdutorInfo.getPtnd());
                } else {
                    inWorkeScheduleList = DBHelp4StorageInfo.getInstance().queryListInfoByPtnd(KEY_WORK_SCHEDULE, inProdutorInfo.getPtnd());
                }
            }
        } else {//其它工厂查询所有班次
            inWorkeScheduleList = DBHelp4StorageInfo.getInstance().queryByKeyType(KEY_WORK_SCHEDULE);
        }
        return inWorkeScheduleList;
    }

    /**
     * 不同工厂查询不同表的销售资源库数据
     *
     * @return
     */
    private List<StorageInfo> getResourcesWarehouse() {
        if (processInfo == null) {
            return new ArrayList<>();
        }
        String facValue = processInfo.getVfactory();
        getProdutorInfo();
        List<StorageInfo> saleListInfo;
        // LZ00001, LZ00002, QA00016 and T query by ptnc alone, QHW0001 by ptna, ptnb and ptnc, and
        // the rest by ptna and ptnb. The same three-way split repeats for physical stores and
        // store areas.
        if ("LZ00001".equals(facValue)
                || "LZ00002".equals(facValue)
                || "QA00016".equals(facValue)
                || "T".equals(facValue)) { //ptnc相同的数据
            saleListInfo = DBHelp4StorageInfo.getInstance().queryListInfoByPtnc(OperateCarInActivity.this.KEY_SALE, inProdutorInfo.getPtnc());
        } else if ("QHW0001".equals(facValue)) {
            saleListInfo = DBHelp4StorageInfo.getInstance().queryListInfoByPtnabc(OperateCarInActivity.this.KEY_SALE, inProdutorInfo.getPtna(), inProdutorInfo.getPtnb(), inProdutorInfo.getPtnc());
        } else {
            saleListInfo = DBHelp4StorageInfo.getInstance().queryListInfoByPtnab(OperateCarInActivity.this.KEY_SALE, inProdutorInfo.getPtna(), inProdutorInfo.getPtnb());
        }
        return saleListInfo;
    }

    /**
     * 不同工厂查询不同表的物理库数据
     *
     * @return
     */
    private List<StorageInfo> getPhysicsWarehouse() {
        if (processInfo == null) {
            return new ArrayList<>();
        }
        String facValue = processInfo.getVfactory();
        getProdutorInfo();
        List<StorageInfo> physicsList;
        if ("LZ00001".equals(facValue)
                || "LZ00002".equals(facValue)
                || "QA00016".equals(facValue)
                || "T".equals(facValue)) { //ptnc相同的数据
            physicsList = DBHelp4StorageInfo.getInstance().queryListInfoByPtnc(OperateCarInActivity.this.KEY_PHYSIC, inProdutorInfo.getPtnc());
        } else if ("QHW0001".equals(facValue)) {
            physicsList = DBHelp4StorageInfo.getInstance().queryListInfoByPtnabc(OperateCarInActivity.this.KEY_PHYSIC, inProdutorInfo.getPtna(), inProdutorInfo.getPtnb(), inProdutorInfo.getPtnc());
        } else {
            physicsList = DBHelp4StorageInfo.getInstance().queryListInfoByPtnab(OperateCarInActivity.this.KEY_PHYSIC, inProdutorInfo.getPtna(), inProdutorInfo.getPtnb());
        }
        return physicsList;
    }

    /**
     * 不同工厂查询不同表的仓库库区的数据
     *
     * @return
     */
    private List<StorageInfo> getWarehouseArea() {
        if (processInfo == null) {
            return new ArrayList<>();
        }
        String facValue = processInfo.getVfactory();
        getProdutorInfo();
        List<StorageInfo> storeList;
        if ("LZ00001".equals(facValue)
                || "LZ00002".equals(facValue)
                || "QA00016".equals(facValue)
                || "T".equals(facValue)) { //ptnc相同的数据
            storeList = DBHelp4StorageInfo.getInstance().queryListInfoByPtnc(OperateCarInActivity.this.KEY_STORE, inProdutorInfo.getPtnc());
        } else if ("QHW0001".equals(facValue)) {
            storeList = DBHelp4StorageInfo.getInstance().queryListInfoByPtnabc(OperateCarInActivity.this.KEY_STORE, inProdutorInfo.getPtna(), inProdutorInfo.getPtnb(), inProdutorInfo.getPtnc());
        } else {
            storeList = DBHelp4StorageInfo.getInstance().queryListInfoByPtnab(OperateCarInActivity.this.KEY_STORE, inProdutorInfo.getPtna(), inProdutorInfo.getPtnb());
        }
        return storeList;
    }

    /**
     * 不同工厂查询不同表的默认一条仓库库区数据
     *
     * @return
     */
    private StorageInfo getSingleWarehouseArea() {
        // Returns an empty StorageInfo, not null, when there is no process, so setStoreData takes
        // its empty name and value. The ptnc and ptnab branches ask for the row flagged "1", while
        // the QHW0001 branch uses a default query without that flag.
        if (processInfo == null) {
            return new StorageInfo();
        }
        String facValue = processInfo.getVfactory();
        getProdutorInfo();
        StorageInfo singleStoreInfo = null;
        if ("LZ00001".equals(facValue)
                || "LZ00002".equals(facValue)
                || "QA00016".equals(facValue)
                || "T".equals(facValue)) { //ptnc相同的数据
            singleStoreInfo = DBHelp4StorageInfo.getInstance().queryDefaultInfoByPtncd(OperateCarInActivity.this.KEY_STORE, inProdutorInfo.getPtnc(), "1");
        } else if ("QHW0001".equals(facValue)) {
            singleStoreInfo = DBHelp4StorageInfo.getInstance().queryDefaultInfoByPtnabc(OperateCarInActivity.this.KEY_STORE, inProdutorInfo.getPtna(), inProdutorInfo.getPtnb(), inProdutorInfo.getPtnc());
        } else {
            singleStoreInfo = DBHelp4StorageInfo.getInstance().queryDefaultInfoByPtnabd(OperateCarInActivity.this.KEY_STORE, inProdutorInfo.getPtna(), inProdutorInfo.getPtnb(), "1");
        }
        return singleStoreInfo;
    }


    /**
     * Runs on the scheduler thread every 60 seconds and asks for the current position of the
     * shortened VIN.
     */
    private class Task implements Runnable {
        @Override
        public void run() {
            requestCarLocation(vin);
        }
    }
}
