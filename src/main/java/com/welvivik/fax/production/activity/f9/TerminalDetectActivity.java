/*
 * Shows the device check results for a vehicle's terminal, in one of two modes chosen by the
 * "comeFromFlag" extra. In car-detect mode it fills a vehicle panel from a serialized process
 * record, reverse-geocodes that record's position and may start a location poll that runs once a
 * minute. In terminal mode it hides that panel and lists the terminal's identity fields. Both
 * modes then query the detection endpoint with the last eight VIN characters and fill the
 * communication, GPS, ACC and CAN rows, picking each row's icon from its status text. onCreate
 * sets the shared vin field, setData can overwrite it, and the refresh, detail and poll actions
 * all read it.
 */
package com.welvivik.fax.production.activity.f9;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.aero.common.utils.DateUtils;
import com.aero.common.utils.LogUtils;
import com.aero.common.utils.NetUtils;
import com.aero.common.utils.ToastUtils;
import com.aero.common.utils.Utils;
import com.welvivik.fax.production.AppBaseActivity;
import com.welvivik.fax.production.MyApplication;
import com.welvivik.fax.production.R;
import com.welvivik.fax.production.activity.CarDetailsActivity;
import com.welvivik.fax.production.activity.map.HomeMapActivity;
import com.welvivik.location.ZhInverseCallback;
import com.welvivik.location.ZhInverseUtils;
import com.welvivik.location.bean.InverseLocationBean;
import com.sytevel.Configuration;
import com.sytevel.api.ApiResponse;
import com.sytevel.core.ActionCallbackListener;
import com.sytevel.core.AppAction;
import com.sytevel.model.PositionInfo;
import com.sytevel.model.TerminalDetectDate;
import com.sytevel.model.TerminalInfo;
import com.sytevel.model.UserInfo;
import com.sytevel.model.middata.ProcessInfoData;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Timer;
import java.util.TimerTask;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * @desc F9检测(包括F9车辆检测和F9终端检测)
 */


public class TerminalDetectActivity extends AppBaseActivity {
    private static final String TAG = "TerminalDetectActivity";
    private MyApplication myApplication;
    private AppAction appAction;
    /**
     * Set only in car-detect mode; setCarInfo and setData read it.
     */
    private ProcessInfoData processInfo;
    /**
     * In terminal mode this holds the uppercased last eight characters of the terminal's VIN. In
     * car-detect mode setData replaces the intent value with the last eight characters of
     * processInfo's VIN, and that value is stored without uppercasing.
     */
    private String vin;//车架号
    private UserInfo userInfo;
    private LinearLayout ll_car_info;

    //记录车辆车架号
    private String originVin;

    //车辆详情
    private TextView tvOrderNumber;
    private TextView tvCxm;
    private TextView tvDriverCab;
    private TextView tvTrader;
    private TextView tvOffLineTime;
    private TextView tvPosition;

    private TextView tvGearbox;                        //变速箱
    private TextView tvEngine;                         //发动机
    private TextView tvRearAxle;                       //后桥

    private TextView tvVin;
    private TextView tvVinOld;

    private TextView tvCarStatus;

    /**
     * "F9CarDetect" or "F9TerminalDetect" selects the mode. Any other value skips both setup
     * branches, so vin is still null when the first request is sent.
     */
    private String comeFromFlag;

    private ProgressBar progressBar;

    /**
     * Holds TextView rows added at runtime. A "尚未获得" placeholder row is added whenever the
     * container ends up empty.
     */
    private LinearLayout ll_terminal_device;//终端设备

    private TextView tv_communication_detect;//通讯检测
    private ImageView iv_communication_detect;
    private TextView tv_communication_time;//通讯时间

    private TextView tv_gps_detect;
    private ImageView iv_gps_detect;
    private TextView tv_gps_position;
    private TextView tv_gps_time;

    private TextView tv_acc_detect;//acc信号
    private ImageView iv_acc_detect;
    private TextView tv_acc_time;//acc时间

    private TextView tv_can_detect;//can检测
    private ImageView iv_can_detect;
    private TextView tv_can_time;//can时间


    /**
     * Empty, as are the next two hooks; onCreate does all the setup itself.
     */
    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {


    }

