/*
 * Shows one vehicle's details. onCreate reads the vin and processName extras, binds the views and,
 * when a user is stored, requests the car details. The success callback fills the shared position
 * holder and the buyout label, then hands the data to setData, which fills the text fields, the
 * step bar and the operation log. While the screen is started, a one-thread scheduler asks for the
 * car's location every 60 seconds and updates mPositionInfo and the position label through reverse
 * geocoding. Tapping the position opens the map screen, and the bottom button, when the server
 * enables it, opens the scan screen with the shortened vin values.
 */
package com.welvivik.fax.production.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.aero.common.utils.DateUtils;
import com.aero.common.utils.DensityUtil;
import com.aero.common.utils.LogUtils;
import com.aero.common.utils.ToastUtils;
import com.aero.common.utils.Utils;
import com.welvivik.fax.production.AppBaseActivity;
import com.welvivik.fax.production.MyApplication;
import com.welvivik.fax.production.R;
import com.welvivik.fax.production.activity.map.HomeMapActivity;
import com.welvivik.fax.production.qrcode.HomeCaptureActivity;
import com.welvivik.location.GeoReverseCallBack;
import com.welvivik.location.ReverseGeoCodeUtils;
import com.welvivik.location.bean.ReverseCodeBean;
import com.sytevel.core.ActionCallbackListener;
import com.sytevel.core.AppAction;
import com.sytevel.model.LinkInfo;
import com.sytevel.model.OperateLogInfo;
import com.sytevel.model.PositionInfo;
import com.sytevel.model.UserInfo;
import com.sytevel.model.middata.CarDetailsInfoData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The initViews and loadData overrides are empty; all setup runs in onCreate and initView instead.
 */
public class CarDetailsActivity extends AppBaseActivity {

    private static final String TAG = "CarDetailsActivity";

    private AppAction appAction;
    private UserInfo userInfo;
    private String token;
    /**
     * Starts as the intent extra used for the detail request; setData replaces it with at most the
     * last 8 characters of the server's vin, and the periodic location task and the scan button
     * then use that shortened value.
     */
    private String vin;
    /**
     * Holds the last 8 characters of the server's old vin, or the whole value if shorter; it is
     * passed to the scan screen next to vin.
     */
    private String vinOld;
    /**
     * Intent extra that setData compares with a fixed process name to choose which user types see
     * the trader and status fields.
     */
    private String processName;

    /**
     * llProcess receives the step circles built by addView; llOperate receives the inflated
     * operation log rows.
     */
    private LinearLayout llProcess, llOperate;

    private TextView tvOrderNumber, tvTitle, tvDriverCab, tvTrader, tvOffLineTime, tvPosition;
    private TextView tvGearbox, tvEngine, tvRearAxle, tvVin, tvVinOld, tvOperateStatus, tvCarStatus, tvCarOffLine;// 车辆下线时间
    private TextView tvCarOperateName, tvCarOperateMsg, tvCxm;
    private LinearLayout llBack, llBtn;
    private CoordinatorLayout coordinatorLayout;


    private ProgressBar progressBar;

    private MyApplication application;

    private Button btnDetails;
    /**
     * Null until the first successful detail request; requestCarLocation checks its notF9Code to
     * skip polling for cars without the device.
     */
    private CarDetailsInfoData carDetailsInfoData;
    private List<OperateLogInfo> operateLogList;
    /**
     * Shared by the detail response, the periodic location callback and the map click handler; it
     * has no coordinates until one of the responses supplies both lat and lon.
     */
    private PositionInfo mPositionInfo = new PositionInfo();
    /**
     * Created fresh in each onStart and shut down in onStop or onDestroy, so polling only runs
     * while the screen is started.
     */
    private ScheduledExecutorService scheduledThreadPool = null;
    /**
     * Parallel to posList: entry i here is the label that gets the geocoded address of entry i
     * there, for log rows with rejectFlag 1 or 2.
     */
    private ArrayList<TextView> textViews = new ArrayList<>();
    private ArrayList<String> posList = new ArrayList<>(); //存放地址列表
    private TextView tv_buyout_or_watching;

