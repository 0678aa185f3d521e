/*
 * Shows one work order's details and drives its action buttons by pairing a kind object
 * (in/out-station or out-help) with a state object chosen from the order's numeric status.
 * onCreate only reads the intent extras. Each onStart resets the views and then either uses the
 * work order carried in the intent (flag "main") or fetches it by the job's code. setWoData then
 * picks the kind and the state and runs the state's data step before its listener step. Several
 * states fetch the order's operation records, which rebuild the service-flow block and, while
 * images are still uploading, schedule a re-fetch every 30 seconds through the shared handler that
 * onPause and onDestroy clear. Location callbacks write stationLat and stationLon, which the
 * second-level station query then reads.
 */
package com.welvivik.fax.production.activity.orderinfo;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aero.common.utils.DateUtils;
import com.aero.common.utils.LogUtils;
import com.aero.common.utils.ToastUtils;
import com.welvivik.fax.production.R;
import com.welvivik.fax.production.activity.orderinfo.bean.PositionInfoBean;
import com.welvivik.fax.production.activity.orderinfo.bean.ServiceRecord;
import com.welvivik.fax.production.activity.orderinfo.bean.ServiceRecordInfo;
import com.welvivik.fax.production.activity.orderinfo.bean.StationAddressInfo;
import com.welvivik.fax.production.activity.orderinfo.bean.StationAddressInfoData;
import com.welvivik.fax.production.activity.orderinfo.bean.WorkOrder;
import com.welvivik.fax.production.activity.orderinfo.bean.WorkOrderInfo;
import com.welvivik.fax.production.activity.orderinfo.eventbus.MessageEvent;
import com.welvivik.fax.production.utils.PermissionsRequester;
import com.welvivik.location.ZhLocationCallback;
import com.welvivik.location.ZhLocationUtils;
import com.welvivik.location.bean.ZhLocationBean;
import com.welvivik.mvp.model.HttpApi;
import com.sytevel.core.AppAction;
import com.melvetix.net.ApiResponse;
import com.melvetix.net.RequestCallback;
import com.netease.nim.uikit.common.permission.PermissionActivity;
import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;

/**
 * 工单页面的主页面
 */
public class NewWorkOrderDetails extends BaseWorkOrderInfo {
    /**
     * Compared with the work order's declaration status in getState; on a match the report-waiting
     * state replaces whatever the numeric status chose, so it takes priority over every status
     * code.
     */
    private static final String FLAG_CANREPORT = "1";
    /**
     * Request code given to the system app-settings screen opened from the permission dialog.
     */
    private static final int REQ_CODE_OPEN_SETTING = 2;
    private String TAG = getClass().getSimpleName();
    private AppAction appAction;
    /**
     * Written by the location callbacks of the status-1 and status-2 states just before
     * querySecondLevelStationList reads them; until a fix arrives both stay 0.0 and would be sent
     * as the string "0.0".
     */
    private double stationLat;
    private double stationLon;
    /**
     * Set from the intent in onCreate and replaced by the server copy in requestWorkOrderInfo; the
     * repair-state button logic reads its declaration type, and the repair confirm tap stops with
     * a toast while it is null.
     */
    private WorkOrderInfo workOrderInfo;