    @Override
    protected void loadData() {

    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        // The layout must be set first, because every findViewById call below depends on it.
        setContentView(R.layout.activity_terminal_detect);
        super.onCreate(savedInstanceState);
        myApplication = (MyApplication) this.getApplication();
        appAction = myApplication.getAppAction();
        //保存登录用户信息
        userInfo = myApplication.getUserInfo();
        Intent intent = getIntent();
        comeFromFlag = intent.getStringExtra("comeFromFlag");
        // This must run before any addDeviceInfo call and before requestTerminalStatus, since it
        // binds ll_terminal_device and progressBar.
        initTerminalDetectView();
        // Bound before initCarInfoView, which attaches a click listener to this view.
        ll_car_info = (LinearLayout) this.findViewById(R.id.ll_car_info);

        if ("F9CarDetect".equals(comeFromFlag)) {
            vin = intent.getStringExtra("vin");
            processInfo = (ProcessInfoData) getIntent().getSerializableExtra("processInfo");
            // originVin keeps the full VIN so the map screen receives it untrimmed.
            originVin = processInfo.getVin();
            initCarInfoView();
            // setCarInfo calls setData, which overwrites vin with the tail of processInfo's VIN.
            // The request at the end of onCreate therefore uses that tail, not the "vin" extra
            // read above.
            setCarInfo();
            LogUtils.logd(TAG, "comeFromFlag" + comeFromFlag + ",vin:" + vin + ",processInfo:" + processInfo.toString());
        }
        if ("F9TerminalDetect".equals(comeFromFlag)) {
            ll_car_info.setVisibility(View.GONE);
            TerminalInfo terminalInfo = (TerminalInfo) getIntent().getSerializableExtra("terminalInfo");
            String tempVin = terminalInfo.getVin();
            originVin = tempVin;
            // A 17-character VIN gives substring(9, 17), which keeps the last eight characters. A
            // VIN of eight characters or fewer is kept whole, and either result is then
            // uppercased.
            if (tempVin.length() > 8) {
                tempVin = tempVin.substring(tempVin.length() - 8, tempVin.length());
            }
            vin = tempVin.toUpperCase();

            // addDeviceInfo skips empty values, so a missing field adds no row.
            addDeviceInfo("终端ID：", terminalInfo.getTerminalId());
            addDeviceInfo("终端类型：", terminalInfo.getTerminalType());
            addDeviceInfo("终端SIM卡：", terminalInfo.getSimNum());
            addDeviceInfo("终端标签ID：", terminalInfo.getTagId());
            LogUtils.logd(TAG, "comeFromFlag" + comeFromFlag + ",vin:" + vin + ",terminalInfo:" + terminalInfo.toString());
        }

        // This is always true in car-detect mode, which adds no rows here. It is also true in
        // terminal mode when all four fields are empty.
        if (ll_terminal_device.getChildCount() == 0) {

            addDeviceInfo("", "尚未获得");
        }

        //查询终端信息
        requestTerminalStatus(vin);
        initStateBar(R.color.index_status_bar_4171c3);
    }

