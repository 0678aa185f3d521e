/*
 * Takes a camera scan, reduces it to the last 8 characters of a VIN in upper case, and either
 * hands that back to the caller or asks the server what to do with the vehicle. QR codes are first
 * resolved to a VIN through checkQRCode and a listener; other formats are used as the VIN
 * directly. Both paths meet in the private dealVin, which checks the caller's target VIN and the
 * location fix, then calls requestProcessInfo. That request opens an operation screen chosen by
 * the next-step text, or handles the server's error codes. One error code shows a confirm dialog
 * whose confirm button calls distRecCar, which on success runs requestProcessInfo again.
 */
package com.welvivik.fax.production.qrcode;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.aero.common.utils.LogUtils;
import com.aero.common.utils.ToastUtils;
import com.aero.common.utils.Utils;
import com.aero.common.view.MyMessageDialog;
import com.welvivik.fax.production.AppBaseActivity;
import com.welvivik.fax.production.MyApplication;
import com.welvivik.fax.production.activity.CarDetailsActivity;
import com.welvivik.fax.production.activity.MainActivity;
import com.welvivik.fax.production.activity.VINInputActivity;
import com.welvivik.fax.production.activity.operate.DriverOperateCarInActivity;
import com.welvivik.fax.production.activity.operate.OperateCarActivity;
import com.welvivik.fax.production.activity.operate.OperateCarInActivity;
import com.welvivik.fax.production.activity.operate.OperateCarOutActivity;
import com.welvivik.fax.production.utils.SoundPlayUtils;
import com.welvivik.mvp.model.HttpApi;
import com.sytevel.core.ActionCallbackListener;
import com.sytevel.core.AppAction;
import com.sytevel.model.NextProcessInfo;
import com.sytevel.model.UserInfo;
import com.sytevel.model.middata.ProcessInfoData;
import com.melvetix.net.ApiResponse;
import com.melvetix.net.RequestCallback;
import com.netease.nim.uikit.common.permission.PermissionActivity;
import com.zxing.activity.CaptureActivity;

import java.util.List;

