/*
 * Scans a terminal's code and looks up that terminal. A QR code is first sent to the
 * getTidByQrCode remote call to get a terminal id. Any other barcode format is used directly as
 * the id. requestF9TerminalInfo then calls terminalDetect with the logged-in user's token. When
 * the returned terminal has a non-empty vin, it opens TerminalDetectActivity and closes this
 * screen. The vin from the launching intent plays no part in the lookup and is only passed on from
 * dealVin.
 */
package com.welvivik.fax.production.activity.f9;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.aero.common.utils.LogUtils;
import com.aero.common.utils.ToastUtils;
import com.welvivik.fax.production.AppBaseActivity;
import com.welvivik.fax.production.MyApplication;
import com.welvivik.fax.production.R;
import com.welvivik.fax.production.utils.SoundPlayUtils;
import com.welvivik.mvp.engine.RemoteService;
import com.common.ui.MyHelpDialog;
import com.sytevel.model.QRCodeInfo;
import com.sytevel.model.TerminalInfo;
import com.sytevel.model.UserInfo;
import com.google.gson.reflect.TypeToken;
import com.melvetix.net.ApiResponse;
import com.melvetix.net.RequestCallback;
import com.melvetix.net.RequestParameter;
import com.zxing.activity.CaptureActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class TCaptureActivity extends CaptureActivity {

    private static final String TAG = TCaptureActivity.class.getSimpleName();
    /**
     * Read from the application in initData. Its token is read in dealData and in both remote
     * calls, so it must be non-null before a scan result arrives.
     */
    private UserInfo userInfo;
    /**
     * Taken from the launching intent's "vin" extra, and null if that extra is absent. It is only
     * forwarded to TidInputActivity.
     */
    private String vin;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        initData();
    }

    private void initData() {
        vin = getIntent().getStringExtra("vin");
        userInfo = ((MyApplication) getApplication()).getUserInfo();
        LogUtils.logd(TAG, LogUtils.getThreadName() + "userInfo:" + userInfo);
        tvTitle.setText("F9终端扫码");
        // The help dialog can only be closed by its own controls, because the back key and taps
        // outside it are both disabled.
        llHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyHelpDialog myDialog = new MyHelpDialog(TCaptureActivity.this, R.style.myStyle, 6);
                myDialog.setTip("扫码目标为驾驶舱面板下方的终端上的二维码");
                myDialog.setCancelable(false); //点击其它不消失
                myDialog.setCanceledOnTouchOutside(false);
                myDialog.show();
            }
        });
    }

    @Override
    public void dealVin() {
        super.dealVin();
        // Replaces the scanner with manual terminal-id entry and carries the same vin forward.
        // finish keeps the scanner off the back stack.
        Intent intent = new Intent(getApplicationContext(), TidInputActivity.class);
        intent.putExtra("vin", vin);
        startActivity(intent);
        finish();
    }

    @Override
    public void dealData(String scanData, String codeFormat) {
        super.dealData(scanData, codeFormat);
        Log.d(TAG, LogUtils.getThreadName() + "编码： ------>" + codeFormat);
        Log.d(TAG, "scanData-->" + scanData);
        Log.d(TAG, "CarDetailsActivityVin-->" + vin);
        // The overlay stays visible until a callback or the empty-id branch hides it, so a QR scan
        // keeps it shown across both remote calls.
        rlProgressBar.setVisibility(View.VISIBLE);
        //二维码需先查询tid
        if ("QR_CODE".equals(codeFormat)) {
            // A QR payload is not itself the terminal id, so it is resolved first. A CODE_128 scan
            // of "123" instead goes straight to terminalDetect with terminalId "123".
            getTidByQrCode(scanData);
        } else {
            //按tid查询终端
            requestF9TerminalInfo(userInfo.getToken(), scanData);
        }
    }


    /**
     * @param token      登录的凭证
     * @param terminalId 终端ID号
     */

    private void requestF9TerminalInfo(String token, final String terminalId) {
        RequestCallback<TerminalInfo> requestCallback = new AppBaseActivity.AbstractRequestCallback<TerminalInfo>() {
            @Override
            public void onSuccess(ApiResponse<TerminalInfo> apiResponse) {
                rlProgressBar.setVisibility(View.GONE);
                TerminalInfo terminalInfo = apiResponse.getData();
                // A terminal counts as found only when the response has data and a non-empty vin.
                // A record with no vin takes the not-found branch.
                if (terminalInfo != null && !TextUtils.isEmpty(terminalInfo.getVin())) {
                    Intent intent = new Intent(getApplicationContext(), TerminalDetectActivity.class);
                    // Copies the queried id onto the result, so the detail screen receives the id
                    // that was actually looked up.
                    terminalInfo.setTerminalId(terminalId);
                    intent.putExtra("terminalInfo", terminalInfo);
                    intent.putExtra("comeFromFlag", "F9TerminalDetect");
                    startActivity(intent);
                    finish();
                } else {
                    ToastUtils.getToast(getApplicationContext(), "系统中未发现您扫码的终端ID号对应的终端，请确认后重新扫码");
                    SoundPlayUtils.play(getApplicationContext(), SoundPlayUtils.Sounds.camerascannottruck, true);
                    initCapture();
                }
            }

            @Override
            public void onFail(int resultCode, String message) {
                initCapture();
                rlProgressBar.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(message)) {
                    ToastUtils.getToast(getApplicationContext(), message);
                }
                finish();
                SoundPlayUtils.play(TCaptureActivity.this.getApplicationContext(), SoundPlayUtils.Sounds.camerascannotok, true);
            }
        };
        // A null or empty id is never sent to the server. Instead, a data-error toast is shown and
        // the overlay is hidden right here.
        if (!TextUtils.isEmpty(terminalId)) {
            ArrayList<RequestParameter> params = new ArrayList<>();
            RequestParameter rp1 = new RequestParameter("token", token);
            RequestParameter rp2 = new RequestParameter("terminalId", terminalId);
            params.add(rp1);
            params.add(rp2);
            // The anonymous TypeToken subclass keeps the generic ApiResponse<TerminalInfo> type
            // available at runtime, so the reply can be parsed into it.
            Type type = new TypeToken<ApiResponse<TerminalInfo>>() {
            }.getType();
            RemoteService.getInstance().invoke(this, "terminalDetect", params, type, requestCallback);
        }else{
            ToastUtils.getToast(getApplicationContext(),"数据异常");
            initCapture();
            rlProgressBar.setVisibility(View.GONE);
        }
    }


    private void getTidByQrCode(final String scanData) {
        RequestCallback<QRCodeInfo> requestCallback = new AppBaseActivity.AbstractRequestCallback<QRCodeInfo>() {
            @Override
            public void onSuccess(ApiResponse<QRCodeInfo> apiResponse) {
                QRCodeInfo codeInfo = apiResponse.getData();
                // A non-empty tid chains into requestF9TerminalInfo, which then takes over hiding
                // the overlay. Otherwise the user gets the same not-found toast and sound as the
                // terminal lookup uses.
                if (codeInfo != null && !TextUtils.isEmpty(codeInfo.getTid())) {
                    String tid = codeInfo.getTid();
                    Log.d(TAG, LogUtils.getThreadName() + "根据二维码查询tid-->" + tid);
                    //根据tid查询终端信息
                    requestF9TerminalInfo(userInfo.getToken(), tid);
                } else {
                    rlProgressBar.setVisibility(View.GONE);
                    ToastUtils.getToast(getApplicationContext(), "系统中未发现您扫码的终端ID号对应的终端，请确认后重新扫码");
                    SoundPlayUtils.play(getApplicationContext(), SoundPlayUtils.Sounds.camerascannottruck, true);
                    initCapture();
                }
            }

            @Override
            public void onFail(int resultCode, String errorMessage) {
                initCapture();
                rlProgressBar.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(errorMessage)) {
                    // When the error message is empty, the screen closes without a log line or
                    // toast.
                    Log.d(TAG, LogUtils.getThreadName() + "code:" + resultCode + ",message:" + errorMessage);
                    ToastUtils.getToast(TCaptureActivity.this, errorMessage);
                }
                finish();
            }
        };
        ArrayList<RequestParameter> requestParamses = new ArrayList<>();
        RequestParameter rq1 = new RequestParameter("token", userInfo.getToken());
        RequestParameter rq2 = new RequestParameter("qrCode", scanData);
        requestParamses.add(rq1);
        requestParamses.add(rq2);
        Type type = new TypeToken<ApiResponse<QRCodeInfo>>() {
        }.getType();
        // Sends the QR payload unchanged as qrCode, together with the token. The reply is parsed
        // as ApiResponse<QRCodeInfo>.
        RemoteService.getInstance().invoke(this, "getTidByQrCode", requestParamses, type, requestCallback);
    }

}
