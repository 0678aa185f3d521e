/*
 * Lets the user confirm exchanging part of a scanned coupon. It receives a Grant and its consumer
 * code from the scanner, shows the grant's balance, quotas, validity and flags, and lets the count
 * in etCount be stepped or typed. On confirm, the count is checked against the grant's total and
 * the user's remaining quota, then exchangeConfirm is called with the consumer code and count.
 * Either outcome opens CouponConfirmActivity with flag "coupon_exchange", carrying a fixed success
 * text or the server message, and closes this screen.
 */
package com.welvivik.coupon.scan;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.aero.common.utils.LogUtils;
import com.aero.common.utils.ToastUtils;
import com.aero.common.view.custom.RotateTextView;
import com.welvivik.coupon.manager.CouponDetailActivity;
import com.welvivik.fax.production.AppBaseActivity;
import com.welvivik.fax.production.MyApplication;
import com.welvivik.fax.production.R;
import com.sytevel.core.ActionCallbackListener;
import com.sytevel.core.AppAction;
import com.sytevel.model.Grant;
import com.sytevel.model.UserInfo;

public class CouponExchangeActivity extends AppBaseActivity implements View.OnClickListener {

    private static final String TAG = "CouponExchangeActivity";
    private Button btnConfirm;
    /**
     * Customer balance and the user's remaining exchange quota, copied as strings from the Grant
     * in initView and parsed as long each time they are compared.
     */
    private String total;
    private String remainingQuota;
    private Grant grant;
    private UserInfo userInfo;
    private AppAction appAction;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        setContentView(R.layout.coupon_exchange_activity);
        super.onCreate(savedInstanceState);
        initStateBar(R.color.title_bar_color);
        myApplication = (MyApplication) getApplication();
        appAction = myApplication.getAppAction();
        userInfo = myApplication.getUserInfo();
        // Both extras are set by CouponCaptureActivity: the Grant returned by the exchange scan
        // and the 16-digit code that was scanned.
        grant = (Grant) getIntent().getSerializableExtra("Grant");
        consumerCode = getIntent().getStringExtra("consumerCode");
        LogUtils.logd(TAG, LogUtils.getThreadName() + "Grant:" + grant);
        LogUtils.logd(TAG, LogUtils.getThreadName() + "consumerCode:" + consumerCode);
        initView();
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

    private TextView tvDecrease;
    private TextView tvAdd;
    private EditText etCount;
    private String consumerCode;
    /**
     * Value last written to etCount. It starts at 1 and is re-read from the field before every
     * step, so typed values are taken into account.
     */
    private long count = 1;
    private ProgressBar progressBar;

