package com.welvivik.fax.production.activity.userinfo;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvivik.fax.production.AppBaseActivity;
import com.welvivik.fax.production.BuildConfig;
import com.welvivik.fax.production.R;

/**
 * 关于（个人中心“关于”）：显示应用图标、应用名称和当前版本（BuildConfig.VERSION_NAME / VERSION_CODE）。
 */
public class AboutActivity extends AppBaseActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_about);
        super.onCreate(savedInstanceState);
        TextView tvTitle = (TextView) findViewById(R.id.title_bar_tv_title);
        tvTitle.setText("关于");
        LinearLayout llBack = (LinearLayout) findViewById(R.id.title_bar_left_layout);
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tvAppName = (TextView) findViewById(R.id.tv_app_name);
        tvAppName.setText(getString(R.string.app_name));
        TextView tvVersion = (TextView) findViewById(R.id.tv_version);
        tvVersion.setText("版本号：V" + BuildConfig.VERSION_NAME + "（" + BuildConfig.VERSION_CODE + "）");
        initStateBar(R.color.index_status_bar_4171c3);
    }

    @Override
    protected void initVariables() {
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
    }

    @Override
    protected void loadData() {
    }
}
