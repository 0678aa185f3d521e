/*
 * Binds a phone number to the account in two steps. The first requests an SMS code for an 11-digit
 * number starting with "1". The second sends the number, the code and account details to the bind
 * endpoint. mSourceType, read from the intent, chooses the mode: 2 is a first-time bind with a
 * skip button, 1 returns by refreshing the stored user info and finishing, and any other value
 * opens MainActivity. mPhone remembers the number the code was sent to, and the bind step refuses
 * a different number.
 */
package com.welvivik.fax.production.activity.userinfo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aero.common.utils.ToastUtils;
import com.aero.common.view.MyMessageDialog;
import com.welvivik.fax.production.AppBaseActivity;
import com.welvivik.fax.production.R;
import com.welvivik.fax.production.activity.MainActivity;
import com.welvivik.fax.production.utils.CountDownTimerUtils;
import com.welvivik.oknet2.CommonCallback;
import com.welvivik.oknet2.CommonMessage;
import com.welvivik.oknet2.RequestBuilder;
import com.common.ui.CustomProgressDialog;
import com.sytevel.Configuration;
import com.sytevel.model.UserInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

/**
 * 绑定手机号
 */

@SuppressLint("WrongViewCast")
public class BindPhoneActivity extends AppBaseActivity implements View.OnClickListener {
    /**
     * Intent extra key for the source mode; the code gives special handling to the values 1 and 2.
     */
    public static String SOURCE_TYPE = "SOURCE_TYPE";
    private TextView tvTitleText;
    private ImageView titleIvBack;
    private LinearLayout titleBack;
    private TextView currentPhone;
    private EditText etPhone;
    private EditText etCode;
    TextView btnCode;
    private Button btnBind;
    private TextView btnSkip;
    private CustomProgressDialog mLoadingDialog;
    /**
     * The number the last SMS code was requested for. It stays null until the first code request,
     * and while it is null the bind step does not compare numbers.
     */
    private String mPhone;
    /**
     * The source mode from the intent, 0 when the extra is absent.
     */
    private int mSourceType;
    private LinearLayout currentLayout;

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.bind_phone_activity);
        // A missing extra gives 0. That hides skip as in mode 1, but back then asks for
        // confirmation, and finishing opens MainActivity as in mode 2.
        mSourceType = getIntent().getIntExtra(SOURCE_TYPE,0);
        titleBack = findViewById(R.id.bind_title_back);
        titleIvBack = findViewById(R.id.bind_title_iv_back);
        titleIvBack= findViewById(R.id.bind_title_iv_back);
        currentLayout = findViewById(R.id.bind_current_layout);
        tvTitleText = findViewById(R.id.bind_title_text);


        currentPhone = findViewById(R.id.bind_current_phone);
        etPhone = findViewById(R.id.bind_et_phone);
        etCode = findViewById(R.id.bind_et_code);
        btnCode =  findViewById(R.id.bind_tv_code);
        btnBind = findViewById(R.id.bind_btn_bind);
        btnSkip = findViewById(R.id.bind_btn_skip);
        btnBind.setOnClickListener(BindPhoneActivity.this);
        btnSkip.setOnClickListener(BindPhoneActivity.this);
        btnCode.setOnClickListener(BindPhoneActivity.this);
        titleBack.setOnClickListener(this);

        // Runs after all views are found, because it changes their visibility and title text.
        showType();
    }

    @Override
    protected void loadData() {

    }

    /**
     * Refreshes the shown current number each time the activity becomes visible, and shows "--"
     * when the stored number is empty.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (userInfo != null) {
            currentPhone.setText(TextUtils.isEmpty(userInfo.getAccPhone()) ? "--" : userInfo.getAccPhone());
        }


    }

    /**
     * Sends clicks to code request, bind, skip (the same exit as a finished bind) and back (a
     * plain finish).
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bind_tv_code:
                getRequestSmsCode();
                break;
            case R.id.bind_btn_bind:
                requestBindPhone();
                break;
            case R.id.bind_btn_skip:
                toMainActivity();
                break;
            case R.id.bind_title_back:
                finish();
                break;
        }
    }

    /**
     * Checks the number, then asks the server to send a bind-type SMS code. It stores the number
     * in mPhone before validating it, so even a rejected number becomes the one the bind step
     * compares against.
     */
    private void getRequestSmsCode() {
        mPhone = etPhone.getText().toString().trim();
        // The trimmed number must be exactly 11 characters; the next check also requires a leading
        // "1". Only these two rules are checked here.
        if (TextUtils.isEmpty(mPhone)||mPhone.length()!=11) {
            ToastUtils.getToast(getApplicationContext(), "手机号有误");
            return;
        }
        if(!mPhone.startsWith("1")){
            ToastUtils.getToast(getApplicationContext(), "手机号有误");
            return;
        }
        Gson gson = new Gson();
        Map<String, String> params = new HashMap<>();
        params.put("phone", mPhone);
        // The deviceId sent is the value from getSavedToken, which is never empty because it falls
        // back to a fixed string.
        params.put("deviceId", getSavedToken());
        params.put("type", "bind");

        // The token is added only when the user has a non-empty one, so the request can also go
        // out without it.
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getToken())) {
            params.put("token", userInfo.getToken());
        }

        // The loading dialog is shown before the request, and both the success and failure
        // callbacks dismiss it.
        showLoading();
        RequestBuilder.with(this).URL(Configuration.SEND_LOGIN_SMS).
                body(gson.toJson(params)).onSuccess(new CommonCallback<String>() {
            @Override
            public void onSuccess(String message, CommonMessage commonMessage, String allResponseString) {

                ToastUtils.getToast(getApplicationContext(), commonMessage.message);
                // Runs CountDownTimerUtils on the code button with 60000 ms in total and a 1000 ms
                // step.
                new CountDownTimerUtils(btnCode, 60000, 1000).start();
                dismissLoading();

            }

            @Override
            public boolean onFailure(int httpCode, Exception errorMsg, CommonMessage responseMessage, String allResponseString) {
                // The toast is posted with runOnUiThread, and the base class's return value is
                // passed on unchanged.
                BindPhoneActivity.this.runOnUiThread(() -> ToastUtils.getToast(getApplicationContext(), responseMessage.message));
                dismissLoading();
                return super.onFailure(httpCode, errorMsg, responseMessage, allResponseString);
            }
        }).excute();
    }

    /**
     * Validates the number and code, then submits the bind request. Each failed check shows a
     * toast and sends nothing.
     */
    private void requestBindPhone() {
        String phone = etPhone.getText().toString().trim();
        String smsCode = etCode.getText().toString().trim();
        if (TextUtils.isEmpty(phone)||phone.length()!=11) {
            ToastUtils.getToast(getApplicationContext(), "手机号有误");
            return;
        }

        if(!phone.startsWith("1")){
            ToastUtils.getToast(getApplicationContext(), "手机号有误");
            return;
        }

        // If a code was requested, the number must still equal the one it was sent to, which
        // catches edits made after tapping the code button.
        if (!TextUtils.isEmpty(mPhone)) {
            if (!mPhone.equals(phone)) {
                ToastUtils.getToast(getApplicationContext(), "手机被修改，请重新输入！");
                return;
            }
        }
        if (TextUtils.isEmpty(smsCode)) {
            ToastUtils.getToast(getApplicationContext(), "验证码错误");
            return;
        }
        // A code shorter than 4 characters is rejected, so "123" fails and "1234" passes; the
        // length is only a lower bound.
        if (smsCode.length() < 4) {
            ToastUtils.getToast(getApplicationContext(), "验证码错误");
            return;
        }
        // The account id is required. Without it a data-error toast is shown and no request is
        // made.
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getAccId())) {
            Gson gson = new Gson();
            Map<String, String> params = new HashMap<>();
            params.put("accountId", userInfo.getAccId());

            params.put("phone", phone);
            // The deviceId here is filled with the account id, not with the value getSavedToken
            // returns.
            params.put("deviceId", userInfo.getAccId());
            params.put("smsCode", smsCode);
            params.put("accountType", userInfo.getAccountType());
            params.put("jobType", userInfo.getJobType());
            // accPhone carries the number currently on the account, while phone carries the new
            // one.
            params.put("accPhone", userInfo.getAccPhone());
            params.put("token", userInfo.getToken());
            params.put("type", "bind");
            showLoading();
            RequestBuilder.with(this).URL(Configuration.BIND_PHONE).
                    body(gson.toJson(params)).onSuccess(new CommonCallback<UserInfo>(new TypeToken<UserInfo>() {}) {
                @Override
                public void onSuccess(UserInfo userInfo, CommonMessage commonMessage, String allResponseString) {
                    dismissLoading();
                    // Only a response code of 200 shows success and leaves the page. Any other
                    // code just closes the loading dialog with no message.
                    if (commonMessage.code == 200) {
                        ToastUtils.getToast(getApplicationContext(), "绑定成功");
                        toMainActivity();
                    }
                }

                @Override
                public boolean onFailure(int httpCode, Exception errorMsg, CommonMessage responseMessage, String allResponseString) {
                    BindPhoneActivity.this.runOnUiThread(() -> ToastUtils.getToast(getApplicationContext(), responseMessage.message));
                    dismissLoading();
                    return super.onFailure(httpCode, errorMsg, responseMessage, allResponseString);
                }
            }).excute();
        } else {
            ToastUtils.getToast(getApplicationContext(), "数据异常");
            return;
        }


    }


    /**
     * Fetches fresh user info with a GET request and stores it in the application, then finishes.
     * It finishes on failure too, and returns true from the failure callback. When userInfo is
     * null nothing is sent and the activity stays open.
     */
    public void loadUserInfo() {
        if (userInfo != null) {
            TypeToken<UserInfo> typeToken = new TypeToken<UserInfo>() {
            };
            RequestBuilder.with(this).URL("http://app.example:8081/api/app/product/getUserInfo?token=" + this.userInfo.getToken()).useGetMethod().onSuccess(new CommonCallback<UserInfo>(typeToken) {
                @Override
                public void onSuccess(UserInfo mUserInfo, CommonMessage commonMessage, String allResponseString) {
                    // Copies isAuto from the current userInfo into the fetched object before
                    // storing it, so that value carries over to the newly stored object.
                    mUserInfo.setIsAuto(BindPhoneActivity.this.userInfo.getIsAuto());
                    // The fetched info is stored under its own userId through the application
                    // object.
                    BindPhoneActivity.this.myApplication.setUserInfo(mUserInfo.getUserId(), mUserInfo);
                    BindPhoneActivity.this.finish();
                }

                @Override
                public boolean onFailure(int httpCode, Exception errorMsg, CommonMessage responseMessage, String allResponseString) {
                    BindPhoneActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BindPhoneActivity.this.finish();
                        }
                    });
                    return true;
                }
            }).excute();
        }
    }

    /**
     * Mode 2 is a first bind: no back arrow and no current-number row, with skip left visible.
     * Every other mode keeps back and the current number but hides skip.
     */
    private void showType() {

        if (mSourceType == 2) {
            titleIvBack.setVisibility(View.GONE);
            currentLayout.setVisibility(View.GONE);
            tvTitleText.setText("绑定手机号");
        }else {
            btnSkip.setVisibility(View.GONE);
            tvTitleText.setText("绑定新手机号");
        }
    }

    /**
     * In mode 1 keys behave normally. In other modes the back key opens the confirmation dialog
     * and is consumed, and any other key goes to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mSourceType == 1) {
            return super.onKeyDown(keyCode, event);
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            showTipsDialog();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * The single exit used by bind success, skip and the confirm button. Mode 1 refreshes user
     * info, which finishes the activity once the request completes. Every other mode starts
     * MainActivity and finishes at once.
     */
    final void toMainActivity() {
        if (mSourceType == 1) {
            loadUserInfo();
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Reads the "token" entry of the private "token" preferences. When it is empty, it returns a
     * fixed fallback so the code request always carries a deviceId.
     */
    private String getSavedToken() {
        SharedPreferences token = getSharedPreferences("token",
                Context.MODE_PRIVATE);
        String deviceId = token.getString("token", "");
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = "123456";
        }
        return deviceId;
    }

    /**
     * Creates the dialog once and reuses it for later requests.
     */
    private void showLoading() {
        if (mLoadingDialog == null) {
            mLoadingDialog = new CustomProgressDialog(this);
        }
        mLoadingDialog.show();
    }

    /**
     * Does nothing when no request has yet created the dialog.
     */
    final void dismissLoading() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * Asks before leaving the bind screen. Confirm takes the same exit as skip, and cancel simply
     * leaves the user on the page.
     */
    protected void showTipsDialog() {
        MyMessageDialog myMessageDialog = showDialog("提示", "手机号暂未绑定，确认退出绑定吗？", "确定", "取消", true);
        myMessageDialog.setListener(new MyMessageDialog.CustomInterface() {

            public void confirmMethod() {
                toMainActivity();
            }

            @Override
            public void cancelMethod() {
            }
        });
    }

    private void setTextChangedListener() {
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                setButtonEnabled();
                String phone = etPhone.getText().toString().trim();

                if (TextUtils.isEmpty(phone)||phone.length()!=11) {
                    btnCode.setEnabled(false);
                } else {
                    btnCode.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                setButtonEnabled();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    private void setButtonEnabled() {
        String phone = etPhone.getText().toString().trim();
        String mCode = etCode.getText().toString().trim();

        if (TextUtils.isEmpty(phone)||phone.length()!=11
                || TextUtils.isEmpty(mCode) || mCode.length() <= 3) {
            btnBind.setEnabled(false);
        } else {
            btnBind.setEnabled(true);
        }
    }
}
