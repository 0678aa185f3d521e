/*
 * Lets the user type a vehicle chassis number, looks it up with AppAction.carInfoSaleVinScan and
 * returns the result to the calling screen. onCreate builds the screen and prefills the input with
 * an entry that Constants.yearMap keys by the current year. Submitting upper-cases the input,
 * shows the progress bar, disables the button and calls requestCarInfo with the user's token. When
 * data comes back, the activity finishes with RESULT_OK and the extras "vin" and "driverCab".
 * Empty or failed replies show a message and play a sound; a failure closes the screen unless its
 * result code is 509.
 */
package com.welvivik.fax.production.activity.salerecord;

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
    private Button btnVinLogin;
    private PasswordView pwdView;
    private UserInfo userInfo;
    private ProgressBar progressBar;

    /**
     * Left empty, like the next two hooks; this screen does all its setup in onCreate.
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
        LogUtils.log(TAG, LogUtils.getThreadName() + ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
        setContentView(R.layout.activity_page_vin_input);
        super.onCreate(savedInstanceState);
        // The current year as a four-digit string is the key into Constants.yearMap, and its entry
        // prefills the input.
        SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy", Locale.getDefault());
        String year = sdfDate.format(new Date(System.currentTimeMillis()));
        String value = Constants.yearMap.get(year);
        TextView tvTitle = (TextView) findViewById(R.id.title_bar_tv_title);
        tvTitle.setText("手工输入车辆底盘号");
        pwdView = (PasswordView) findViewById(R.id.view_pwdView);
        pwdView.setText(value);
        MyApplication myApplication = (MyApplication) getApplication();
        userInfo = myApplication.getUserInfo();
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
        //注册点击事件，
        setHelpListener(llHelp);
    }

    /**
     * 弹窗点击事件
     */
    public void setHelpListener(LinearLayout llHelp) {
        LogUtils.log(TAG, LogUtils.getThreadName() + ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
        llHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting cancelable to false and disabling outside touch stops the back key and
                // taps outside from dismissing the help text.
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
            case R.id.title_bar_left_layout:
                finish();

                break;
            case R.id.btn_vinLogin:
                // The input is trimmed and only checked for being empty. For example, " abc12345 "
                // is sent as "ABC12345".
                String currentVin = pwdView.getText().toString().trim();
                if (!TextUtils.isEmpty(currentVin)) {
                    currentVin = currentVin.toUpperCase();
                    Log.d(TAG, "currentVin-->" + currentVin);
                    // The bar stays visible and the button disabled until a callback resets them,
                    // so a second tap cannot send another request meanwhile.
                    progressBar.setVisibility(View.VISIBLE);
                    btnVinLogin.setEnabled(false);
                    requestCarInfo(userInfo.getToken(), currentVin);
                } else {
                    ToastUtils.showToast(getApplicationContext(), "请输入8位底盘号码");
                }
                break;
            default:
                break;
        }
    }

    public void requestCarInfo(String token, final String vin) {
        LogUtils.logd(TAG, LogUtils.getThreadName());
        MyApplication myApplication = (MyApplication) getApplication();
        AppAction appAction = myApplication.getAppAction();

        appAction.carInfoSaleVinScan(token, vin, new ActionCallbackListener<ProcessInfoData>() {
            @Override
            public void onSuccess(ProcessInfoData processInfoData) {
                // Both callbacks first restore the progress bar and the button, so the screen is
                // usable again whatever the outcome.
                progressBar.setVisibility(View.INVISIBLE);
                btnVinLogin.setEnabled(true);
                if (processInfoData != null) {
                    LogUtils.logd(TAG, "processInfoData:" + processInfoData);
                    Intent intent = new Intent();
                    //把返回数据存入Intent
                    intent.putExtra("driverCab", processInfoData.getDriverCab());
                    // The returned "vin" is the upper-cased input, while "driverCab" comes from
                    // the server data.
                    intent.putExtra("vin", vin);
                    //设置返回数据
                    SaleCarVINInputActivity.this.setResult(RESULT_OK, intent);
                    //关闭Activity
                    SaleCarVINInputActivity.this.finish();
                } else {
                    // Null data counts as no matching car, so the screen stays open for another
                    // entry.
                    ToastUtils.getToast(getApplicationContext(), "系统中未发现您输入的VIN号对应的车辆，请确认后重新输入。");
                    SoundPlayUtils.play(getApplicationContext(), SoundPlayUtils.Sounds.camerascannottruck, true);
                }
            }

            @Override
            public void onFailure(int resultCode, String message) {
                progressBar.setVisibility(View.INVISIBLE);
                btnVinLogin.setEnabled(true);
                if (!TextUtils.isEmpty(message)) {
                    ToastUtils.getToast(getApplicationContext(), message);
                }
                // Any code other than 509 finishes without calling setResult, so the calling
                // screen receives RESULT_CANCELED. With 509 the screen stays open.
                if (resultCode != 509) {
                    //关闭当前界面
                    SaleCarVINInputActivity.this.finish();
                }
                // The sound plays for every failure, even after finish has been requested.
                SoundPlayUtils.play(getApplicationContext(), SoundPlayUtils.Sounds.camerascannotok, true);
            }
        });
    }
}