    /**
     * Copied from the response in setData before reverse is called, so reverse can choose its text
     * for an empty position.
     */
    private String notF9Code;//1表示未安装TBOX

    protected void initVariables() {
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void loadData() {

    }


    /**
     * setContentView runs before super.onCreate, so the layout already exists when the base class
     * does its own setup.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_page_car_new_details);
        super.onCreate(savedInstanceState);

        // Opening the details clears every notification this app has posted.
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancelAll();

        application = (MyApplication) getApplication();
        appAction = application.getAppAction();
        userInfo = application.getUserInfo();
        processName = getIntent().getStringExtra("processName");
        vin = getIntent().getStringExtra("vin");
        LogUtils.logd(TAG, LogUtils.getThreadName() + "userInfo:" + userInfo);
        LogUtils.logd(TAG, LogUtils.getThreadName() + "vin:" + vin);
        initView();

        // Without a stored user there is no token, so no detail request is sent.
        if (userInfo != null) {
            token = userInfo.getToken();
            requestNetWork(token, vin);
        }


    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtils.logd(TAG, LogUtils.getThreadName() + "onStart");
        try {
            // The first poll comes 60 seconds after start and then every 60 seconds; the first
            // position comes from the detail response instead.
            scheduledThreadPool = Executors.newScheduledThreadPool(1);
            Task task = new Task();
            scheduledThreadPool.scheduleAtFixedRate(task, 60, 60, TimeUnit.SECONDS);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    protected void onStop() {
        super.onStop();
        LogUtils.logd(TAG, LogUtils.getThreadName() + "###");
        try {
            // shutdown stops further periodic runs; a run already in progress may still finish.
            if (scheduledThreadPool != null && !scheduledThreadPool.isShutdown()) {
                scheduledThreadPool.shutdown();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.logd(TAG, LogUtils.getThreadName() + "###");
        // Repeats the onStop check so a second shutdown is skipped when onStop already ran.
        if (scheduledThreadPool != null && !scheduledThreadPool.isShutdown()) {
            scheduledThreadPool.shutdown();
        }
    }


    /**
     * Runs on the scheduler's thread, not the UI thread. The user is read again on each run so the
     * current token is used, and every exception is caught because an exception escaping a
     * scheduleAtFixedRate task would cancel all later runs.
     */
    private class Task implements Runnable {
        @Override
        public void run() {
            try {
                application = (MyApplication) getApplication();
                UserInfo userInfo = application.getUserInfo();
                if (userInfo != null) {
                    requestCarLocation(vin, userInfo.getToken());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Must run before requestNetWork, because the request callbacks and setData write to the views
     * bound here.
     */
    private void initView() {
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.view_coordinatorLayout);
        tvOrderNumber = (TextView) findViewById(R.id.tv_orderNumber);// 生产指令号
        tvDriverCab = (TextView) findViewById(R.id.tv_driverCab);// 驾驶室
        tvTrader = (TextView) findViewById(R.id.tv_trader);// 贸易品名
        tvOffLineTime = (TextView) findViewById(R.id.tv_offLineTime);
        tvPosition = (TextView) findViewById(R.id.tv_position);// 当前地理位置
        tvGearbox = (TextView) findViewById(R.id.tv_gearbox);// 变速箱
        tvEngine = (TextView) findViewById(R.id.tv_engine);// 发动机
        tvRearAxle = (TextView) findViewById(R.id.tv_rearAxle);// 后桥类型
        tvVin = (TextView) findViewById(R.id.tv_vin);
        tvVinOld = (TextView) findViewById(R.id.tv_vin_old);
        tvCarStatus = (TextView) findViewById(R.id.tv_car_status);
        tvCxm = (TextView) findViewById(R.id.tv_cxm);

        tvOperateStatus = (TextView) findViewById(R.id.tv_operateStatus);// 当前操作信息

        tvCarOffLine = (TextView) findViewById(R.id.tv_car_offLine);//车辆下线时间
        tvCarOperateName = (TextView) findViewById(R.id.tv_car_operateName);
        tvCarOperateMsg = (TextView) findViewById(R.id.tv_car_operateMsg);

        llBack = (LinearLayout) findViewById(R.id.title_bar_left_layout);// 返回上一级
        llProcess = (LinearLayout) findViewById(R.id.ll_process);
        llOperate = (LinearLayout) findViewById(R.id.ll_operate);

        progressBar = (ProgressBar) findViewById(R.id.vin_ProgressBar);
        tvTitle = (TextView) findViewById(R.id.title_bar_tv_title);
        tvTitle.setText("车辆详情");

        btnDetails = (Button) findViewById(R.id.btn_details);
        llBtn = (LinearLayout) findViewById(R.id.ll_btn);
        tv_buyout_or_watching = (TextView) findViewById(R.id.tv_buyout_or_watching);

        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 跳转到地图界面
        tvPosition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isCarPosition is always false here; positionInfo is added only when both lat and
                // lon are non-empty, so the map gets no position until a response has supplied
                // one.
                Intent intent = new Intent(getApplicationContext(), HomeMapActivity.class);
                intent.putExtra("isCarPosition", false);// 非车辆位置
                if (!TextUtils.isEmpty(mPositionInfo.getLat()) && !TextUtils.isEmpty(mPositionInfo.getLon())) {
                    intent.putExtra("positionInfo", mPositionInfo);
                }
                startActivity(intent);
            }
        });

    }

    /**
     * 绑定相关数据（1.生产指令号。2.驾驶室。3.贸易品名。4.发动机。5.当前地理位置。6.变速箱。7.后桥类型）
     *
     * @param carDetailsInfo
     */
    private void setData(CarDetailsInfoData carDetailsInfo) {
        // Kept in a field so requestCarLocation can read notF9Code on later polls.
        carDetailsInfoData = carDetailsInfo;
        // vin
        vin = carDetailsInfo.getVin();
        // Keeps only the last 8 characters: for a 17-character vin, characters 10 to 17 remain,
        // and values of 8 or fewer characters are kept whole. This overwrites the field used by
        // the location polling and the scan button.
        if (!TextUtils.isEmpty(vin)&&vin.length()>8) {
            vin = vin.substring(vin.length() - 8, vin.length());
        }
        tvVin.setText(vin);
        // vinOld
        vinOld = carDetailsInfo.getVinOld();

        // 提示流程时使用的Vin号
        if (!TextUtils.isEmpty(vinOld)&&vinOld.length()>8)
            vinOld = vinOld.substring(vinOld.length() - 8, vinOld.length());

        // Shows the old vin in parentheses, such as (12345678), or clears the field when it is
        // missing.
        if (TextUtils.isEmpty(vinOld)) {
            tvVinOld.setText("");
        } else {
            tvVinOld.setText("(" + vinOld + ")");
        }
        currentStrNum = vin;

        // 生产指令号
        tvOrderNumber.setText(carDetailsInfo.getOrderNumber());
        // A null or empty trader is shown as the placeholder from processEmpty.
        tvTrader.setText(processEmpty(carDetailsInfo.getTrader()));
        // This branch applies only when processName matches, the current process code is 0011 and
        // rType is 5, 6 or 7. It reads userInfo and the process code without null checks, so both
        // must exist whenever processName matches. Inside it, rType 5 hides only the trader and
        // the status is still shown when present.
        if (!TextUtils.isEmpty(processName) && processName.equals("零售退库")
                && carDetailsInfo.getCurrentProcessCode().equals("0011") && (userInfo.getrType() == 5 || userInfo.getrType() == 6 || userInfo.getrType() == 7)) {
            // 零售退库流程且当前流程节点为0011
            if (userInfo.getrType() == 5) {
                // rType为5时不显示贸易品名
                tvTrader.setVisibility(View.GONE);
            }
            String carStatus = carDetailsInfo.getStatus();
            if (!TextUtils.isEmpty(carStatus)) {
                tvCarStatus.setVisibility(View.VISIBLE);
                tvCarStatus.setText(carStatus);
            }
        } else {
            // Outside that branch, rType 5 hides both the trader and the status. Every other user
            // sees the status when it is non-empty; an empty status leaves the view as the layout
            // set it.
            if (userInfo != null && userInfo.getrType() == 5) {
                // rType为5时不显示贸易品名和车辆状态
                tvTrader.setVisibility(View.GONE);
                tvCarStatus.setVisibility(View.GONE);

            } else {
                // 其他情况显示车辆状态
                String carStatus = carDetailsInfo.getStatus();
                if (!TextUtils.isEmpty(carStatus)) {
                    tvCarStatus.setVisibility(View.VISIBLE);
                    tvCarStatus.setText(carStatus);
                }
            }
        }
        // 驾驶室
        String driverCab = carDetailsInfo.getDriverCab();
        // Expects at least three space-separated parts, with a second part of at least 3
        // characters. For example, "A BCDE X" becomes "A BCD X", the fixed phrase in the third
        // part is replaced, and any fourth or later part is dropped. Input with too few parts
        // throws, the exception is caught, and the view keeps its previous text.
        if (!TextUtils.isEmpty(driverCab) && !TextUtils.isEmpty(driverCab.trim())) {
            try {
                String[] strings = driverCab.split(" ");
                String str1 = strings[0] + " ";
                String str2 = strings[1].substring(0, 3) + " ";
                String str3 = strings[2].replaceAll("厢式、仓栅式、油罐车", "厢式");
                tvDriverCab.setText(str1 + str2 + str3);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // 发动机
        tvEngine.setText(carDetailsInfo.getEngine());
        // 变速箱
        tvGearbox.setText(carDetailsInfo.getGearbox());
        // 后桥类型
        tvRearAxle.setText(carDetailsInfo.getRearAxle());
        tvCxm.setText(carDetailsInfo.getCxm());

        // A null or empty offline time is shown as a fixed "none" text.
        String offLineTime = carDetailsInfo.getOffLineTime();
        if (TextUtils.isEmpty(offLineTime)) {
            tvOffLineTime.setText("无");
        } else {
            tvOffLineTime.setText(offLineTime);
        }

        // 当前操作信息
        String currentProcessInfo = carDetailsInfo.getCurrentProcessInfo();
        if (!TextUtils.isEmpty(currentProcessInfo)) {
            // Turns the text red when the info contains either of the two fixed phrases; otherwise
            // the layout's color stays.
            if (currentProcessInfo.contains("质检不通过") || currentProcessInfo.contains("收车确认超时")) {
                tvOperateStatus.setTextColor(Color.parseColor("#ff0000"));
            }
        }
        // Appends the process time in full-width parentheses after the info text.
        tvOperateStatus.setText(currentProcessInfo + "（" + carDetailsInfo.getCurrentProcessTime() + "）");
        // buttonState为2时隐藏底部按钮，为1时显示扫码按钮
        if (carDetailsInfo.getButtonState() == 2) {
            llBtn.setVisibility(View.GONE);
        } else if (carDetailsInfo.getButtonState() == 1) {
            llBtn.setVisibility(llBtn.VISIBLE);
            btnDetails.setText(carDetailsInfo.getScanName());
            btnDetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the shortened vin and vinOld with a fixed source flag, then closes
                    // this screen so it is not left on the back stack.
                    Intent intent = new Intent(getApplicationContext(), HomeCaptureActivity.class);
                    intent.putExtra("vin", vin);
                    intent.putExtra("vinOld", vinOld);
                    intent.putExtra("comeFromFlag", "CarDetailsActivity");
                    startActivity(intent);
                    finish();
                }
            });
        }
        String position = carDetailsInfoData.getPosition(); // 经度,纬度
        // notF9Code must be set before reverse runs, because reverse reads it when the position is
        // empty.
        notF9Code = carDetailsInfoData.getNotF9Code();
        reverse(position, tvPosition);

        Drawable drawable;
        // A position with a comma gets the position icon; otherwise the text takes a fixed color
        // and the other icon.
        if (!TextUtils.isEmpty(position) && position.contains(",")) {
            drawable = getResources().getDrawable(R.drawable.icon_position);//申请加载本地图片资源
        } else {
            tvPosition.setTextColor(Color.parseColor("#8b919c"));
            drawable = getResources().getDrawable(R.drawable.icon_operatepos);//申请加载本地图片资源
        }
        // setCompoundDrawables only draws a drawable that has bounds, so the bounds are set to its
        // minimum size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());//为这个图片设置上下左右边界，这个时候的图片应该是原始尺寸
        tvPosition.setCompoundDrawables(drawable, null, null, null);//这个是设置Icon的 所以只需要改变这个Position的值就行， 下标有左上右下四个值
        // The step bar is built first, then the operation log.
        addView(carDetailsInfo);
        addOperateView(carDetailsInfo);
    }