    /**
     * Requires initCarInfoView to have run. The position string is "lon,lat", with longitude
     * first, and it is split at the first comma.
     */
    private void setCarInfo() {
        if (processInfo != null) {
            //车辆位置
            String carPosition = processInfo.getPosition();
            // For example, "116.40,39.90" stores lon "116.40" and lat "39.90" in mPositionInfo, so
            // tapping the position can open the map there.
            if (!TextUtils.isEmpty(carPosition) && carPosition.contains(",")) {
                mPositionInfo.setVin(vin);
                mPositionInfo.setTime("当前位置更新时间：" + DateUtils.getTime());
                int index = carPosition.indexOf(",");
                String lon = carPosition.substring(0, index);
                String lat = carPosition.substring(index + 1, carPosition.length());
                mPositionInfo.setLat(lat);
                mPositionInfo.setLon(lon);
            }

            // setData runs before the address lookup, so the panel text is filled even if
            // geocoding never answers.
            setData();
            String position = processInfo.getPosition();
            Drawable nav_up;
            if (!TextUtils.isEmpty(position) && position.contains(",")) {
                int index = position.indexOf(",");
                //根据坐标反查地址
                Double lon = Utils.parseDoubleStr(position.substring(0, index));
                Double lat = Utils.parseDoubleStr(position.substring(index + 1, position.length()));
                // The lookup takes latitude first. Each result is posted with runOnUiThread so the
                // TextView is only touched on the main thread, whichever thread calls back.
                ZhInverseUtils.inverse(lat, lon, new ZhInverseCallback() {
                    @Override
                    public void onSuccess(InverseLocationBean inverseLocationBean) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                tvPosition.setText(inverseLocationBean.toStringLong());
                            }
                        });
                    }

                    @Override
                    public void onFailure() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                tvPosition.setText("未获取到车辆位置");
                            }
                        });
                    }
                });
                nav_up = getResources().getDrawable(R.drawable.icon_position);
            } else {
                // No usable coordinates: the text turns grey and uses a different icon.
                tvPosition.setTextColor(Color.parseColor("#8b919c"));
                nav_up = getResources().getDrawable(R.drawable.icon_operatepos);
                if (TextUtils.isEmpty(position)) {
                    // notF9Code "1" shows "未安装Tbox" and also stops the location poll from being
                    // started below.
                    if ("1".equals(processInfo.getNotF9Code())) {
                        tvPosition.setText("未安装Tbox");
                    } else {
                        tvPosition.setText("当前未收到车辆上报的最新位置");
                    }

                } else {
                    tvPosition.setText(position);
                }

                if (!"1".equals(processInfo.getNotF9Code())) {
                    // Starts the one-minute location poll. fresh lets this happen only once per
                    // activity.
                    fresh();
                }
            }
            // setCompoundDrawables draws nothing unless bounds are set, so the icon is sized to
            // its minimum dimensions.
            nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
            tvPosition.setCompoundDrawables(nav_up, null, null, null);
        }
    }

    //初始化车辆详情
    private void initCarInfoView() {

        tvOrderNumber = (TextView) this.findViewById(R.id.tv_orderNumber);
        tvCxm = (TextView) this.findViewById(R.id.tv_cxm);
        tvDriverCab = (TextView) this.findViewById(R.id.tv_driverCab);
        tvTrader = (TextView) this.findViewById(R.id.tv_trader);

        tvOffLineTime = (TextView) this.findViewById(R.id.tv_offLineTime);
        tvPosition = (TextView) this.findViewById(R.id.tv_position);
        //配置
        tvGearbox = (TextView) this.findViewById(R.id.tv_gearbox);
        tvEngine = (TextView) this.findViewById(R.id.tv_engine);
        tvRearAxle = (TextView) this.findViewById(R.id.tv_rearAxle);

        tvVin = (TextView) this.findViewById(R.id.tv_vin);
        tvVinOld = (TextView) this.findViewById(R.id.tv_vin_old);


        tvCarStatus = (TextView) this.findViewById(R.id.tv_car_status);
        // Opens the detail screen with the vin field, which by now is the eight-character tail set
        // by setData.
        ll_car_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplication(), CarDetailsActivity.class);
                intent.putExtra("vin", vin);
                startActivity(intent);
            }
        });

        tvPosition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(TerminalDetectActivity.this.getApplicationContext(), HomeMapActivity.class);
                intent.putExtra("isCarPosition", false);

                // The position is passed only once both coordinates have been filled, by
                // setCarInfo or by a poll. Before that, originVin replaces the stored tail so the
                // map gets the full VIN.
                if (!TextUtils.isEmpty(mPositionInfo.getLat()) && !TextUtils.isEmpty(mPositionInfo.getLon())) {
                    mPositionInfo.setVin(originVin);
                    intent.putExtra("positionInfo", mPositionInfo);
                }
                startActivity(intent);
            }
        });
    }

    private void initTerminalDetectView() {
        //隐藏操作流程
        LinearLayout ll_process = (LinearLayout) this.findViewById(R.id.ll_process);
        // The process section and operate status are hidden in both modes.
        ll_process.setVisibility(View.GONE);
        TextView tv_operateStatus = (TextView) this.findViewById(R.id.tv_operateStatus);
        tv_operateStatus.setVisibility(View.GONE);

        progressBar = (ProgressBar) this.findViewById(R.id.progressBar_terminal_detect);
        ll_terminal_device = (LinearLayout) this.findViewById(R.id.ll_terminal_device);

        tv_communication_detect = (TextView) this.findViewById(R.id.tv_communication_detect);
        iv_communication_detect = (ImageView) this.findViewById(R.id.iv_communication_detect);
        tv_communication_time = (TextView) this.findViewById(R.id.tv_communication_time);

        tv_gps_detect = (TextView) this.findViewById(R.id.tv_gps_detect);
        iv_gps_detect = (ImageView) this.findViewById(R.id.iv_gps_detect);
        tv_gps_position = (TextView) this.findViewById(R.id.tv_gps_position);
        tv_gps_time = (TextView) this.findViewById(R.id.tv_gps_time);

        tv_acc_detect = (TextView) this.findViewById(R.id.tv_acc_detect);
        iv_acc_detect = (ImageView) this.findViewById(R.id.iv_acc_detect);
        tv_acc_time = (TextView) this.findViewById(R.id.tv_acc_time);

        tv_can_detect = (TextView) this.findViewById(R.id.tv_can_detect);
        iv_can_detect = (ImageView) this.findViewById(R.id.iv_can_detect);
        tv_can_time = (TextView) this.findViewById(R.id.tv_can_time);

    }


    /**
     * Needs a non-null processInfo and the views bound by initCarInfoView.
     */
    public void setData() {


        vin = processInfo.getVin();
        // Keeps the last eight characters, the same rule used in terminal mode. The field keeps
        // its original case, and only the displayed text is uppercased.
        if (!TextUtils.isEmpty(vin) && vin.length() > 8) {
            vin = vin.substring(vin.length() - 8, vin.length());
        }
        tvVin.setText(vin.toUpperCase());

        String vinOld = processInfo.getVinOld();
        if (!TextUtils.isEmpty(vinOld) && vinOld.length() > 8) {
            vinOld = vinOld.substring(vinOld.length() - 8, vinOld.length());
        }
        // The old VIN, also cut to its last eight characters, appears in parentheses, or the text
        // is blank when there is none.
        if (TextUtils.isEmpty(vinOld)) {
            tvVinOld.setText("");
        } else {
            tvVinOld.setText("(" + vinOld + ")");
        }

        String driverCab = processInfo.getDriverCab();
        // The expected format is three space-separated parts, with the second part cut to three
        // characters; for example, "X ABCD Y" displays as "X ABC Y". Fewer parts, or a second part
        // shorter than three characters, throws inside the try and leaves the text unchanged. The
        // replaceAll pattern contains no regex metacharacters, so it replaces that exact sequence.
        if (!TextUtils.isEmpty(driverCab) && !TextUtils.isEmpty(driverCab.trim())) {
            try {
                //例如：中国重汽 蓝牌 双桥
                String[] split = driverCab.split(" ");//用空格切分
                String driver = split[0] + " ";
                String cab = split[1].substring(0, 3) + " ";
                String type = split[2];
                String replacedType = type.replaceAll("厢式、仓栅式、油罐车", "厢式");//替换类型
                tvDriverCab.setText(driver + cab + replacedType);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        tvOrderNumber.setText(processInfo.getOrderNumber());

        tvCxm.setText(processInfo.getCxm());
        //经销商
        if (userInfo != null && userInfo.getrType() == 5) {
            // For rType 5 the trader text is cleared and the status label is hidden.
            tvTrader.setText("");
            tvCarStatus.setVisibility(View.GONE);
        } else {
            tvTrader.setText(processInfo.getTrader());
            String carStatus = processInfo.getStatus();
            // An empty status leaves the label's visibility as the layout set it.
            if (!TextUtils.isEmpty(carStatus)) {
                tvCarStatus.setVisibility(View.VISIBLE);
                tvCarStatus.setText(carStatus);
            }
        }


        tvEngine.setText(processInfo.getEngine());
        tvGearbox.setText(processInfo.getGearbox());
        tvRearAxle.setText(processInfo.getRearAxle());

        tvOffLineTime.setText(processInfo.getOffLineTime());

    }

    /**
     * Guard that lets fresh create the polling timer at most once.
     */
    private boolean isFlush = true;

    private void fresh() {
        if (isFlush) {
            // The Handler is created with the activity on the main thread, so the timer is set up
            // from there.
            handler.sendEmptyMessage(0);
            isFlush = false;
        }
    }

    private Timer timer;

    /**
     * Each message creates a Timer whose first run is 60,000 ms after scheduling, then every
     * 60,000 ms. Each run calls requestCarLocation on the timer's own thread, using the vin field
     * as it stands at that moment.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    requestCarLocation(vin);
                }
            }, 60 * 1000, 60 * 1000);

        }
    };
    /**
     * Shared by setCarInfo, the location poll and the map click handler, and filled in by
     * whichever ran last.
     */
    private PositionInfo mPositionInfo = new PositionInfo();

    //获取车辆位置
    private void requestCarLocation(final String vin) {
        // A failure is only logged, so the last known position and text stay on screen.
        appAction.getCarLocat(vin, userInfo.getToken(), new ActionCallbackListener<PositionInfo>() {
            @Override
            public void onSuccess(PositionInfo positionInfo) {
                if (positionInfo != null) {
                    LogUtils.logd(TAG, LogUtils.getThreadName() + "PositionInfo:" + positionInfo.toString());
                    String lon = positionInfo.getLon();
                    String lat = positionInfo.getLat();
                    // Both coordinates must be present; otherwise nothing is updated.
                    if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lon)) {
                        mPositionInfo.setVin(vin);
                        mPositionInfo.setLat(lat);
                        mPositionInfo.setLon(lon);
                        mPositionInfo.setTime("当前位置更新时间：" + DateUtils.getTime());
                        // Latitude is passed first, as in the other lookups.
                        ZhInverseUtils.inverse(Utils.parseDoubleStr(lat), Utils.parseDoubleStr(lon), new ZhInverseCallback() {
                            @Override
                            public void onSuccess(InverseLocationBean inverseLocationBean) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        tvPosition.setText(inverseLocationBean.toStringLong());
                                    }
                                });

                            }

                            @Override
                            public void onFailure() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        tvPosition.setText("未获取到车辆位置");
                                    }
                                });

                            }
                        });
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
        // Removing the pending message stops a late message from creating a timer. Cancelling the
        // timer ends any poll already running.
        handler.removeCallbacksAndMessages(null);
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void onBack(View v) {
        onBackPressed();
    }

    /**
     * Repeats the status query with the current vin field.
     */
    public void onRefresh(View v) {
        requestTerminalStatus(vin);
    }

    /*
    * 检测状态详情
    * */
    public void detectDetail(View v) {
        // Passes the same vin tail and mode flag to the status screen.
        Intent intent = new Intent(getApplicationContext(), TerminalStatusActivity.class);
        intent.putExtra("vin", vin);
        intent.putExtra("comeFromFlag", comeFromFlag);
        startActivity(intent);
    }

    public void requestTerminalStatus(String vin) {
        // When offline, no request is sent: the spinner is hidden and a toast is shown.
        boolean connected = NetUtils.isConnected(getApplicationContext());
        if (!connected) {
            progressBar.setVisibility(View.GONE);
            ToastUtils.getToast(getApplicationContext(), "网络未连接");
        } else {
            progressBar.setVisibility(View.VISIBLE);
            String url = Configuration.queryTerminalDetectUrl;
            RequestParams params = new RequestParams(url);
            // The query is keyed on "chassic", which is the vin field's last-eight-character value
            // in both modes.
            params.addBodyParameter("chassic", vin);
            x.http().get(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    // onFinished also hides the spinner, so every path ends with it gone.
                    progressBar.setVisibility(View.GONE);
                    try {
                        Type type = new TypeToken<ApiResponse<TerminalDetectDate>>() {
                        }.getType();
                        Log.d(TAG, "onSuccess() called with: result = [" + result + "]");
                        // Date fields in the response are parsed with the pattern "yyyy-MM-dd
                        // HH:mm:ss".
                        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
                        ApiResponse<TerminalDetectDate> response = gson.fromJson(result, type);
                        // Code 200 fills the rows, code 520 means no terminal was found, and any
                        // other code shows a generic failure toast.
                        if (response.getResultCode() == 200) {
                            TerminalDetectDate terminalDetectDate = response.getData();
                            if (terminalDetectDate != null) {
                                //终端设备设置
                                if ("F9CarDetect".equals(comeFromFlag)) {
                                    // Only car-detect mode rebuilds the device rows from the
                                    // response; this also drops the placeholder. Terminal mode
                                    // keeps the rows built from the intent.
                                    ll_terminal_device.removeAllViews();
                                    addDeviceInfo("终端ID：", terminalDetectDate.getTercode());
                                    addDeviceInfo("终端类型：", terminalDetectDate.getTertype());
                                    addDeviceInfo("终端SIM卡：", terminalDetectDate.getTersim());
                                }
                                //通讯信号
                                addDeviceDetectInfo(tv_communication_detect, iv_communication_detect, terminalDetectDate.getTer());
                                addDeviceDetectInfo(tv_communication_time, terminalDetectDate.getTertime());
                                //设置GPS
                                addDeviceDetectInfo(tv_gps_detect, iv_gps_detect, terminalDetectDate.getGps());
                                addDeviceDetectInfo(tv_gps_time, terminalDetectDate.getGpstime());
                                //设置ACC信号
                                addDeviceDetectInfo(tv_acc_detect, iv_acc_detect, terminalDetectDate.getAcc());
                                addDeviceDetectInfo(tv_acc_time, terminalDetectDate.getAcctime());
                                //设置CAN信号
                                addDeviceDetectInfo(tv_can_detect, iv_can_detect, terminalDetectDate.getCan());
                                addDeviceDetectInfo(tv_can_time, terminalDetectDate.getCantime());
                                // The GPS coordinates from the response are reverse-geocoded into
                                // the GPS position row, latitude first.
                                ZhInverseUtils.inverse(Utils.parseDoubleStr(terminalDetectDate.getGpslatitude()), Utils.parseDoubleStr(terminalDetectDate.getGpslongitude()), new ZhInverseCallback() {
                                    @Override
                                    public void onSuccess(InverseLocationBean inverseLocationBean) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                tv_gps_position.setText(inverseLocationBean.toStringLong());
                                            }
                                        });
                                    }

                                    @Override
                                    public void onFailure() {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                tv_gps_position.setText("未获取到车辆位置");
                                            }
                                        });
                                    }
                                });
                            }
                        } else if (response.getResultCode() == 520) {
                            //未找到对应终端
                            if ("F9CarDetect".equals(comeFromFlag)) {
                                // The message names the VIN or the terminal ID, depending on which
                                // one the user scanned or entered.
                                ToastUtils.getToast(TerminalDetectActivity.this, "系统中未发现您扫码或输入的VIN号对应的终端，请重新扫码或输入");
                            } else {
                                ToastUtils.getToast(TerminalDetectActivity.this, "系统中未发现您扫码或输入的终端ID号对应的终端，请重新扫码或输入");
                            }

                        } else {
                            ToastUtils.getToast(TerminalDetectActivity.this, "F9设备情况获取失败，请刷新");
                        }
                        // Restores the placeholder if the rows are still empty, for example when a
                        // car-mode response had all three terminal fields empty.
                        if (ll_terminal_device.getChildCount() == 0) {
                            addDeviceInfo("", "尚未获得");
                        }
                    } catch (Exception e) {
                        // A parse or data error is logged and reported with a toast. Views filled
                        // before the failure keep their new values.
                        e.printStackTrace();
                        LogUtils.loge(TAG, LogUtils.getThreadName(), e);
                        ToastUtils.getToast(TerminalDetectActivity.this, "F9设备情况获取失败，请刷新");
                    }

                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // A network failure shows a retry toast and hides the spinner.
                    progressBar.setVisibility(View.GONE);
                    ToastUtils.getToast(TerminalDetectActivity.this, "获取失败，请稍后重试");
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {
                    progressBar.setVisibility(View.GONE);
                }


                @Override
                public void onFinished() {
                    progressBar.setVisibility(View.GONE);
                }
            });


        }
    }

    /**
     * 增加终端设备信息
     */
    private void addDeviceInfo(String s1, String s2) {
        // A null or empty value adds no row. The label s1 is prefixed to the value.
        if (!TextUtils.isEmpty(s2)) {
            TextView tv = new TextView(getApplicationContext());
            tv.setTextColor(ContextCompat.getColor(TerminalDetectActivity.this, R.color.textColor));
            tv.setTextSize(14);
            tv.setText(s1 + s2);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            tv.setLayoutParams(lp);
            ll_terminal_device.addView(tv);
        }
    }

    /**
     * The icon depends on which marker the text contains, checked in this order. For example,
     * "尚未检测" contains "未检测", so it gets the fail icon, not the position-fail icon. Text with no
     * marker, or empty data, keeps the current text and icon.
     */
    private void addDeviceDetectInfo(TextView tvDetect, ImageView ivDetect, String data) {
        if (!TextUtils.isEmpty(data)) {
            tvDetect.setText(data);
            if (data.contains("未检测")) {
                ivDetect.setImageDrawable(ContextCompat.getDrawable(TerminalDetectActivity.this, R.drawable.detect_fail));
            } else if (data.contains("正常")) {
                ivDetect.setImageDrawable(ContextCompat.getDrawable(TerminalDetectActivity.this, R.drawable.detect_success));
            } else if (data.contains("尚未")) {
                ivDetect.setImageDrawable(ContextCompat.getDrawable(TerminalDetectActivity.this, R.drawable.detect_position_fail));
            }
        }
    }

    /*
    * 通讯时间
    * */
    private void addDeviceDetectInfo(TextView tvDetect, String data) {
        // Empty data leaves the previous text in place.
        if (!TextUtils.isEmpty(data)) {
            tvDetect.setText(data);
        }
    }
}
