/*
 * Shows, for a vin taken from the launching intent, two lists of text rows built from the latest
 * data the server holds for that vehicle's terminal. onCreate binds the two LinearLayouts, gives
 * each a placeholder row and calls requestTerminalStatus, which onRefresh also calls. When a
 * response is parsed with result code 200 and carries data, that data is stored in terminalData,
 * both lists are cleared, and addDate appends one row for each non-empty field through addStatus.
 * One row in the terminal list is the reverse-geocoded position, whose text is filled in later,
 * after the geocoding callback returns. The progress bar is shown while a request is pending and
 * hidden by the request callbacks.
 */
package com.welvivik.fax.production.activity.f9;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.aero.common.utils.LogUtils;
import com.aero.common.utils.NetUtils;
import com.aero.common.utils.ToastUtils;
import com.welvivik.fax.production.AppBaseActivity;
import com.welvivik.fax.production.R;
import com.welvivik.location.ZhInverseCallback;
import com.welvivik.location.ZhInverseUtils;
import com.welvivik.location.bean.InverseLocationBean;
import com.sytevel.Configuration;
import com.sytevel.api.ApiResponse;
import com.sytevel.model.LastGpsDataByCloud;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Shows the last reported position and vehicle data for the vin passed in. Both lists are rebuilt
 * from each successful response.
 */
public class TerminalStatusActivity extends AppBaseActivity {
    /**
     * Tags the raw response log and the exception log.
     */
    private static final String TAG = "TerminalStatusActivity";
    /**
     * Read once in onCreate and reused on every refresh; if the extra is absent it is null and is
     * still passed as the request parameter.
     */
    private String vin;
    /**
     * terminalStatusLL holds the time, position, speed, direction, height and GPS mileage rows;
     * carStatusLL holds the vehicle readings. Each holds either data rows or a single placeholder
     * row.
     */
    private LinearLayout terminalStatusLL, carStatusLL;
    /**
     * Set on every 200 response, even when its data is null, so it can be null while older rows
     * are still shown; the row builders run only after a non-null check.
     */
    private LastGpsDataByCloud terminalData;
    private ProgressBar progressBar;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The content view must be set before the findViewById calls below, which would find
        // nothing otherwise.
        setContentView(R.layout.activity_terminal_status);
        super.onCreate(savedInstanceState);
        initStateBar(R.color.index_status_bar_4171c3);
        vin = getIntent().getStringExtra("vin");

        terminalStatusLL = (LinearLayout) findViewById(R.id.ll_terminal_status);
        carStatusLL = (LinearLayout) findViewById(R.id.ll_car_status);
        progressBar = (ProgressBar) findViewById(R.id.progressBar_terminal_detect_detail);

        // Placeholder rows keep both sections from being blank until data arrives. They are only
        // removed when a 200 response carries data.
        addStatus(carStatusLL, "", "尚未获得");
        addStatus(terminalStatusLL, "", "尚未获得");