    /**
     * Walks the log in order. An entry with rejectFlag 0 fills the fixed offline row, so a later 0
     * overwrites an earlier one. Other entries inflate a layout chosen by the flag, and a flag
     * outside 1 to 3 keeps the plain start layout with no data bound. Flags 1 and 2 queue their
     * label and raw position for the geocoding pass after the loop, and flag 3 shows the scan name
     * and the node name without a position.
     */
    private void addOperateView(CarDetailsInfoData carDetailsInfo) {
        operateLogList = carDetailsInfo.getOperateLogList();
        if (operateLogList != null && operateLogList.size() > 0) {
            for (int i = 0; i < operateLogList.size(); i++) {
                OperateLogInfo operateLogInfo = operateLogList.get(i);
                int rejectFlag = operateLogInfo.getRejectFlag();// 打回的流程：0表示没有打回的流程。1表示正在办理的流程节点。2表示被打回的流程节点。3表示样车的最后完成节点
                if (rejectFlag == 0) {
                    tvCarOffLine.setText(operateLogInfo.getOperateTime());
                    tvCarOperateMsg.setText(operateLogInfo.getOperateMsg());
                    tvCarOperateName.setText(operateLogInfo.getOperateName());
                } else {
                    View view = View.inflate(getApplicationContext(), R.layout.activity_car_details_start, null);
                    if (rejectFlag == 1) {
                        view = View.inflate(getApplicationContext(), R.layout.activity_car_details_doing, null);
                        // Only the last log entry hides its view_end child, so nothing is drawn
                        // after the final row.
                        if (i == operateLogList.size() - 1) {
                            // 设置最后一个view为隐藏状态
                            View view1 = view.findViewById(R.id.view_end);
                            view1.setVisibility(View.INVISIBLE);
                        }
                        final TextView tvLocation = (TextView) view.findViewById(R.id.tv_operatePos);//传参给下面
                        textViews.add(tvLocation);
                        String operatePos = operateLogList.get(i).getOperatePos();
                        posList.add(operatePos);
                        initOperateView(view, operateLogInfo);
                    } else if (rejectFlag == 2) {
                        view = View.inflate(getApplicationContext(), R.layout.activity_car_details_back, null);
                        final TextView tvLocation = (TextView) view.findViewById(R.id.tv_operatePos);//传参给下面
                        textViews.add(tvLocation);
                        String operatePos = operateLogList.get(i).getOperatePos();
                        posList.add(operatePos);
                        initOperateView(view, operateLogInfo);
                    } else if (rejectFlag == 3) {
                        view = View.inflate(getApplicationContext(), R.layout.activity_car_details_end, null);
                        TextView tvOperateName = (TextView) view.findViewById(R.id.tv_operateName);
                        TextView tvTimeConsum = (TextView) view.findViewById(R.id.tv_timeConsum);
                        TextView tvOperateMsg = (TextView) view.findViewById(R.id.tv_operateMsg);
                        tvOperateMsg.setText(carDetailsInfo.getScanName());
                        tvTimeConsum.setText(operateLogInfo.getTimeConsum());
                        setOperateName(tvOperateName, operateLogInfo.getOperateName());
                    }
                    // Inserts at index i - 1, so entry 3 goes to position 2. For the first entry
                    // the index is -1, which ViewGroup.addView treats as appending at the end.
                    llOperate.addView(view, i - 1);
                }
            }
            //设置位置
            for (int i = 0; i < posList.size(); i++) {
                final TextView tvLocation = textViews.get(i);
                final String position = posList.get(i);
                if (!TextUtils.isEmpty(position) && position.contains(",")) {
                    int index = position.indexOf(",");
                    final double lon = Utils.parseDoubleStr(position.substring(0, index));
                    final double lat = Utils.parseDoubleStr(position.substring(index + 1, position.length()));
                    // The geocoding is asynchronous; each callback captures the label for its own
                    // index, so results arriving out of order still land in the right row.
                    new ReverseGeoCodeUtils().startGeoReverse(lat, lon, new GeoReverseCallBack() {
                        @Override
                        public void onReverseGeoCodeSuccess(ReverseCodeBean reverseCodeBean) {
                            tvLocation.setText(reverseCodeBean.address + " " + reverseCodeBean.sematicDescription);
                        }

                        @Override
                        public void onReverseGeoCodeFail(String msg) {
                            tvLocation.setText("未获取到车辆位置");
                        }
                    });
                } else {
                    tvLocation.setText("未获取到相关位置");
                }
            }
        }
    }

