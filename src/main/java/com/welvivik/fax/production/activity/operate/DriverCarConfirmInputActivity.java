/*
 * Lets the user type a vehicle's chassis number by hand and sends it to HttpApi.checkIdenticalCar,
 * together with the VIN from the intent extra "vin". onCreate builds the whole screen and prefills
 * the input from Constants.yearMap for the current year. The submit button hides the keyboard,
 * upper-cases the trimmed text and calls requestData, which needs a network connection and a
 * logged-in user. Both server answers close the screen with RESULT_OK, and only a failure adds an
 * "error_message" extra.
 */
package com.welvivik.fax.production.activity.operate;

import android.content.Context;
import android.content.Intent;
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

public class DriverCarConfirmInputActivity extends AppBaseActivity implements
        View.OnClickListener {

    private static final String TAG = "CarConfirmInputActivity";

    private PasswordView pwdView;

    private Button btnVinLogin;
    /**
     * Reference VIN read from the intent in onCreate. getStringExtra gives null when the launcher
     * left it out, and the value is forwarded as is.
     */
    private String vin;
    /**
     * Read once in onCreate. While it is null, requestData shows a re-login toast and sends
     * nothing.
     */
    private UserInfo userInfo;
    private ProgressBar progressBar;

    /**
     * Left empty, like loadData and initViews, because this screen does all its setup in onCreate
     * after super.onCreate.
     */
    @Override
    protected void initVariables() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page_vin_input);
        vin = getIntent().getStringExtra("vin");
        // The current year as a four-digit string is the key into Constants.yearMap, and the
        // matching value becomes the starting text of pwdView.
        SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy", Locale.getDefault());
        String year = sdfDate.format(new Date(System.currentTimeMillis()));
        String value = Constants.yearMap.get(year);


        TextView titleTv = (TextView) findViewById(R.id.title_bar_tv_title);
        titleTv.setText("手工输入车辆底盘号");
        pwdView = (PasswordView)findViewById(R.id.view_pwdView);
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

    public void setHelpListener(LinearLayout llHelp) {
        llHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The third argument picks the dialog variant: 2 here, while the capture screen
                // uses 3 and 4. With setCancelable(false), the back key does not dismiss it.
                MyHelpDialog myDialog = new MyHelpDialog(DriverCarConfirmInputActivity.this, R.style.myStyle, 2);
                myDialog.setTip("底盘号是您车辆VIN号的后8位，可在车门处的条形码或购车发票上得到");
                myDialog.setCancelable(false);
                myDialog.setOnKeyListener(keylistener);//设置监听
                myDialog.show();
            }
        });
    }

    @Override
    protected void loadData() {
    }


    @Override
    protected void initViews(Bundle savedInstanceState) {
    }


    @Override
    public void onClick(View v) {
        InputMethodManager imm;
        switch (v.getId()) {
            case R.id.btn_vinLogin:
                // Only emptiness is tested before sending. Text made only of spaces counts as
                // empty after trim.
                String currentVin = pwdView.getText().toString().trim();
                if (!TextUtils.isEmpty(currentVin)) {
                    imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(pwdView.getWindowToken(), 0);
                    requestData(currentVin.toUpperCase());
                } else {
                    ToastUtils.showToast(getApplicationContext(), "请输入8位底盘号码");
                }
                break;
            case R.id.title_bar_left_layout:
                imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(pwdView.getWindowToken(), 0);
                finish();
                break;
        }
    }

    /**
     * Checks the network first and the login second. Only when both hold does it show the progress
     * bar, disable the button and send the request. The button is not re-enabled, since both
     * callbacks finish the activity.
     */
    private void requestData(String scanData) {
        boolean isConnected = NetUtils.isConnected(getApplicationContext());
        if (isConnected) {
            if (userInfo == null) {
                ToastUtils.showToast(getApplicationContext(), "登录信息已失效，请重新登录");
                return;
            }
            progressBar.setVisibility(View.VISIBLE);
            btnVinLogin.setEnabled(false);
            RequestCallback<PersonInfo> requestCallback = new AbstractRequestCallback<PersonInfo>() {
                @Override
                public void onSuccess(ApiResponse apiResponse) {
                    LogUtils.log(TAG, LogUtils.getThreadName());
                    progressBar.setVisibility(View.GONE);
                    // setResult without data leaves the caller with a null data intent, while the
                    // failure path below always attaches one.
                    setResult(RESULT_OK);
                    finish();
                }

                @Override
                public void onFail(int resultCode, String message) {
                    progressBar.setVisibility(View.GONE);
                    LogUtils.logd(TAG, LogUtils.getThreadName() + "message:" + message);
                    Intent data = new Intent();
                    data.putExtra("error_message", message);
                    // The server message is passed back unchanged, null included, so the caller
                    // has to read this extra to tell a failed check from success.
                    setResult(RESULT_OK, data);
                    finish();
                }
            };
            // Sends the user's token, the reference vin and the typed, upper-cased value. The
            // callback then ends this screen either way.
            HttpApi.checkIdenticalCar(this, requestCallback, userInfo.getToken(), vin, scanData);
        } else {
            ToastUtils.showToast(getApplicationContext(), "网络未连接");
        }
    }
}
