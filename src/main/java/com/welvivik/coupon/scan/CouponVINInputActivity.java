/*
 * Reads a typed code for one of two flows chosen by the "flag" extra: "coupon_exchange" expects a
 * 16-digit consumer code, and "coupon_pay" expects a 17-character alphanumeric VIN. onCreate sets
 * the title, hint and tip for the flag. onClick validates the trimmed input and then calls
 * requestNetWork. The pay flow queries page 1 with a page size of 5 through grantScanCode and
 * opens CouponPayActivity with the result and its QueryBox. The exchange flow calls
 * exchangeScanCode and opens CouponExchangeActivity with the grant and the code. In either flow,
 * error event 507 opens CouponConfirmActivity; other failures show a toast.
 */
package com.welvivik.coupon.scan;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.aero.common.utils.LogUtils;
import com.aero.common.utils.ToastUtils;
import com.welvivik.fax.production.AppBaseActivity;
import com.welvivik.fax.production.MyApplication;
import com.welvivik.fax.production.R;
import com.sytevel.core.ActionCallbackListener;
import com.sytevel.core.AppAction;
import com.sytevel.model.Grant;
import com.sytevel.model.QueryBox;
import com.sytevel.model.middata.QueryGrantData;

/**
 * VIN输入页面
 */

public class CouponVINInputActivity extends AppBaseActivity implements View.OnClickListener {

    private static final String TAG = "CouponVINInputActivity";
    private LinearLayout llBack;
    private ProgressBar progressBar;
    private Button btnConfirm;
    private EditText etVin;

    /**
     * Read once in onCreate. If it matches neither value, onClick skips the format checks and
     * requestNetWork starts no request.
     */
    private String flag;
    private AppAction appAction;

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
        setContentView(R.layout.coupon_input_vin_activity);
        super.onCreate(savedInstanceState);
        initStateBar(R.color.title_bar_color);
        myApplication = (MyApplication) getApplication();
        appAction = myApplication.getAppAction();
        userInfo = myApplication.getUserInfo();
        flag = getIntent().getStringExtra("flag");
        LogUtils.logd(TAG, LogUtils.getThreadName() + "userInfo:" + userInfo);
        LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>>>flag:" + flag);

        etVin = (EditText) findViewById(R.id.et_vin);
        TextView tvTitle = (TextView) findViewById(com.ellaza.qingqi.ocr.yk.R.id.tv_title);
        TextView tvTip = (TextView) findViewById(com.yk.bj.realname.R.id.tv_tip);

        if ("coupon_exchange".equals(flag)) {
            tvTitle.setText("兑换扫码");
        } else if ("coupon_pay".equals(flag)) {
            tvTitle.setText("发券扫码");
        }

        if ("coupon_exchange".equals(flag)) {
            etVin.setHint("请输入16位消费码");
        } else if ("coupon_pay".equals(flag)) {
            etVin.setHint("请输入车辆17位VIN号码");
            // The tip stays visible only in the exchange flow.
            tvTip.setVisibility(View.GONE);
        }

        btnConfirm = (Button) findViewById(R.id.btn_vinLogin);
        progressBar = (ProgressBar) findViewById(R.id.vin_ProgressBar);
        llBack = (LinearLayout) findViewById(R.id.ll_back);

        llBack.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.ll_back:
                finish();
                break;

            case R.id.btn_vinLogin:
                // Trimming means leading and trailing spaces do not count toward the required
                // length.
                String data = etVin.getText().toString().trim();
                if (!TextUtils.isEmpty(data)) {
                    String regex_exchange = "^[0-9]+$";
                    String regex_pay = "^[0-9a-zA-Z]+$";
                    if ("coupon_exchange".equals(flag)) {
                        // Example: "1234567890123456" passes. Fifteen digits, or sixteen
                        // characters that include a letter, fail and show the format error without
                        // a request.
                        if (data.length() != 16 || !data.matches(regex_exchange)) {
                            ToastUtils.showToast(getApplicationContext(), "输入格式错误");
                            return;
                        }
                    } else if ("coupon_pay".equals(flag)) {
                        // Example: "ABC12345678901234" has 17 letters and digits and passes; 16
                        // characters, or any space or punctuation, fail.
                        if (data.length() != 17 || !data.matches(regex_pay)) {
                            ToastUtils.showToast(getApplicationContext(), "输入格式错误");
                            return;
                        }

                    }


                    // Reached only when the format check for the current flag passes, or when the
                    // flag matches neither value.
                    requestNetWork(userInfo.getToken(), userInfo.getAccountId(), data);
                } else {
                    if ("coupon_exchange".equals(flag)) {
                        ToastUtils.showToast(getApplicationContext(), "请输入16位消费码");
                    } else if ("coupon_pay".equals(flag)) {
                        ToastUtils.showToast(getApplicationContext(), "请输入17位车辆VIN号");
                    }
                }

