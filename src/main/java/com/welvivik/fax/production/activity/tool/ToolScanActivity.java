/*
 * Reuses the inherited barcode scanner screen and returns one scanned value to the caller as the
 * "VIN" extra. The intent extra "type" picks the path. With "1", QR codes are first checked
 * through checkQRCode, and the value (or any other barcode) is cut to its last eight characters
 * and upper-cased. With "2", a value of "YS" plus digits is returned as it is, and anything else
 * is sent to the server, which answers with an out-store order number. A tap on the input area
 * switches the flashlight.
 */
package com.welvivik.fax.production.activity.tool;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.aero.common.utils.ToastUtils;
import com.welvivik.fax.production.R;
import com.welvivik.fax.production.qrcode.QRCodeActivity;
import com.welvivik.fax.production.utils.SoundPlayUtils;
import com.welvivik.oknet2.CommonCallback;
import com.welvivik.oknet2.CommonMessage;
import com.welvivik.oknet2.DialogProgressIndicator;
import com.sytevel.RequestBuilderApi;
import com.sytevel.model.middata.CarScanData;
import com.google.gson.reflect.TypeToken;
import com.zxing.activity.CaptureActivity;
import com.zxing.camera.CameraManager;

public class ToolScanActivity extends CaptureActivity {
    /**
     * Scan mode read from the "type" extra; values other than "1" or "2" make dealData ignore the
     * scan.
     */
    private String mType;
    /**
     * Counts flashlight taps; its parity picks the next action.
     */
    private int ifOpenLight = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {

        // Reuses the inherited title and input-button views, turning the input button into a
        // flashlight switch.
        mLlTitle.setBackgroundColor(Color.TRANSPARENT);
        tvTitle.setText("扫码");
        mCaptureInput.setImageResource(R.drawable.icon_flashlight);
        mTvName.setText("打开手电筒");
        tvContent.setText("将二维码/条码放入框内，即可自动扫描");
        llInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IfOpenLight(mCaptureInput);
            }
        });
        mType = getIntent().getStringExtra("type");
    }

    //处理扫描结果
    @Override
    public void dealData(String scanData, String codeFormat) {
        super.dealData(scanData, codeFormat);
        // Mode "1": a QR code is checked first and handled asynchronously; any other format goes
        // straight to dealVin.
        if ("1".equals(mType)) {
            if ("QR_CODE".equals(codeFormat)) {
                rlProgressBar.setVisibility(View.VISIBLE);
                // The listener is set before checkQRCode runs so the result has somewhere to go.
                setQRCodeListener(new QRCodeActivity.QRCodeInterface() {
                    @Override
                    public void onSuccess(final String data) {
                        rlProgressBar.setVisibility(View.GONE);
                        dealVin(data);
                    }

                    @Override
                    public void onFail(final int resultCode) {
                        rlProgressBar.setVisibility(View.GONE);
                        //重置
                        initCapture();
                        // Code 507 also closes the screen; other failures reset the scanner for
                        // another try, and the failure sound plays in both cases.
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
        } else if ("2".equals(mType)) {
            if (!TextUtils.isEmpty(scanData)) {
                // matches() needs the whole string to fit, so "YS123456789012" passes and goes
                // back directly, while "AYS12" or "YS12A" fails and is looked up on the server.
                String regexStr = "\\bYS\\d*$";
                if (scanData.matches(regexStr)) {
                    toIntent(scanData);
                } else {
                    requestTakeCarInput(scanData);
                }

            } else {
                // An empty scan shows the order-number format hint, then the screen closes with no
                // result set.
                ToastUtils.showToast(getApplicationContext(), "运输作业单号只能是YS开头加数字,共13位或12位");
                initCapture();
                finish();
            }
        }


    }


    /**
     * 处理Vin
     * @param scanData
     */
    private void dealVin(String scanData) {
        // An empty value shows an error toast and restarts scanning instead of closing.
        if (!TextUtils.isEmpty(scanData)) {
            // Keeps only the last eight characters, e.g. "ABCDEFGHIJ12" (12 long) gives
            // substring(4, 12) = "EFGHIJ12"; shorter values stay whole.
            if (scanData.length() > 8) {
                scanData = scanData.substring(scanData.length() - 8, scanData.length());
            }

            Log.d("TAG", "截取后的currentVin-->" + scanData);
            //Vin码中的小写字母转为大写
            scanData = scanData.toUpperCase();
            // The spinner shows and loses its click listener while the activity finishes.
            rlProgressBar.setVisibility(View.VISIBLE);
            rlProgressBar.setOnClickListener(null);
            Intent intent = new Intent();
            intent.putExtra("VIN",scanData);
            setResult(RESULT_OK,intent);//将Vin返回给调用方
            finish();
        } else {
            ToastUtils.getToast(getApplicationContext(), "数据异常");
            initCapture();
        }
    }

    //切换手电筒开关
    public void IfOpenLight(ImageView v) {
        // The counter goes up before the check, so odd counts open the light and even counts close
        // it; the icon and label change only when the camera call reports success.
        ifOpenLight += 1;
        switch (ifOpenLight % 2) {
            case 0:
                if (CameraManager.get().closeLight()) {
                    v.setImageResource(R.drawable.icon_flashlight);
                    mTvName.setText("打开手电筒");
                }
                break;
            case 1:
                if (CameraManager.get().openLight()) {
                    v.setImageResource(R.drawable.icon_light_close);
                    mTvName.setText("关闭手电筒");
                }
                break;

            default:
                break;
        }
    }

    /**
     * Returns the value under the same "VIN" key that dealVin uses, so callers read one key in
     * both modes.
     */
    private void toIntent(String mStr) {


        Intent intent = new Intent();
        intent.putExtra("VIN", mStr);
        setResult(RESULT_OK, intent);
        finish();
    }

    //调用接口判断输入是否有效
    private void requestTakeCarInput(String mSecretKey) {
        // The dialog opens here and is passed into the request; each callback closes it again.
        final DialogProgressIndicator indicator = new DialogProgressIndicator(this);
        indicator.onProgressStart();
        // The anonymous subclass keeps the CarScanData type argument so the callback can parse the
        // response into that type.
        TypeToken<CarScanData> typeToken = new TypeToken<CarScanData>() {
        };
        RequestBuilderApi.requestTakeCarInput(this, mSecretKey, indicator, new CommonCallback<CarScanData>(typeToken) {
            @Override
            public void onSuccess(CarScanData t, CommonMessage commonMessage, String allResponseString) {
                // A null body sets no result, so the screen still closes and the caller gets the
                // default cancelled result.
                if (t != null) {
                    String outStoreOrderNo;
                    outStoreOrderNo = t.getOutStoreOrderNo();
                    toIntent(outStoreOrderNo);
                }
                //重置
                initCapture();
                finish();
                indicator.onProgressEnd();
            }

            @Override
            public boolean onFailure(final int httpCode,
                                     Exception exception,
                                     final CommonMessage responseMessage,
                                     String allResponseString) {
                // The UI work is posted to the main thread: close the dialog, reset the scanner,
                // close the screen and toast the server message.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        indicator.onProgressEnd();
                        //重置
                        initCapture();
                        finish();
                        ToastUtils.showToast(getApplicationContext(), responseMessage.message);
                    }
                });
                // Whether the failure counts as handled is left to CommonCallback.
                return super.onFailure(httpCode, exception, responseMessage, allResponseString);
            }
        });

    }


}
