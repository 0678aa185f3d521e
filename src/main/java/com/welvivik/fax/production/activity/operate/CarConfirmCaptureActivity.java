/*
 * Scans a second code for a vehicle and asks the server, through HttpApi.checkIdenticalCar,
 * whether it matches the vehicle in the launching intent's "vin" extra. A scan flows from dealData
 * into requestData. requestData checks connectivity, rejects a code equal to the "code" extra and
 * needs a logged-in user before it sends. A server success closes the screen with RESULT_OK, and a
 * failure shows the message and closes with no result set. Manual entry through dealVin opens
 * CarConfirmInputActivity instead.
 */
package com.welvivik.fax.production.activity.operate;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.aero.common.utils.LogUtils;
import com.aero.common.utils.NetUtils;
import com.aero.common.utils.ToastUtils;
import com.welvivik.fax.production.AppBaseActivity;
import com.welvivik.fax.production.MyApplication;
import com.welvivik.mvp.model.HttpApi;
import com.sytevel.model.PersonInfo;
import com.sytevel.model.UserInfo;
import com.melvetix.net.ApiResponse;
import com.melvetix.net.RequestCallback;
import com.zxing.activity.CaptureActivity;

public class CarConfirmCaptureActivity extends CaptureActivity {


    private static final String TAG = CarConfirmCaptureActivity.class.getSimpleName();


    private String vin;
    private UserInfo userInfo;
    /**
     * Replaced in initData by the "code" extra, which is null when the intent does not carry one.
     */
    private String originCode = "";

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        vin = intent.getStringExtra("vin");
        originCode = intent.getStringExtra("code");
        // Read once at creation, so a login that changes later is not seen by requestData.
        userInfo = ((MyApplication) getApplication()).getUserInfo();
        LogUtils.logd(TAG, LogUtils.getThreadName() + "userInfo:" + userInfo);
        tvTitle.setText("车辆扫描");
    }


    @Override
    public void dealVin() {
        super.dealVin();
        Intent intent = new Intent(getApplicationContext(), CarConfirmInputActivity.class);
        intent.putExtra("vin", vin);
        startActivityForResult(intent, 1);
    }

    @Override
    public void dealData(String scanData, String codeFormat) {
        super.dealData(scanData, codeFormat);
        requestData(scanData);
    }

    private void requestData(final String scanData) {
        boolean isConnected = NetUtils.isConnected(getApplicationContext());
        if (!isConnected) {
            ToastUtils.showToast(getApplicationContext(), "网络未连接");
            return;
        }

        // Calling equals on scanData keeps this working when originCode is null; in that case the
        // check simply passes.
        if (scanData.equals(originCode)) {
            ToastUtils.showToast(getApplicationContext(), "两次扫码时均扫了同样的码！");
            finish();
            return;
        }

        if (userInfo == null) {
            ToastUtils.showToast(getApplicationContext(), "登录信息已失效，请重新登录");
            finish();
            return;
        }

        rlProgressBar.setVisibility(View.VISIBLE);
        RequestCallback<PersonInfo> requestCallback = new AppBaseActivity.AbstractRequestCallback<PersonInfo>() {
            @Override
            public void onSuccess(ApiResponse apiResponse) {
                LogUtils.log(TAG, LogUtils.getThreadName());
                rlProgressBar.setVisibility(View.GONE);
                // RESULT_OK tells the caller that the scanned code matched; onFail sets nothing,
                // so the caller gets RESULT_CANCELED.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFail(int resultCode, String message) {
                initCapture();
                rlProgressBar.setVisibility(View.GONE);
                LogUtils.logd(TAG, LogUtils.getThreadName() + "message:" + message);
                ToastUtils.showToast(CarConfirmCaptureActivity.this, message);
                finish();
            }


        };
        HttpApi.checkIdenticalCar(this, requestCallback, userInfo.getToken(), vin, scanData);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the manual-entry screen started in dealVin. Its result code is passed
        // on, so only a confirmed manual check counts as confirmed.
        if (requestCode == 1) {
            setResult(resultCode);
            finish();
        }
    }


}
