/*
 * Collects a written reason and an optional distributor pick, then submits an operation request
 * for one vehicle. The request object comes in through the intent. A pick made in
 * SelectDistributorActivity (request code 1) fills the selectDot fields. On submit, operate copies
 * those fields and the reason into the request, adds the current position and sends it. The
 * request is sent only when the location from the base class is non-zero and the network is
 * connected. requestNetWork's callback then routes on the result: success returns to MainActivity,
 * some failure codes open CarDetailsActivity for the same VIN, and the rest show a toast or
 * dialog.
 */
package com.welvivik.fax.production.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aero.common.utils.LogUtils;
import com.aero.common.utils.NetUtils;
import com.aero.common.utils.ToastUtils;
import com.aero.common.view.MyMessageDialog;
import com.welvivik.fax.production.AppBaseActivity;
import com.welvivik.fax.production.MyApplication;
import com.welvivik.fax.production.R;
import com.welvivik.fax.production.activity.operate.SelectDistributorActivity;
import com.welvivik.fax.production.utils.SoundPlayUtils;
import com.sytevel.core.ActionCallbackListener;
import com.sytevel.core.AppAction;
import com.sytevel.model.OperateSubmitInfo;

/**
 * 主机厂申请手车分离
 */

public class ApplyHostShoucheActivity extends AppBaseActivity implements View.OnClickListener {

    private String TAG = "ApplyHostShoucheActivity";
    private OperateSubmitInfo operateSubmitInfo;
    private EditText et_content;
    private Button btn_submit;
    private LinearLayout progressBarll;
    private TextView tvFitDistributor;
    private LinearLayout llFitDistributor;
    /**
     * These start as "" so a submit without a distributor pick sends empty strings rather than
     * null.
     */
    private String selectDotLon = "";
    private String selectDotLat = "";
    private String selectDotCode = "";
    private String selectDotRadis = "";

    private String workType;
    private String notF9Code;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The location flag and the layout are set before super.onCreate, so both are in place for
        // whatever the base class does during its own onCreate.
        isLocation = true;
        super.setContentView(R.layout.activity_apply_host_shouche);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initVariables() {
        operateSubmitInfo = (OperateSubmitInfo) getIntent().getSerializableExtra("OperateSubmitInfo");
        workType = getIntent().getStringExtra("workType");
        notF9Code = getIntent().getStringExtra("notF9Code");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        LinearLayout ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);
        et_content = (EditText) findViewById(R.id.et_content);
        btn_submit = (Button) findViewById(R.id.btn_submit);

        tvFitDistributor = (TextView) findViewById(R.id.tv_fit_distributor);
        llFitDistributor = (LinearLayout) findViewById(R.id.ll_fit_distributor);

        btn_submit.setOnClickListener(this);
        llFitDistributor.setOnClickListener(this);