    //设置vertical居中方式
    private void setOperateName(TextView tvOperateName, String operateName) {
        // Stacks the name vertically. Names of up to 4 characters break once after the second
        // character, so "ABCD" becomes "AB", a line break, then "CD"; substring(0, 2) needs at
        // least two characters. Longer names break every 3 characters, so "ABCDEFG" becomes "ABC",
        // "DEF" and "G" on three lines. A null name leaves the view unchanged.
        StringBuilder operateNameBuffer = new StringBuilder();
        if (operateName != null) {
            if (operateName.length() <= 4) {
                operateNameBuffer.append(operateName.substring(0, 2) + "\n" + operateName.substring(2, operateName.length()));
            } else if (operateName.length() > 4) {
                for (int i = 0; i < operateName.length(); i += 3) {
                    if (i + 3 < operateName.length()) {
                        operateNameBuffer.append(operateName.substring(i, i + 3) + "\n");
                    } else {
                        operateNameBuffer.append(operateName.substring(i, operateName.length()));
                    }
                }
            }
            tvOperateName.setText(operateNameBuffer.toString());
        }
    }

    /**
     * The layouts inflated for rejectFlag 1 and 2 must contain all six ids, because each lookup is
     * used without a null check.
     */
    private void initOperateView(View view, OperateLogInfo operateLogInfo) {
        TextView tvOperateName = (TextView) view.findViewById(R.id.tv_operateName);
        TextView tvTimeConsum = (TextView) view.findViewById(R.id.tv_timeConsum);
        TextView tvOperateUser = (TextView) view.findViewById(R.id.tv_operateUser);
        TextView tvOperateRole = (TextView) view.findViewById(R.id.tv_operateRole);
        TextView tvOperateTime = (TextView) view.findViewById(R.id.tv_operateTime);
        TextView tvOperateMsg = (TextView) view.findViewById(R.id.tv_operateMsg);

        setOperateName(tvOperateName, operateLogInfo.getOperateName());
        tvTimeConsum.setText(operateLogInfo.getTimeConsum());
        tvOperateUser.setText(operateLogInfo.getOperateUser());
        tvOperateRole.setText(operateLogInfo.getOperateRole());
        tvOperateTime.setText(operateLogInfo.getOperateTime());
        tvOperateMsg.setText(operateLogInfo.getOperateMsg());
    }

