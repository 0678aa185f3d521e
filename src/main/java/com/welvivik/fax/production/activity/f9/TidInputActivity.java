/*
 * Lets an operator type a terminal ID by hand and looks it up on the server before handing the
 * result to the terminal detection screen. onCreate wires the views, a digits-only warning on the
 * input and a help dialog. The confirm button's onClick trims and upper-cases the text, shows the
 * progress bar, disables the button and then calls requestF9TerminalInfo. That method either
 * rejects IDs shorter than 13 characters locally or sends the token and ID to the terminalDetect
 * remote call, and each outcome hides the progress bar and re-enables the button again. A found
 * terminal opens TerminalDetectActivity, while a request failure closes this screen.
 */
package com.welvivik.fax.production.activity.f9;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.aero.common.utils.LogUtils;
import com.aero.common.utils.ToastUtils;
import com.aero.common.view.PasswordView;
import com.welvivik.fax.production.AppBaseActivity;
import com.welvivik.fax.production.Constants;
import com.welvivik.fax.production.MyApplication;
import com.welvivik.fax.production.R;
import com.welvivik.fax.production.utils.SoundPlayUtils;
import com.welvivik.mvp.engine.RemoteService;
import com.common.ui.MyHelpDialog;
import com.sytevel.model.TerminalInfo;
import com.sytevel.model.UserInfo;
import com.google.gson.reflect.TypeToken;
import com.melvetix.net.ApiResponse;
import com.melvetix.net.RequestCallback;
import com.melvetix.net.RequestParameter;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class TidInputActivity extends AppBaseActivity implements View.OnClickListener {
    private static final String TAG = "TidInputActivity";
    /**
     * Read once from the application in onCreate; its token authenticates the lookup request.
     */
    private UserInfo userInfo;
    private PasswordView pwdView;
    private ProgressBar progressBar;
    private Button btnVinLogin;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        LogUtils.log(TAG, LogUtils.getThreadName() + "#################");
        // The layout is set before super.onCreate, so the content view already exists when the
        // base class's onCreate runs.
        setContentView(R.layout.activity_page_tid_input);
        super.onCreate(savedInstanceState);

        SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy", Locale.getDefault());
        String year = sdfDate.format(new Date(System.currentTimeMillis()));
        Constants.yearMap.get(year);

        TextView tvTitle = (TextView) findViewById(R.id.title_bar_tv_title);
        pwdView = (PasswordView) findViewById(R.id.view_pwdView);

        tvTitle.setText("手工输入终端ID号");
        userInfo = ((MyApplication) getApplication()).getUserInfo();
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

        pwdView.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only warns: any text holding a character other than 0-9 toasts on every change,
                // so "12a" toasts while "" and "123" do not, and the typed text is left as it is.
                String regex = "^[0-9]+$";
                String content = s.toString();
                if (s.length() > 0 && !content.matches(regex)) {
                    ToastUtils.showToast(getApplicationContext(), "终端ID号只允许数字");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });
    }

    /**
     * The dialog is not cancelable and ignores outside touches, so neither the back key nor a tap
     * beside it closes it.
     */
    public void setHelpListener(LinearLayout llHelp) {
        llHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyHelpDialog myDialog = new MyHelpDialog(TidInputActivity.this, R.style.myStyle,5);
                myDialog.setTip("终端ID是终端侧面的13位数字或由字母和数字组合的字符");
                myDialog.setCancelable(false);
                myDialog.setCanceledOnTouchOutside(false);
                myDialog.show();
            }
        });
    }


    /**
     * Left empty, like initViews and loadData below, because all setup for this screen happens in
     * onCreate.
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
        switch (v.getId()) {
            case R.id.title_bar_left_layout:
                finish();
                break;
            case R.id.btn_vinLogin:
                // Trimmed and upper-cased before the lookup, so " ab12 " is sent as "AB12"; an
                // empty result never reaches the server.
                String currentVin = pwdView.getText().toString().trim();
                if (!TextUtils.isEmpty(currentVin)) {
                    currentVin = currentVin.toUpperCase();
                    Log.d(TAG, "currentVin-->" + currentVin);
                    // Progress is shown and the button disabled to block repeated submissions;
                    // requestF9TerminalInfo undoes both on each outcome.
                    progressBar.setVisibility(View.VISIBLE);
                    btnVinLogin.setEnabled(false);
                    requestF9TerminalInfo(userInfo.getToken(), currentVin);
                } else {
                    ToastUtils.showToast(getApplicationContext(), "请输入13位终端ID号码");
                }
                break;
        }
    }


    /**
     * Sends the lookup only for IDs of at least 13 characters, and longer ones are not cut. The
     * callback is built first but is used only in the remote-call branch.
     */
    private void requestF9TerminalInfo(String token, String terminalId) {
        RequestCallback<TerminalInfo> requestCallback =
                new AppBaseActivity.AbstractRequestCallback<TerminalInfo>() {
                    @Override
                    public void onSuccess(ApiResponse<TerminalInfo> apiResponse) {
                        progressBar.setVisibility(View.INVISIBLE);
                        btnVinLogin.setEnabled(true);
                        TerminalInfo terminalInfo = apiResponse.getData();
                        // A match needs both data and a non-empty VIN; the typed terminal ID is
                        // copied into the result because the detection screen receives only this
                        // object and the source flag.
                        if (terminalInfo != null && !TextUtils.isEmpty(terminalInfo.getVin())) {
                            Intent intent = new Intent(getApplicationContext(), TerminalDetectActivity.class);
                            terminalInfo.setTerminalId(terminalId);
                            intent.putExtra("terminalInfo", terminalInfo);
                            intent.putExtra("comeFromFlag", "F9TerminalDetect");
                            startActivity(intent);
                            // Finishing removes this screen from the back stack once the detection
                            // screen has been started.
                            finish();
                        } else {
                            // Not found keeps the screen open so the ID can be corrected, with a
                            // toast and an alert sound.
                            ToastUtils.getToast(getApplicationContext(),
                                    "系统中未发现您输入的终端ID号对应的终端，请确认后重新输入。");
                            SoundPlayUtils.play(getApplicationContext(), SoundPlayUtils.Sounds.camerascannottruck, true);
                        }
                    }



                    @Override
                    public void onFail(int resultCode, String message) {
                        // On a request failure the server message, if any, is shown and the screen
                        // closes, unlike the not-found case which stays open.
                        progressBar.setVisibility(View.INVISIBLE);
                        btnVinLogin.setEnabled(true);
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtils.getToast(getApplicationContext(), message);
                        }
                        finish();
                        SoundPlayUtils.play(getApplicationContext(), SoundPlayUtils.Sounds.camerascannotok, true);
                    }
                };
        // A 12-character ID, for example, stops here with a toast, and the progress bar and button
        // are reset here because no callback will run to reset them.
        if(terminalId.length()<13){
            ToastUtils.showToast(this,"请输入13位终端ID号码");
            progressBar.setVisibility(View.INVISIBLE);
            btnVinLogin.setEnabled(true);
        }else {
            ArrayList<RequestParameter> params = new ArrayList<>();
            RequestParameter rp1 = new RequestParameter("token", token);
            RequestParameter rp2 = new RequestParameter("terminalId", terminalId);
            params.add(rp1);
            params.add(rp2);
            // The TypeToken keeps the full generic type ApiResponse<TerminalInfo> so the response
            // can be parsed into that shape.
            Type type = new TypeToken<ApiResponse<TerminalInfo>>() {
            }.getType();
            RemoteService.getInstance().invoke(this, "terminalDetect", params, type, requestCallback);
        }
    }

}
