/*
 * Lets the user submit a vehicle chassis number for a remote check, typed into the password-style
 * input or scanned, and shows whether it passed. The submit button and the scan result both call
 * requestVehicelSixValidate. The scan icon opens VINCaptureActivity for a result, and
 * onActivityResult fills the input with the returned value before submitting it. The request
 * callbacks post their screen updates through runOnUiThread: a pass icon and the server message on
 * success, or a toast, a hidden panel or a fail icon, depending on the failure code. One progress
 * indicator, created in onCreate, is shared by every request and released in onDestroy.
 */
package com.welvivik.fax.production.activity.china_6_terminal_self_check;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.aero.common.utils.LogUtils;
import com.aero.common.view.PasswordView;
import com.welvivik.fax.production.AppBaseActivity;
import com.welvivik.fax.production.Constants;
import com.welvivik.fax.production.MyApplication;
import com.welvivik.fax.production.R;
import com.welvivik.fax.production.utils.ToastUtils;
import com.welvivik.oknet2.CommonCallback;
import com.welvivik.oknet2.CommonMessage;
import com.welvivik.oknet2.RequestBuilder;
import com.common.ui.MyHelpDialog;
import com.common.ui.ProgressDialogIndicator;
import com.sytevel.model.UserInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class China6TerminalSelfcheck extends AppBaseActivity implements View.OnClickListener {

    private static final String TAG = "VINInputActivity";
    private PasswordView pwdView;
    private TextView tv_result_text;
    private Button btnVinLogin;
    private String vin;
    private String vinOld;
    private UserInfo userInfo;
    private ProgressDialogIndicator dialog;
    private ProgressBar progressBar;
    private ImageView iv_scan;
    private ImageView iv_status_pic;
    private LinearLayout ll_result;
    private String comeFromFlag;
    private String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before super.onCreate so the flag is already in place while the base class's
        // onCreate runs.
        isLocation = true;
        super.onCreate(savedInstanceState);
        comeFromFlag = getIntent().getStringExtra("comeFromFlag");
        setContentView(R.layout.activity_china_6_check);
        vin = getIntent().getStringExtra("vin");
        vinOld = getIntent().getStringExtra("vinOld");
        SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy", Locale.getDefault());
        String year = sdfDate.format(new Date(System.currentTimeMillis()));
        String yearName = Constants.yearMap.get(year);

        TextView tvTitle = (TextView) findViewById(R.id.title_bar_tv_title);
        tvTitle.setText("国六终端自检");

        pwdView = (PasswordView) findViewById(R.id.view_pwdView);
        // Converts 16sp to pixels with the current display metrics, so the input text scales with
        // the user's font setting; at a scaled density of 2.0 this gives 32px.
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
        pwdView.setPassTextPaintTextSize(textSize);
        userInfo = ((MyApplication) getApplication()).getUserInfo();
        LogUtils.logd(TAG, LogUtils.getThreadName() + "userInfo:" + userInfo);

        progressBar = (ProgressBar) findViewById(R.id.vin_ProgressBar);
        LinearLayout llBack = (LinearLayout) findViewById(R.id.title_bar_left_layout);
        LinearLayout llHelp = (LinearLayout) findViewById(R.id.title_bar_right_layout);
        btnVinLogin = (Button) findViewById(R.id.btn_vinLogin);
        tv_result_text = (TextView) findViewById(R.id.tv_result_text);
        ll_result = (LinearLayout) findViewById(R.id.ll_result);

        iv_scan = (ImageView) findViewById(R.id.iv_scan);
        iv_status_pic = (ImageView) findViewById(R.id.iv_status_pic);
        btnVinLogin.setOnClickListener(this);
        iv_scan.setOnClickListener(this);
        llBack.setOnClickListener(this);
        llHelp.setVisibility(View.GONE);
        initStateBar(R.color.index_status_bar_4171c3);

        setHelpListener(llHelp);

        // Created once here and passed to each request builder as its progress indicator;
        // onDestroy releases it.
        dialog=new ProgressDialogIndicator(this);
    }

    /**
     * Clicking the given layout opens a help dialog that can't be dismissed by cancel and whose
     * key handling uses the inherited keylistener; the tip text says where the chassis number can
     * be found.
     */
    public void setHelpListener(LinearLayout llHelp) {
        llHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyHelpDialog myDialog = new MyHelpDialog(China6TerminalSelfcheck.this, R.style.myStyle, 2);
                myDialog.setTip("底盘号是您车辆VIN号的后8位，可在车门处的条形码或购车发票上得到");
                myDialog.setCancelable(false);
                myDialog.setOnKeyListener(keylistener);
                myDialog.show();
            }
        });
    }

    /**
     * These base-class hooks are left empty because onCreate does all the setup.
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
        // Only these three view ids are handled; clicks from any other view do nothing.
        switch (v.getId()) {
            case R.id.title_bar_left_layout:
                finish();
                break;
            case R.id.iv_scan:

                Intent carDetectIntent = new Intent(this, VINCaptureActivity.class);
                startActivityForResult(carDetectIntent, RQ_CODE_SCAN);
                break;
            case R.id.btn_vinLogin:
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                // Trimming means input made only of spaces reaches the request method as an empty
                // string and is rejected there.
                String currentVin = pwdView.getText().toString().trim();
                requestVehicelSixValidate(currentVin);
                break;
        }
    }

    /**
     * Ties the scan launch in onClick to the check in onActivityResult; results with any other
     * request code are ignored.
     */
    private static final int RQ_CODE_SCAN = 11;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A scan that is cancelled or backed out of, or that returns no data, changes nothing on
        // this screen.
        if (requestCode == RQ_CODE_SCAN && resultCode == RESULT_OK && data != null) {
            // VINCaptureActivity returns at most the last 8 characters, upper-cased, under this
            // key; the value is shown in the input and submitted right away.
            String vin = data.getStringExtra("VIN");
            pwdView.setText(vin);
            requestVehicelSixValidate(vin);
        }

    }

    private void requestVehicelSixValidate(String chassisNum) {
        // Null or empty input shows a short prompt toast and sends no request.
        if (TextUtils.isEmpty(chassisNum)) {
            ToastUtils.showShort("请输入底盘号");
            return;
        }
        String url = "http://api.example:8081/api/qingqi/product/vehicelSixValidate";
        // The token is read from the application's user info on every call, so it reflects the
        // current login.
        String token = MyApplication.getApplication().getUserInfo().getToken();
        RequestBuilder builder = RequestBuilder.with(getApplicationContext())
                .URL(url)
                .para("chassisNum", chassisNum)
                .para("token", token)
                .progress(dialog)
                .onSuccess(new CommonCallback<String>(String.class) {
                    @Override
                    public void onSuccess(String messsageBodyObject, final CommonMessage commonMessage, String allResponseString) {
                        // When the message is null or empty, nothing on screen changes, and any
                        // earlier result stays visible.
                        if (commonMessage != null && !TextUtils.isEmpty(commonMessage.message)) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    iv_status_pic.setImageResource(R.drawable.icon_ck_pass);
                                    // The result panel starts hidden and is shown on the first
                                    // result; later results reuse it and only replace the icon and
                                    // text.
                                    if (ll_result.getVisibility() != View.VISIBLE) {
                                        ll_result.setVisibility(View.VISIBLE);
                                    }
                                    tv_result_text.setText(commonMessage.message);
                                }
                            });
                        }

                    }

                    @Override
                    public boolean onFailure(int httpCode, Exception exception, final CommonMessage responseMessage, String allResponseString) {
                        if (responseMessage != null) {
                            // Code 509 only shows a toast, which leaves any earlier result panel
                            // as it was.
                            if (responseMessage.code == 509) {
                                ToastUtils.showShort(responseMessage.message);
                            } else if (responseMessage.code == 507) {
                                if(!TextUtils.isEmpty(responseMessage.message)){
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ll_result.setVisibility(View.GONE);
                                            ToastUtils.showLong(responseMessage.message);
                                        }
                                    });

                                }

                            } else {
                                // Any other failure code with a message shows the fail icon with
                                // the server text, in the same panel that success uses.
                                if(!TextUtils.isEmpty(responseMessage.message)){
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            iv_status_pic.setImageResource(R.drawable.icon_ck_not_pass);
                                            if (ll_result.getVisibility() != View.VISIBLE) {
                                                ll_result.setVisibility(View.VISIBLE);
                                            }
                                            tv_result_text.setText(responseMessage.message);
                                        }
                                    });
                                }

                            }
                        }
                        // Returns the base callback's result, so its default failure handling
                        // still runs after the screen updates above.
                        return super.onFailure(httpCode, exception, responseMessage, allResponseString);
                    }

                });
        builder.excute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The progress indicator is released after the base class has finished its own teardown.
        dialog.release();
    }
}