        // Runs at once, so the placeholders last only until the first 200 response with data, or
        // stay if the device is offline.
        requestTerminalStatus(vin);

    }

    /**
     * Left empty because all setup happens in onCreate.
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
    public void onBack(View v) {
        // The back control in the layout takes the same path as the system back key.
        onBackPressed();
    }

    /**
     * Re-queries with the same vin. Rows already shown stay until a successful response clears
     * them.
     */
    public void onRefresh(View v) {
        requestTerminalStatus(vin);
    }


    /**
     * Terminal rows are built first, then vehicle rows; both read terminalData, so it must be
     * non-null here.
     */
    private void addDate() {
        addTerminalStatus();
        addCarStatus();
    }

    /**
     * Rows appear in this fixed order, and each is skipped when its getter returns null or empty,
     * so the list length can differ between responses. A mileage value of "1234.5" becomes one row
     * with the title and the value joined directly, since each title already ends in a colon.
     */
    private void addCarStatus() {
        addStatus(carStatusLL, "整车里程(KM)：", terminalData.getCanmileage());
        addStatus(carStatusLL, "总油耗(L)：", terminalData.getTotalFuelConsumption());
        addStatus(carStatusLL, "剩余油量(%)：", terminalData.getOilValue());
        addStatus(carStatusLL, "小计里程(KM)：", terminalData.getTripDistance());
        addStatus(carStatusLL, "发动机转速(r/min)：", terminalData.getRotation());
        addStatus(carStatusLL, "发动机累计转速(r)：", terminalData.getCumulativeTurningNumber());
        addStatus(carStatusLL, "发动机累计运行时长：", terminalData.getCumulativeRunningTime());
        addStatus(carStatusLL, "冷却液温度(度)：", terminalData.getCoolingWaterTem());
        addStatus(carStatusLL, "发动机燃油消耗率(L/H)：", terminalData.getFuelConsumptionRate());
        addStatus(carStatusLL, "平均燃油消耗率(KM/H)：", terminalData.getAverageFuelConsumption());
        addStatus(carStatusLL, "瞬时油耗率(KM/L)：", terminalData.getEngineInstantaneousFuelRate());
        addStatus(carStatusLL, "转矩控制模式：", terminalData.getEngineTorMode());
        addStatus(carStatusLL, "驾驶指令百分比扭矩(%)：", terminalData.getDriverEnginePercentTor());
        addStatus(carStatusLL, "发动机实际扭矩百分比(%)：", terminalData.getActualEnginePercentTor());
        addStatus(carStatusLL, "加速踏板低怠速开关：", terminalData.getAccPedalLowIdleSwitch());
        addStatus(carStatusLL, "加速踏板Kickdown开关：", terminalData.getAccPedalKickdownSwitch());
        addStatus(carStatusLL, "加速踏板开度(%)：", terminalData.getAccPedalPos());
        addStatus(carStatusLL, "当前速度负载百分比(%)：", terminalData.getPercentLoadAtCurrentSpd());
        addStatus(carStatusLL, "名义摩擦力矩百分比(%)：", terminalData.getNominalFrictionPercentTrq());
        addStatus(carStatusLL, "驻车制动器开关：", terminalData.getParkingBrakeSwitch());
        addStatus(carStatusLL, "车轮车速(KM/H)：", terminalData.getWheelBasedVehicleSpd());
        addStatus(carStatusLL, "巡航控制开关状态：", terminalData.getCruiseCtrlActive());
        addStatus(carStatusLL, "制动开关：", terminalData.getBrakeSwitch());
        addStatus(carStatusLL, "离合器开关：", terminalData.getClutchSwitch());
        addStatus(carStatusLL, "巡航控制设置开关：", terminalData.getCruiseCtrlSetSwitch());
        addStatus(carStatusLL, "巡航控制减速开关：", terminalData.getCruiseCtrlCoastSwitch());
        addStatus(carStatusLL, "巡航控制恢复开关：", terminalData.getCruiseCtrlResumeSwitch());
        addStatus(carStatusLL, "巡航控制加速开关：", terminalData.getCruiseCtrlAccSwitch());
        addStatus(carStatusLL, "巡航控制设置速度(KM/H)：", terminalData.getCruiseCtrlSetSpd());
        addStatus(carStatusLL, "巡航控制状态：", terminalData.getCruiseCtrlStates());
        addStatus(carStatusLL, "转出轴转速(r)：", terminalData.getOutPutRoateSpeed());
        addStatus(carStatusLL, "故障信息：", terminalData.getVehicleBreakdown());
    }


    /**
     * A null or empty value adds no row, so fields missing from the response are left out. An
     * empty title is used for the placeholder row.
     */
    private void addStatus(LinearLayout linearLayout, String title, String value) {
        // Each call inflates a new TextView, so adding the same title twice gives two rows.
        if (!TextUtils.isEmpty(value)) {
            TextView tv = (TextView) getLayoutInflater().inflate(R.layout.view_terminal_status, null);
            tv.setText(title + value);
            linearLayout.addView(tv);
        }
    }

    private void addTerminalStatus() {
        addStatus(terminalStatusLL, "平台接收时间：", terminalData.getReceiveDate());
        addStatus(terminalStatusLL, "GPS时间：", terminalData.getGpsDate());
        // The position row is inserted here to keep its place in the list, and its text is filled
        // in later.
        addPositionView();
        addStatus(terminalStatusLL, "GPS车速(KM/H)：", terminalData.getSpeed());
        addStatus(terminalStatusLL, "方向：", terminalData.getDirection());
        addStatus(terminalStatusLL, "高程(M)：", terminalData.getHeight());
        addStatus(terminalStatusLL, "GPS里程(KM)：", terminalData.getMileage());
    }

    /**
     * The row is added at once with a pending message. The geocoding callback may arrive off the
     * UI thread, so text updates are posted with runOnUiThread. A refresh that clears the list
     * first leaves this view detached.
     */
    private void addPositionView() {
        // Declared final so the anonymous callback can capture it; each call makes a new view and
        // starts a new geocoding request.
        final TextView tvPosition = (TextView) getLayoutInflater().inflate(R.layout.view_terminal_status, null);
        tvPosition.setText("上报位置：正在查询，请稍候");
        terminalStatusLL.addView(tvPosition);
        ZhInverseUtils.inverse(terminalData.getLatitude(), terminalData.getLongitude(), new ZhInverseCallback() {
            @Override
            public void onSuccess(final InverseLocationBean inverseLocationBean) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The whole text is replaced, so the address stands alone without the
                        // title that the pending message carried.
                        tvPosition.setText(inverseLocationBean.toStringLong());
                    }
                });
            }

            @Override
            public void onFailure() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // This replaces the pending message as well, so a failed lookup never
                        // leaves the row saying it is still querying.
                        tvPosition.setText("尚未获得有效位置数据");
                    }
                });
            }
        });
    }


    /**
     * Offline, no request is made and the current rows stay as they are.
     */
    private void requestTerminalStatus(String vin) {
        // Checked before each request; when offline the bar is hidden in case a previous request
        // left it showing.
        boolean isConnected = NetUtils.isConnected(getApplicationContext());
        if (!isConnected) {
            progressBar.setVisibility(View.GONE);
            ToastUtils.getToast(getApplicationContext(), "网络未连接");
            return;
        } else {
            progressBar.setVisibility(View.VISIBLE);
        }
        String url = Configuration.queryTerminalStatusUrl;
        RequestParams params = new RequestParams(url);
        //    chassic 车架号
        params.addBodyParameter("chassic", vin);
        // xUtils delivers these callbacks on the UI thread, which is why views are touched
        // directly here, unlike in addPositionView.
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Hidden before parsing so it goes away even if parsing throws; onFinished hides
                // it again.
                progressBar.setVisibility(View.GONE);
                try {
                    Type type = new TypeToken<ApiResponse<LastGpsDataByCloud>>() {
                    }.getType();
                    Log.d(TAG, "onSuccess() called with: result = [" + result + "]");
                    // Date fields in the response are parsed with this pattern, for example
                    // "2019-05-01 08:30:00".
                    Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
                    // Gson returns null for an empty body and throws on malformed JSON; either way
                    // the code below ends in the catch, the null case through getResultCode.
                    ApiResponse<LastGpsDataByCloud> date = gson.fromJson(result, type);
                    // A 200 with null data leaves the previous rows untouched.
                    if (date.getResultCode() == 200) {
                        terminalData = date.getData();
                        if (terminalData != null) {
                            // The lists are cleared only here, so the placeholders and any older
                            // rows are dropped together just before the new rows are built.
                            terminalStatusLL.removeAllViews();
                            carStatusLL.removeAllViews();
                            addDate();
                        }
                    } else if (date.getResultCode() == 520) {
                        // The flag picks one of two not-found messages: "F9CarDetect" means the
                        // lookup was by VIN, and any other value, including a missing extra, means
                        // it was by terminal ID.
                        String comeFromFlag = getIntent().getStringExtra("comeFromFlag");
                        if ("F9CarDetect".equals(comeFromFlag)) {
                            ToastUtils.getToast(TerminalStatusActivity.this, "系统中未发现您扫码或输入的VIN号对应的终端，请重新扫码或输入");
                        } else {
                            ToastUtils.getToast(TerminalStatusActivity.this, "系统中未发现您扫码或输入的终端ID号对应的终端，请重新扫码或输入");
                        }
                    } else {
                        // Any other result code shows a generic failure and leaves the rows as
                        // they were.
                        ToastUtils.getToast(TerminalStatusActivity.this, "终端状态详情获取失败，请刷新");
                    }
                    // Whatever the result code, a section left empty gets its placeholder back.
                    if (terminalStatusLL.getChildCount() == 0) {
                        addStatus(terminalStatusLL, "", "尚未获得");
                    }
                    if (carStatusLL.getChildCount() == 0) {
                        addStatus(carStatusLL, "", "尚未获得");
                    }
                } catch (Exception e) {
                    // Any exception from parsing or building rows ends here. If it is thrown after
                    // the lists were cleared, they keep whatever rows were added, and the
                    // placeholder check above is skipped.
                    e.printStackTrace();
                    LogUtils.loge(TAG, LogUtils.getThreadName(), e);
                    ToastUtils.getToast(TerminalStatusActivity.this, "终端状态详情获取失败，请刷新");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                progressBar.setVisibility(View.GONE);
                // Network or HTTP failures show a retry message and leave the rows unchanged.
                ToastUtils.getToast(TerminalStatusActivity.this, "连接失败，请刷新重试");

            }

            @Override
            public void onCancelled(CancelledException cex) {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFinished() {
                // xUtils calls this after success, error or cancel, so the bar ends up hidden
                // whenever a request completes.
                progressBar.setVisibility(View.GONE);

            }
        });
    }

}
