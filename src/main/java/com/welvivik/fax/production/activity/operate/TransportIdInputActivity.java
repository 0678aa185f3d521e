/*
 * Collects a transport order number that is split across two PasswordView fields. It checks that
 * the joined text is 12 or 13 characters, upper-cases it, and returns it to the calling activity
 * as the "transportId" extra with RESULT_OK. onCreate binds the views and title bar. onClick
 * handles both submit and back, and the help button opens a dialog with a fixed tip.
 */
package com.welvivik.fax.production.activity.operate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.aero.common.utils.LogUtils;
import com.aero.common.utils.ToastUtils;
import com.aero.common.view.PasswordView;
import com.welvivik.fax.production.AppBaseActivity;
import com.welvivik.fax.production.MyApplication;
import com.welvivik.fax.production.R;
import com.common.ui.MyHelpDialog;
import com.sytevel.model.UserInfo;

public class TransportIdInputActivity extends AppBaseActivity implements View.OnClickListener {
    private Button btnVinLogin;
    private static final String TAG = "TransportIdInput";
    private UserInfo userInfo;
    private ProgressBar progressBar;

    private PasswordView pwdView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_page_transportid_input);
        super.onCreate(savedInstanceState);
        TextView tvTitle = (TextView) findViewById(R.id.title_bar_tv_title);
        pwdView = (PasswordView) findViewById(R.id.view_pwdView);
        tvTitle.setText("手工输入运输作业单号");
        // The user info comes from the application object and is only logged here; nothing else in
        // this class reads it.
        userInfo = ((MyApplication) TransportIdInputActivity.this.getApplication()).getUserInfo();
        LogUtils.logd(TAG, LogUtils.getThreadName() + "userInfo:" + userInfo);
        progressBar = (ProgressBar) findViewById(R.id.vin_ProgressBar);
        LinearLayout llBack = (LinearLayout) findViewById(R.id.title_bar_left_layout);
        LinearLayout llHelp = (LinearLayout) findViewById(R.id.title_bar_right_layout);
        btnVinLogin = (Button) findViewById(R.id.btn_vinLogin);
        btnVinLogin.setOnClickListener(this);
        llBack.setOnClickListener(this);
        llHelp.setVisibility(View.VISIBLE);
        initStateBar(R.color.index_status_bar_4171c3);
        setHelpListener(llHelp);
    }

    public void setHelpListener(LinearLayout llHelp) {
        llHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog cannot be closed by the back key or by touching outside it, so it
                // closes only through its own controls.
                MyHelpDialog myDialog = new MyHelpDialog(TransportIdInputActivity.this, R.style.myStyle, 7);
                myDialog.setTip("扫码目标为运单上的条形码");
                myDialog.setCancelable(false);
                myDialog.setCanceledOnTouchOutside(false);
                myDialog.show();
            }
        });
    }

    /**
     * Left empty because all view setup happens directly in onCreate.
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void loadData() {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_vinLogin:
                // The field pwdView_ys supplies the first part of the number and pwdView the
                // second; each part is trimmed before they are joined.
                PasswordView pwdView_ys = (PasswordView) findViewById(R.id.pwdView_ys);
                String data = pwdView_ys.getText().toString().trim() +
                        pwdView.getText().toString().trim();
                // Length is checked after joining. For example, "YS" plus eleven digits gives 13
                // and "YS" plus ten digits gives 12, and both pass. Eleven characters shows a
                // toast and returns with the button still enabled, so the user can retry.
                if (TextUtils.isEmpty(data) ||
                        (!(data.length() == 13 || data.length() == 12))) {
                    ToastUtils.showToast(getApplicationContext(), "请输入13位或12位运输作业单号");
                    return;
                } else {
                    // Upper-casing runs only on valid input and keeps the length, so
                    // "ys12345678901" becomes "YS12345678901".
                    data = data.toUpperCase();
                }


                Log.d(TAG, "data-->" + data);
                // Showing progress and disabling the button stops a second tap from submitting
                // again before finish takes effect.
                progressBar.setVisibility(View.VISIBLE);
                btnVinLogin.setEnabled(false);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden through pwdView's window token before the activity
                // closes.
                imm.hideSoftInputFromWindow(pwdView.getWindowToken(), 0);
                Intent intent = new Intent();
                intent.putExtra("transportId", data);
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
            case R.id.title_bar_left_layout:
                // Back finishes without calling setResult, so the caller receives the default
                // canceled result and no data.
                finish();
                break;
        }
    }


}
