/*
 * Scans a second code for a vehicle and checks it against the "vin" extra with
 * HttpApi.checkIdenticalCar, as CarConfirmCaptureActivity does, but it reports failures
 * differently. The flow runs from dealData into requestData, which checks connectivity, rejects a
 * code equal to the "code" extra and requires a logged-in user. Both a server success and a server
 * failure close with RESULT_OK. A failure adds its message under "error_message" in the result
 * intent, so callers must check for that extra to tell the two apart. Manual entry goes through
 * DriverCarConfirmInputActivity.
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

public class DriverCarConfirmCaptureActivity extends CaptureActivity {


    private static final String TAG = DriverCarConfirmCaptureActivity.class.getSimpleName();


    private String vin;
    private UserInfo userInfo;
    /**
     * Replaced in initData by the "code" extra, which may be null; calling equals on scanData
     * keeps the comparison working in that case.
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
        userInfo = ((MyApplication) getApplication()).getUserInfo();
        LogUtils.logd(TAG, LogUtils.getThreadName() + "userInfo:" + userInfo);
        tvTitle.setText("车辆扫描");
    }


    @Override
    public void dealVin() {
        super.dealVin();
        Intent intent = new Intent(getApplicationContext(), DriverCarConfirmInputActivity.class);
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

        if (scanData.equals(originCode)) {
            ToastUtils.showToast(getApplicationContext(), "两次扫码时均扫了同样的码！");
            // A repeated scan or an expired login closes with no result, so the caller sees
            // RESULT_CANCELED and no "error_message".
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
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFail(int resultCode, String message) {
                initCapture();
                rlProgressBar.setVisibility(View.GONE);
                LogUtils.logd(TAG, LogUtils.getThreadName() + "message:" + message);
                Intent intent = new Intent();
                intent.putExtra("error_message", message);
                // A server failure is returned as RESULT_OK with the message attached, unlike the
                // local checks above, which set no result.
                setResult(RESULT_OK, intent);
                finish();
            }


        };
        HttpApi.checkIdenticalCar(this, requestCallback, userInfo.getToken(), vin, scanData);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != 1) return; // only the manual-input screen answers here; the camera-permission screen answers with 0
        // The manual-entry result is forwarded. RESULT_OK keeps its data, including any
        // "error_message". Any other code closes with no result set.
        if (resultCode == RESULT_OK) {
            if (data != null) {
                setResult(RESULT_OK, data);
                finish();
            } else {
                setResult(RESULT_OK);
                finish();
            }
        } else {
            // Closing without setResult gives the caller RESULT_CANCELED.
            finish();
        }
    }


}
