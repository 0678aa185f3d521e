/*
 * Lets the user type a vehicle chassis number, prefilled from Constants.yearMap for the current
 * year, and sends it with the device position to the vinInput action. onCreate reads the expected
 * vin, vinOld and comeFromFlag from the launching Intent and wires the submit, back and help
 * controls. onClick validates the entry and calls requestProcessInfo, whose callbacks pick the
 * next screen from the first next-process action or the server result code. A 512 result for rType
 * 5 users can trigger distRecCar, which on success calls requestProcessInfo again. The submit
 * button is disabled while a request is pending and re-enabled by the callbacks.
 */
package com.welvivik.fax.production.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.aero.common.utils.LogUtils;
import com.aero.common.utils.ToastUtils;
import com.aero.common.utils.Utils;
import com.aero.common.view.MyMessageDialog;
import com.aero.common.view.PasswordView;
import com.welvivik.fax.production.AppBaseActivity;
import com.welvivik.fax.production.Constants;
import com.welvivik.fax.production.MyApplication;
import com.welvivik.fax.production.R;
import com.welvivik.fax.production.activity.operate.DriverOperateCarInActivity;
import com.welvivik.fax.production.activity.operate.OperateCarActivity;
import com.welvivik.fax.production.activity.operate.OperateCarInActivity;
import com.welvivik.fax.production.activity.operate.OperateCarOutActivity;
import com.welvivik.fax.production.utils.SoundPlayUtils;
import com.welvivik.mvp.model.HttpApi;
import com.common.ui.MyHelpDialog;
import com.sytevel.core.ActionCallbackListener;
import com.sytevel.core.AppAction;
import com.sytevel.model.NextProcessInfo;
import com.sytevel.model.UserInfo;
import com.sytevel.model.middata.ProcessInfoData;
import com.melvetix.net.ApiResponse;
import com.melvetix.net.RequestCallback;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class VINInputActivity extends AppBaseActivity implements View.OnClickListener {
    private static final String TAG = "VINInputActivity";
    private String vin;             //需要校验的VIN号
    private String vinOld;          //原vin号
    private ProgressBar progressBar;
    //登陆信息
    private UserInfo userInfo;
    /**
     * Only the value "CarDetailsActivity" turns on the target-vehicle check in onClick; any other
     * value, including null, skips it.
     */
    private String comeFromFlag;
    private PasswordView pwdView;
    private Button btnVinLogin;
    private String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before super.onCreate so the flag is already true when the base class's onCreate
        // runs; dLat and dLon used later come from that base class.
        isLocation = true;
        super.onCreate(savedInstanceState);
        comeFromFlag = getIntent().getStringExtra("comeFromFlag");
        setContentView(R.layout.activity_page_vin_input);
        // vin and vinOld are null when the extras are absent; equals against null is then false,
        // so no entry matches them.
        vin = getIntent().getStringExtra("vin");
        vinOld = getIntent().getStringExtra("vinOld");

        //获取当前年份
        SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy", Locale.getDefault());
        String year = sdfDate.format(new Date(System.currentTimeMillis()));
        // The lookup key is the four-digit current year, so the prefilled text changes with the
        // calendar year on the device.
        String value = Constants.yearMap.get(year);
        TextView textView = (TextView) findViewById(R.id.title_bar_tv_title);
        textView.setText("手工输入车辆底盘号");
        pwdView = (PasswordView) findViewById(R.id.view_pwdView);
        pwdView.setText(value);
        userInfo = ((MyApplication) getApplication()).getUserInfo();
        LogUtils.logd(TAG, LogUtils.getThreadName() + "userInfo:" + userInfo);
        progressBar = (ProgressBar) findViewById(R.id.vin_ProgressBar);
        LinearLayout llBack = (LinearLayout) findViewById(R.id.title_bar_left_layout);
        LinearLayout llHelp = (LinearLayout) findViewById(R.id.title_bar_right_layout);
        btnVinLogin = (Button) findViewById(R.id.btn_vinLogin);
        btnVinLogin.setOnClickListener(this);
        llBack.setOnClickListener(this);
        llHelp.setVisibility(View.VISIBLE);
        initStateBar(R.color.index_status_bar_4171c3);
        setHelpListener(llHelp);
    }


    /**
     * The dialog is not cancelable, so it closes only through its own controls or the key listener
     * inherited from the base class.
     */
    public void setHelpListener(LinearLayout llHelp) {
        llHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyHelpDialog myDialog = new MyHelpDialog(VINInputActivity.this, R.style.myStyle, 2);
                myDialog.setTip("底盘号是您车辆VIN号的后8位，可在车门处的条形码或购车发票上得到");
                myDialog.setCancelable(false);
                myDialog.setOnKeyListener(keylistener);
                myDialog.show();
            }
        });
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initVariables() {
    }

    /**
     * 初始化view
     *
     * @param savedInstanceState
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {
    }

    /**
     * 加载数据
     */
    @Override
    protected void loadData() {
    }

    @Override
    public void onClick(View v) {
        String currentVin;
        switch (v.getId()) {
            case R.id.btn_vinLogin:
                // The text is read at click time, so any edit made after the prefill is included.
                currentVin = pwdView.getText().toString().trim();       //实时获取VIN号
                // Only an empty entry is rejected here; a non-empty entry of any length goes on to
                // the checks below.
                if (!(TextUtils.isEmpty(currentVin))) {
                    // Uppercasing before comparison lets lowercase typing match, e.g. "ab12cd34"
                    // becomes "AB12CD34" and equals a passed vin of "AB12CD34".
                    currentVin = currentVin.toUpperCase();          //校准大写
                    Log.d(TAG, "currentVin-->" + currentVin);
                    Log.d(TAG, "CarDetailsActivityVin-->" + vin);

                    // A mismatch is rejected only when opened from CarDetailsActivity, and
                    // matching either vin or vinOld is enough. Rejection sends the user back to
                    // CarDetailsActivity with the original vin and an empty processName.
                    if ((!currentVin.equals(vin) && !currentVin.equals(vinOld))
                            && "CarDetailsActivity".equals(comeFromFlag)) {
                        SoundPlayUtils.play(this, SoundPlayUtils.Sounds.camerascannotok, true);
                        ToastUtils.showToast(getApplicationContext(), "您输入的车辆非目标车辆，请确认后重新输入！");
                        //非目标车辆，跳转到车辆详情界面
                        Intent intent = new Intent(getApplication(), CarDetailsActivity.class);
                        intent.putExtra("vin", vin);
                        intent.putExtra("processName", "");
                        startActivity(intent);
                        finish();
                    } else {
                        // A latitude or longitude of exactly 0 is treated as no fix yet, so no
                        // request is sent. The position string puts longitude first, e.g.
                        // "116.4,39.9".
                        if (dLat != 0 && dLon != 0) {
                            String pos = dLon + "," + dLat;                           //拼接经纬信息
                            progressBar.setVisibility(View.VISIBLE);
                            // Disabling the button blocks a second submit while the request is in
                            // flight; each callback path decides whether to re-enable it.
                            btnVinLogin.setEnabled(false);
                            requestProcessInfo(userInfo.getToken(), currentVin, pos);
                        } else {
                            ToastUtils.getToast(this, "定位失败");
                        }
                    }
                } else {
                    ToastUtils.showToast(getApplicationContext(), "请输入8位底盘号码");
                }
                break;
            case R.id.title_bar_left_layout:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 请求传递过来的vin的车辆信息
     *
     * @param token
     * @param vin
     * @param pos
     */
    public void requestProcessInfo(final String token, final String vin, final String pos) {
        LogUtils.logd("VINInputActivity", LogUtils.getThreadName());
        MyApplication app = (MyApplication) getApplication();
        AppAction action = app.getAppAction();
        // The app version name is sent along with the token, chassis number and position.
        String version = Utils.getVersionName(this);
        action.vinInput(token, vin, pos, version, new ActionCallbackListener<ProcessInfoData>() {
            @Override
            public void onSuccess(ProcessInfoData processInfoData) {
                // The button is re-enabled before routing, so it is usable again if the activity
                // stays open on a null result.
                SoundPlayUtils.play(VINInputActivity.this, SoundPlayUtils.Sounds.camerascantruck, false);
                progressBar.setVisibility(View.INVISIBLE);
                btnVinLogin.setEnabled(true);
                if (processInfoData != null) {

                    // 根据下一流程跳转到对应的操作界面
                    List<NextProcessInfo> nextProcessInfoList = processInfoData.getNextProcessInfo();
                    // Only the first next-process entry is examined, and its action text is
                    // matched by substring, not by equality.
                    if (nextProcessInfoList != null && nextProcessInfoList.size() > 0) {
                        String info = nextProcessInfoList.get(0).getNextAct();
                        if (info.contains("入库确认")) {
                            // For an inbound confirmation, users with generalManager 18 get the
                            // driver variant of the inbound screen; everyone else gets the
                            // standard inbound screen.
                            if (MyApplication.generalManager == 18) {

                                Intent intent = new Intent(getApplicationContext(), DriverOperateCarInActivity.class);
                                intent.putExtra("processInfo", processInfoData);
                                intent.putExtra("vin", vin);
                                startActivity(intent);
                                finish();
                            } else {
                                Intent intent = new Intent(getApplicationContext(), OperateCarInActivity.class);
                                intent.putExtra("processInfo", processInfoData);
                                intent.putExtra("vin", vin);
                                startActivity(intent);
                                finish();
                            }
                            // Returning here keeps the generic OperateCarActivity launch below
                            // from also running after a specific screen has started.
                            return;
                        } else if (info.contains("出库确认")) {
                            Intent intent = new Intent(getApplicationContext(), OperateCarOutActivity.class);
                            intent.putExtra("processInfo", processInfoData);
                            intent.putExtra("vin", vin);
                            startActivity(intent);
                            finish();
                            return;
                        }
                    }
                    LogUtils.logd(TAG, "processInfoData:" + processInfoData);
                    // Used when the list is null or empty or the first action matches neither
                    // inbound nor outbound confirmation. The process data and chassis number are
                    // passed to the new screen as extras.
                    Intent intent = new Intent(getApplicationContext(), OperateCarActivity.class);
                    intent.putExtra("processInfo", processInfoData);
                    intent.putExtra("vin", vin);
                    startActivity(intent);
                    finish();
                } else {
                    // A null body counts as success with no vehicle found; the user stays on this
                    // screen to retry.
                    ToastUtils.getToast(getApplicationContext(), "查无此车信息，请重新输入VIN号");
                }
            }

            @Override
            public void onFailure(int resultCode, final String message) {
                // The button is not re-enabled here. Each branch below does it itself, or leaves
                // it disabled because the activity is finishing or a follow-up request starts.
                progressBar.setVisibility(View.INVISIBLE);
                // Result 512 for an rType 5 user asks for confirmation of the car-receiving step
                // instead of just showing the error. The button stays disabled until the user
                // cancels or distRecCar finishes.
                if (resultCode == 512 && userInfo.getrType() == 5) { //收车操作
                    SoundPlayUtils.play(getApplicationContext(), SoundPlayUtils.Sounds.confirm, true);
                    final MyMessageDialog myDialog = showDialog("收车操作提醒",
                            "是否确认收车处理？", "确认收车", "取消", true);
                    myDialog.setListener(new MyMessageDialog.CustomInterface() {
                        @Override
                        public void confirmMethod() {
                            progressBar.setVisibility(View.VISIBLE);
                            LogUtils.logd(TAG, LogUtils.getThreadName() + String.valueOf(dLon) + "--+++---" + String.valueOf(dLat));
                            // The position is rebuilt from the current dLon and dLat at confirm
                            // time and is not checked for zero here. distRecCar checks them only
                            // after the server responds.
                            distRecCar(token, vin, String.valueOf(dLon) + "," + String.valueOf(dLat));
                            myDialog.dismiss();
                        }

                        @Override
                        public void cancelMethod() {
                            btnVinLogin.setEnabled(true);
                            myDialog.dismiss();
                        }
                    });
                } else if (resultCode == 520 || resultCode == 525 || resultCode == 526 || resultCode == 527) {
                    ToastUtils.getToast(getApplicationContext(), message);
                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    startActivity(intent);
                    finish();
                    if (resultCode == 520) {
                        SoundPlayUtils.play(VINInputActivity.this, SoundPlayUtils.Sounds.camerascannottruck, true);
                    } else {
                        SoundPlayUtils.play(VINInputActivity.this, SoundPlayUtils.Sounds.camerascannotok, true);
                    }
                } else if (resultCode == 512) {
                    ToastUtils.getToast(getApplicationContext(), message);
                    SoundPlayUtils.play(VINInputActivity.this, SoundPlayUtils.Sounds.camerascannotok, true);
                    // rType 9 users stay here to correct the number. Every other user with 512,
                    // apart from rType 5 handled above, is sent to CarDetailsActivity for that
                    // vin.
                    if (userInfo.getrType() == 9) {
                        btnVinLogin.setEnabled(true);
                    } else {
                        Intent intent = new Intent(getApplicationContext(), CarDetailsActivity.class);
                        intent.putExtra("vin", vin);
                        startActivity(intent);
                        finish();
                    }
                } else {
                    // Any other failure code keeps the user on this screen with the server message
                    // and a usable button.
                    btnVinLogin.setEnabled(true);
                    ToastUtils.getToast(getApplicationContext(), message);
                }
            }
        });
    }

    /**
     * Submits the car-receiving step, then on success calls requestProcessInfo again. The
     * vehicle's next process is fetched anew, and onSuccess routing starts over from the updated
     * state.
     */
    private void distRecCar(final String token, final String vin, String pos) {

        RequestCallback requestCallback = new AbstractRequestCallback() {
            @Override
            public void onSuccess(ApiResponse apiResponse) {
                // The location is checked again because it may have been lost while the request
                // ran. The rebuilt position shadows the pos parameter and uses the newest
                // coordinates.
                if (dLat != 0 && dLon != 0) {
                    String pos = String.valueOf(dLon) + "," + String.valueOf(dLat);
                    requestProcessInfo(token, vin, pos);
                } else {
                    progressBar.setVisibility(View.INVISIBLE);
                    btnVinLogin.setEnabled(true);
                    ToastUtils.getToast(VINInputActivity.this, "定位失败");
                }
            }

            @Override
            public void onFail(int resultCode, String errorMessage) {
                progressBar.setVisibility(View.INVISIBLE);
                btnVinLogin.setEnabled(true);
                ToastUtils.showToast(getApplicationContext(), errorMessage);
            }
        };
        // The request is started with this activity as context; the callback above handles both
        // the success and the failure outcome.
        HttpApi.distRecCar(this, requestCallback, token, vin, pos);
    }
}