    /**
     * Copied from whichever work order was loaded last, on both the intent path and the network
     * path.
     */
    private String vinCode;
    private Context mContext;
    /**
     * Replaced on every successful operation-record response and becomes null when that response
     * carries no data; the repair state's confirm tap checks it before going on.
     */
    private ServiceRecordInfo info;//流程详情各状态下的信息集
    /**
     * Runs the delayed operation-record refresh; onDestroy sets it to null, which is why
     * refreshRecord checks it before posting.
     */
    private Handler handler = new Handler();
    private PermissionsRequester requester;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appAction = myApplication.getAppAction();
        // Nothing is drawn here; onStart fills the views, so the screen reloads every time it
        // becomes visible again.
        workOrderInfo = (WorkOrderInfo) getIntent().getSerializableExtra("workOrderInfo");
        mContext = NewWorkOrderDetails.this;
        LogUtils.log(TAG, "详情页面::" + workOrderInfo);
        job = (WorkOrder) getIntent().getSerializableExtra("job");
        // "main" means the full work order arrived in the intent; any other value, null included,
        // makes onStart fetch it through job instead.
        flag = getIntent().getStringExtra("flag");
        // Type "1" selects the in/out-station kind and "2" the out-help kind; "3" asks setWoData
        // to derive the kind from the order's type text.
        type = getIntent().getStringExtra("type");
        LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>>> flag:" + flag);
        LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>>> type:" + type);
        LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>>>首页workOrderInfo:" + workOrderInfo);
        LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>>>列表job:" + job);
    }

    @Override
    protected void loadData() {
        super.loadData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtils.logd(TAG, LogUtils.getThreadName());
        // Every start puts the screen back into a loading state: progress shown, content hidden
        // and old service-flow views removed, so returning from another screen rebuilds everything
        // from fresh data.
        if (progressBar.getVisibility() == View.GONE) {
            progressBar.setVisibility(View.VISIBLE);//显示进度条
        }
        llContent.setVisibility(View.GONE);
        llService.removeAllViews();
        // The work order from the intent takes priority; woId and vinCode come from it and the UI
        // is built without a network call.
        if ("main".equals(flag) && workOrderInfo != null) {
            LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>>>首页woId:" + woId);
            woId = workOrderInfo.getWoCode();
            vinCode = workOrderInfo.getVinCode();
            setWoData(workOrderInfo);
        } else if (job != null) {
            woId = job.getWoCode();
            LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>>>列表woId:" + woId);
            requestWorkOrderInfo(userInfo.getToken(), woId);
        }
    }

    /**
     * 根据详情数据显示其它数据
     *
     * @param workOrderInfo
     */
    private void setWoData(WorkOrderInfo workOrderInfo) {
        if (workOrderInfo.getWoStatus() == 10) {
            TextUtils.equals(workOrderInfo.getIsDeclarationStatus(), FLAG_CANREPORT);
        }
        WorkOrderType workOrderType;
        // Deriving type "3": type text containing the in/out-station or self-entry phrase gives
        // "1", text containing the out-help phrase gives "2", empty or null text gives "1", and
        // any other text leaves "3".
        if ("3".equals(type)) {
            String woType = workOrderInfo.getWoType();
            if (!TextUtils.isEmpty(woType)) {
                if (woType.contains("进出站") || woType.contains("自主进站")) {
                    type = "1";
                } else {
                    if (woType.contains("外出救援")) {
                        type = "2";
                    }
                }
            } else {
                type = "1";
            }
        }
        WorkOrderState state = getState(workOrderInfo);
        // Only "1" selects InOutStation, so "2", a leftover "3" or a null type all end up with
        // OutHelp.
        if ("1".equals(type)) {
            workOrderType = new InOutStation(workOrderInfo);
        } else {
            workOrderType = new OutHelp(workOrderInfo);
        }
        // The kind object writes the common fields and then calls the state's data and listener
        // hooks for its own kind.
        workOrderType.setWorkOrderState(state);
    }

    /**
     * 工单状态
     *
     * @param workOrderInfo
     * @return
     */
    private WorkOrderState getState(WorkOrderInfo workOrderInfo) {
        // Starts as the status-1 state, so any status not listed below, for example 0, 12, 13 or
        // 15, is shown the same way as status 1; status 4, for example, gives the repair state.
        WorkOrderState workOrderState = new DaiFenPai();
        int status = workOrderInfo.getWoStatus();
        if (status == 1) {// 待分派
            workOrderState = new DaiFenPai();
        } else if (status == 2) {// 待接车
            workOrderState = new DaiJieChe();
        } else if (status == 3) {// 检查中
            workOrderState = new JianChaZhong();
        } else if (status == 4) {// 维修
            workOrderState = new weixiuzhong();
        } else if (status == 5) {// 待确认
            workOrderState = new DaiQueRen();
        } else if (status == 6) {// 待出站
            workOrderState = new DaiChuZhan();
        } else if (status == 8 || status == 7 || status == 9 || status == 10 || status == 11 || status == 14 || status == 16 || status == 17) {// 已出站
          workOrderState = new YiChuZhan();
        }
        // Checked after the status chain so it wins: a status-8 order whose declaration status is
        // "1" is shown as WaitingReportOrder rather than the finished state.
        if (TextUtils.equals(workOrderInfo.getIsDeclarationStatus(), FLAG_CANREPORT)) {
            workOrderState = new WaitingReportOrder();
        }
        return workOrderState;
    }

    /**
     * 请求工单详情
     *
     * @param token
     * @param woId
     */
    private void requestWorkOrderInfo(String token, String woId) {
        // On success with data the type is set by exact equality with the out-help text ("2") or
        // else "1", unlike the substring checks in setWoData; since type is then never "3", that
        // derivation is skipped. Null data leaves the loading state in place, while a failure
        // hides the progress bar and shows the server message.
        RequestCallback<WorkOrderInfo> callback = new AbstractRequestCallback<WorkOrderInfo>() {

            @Override
            public void onSuccess(ApiResponse<WorkOrderInfo> response) {
                LogUtils.logd(TAG, LogUtils.getFunctionName() + ">>>>>>>>>>onSuccess");
                if (response.getData() != null) {
                    LogUtils.logd(TAG, LogUtils.getFunctionName() + ">>>>>>>>>>>>列表workOrderInfo:" + String.valueOf(response.getData()));
                    workOrderInfo = response.getData();
                    if ("外出救援".equals(workOrderInfo.getWoType())) {
                        type = "2";
                    } else {
                        type = "1";
                    }
                    vinCode = workOrderInfo.getVinCode();
                    setWoData(workOrderInfo);
                }
            }

            @Override
            public void onFail(int resultCode, String errorMessage) {
                LogUtils.logd(TAG, LogUtils.getFunctionName());
                progressBar.setVisibility(View.GONE);
                ToastUtils.showToast(getApplicationContext(), errorMessage);
            }

        };
        HttpApi.queryWoInfoList(this, callback, token, woId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result code is checked, so any screen that returns RESULT_OK here must put a
        // StationAddressInfo under "item"; that station then becomes the current second-level
        // station.
        if (Activity.RESULT_OK == resultCode) {
            StationAddressInfo info = (StationAddressInfo) data.getExtras().getSerializable("item");
            update2rdStationAddress(info);
        }
    }

    /**
     * 查询二级服务站列表
     */
    public void querySecondLevelStationList() {
        // Sends the last stored device position as strings; the API call below takes latitude
        // before longitude.
        String lon = String.valueOf(stationLon);
        String lat = String.valueOf(stationLat);
        LogUtils.logd(TAG, LogUtils.getThreadName() + "### lon:"+lon +",lat:"+lat);
        RequestCallback<StationAddressInfoData> requestCallback = new AbstractRequestCallback<StationAddressInfoData>() {

            @Override
            public void onSuccess(ApiResponse<StationAddressInfoData> obj) {
                if (obj != null) {
                    StationAddressInfoData stationAddressInfoData = obj.getData();
                    // The whole list is kept in the shared field, not just the entry applied
                    // below.
                    stationAddressInfoList = stationAddressInfoData.getList();
                    LogUtils.logd(TAG, LogUtils.getThreadName()+"stationAddressInfoData:"+stationAddressInfoData);
                    LogUtils.logd(TAG, LogUtils.getThreadName()+"stationAddressInfoList.size():"+stationAddressInfoList.size());
                    // The first station is applied automatically only when no station name is set
                    // yet, so a station picked earlier through onActivityResult is kept; an empty
                    // list changes nothing.
                    if (stationAddressInfoList.size() > 0) {
                        StationAddressInfo info = stationAddressInfoList.get(0);
                        if (TextUtils.isEmpty(currentStationAddressInfo.getName())) {
                            update2rdStationAddress(info);
                        }
                    }
                }
            }

            @Override
            public void onFail(int resultCode, String errorMessage) {
                LogUtils.logd(TAG, LogUtils.getThreadName()+"########### errorMessage:"+errorMessage);
            }
        };
        String token = userInfo.getToken();
        HttpApi.querySecondLevelStationList(this, requestCallback,token,lat ,lon );
    }

    /**
     * Updates the label and the current selection, then copies the station's code and coordinates
     * onto the application object, where they outlive this activity.
     */
    private void update2rdStationAddress(StationAddressInfo info) {
        String name = info.getName();
        LogUtils.logd(TAG, LogUtils.getThreadName() + "name:"+name);
        tv_first_2rd_station_name.setText(name);
        currentStationAddressInfo = info;
        myApplication.secondCode=info.getCode();
        myApplication.secondLat=info.getLat();
        myApplication.secondLon=info.getLon();

    }

    private void showAutoDenyDialog(Set<String> dangerousPermissionsList) {
        // The message is a fixed header followed by one permission name per line, in the set's
        // iteration order.
        StringBuilder mStringBuilder = new StringBuilder();
        mStringBuilder.append("解放行为您提供更优质的服务，请开启以下权限？\n\n");
        for (String s : dangerousPermissionsList) {
            mStringBuilder.append(s);
            mStringBuilder.append("\n");
        }
        String mMessage = mStringBuilder.toString();
        AlertDialog dialog = new AlertDialog
                .Builder(this, R.style.Theme_AppCompat_Light_Dialog)
                .setMessage(mMessage)
                .setPositiveButton("去授权", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        if (NewWorkOrderDetails.this != null) {
                            // Opens the app's system settings page; the outcome comes back to
                            // onActivityResult with REQ_CODE_OPEN_SETTING as request code.
                            AndPermission.with(NewWorkOrderDetails.this)
                                    .runtime()
                                    .setting()
                                    .start(REQ_CODE_OPEN_SETTING);
                        }

                        dialog.dismiss();
                    }
                })
                .setNegativeButton("离开", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();

                    }
                })
                .setCancelable(false)
                .create();
        // Together with setCancelable(false) this leaves the two buttons as the only way to close
        // the dialog.
        dialog.setCanceledOnTouchOutside(false);//点击空白区域不关闭弹窗
        dialog.show();
    }

    /**
     * 外出救援
     *
     * @param workOrderInfo
     */
    private void startOutHelp(final WorkOrderInfo workOrderInfo) {
        // Builds the callback for an out-help start request: result 200 takes a fresh location fix
        // and acts on iconStatus, while other codes only surface the message for 507 and 509.
        String lon = String.valueOf(stationLon);
        String lat = String.valueOf(stationLat);

        LogUtils.logd(TAG, LogUtils.getThreadName()+"### lon:"+lon +",lat:"+lat);
        RequestCallback<String> requestCallback = new AbstractRequestCallback<String>() {

            @Override
            public void onSuccess(ApiResponse<String> obj) {
                if (obj != null) {
                    int resultCode = obj.getResultCode();
                    if (resultCode == 200) {
                        ZhLocationUtils zhLocationUtils = new ZhLocationUtils();
                        zhLocationUtils.startLocation(getApplicationContext(), new ZhLocationCallback() {
                            @Override
                            public void onSuccess(ZhLocationBean location) {
                                if (location != null) {
                                    Double lon = location.lon;
                                    Double lat = location.lat;

                                    // "2a" and "2" only put the screen into a busy state; "2b" and
                                    // "2c" with the "main" flag send the VIN input with the device
                                    // position and the current second-level station, and other
                                    // flags ask for the camera permission with a callback that
                                    // does nothing.
                                    if ("2a".equals(iconStatus) || "2".equals(iconStatus)) {
                                        progressBar.setVisibility(View.VISIBLE);
                                        btnConfirm.setEnabled(false);
                                    } else if ("2b".equals(iconStatus) || "2c".equals(iconStatus)) {
                                        if ("main".equals(flag)) {
                                            if (lat != null && lon != null) {
                                                progressBar.setVisibility(View.VISIBLE);
                                                btnConfirm.setEnabled(false);
                                                requestVinInput(userInfo.getToken(), vin, String.valueOf(lon),
                                                        String.valueOf(lat), currentStationAddressInfo.getLon()
                                                        , currentStationAddressInfo.getLat(), currentStationAddressInfo.getCode());
                                            }
                                        } else {
                                            PermissionActivity.startActivityForResult(NewWorkOrderDetails.this, isAuth -> {
                                            }, new String[]{Manifest.permission.CAMERA});
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onFailure() {
                                ToastUtils.showToast(getApplicationContext(), "获取经纬度失败");
                            }
                        });
                    } else {
                        String message = obj.getMessage();
                        switch (resultCode) {
                            case 507:
                                ToastUtils.showToast(getBaseContext(), message);
                                break;
                            case 509:
                                ToastUtils.showToast(getBaseContext(), message);
                                break;
                            default:
                                break;
                        }
                    }

                }
            }


            @Override
            public void onFail(int resultCode, String errorMessage) {
                // Request failures follow the same rule as non-200 results: 507 and 509 show the
                // message, every other code is only logged.
                switch (resultCode) {
                    case 507:
                        ToastUtils.showToast(getBaseContext(), errorMessage);
                        break;
                    case 509:
                        ToastUtils.showToast(getBaseContext(), errorMessage);
                        break;
                    default:
                        break;
                }
                LogUtils.logd(TAG, LogUtils.getThreadName()+"########### errorMessage:"+errorMessage);
            }
        };
    }

    private void _confirm() {
        ToastUtils.showToast(getApplicationContext(), "请不要更换手机，更换手机会导致信息丢失，影响报单！");
        Intent intent = null;
        if (!TextUtils.equals(info.getIsShippingPart(), "1") && !TextUtils.equals(info.getIsShippingPart(), "2")) {
            intent.putExtra("vinCode", vinCode);
        }
        intent.putExtra("job", job);
        intent.putExtra("type", type);
        intent.putExtra("ServiceRecordInfo", info);
        intent.putExtra("WorkOrderInfo", workOrderInfo);
        startActivity(intent);
    }

    /**
     * 获取流程各状态的信息
     *
     * @param token,woId
     */
    private void requestWoOperatRecord(String token, String woId) {
        // Fetches the order's operation records; on success it rebuilds the service-flow block
        // from them, choosing the station or out-help layout by the record set's type and setting
        // button labels for orders in the repair step.
        RequestCallback<ServiceRecordInfo> requestCallback = new AbstractRequestCallback<ServiceRecordInfo>() {

            @Override
            public void onSuccess(ApiResponse<ServiceRecordInfo> response) {
                // Activity is finishing，do nothing
                if (NewWorkOrderDetails.this.isFinishing()) {
                    return;
                }
                progressBar.setVisibility(View.GONE);//进度条view不显示
                llContent.setVisibility(View.VISIBLE);
                LogUtils.logv(TAG, "获取到的工单详情" + LogUtils.getThreadName() + response);
                if (response != null) {
                    // Removing the old block before adding the new one keeps a single block on
                    // screen when the 30-second refresh repeats.
                    llService.removeAllViews();//刷新后移除原有的view
                    info = response.getData();
                    if (llService.getVisibility() != View.VISIBLE) {
                        llService.setVisibility(View.VISIBLE);
                    }
                    String woType = info != null ? info.getWoType() : null;
                    if (info != null) {
                        ArrayList<ServiceRecord> data = info.getRecord();//维修中的各状态时间信息列表
                        // For woState "4": no state-"7" record yet means repair has not begun;
                        // with one, isShippingPart "1" or "2" switches to part change and hides
                        // the more button; otherwise repair continues, more becomes the end-repair
                        // button, cancel appears only for type "2", and declaration type "03" or
                        // "26" hides confirm.
                        if (TextUtils.equals(info.getWoState(), String.valueOf(4))) {//维修中
                            if (!checkIsHasRepair(info.getRecord())) {
                                btnConfirm.setText("开始维修");
                            } else {
                                if (TextUtils.equals(info.getIsShippingPart(), "1")) {
                                    btnConfirm.setText("开始换件");
                                    btnMore.setVisibility(View.GONE);
                                } else if (TextUtils.equals(info.getIsShippingPart(), "2")) {
                                    btnConfirm.setText("开始换件");
                                    btnMore.setVisibility(View.GONE);
                                } else {
                                    if (type.equals("2")) {
                                        btnCancel.setVisibility(View.VISIBLE);
                                        btnCancel.setText("回站维修");
                                    } else {
                                        btnCancel.setVisibility(View.GONE);
                                    }
                                    btnMore.setVisibility(View.VISIBLE);
                                    btnConfirm.setText("继续维修");
                                    if (TextUtils.equals(workOrderInfo.getDeclarationType(), "03")) {
                                        btnConfirm.setVisibility(View.GONE);
                                    } else if (TextUtils.equals(workOrderInfo.getDeclarationType(), "26")) {
                                        btnConfirm.setVisibility(View.GONE);
                                    }
                                    btnMore.setBackgroundResource(R.drawable.selector_button_yellow);
                                    btnMore.setText("维修结束");
                                }
                            }
                            // Only woState "4" reaches refreshRecord, so only repair-step orders
                            // are polled.
                            refreshRecord(data);
                        }
                        View view;//服务站动作信息
                        if ("1".equals(woType)) {//进出站
                            view = View.inflate(getApplicationContext(), R.layout.workorder_service_station, null);
                            llStationTitle = view.findViewById(R.id.view_station_title);
                            // With no records the method returns before the inflated view is
                            // added, leaving llService empty and skipping setServiceData.
                            if (data == null || data.size() == 0) return;
                            ServiceRecord serviceRecord = data.get(0);
                            // A first record in state "0" carries the appointment data; state-"3"
                            // records fill the order time and account and are removed from the
                            // list so setServiceData does not draw them again, and the first
                            // record is removed at the end.
                            if ("0".equals(serviceRecord.getState())) {
                                llStationTitle.setVisibility(View.VISIBLE);//显示预约时间
                                tvServiceAppointmentTime = view.findViewById(R.id.tv_service_appointment_time);
                                tvServiceOrderTime = view.findViewById(R.id.tv_service_order_time);
                                tvServiceDealAccount = view.findViewById(R.id.tv_service_deal_account);
                                tvServiceUseTime = view.findViewById(R.id.tv_service_use_time);
                                tvServiceUseTime.setText(serviceRecord.getUseTime());
                                tvServiceAppointmentTime.setText(serviceRecord.getOrderTime());
                                if (data.size() >= 2) {
                                    View view_setOrder = view.findViewById(R.id.view_setOrder);//按照状态显示预约时间和状态
                                    View view_line = view.findViewById(R.id.view_line);
                                    TextView tv_order_tile = view.findViewById(R.id.tv_order_tile);
                                    for (int i = 0; i < data.size(); i++) {
                                        ServiceRecord workOrder = data.get(i);
                                        if ("3".equals(workOrder.getState())) {
                                            view_setOrder.setVisibility(View.VISIBLE);
                                            view_line.setVisibility(View.VISIBLE);
                                            if (!TextUtils.isEmpty(workOrder.getTitle())) {
                                                tv_order_tile.setText(workOrder.getTitle());
                                            }
                                            tvServiceOrderTime.setText(workOrder.getServiceSetOrder());
                                            tvServiceDealAccount.setText(workOrder.getHandleAccount());
                                            data.remove(workOrder);
                                            // Stepping back keeps the index on the element shifted
                                            // into the removed slot. Example: states [0,3,3,5]
                                            // remove the second element at i=1, then the next "3"
                                            // now at index 1, leaving [0,5]; after the first
                                            // record is removed only [5] remains, and the labels
                                            // hold the last "3" record's data.
                                            i--;
                                        }
                                    }
                                }
                                data.remove(serviceRecord);
                            }
                        } else {//外出救援
                            view = View.inflate(getApplicationContext(), R.layout.workorder_service_outhelp, null);
                        }
                        tvExit = view.findViewById(R.id.tv_service_exit);
                        llServiceInfo = view.findViewById(R.id.ll_service_info);//服务动作信息
                        llExit = view.findViewById(R.id.ll_exit);
                        llServiceTime = view.findViewById(R.id.ll_service_time);
                        llService.addView(view);
                        String serviceTime = info.getServiceTime();
                        if (!TextUtils.isEmpty(serviceTime)) {
                            String[] str = serviceTime.split(",");
                            // Expects at least three comma-separated parts for days, hours and
                            // minutes: "1,2,30" is shown as "1天2时30分".
                            tvServiceTime.setText(str[0] + "天" + str[1] + "时" + str[2] + "分");
                            llServiceTime.setVisibility(View.VISIBLE);//计算并显示服务时长
                            LinearLayout serviceTimeView = view.findViewById(R.id.service_time);
                            setServiceTime(serviceTime, serviceTimeView);
                        }
                        // The list passed on no longer holds the records consumed above for the
                        // station layout.
                        setServiceData(data);
                    }
                }
            }

            @Override
            public void onFail(int resultCode, String errMessage) {
                progressBar.setVisibility(View.GONE);//进度条view不显示
                llContent.setVisibility(View.VISIBLE);
                LogUtils.logv(TAG, LogUtils.getThreadName() + resultCode + "=====" + errMessage);
            }
        };
        HttpApi.woOperateRecord(this, requestCallback, token, woId);
    }

    private void refreshRecord(ArrayList<ServiceRecord> data) {
        // Schedules a single re-fetch 30 s after this response when any record still has fewer
        // uploaded images than its total; a null or empty list does nothing.
        boolean needRefresh = false;
        if (data != null) {
            if (data.size() > 0) {
                ServiceRecord record;
                for (int i = 0; i < data.size(); i++) {
                    record = data.get(i);
                    if (TextUtils.equals(record.getState(), "7")) {
                        TextUtils.isEmpty(record.getOpRecordKey());
                    }
                    // Example: a record reporting 2 uploaded of 5 total is enough to schedule the
                    // refresh.
                    if (record.getImgCntUploaded() < record.getImgCntTotal()) {
                        needRefresh = true;
                    }

                }
                if (needRefresh) {
                    if (handler != null) {
                        // The re-fetch always goes through requestWoOperatRecord, even when the
                        // first load used the DaiJieChe variant; its response calls this method
                        // again while the order stays in woState "4", giving a poll that ends once
                        // every image is uploaded or the handler is cleared.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                LogUtils.logd(TAG, "刷新服务流程");
                                requestWoOperatRecord(userInfo.getToken(), woId);
                            }
                        }, 30 * 1000);
                    }
                }
            }
        }
    }

    @Subscribe
    public void onMessageEvent(MessageEvent event) {
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops any pending poll when the screen leaves the foreground; the reload in onStart can
        // start it again.
        handler.removeCallbacksAndMessages(null);//清除延迟事件
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);//清除延迟事件
        // Cleared first and then set to null so no later response can post another refresh.
        handler = null;
    }

    /**
     * 判断已维修过的状态
     *
     * @param info
     * @return
     */
    private boolean checkIsHasRepair(ArrayList<ServiceRecord> info) {
        // Returns true when at least one record has state "7"; every record is scanned, an empty
        // list gives false, and the list passed in must not be null.
        boolean hasRepair = false;
        for (ServiceRecord record : info) {
            if (TextUtils.equals(record.getState(), "7")) {
                hasRepair = true;
            }
        }
        return hasRepair;
    }

    private void requestBackToStation(String token, String woId) {
        // Puts the screen into a busy state (progress shown, more button disabled) and logs the
        // call.
        progressBar.setVisibility(View.VISIBLE);
        btnMore.setEnabled(false);
        LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>>>>>>>");
    }

    /**
     * 获取流程各状态的信息
     *
     * @param token,woId
     */
    private void requestWoOperatRecordByDaiJieChe(String token, String woId) {
        // Same as requestWoOperatRecord except for the final step, which hands the remaining
        // records to setServiceDataByDaiJieChe; a change to the record parsing usually has to be
        // made in both methods.
        RequestCallback<ServiceRecordInfo> requestCallback = new AbstractRequestCallback<ServiceRecordInfo>() {

            @Override
            public void onSuccess(ApiResponse<ServiceRecordInfo> response) {
                // Activity is finishing，do nothing
                if (NewWorkOrderDetails.this.isFinishing()) {
                    return;
                }
                progressBar.setVisibility(View.GONE);//进度条view不显示
                llContent.setVisibility(View.VISIBLE);
                LogUtils.logv(TAG, "获取到的工单详情" + LogUtils.getThreadName() + response);
                if (response != null) {
                    llService.removeAllViews();//刷新后移除原有的view
                    info = response.getData();
                    if (llService.getVisibility() != View.VISIBLE) {
                        llService.setVisibility(View.VISIBLE);
                    }
                    String woType = info != null ? info.getWoType() : null;
                    if (info != null) {
                        ArrayList<ServiceRecord> data = info.getRecord();//维修中的各状态时间信息列表
                        if (TextUtils.equals(info.getWoState(), String.valueOf(4))) {//维修中
                            if (!checkIsHasRepair(info.getRecord())) {
                                btnConfirm.setText("开始维修");
                            } else {
                                if (TextUtils.equals(info.getIsShippingPart(), "1")) {
                                    btnConfirm.setText("开始换件");
                                    btnMore.setVisibility(View.GONE);
                                } else if (TextUtils.equals(info.getIsShippingPart(), "2")) {
                                    btnConfirm.setText("开始换件");
                                    btnMore.setVisibility(View.GONE);
                                } else {
                                    if (type.equals("2")) {
                                        btnCancel.setVisibility(View.VISIBLE);
                                        btnCancel.setText("回站维修");
                                    } else {
                                        btnCancel.setVisibility(View.GONE);
                                    }
                                    btnMore.setVisibility(View.VISIBLE);
                                    btnConfirm.setText("继续维修");
                                    if (TextUtils.equals(workOrderInfo.getDeclarationType(), "03")) {
                                        btnConfirm.setVisibility(View.GONE);
                                    } else if (TextUtils.equals(workOrderInfo.getDeclarationType(), "26")) {
                                        btnConfirm.setVisibility(View.GONE);
                                    }
                                    btnMore.setBackgroundResource(R.drawable.selector_button_yellow);
                                    btnMore.setText("维修结束");
                                }
                            }
                            refreshRecord(data);
                        }
                        View view;//服务站动作信息
                        if ("1".equals(woType)) {//进出站
                            view = View.inflate(getApplicationContext(), R.layout.workorder_service_station, null);
                            llStationTitle = view.findViewById(R.id.view_station_title);
                            if (data == null || data.size() == 0) return;
                            ServiceRecord serviceRecord = data.get(0);
                            if ("0".equals(serviceRecord.getState())) {
                                llStationTitle.setVisibility(View.VISIBLE);//显示预约时间
                                tvServiceAppointmentTime = view.findViewById(R.id.tv_service_appointment_time);
                                tvServiceOrderTime = view.findViewById(R.id.tv_service_order_time);
                                tvServiceDealAccount = view.findViewById(R.id.tv_service_deal_account);
                                tvServiceUseTime = view.findViewById(R.id.tv_service_use_time);
                                tvServiceUseTime.setText(serviceRecord.getUseTime());
                                tvServiceAppointmentTime.setText(serviceRecord.getOrderTime());
                                if (data.size() >= 2) {
                                    View view_setOrder = view.findViewById(R.id.view_setOrder);//按照状态显示预约时间和状态
                                    View view_line = view.findViewById(R.id.view_line);
                                    TextView tv_order_tile = view.findViewById(R.id.tv_order_tile);
                                    for (int i = 0; i < data.size(); i++) {
                                        ServiceRecord workOrder = data.get(i);
                                        if ("3".equals(workOrder.getState())) {
                                            view_setOrder.setVisibility(View.VISIBLE);
                                            view_line.setVisibility(View.VISIBLE);
                                            if (!TextUtils.isEmpty(workOrder.getTitle())) {
                                                tv_order_tile.setText(workOrder.getTitle());
                                            }
                                            tvServiceOrderTime.setText(workOrder.getServiceSetOrder());
                                            tvServiceDealAccount.setText(workOrder.getHandleAccount());
                                            data.remove(workOrder);
                                            i--;
                                        }
                                    }
                                }
                                data.remove(serviceRecord);
                            }
                        } else {//外出救援
                            view = View.inflate(getApplicationContext(), R.layout.workorder_service_outhelp, null);
                        }
                        tvExit = view.findViewById(R.id.tv_service_exit);
                        llServiceInfo = view.findViewById(R.id.ll_service_info);//服务动作信息
                        llExit = view.findViewById(R.id.ll_exit);
                        llServiceTime = view.findViewById(R.id.ll_service_time);
                        llService.addView(view);
                        String serviceTime = info.getServiceTime();
                        if (!TextUtils.isEmpty(serviceTime)) {
                            String[] str = serviceTime.split(",");
                            tvServiceTime.setText(str[0] + "天" + str[1] + "时" + str[2] + "分");
                            llServiceTime.setVisibility(View.VISIBLE);//计算并显示服务时长
                            LinearLayout serviceTimeView = view.findViewById(R.id.service_time);
                            setServiceTime(serviceTime, serviceTimeView);
                        }
                        setServiceDataByDaiJieChe(data);
                    }
                }
            }

            @Override
            public void onFail(int resultCode, String errMessage) {
                progressBar.setVisibility(View.GONE);//进度条view不显示
                llContent.setVisibility(View.VISIBLE);
                LogUtils.logv(TAG, LogUtils.getThreadName() + resultCode + "=====" + errMessage);
            }
        };
        HttpApi.woOperateRecord(this, requestCallback, token, woId);
    }

    /**
     * Kind of work order; its single method runs a state's hooks for that kind after writing the
     * shared fields.
     */
    abstract class WorkOrderType {
        public abstract void setWorkOrderState(WorkOrderState state);
    }

    class InOutStation extends WorkOrderType {

        private WorkOrderInfo workOrderInfo;

        public InOutStation(WorkOrderInfo workOrderInfo) {
            this.workOrderInfo = workOrderInfo;
        }

        @Override
        public void setWorkOrderState(WorkOrderState state) {
            // Common info, then the data step, then the listener step; the order matters because a
            // listener set in the listener step replaces one that the data step put on the same
            // button.
            setCommonWorkOrderInfo(workOrderInfo);
            state.setInOutStationData(workOrderInfo);
            state.setInOutStationListener(workOrderInfo);
        }
    }

    class OutHelp extends WorkOrderType {

        private WorkOrderInfo workOrderInfo;

        public OutHelp(WorkOrderInfo workOrderInfo) {
            this.workOrderInfo = workOrderInfo;
        }

        @Override
        public void setWorkOrderState(WorkOrderState state) {
            // Same order as the in/out-station kind, but through the state's out-help hooks.
            setCommonWorkOrderInfo(workOrderInfo);
            state.setOutHelpData(workOrderInfo);
            state.setOutHelpListener(workOrderInfo);
        }
    }

    /**
     * Each status group subclasses this and fills the shared views for both kinds; the kind object
     * decides which pair of hooks runs.
     */
    abstract class WorkOrderState {

        abstract void setInOutStationData(WorkOrderInfo workOrderInfo);//进出站页面UI

        abstract void setInOutStationListener(WorkOrderInfo workOrderInfo);//进出站事件

        abstract void setOutHelpData(WorkOrderInfo workOrderInfo);//外出救援UI

        abstract void setOutHelpListener(WorkOrderInfo workOrderInfo);//外出救援事件
    }

    /**
     * 待分派状态
     */
    class DaiFenPai extends WorkOrderState implements View.OnClickListener {

        /**
         * The second-level station row has no action; the vehicle-position row fills carPosition
         * only when both coordinates are non-zero, so a position of 0,0 is left out.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.layout_wodetails_2rd:
                    break;
                case R.id.ll_pos://车辆位置
                    if (lat.doubleValue() != 0d && lon.doubleValue() != 0d) {
                        carPosition.setLat(lat);
                        carPosition.setLon(lon);
                        carPosition.setTitle(carCode);
                        carPosition.setIcon(0);
                        carPosition.setVin(vin);
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        void setInOutStationData(WorkOrderInfo workOrderInfo) {
            // Sets the appointment title, a fresh carPosition stamped with the current time, hides
            // the station rows and starts a location fix.
            tvTimeTitle.setText("预约时间：");
            tvCarPos.setTextColor(Color.parseColor("#ff9143"));
            llPos.setClickable(true);
            llPos.setOnClickListener(this);
            carPosition = new PositionInfoBean();
            carPosition.setTime(DateUtils.getTime());
            view_wodetails_2rd.setVisibility(View.GONE);
            view_wodetails_2rd.setOnClickListener(this);
            ZhLocationUtils zhLocationUtils = new ZhLocationUtils();
            // The fix is requested as soon as the state is applied so the nearby second-level
            // stations can be queried and the first one chosen automatically.
            zhLocationUtils.startLocation(getApplicationContext(), new ZhLocationCallback() {
                @Override
                public void onSuccess(ZhLocationBean location) {
                    if (location != null) {
                        stationLat = location.lat;
                        stationLon = location.lon;
                        querySecondLevelStationList();
                    }
                }

                @Override
                public void onFailure() {
                    ToastUtils.showToast(getApplicationContext(), "获取经纬度失败");
                }
            });
            // Replaced right away by setInOutStationListener, which InOutStation calls after this
            // method.
            btnConfirm.setOnClickListener(this);
            view_station.setVisibility(View.GONE);//二级服务站不显示
        }

        @Override
        void setInOutStationListener(WorkOrderInfo workOrderInfo) {
            // Each tap takes a new fix instead of reusing stationLat and stationLon; with the
            // "main" flag it disables the button and sends the VIN input with the device position
            // and the current second-level station, otherwise it only asks for the camera
            // permission.
            btnConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ZhLocationUtils zhLocationUtils = new ZhLocationUtils();
                    zhLocationUtils.startLocation(getApplicationContext(), new ZhLocationCallback() {
                        @Override
                        public void onSuccess(ZhLocationBean location) {
                            if (location != null) {
                                Double lon = location.lon;
                                Double lat = location.lat;
                                if ("main".equals(flag)) {
                                    if (lat != null && lon != null) {
                                        progressBar.setVisibility(View.VISIBLE);
                                        btnConfirm.setEnabled(false);
                                        requestVinInput(userInfo.getToken(), vin, String.valueOf(lon),
                                                String.valueOf(lat), currentStationAddressInfo.getLon(),
                                                currentStationAddressInfo.getLat(), currentStationAddressInfo.getCode());
                                    }
                                } else {
                                    PermissionActivity.startActivityForResult(NewWorkOrderDetails.this, isAuth -> {
                                    }, new String[]{Manifest.permission.CAMERA});
                                }
                            }
                        }

                        @Override
                        public void onFailure() {
                            ToastUtils.showToast(getApplicationContext(), "获取经纬度失败");
                        }
                    });
                }
            });

        }

        /**
         * Out-help orders at status 1 get only the common fields from this state.
         */
        @Override
        void setOutHelpData(WorkOrderInfo workOrderInfo) {

        }

        @Override
        void setOutHelpListener(WorkOrderInfo workOrderInfo) {

        }
    }

    /**
     * 待接车状态
     */
    class DaiJieChe extends DaiFenPai {
        /**
         * In/out-station orders behave exactly as in the parent; only the out-help hooks differ.
         */
        @Override
        void setInOutStationData(WorkOrderInfo workOrderInfo) {
            super.setInOutStationData(workOrderInfo);
        }

        @Override
        void setInOutStationListener(WorkOrderInfo workOrderInfo) {
            super.setInOutStationListener(workOrderInfo);
        }

        @Override
        void setOutHelpData(WorkOrderInfo workOrderInfo) {
            // Same position setup as the parent, then the buttons depend on iconStatus: "2a" shows
            // one go button, "2b" and "2c" show confirm and cancel plus, when allowed, a location
            // fix for the station list.
            tvTimeTitle.setText("预约时间：");
            tvCarPos.setTextColor(Color.parseColor("#ff9143"));
            llPos.setClickable(true);
            llPos.setOnClickListener(this);
            carPosition = new PositionInfoBean();
            carPosition.setTime(DateUtils.getTime());
            // Local value from the work order that shadows the activity's flag field; "false"
            // blocks the actions and shows the server message.
            String flag = workOrderInfo.getFlag();
            if ("2a".equals(iconStatus)) {
                btnConfirm.setText("我去！");
                if ("false".equals(flag)) {//flag为false时显示提示信息且按钮不可点击
                    tvMessage.setVisibility(View.VISIBLE);
                    tvMessage.setText(workOrderInfo.getMesg());
                    btnConfirm.setClickable(false);
                    // The pressed-style background makes the blocked button look disabled as well.
                    btnConfirm.setBackgroundResource(R.drawable.button_press);
                } else {
                    btnConfirm.setOnClickListener(this);
                }
            } else if ("2b".equals(iconStatus) || "2c".equals(iconStatus)) {
                btnConfirm.setText("确认接车");
                btnCancel.setVisibility(View.VISIBLE);
                if ("false".equals(flag)) {//flag为false时显示提示信息且按钮不可点击
                    tvMessage.setVisibility(View.VISIBLE);
                    tvMessage.setText(workOrderInfo.getMesg());
                    btnConfirm.setClickable(false);
                    btnCancel.setClickable(false);
                    btnConfirm.setBackgroundResource(R.drawable.button_press);
                    btnCancel.setBackgroundResource(R.drawable.button_press);
                } else {
                    btnConfirm.setOnClickListener(this);
                    btnCancel.setOnClickListener(this);
                    view_wodetails_2rd.setVisibility(View.GONE);
                    view_wodetails_2rd.setOnClickListener(this);
                    ZhLocationUtils zhLocationUtils = new ZhLocationUtils();
                    zhLocationUtils.startLocation(getApplicationContext(), new ZhLocationCallback() {
                        @Override
                        public void onSuccess(ZhLocationBean location) {
                            if (location != null) {
                                stationLat = location.lat;
                                stationLon = location.lon;
                                querySecondLevelStationList();
                            }
                        }

                        @Override
                        public void onFailure() {
                            ToastUtils.showToast(getApplicationContext(), "获取经纬度失败");
                        }
                    });
                }
            }
            view_station.setVisibility(View.GONE);//二级服务站不显示
            // Runs for every icon status, but only out-help orders of type "2" load records.
            requestServiceProcessInfo(userInfo.getToken(), woId);
        }


        @Override
        void setOutHelpListener(WorkOrderInfo workOrderInfo) {
            String flag = workOrderInfo.getFlag();
            // Setting an OnClickListener makes a view clickable again, so skipping it when flag is
            // "false" keeps the buttons blocked as setOutHelpData left them.
            if (!"false".equals(flag)) {
                // These listeners have empty bodies and replace the ones setOutHelpData installed
                // on the same buttons.
                btnConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }
        }

        /**
         * 点击事件按钮事件信息的显示
         *
         * @param token
         * @param woId
         */
        private void requestServiceProcessInfo(String token, String woId) {
            if ("2".equals(type)) {
                // Uses the DaiJieChe variant of the record request, which differs only in how the
                // remaining records are drawn.
                requestWoOperatRecordByDaiJieChe(token, woId);
            }
        }
    }

    /**
     * 检查中
     */
    class JianChaZhong extends WorkOrderState implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // A confirm tap reaches an empty case, so in this state it changes nothing.
            switch (v.getId()) {
                case R.id.btn_confirm:
                    //进入工单
                    break;
                default:
                    break;
            }
        }

        @Override
        void setInOutStationData(WorkOrderInfo workOrderInfo) {
            // Loading is shown and content hidden until the record response, whose success and
            // failure paths both reverse these two views.
            progressBar.setVisibility(View.VISIBLE);
            llContent.setVisibility(View.GONE);
            requestServiceProcessInfo(userInfo.getToken(), woId);
            tvTimeName.setText("服务时长：");
            btnConfirm.setText("进入工单");
            btnConfirm.setOnClickListener(this);
        }

        @Override
        void setOutHelpData(WorkOrderInfo workOrderInfo) {
            // Out-help orders share the in/out-station setup in this state.
            setInOutStationData(workOrderInfo);
        }

        /**
         * The listener steps are empty, so the listeners set in the data step stay on the buttons.
         */
        @Override
        void setInOutStationListener(WorkOrderInfo workOrderInfo) {
        }

        @Override
        void setOutHelpListener(WorkOrderInfo workOrderInfo) {
        }


        private void requestServiceProcessInfo(String token, String woId) {
            requestWoOperatRecord(token, woId);
        }
    }

    /**
     * 维修中
     */
    class weixiuzhong extends WorkOrderState implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_confirm:
                    // info exists only after the record response, so a tap before it arrives shows
                    // a toast and stops.
                    if (workOrderInfo == null || info == null) {
                        ToastUtils.showToast(getApplicationContext(), "数据异常");
                        return;
                    }
                    // The camera permission must be granted before _confirm runs; a refusal does
                    // nothing.
                    PermissionActivity.startActivityForResult(NewWorkOrderDetails.this, isAuth -> {
                        if (isAuth) {
                            _confirm();
                        }
                    }, new String[]{Manifest.permission.CAMERA});
                    break;
                case R.id.btn_cancel:
                    // setListener stores the action before showDialog opens the confirmation; the
                    // back-to-station action reads its code from job rather than woId.
                    setListener(new CustomInterface() {
                        @Override
                        public void customMethod() {
                            requestBackToStation(userInfo.getToken(), job.getWoCode());
                        }
                    });
                    showDialog("回站维修", "车辆" + carCode + "（" + vin + "）是否确认回站维修？", 1);
                    break;
                case R.id.tv_close: {
                    break;
                }
                case R.id.btn_more: {
                    // The end-repair action disables all three buttons and shows the progress bar.
                    setListener(new CustomInterface() {
                        @Override
                        public void customMethod() {
                            btnCancel.setEnabled(false);
                            btnConfirm.setEnabled(false);
                            btnMore.setEnabled(false);
                            progressBar.setVisibility(View.VISIBLE);
                        }
                    });
                    showDialog("维修结束", "确认结束工单？", 1);
                    break;
                }
                default:
                    break;
            }
        }

        @Override
        void setInOutStationData(WorkOrderInfo workOrderInfo) {
            // The labels set below are provisional; for woState "4" the record response rewrites
            // confirm, cancel and more.
            progressBar.setVisibility(View.VISIBLE);
            llContent.setVisibility(View.GONE);
            requestServiceProcessInfo(userInfo.getToken(), woId);
            tvTimeName.setText("服务时长：");
            btnConfirm.setText("开始维修");
            // Hidden at first; for in/out-station orders the record response shows it only when
            // type is "2".
            btnCancel.setVisibility(View.GONE);
            btnCancel.setOnClickListener(this);
            btnConfirm.setOnClickListener(this);
            btnMore.setOnClickListener(this);
        }

        @Override
        void setOutHelpData(WorkOrderInfo workOrderInfo) {
            // Runs the in/out-station setup, then shows the back-to-station button straight away
            // instead of waiting for the record response.
            setInOutStationData(workOrderInfo);
            btnCancel.setVisibility(View.VISIBLE);
            btnCancel.setText("回站维修");
            btnCancel.setOnClickListener(this);
        }

        @Override
        void setInOutStationListener(WorkOrderInfo workOrderInfo) {

        }

        @Override
        void setOutHelpListener(WorkOrderInfo workOrderInfo) {


        }


        private void requestServiceProcessInfo(String token, String woId) {
            requestWoOperatRecord(token, woId);
        }
    }

    /**
     * 待确认
     */
    class DaiQueRen extends JianChaZhong {
        /**
         * With this empty override, taps on buttons bound to this state do nothing; the other
         * overrides only defer to the parent.
         */
        @Override
        public void onClick(View v) {
        }

        @Override
        void setOutHelpData(WorkOrderInfo workOrderInfo) {
            super.setOutHelpData(workOrderInfo);
        }

        @Override
        void setInOutStationListener(WorkOrderInfo workOrderInfo) {
            super.setInOutStationListener(workOrderInfo);
        }

        @Override
        void setOutHelpListener(WorkOrderInfo workOrderInfo) {
            super.setOutHelpListener(workOrderInfo);
        }
    }

    /**
     * 待出站
     */
    class DaiChuZhan extends JianChaZhong {
        @Override
        public void onClick(View v) {
            // Only the "main" flag reacts: receipt coordinates are used when both are non-empty,
            // otherwise a fresh fix is taken; the station arguments are empty strings, and a
            // failed fix hides progress and re-enables the button.
            switch (v.getId()) {
                case R.id.btn_confirm:
                    //确认出站
                    if ("main".equals(flag)) {
                        progressBar.setVisibility(View.VISIBLE);
                        btnConfirm.setEnabled(false);
                        if (!TextUtils.isEmpty(recLat) && !TextUtils.isEmpty(recLon)) {
                            requestVinInput(userInfo.getToken(), vin, recLon,
                                    recLat, "", "", "");
                        } else {
                            ZhLocationUtils zhLocationUtils = new ZhLocationUtils();
                            zhLocationUtils.startLocation(getApplicationContext(), new ZhLocationCallback() {
                                @Override
                                public void onSuccess(ZhLocationBean location) {
                                    if (location != null) {
                                        Double lon = location.lon;
                                        Double lat = location.lat;

                                        requestVinInput(userInfo.getToken(), vin, String.valueOf(lon),
                                                String.valueOf(lat), "", "", "");
                                    }
                                }

                                @Override
                                public void onFailure() {
                                    progressBar.setVisibility(View.GONE);
                                    btnConfirm.setEnabled(true);
                                    ToastUtils.showToast(getApplicationContext(), "获取经纬度失败");
                                }
                            });
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        void setInOutStationData(WorkOrderInfo workOrderInfo) {
            // The parent runs first so the exit label replaces the parent's enter label; with any
            // other flag the parent's label remains.
            super.setInOutStationData(workOrderInfo);
            if ("main".equals(flag)) {
                btnConfirm.setText("确认出站");
            }
        }

        @Override
        void setOutHelpData(WorkOrderInfo workOrderInfo) {
            setInOutStationData(workOrderInfo);
        }
    }

    /**
     * 待报单
     */
    class WaitingReportOrder extends JianChaZhong {
        @Override
        public void onClick(View v) {
            // Neither button has an action here; a tap on the cancel button falls through to
            // default.
            switch (v.getId()) {
                case R.id.btn_confirm:
                    break;
                default:
                    break;
            }
        }

        @Override
        void setInOutStationData(WorkOrderInfo workOrderInfo) {
            // The parent starts the record request first, then cancel becomes the report button
            // and confirm is relabelled as the close-without-report choice.
            super.setInOutStationData(workOrderInfo);
            btnCancel.setText("确认报单");
            btnCancel.setOnClickListener(this);
            btnCancel.setVisibility(View.VISIBLE);
            btnConfirm.setText("不报单关闭");
        }

        @Override
        void setOutHelpData(WorkOrderInfo workOrderInfo) {
            setInOutStationData(workOrderInfo);
        }

        @Override
        void setInOutStationListener(WorkOrderInfo workOrderInfo) {
            super.setInOutStationListener(workOrderInfo);
        }

        @Override
        void setOutHelpListener(WorkOrderInfo workOrderInfo) {
            super.setOutHelpListener(workOrderInfo);
        }
    }

    /**
     * 已出站
     */
    class YiChuZhan extends JianChaZhong {
        @Override
        void setInOutStationData(WorkOrderInfo workOrderInfo) {
            // The parent starts the record request, then the finish-time title is set, the
            // position row shown and the confirm area hidden, so no action buttons remain.
            super.setInOutStationData(workOrderInfo);
            tvTimeTitle.setText("完成时间：");
            llPos.setVisibility(View.VISIBLE);
            rlConfirm.setVisibility(View.GONE);
        }

        @Override
        void setOutHelpData(WorkOrderInfo workOrderInfo) {
            setInOutStationData(workOrderInfo);
        }
    }
}