                break;
        }
    }

    private void requestNetWork(String token, String accountId, final String data) {
        progressBar.setVisibility(View.VISIBLE);
        // Disabling the button stops a second tap from starting a parallel request; each callback
        // below enables it again.
        btnConfirm.setEnabled(false);

        if ("coupon_pay".equals(flag)) {

            // Page 1 with size 5 is the starting point that CouponPayActivity continues paging
            // from.
            final QueryBox queryBox = new QueryBox("");
            queryBox.setVin(data);
            //第一页，和分页查询的条数
            queryBox.setPage_number(1);
            queryBox.setPage_size(5);
            appAction.grantScanCode(token, accountId, queryBox, new ActionCallbackListener<QueryGrantData>() {
                @Override
                public void onSuccess(QueryGrantData queryGrantData) {
                    progressBar.setVisibility(View.GONE);
                    btnConfirm.setEnabled(true);
                    LogUtils.logd(TAG, LogUtils.getThreadName() + "queryGrantData:" + queryGrantData);

                    // A null result is replaced with an empty QueryGrantData so CouponPayActivity
                    // still opens. The toast is shown only when LogUtils.sIsSaveLog is set.
                    if (queryGrantData == null) {
                        queryGrantData = new QueryGrantData();
                        if (LogUtils.sIsSaveLog) {
                            ToastUtils.showToast(CouponVINInputActivity.this, "没有相关数据");
                        }

                    }

                    Intent intent = new Intent(getApplicationContext(), CouponPayActivity.class);
                    intent.putExtra("GrantData", queryGrantData);
                    // The same QueryBox carries the VIN and page number that CouponPayActivity
                    // reuses for refresh and paging.
                    intent.putExtra("QueryBox", queryBox);
                    startActivity(intent);
                    // Finishing here means going back from the result screen skips this input
                    // screen.
                    finish();
                }

                @Override
                public void onFailure(int errorEvent, String message) {
                    progressBar.setVisibility(View.GONE);
                    btnConfirm.setEnabled(true);
                    // Error event 507 sends the flag and the server message to
                    // CouponConfirmActivity and closes this screen; any other error keeps the user
                    // here with a toast.
                    if (507 == errorEvent) {
                        Intent intent = new Intent(getApplicationContext(), CouponConfirmActivity.class);
                        intent.putExtra("flag", flag);
                        intent.putExtra("message", message);
                        startActivity(intent);

                        finish();
                    } else {
                        ToastUtils.getToast(getApplicationContext(), message);
                    }
                }
            });
        } else if ("coupon_exchange".equals(flag)) {
            appAction.exchangeScanCode(token, accountId, data, new ActionCallbackListener<Grant>() {
                @Override
                public void onSuccess(Grant grant) {
                    progressBar.setVisibility(View.GONE);
                    btnConfirm.setEnabled(true);
                    LogUtils.logd(TAG, LogUtils.getThreadName() + "Grant:" + grant);

                    // When the grant is null, the loading state is cleared and the user stays on
                    // this screen with a message.
                    if (grant != null) {

                        Intent intent = new Intent(getApplicationContext(), CouponExchangeActivity.class);
                        intent.putExtra("Grant", grant);
                        // Passes the validated 16-digit code alongside the grant for the next
                        // screen.
                        intent.putExtra("consumerCode", data);
                        startActivity(intent);
                        finish();
                    } else {
                        ToastUtils.getToast(getApplicationContext(), "没有相关数据");
                    }
                }

                @Override
                public void onFailure(int errorEvent, String message) {
                    progressBar.setVisibility(View.GONE);
                    btnConfirm.setEnabled(true);

                    // Same 507 handling as the pay flow, with this screen's flag forwarded so
                    // CouponConfirmActivity can tell the two flows apart.
                    if (507 == errorEvent) {
                        Intent intent = new Intent(getApplicationContext(), CouponConfirmActivity.class);
                        intent.putExtra("flag", flag);
                        intent.putExtra("message", message);
                        startActivity(intent);

                        finish();
                    } else {
                        ToastUtils.getToast(getApplicationContext(), message);
                    }
                }
            });
        }
    }
}
