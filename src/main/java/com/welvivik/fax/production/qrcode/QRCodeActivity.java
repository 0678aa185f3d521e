/*
 * Activity base that asks for camera permission on Android 6 and above and resolves a scanned QR
 * code to a VIN on the server. checkQRCode sends the user token and the raw QR text to the
 * queryQrCode service and passes the result to the QRCodeInterface set through setQRCodeListener.
 * That listener must be set before checkQRCode is called, because both response handlers use it
 * directly.
 */
package com.welvivik.fax.production.qrcode;

import android.Manifest;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.aero.common.utils.LogUtils;
import com.aero.common.utils.ToastUtils;
import com.welvivik.fax.production.AppBaseActivity;
import com.welvivik.mvp.engine.RemoteService;
import com.sytevel.model.QRCodeInfo;
import com.google.gson.reflect.TypeToken;
import com.melvetix.net.ApiResponse;
import com.melvetix.net.RequestCallback;
import com.melvetix.net.RequestParameter;
import com.netease.nim.uikit.common.permission.PermissionActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class QRCodeActivity extends AppBaseActivity {
    private static final String TAG = QRCodeActivity.class.getSimpleName();
    private int RC_PERMISSION = 1;
    /**
     * Receives the lookup outcome; set with setQRCodeListener and used without a null check.
     */
    private QRCodeInterface customInterface;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int sdkInt = Build.VERSION.SDK_INT;
        // Camera permission is requested here only on Android 6 (API 23) and above.
        if (sdkInt >= Build.VERSION_CODES.M) {
            // The permission callback is empty, so a denied permission does not stop the activity.
            PermissionActivity.startActivityForResult( this, (isAuth) -> {

            }, new String[]{Manifest.permission.CAMERA});
        }
    }

    /**
     * The three AppBaseActivity hooks have empty bodies here.
     */
    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void loadData() {

    }


    /**
     * 网络查询二维码对应的vin
     */
    public void checkQRCode(String scanData) {
        RequestCallback<QRCodeInfo> requestCallback = new AbstractRequestCallback<QRCodeInfo>() {
            @Override
            public void onSuccess(ApiResponse<QRCodeInfo> apiResponse) {
                QRCodeInfo codeInfo = apiResponse.getData();
                // When the response has no data or an empty VIN, neither listener method runs, so
                // the caller is not told about the result.
                if (codeInfo != null && !TextUtils.isEmpty(codeInfo.getVin())) {
                    String data = codeInfo.getVin();
                    Log.d(TAG, LogUtils.getThreadName() + "根据二维码查询vin-->" + data);
                    customInterface.onSuccess(data);
                }
            }

            @Override
            public void onFail(int resultCode, String errorMessage) {
                // The server result code reaches the listener before the error toast is shown.
                customInterface.onFail(resultCode);
                Log.d(TAG, LogUtils.getThreadName() + "code:" + resultCode + ",message:" + errorMessage);
                ToastUtils.getToast(getApplicationContext(), errorMessage);
            }
        };

        // The token comes from the inherited userInfo, and the QR text is sent exactly as scanned.
        ArrayList<RequestParameter> requestParamses = new ArrayList<>();
        RequestParameter rq1 = new RequestParameter("token", userInfo.getToken());
        RequestParameter rq2 = new RequestParameter("qrCode", scanData);
        requestParamses.add(rq1);
        requestParamses.add(rq2);
        // The Gson TypeToken keeps the generic type so the response is parsed as
        // ApiResponse<QRCodeInfo> and not as a raw map.
        Type type = new TypeToken<ApiResponse<QRCodeInfo>>() {
        }.getType();
        RemoteService.getInstance().invoke(this, "queryQrCode", requestParamses, type, requestCallback);
    }

    public void setQRCodeListener(QRCodeInterface customInterface) {
        this.customInterface = customInterface;
    }

    /**
     * onSuccess gets the VIN resolved from the QR code; onFail gets the server's result code.
     */
    public interface QRCodeInterface {
        void onSuccess(String data);

        void onFail(int resCode);
    }
}
