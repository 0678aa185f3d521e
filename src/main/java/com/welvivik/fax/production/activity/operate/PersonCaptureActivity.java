/*
 * Identifies a driver or quality inspector by scanning their barcode on top of the inherited
 * capture screen, and hands the matched PersonInfo back to the caller. Intent extras (personType,
 * carType, vfactory, personCode, personName) set the title and help text and feed both the server
 * query and the manual selection screen. A scan flows from dealData, which trims the text and
 * strips a UTF-8 BOM, into requestData, which queries the server. A named match is returned under
 * "personInfo" with RESULT_OK. Otherwise the screen shows a toast and closes. The dealVin path
 * opens PersonSelectActivity with request code 1 and passes its OK result straight through with
 * the same "personInfo" key.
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

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;

import org.apache.commons.io.input.BOMInputStream;

/**
 * 扫描司机或质检员条形码
 */

public class PersonCaptureActivity extends CaptureActivity {
    private static final String TAG = PersonCaptureActivity.class.getSimpleName();
    /**
     * Read once from the launching intent in initData and reused by both the scan query and the
     * selection screen.
     */
    private String personType, carType, vfactory;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        initData();
    }

    private void initData() {
        personType = getIntent().getStringExtra("personType");
        carType = getIntent().getStringExtra("carType");
        vfactory = getIntent().getStringExtra("vfactory");
        // Only "1" selects the inspector title and help; any other value, including null, falls
        // through to the driver variant.
        if ("1".equals(personType)) {
            tvTitle.setText("质检员扫码");
        } else {
            tvTitle.setText("司机扫码");
        }
        // Relabels the inherited secondary entry as a person-selection prompt, which dealVin then
        // handles.
        setVinTextValue("选择人员");
        llHelp.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if ("1".equals(personType)) {
                    // The inspector variant passes 4 to the dialog and the driver variant passes
                    // 3; both dialogs can only be closed from inside the dialog itself.
                    MyHelpDialog myDialog = new MyHelpDialog(PersonCaptureActivity.this, R.style.myStyle, 4);
                    myDialog.setTip("扫码目标为您车辆的车门附近的质检员条形码");
                    myDialog.setCancelable(false);
                    myDialog.setCanceledOnTouchOutside(false);
                    myDialog.show();
                } else {
                    MyHelpDialog myDialog = new MyHelpDialog(PersonCaptureActivity.this, R.style.myStyle, 3);
                    myDialog.setTip("扫码目标为司机随身的条形码");
                    myDialog.setCancelable(false);
                    myDialog.setCanceledOnTouchOutside(false);
                    myDialog.show();
                }
            }
        });
    }

    @Override
    public void dealVin() {
        super.dealVin();
        Intent intent = new Intent(getApplicationContext(), PersonSelectActivity.class);
        intent.putExtra("personType", personType);
        intent.putExtra("carType", carType);
        // personCode is forwarded unchanged so the selection list can mark the currently chosen
        // person.
        intent.putExtra("personCode", getIntent().getStringExtra("personCode"));
        intent.putExtra("vfactory", vfactory);
        // Request code 1 is the value onActivityResult checks for.
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code or a cancelled selection leaves this scanner open.
        if (resultCode == RESULT_OK && requestCode == 1) {
            setResult(RESULT_OK, data);
            finish();
        }
    }


    /**
     * 处理扫描结果
     *
     * @param result 返回内容
     */
    @Override
    public void dealData(String result, String barcodeFormat) {
        super.dealData(result, barcodeFormat);
        Log.d(TAG, LogUtils.getThreadName() + "编码： ------>" + barcodeFormat);
        Log.d(TAG, "scanData-->" + result);
        // Trimmed text is the fallback value if the BOM handling below fails.
        String afterTrim = result.trim();

        try {
            // The default BOMInputStream detects a UTF-8 BOM and excludes it from read, so the
            // copied bytes hold only the text after the mark.
            BOMInputStream bomIn = new BOMInputStream(new ByteArrayInputStream(afterTrim.getBytes(Charset.forName("UTF-8"))));
            if (bomIn.hasBOM()) {//有BOM则除去BOM标记
                byte[] buf = new byte[1024];
                int len = buf.length;
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                // Copies the remaining bytes in chunks of at most 1024 until read returns -1 at
                // end of stream.
                while ((len = bomIn.read(buf, 0, len)) != -1) {
                    bos.write(buf, 0, len);
                }
                String afterExcludeBOM = bos.toString("UTF-8");

                afterTrim = afterExcludeBOM;
                bos.close();
            }
            bomIn.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        requestData(afterTrim);
    }

    /**
     * 获取司机或质检员信息
     */
    private void requestData(String result) {
        final String token = myApplication.getUserInfo().getToken();
        // personName is used only in the "not matched" toast.
        final String name = getIntent().getStringExtra("personName");
        final boolean isConnected = NetUtils.isConnected(getApplicationContext());
        // When offline, only a toast is shown: there is no request and no capture reset, and the
        // activity stays open.
        if (isConnected) {
            rlProgressBar.setVisibility(View.VISIBLE);
            RequestCallback<PersonInfo> requestCallback = new AppBaseActivity.AbstractRequestCallback<PersonInfo>() {
                @Override
                public void onSuccess(ApiResponse<PersonInfo> result) {
                    LogUtils.log(TAG, LogUtils.getThreadName());
                    PersonInfo infoBean = result.getData();
                    rlProgressBar.setVisibility(View.GONE);
                    LogUtils.logd(TAG, LogUtils.getThreadName() + "PersonInfo:" + infoBean);
                    // Null data or a blank name counts as no match. Capture is reset and the
                    // activity finishes without setResult, so the caller gets the default
                    // cancelled result.
                    if (infoBean == null || TextUtils.isEmpty(infoBean.getName())) {
                        ToastUtils.showToast(PersonCaptureActivity.this, "系统未匹配到" + name + "!");
                        initCapture();
                        finish();
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("personInfo", infoBean);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }

                @Override
                public void onFail(int resultCode, final String message) {
                    // The error sound plays before capture is reset and the activity closes with
                    // the server's message as a toast.
                    SoundPlayUtils.play(PersonCaptureActivity.this, SoundPlayUtils.Sounds.camerascannotok, true);
                    initCapture();
                    rlProgressBar.setVisibility(View.GONE);
                    LogUtils.logd(TAG, LogUtils.getThreadName() + "message:" + message);
                    ToastUtils.showToast(PersonCaptureActivity.this, message);
                    finish();
                }
            };

            // Besides the scanned code, this sends the inherited currentStrNum and an empty string
            // as the second argument.
            HttpApi.queryInspectorOrDriverInfo(this, "", requestCallback, carType, personType, result, token, currentStrNum, vfactory);

        } else {
            ToastUtils.showToast(getApplicationContext(), "网络未连接");
        }
    }


}
