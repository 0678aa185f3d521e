/*
 * Scanner screen that reuses the base capture activity and turns each decoded code into a result
 * for its caller. The intent supplies a title, a type and a callback name, and dealData branches
 * on the type. Each accepted value goes through toIntent, which wraps it in a PersonInfo, echoes
 * the callback name and finishes. For type "2", a code that is not a YS number is sent to the
 * server, and the returned outbound order number is used instead.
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
import com.welvivik.fax.production.activity.browser.injectjs.ScanLRCode;
import com.welvivik.oknet2.CommonCallback;
import com.welvivik.oknet2.CommonMessage;
import com.welvivik.oknet2.DialogProgressIndicator;
import com.sytevel.RequestBuilderApi;
import com.sytevel.model.PersonInfo;
import com.sytevel.model.middata.CarScanData;
import com.google.gson.reflect.TypeToken;
import com.zxing.activity.CaptureActivity;

public class WaybillCaptureActivity extends CaptureActivity {
    private String type;
    private String actionCallBackName;
    private static final String TAG = WaybillCaptureActivity.class.getSimpleName();

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        initData();
    }

    /**
     * The manual input row and the help button are hidden, so scanning is the only way to enter a
     * value on this screen.
     */
    private void initData() {
        actionCallBackName = getIntent().getStringExtra(ScanLRCode.ACTIONCALLBACKNAME);
        String title = getIntent().getStringExtra("title");
        type = getIntent().getStringExtra("type");
        tvTitle.setText(title);
        if (llInput != null) {
            llInput.setVisibility(View.GONE);
        }
        llHelp.setVisibility(View.GONE);
    }

    @Override
    public void dealData(String description, String barCodeFormat) {
        super.dealData(description, barCodeFormat);
        Log.d(TAG, LogUtils.getThreadName() + "编码： ------>" + barCodeFormat);
        Log.d(TAG, "scanData-->" + description);

        // Type "2" enforces the transport order rules; any other type returns the scanned text
        // unchanged.
        if (type.equals("2")) {
            if (!TextUtils.isEmpty(description)) {
                // With matches() the whole text must be "YS" followed only by digits.
                // "YS12345678901" (13 characters) is accepted. "YS123" matches the pattern but
                // fails the length check, so it only shows a toast and the activity does not
                // finish.
                String regexStr = "\\bYS\\d*$";
                if (description.matches(regexStr)) {
                    if (!(description.length() == 13 || description.length() == 12)) {
                        ToastUtils.showToast(getApplicationContext(), "运输作业单号只能是YS开头加数字,共13位或12位");
                    } else {
                        toIntent(description);
                    }


                } else {
                    // Any other text, such as a code with letters after "YS", is used as the key
                    // for the server lookup.
                    requestTakeCarInput(description);
                }

            } else {
                // An empty scan finishes without setting a result.
                ToastUtils.showToast(getApplicationContext(), "运输作业单号只能是YS开头加数字," + "共13位或12位");
                initCapture();
                finish();
            }
        } else {
            toIntent(description);
        }


    }

    private void toIntent(String description) {
        PersonInfo info = new PersonInfo();
        info.setValue(description);
        Intent intent = new Intent();
        intent.putExtra("personInfo", info);
        // The callback name read in initData is returned unchanged alongside the value.
        intent.putExtra(ScanLRCode.ACTIONCALLBACKNAME, actionCallBackName);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }


    private void requestTakeCarInput(String secretKey) {
        // The progress indicator starts before the request and is ended in both callbacks.
        final DialogProgressIndicator indicator = new DialogProgressIndicator(this);
        indicator.onProgressStart();
        TypeToken<CarScanData> typeToken = new TypeToken<CarScanData>() {
        };
        RequestBuilderApi.requestTakeCarInput(this, secretKey, indicator, new CommonCallback<CarScanData>(typeToken) {
            @Override
            public void onSuccess(CarScanData carScanData, CommonMessage responseMessage, String allResponseString) {
                // If no data comes back, the activity still finishes but without a result.
                if (carScanData != null) {
                    String outStoreOrderNo = carScanData.getOutStoreOrderNo();
                    toIntent(outStoreOrderNo);
                }
                initCapture();
                finish();
                indicator.onProgressEnd();
            }

            @Override
            public boolean onFailure(int code, Exception exception, final CommonMessage responseMessage, String allResponseString) {
                // The failure work is posted to the UI thread because it finishes the activity and
                // shows a toast.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        indicator.onProgressEnd();
                        initCapture();
                        finish();
                        ToastUtils.showToast(getApplicationContext(), responseMessage.message);
                    }
                });

                return super.onFailure(code, exception, responseMessage, allResponseString);
            }
        });
    }
}
