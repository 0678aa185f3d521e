/*
 * Extends CaptureActivity for two coupon jobs, chosen by the "flag" extra. "coupon_exchange"
 * accepts a 16-digit consumer code, and "coupon_pay" accepts a QR code or a 17-character
 * alphanumeric code. dealData checks the scanned text against the mode's format, then
 * requestNetWork calls the matching AppAction method with the user's token and account id. Success
 * opens CouponExchangeActivity or CouponPayActivity, and error code 507 opens
 * CouponConfirmActivity with the server message. Other failures toast and re-run initCapture so
 * another code can be scanned. The flag, user and AppAction are read once in onCreate and used by
 * every later step.
 */
package com.welvivik.coupon.scan;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.aero.common.utils.LogUtils;
import com.aero.common.utils.ToastUtils;
import com.welvivik.fax.production.MyApplication;
import com.welvivik.fax.production.qrcode.QRCodeActivity;
import com.sytevel.core.ActionCallbackListener;
import com.sytevel.core.AppAction;
import com.sytevel.model.Grant;
import com.sytevel.model.QueryBox;
import com.sytevel.model.UserInfo;
import com.sytevel.model.middata.QueryGrantData;
import com.zxing.activity.CaptureActivity;

public class CouponCaptureActivity extends CaptureActivity {

