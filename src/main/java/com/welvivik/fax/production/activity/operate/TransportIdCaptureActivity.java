/*
 * Scanner screen for transport order numbers, built on the shared CaptureActivity, that hands one
 * order number back to its caller under the "transportId" extra. A scan that already looks like an
 * order number is length-checked and returned directly; any other scan is sent to the server,
 * which maps it to an order number. Manual entry goes through TransportIdInputActivity, whose OK
 * result is passed on unchanged. Paths that return a number set RESULT_OK before calling finish.
 */
package com.welvivik.fax.production.activity.operate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.aero.common.utils.LogUtils;
import com.aero.common.utils.ToastUtils;
import com.welvivik.fax.production.R;
import com.welvivik.oknet2.CommonCallback;
import com.welvivik.oknet2.CommonMessage;
import com.welvivik.oknet2.DialogProgressIndicator;
import com.common.ui.MyHelpDialog;
import com.sytevel.RequestBuilderApi;
import com.sytevel.model.middata.CarScanData;
import com.google.gson.reflect.TypeToken;
import com.zxing.activity.CaptureActivity;

public class TransportIdCaptureActivity extends CaptureActivity {
    private static final String TAG = TransportIdCaptureActivity.class.getSimpleName();

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        initData();
    }

    private void initData() {
        tvTitle.setText("运输作业单号扫码");
        setVinTextValue("手工输入");
        // The help dialog cannot be closed by back or an outside touch.
        llHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyHelpDialog myDialog = new MyHelpDialog(TransportIdCaptureActivity.this, R.style.myStyle,7);
                myDialog.setTip("扫码目标为运单上的条形码");
                myDialog.setCancelable(false);
                myDialog.setCanceledOnTouchOutside(false);
                myDialog.show();
            }
        });
    }

    @Override
    public void dealVin() {
        super.dealVin();

        Intent intent = new Intent(getApplicationContext(), TransportIdInputActivity.class);
        // Request code 1 is the one onActivityResult checks before relaying the result.
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from manual entry is passed on; a cancelled entry leaves the scanner
        // open.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            setResult(Activity.RESULT_OK,data);
            finish();
        }
    }


    @Override
    public void dealData(String result, String codeFormat) {
        super.dealData(result, codeFormat);
        Log.d(TAG, LogUtils.getThreadName() + "编码： ------>" + codeFormat);
        Log.d(TAG, "scanData-->" + result);
        if (!TextUtils.isEmpty(result)) {

            // 判断运输作业单号是否合法 YS开头加数字,共13位或者12位
            String transportId = result;
            // Because matches needs the whole string to fit, this accepts "YS" followed only by
            // digits. "YS12345678901" (13 characters) is returned; "YS123" matches but its length
            // of 5 gives a toast and the screen stays open.
            String regex = "\\bYS\\d*$";

            if (transportId.matches(regex)){
                if (transportId.length() != 13 && transportId.length() != 12) {
                    ToastUtils.showToast(getApplicationContext(), "运输作业单号只能是YS开头加数字,共13位或12位");
                }else{
                    Intent intent = new Intent();
                    intent.putExtra("transportId", result);
                    TransportIdCaptureActivity.this.setResult(Activity.RESULT_OK, intent);
                    TransportIdCaptureActivity.this.finish();
                }
            }else{
                // 非运输作业单号时按扫码内容请求接口
                requestTakeCarInput(result);
            }


        } else {
            ToastUtils.showToast(getApplicationContext(), "运输作业单号只能是YS开头加数字,共13位或12位");
            // An empty scan resets the scanner and finishes without setting a result.
            initCapture();
            TransportIdCaptureActivity.this.finish();
        }
    }


    /**
     * 请求扫码接口，判断是否有效
     *
     * @param scanData 扫码内容
     */
    private void requestTakeCarInput(String scanData) {
        // The progress dialog is shown before the request and ended in both callbacks.
        final DialogProgressIndicator indicator = new DialogProgressIndicator(this);
        indicator.onProgressStart();
        TypeToken<CarScanData> token = new TypeToken<CarScanData>() {
        };
        RequestBuilderApi.requestTakeCarInput(this, scanData, indicator, new CommonCallback<CarScanData>(token) {
            @Override
            public void onSuccess(CarScanData carScanData, CommonMessage commonMessage, String response) {
                // Null data finishes the screen without calling setResult, so the caller gets
                // Android's default cancelled result.
                if (carScanData != null) {
                    String transportId = carScanData.getOutStoreOrderNo();
                    Intent intent = new Intent();
                    intent.putExtra("transportId", transportId);
                    TransportIdCaptureActivity.this.setResult(Activity.RESULT_OK, intent);
                }
                initCapture();
                TransportIdCaptureActivity.this.finish();

                indicator.onProgressEnd();
            }

            @Override
            public boolean onFailure(int responseCode, Exception exception, final CommonMessage responseMessage, String response) {

                // Failure handling is posted to the UI thread because it updates the progress
                // dialog, shows a toast and finishes the activity.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        indicator.onProgressEnd();
                        initCapture();
                        TransportIdCaptureActivity.this.finish();
                        ToastUtils.showToast(getApplicationContext(), responseMessage.message);
                    }
                });

                // The return value comes from the base callback's own failure handling.
                return super.onFailure(responseCode, exception, responseMessage, response);
            }
        });
    }
}
