/*
 * Barcode scanner screen that turns a scanned vehicle code into the cab record the calling screen
 * needs. A QR code is first verified through checkQRCode with a listener that returns the VIN;
 * other barcode formats are used as the VIN directly. dealVin keeps the last eight characters in
 * upper case and asks the server for the car; a hit returns "driverCab" and "vin" to the caller
 * with RESULT_OK and closes, while a miss or failure restarts scanning or closes depending on the
 * status. Manual VIN entry goes through SaleCarVINInputActivity, and its OK result is passed
 * straight back to the caller.
 */
package com.welvivik.fax.production.activity.salerecord;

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

/**
 * 扫码的页面
 */
public class SaleCarCaptureActivity extends CaptureActivity {
    private static final String TAG = SaleCarCaptureActivity.class.getSimpleName();

    /**
     * Set in initData from the application and used for the token in each car lookup.
     */
    private UserInfo userInfo;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        initData();
    }

    private void initData() {
        userInfo = ((MyApplication) getApplication()).getUserInfo();

        LogUtils.logd(TAG, LogUtils.getThreadName() + "userInfo:" + userInfo);


        // tvTitle comes from the base capture screen.
        tvTitle.setText("车辆扫码");


    }

    @Override
    public void dealVin() {
        super.dealVin();
        Intent intent = new Intent(getApplicationContext(), SaleCarVINInputActivity.class);
        // Request code 1; onActivityResult forwards any OK result without checking this code.
        startActivityForResult(intent, 1);
    }

    @Override
    public void dealData(String currentVin, String barFormat) {
        super.dealData(currentVin, barFormat);
        Log.d(TAG, LogUtils.getThreadName() + "编码： ------>" + barFormat);
        Log.d(TAG, "scanData-->" + currentVin);
        //扫描二维码的情况
        if ("QR_CODE".equals(barFormat)) {
            // The progress overlay stays up until the listener reports success or failure.
            rlProgressBar.setVisibility(View.VISIBLE);
            // The listener is set before checkQRCode runs, since that call reports its outcome
            // through it.
            setQRCodeListener(new QRCodeActivity.QRCodeInterface() {
                @Override
                public void onSuccess(String vin) {
                    rlProgressBar.setVisibility(View.GONE);
                    dealVin(vin);
                }

                @Override
                public void onFail(int status) {
                    rlProgressBar.setVisibility(View.GONE);

                    //二维码校验后失败
                    initCapture();
                    // Status 507 closes the screen; any other failure only restarts scanning. The
                    // error sound plays in both cases.
                    if (status == 507) {
                        finish();
                    }
                    SoundPlayUtils.play(getApplicationContext(), SoundPlayUtils.Sounds.camerascannotok, true);
                }
            });

            checkQRCode(currentVin);

        } else {
            // Non-QR barcodes are taken as the VIN without extra verification.
            dealVin(currentVin);
        }
    }

    private void dealVin(String vin) {
        if (!TextUtils.isEmpty(vin)) {
            // Only the last eight characters are kept; a 17-character VIN keeps characters 10
            // through 17, while one of eight or fewer is used whole.
            if (vin.length() > 8) {
                vin = vin.substring(vin.length() - 8, vin.length());
            }
            Log.d(TAG, "截取后的currentVin-->" + vin);
            String currentVin = vin.toUpperCase();

            // Shows the overlay and clears its click listener while the request runs, so taps
            // outside the prompt do nothing until it finishes.
            rlProgressBar.setVisibility(View.VISIBLE);
            // 防止重复点击，提交过程中提示框消失之前，禁止点击提示框以外位置
            rlProgressBar.setOnClickListener(null);
            //vin扫码获取cab信息
            requestCarInfo(userInfo.getToken(), currentVin);
        } else {
            // An empty code shows a data error toast and restarts scanning.
            ToastUtils.getToast(getApplicationContext(), "数据异常");
            initCapture();
        }
    }

    /**
     * 保存提示界面
     */
    private void showSaveDialog(String remark) {
        final MyMessageDialog myDialog = new MyMessageDialog(this, R.style.myStyle);
        myDialog.setCancelable(true);
        myDialog.setCanceledOnTouchOutside(true);
        myDialog.setMessage("", remark, "查看", "", false);
        myDialog.show();
        // The listener is set after show; both confirm and cancel only dismiss the dialog.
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
     * 验证并获取cab数据
     */
    private void requestCarInfo(final String token, final String vin) {
        LogUtils.logd(TAG, LogUtils.getThreadName());
        MyApplication mApp = (MyApplication) getApplication();
        AppAction mAppAction = mApp.getAppAction();

        mAppAction.carInfoSaleVinScan(token, vin, new ActionCallbackListener<ProcessInfoData>() {
            @Override
            public void onSuccess(ProcessInfoData processInfoData) {
                rlProgressBar.setVisibility(View.GONE);
                // Null data means the server found no car for this VIN: a toast and sound follow,
                // then scanning restarts.
                if (processInfoData != null) {

                    LogUtils.logd(TAG, "processInfoData:" + processInfoData);

                    //cab验证成功
                    String driverCab = processInfoData.getDriverCab();
                    Intent intent = new Intent();
                    intent.putExtra("driverCab", driverCab);
                    // The returned vin is the trimmed, upper-cased value that was sent, not the
                    // raw scan.
                    intent.putExtra("vin", vin);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    //vin验证无数据
                    ToastUtils.getToast(getApplicationContext(), "系统中未发现您扫码的VIN号对应的车辆，请确认后重新扫码");
                    SoundPlayUtils.play(getApplicationContext(), SoundPlayUtils.Sounds.camerascannottruck, true);
                    initCapture();
                }
            }

            @Override
            public void onFailure(int status, String msg) {
                // Scanning restarts first; the screen then closes unless the status is 509, which
                // keeps it open for another scan.
                initCapture();
                rlProgressBar.setVisibility(View.GONE);


                if (!TextUtils.isEmpty(msg))
                    ToastUtils.getToast(getApplicationContext(), msg);
                if (status != 509)
                    finish();
                SoundPlayUtils.play(getApplicationContext(), SoundPlayUtils.Sounds.camerascannotok, true);
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The manual-entry screen's data intent is returned unchanged as this screen's result; any
        // other result code leaves the scanner open.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