    private static final String TAG = CouponCaptureActivity.class.getSimpleName();
    private UserInfo userInfo;
    /**
     * Mode string from the launching intent. Only "coupon_exchange" and "coupon_pay" change
     * behaviour; any other value, null included, keeps the inherited texts and does nothing with a
     * non-empty scan.
     */
    private String flag;
    private AppAction appAction;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        MyApplication myApplication = (MyApplication) getApplication();
        appAction = myApplication.getAppAction();
        userInfo = myApplication.getUserInfo();
        flag = getIntent().getStringExtra("flag");
        LogUtils.logd(TAG, LogUtils.getThreadName() + "userInfo:" + userInfo);
        LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>>>flag:" + flag);
        // Runs after flag is read, because the texts it sets are picked by flag.
        initView();
    }

    private void initView() {
        // Replaces the parent's title, manual-entry label and hint per mode; an unknown flag keeps
        // whatever the parent set.
        if ("coupon_exchange".equals(flag)) {
            tvTitle.setText("兑换扫码");
            tvName.setText("手动输入消费码");
            tvContent.setText("将优惠券二维码放入框内，即可自动扫描");
        } else if ("coupon_pay".equals(flag)) {
            tvTitle.setText("发券扫码");
            tvName.setText("手动输入车辆VIN号");
            tvContent.setText("将车辆二维码放入框内，即可自动扫描");
        }
    }


    @Override
    public void dealVin() {
        super.dealVin();
        // Manual entry passes the same flag on to CouponVINInputActivity and finishes the scanner.
        Intent intent = new Intent(getApplicationContext(), CouponVINInputActivity.class);
        intent.putExtra("flag", flag);
        startActivity(intent);
        finish();
    }

    @Override
    public void dealData(String data, String type) {
        super.dealData(data, type);
        Log.d(TAG, LogUtils.getThreadName() + "扫码：data-->" + data);
        Log.d(TAG, LogUtils.getThreadName() + "编码： ------>" + type);
        // Empty or null data gets an error toast and a fresh initCapture before any format is
        // checked.
        if (!TextUtils.isEmpty(data)) {
            String REGEX_NUM = "^[0-9]+$";
            String REGEX_NUM_CHAR = "^[0-9a-zA-Z]+$";
            //兑换优惠券
            if ("coupon_exchange".equals(flag)) {
                // Exchange mode needs exactly 16 digits: "1234567890123456" is sent on, while a
                // 15-digit or lettered code gets the format-error toast.
                if (data.length() == 16 && data.matches(REGEX_NUM)) {
                    requestNetWork(userInfo.getToken(), userInfo.getAccountId(), data);
                } else {
                    ToastUtils.showToast(getApplicationContext(), "数据格式错误");
                    initCapture();
                }
            }
            //车辆发券
            if ("coupon_pay".equals(flag)) {
                // A QR code is not used directly. The progress bar is shown, a listener is
                // registered before checkQRCode(data) is called, and the vin handed to onSuccess
                // is what gets sent to requestNetWork.
                if ("QR_CODE".equals(type)) {
                    rlProgressBar.setVisibility(View.VISIBLE);
                    setQRCodeListener(new QRCodeActivity.QRCodeInterface() {
                        @Override
                        public void onSuccess(String vin) {
                            rlProgressBar.setVisibility(View.GONE);
                            requestNetWork(userInfo.getToken(), userInfo.getAccountId(), vin);
                        }

                        @Override
                        public void onFail(int code) {
                            rlProgressBar.setVisibility(View.GONE);
                            initCapture();
                            // Both failure paths re-run initCapture; code 507 also closes the
                            // screen.
                            if (code == 507) {
                                finish();
                            }
                        }
                    });
                    checkQRCode(data);
                } else if (data.length() == 17 && data.matches(REGEX_NUM_CHAR)) {
                    requestNetWork(userInfo.getToken(), userInfo.getAccountId(), data);
                } else {
                    ToastUtils.showToast(getApplicationContext(), "数据格式错误");
                    initCapture();
                }
            }
        } else {
            ToastUtils.getToast(getApplicationContext(), "数据异常");
            initCapture();
        }
    }

    /**
     * Shows the progress bar, then dispatches on flag, and every callback hides it again. The
     * third argument is a vin in pay mode and a consumer code in exchange mode.
     */
    private void requestNetWork(String token, String accountId, final String vin) {
        rlProgressBar.setVisibility(View.VISIBLE);
        if ("coupon_pay".equals(flag)) {
            // Asks for grants matching this vin, first page with up to 5 results; the same
            // QueryBox is also handed to CouponPayActivity with the result.
            final QueryBox queryBox = new QueryBox("");
            queryBox.setVin(vin);
            queryBox.setPage_number(1);
            queryBox.setPage_size(5);
            appAction.grantScanCode(token, accountId, queryBox, new ActionCallbackListener<QueryGrantData>() {

                @Override
                public void onSuccess(QueryGrantData queryGrantData) {
                    rlProgressBar.setVisibility(View.GONE);
                    LogUtils.logd(TAG, LogUtils.getThreadName() + "midData:" + queryGrantData);
                    // A null result becomes an empty QueryGrantData so CouponPayActivity always
                    // gets an object; the no-data toast shows only when LogUtils.sIsSaveLog is
                    // true.
                    if (queryGrantData == null) {
                        queryGrantData = new QueryGrantData();
                        if (LogUtils.sIsSaveLog)
                            ToastUtils.showToast(getApplicationContext(), "没有相关数据");
                    }
                    Intent intent = new Intent(getApplicationContext(), CouponPayActivity.class);
                    intent.putExtra("GrantData", queryGrantData);
                    intent.putExtra("QueryBox", queryBox);
                    startActivity(intent);
                    finish();
                }


                @Override
                public void onFailure(int errorCode, String msg) {
                    rlProgressBar.setVisibility(View.GONE);
                    // initCapture runs before the 507 check, so it runs even when the screen then
                    // closes. 507 sends the server message to CouponConfirmActivity; any other
                    // code just toasts it and stays on the scanner.
                    initCapture();
                    if (507 == errorCode) {
                        Intent intent = new Intent(getApplicationContext(), CouponConfirmActivity.class);
                        intent.putExtra("flag", flag);
                        intent.putExtra("message", msg);
                        startActivity(intent);
                        finish();
                    } else {
                        ToastUtils.getToast(getApplicationContext(), msg);
                    }

                }
            });
        } else if ("coupon_exchange".equals(flag)) {
            // The scanned code goes through as is, and on success it is passed to
            // CouponExchangeActivity as "consumerCode" with the Grant, which sends it again to
            // confirm the exchange.
            appAction.exchangeScanCode(token, accountId, vin, new ActionCallbackListener<Grant>() {
                @Override
                public void onSuccess(Grant grant) {
                    rlProgressBar.setVisibility(View.GONE);
                    LogUtils.logd(TAG, LogUtils.getThreadName() + "Grant:" + grant);
                    // With a null Grant, the progress bar is hidden and scanning restarts.
                    if (grant != null) {
                        Intent intent = new Intent(getApplicationContext(), CouponExchangeActivity.class);
                        intent.putExtra("Grant", grant);
                        intent.putExtra("consumerCode", vin);
                        startActivity(intent);
                        finish();
                    } else {
                        ToastUtils.showToast(getApplicationContext(), "没有相关数据");
                        initCapture();
                    }
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    rlProgressBar.setVisibility(View.GONE);
                    initCapture();
                    // Same failure rule as the pay branch: 507 leads to the confirm screen with
                    // the message, other codes toast and keep scanning.
                    if (507 == errorCode) {
                        Intent intent = new Intent(getApplicationContext(), CouponConfirmActivity.class);
                        intent.putExtra("flag", flag);
                        intent.putExtra("message", msg);
                        startActivity(intent);
                        finish();
                    } else {
                        ToastUtils.getToast(getApplicationContext(), msg);
                    }
                }
            });
        }

    }
}
