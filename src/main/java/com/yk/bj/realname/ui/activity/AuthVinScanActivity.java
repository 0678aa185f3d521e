/*
 * Shows a vehicle-scan screen with a titled bar whose back icon finishes the activity; initView
 * adds nothing, so its content is whatever the auth_vin_scan_activity layout declares.
 */
package com.yk.bj.realname.ui.activity;

import android.os.Bundle;

import com.yk.bj.realname.R;
import com.yk.bj.realname.base.BaseActivity;

public class AuthVinScanActivity extends BaseActivity {


    @Override
    protected void initTitle() {
        super.initTitle();
        mTitleBar.setLeftClickListener(v -> finish());
        mTitleBar.setLeftImageResource(R.drawable.icon_login_out);
        mTitleBar.setTitleBold(true);
        mTitleBar.setTitle("车辆扫描");
        mTitleBar.setBackgroundColor(getResources().getColor(R.color.c_4171c3));
        mTitleBar.setTitleSize(16);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected int setRes() {
        return R.layout.auth_vin_scan_activity;
    }


}
