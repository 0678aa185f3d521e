/*
 * Tool menu that opens the vehicle detection scanner (CarCaptureActivity) or the terminal
 * detection scanner (TCaptureActivity). The menu items share this activity as their click
 * listener, and onClick chooses the target by view id. Opened screens are stacked on top of the
 * menu, so backing out of them returns here.
 */
package com.welvivik.fax.production.activity.f9;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.welvivik.fax.production.AppBaseActivity;
import com.welvivik.fax.production.R;

public class MyToolBoxActivity extends AppBaseActivity implements View.OnClickListener {
    private String TAG = getClass().getSimpleName();
    private TextView tv_car_detect,tv_terminal_detect,tv_car_offline_report;
    @Override
    protected void initVariables() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout is set before super.onCreate, the same order CarVINInputActivity uses.
        setContentView(R.layout.activity_my_tool_box);
        super.onCreate(savedInstanceState);
        // initView must run before initListener, because initListener dereferences the fields that
        // initView sets.
        initView();
        initListener();
        //初始化状态栏
        initStateBar(R.color.index_status_bar_4171c3);
    }

    private void initView() {
        tv_car_detect = (TextView) findViewById(R.id.tv_car_detect);
        tv_terminal_detect = (TextView) findViewById(R.id.tv_terminal_detect);
        tv_car_offline_report = (TextView) findViewById(R.id.tv_car_offline_report);
    }

    private void initListener() {
        tv_car_detect.setOnClickListener(this);
        tv_terminal_detect.setOnClickListener(this);
        tv_car_offline_report.setOnClickListener(this);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    public void onBack(View v) {
        // Routes the base class's back callback to the normal back-press handling.
        onBackPressed();
    }


    @Override
    public void onClick(View view) {
        // Neither branch finishes this menu, so it stays beneath the screen it opens.
        switch (view.getId()){
            case R.id.tv_car_detect:
                Intent carDetectIntent = new Intent(this,CarCaptureActivity.class);
                startActivity(carDetectIntent);
                break;
            case R.id.tv_terminal_detect:
                Intent terminalDetectIntent = new Intent(this,TCaptureActivity.class);
                startActivity(terminalDetectIntent);
                break;
        }
    }
}