    /**
     * 添加进程view
     *
     * @param carDetailsInfo
     */
    private void addView(CarDetailsInfoData carDetailsInfo) {
        // Fits 7 circles of 35 dp with equal left margins across the screen width. If dip2px gives
        // 105 px on a 1080 px wide display, margin = (1080 - 7 * 105) / 8 = 345 / 8 = 43 px by
        // integer division.
        int dp35 = DensityUtil.dip2px(getApplicationContext(), 35);
        int windowW = getWindowManager().getDefaultDisplay().getWidth();
        int margin = (windowW - dp35 * 7) / 8;

        List<List<LinkInfo>> linkInfoList = carDetailsInfo.getLinkInfo();
        if (linkInfoList != null && linkInfoList.size() > 0) {
            // Only the first inner list of links is used for the bar.
            List<LinkInfo> linkInfo = linkInfoList.get(0);
            if (linkInfo != null && linkInfo.size() > 0) {
                // Always builds 7 circles. When the list holds fewer links, get(i) throws and is
                // caught, so that circle has no text, and linkStatus falls back to 0, which keeps
                // the pending icon.
                for (int i = 0; i < 7; i++) {
                    TextView textView = new TextView(getApplicationContext());
                    textView.setTextColor(Color.WHITE);
                    textView.setGravity(Gravity.CENTER);
                    textView.setTextSize(16);

                    try {
                        textView.setText(linkInfo.get(i).getLinkName());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dp35, dp35);
                    layoutParams.leftMargin = margin;
                    textView.setLayoutParams(layoutParams);
                    // Default background; any status outside 1 to 4 keeps it.
                    textView.setBackgroundResource(R.drawable.icon_undo);// 设置状态
                    // linkStatus // 1、待办。2、办理。3、在办。4、完成
                    int linkStatus = i < linkInfo.size() ? linkInfo.get(i).getLinkStatus() : 0;
                    if (linkStatus == 1) {
                        textView.setBackgroundResource(R.drawable.icon_undo);// 设置状态 待办
                    } else if (linkStatus == 2) {
                        textView.setBackgroundResource(R.drawable.icon_start);// 设置状态 办理
                    } else if (linkStatus == 3) {
                        textView.setBackgroundResource(R.drawable.icon_doing);// 设置状态 在办
                    } else if (linkStatus == 4) {
                        textView.setBackgroundResource(R.drawable.icon_end);// 设置状态 完成
                    }

                    // Inserted at index i, so the circles come before any views llProcess already
                    // holds from the layout.
                    llProcess.addView(textView, i);
                }
            }
        }
    }