    private void initView() {
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        LinearLayout llBack = (LinearLayout) findViewById(R.id.ll_back);
        TextView tvContent = (TextView) findViewById(R.id.tv_content);
        tvDecrease = (TextView) findViewById(R.id.tv_decrease);
        tvAdd = (TextView) findViewById(R.id.tv_add);
        etCount = (EditText) findViewById(R.id.et_count);
        etCount.setText(String.valueOf(count));
        // Puts the cursor after the single character of the initial "1"; later updates place it at
        // the end using the text's length.
        etCount.setSelection(1);
        btnConfirm = (Button) findViewById(R.id.btn_confirm);
        View view_item = findViewById(R.id.view_item);
        TextView item_title = (TextView) findViewById(R.id.item_title);
        TextView item_content = (TextView) findViewById(R.id.item_content);
        TextView item_remainingQuota = (TextView) findViewById(R.id.item_remainingQuota);
        TextView item_quota = (TextView) findViewById(R.id.item_quota);
        TextView item_activity_name = (TextView) findViewById(R.id.item_activity_name);
        TextView item_start_end_data = (TextView) findViewById(R.id.item_start_end_data);
        TextView item_complete = (RotateTextView) findViewById(R.id.tv_message);
        TextView item_remainingQuota_name = (TextView) findViewById(R.id.item_remainingQuota_name);
        TextView item_quota_name = (TextView) findViewById(R.id.item_quota_name);
        TextView item_remainingQuota_isInfinite = (TextView) findViewById(R.id.item_remainingQuota_isInfinite);
        TextView item_quota_isInfinite = (TextView) findViewById(R.id.item_quota_isInfinite);
        TextView item_offline_tv = (TextView) findViewById(R.id.item_offline_tv);
        item_remainingQuota_name.setText("我的兑换剩余限额");
        item_quota_name.setText("我的兑换总限额");
        // Grant-dependent texts are filled only when a Grant was passed; otherwise those views
        // keep their layout contents.
        if (grant != null) {
            total = grant.getTotal();
            remainingQuota = grant.getRemainingQuota();
            tvContent.setText("客户优惠券余额：" + total + grant.getUnit());
            item_title.setText(grant.getTitle() + "");
            item_content.setText(grant.getContent() + "");
            item_remainingQuota.setText(grant.getRemainingQuota() + grant.getUnit());
            item_quota.setText(grant.getQuota() + grant.getUnit());
            item_activity_name.setText("活动名称:" + grant.getActivityName());
            String expirationDate = grant.getExpirationDate();
            // An empty date leaves the validity view untouched. A date containing "年" is shown as
            // a range starting from the start date; any other date is shown on its own.
            if (!TextUtils.isEmpty(expirationDate)) {
                if (expirationDate.contains("年")) {
                    item_start_end_data.setText("优惠券有效期：" + grant.getExpirationStartDate() + "至" + grant.getExpirationDate());
                } else {
                    item_start_end_data.setText("优惠券有效期：" + grant.getExpirationDate());
                }
            }
            // Voucher type "1" shows the rotated label; other types hide it with INVISIBLE, which
            // keeps its space in the layout.
            if ("1".equals(grant.getVoucherType())) {
                item_complete.setVisibility(View.VISIBLE);
                item_complete.setText("积分券");
            } else {
                item_complete.setVisibility(View.INVISIBLE);
            }
            String isInfinite = grant.getIsInfinite();
            // Only "0" and "1" change the two infinite markers; any other value leaves them as
            // laid out.
            if (!TextUtils.isEmpty(isInfinite)) {
                if ("0".equals(isInfinite)) {
                    item_remainingQuota_isInfinite.setVisibility(View.GONE);
                    item_quota_isInfinite.setVisibility(View.GONE);
                } else if ("1".equals(isInfinite)) {
                    item_remainingQuota_isInfinite.setVisibility(View.VISIBLE);
                    item_quota_isInfinite.setVisibility(View.VISIBLE);
                }
            }
        }

        // An isOver of "1" shows the offline marker; anything else removes it from the layout.
        if ("1".equals(grant.getIsOver())) {
            item_offline_tv.setVisibility(View.VISIBLE);
        } else {
            item_offline_tv.setVisibility(View.GONE);
        }


        tvDecrease.setOnClickListener(this);
        tvAdd.setOnClickListener(this);
        llBack.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
        view_item.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.btn_confirm:
                // Checks run in order: positive, not above total, not above remainingQuota. A
                // count of 3 with total "5" and remainingQuota "2" passes the first two and stops
                // at the third with its toast.
                String trim = etCount.getText().toString().trim();
                if (!TextUtils.isEmpty(trim)) {
                    if (Long.parseLong(trim) <= 0) {
                        ToastUtils.getToast(getApplicationContext(), "请输入正确优惠券余额");
                        return;
                    }
                    if (Long.parseLong(trim) > Long.parseLong(total)) {
                        ToastUtils.getToast(getApplicationContext(), "超出客户优惠券余额");
                        return;
                    }
                    if (Long.parseLong(trim) > Long.parseLong(remainingQuota)) {
                        ToastUtils.getToast(getApplicationContext(), "超出您的兑换余额");
                        return;
                    }
                    // Made unclickable before the request so a second tap cannot send another
                    // exchange; it is never re-enabled because both callbacks finish the activity.
                    btnConfirm.setClickable(false);
                    requestNetWork(userInfo.getToken(), userInfo.getAccountId(), consumerCode, trim);
                } else {
                    ToastUtils.getToast(getApplicationContext(), "请输入兑换限额");
                }
                break;
            case R.id.tv_add:
                String add = etCount.getText().toString().trim();
                // An empty field counts as 0. Plus only increments below total: with total "5", 4
                // becomes 5, 5 stays 5 with a toast, and an empty field becomes 1.
                count = TextUtils.isEmpty(add) ? 0 : Long.parseLong(add);
                if (count >= Long.parseLong(total)) {
                    ToastUtils.getToast(getApplicationContext(), "超出客户优惠券余额");
                } else {
                    count++;
                }
                etCount.setText(String.valueOf(count));
                // Keeps the cursor at the end of the new number.
                etCount.setSelection(String.valueOf(count).length());
                break;
            case R.id.tv_decrease:
                String decrease = etCount.getText().toString().trim();
                // Minus never goes under 1: 3 becomes 2, while 1, 0 or an empty field all become
                // 1.
                count = TextUtils.isEmpty(decrease) ? 0 : Long.parseLong(decrease);
                if (count <= 1) {
                    count = 1;
                } else {
                    count--;
                }
                etCount.setText(String.valueOf(count));
                etCount.setSelection(String.valueOf(count).length());
                break;
            case R.id.view_item:
                // Opens the coupon details with the same Grant, marked with grantType "exchange".
                Intent intent = new Intent(this, CouponDetailActivity.class);
                intent.putExtra("grant", grant);
                intent.putExtra("grantType", "exchange");
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Shows the progress bar and sends the consumer code with the confirmed count as a string. The
     * listener is untyped and its result object is not read.
     */
    private void requestNetWork(String token, String accountId, String consumerCode, String singleCount) {
        progressBar.setVisibility(View.VISIBLE);
        appAction.exchangeConfirm(token, accountId, consumerCode, singleCount, new ActionCallbackListener() {
            @Override
            public void onSuccess(Object o) {
                progressBar.setVisibility(View.GONE);
                Intent intent = new Intent(getApplicationContext(), CouponConfirmActivity.class);
                intent.putExtra("flag", "coupon_exchange");
                intent.putExtra("message", "恭喜，优惠券兑换成功！");
                startActivity(intent);
                finish();
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                progressBar.setVisibility(View.GONE);
                // Failure also leads to the confirm screen, carrying the server's message in place
                // of the fixed success text, so both outcomes are reported there rather than in a
                // toast.
                Intent intent = new Intent(getApplicationContext(), CouponConfirmActivity.class);
                intent.putExtra("flag", "coupon_exchange");
                intent.putExtra("message", msg);
                startActivity(intent);
                finish();
            }
        });
    }
}