        progressBarll = (LinearLayout) findViewById(R.id.ll_progressBar);

    }


    @Override
    protected void loadData() {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.btn_submit:
                String content = et_content.getText().toString().trim();
                // Validation works on the trimmed text. For example, "  abcd " trims to "abcd",
                // which has 4 characters and is rejected by the length check.
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.showToast(this, "请输入操作备注信息");
                    return;
                }
                if (content.length() < 5) {
                    ToastUtils.showToast(this, "请输入操作备注信息,最少5个字");
                    return;
                }
                operate(content);
                break;
            case R.id.ll_fit_distributor:
                Intent intent = new Intent(this, SelectDistributorActivity.class);
                intent.putExtra("vin", operateSubmitInfo.getVin());
                intent.putExtra("workType", workType);
                intent.putExtra("notF9Code", notF9Code);
                // The VIN, workType and notF9Code from this screen's intent are passed on so the
                // picker can work with the same vehicle. The result comes back through
                // onActivityResult with request code 1.
                intent.putExtra("isCheck", false);
                startActivityForResult(intent, 1);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On a cancelled pick the dot fields keep their earlier values,
        // which start as "".
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                String dotName = data.getStringExtra("DotName");
                selectDotLon = data.getStringExtra("DotLon");
                selectDotLat = data.getStringExtra("DotLat");
                selectDotCode = data.getStringExtra("DotCode");
                selectDotRadis = data.getStringExtra("DotRadis");
                // The label reads as code, a dash, then name. For example, code "A01" and name
                // "North" show "A01-North".
                tvFitDistributor.setText(selectDotCode + "-" + dotName);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void operate(String content) {

        operateSubmitInfo.setDotLon(selectDotLon);
        operateSubmitInfo.setDotLat(selectDotLat);
        operateSubmitInfo.setDotCode(selectDotCode);
        operateSubmitInfo.setDotRadis(selectDotRadis);
        operateSubmitInfo.setApplyReason(content);
        // When either coordinate is 0 the method returns silently, with the fields already copied
        // but nothing sent and no message shown.
        if (dLat != 0 && dLon != 0) {
            boolean isConnected = NetUtils.isConnected(getApplicationContext());
            if (isConnected) {
                LogUtils.logd(TAG, LogUtils.getThreadName() + dLon + "-----" + dLat);
                progressBarll.setVisibility(View.VISIBLE);
                // The button is disabled so the same request can't be sent twice. Only onFailure
                // enables it again, while success leaves the activity.
                btn_submit.setEnabled(false);
                // The position is sent as longitude then latitude. For example, dLon 116.4 and
                // dLat 39.9 give "116.4,39.9".
                operateSubmitInfo.setPos(dLon + "," + dLat);
                operateSubmitInfo.setNextProCode("00100");
                requestNetWork(userInfo.getToken(), operateSubmitInfo);

            } else {
                ToastUtils.showToast(getApplicationContext(), "网络未连接");
            }
        }

    }

    private void requestNetWork(String token, OperateSubmitInfo info) {
        LogUtils.logd(TAG, LogUtils.getThreadName());
        MyApplication app = (MyApplication) getApplication();
        AppAction appAction = app.getAppAction();
        appAction.operate(token, info, new ActionCallbackListener() {
            @Override
            public void onSuccess(Object data) {
                progressBarll.setVisibility(View.GONE);
                // Success always ends this screen. A new MainActivity is started and this activity
                // finishes.
                SoundPlayUtils.play(getApplicationContext(), SoundPlayUtils.Sounds.submitok2, false);
                ToastUtils.showToast(getApplicationContext(), "操作成功");

                Intent intent1 = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(intent1);
                finish();
            }

            @Override
            public void onFailure(int resultCode, final String message) {
                // Every failure first restores the form and plays the warning sound. Then the
                // result code picks what comes next.
                progressBarll.setVisibility(View.GONE);
                btn_submit.setEnabled(true);
                LogUtils.logd(TAG, LogUtils.getThreadName() + "resultCode:" + resultCode);
                SoundPlayUtils.play(ApplyHostShoucheActivity.this, SoundPlayUtils.Sounds.warning, true);
                switch (resultCode) {
                    case 507:
                        showDialog("提交失败提醒", message, "知道了", "", false);

                        break;
                    case 512:
                        ToastUtils.getToast(getApplicationContext(), "提交失败，当前流程环节无需您进行操作！");
                        Intent intent = new Intent(getApplication(), CarDetailsActivity.class);
                        intent.putExtra("vin", operateSubmitInfo.getVin());
                        startActivity(intent);
                        finish();
                        break;
                    case 513:
                    case 514:
                    case 521:
                    case 518:
                    case 516:
                        // show the message and go to the vehicle details
                        ToastUtils.showToast(getApplicationContext(), message);
                        // This is the intent variable declared in the 512 branch. All cases share
                        // one switch scope, so it is assigned here rather than declared again.
                        intent = new Intent(getApplication(), CarDetailsActivity.class);
                        intent.putExtra("vin", operateSubmitInfo.getVin());
                        startActivity(intent);
                        finish();
                        break;
                    case 607://车辆盘点完成
                        SoundPlayUtils.play(getApplicationContext(), SoundPlayUtils.Sounds.submitok2, true);
                        MyMessageDialog mdialog = showDialog("车辆盘点完成", message, "知道了", "", false);
                        // Only confirming the dialog closes the activity. Cancelling leaves the
                        // user on this screen with the button enabled.
                        mdialog.setListener(new MyMessageDialog.CustomInterface() {
                            @Override
                            public void confirmMethod() {
                                finish();
                            }

                            @Override
                            public void cancelMethod() {

                            }
                        });
                        break;
                    default:
                        ToastUtils.showToast(getApplicationContext(), message);
                        break;
                }
            }


        });

    }
}
