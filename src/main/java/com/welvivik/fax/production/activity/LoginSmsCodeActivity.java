/*
 * Signs a user in with a phone number and a one-time SMS code. Tapping the code button validates
 * the number, posts it with a device value to the send-SMS endpoint and starts a 60-second
 * countdown on that button. Tapping login checks the number and code again, and requires the
 * number to match the one the code was sent to, which is held in mPhone. It then posts a JSON body
 * to the SMS-login endpoint. A returned UserInfo goes to loginSuccess, which stores it in the
 * application, in SharedPreferences and in the account database before opening MainActivity.
 */
package com.welvivik.fax.production.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.aero.common.utils.ToastUtils;
import com.welvivik.fax.production.AppBaseActivity;
import com.welvivik.fax.production.MyApplication;
import com.welvivik.fax.production.R;
import com.welvivik.fax.production.utils.CountDownTimerUtils;
import com.welvivik.mvp.db.AccountInfoBean;
import com.welvivik.mvp.db.DB4UserInfo;
import com.welvivik.oknet2.CommonCallback;
import com.welvivik.oknet2.CommonMessage;
import com.welvivik.oknet2.RequestBuilder;
import com.common.ui.CustomProgressDialog;
import com.sytevel.Configuration;
import com.sytevel.model.UserInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class LoginSmsCodeActivity extends AppBaseActivity implements View.OnClickListener{
    private EditText etPhone;
    private EditText etCode;
    TextView btnCode;
    private Button btnSmsLogin;
    private CustomProgressDialog mLoadingDialog;
    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.login_sms_code_activity);
        etPhone = findViewById(R.id.sms_et_phone);
        etCode = findViewById(R.id.sms_et_code);
        btnCode = findViewById(R.id.sms_tv_code);
        btnSmsLogin = findViewById(R.id.sms_btn_login);
        findViewById(R.id.sms_pwd_btn).setOnClickListener(this);
        btnCode.setOnClickListener(this);
        btnSmsLogin.setOnClickListener(this);
    }

    @Override
    protected void loadData() {

    }

    /**
     * Dispatches on view id: the password-login view closes this activity, the code view requests
     * an SMS, and the login button submits the code.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.sms_pwd_btn:
                finish();
                break;
            case R.id.sms_tv_code:
                getRequestSmsCode();
                break;
            case R.id.sms_btn_login:
                requestSmsLogin();
                break;
            default:
                break;
        }
    }
    /**
     * Number the last SMS request was made for; requestSmsLogin compares against it so a code
     * cannot be used with an edited number.
     */
    private String mPhone;
    private void getRequestSmsCode(){
        mPhone = etPhone.getText().toString().trim();
        // A number passes only if it is exactly 11 characters after trimming and starts with "1".
        // For example, "13800000000" passes, while "23800000000" fails the next check.
        if (TextUtils.isEmpty(mPhone)||mPhone.length()!=11){
            ToastUtils.getToast(getApplicationContext(), "手机号有误");
            return;
        }
        if (!mPhone.startsWith("1")){
            ToastUtils.getToast(getApplicationContext(), "手机号有误");
            return;
        }
        // The loading dialog is shown before the request, and each callback branch dismisses it.
        showLoading();
        RequestBuilder.with(this).URL(Configuration.SEND_LOGIN_SMS).para("phone", mPhone).para("deviceId", getDeviceId_2()).para("type", "login")
                .onSuccess(new CommonCallback() {
                    @Override
                    public void onSuccess(Object result, CommonMessage resultBean, String response) {
                        ToastUtils.getToast(getApplicationContext(), resultBean.message);
                        // Counts down 60000 ms in 1000 ms ticks on the code button, which is 60
                        // one-second steps.
                        new CountDownTimerUtils(btnCode, 60000, 1000).start();
                        dismissLoading();
                    }

                    @Override
                    public boolean onFailure(int statusCode, Exception exception, CommonMessage resultBean, String response) {
                        // The toast is posted through runOnUiThread, while dismissLoading is
                        // called directly. The callback then returns whatever the base onFailure
                        // returns.
                        runOnUiThread (()->{
                            ToastUtils.getToast(getApplicationContext(), resultBean.message);
                        });
                        dismissLoading();
                        return super.onFailure(statusCode, exception, resultBean, response);
                    }
                }).excute();
    }

    private void requestSmsLogin(){
        String phone= etPhone.getText().toString().trim();
        String smsCode = etCode.getText().toString().trim();
        if (TextUtils.isEmpty(phone)||phone.length()!=11){
            ToastUtils.getToast(getApplicationContext(), "手机号有误");
            return;
        }
        if (!phone.startsWith("1")){
            ToastUtils.getToast(getApplicationContext(), "手机号有误");
            return;
        }
        // Applies only after a code has been requested on this screen. If mPhone is still null or
        // empty, a login attempt skips this check.
        if (!TextUtils.isEmpty(mPhone)&&!mPhone.equals(phone)){//手机号是否更改
            ToastUtils.getToast(getApplicationContext(), "手机被修改，请重新输入！");
            return;
        }
        if (TextUtils.isEmpty(smsCode)){
            ToastUtils.getToast(getApplicationContext(), "验证码错误");
            return;
        }
        // A code needs at least 4 characters, which is the same threshold setButtonEnabled uses
        // with "<= 3".
        if (smsCode.length() < 4) {
            ToastUtils.getToast(getApplicationContext(), "验证码错误");
            return;
        }
        // The anonymous TypeToken subclass keeps the generic type, so the callback receives its
        // success result typed as UserInfo.
        TypeToken<UserInfo> typeToken = new TypeToken<UserInfo>() {
        };
        Gson gson = new Gson();
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("deviceId", getDeviceId_2());
        params.put("smsCode", smsCode);
        showLoading();
        // Unlike the code request, which sends para fields, this request sends the parameters as a
        // JSON string body.
        RequestBuilder.with(this).URL(Configuration.SMS_LOGIN).body(gson.toJson(params)).onSuccess(new CommonCallback<UserInfo>(typeToken) {
            @Override
            public void onSuccess(UserInfo result, CommonMessage resultBean, String response) {
                // A null result leaves the user on this screen with only the loading dialog
                // dismissed.
                if (result != null) {
                   loginSuccess(result);
                }
                dismissLoading();

            }

            @Override
            public boolean onFailure(int statusCode, Exception exception, CommonMessage resultBean, String response) {
                runOnUiThread (()->{
                    ToastUtils.getToast(getApplicationContext(), resultBean.message);
                });
                dismissLoading();
                return super.onFailure(statusCode, exception, resultBean, response);
            }
        }).excute();

    }
    /**
     * Runs in a fixed order: analytics sign-in, in-memory user, persisted JSON, account database,
     * then navigation. Any exception stops the chain at that step, logs it and shows a
     * login-failed toast, so MainActivity only opens when every earlier step succeeded.
     */
    public void loginSuccess(UserInfo userInfo) {
        try {
            //umeng 通知友盟
            MobclickAgent.onProfileSignIn(userInfo.getUserId());

            // info is the same object as userInfo, so the "false" isAuto value also goes into the
            // JSON saved below.
            UserInfo info = userInfo;
            info.setIsAuto("false");
            ((MyApplication) getApplication()).setUserInfo(userInfo.getUserId(), info);

            // The whole UserInfo is saved as JSON under the key "loginUser" in the preferences
            // file of the same name.
            SharedPreferences sp = getSharedPreferences("loginUser", MODE_PRIVATE);
            Gson gson = new Gson();
            String string = gson.toJson(userInfo);
            sp.edit().putString("loginUser", string).apply();

            //验证是否有账号存在的
            AccountInfoBean bean = DB4UserInfo.getInstance().queryByUserId(info.getUserId());

            // For a user id already in the database, updateAllIsCurrent is called with the stored
            // record. After that, only token, isCurrent "1" and userType are written through
            // updateInfoByUserId, and the other stored fields are left as they were.
            if (bean != null && !TextUtils.isEmpty(bean.getUserId())) {
                DB4UserInfo.getInstance().updateAllIsCurrent(bean);

                bean = new AccountInfoBean();
                bean.setUserId(info.getUserId());
                bean.setToken(info.getToken());
                bean.setIsCurrent("1");

                bean.setUserType(info.getUserType());

                DB4UserInfo.getInstance().updateInfoByUserId(bean);
            } else {
                // For a new user, a full record is built. Its userName field is set to the user
                // id, but saveAccount is keyed by info.getUserName().
                bean = new AccountInfoBean();
                bean.setUserId(info.getUserId());
                bean.setToken(info.getToken());
                bean.setIsCurrent("1");
                bean.setUserName(userInfo.getUserId());
                bean.setAccountCompany(info.getAccountCompany());//公司名
                bean.setAccountNickname(info.getAccountNickname());
                bean.setrName(info.getrName());//角色名
                bean.setrType(info.getrType());//role_type
                bean.setPhone(info.getPhone());
                bean.setTime(info.getTime());
                bean.setPassword(info.getPassword());//添加密码到数据库当中
                bean.setUuid(info.getUuid());
                bean.setJobType(info.getJobType());
                bean.setAccountType(info.getAccountType());

                bean.setAccId(info.getAccId());
                bean.setUserType(info.getUserType());


                DB4UserInfo.getInstance().updateAllIsCurrent(bean);
                DB4UserInfo.getInstance().saveAccount(info.getUserName(), bean);
            }
            // The activity finishes after starting MainActivity, so back navigation does not
            // return to this screen.
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
            runOnUiThread(() -> ToastUtils.getToast(getApplicationContext(), "登录失败，请重试"));
        }
    }

    /**
     * Reads the "token" entry from the "token" preferences file, and substitutes a fixed literal
     * when that entry is empty or absent. The result is sent as deviceId in both requests.
     */
    private String getDeviceId_2() {
        SharedPreferences sharedPreferences = getSharedPreferences("token", MODE_PRIVATE);
        String token = sharedPreferences.getString("token", "");
        if (TextUtils.isEmpty(token)) {
            token = "123456";
        }
        return token;
    }
    /**
     * Both watchers call setButtonEnabled on every edit. The phone watcher also enables the code
     * button whenever the number is exactly 11 characters, without checking the leading "1" that
     * getRequestSmsCode requires.
     */
    private void setTextChangedListener() {
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setButtonEnabled();
                String phone = etPhone.getText().toString().trim();
                if (TextUtils.isEmpty(phone)||phone.length()!=11){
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
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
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
        // Login is enabled only for an 11-character number and a code of 4 or more characters. For
        // example, "12345678901" with "1234" enables it, and the same number with "123" disables
        // it.
        if (TextUtils.isEmpty(phone)||phone.length()!=11||TextUtils.isEmpty(mCode)||mCode.length()<=3) {
            btnSmsLogin.setEnabled(false);
        } else {
            btnSmsLogin.setEnabled(true);
        }
    }

    /**
     * Creates one dialog on first use and reuses it for later requests.
     */
    private void showLoading() {
        if (mLoadingDialog == null) {
            mLoadingDialog = new CustomProgressDialog(this);
        }
        mLoadingDialog.show();
    }

    /**
     * The null check covers a call made before showLoading has ever created the dialog.
     */
    final void dismissLoading() {
        if (mLoadingDialog != null)
            mLoadingDialog.dismiss();
    }
}