    /**
     * 动态调整效果
     *
     * @param textView
     * @param status
     * @return
     */
    public GradientDrawable drawableShape(TextView textView, String status) {

        // Builds a filled oval, 30 dp on each side, in a fixed color.
        int dp30 = DensityUtil.dip2px(getApplicationContext(), 30);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.OVAL);
        gradientDrawable.setSize(dp30, dp30);
        gradientDrawable.setColor(Color.parseColor("#32bfac"));
        return gradientDrawable;
    }

    private void requestNetWork(String token, String vin) {
        LogUtils.logd(TAG, LogUtils.getThreadName() + "vin:" + vin);
        // An empty token or vin sends no request, so the progress bar and the hidden content stay
        // as they are.
        if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(vin))
            appAction.carDetail(token, vin, new ActionCallbackListener<CarDetailsInfoData>() {
                @Override
                public void onSuccess(CarDetailsInfoData carDetailsInfoData) {
                    progressBar.setVisibility(View.GONE);
                    coordinatorLayout.setVisibility(View.VISIBLE);
                    if (carDetailsInfoData != null) {
                        LogUtils.logd(TAG, "carDetailsInfoData:" + carDetailsInfoData.toString());
                        String position = carDetailsInfoData.getPosition();
                        // Splits at the first comma, lon before it and lat after: "120.5,30.2"
                        // gives lon "120.5" and lat "30.2".
                        if (!TextUtils.isEmpty(position) && position.contains(",")) {
                            // Uses the full server vin here; setData shortens the field value only
                            // afterwards.
                            String vin = carDetailsInfoData.getVin();
                            mPositionInfo.setVin(vin);
                            mPositionInfo.setTime("当前位置更新时间：" + DateUtils.getTime());
                            int index = position.indexOf(",");
                            String lon = position.substring(0, index);
                            String lat = position.substring(index + 1, position.length());
                            mPositionInfo.setLat(lat);
                            mPositionInfo.setLon(lon);
                        }

                        String buyoutStatus = carDetailsInfoData.getBuyoutStatus();
                        tv_buyout_or_watching.setVisibility(View.VISIBLE);
                        // buyoutStatus "1" and "2" each choose a label; any other value, null
                        // included, hides it.
                        if ("1".equals(buyoutStatus)) {
                            tv_buyout_or_watching.setText("监控车");
                        } else if ("2".equals(buyoutStatus)) {
                            tv_buyout_or_watching.setText("买断车");
                        } else {
                            tv_buyout_or_watching.setVisibility(View.GONE);
                        }
                        setData(carDetailsInfoData);

                    } else {
                        // A null response hides the content and shows a not-found toast.
                        coordinatorLayout.setVisibility(View.INVISIBLE);
                        ToastUtils.getToast(getApplicationContext(), "查无此车信息");
                    }
                }

                @Override
                public void onFailure(int errorEvent, String message) {
                    progressBar.setVisibility(View.GONE);
                    coordinatorLayout.setVisibility(View.INVISIBLE);
                    ToastUtils.getToast(getApplicationContext(), message);
                    // Error event 512 also opens MainActivity and closes this screen; other errors
                    // only show the message.
                    if (errorEvent == 512) {
                        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                        startActivity(intent);
                        finish();

                    }
                }
            });
    }

    /**
     * Runs from the polling task with the vin field, which is already the shortened value once
     * setData has run.
     */
    private void requestCarLocation(String vin, String token) {
        LogUtils.logd(TAG, LogUtils.getThreadName());
        // 未安装TBOX的车辆不查询位置
        if (carDetailsInfoData != null && "1".equals(carDetailsInfoData.getNotF9Code())) {
            return;
        }
        appAction.getCarLocat(vin, token, new ActionCallbackListener<PositionInfo>() {
            @Override
            public void onSuccess(PositionInfo positionInfo) {
                if (positionInfo != null) {
                    LogUtils.logd(TAG, LogUtils.getThreadName() + "PositionInfo:" + positionInfo);
                    String lon = positionInfo.getLon();
                    String lat = positionInfo.getLat();
                    // Both coordinates must be non-empty. They are rejoined as "lon,lat" so
                    // reverse can parse them the same way as the detail response.
                    if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lon)) {
                        mPositionInfo.setVin(vin);
                        mPositionInfo.setLat(lat);
                        mPositionInfo.setLon(lon);
                        mPositionInfo.setTime("当前位置更新时间：" + DateUtils.getTime());
                        reverse(lon + "," + lat, tvPosition);
                    }
                }
            }

            @Override
            public void onFailure(int errorEvent, String message) {
                // Failures are only logged, so the label keeps its last address until a later poll
                // succeeds.
                LogUtils.logd(TAG, LogUtils.getThreadName() + "onFailure:");
            }
        });
    }

    /**
     * Three outcomes: a string with a comma is parsed as lon before and lat after the first comma
     * and geocoded asynchronously; an empty string shows the no-device text when notF9Code is "1",
     * else the missing-position text; any other non-empty string is shown unchanged.
     */
    private void reverse(String position, final TextView textView) {
        if (!TextUtils.isEmpty(position) && position.contains(",")) {
            int index = position.indexOf(",");
            final double lon = Utils.parseDoubleStr(position.substring(0, index));
            final double lat = Utils.parseDoubleStr(position.substring(index + 1, position.length()));
            // startGeoReverse takes lat first, the reverse of the string's order.
            new ReverseGeoCodeUtils().startGeoReverse(lat, lon, new GeoReverseCallBack() {
                @Override
                public void onReverseGeoCodeSuccess(ReverseCodeBean reverseCodeBean) {
                    textView.setText(reverseCodeBean.address + " " + reverseCodeBean.sematicDescription);
                }

                @Override
                public void onReverseGeoCodeFail(String msg) {
                    textView.setText("未获取到车辆位置");
                }
            });
        } else if (TextUtils.isEmpty(position)) {
            if ("1".equals(notF9Code)) {
                textView.setText("未安装Tbox");
            } else {
                textView.setText("未获取到相关位置");
            }
        } else {
            textView.setText(position);
        }
    }

    /**
     * 赋值，如果未空，则显示为“暂无”
     *
     * @param str
     * @return
     */
    private String processEmpty(String str) {
        // Null and zero-length strings both get the placeholder; a string holding only spaces is
        // returned unchanged.
        return TextUtils.isEmpty(str) ? "暂无" : str;
    }
}