public class HomeCaptureActivity extends CaptureActivity {
    private static final String TAG = HomeCaptureActivity.class.getSimpleName();
    /**
     * Target VIN from the launching intent; when the caller is CarDetailsActivity, a scan must
     * match this or vinOld.
     */
    private String vin;
    private String vinOld;
    private UserInfo userInfo;
    /**
     * Caller tag from the intent; the value "CarDetailsActivity" turns on the VIN match check and
     * the return to that screen.
     */
    private String comeFromFlag;
    private AppAction appAction;
    /**
     * When true, a scan is only trimmed and returned to the caller with result code 1002, with no
     * server call.
     */
    private boolean mIsRealName;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        isLocation = true;
        initData();
        checkoutPermission();
    }

    /**
     * The permission callback ignores its result, so the screen goes on the same way whether or
     * not camera access is granted.
     */
    private void checkoutPermission() {
        PermissionActivity.startActivityForResult(this, (isAuth) -> {
        }, new String[]{Manifest.permission.CAMERA});
    }

    /**
     * Reads the launch extras and the logged-in user; a missing string extra stays null and a
     * missing boolean extra becomes false.
     */
    private void initData() {
        vin = getIntent().getStringExtra("vin");
        vinOld = getIntent().getStringExtra("vinOld");
        comeFromFlag = getIntent().getStringExtra("comeFromFlag");
        userInfo = ((MyApplication) getApplication()).getUserInfo();
        LogUtils.logd(TAG, LogUtils.getThreadName() + "userInfo:" + userInfo);
        LogUtils.logd(TAG, LogUtils.getThreadName() + "comeFromFlag:" + comeFromFlag);
        tvTitle.setText("车辆扫描");

        MyApplication application = (MyApplication) getApplication();
        appAction = application.getAppAction();
        boolean isShowLight = getIntent().getBooleanExtra("isShowLight", false);
        mIsRealName = getIntent().getBooleanExtra("isRealName", false);
        // The light control stays in its default state unless the caller passes isShowLight as
        // true.
        if (isShowLight) {
            llLight.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void dealVin() {
        super.dealVin();
        Intent intent = new Intent(getApplicationContext(), VINInputActivity.class);
        intent.putExtra("comeFromFlag", comeFromFlag);
        intent.putExtra("vin", vin);
        intent.putExtra("vinOld", vinOld);
        startActivity(intent);
        finish();
    }

    @Override
    public void dealData(String scanData, String codeFormat) {
        super.dealData(scanData, codeFormat);

        Log.d(TAG, LogUtils.getThreadName() + "编码： ------>" + codeFormat);
        Log.d(TAG, "scanData-->" + scanData);
        Log.d(TAG, "CarDetailsActivityVin-->" + vin);
        // Real-name mode keeps only the last 8 characters, e.g. "LSVAB2BM5JN123456" (17 chars)
        // becomes "JN123456"; a scan of 8 characters or fewer is kept whole, then upper-cased and
        // returned with result 1002.
        if (mIsRealName) {
            String str = scanData;
            if (scanData.length() > 8) {
                str = scanData.substring(scanData.length() - 8, scanData.length());
            }
            Log.d(TAG, "截取后的currentVin-->" + scanData);
            str = str.toUpperCase();
            Intent intent = new Intent();
            intent.putExtra("vin", str);
            setResult(1002, intent);
            finish();
        } else if ("QR_CODE".equals(codeFormat)) {
            rlProgressBar.setVisibility(View.VISIBLE);
            setQRCodeListener(new QRCodeInterface() {
                @Override
                public void onSuccess(String data) {
                    rlProgressBar.setVisibility(View.GONE);
                    dealVin(data, scanData);
                }


                @Override
                public void onFail(int resultCode) {
                    rlProgressBar.setVisibility(View.GONE);
                    // Scanning is restarted on every failure code; only 507 also plays a sound,
                    // returns to CarDetailsActivity when that screen was the caller, and closes
                    // this screen.
                    initCapture();
                    if (resultCode == 507) {
                        if (LogUtils.sIsSaveLog) {
                            ToastUtils.showToast(HomeCaptureActivity.this, "507~~~~~~~~~~~~~");
                        }
                        SoundPlayUtils.play(HomeCaptureActivity.this, SoundPlayUtils.Sounds.camerascannottruck, true);
                        if ("CarDetailsActivity".equals(comeFromFlag)) {
                            Intent intent2 = new Intent(HomeCaptureActivity.this.getApplication(), CarDetailsActivity.class);
                            intent2.putExtra("vin", vin);
                            HomeCaptureActivity.this.startActivity(intent2);
                        }
                        finish();
                    }

                }
            });
            checkQRCode(scanData);
        } else {
            // Any non-QR format is treated as the VIN, and the same text is passed as the origin
            // code.
            dealVin(scanData, scanData);
            return;
        }

    }

    /**
     * Normalises the scan the same way as real-name mode (last 8 characters, upper case), then
     * rejects a wrong vehicle, checks for a location fix, and either returns the VIN or asks the
     * server; an empty scan shows an error and restarts scanning.
     */
    private void dealVin(String scanData, String originCode) {
        if (!TextUtils.isEmpty(scanData)) {
            if (scanData.length() > 8) {
                scanData = scanData.substring(scanData.length() - 8, scanData.length());
            }
            Log.d(TAG, "截取后的currentVin-->" + scanData);
            scanData = scanData.toUpperCase();

            // The comparison is exact, so vin or vinOld match only if they are already in the same
            // 8-character upper-case form; on a mismatch the user goes back to CarDetailsActivity
            // for the original vin.
            if (!scanData.equals(vin) && !scanData.equals(vinOld) && "CarDetailsActivity".equals(comeFromFlag)) {
                SoundPlayUtils.play(this, SoundPlayUtils.Sounds.camerascannotok, true);
                ToastUtils.getToast(getApplicationContext(), "您扫码的车辆非目标车辆，请确认后重新输入！");
                Intent intent2 = new Intent(getApplication(), CarDetailsActivity.class);
                intent2.putExtra("vin", vin);
                startActivity(intent2);
                finish();
            } else if (dLat != 0 && dLon != 0) {
                // Position is sent as "longitude,latitude" using the default text form of the
                // doubles, unlike the formatted coordinates used on the collect-vehicle path.
                String pos = dLon + "," + dLat;
                rlProgressBar.setVisibility(View.VISIBLE);
                rlProgressBar.setOnClickListener(null);
                if (mIsRealName) {
                    Intent intent = new Intent();
                    intent.putExtra("vin", scanData);
                    setResult(1002, intent);
                    finish();
                } else if (!isShowButtom) {
                    Intent intent = new Intent();
                    intent.putExtra("vin", scanData);
                    setResult(1002, intent);
                    finish();
                } else {
                    // The origin code goes along so the inbound screens can receive the raw scan
                    // text.
                    requestProcessInfo(userInfo.getToken(), scanData, pos, originCode);
                }

            } else {
                // With no location fix the server is not contacted; scanning restarts so the user
                // can try again.
                ToastUtils.getToast(this, "定位失败");
                initCapture();
            }

        } else {
            ToastUtils.getToast(getApplicationContext(), "数据异常");
            initCapture();
        }
    }


    /**
     * @param token =userInfo.getToken()
     * @param vin   =vin
     * @param pos   =dLon + "," + dLat
     */
    private void requestProcessInfo(final String token, final String vin, final String pos, final String code) {
        String version = Utils.getVersionName(this);
        appAction.vinInput(token, vin, pos, version, new ActionCallbackListener<ProcessInfoData>() {

            @Override
            public void onSuccess(ProcessInfoData processInfoData) {
                SoundPlayUtils.play(HomeCaptureActivity.this, SoundPlayUtils.Sounds.camerascantruck, false);
                rlProgressBar.setVisibility(View.GONE);
                if (processInfoData != null) {
                    List<NextProcessInfo> nextProcessInfoList = processInfoData.getNextProcessInfo();
                    if (nextProcessInfoList != null && nextProcessInfoList.size() > 0) {
                        // Only the first next-step entry decides the routing.
                        String info = nextProcessInfoList.get(0).getNextAct();
                        // Inbound confirmation goes to DriverOperateCarInActivity when
                        // generalManager is 18 and to OperateCarInActivity otherwise; both get the
                        // process data, the VIN and the origin code.
                        if (info.contains("入库确认")) {
                            if (MyApplication.generalManager == 18) {
                                Intent intent = new Intent(getApplicationContext(), DriverOperateCarInActivity.class);
                                intent.putExtra("processInfo", processInfoData);
                                intent.putExtra("vin", vin);
                                intent.putExtra("code", code);
                                startActivity(intent);
                                finish();
                            } else {
                                Intent intent = new Intent(getApplicationContext(), OperateCarInActivity.class);
                                intent.putExtra("processInfo", processInfoData);
                                intent.putExtra("vin", vin);
                                intent.putExtra("code", code);
                                startActivity(intent);
                                finish();
                            }
                            return;
                        } else if (info.contains("出库确认")) {
                            Intent intent = new Intent(getApplicationContext(), OperateCarOutActivity.class);
                            intent.putExtra("processInfo", processInfoData);
                            intent.putExtra("vin", vin);
                            startActivity(intent);
                            finish();
                            return;
                        }
                    }
                    // An empty step list or any other next step falls through to the general
                    // OperateCarActivity.
                    Intent intent = new Intent(getApplicationContext(), OperateCarActivity.class);
                    intent.putExtra("processInfo", processInfoData);
                    intent.putExtra("vin", vin);
                    startActivity(intent);
                    finish();
                } else {
                    // Null process data is treated as an unknown VIN: a toast is shown and
                    // scanning restarts.
                    ToastUtils.getToast(getApplicationContext(), "系统中未发现您输入的VIN号对应的车辆，请重新输入！");
                    initCapture();
                }
            }

            @Override
            public void onFailure(int resultCode, String message) {
                rlProgressBar.setVisibility(View.GONE);
                // Code 512 for rType 5 does not fail outright; the user is asked to confirm
                // collecting the vehicle, cancel restarts scanning, and confirm runs distRecCar
                // with formatted coordinates.
                if (resultCode == 512 && userInfo.getrType() == 5) {//收车操作
                    SoundPlayUtils.play(getApplicationContext(), SoundPlayUtils.Sounds.confirm, true);
                    final MyMessageDialog myDialog = showDialog("收车操作提醒", "是否确认收车处理？", "确认收车", "取消", true);
                    myDialog.setListener(new MyMessageDialog.CustomInterface() {
                        @Override
                        public void cancelMethod() {
                            initCapture();
                            myDialog.dismiss();
                        }

                        @Override
                        public void confirmMethod() {
                            rlProgressBar.setVisibility(View.VISIBLE);
                            distRecCar(token, vin, myApplication.getStringLocationFormat(dLon) + "," + myApplication.getStringLocationFormat(dLat), code);
                            myDialog.dismiss();
                        }
                    });
                } else if (resultCode == 520 || resultCode == 525 || resultCode == 526 || resultCode == 527) {
                    if (resultCode == 520) {
                        SoundPlayUtils.play(HomeCaptureActivity.this, SoundPlayUtils.Sounds.camerascannottruck, true);
                    } else {
                        SoundPlayUtils.play(HomeCaptureActivity.this, SoundPlayUtils.Sounds.camerascannotok, true);
                    }
                    if (!mIsRealName) {
                        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                        startActivity(intent);
                    }
                    ToastUtils.getToast(getApplicationContext(), message);
                    finish();
                } else if (resultCode == 512) {
                    SoundPlayUtils.play(HomeCaptureActivity.this, SoundPlayUtils.Sounds.camerascannottruck, true);
                    ToastUtils.getToast(getApplicationContext(), message);
                    if (userInfo.getrType() != 9) {
                        Intent intent = new Intent(getApplicationContext(), CarDetailsActivity.class);
                        intent.putExtra("vin", vin);
                        startActivity(intent);
                        finish();
                    }
                } else {
                    // Any other failure shows the server message and restarts scanning.
                    SoundPlayUtils.play(HomeCaptureActivity.this, SoundPlayUtils.Sounds.camerascannottruck, true);
                    ToastUtils.getToast(getApplicationContext(), message);
                    initCapture();
                }
            }
        });

    }

    /**
     * 收车
     *
     * @param token =userInfo.getToken()
     * @param vin   =vin
     * @param pos   =dLon + "," + dLat
     */
    private void distRecCar(final String token, final String vin, final String pos, final String code) {

        // After a successful collect call the vehicle is looked up again with a fresh position, so
        // the flow goes on as if the VIN had just been scanned; the local pos here hides the
        // parameter.
        RequestCallback requestCallback = new AppBaseActivity.AbstractRequestCallback() {

            @Override
            public void onSuccess(ApiResponse apiResponse) {
                // The location is checked again when the response arrives, since the fix may be
                // lost by then.
                if (dLat != 0 && dLon != 0) {
                    String pos = myApplication.getStringLocationFormat(dLon) + "," + myApplication.getStringLocationFormat(dLat);
                    requestProcessInfo(token, vin, pos, code);
                } else {
                    rlProgressBar.setVisibility(View.GONE);
                    ToastUtils.getToast(HomeCaptureActivity.this, "定位失败");
                    initCapture();
                }
            }

            @Override
            public void onFail(int resultCode, String errorMessage) {
                // A failed collect call hides the progress overlay, shows the error and restarts
                // scanning.
                rlProgressBar.setVisibility(View.GONE);
                ToastUtils.showToast(getApplicationContext(), errorMessage);
                initCapture();
            }
        };
        HttpApi.distRecCar(this, requestCallback, token, vin, pos);
    }

}
