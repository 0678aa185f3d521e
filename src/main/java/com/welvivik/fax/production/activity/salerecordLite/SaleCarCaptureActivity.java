/*
 * Scanner screen that turns a scanned code into a vehicle lookup and hands the outcome back to the
 * activity that started it. Scans arrive in dealData: QR codes first go through checkQRCode, and
 * only the decoded text from a successful check continues to dealVin(String), while other formats
 * go there directly. dealVin keeps the last eight characters in upper case and calls
 * requestCarInfo, which queries AppAction.carInfoSaleVinScanLite using the token of the userInfo
 * loaded in onCreate. The no-argument dealVin instead opens SaleCarVINInputActivity for manual
 * entry, and onActivityResult passes an OK result from it straight back as this activity's own
 * result.
 */
package com.welvivik.fax.production.activity.salerecordLite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.aero.common.utils.LogUtils;
import com.aero.common.utils.ToastUtils;
import com.aero.common.view.MyMessageDialog;
import com.welvivik.fax.production.MyApplication;
import com.welvivik.fax.production.R;
import com.welvivik.fax.production.qrcode.QRCodeActivity;
import com.welvivik.fax.production.utils.SoundPlayUtils;
import com.sytevel.core.ActionCallbackListener;
import com.sytevel.core.AppAction;
import com.sytevel.model.UserInfo;
import com.sytevel.model.middata.ProcessInfoData;
import com.zxing.activity.CaptureActivity;

public class SaleCarCaptureActivity extends CaptureActivity {

    private static final String TAG = SaleCarCaptureActivity.class.getSimpleName();

    private UserInfo userInfo;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        initData();
    }

    private void initData() {
        userInfo = ((MyApplication) getApplication()).getUserInfo();
        LogUtils.logd(TAG, LogUtils.getThreadName() + "userInfo:" + userInfo);
        tvTitle.setText("车辆扫码");
    }

    @Override
    public void dealVin() {
        super.dealVin();
        Intent intent = new Intent(getApplicationContext(), SaleCarVINInputActivity.class);
        // onActivityResult does not check request code 1, so any RESULT_OK that comes back is
        // forwarded.
        startActivityForResult(intent, 1);
    }

    @Override
    public void dealData(String scanData, String codeFormat) {
        super.dealData(scanData, codeFormat);
        Log.d(TAG, LogUtils.getThreadName() + "编码： ------>" + codeFormat);
        //如果是二维码的话要进行处理
        Log.d(TAG, "scanData-->" + scanData);
        if ("QR_CODE".equals(codeFormat)) {
            rlProgressBar.setVisibility(View.VISIBLE);
            // The listener is registered before checkQRCode is called, so the outcome of that
            // check reaches these callbacks.
            setQRCodeListener(new QRCodeActivity.QRCodeInterface() {
                @Override
                public void onSuccess(String data) {
                    rlProgressBar.setVisibility(View.GONE);
                    // The decoded QR payload, not the raw scan text, is what gets trimmed and
                    // looked up.
                    dealVin(data);
                }

                @Override
                public void onFail(int resultCode) {
                    rlProgressBar.setVisibility(View.GONE);
                    initCapture();
                    // Result code 507 closes the screen. Any other failure leaves it open with
                    // capture restarted, and the failure sound plays in both cases.
                    if (resultCode == 507) {
                        finish();
                    }
                    SoundPlayUtils.play(getApplicationContext(), SoundPlayUtils.Sounds.camerascannotok, true);

                }
            });
            checkQRCode(scanData);
        } else {
            dealVin(scanData);
        }
    }

    /**
     * 处理扫码结果
     *
     * @param scanData 扫码结果
     */
    private void dealVin(String scanData) {
        if (!TextUtils.isEmpty(scanData)) {
            // Only the last eight characters are kept. For example, "abcdefghj1234567x" (17 chars)
            // becomes "1234567x" and then "1234567X" after upper-casing; input of eight characters
            // or fewer is used whole.
            if (scanData.length() > 8) {
                scanData = scanData.substring((scanData.length() - 8), scanData.length());
            }
            Log.d(TAG, "截取后的currentVin-->" + scanData);
            scanData = scanData.toUpperCase();
            rlProgressBar.setVisibility(View.VISIBLE);
            rlProgressBar.setOnClickListener(null);
            requestCarInfo(userInfo.getToken(), scanData);
        } else {
            // Empty or null input shows a toast and restarts capture without any request.
            ToastUtils.getToast(getApplicationContext(), "数据异常");
            initCapture();
        }
    }

    /**
     * 提示信息
     * @param message message
     */
    private void showSaveDialog(String message) {
        final MyMessageDialog myDialog = new MyMessageDialog(SaleCarCaptureActivity.this,
                R.style.myStyle);
        myDialog.setCancelable(true);
        myDialog.setCanceledOnTouchOutside(true);
        // Both dialog buttons only dismiss it, so the dialog takes no follow-up action.
        myDialog.setMessage("", message, "查看", "", false);
        myDialog.show();
        myDialog.setListener(new MyMessageDialog.CustomInterface() {
            @Override
            public void confirmMethod() {
                myDialog.dismiss();
            }

            @Override
            public void cancelMethod() {
                myDialog.dismiss();
            }
        });
    }

    /**
     * 获取车辆驾驶室类型
     *
     * @param token token
     */
    private void requestCarInfo(String token, final String vin) {
        LogUtils.logd(TAG, LogUtils.getThreadName());
        MyApplication application = (MyApplication) getApplication();
        AppAction appAction = application.getAppAction();
        appAction.carInfoSaleVinScanLite(token, vin, new ActionCallbackListener<ProcessInfoData>() {
            @Override
            public void onSuccess(ProcessInfoData processInfoData) {
                rlProgressBar.setVisibility(View.GONE);
                //请求到数据后要以驾驶室的数据返回
                if (processInfoData != null) {
                    LogUtils.logd(TAG, "processInfoData:" + processInfoData);
                    Intent intent = new Intent();
                    // The caller reads the extras named driverCab and vin; vin is the trimmed,
                    // upper-cased eight characters, not the full scan.
                    intent.putExtra("driverCab", processInfoData.getDriverCab());
                    intent.putExtra("vin", vin);
                    setResult(Activity.RESULT_OK, intent);
                    SaleCarCaptureActivity.this.finish();
                } else {
                    ToastUtils.getToast(SaleCarCaptureActivity.this.getApplicationContext(), "系统中未发现您扫码的VIN号对应的车辆，请确认后重新扫码");
                    SoundPlayUtils.play(getApplicationContext(), SoundPlayUtils.Sounds.camerascannottruck, true);
                    initCapture();
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                initCapture();
                rlProgressBar.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtils.getToast(getApplicationContext(), msg);
                }
                // Error code 509 keeps the scanner open for another try. Every other code finishes
                // the activity without setting a result here, even though initCapture has already
                // run.
                if (errorCode != 509) {
                    SaleCarCaptureActivity.this.finish();
                }
                SoundPlayUtils.play(getApplicationContext(), SoundPlayUtils.Sounds.camerascannotok, true);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is forwarded; a cancelled manual entry returns the user to the live
        // scanner.
        if (Activity.RESULT_OK == resultCode) {
            setResult(Activity.RESULT_OK, data);
            finish();
        }

    }

}
