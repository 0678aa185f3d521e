/*
 * Scans a person's barcode and returns what it read to the screen that opened it. onCreate runs
 * the base capture setup and then initData, which reads personType, carType, vfactory and the
 * title from the intent, hides the manual input row and wires the help button. A decoded barcode
 * is wrapped in a PersonInfo and returned with RESULT_OK straight away. dealVin instead opens
 * PersonSelectActivity and forwards that screen's RESULT_OK data to the caller unchanged.
 */
package com.welvivik.fax.production.activity.operate;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.aero.common.utils.LogUtils;
import com.aero.common.utils.NetUtils;
import com.aero.common.utils.ToastUtils;
import com.welvivik.fax.production.AppBaseActivity;
import com.welvivik.fax.production.R;
import com.welvivik.fax.production.utils.SoundPlayUtils;
import com.welvivik.mvp.model.HttpApi;
import com.common.ui.MyHelpDialog;
import com.sytevel.model.PersonInfo;
import com.melvetix.net.ApiResponse;
import com.melvetix.net.RequestCallback;
import com.zxing.activity.CaptureActivity;

public class EntryCodeCaptureActivity extends CaptureActivity {

    private final static String TAG = EntryCodeCaptureActivity.class.getSimpleName();
    /**
     * The value "1" selects the inspector help text, and any other value, null included, selects
     * the driver text. It is also passed on to PersonSelectActivity.
     */
    private String personType;
    private String carType;
    private String vfactory;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        initData();
    }

    private void initData() {
        personType = getIntent().getStringExtra("personType");
        carType = getIntent().getStringExtra("carType");
        vfactory = getIntent().getStringExtra("vfactory");
        String title = getIntent().getStringExtra("title");
        // tvTitle, llInput and llHelp are not declared here and come from CaptureActivity.
        // initData uses them only after super.onCreate has run.
        tvTitle.setText(title);
        if (llInput != null) {
            llInput.setVisibility(View.GONE);
        }

        llHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Comparing from the constant side means a missing personType takes the driver
                // branch instead of throwing. The inspector dialog uses variant 4 and the driver
                // dialog uses variant 3, and both ignore touches outside them.
                if ("1".equals(personType)) {
                    MyHelpDialog myDialog = new MyHelpDialog(EntryCodeCaptureActivity.this, R.style.myStyle, 4);
                    myDialog.setTip("扫码目标为您车辆的车门附近的质检员条形码");
                    myDialog.setCancelable(false);//设置点击返回键不消失
                    myDialog.setCanceledOnTouchOutside(false);
                    myDialog.show();
                } else {
                    MyHelpDialog myDialog = new MyHelpDialog(EntryCodeCaptureActivity.this, R.style.myStyle, 3);
                    myDialog.setTip("扫码目标为司机随身的条形码");
                    myDialog.setCancelable(false);//设置点击返回键不消失
                    myDialog.setCanceledOnTouchOutside(false);
                    myDialog.show();
                }
            }
        });
    }

    /**
     * 底盘号
     */
    @Override
    public void dealVin() {
        super.dealVin();
        // Opened for result with request code 1, the code that onActivityResult checks. personCode
        // is copied straight from this screen's intent without being kept in a field.
        Intent intent = new Intent(getApplicationContext(), PersonSelectActivity.class);
        intent.putExtra("personType", personType);
        intent.putExtra("carType", carType);
        intent.putExtra("personCode", getIntent().getStringExtra("personCode"));
        intent.putExtra("vfactory", vfactory);
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK answer to request 1 closes this screen. A cancelled selection comes
        // back here, and the scanner stays open.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                // The selection's data intent, which may be null, becomes this screen's result
                // unchanged.
                setResult(RESULT_OK, data);
                finish();
            }
        }
    }


    @Override
    public void dealData(String scanData, String codeFormat) {
        // No server lookup happens on this path. A code reading "D123" returns a PersonInfo whose
        // value is "D123" under the key "personInfo", and codeFormat is only logged.
        super.dealData(scanData, codeFormat);
        Log.d(TAG, LogUtils.getThreadName() + "编码： ------>" + codeFormat);
        Log.d(TAG, "scanData-->" + scanData);
        PersonInfo personInfo = new PersonInfo();
        personInfo.setValue(scanData);
        Intent data = new Intent();
        data.putExtra("personInfo", personInfo);
        setResult(RESULT_OK, data);
        finish();

    }

    private void requestData(String scanData) {
        String token = myApplication.getUserInfo().getToken();
        String personName = getIntent().getStringExtra("personName");
        boolean isConnected = NetUtils.isConnected(getApplicationContext());
        if (isConnected) {
            rlProgressBar.setVisibility(View.VISIBLE);
            RequestCallback<PersonInfo> requestCallback = new AppBaseActivity.AbstractRequestCallback<PersonInfo>() {
                @Override
                public void onSuccess(ApiResponse<PersonInfo> apiResponse) {
                    LogUtils.log(TAG, LogUtils.getThreadName());
                    PersonInfo personInfo = apiResponse.getData();
                    rlProgressBar.setVisibility(View.GONE);
                    LogUtils.logd(TAG, LogUtils.getThreadName() + "PersonInfo:" + personInfo);
                    // 未匹配到该人员信息时提示
                    if (personInfo == null || TextUtils.isEmpty(personInfo.getName())) {
                        ToastUtils.showToast(EntryCodeCaptureActivity.this, "系统未匹配到" + personName + "!");
                        initCapture();
                        finish();
                    } else {
                        Intent data = new Intent();
                        data.putExtra("personInfo", personInfo);
                        setResult(RESULT_OK, data);
                        finish();
                    }
                }

                @Override
                public void onFail(int resultCode, String message) {
                    SoundPlayUtils.play(EntryCodeCaptureActivity.this, SoundPlayUtils.Sounds.camerascannotok, true);
                    initCapture();
                    rlProgressBar.setVisibility(View.GONE);
                    LogUtils.logd(TAG, LogUtils.getThreadName() + "message:" + message);
                    ToastUtils.showToast(EntryCodeCaptureActivity.this, message);
                    finish();
                }
            };
            HttpApi.queryInspectorOrDriverInfo(this, "", requestCallback, carType, personType, scanData, token, currentStrNum, vfactory);
        } else {
            ToastUtils.showToast(getApplicationContext(), "网络未连接");
        }
    }
}
