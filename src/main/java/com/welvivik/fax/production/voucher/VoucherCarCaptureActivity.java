/*
 * Scans a vehicle code and returns its VIN to the calling activity with result code 0 and an extra
 * named vin, then finishes. QR codes are checked through the inherited checkQRCode, while other
 * formats are accepted only if they have the shape of a VIN. Any rejected scan restarts capture.
 */
package com.welvivik.fax.production.voucher;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.aero.common.utils.LogUtils;
import com.aero.common.utils.ToastUtils;
import com.welvivik.fax.production.qrcode.QRCodeActivity;
import com.zxing.activity.CaptureActivity;

/**
 * 扫描车辆VIN
 */

public class VoucherCarCaptureActivity extends CaptureActivity {

    private static final String TAG = VoucherCarCaptureActivity.class.getSimpleName();

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        initData();
    }

    private void initData() {
        //初始化显示
        tvTitle.setText("扫描车辆");
        tv_scan_tip.setText("请扫描车辆二维码");
        llLight.setVisibility(View.GONE);
        llInput.setVisibility(View.GONE);
        iv_bar_right_image.setVisibility(View.GONE);
        tv_bar_right.setVisibility(View.GONE);
    }

    @Override
    public void dealData(String scanData, String codeFormat) {
        super.dealData(scanData, codeFormat);
        Log.d(TAG, LogUtils.getThreadName() + "编码： " + "------>" + codeFormat);
        // Allows only uppercase letters and digits, and the lookaheads demand at least one of
        // each, so all-digit or all-letter codes are rejected.
        String regex = "^(?=.*[A-Z])(?=.*[0-9])[A-Z0-9]+$";//vin正则
        Log.d(TAG, "scanData-->" + scanData);
        //获取到扫码得到的数据
        if ("QR_CODE".equals(codeFormat)) {//如果是二维码，判断是否是我们的二维码
            rlProgressBar.setVisibility(View.VISIBLE);
            // The listener is set before checkQRCode runs, so the check's result always reaches
            // this callback.
            setQRCodeListener(new QRCodeActivity.QRCodeInterface() {
                @Override
                public void onSuccess(String data) {
                    rlProgressBar.setVisibility(View.GONE);
                    Log.d(TAG, LogUtils.getThreadName() + "vin： " + "------>" + data);
                    Intent intent = new Intent();
                    intent.putExtra("vin", data);
                    setResult(0, intent);
                    finish();
                }

                @Override
                public void onFail(int resultCode) {
                    rlProgressBar.setVisibility(View.GONE);
                    initCapture();
                }
            });
            checkQRCode(scanData);
        } else {//如果是条形码，判断是否是vin
            // A barcode must be exactly 17 characters and match the pattern: for example, a
            // 17-character code mixing uppercase letters and digits passes, while the same code in
            // lowercase or 16 characters long is refused.
            if (!TextUtils.isEmpty(scanData)
                    && scanData.length() == 17
                    && scanData.matches(regex)) {
                Log.d(TAG, LogUtils.getThreadName() + "vin： " + "------>" + scanData);
                Intent intent = new Intent();
                intent.putExtra("vin", scanData);
                setResult(0, intent);
                finish();
            } else {
                ToastUtils.getToast(getApplicationContext(), "这不是VIN码，请检查");
                initCapture();
            }
        }
    }
}
