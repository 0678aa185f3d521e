/*
 * Shows the "message" extra as its body, with a title picked by the "flag" extra,
 * "coupon_exchange" or "coupon_pay"; any other flag keeps the layout's title. Both the back area
 * and the confirm button only call finish, so nothing is returned to the caller.
 */
package com.welvivik.coupon.scan;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvivik.fax.production.AppBaseActivity;
import com.welvivik.fax.production.R;

public class CouponConfirmActivity extends AppBaseActivity implements View.OnClickListener {

    private static final String TAG = "CouponConfirmActivity";
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.coupon_vin_confirm_activity);
        super.onCreate(savedInstanceState);
        initStateBar(R.color.title_bar_color);
        String message = getIntent().getStringExtra("message");
        String flag = getIntent().getStringExtra("flag");
        TextView tvContent = (TextView) findViewById(R.id.tv_content);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvContent.setText(message);
        if ("coupon_exchange".equals(flag)) {
            tvTitle.setText("兑换扫码");
        } else if ("coupon_pay".equals(flag)) {
            tvTitle.setText("发券扫码");
        }
        Button btnConfirm = (Button) findViewById(R.id.btn_vinLogin);
        LinearLayout llBack = (LinearLayout) findViewById(R.id.ll_back);
        llBack.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
    }
    /**
     * The base-class hooks are left empty; all setup is done directly in onCreate.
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
    public void onClick(View v) {
        // Back and confirm do the same thing; other views fall through to default.
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;

            case R.id.btn_vinLogin:
                finish();
                break;
            default:
                break;
        }
    }
}
