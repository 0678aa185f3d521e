/*
 * Turns the shared scanner screen into a voucher scanner: each scanned text is parsed as JSON into
 * a VoucherScanEntry and sent to the presenter to fetch voucher details. A successful lookup opens
 * the exchange screen with the voucher and scan data. Parse errors, empty results and failures
 * hide the progress bar and restart capture so the user can scan again.
 */
package com.welvivik.fax.production.voucher;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.aero.common.utils.LogUtils;
import com.aero.common.utils.ToastUtils;
import com.welvivik.mvp.entity.VoucherInfoEntry;
import com.welvivik.mvp.entity.VoucherScanEntry;
import com.welvivik.mvp.presenter.GetVoucherInfoPresenterImpl;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.zxing.activity.CaptureActivity;

import java.lang.reflect.Type;

/**
 * 兑换代金券
 */

public class VoucherCaptureActivity extends CaptureActivity implements GetVoucherInfoPresenterImpl.CallBack {

    private static final String TAG = VoucherCaptureActivity.class.getSimpleName();
    private GetVoucherInfoPresenterImpl getVoucherInfoPresenter;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        initData();
    }

    /**
     * The views set here, such as tvTitle and llHelp, are inherited from CaptureActivity; the
     * right-hand bar entry opens the exchange record list, and the light, manual input and right
     * image controls are hidden.
     */
    private void initData() {
        //初始化显示
        tvTitle.setText("兑换代金券");
        tv_bar_right.setText("兑换记录");
        tv_scan_tip.setText("请扫描代金券二维码");
        llHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳转兑换记录页面
                Intent intent = new Intent(VoucherCaptureActivity.this, VoucherExchangeListActivity.class);
                startActivity(intent);
            }
        });
        llLight.setVisibility(View.GONE);
        llInput.setVisibility(View.GONE);
        iv_bar_right_image.setVisibility(View.GONE);

        // The activity is passed as the presenter's callback, so replies arrive in onSuccess or
        // onFail.
        getVoucherInfoPresenter = new GetVoucherInfoPresenterImpl(this, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears any progress bar left from a previous lookup and restarts scanning whenever the
        // screen returns, for example after coming back from the exchange screen.
        rlProgressBar.setVisibility(View.GONE);
        initCapture();
    }

    @Override
    public void dealData(String scanData, String codeFormat) {
        super.dealData(scanData, codeFormat);
        Log.d(TAG, LogUtils.getThreadName() + "编码： " + "------>" + codeFormat);
        Log.d(TAG, "scanData-->" + scanData);
        //获取到扫码得到的数据

        Type type = new TypeToken<VoucherScanEntry>() {
        }.getType();

        // Any Throwable, including malformed JSON, is treated as "not a voucher": the user sees a
        // toast and capture restarts.
        try {
            // Dates inside the scanned JSON must use the year-month-day hours:minutes:seconds
            // pattern given here, or parsing fails and the catch below runs.
            Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
            VoucherScanEntry entry = gson.fromJson(scanData, type);

            rlProgressBar.setVisibility(View.VISIBLE);
            requestVoucherInfo(entry);//请求代金券详情
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtils.loge(TAG, LogUtils.getThreadName(), e);
            rlProgressBar.setVisibility(View.GONE);
            ToastUtils.showToast(this, "这不是代金券，请检查");
            initCapture();
        }
    }

    //请求代金券详情信息
    private void requestVoucherInfo(VoucherScanEntry voucherScanEntry) {
        // The token comes from the inherited userInfo; the scan entry is passed along so onSuccess
        // can read its ids back.
        getVoucherInfoPresenter.appGetVoucherInfo(userInfo.getToken(), voucherScanEntry);
    }

    @Override
    public void onSuccess(VoucherInfoEntry voucherInfoEntry, VoucherScanEntry voucherScanEntry) {
        if (voucherInfoEntry != null) {
            //跳转兑换代金券页面
            Intent intent = new Intent(this, VoucherExchangeActivity.class);
            intent.putExtra("voucherTitle", voucherInfoEntry.getVoucherTitle());
            intent.putExtra("voucherId", voucherScanEntry.getVoucherId());
            intent.putExtra("cuserId", voucherScanEntry.getUserId());//车主 id
            // A null or empty grant id is sent as an empty string, so the receiving screen always
            // gets a non-null extra.
            intent.putExtra("grantId", !TextUtils.isEmpty(voucherScanEntry.getGrantId()) ? voucherScanEntry.getGrantId() : "");
            intent.putExtra("VOUCHER_INFO_ENTRY", voucherInfoEntry);
            startActivity(intent);
        } else {
            rlProgressBar.setVisibility(View.GONE);
            ToastUtils.showToast(this, "数据异常");
            initCapture();
        }
    }


    @Override
    public void onFail(int resultCode, String message) {
        rlProgressBar.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.showToast(this, message);
        }
        initCapture();
    }
}
