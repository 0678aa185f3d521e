/*
 * Lets the user type the chassis code by hand and sends it, together with the intent's "vin"
 * extra, to HttpApi.checkIdenticalCar. The input field is pre-filled with the Constants.yearMap
 * entry for the current year. The confirm button trims and upper-cases the text, then calls
 * requestData. requestData checks connectivity and login, then shows progress and disables the
 * button while waiting. A server success returns RESULT_OK to the caller; a failure shows the
 * message and closes without setting a result.
 */
package com.welvivik.fax.production.activity.operate;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.aero.common.utils.LogUtils;
import com.aero.common.utils.NetUtils;
import com.aero.common.utils.ToastUtils;
import com.aero.common.view.PasswordView;
import com.welvivik.fax.production.AppBaseActivity;
import com.welvivik.fax.production.Constants;
import com.welvivik.fax.production.MyApplication;
import com.welvivik.fax.production.R;
import com.welvivik.mvp.model.HttpApi;
import com.common.ui.MyHelpDialog;
import com.sytevel.model.PersonInfo;
import com.sytevel.model.UserInfo;
import com.melvetix.net.ApiResponse;
import com.melvetix.net.RequestCallback;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CarConfirmInputActivity extends AppBaseActivity implements View.OnClickListener {
    private static final String TAG = "CarConfirmInputActivity";
    private ProgressBar progressBar;
    private Button btnVinLogin;
    private PasswordView pwdView;
    private UserInfo userInfo;
    private String vin;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page_vin_input);
        vin = getIntent().getStringExtra("vin");
        // Pattern "yyyy" yields the four-digit current year, which is the key looked up in
        // Constants.yearMap; a year missing from the map gives null.
        SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy", Locale.getDefault());
        String year = sdfDate.format(new Date(System.currentTimeMillis()));
        String value = Constants.yearMap.get(year);
        ((TextView) findViewById(R.id.title_bar_tv_title)).setText("手工输入车辆底盘号");
        pwdView = (PasswordView) findViewById(R.id.view_pwdView);
        pwdView.setText(value);
        // Captured once here; requestData refuses to send while it is null.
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

    public void setHelpListener(LinearLayout llHelp) {
        llHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setCancelable(false) stops the back key and outside touches from closing the
                // dialog, which leaves key handling to keylistener.
                MyHelpDialog myDialog = new MyHelpDialog(CarConfirmInputActivity.this, R.style.myStyle, 2);

                myDialog.setTip("底盘号是您车辆VIN号的后8位，可在车门处的条形码或购车发票上得到");
                myDialog.setCancelable(false);
                myDialog.setOnKeyListener(keylistener);
                myDialog.show();
            }
        });
    }

    /**
     * Left empty because this screen builds its views and listeners directly in onCreate.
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_left_layout:
                // The soft keyboard is hidden before finishing so it does not stay open over the
                // previous screen.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(pwdView.getWindowToken(), 0);
                finish();
                break;
            case R.id.btn_vinLogin:
                String currentVin = pwdView.getText().toString().trim();
                // Only an empty or all-space entry is rejected before sending; for example " ab12
                // " is sent as "AB12".
                if (!TextUtils.isEmpty(currentVin)) {
                    InputMethodManager imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm1.hideSoftInputFromWindow(pwdView.getWindowToken(), 0);

                    requestData(currentVin.toUpperCase());
                } else {
                    ToastUtils.showToast(getApplicationContext(), "请输入8位底盘号码");
                }
                break;
        }
    }

    private void requestData(final String scanData) {
        boolean isConnected = NetUtils.isConnected(getApplicationContext());
        if (!isConnected) {
            ToastUtils.showToast(getApplicationContext(), "网络未连接");
            return;
        }

        if (userInfo == null) {
            ToastUtils.showToast(getApplicationContext(), "登录信息已失效，请重新登录");
            return;
        }

        progressBar.setVisibility(View.VISIBLE);
        // Disabling the button prevents a second request while one is pending. It is never
        // re-enabled because both callbacks finish the activity.
        btnVinLogin.setEnabled(false);
        RequestCallback<PersonInfo> requestCallback = new AbstractRequestCallback<PersonInfo>() {
            @Override
            public void onSuccess(ApiResponse apiResponse) {
                LogUtils.log(TAG, LogUtils.getThreadName());
                progressBar.setVisibility(View.GONE);
                // RESULT_OK marks a confirmed match for the scanning screen that started this one.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFail(int resultCode, String message) {
                progressBar.setVisibility(View.GONE);
                LogUtils.logd(TAG, LogUtils.getThreadName() + "message:" + message);
                ToastUtils.showToast(CarConfirmInputActivity.this, message);
                // Finishing without setResult leaves the default RESULT_CANCELED for the caller.
                finish();
            }

        };
        // The typed chassis code goes in the scanned-code position, next to the intent's vin.
        HttpApi.checkIdenticalCar(this, requestCallback, userInfo.getToken(), vin, scanData);
    }


}
