/*
 * Lets the user type a vehicle's chassis number, checks it against the server and hands the match
 * back to the calling screen. onCreate wires the views and prefills the input with the value that
 * Constants.yearMap holds for the current year. It makes this activity the click listener for the
 * submit button and the back area, while the help area gets its own dialog listener. A submit
 * click leads to requestCarInfo, whose callback either returns the driver cab and VIN through
 * setResult(RESULT_OK) and finishes, or reports the problem with a toast and a sound. The visible
 * progress bar and disabled submit button mark a request in flight.
 */
package com.welvivik.fax.production.activity.salerecordLite;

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
import com.aero.common.view.PasswordView;
import com.welvivik.fax.production.AppBaseActivity;
import com.welvivik.fax.production.Constants;
import com.welvivik.fax.production.MyApplication;
import com.welvivik.fax.production.R;
import com.welvivik.fax.production.utils.SoundPlayUtils;
import com.common.ui.MyHelpDialog;
import com.sytevel.core.ActionCallbackListener;
import com.sytevel.core.AppAction;
import com.sytevel.model.UserInfo;
import com.sytevel.model.middata.ProcessInfoData;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SaleCarVINInputActivity extends AppBaseActivity implements View.OnClickListener {
    private static final String TAG = "SaleCarVINInputActivity";
    private ProgressBar progressBar;
    /**
     * Read from MyApplication in onCreate; its token goes with every lookup request, so onCreate
     * must have run before a submit click is handled.
     */
    private UserInfo userInfo;
    private Button btnVinLogin;
    private PasswordView pwdView;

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
        LogUtils.log(TAG, LogUtils.getThreadName() + ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
        setContentView(R.layout.activity_page_vin_input);

        super.onCreate(savedInstanceState);
        // Formats the current time as a four-digit year string, which is the key looked up in
        // Constants.yearMap; the value found prefills the input field.
        SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy", Locale.getDefault());
        String year = sdfDate.format(new Date(System.currentTimeMillis()));
        String value = Constants.yearMap.get(year);

        TextView tvTitle = (TextView) findViewById(R.id.title_bar_tv_title);
        tvTitle.setText("手工输入车辆底盘号");

        pwdView = (PasswordView) findViewById(R.id.view_pwdView);
        pwdView.setText(value);
        userInfo = ((MyApplication) getApplication()).getUserInfo();
        LogUtils.logd(TAG, LogUtils.getThreadName() + "userInfo:" + userInfo);
        progressBar = (ProgressBar) findViewById(R.id.vin_ProgressBar);
        LinearLayout llBack = (LinearLayout) findViewById(R.id.title_bar_left_layout);
        LinearLayout llHelp = (LinearLayout) findViewById(R.id.title_bar_right_layout);
        btnVinLogin = (Button) findViewById(R.id.btn_vinLogin);
        btnVinLogin.setText("提交");
        btnVinLogin.setOnClickListener(this);
        llBack.setOnClickListener(this);
        llHelp.setVisibility(View.VISIBLE);
        initStateBar(R.color.index_status_bar_4171c3);
        setHelpListener(llHelp);

    }

    /**
     * Gives the help area its own listener, so its clicks never reach this activity's onClick; the
     * dialog is set not cancelable, so back presses and outside touches do not dismiss it.
     */
    public void setHelpListener(LinearLayout llHelp) {
        LogUtils.log(TAG, LogUtils.getThreadName() + ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
        llHelp.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MyHelpDialog myDialog = new MyHelpDialog(SaleCarVINInputActivity.this, R.style.myStyle, 2);
                myDialog.setTip("底盘号是您车辆VIN号的后8位，可在车门处的条形码或购车发票上得到");
                myDialog.setCancelable(false);
                myDialog.setCanceledOnTouchOutside(false);
                myDialog.show();
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_vinLogin:
                // Text is trimmed and upper-cased before sending, so " ab12cd34 " is submitted as
                // "AB12CD34"; only an empty entry is rejected here.
                String currentVin = pwdView.getText().toString().trim();
                if (!TextUtils.isEmpty(currentVin)) {
                    currentVin = currentVin.toUpperCase();
                    Log.d(TAG, "currentVin" + "-->" + currentVin);
                    // Showing progress and disabling the button stops repeat submits while the
                    // request runs; both callbacks in requestCarInfo undo these two steps before
                    // doing anything else.
                    progressBar.setVisibility(View.VISIBLE);
                    btnVinLogin.setEnabled(false);
                    requestCarInfo(userInfo.getToken(), currentVin);

                } else {
                    ToastUtils.showToast(getApplicationContext(), "请输入8位底盘号码");

                }
                break;
            case R.id.title_bar_left_layout:
                finish();
                break;
        }
    }

    /**
     * Sends the token and the prepared VIN through the application's AppAction; the VIN is final
     * so the callback can return it to the caller.
     */
    public void requestCarInfo(String token, final String vin) {
        LogUtils.logd(TAG, LogUtils.getThreadName());
        MyApplication application = (MyApplication) getApplication();
        AppAction appAction = application.getAppAction();
        appAction.carInfoSaleVinScanLite(token, vin, new ActionCallbackListener<ProcessInfoData>() {
            @Override
            public void onSuccess(ProcessInfoData processInfoData) {
                progressBar.setVisibility(View.INVISIBLE);
                btnVinLogin.setEnabled(true);
                // A found vehicle returns its driver cab and the submitted VIN to the caller and
                // closes this screen; a null payload means no match, so the screen stays open for
                // a retry, with a toast and a sound.
                if (processInfoData != null) {
                    LogUtils.logd(TAG, "processInfoData:" + processInfoData);
                    Intent intent = new Intent();
                    intent.putExtra("driverCab", processInfoData.getDriverCab());
                    intent.putExtra("vin", vin);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    ToastUtils.getToast(getApplicationContext(), "系统中未发现您输入的VIN号对应的车辆，请" +
                            "确认后重新输入。");
                    SoundPlayUtils.play(getApplicationContext(), SoundPlayUtils.Sounds.
                            camerascannottruck, true);
                }
            }

            @Override
            public void onFailure(int resultCode, String message) {
                progressBar.setVisibility(View.INVISIBLE);
                btnVinLogin.setEnabled(true);
                // A null or empty message shows no toast, but the close decision below still
                // applies.
                if (!TextUtils.isEmpty(message)) {
                    ToastUtils.getToast(getApplicationContext(), message);
                }
                if (resultCode != 509) {//509时不关闭，其余关闭
                    finish();
                }
                // The failure sound plays whether or not the screen was just closed.
                SoundPlayUtils.play(getApplicationContext(), SoundPlayUtils.Sounds
                        .camerascannotok, true);
            }
        });
    }
}
