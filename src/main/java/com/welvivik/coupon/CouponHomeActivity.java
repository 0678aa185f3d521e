/*
 * Coupon home screen with four entry views that each start another screen, plus a top bar whose
 * left button closes this one. The two scanning entries both open CouponCaptureActivity and are
 * told apart only by the "flag" extra ("coupon_exchange" or "coupon_pay"), with "fromFlag" set to
 * "coupon". The two manager entries open their own activities with no extras. Creation and
 * destruction are logged with the current thread name.
 */
package com.welvivik.coupon;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.aero.common.utils.LogUtils;
import com.aero.common.view.TopBar;
import com.welvivik.coupon.manager.CouponExchangeManagerActivity;
import com.welvivik.coupon.manager.CouponPayManagerActivity;
import com.welvivik.coupon.scan.CouponCaptureActivity;
import com.welvivik.fax.production.AppBaseActivity;
import com.welvivik.fax.production.R;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.coupon_home_activity)
public class CouponHomeActivity extends AppBaseActivity implements View.OnClickListener {

    private static final String TAG = "CouponHomeActivity";

    /**
     * These three base-class hooks are left empty; all setup for this screen is done in onCreate.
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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set here explicitly, besides being named in @ContentView, and before
        // super.onCreate, so it is already in place when the base class's onCreate runs.
        setContentView(R.layout.coupon_home_activity);
        super.onCreate(savedInstanceState);

        LogUtils.logd(TAG, LogUtils.getThreadName());

        // All four entries share this activity as their click listener, so onClick tells them
        // apart by view id.
        View coupon_exchange_manager = findViewById(R.id.coupon_exchange_manager);
        View coupon_exchange = findViewById(R.id.coupon_exchange);
        View coupon_pay = findViewById(R.id.coupon_pay);
        View coupon_pay_manager = findViewById(R.id.coupon_pay_manager);

        coupon_exchange_manager.setOnClickListener(this);
        coupon_exchange.setOnClickListener(this);
        coupon_pay.setOnClickListener(this);
        coupon_pay_manager.setOnClickListener(this);

        TopBar topBar = (TopBar) findViewById(R.id.topbar);
        // The left button only finishes this activity, which returns to whatever screen started
        // it.
        topBar.setOnLeftOnClickListener(new TopBar.OnLeftOnClickListener() {
            @Override
            public void onClick(View v) {
                CouponHomeActivity.this.finish();
            }
        });

        initStateBar(R.color.title_bar_color);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.logd(TAG, LogUtils.getThreadName());
    }

    @Override
    public void onClick(View v) {

        // Ids without a case fall to default and do nothing.
        switch (v.getId()) {

            case R.id.coupon_exchange_manager:
                LogUtils.logd(TAG, LogUtils.getThreadName() + "ttt_coupon_exchange_manager");
                Intent intent1 = new Intent(this, CouponExchangeManagerActivity.class);
                startActivity(intent1);
                break;
            case R.id.coupon_exchange:
                LogUtils.logd(TAG, LogUtils.getThreadName() + "ttt_coupon_exchange");
                // The capture screen reads "flag" to choose between exchange and pay, so this
                // value must match what CouponCaptureActivity expects.
                Intent intent3 = new Intent(this, CouponCaptureActivity.class);
                intent3.putExtra("flag", "coupon_exchange");
                intent3.putExtra("fromFlag", "coupon");
                startActivity(intent3);
                break;
            case R.id.coupon_pay:
                LogUtils.logd(TAG, LogUtils.getThreadName() + "ttt_coupon_pay");
                Intent intent4 = new Intent(this, CouponCaptureActivity.class);
                intent4.putExtra("flag", "coupon_pay");
                intent4.putExtra("fromFlag", "coupon");
                startActivity(intent4);
                break;
            case R.id.coupon_pay_manager:
                LogUtils.logd(TAG, LogUtils.getThreadName() + "ttt_coupon_pay_manager");
                // The manager screens need no extras, unlike the capture screen.
                Intent intent2 = new Intent(this, CouponPayManagerActivity.class);
                startActivity(intent2);
                break;
            default:
                break;

        }
    }
}
