/*
 * Drives the user name and password login screen. The login handler reads the inputs; release
 * builds first resolve the server host on a one-thread scheduler and post the outcome to a
 * main-thread handler, which then starts the network login, while other builds start it directly.
 * The network login reports back on the UI thread: success stores the user in the application,
 * shared preferences and the local account database before opening the main screen, and failure
 * codes decide whether to show the captcha row, require a password change or move to phone
 * binding. A keyboard listener shifts or hides parts of the layout, and onDestroy nulls the
 * handler so a late lookup posts nothing.
 */
package com.welvivik.fax.production.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aero.common.utils.LogUtils;
import com.aero.common.utils.NetUtils;
import com.aero.common.utils.ToastUtils;
import com.welvivik.fax.production.AppBaseActivity;
import com.welvivik.fax.production.BuildConfig;
import com.welvivik.fax.production.GlobalAddress;
import com.welvivik.fax.production.MyApplication;
import com.welvivik.fax.production.R;
import com.welvivik.fax.production.activity.saleactivitymanage.SubscribeWebRequest;
import com.welvivik.fax.production.activity.userinfo.BindPhoneActivity;
import com.welvivik.fax.production.activity.userinfo.UpdatePasswordActivity;
import com.welvivik.fax.production.utils.CountDownTimerUtils;
import com.welvivik.mvp.db.AccountInfoBean;
import com.welvivik.mvp.db.DB4UserInfo;
import com.welvivik.mvp.engine.RemoteService;
import com.welvivik.mvp.presenter.LoginPresenterImpl;
import com.welvivik.oknet2.CommonCallback;
import com.welvivik.oknet2.CommonMessage;
import com.common.ui.CustomProgressDialog;
import com.common.utils.KeyBoardHelper;
import com.sytevel.model.UserInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melvetix.net.ApiResponse;
import com.melvetix.net.RequestParameter;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class LoginActivity extends AppBaseActivity implements LoginPresenterImpl.LoginCallBack {

    public static List<Activity> listActivity = new ArrayList<Activity>();
    /**
     * Handler message codes: Task sends the success code after a resolved lookup and the fail code
     * on an unknown host.
     */
    public static final int FLAG_ANALYZE_IP_SUCCESS = 1;
    public static final int FLAG_ANALYZE_IP_FAIL = 2;
    public static final int FLAG_YZM_1 = 3;
    public static final int FLAG_YZM_2 = 4;
    private static final String TAG = "LoginActivity";
    private EditText etUsername;
    private EditText etPassword;
    private EditText etVerificationCode;

    private Button btnLogin;
    private MyApplication myApplication;
    private CustomProgressDialog customProgressDialog;
    private LoginPresenterImpl loginPresenter;


    /*底部布局的高度*/
    private int bottomHeight;
    private View layoutContent;
    private View layoutBottom;

    private RelativeLayout rlVerificationCode;

    private KeyBoardHelper boardHelper;
    /**
     * 软键盘状态变化，调整界面布局
     */
    private KeyBoardHelper.OnKeyBoardStatusChangeListener onKeyBoardStatusChangeListener = new KeyBoardHelper.OnKeyBoardStatusChangeListener() {
        @Override
        public void OnKeyBoardPop(int keyBoardheight) {

            // If the bottom area is taller than the keyboard it is simply hidden; otherwise the
            // content gets a negative top margin equal to the overlap, e.g. bottom 200 px and
            // keyboard 600 px give a margin of -400, shifting the form up. bottomHeight stays 0
            // until the posted measurement runs, so an earlier pop always takes the margin branch.
            if (bottomHeight > keyBoardheight) {
                layoutBottom.setVisibility(View.GONE);
            } else {
                int marginTop = bottomHeight - keyBoardheight;
                ViewGroup.MarginLayoutParams lp =
                        (ViewGroup.MarginLayoutParams) layoutContent.getLayoutParams();
                lp.topMargin = marginTop;
                layoutContent.setLayoutParams(lp);
            }

        }

        @Override
        public void OnKeyBoardClose(int oldKeyBoardheight) {
            // Undoes both adjustments from a pop: the bottom area is shown again and any margin is
            // reset to 0, with setLayoutParams called only when the margin actually changed.
            if (layoutBottom.getVisibility() != View.VISIBLE) {
                layoutBottom.setVisibility(View.VISIBLE);
            }
            ViewGroup.MarginLayoutParams lp =
                    (ViewGroup.MarginLayoutParams) layoutContent.getLayoutParams();
            if (lp.topMargin != 0) {
                lp.topMargin = 0;
                layoutContent.setLayoutParams(lp);
            }
        }

    };
    /**
     * 解析域名次数
     */
    private int count = 1;
    /**
     * Created only in release builds, together with task; other builds leave both null and never
     * reach the code that uses them.
     */
    private ScheduledExecutorService scheduledThreadPool;
    private Task task;
    private String pushToken;
    private String userName;
    private String password;
    private String smsCode = "";
    private TextView tvPhoneTvYzm;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_page_login);
        super.onCreate(savedInstanceState);

        // The activity is passed both as context and as the LoginCallBack, so
        // loginSuccess(UserInfo) and loginFail below are the presenter's result callbacks.
        loginPresenter = new LoginPresenterImpl(this, this);
        LogUtils.logd(TAG, LogUtils.getThreadName());
        // The helper's onCreate here is paired with onDestory in onDestroy.
        boardHelper = new KeyBoardHelper(this);
        boardHelper.onCreate();
        boardHelper.setOnKeyBoardStatusChangeListener(onKeyBoardStatusChangeListener);
        // Only release builds resolve the server host before logging in, and the handler's fail
        // branch relies on this, since only Task sends that message and Task exists only here.
        if ("release".equals(BuildConfig.BUILD_TYPE)) {
            scheduledThreadPool = Executors.newScheduledThreadPool(1);
            task = new Task();
        }
    }


    @Override
    protected void initVariables() {
        myApplication = (MyApplication) this.getApplication();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        LogUtils.logd(TAG, LogUtils.getThreadName());
        etUsername = (EditText) findViewById(R.id.et_username);
        etPassword = (EditText) findViewById(R.id.et_password);
        etVerificationCode = (EditText) findViewById(R.id.et_verification_code);
        tvPhoneTvYzm = (TextView) findViewById(R.id.phone_tv_yzm);
        btnLogin = (Button) findViewById(R.id.btn_login);
        customProgressDialog = new CustomProgressDialog(this);

        layoutContent = findViewById(R.id.layout_content);
        layoutBottom = findViewById(R.id.layout_bottom);
        rlVerificationCode = (RelativeLayout) findViewById(R.id.rl_verification_code);

        addSmsClick();


        // The height is read in a posted runnable because the view has no measured height until
        // layout has run.
        layoutBottom.post(new Runnable() {

            @Override
            public void run() {
                bottomHeight = layoutBottom.getHeight();

            }
        });


        // The stored user's account id prefills the name field; an "account" extra in the intent,
        // handled below, overrides it.
        userInfo = myApplication.getUserInfo();
        if (userInfo != null) {
            etUsername.setText(userInfo.getAccountId());
        }

        // 设置文本改变监听
        etUsername.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence text, int start, int before,
                                          int count) {

            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before,
                                      int count) {

                // Emptying the user name hides the captcha row and clears the code, so a code
                // typed for one account is not sent with the next.
                if (text.length() == 0) {
                    rlVerificationCode.setVisibility(View.GONE);
                    etVerificationCode.setText("");
                }


            }

            @Override
            public void afterTextChanged(Editable edit) {

            }
        });

        AccountInfoBean accountInfoBean = (AccountInfoBean) this.getIntent().getSerializableExtra("account");
        if (accountInfoBean != null) {
            etUsername.setText(accountInfoBean.getUserName());
        }


        initStateBar(R.color.index_status_bar_4171c3);
        // These reads only snapshot the inputs at start-up; login and querySendSms read them again
        // before use.
        userName = etUsername.getText().toString().trim();
        password = etPassword.getText().toString().trim();

        tvPhoneTvYzm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                querySendSms();
            }
        });

        new Handler().postDelayed(new Runnable() {
            public void run() {
                LogUtils.sIsSaveLog = false;
                if (LogUtils.sIsSaveLog) {
                    etUsername.setText("testuser01");
                    etPassword.setText("PASSWORD_PLACEHOLDER");
                    login(btnLogin);
                }
            }
        }, 1000);  // time in milliseconds (1 sec.)
    }

    /**
     * Asks the server for an SMS login code with the typed name, password and device token; on
     * success the server's message is shown and the code button becomes a 60-second countdown
     * ticking every second, on failure a retry toast is shown.
     */
    private void querySendSms() {
        AbstractRequestCallback<String> callback = new AbstractRequestCallback<String>() {
            @Override
            public void onSuccess(ApiResponse<String> response) {
                ToastUtils.getToast(getApplicationContext(), response.getMessage());
                new CountDownTimerUtils(tvPhoneTvYzm, 60000, 1000).start();
            }

            @Override
            public void onFail(int resultCode, String message) {
                ToastUtils.getToast(getApplicationContext(), "获取验证码失败，请重试！");
            }
        };


        userName = etUsername.getText().toString().trim();
        password = etPassword.getText().toString().trim();
        // The device id comes from the "token" preference; when it is missing or empty a fixed
        // default is sent instead, as in login.
        pushToken = getSharedPreferences("token", MODE_PRIVATE).getString("token", "");
        if (TextUtils.isEmpty(pushToken)) {
            pushToken = "123456";
        }
        ArrayList<RequestParameter> requestParameters = new ArrayList<>();
        RequestParameter parameter1 = new RequestParameter("userName", userName);
        RequestParameter parameter2 = new RequestParameter("password", password);
        RequestParameter parameter3 = new RequestParameter("deviceId", pushToken);
        requestParameters.add(parameter1);
        requestParameters.add(parameter2);
        requestParameters.add(parameter3);

        Type type = new TypeToken<ApiResponse<UserInfo>>() {
        }.getType();

        RemoteService.getInstance().invoke(this, "loginSms", requestParameters, type, callback);

    }

    @Override
    protected void loadData() {

    }

    private void addSmsClick() {
        // Opens the SMS-code login screen without finishing this one.
        findViewById(R.id.login_sms_btn).setOnClickListener(v -> startActivity(new Intent(this,LoginSmsCodeActivity.class)));
    }


    /**
     * Main-thread handler that turns lookup results and server status codes into UI changes; it is
     * set to null in onDestroy, so anything posting to it must check for null first, as Task does.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case FLAG_ANALYZE_IP_SUCCESS:

                    // On lookup success only the code field is read again; name, password and
                    // token are the values captured when login was pressed.
                    smsCode = etVerificationCode.getText().toString().trim();
                    loginSuccess(userName, password, pushToken, smsCode);

                    break;
                case FLAG_ANALYZE_IP_FAIL:
                    // Retries the lookup at once while count is at most 3: count goes 1→2→3→4 over
                    // three retries, so with the first attempt there are four lookups before the
                    // error toast, after which count resets to 1 for the next press.
                    if (count <= 3) {
                        LogUtils.logd(TAG, LogUtils.getThreadName() + count + "次解析域名失败");
                        count++;
                        scheduledThreadPool.schedule(task, 0, java.util.concurrent.TimeUnit.SECONDS);
                    } else {
                        customProgressDialog.dismiss();
                        btnLogin.setEnabled(true);
                        count = 1;
                        ToastUtils.getToast(LoginActivity.this.getApplicationContext(), "域名解析失败，请联系网络管理员");
                    }
                    break;
                // Status cases: 540 reveals the captcha row, 541 hides it and opens the password
                // change screen with type 1, 1012 hides it after a wrong code; each re-enables the
                // login button.
                case 540:// 显示验证码
                    btnLogin.setEnabled(true);
                    rlVerificationCode.setVisibility(View.VISIBLE);
                    break;
                case 541:// 初始密码，需修改
                    btnLogin.setEnabled(true);
                    rlVerificationCode.setVisibility(View.GONE);
                    ToastUtils.getToast(LoginActivity.this.getApplicationContext(), "当前为初始密码，请修改后再登录！");
                    startActivity(new Intent(LoginActivity.this, UpdatePasswordActivity.class).putExtra("type", 1));
                    break;
                case 1012:// 验证码错误
                    btnLogin.setEnabled(true);
                    rlVerificationCode.setVisibility(View.GONE);
                    ToastUtils.getToast(LoginActivity.this.getApplicationContext(), "验证码有误，请重新输入！");
                    break;

            }
        }
    };

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.logd(TAG, LogUtils.getThreadName());
        // Teardown order matters: the scheduler is shut down and nulled, then the handler's queue
        // is cleared and the handler nulled, so a lookup still running finds null and posts
        // nothing; the dialog is dismissed last.
        boardHelper.onDestory();
        if (scheduledThreadPool != null && !scheduledThreadPool.isShutdown()) {
            scheduledThreadPool.shutdown();
        }
        scheduledThreadPool = null;
        handler.removeCallbacksAndMessages(null);
        handler = null;
        if (customProgressDialog != null) {
            customProgressDialog.dismiss();
        }
    }

    /**
     * Reads the inputs and hides the keyboard using v's window token; an empty name or password,
     * or no network, only shows a toast, otherwise the progress dialog is shown non-cancelable and
     * the button disabled until a result arrives.
     */
    public void login(View v) {

        userName = etUsername.getText().toString().trim();
        password = etPassword.getText().toString().trim();
        smsCode = etVerificationCode.getText().toString().trim();
        SharedPreferences tokenPreferences = getSharedPreferences("token", MODE_PRIVATE);
        pushToken = tokenPreferences.getString("token", "");
        if (TextUtils.isEmpty(pushToken)) {
            pushToken = "123456";
        }
        LogUtils.logd(TAG, LogUtils.getThreadName() + "pushToken:" + pushToken);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(password)) {
            boolean isConnected = NetUtils.isConnected(getApplicationContext());
            if (isConnected) {

                customProgressDialog.setCancelable(false);
                customProgressDialog.show();
                btnLogin.setEnabled(false);

                // Release builds resolve the host on the scheduler and continue from the handler's
                // success case; other builds call the network login at once with the current
                // server URL.
                if ("release".equals(BuildConfig.BUILD_TYPE)) {
                    LogUtils.logd(TAG, LogUtils.getThreadName() + "解析域名");
                    scheduledThreadPool.schedule(task, 0, java.util.concurrent.TimeUnit.SECONDS);
                } else {
                    loginSuccess(userName, password, pushToken, smsCode);

                }


            } else {
                ToastUtils.getToast(getApplicationContext(), "网络未连接");
            }
        } else {
            ToastUtils.getToast(getApplicationContext(), "用户名或密码不能为空！");
        }
    }

    /**
     * Runs the remote login inside an AsyncTask's background method; onPostExecute does nothing,
     * so the outcome arrives only through the callback, whose bodies are wrapped in runOnUiThread
     * so that all view changes happen on the main thread.
     */
    private void loginSuccess(String userName, String password, String deviceId, String smsCode) {
        //登陆
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {

                SubscribeWebRequest.login(LoginActivity.this, userName, password, deviceId, smsCode, new CommonCallback<UserInfo>() {
                    @Override
                    public void onSuccess(UserInfo responseEntity, CommonMessage customMessage, String jsonString) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (responseEntity != null) {
                                    loginSuccess(responseEntity);
                                }
                            }
                        });
                    }

                    @Override
                    public boolean onFailure(int errorCode, Exception e, CommonMessage customMessage, String jsonString) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Every failure first dismisses the dialog and re-enables the
                                // button; a null message gets a generic toast and stops here.
                                customProgressDialog.dismiss();
                                btnLogin.setEnabled(true);

                                if (customMessage == null) {
                                    ToastUtils.getToast(getApplicationContext(), "获取数据失败");
                                    return;
                                }
                                if (customMessage.code == 1012) {//验证码错误
                                    ToastUtils.getToast(getApplicationContext(), "验证码有误，请重新输入！");
                                } else if (customMessage.code == 540) {//显示验证码
                                    rlVerificationCode.setVisibility(View.VISIBLE);
                                } else if (customMessage.code == 541) {//初始密码，需修改
                                    // For 541 the payload is parsed into the activity's userInfo
                                    // field before showWeakPwdDialog is called.
                                    userInfo = new Gson().fromJson(customMessage.data, UserInfo.class);
                                    showWeakPwdDialog();
                                } else if (customMessage.code == 2011) {

                                    // For 2011 the payload is treated as a logged-in user: it is
                                    // saved like a normal login, then phone binding opens with
                                    // source type 2 and this screen finishes.
                                    Gson gson = new Gson();
                                    Type type = new TypeToken<UserInfo>() {
                                    }.getType();
                                    UserInfo userInfo = (UserInfo) gson.fromJson(customMessage.data, type);

                                    saveLoginData(userInfo);

                                    startActivity(new Intent(LoginActivity.this, BindPhoneActivity.class).putExtra(BindPhoneActivity.SOURCE_TYPE, 2));
                                    finish();
                                }

                                // Runs after every code branch, including 2011: a message
                                // containing 密码 clears the password field, and the message is then
                                // toasted.
                                if (!TextUtils.isEmpty(customMessage.message) && customMessage.message.contains("密码")) {
                                    etPassword.setText("");
                                }
                                ToastUtils.getToast(getApplicationContext(), customMessage.message);
                            }
                        });
                        // The superclass's return value is passed back to the caller.
                        return super.onFailure(errorCode, e, customMessage, jsonString);
                    }
                });

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {

            }
        }.execute();
    }


    /**
     * 登陆成功
     */
    @Override
    public void loginSuccess(final UserInfo userInfo) {
        LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>> " + userInfo);


        //数据库中插入新用户
        saveLoginData(userInfo);

        Intent intent = new Intent(this, MainActivity.class);
        this.startActivity(intent);
        finish();
    }

    private void saveLoginData(UserInfo userInfo) {
        // Persists the login in order: analytics sign-in by user id, the auto-login flag, the
        // application's in-memory user keyed by the typed user name, a JSON copy in the
        // "loginUser" preferences, then the local account table. Any exception is printed and
        // swallowed, so a failing step skips the rest while the caller still moves on.
        try {
            //将用户信息存入应用
            MobclickAgent.onProfileSignIn(userInfo.getUserId());
            userInfo.setIsAuto("true");// 自动登录
            LogUtils.logd(TAG, "newUserInfo:" + userInfo.toString());

            MyApplication myApplication = (MyApplication) this.getApplication();
            myApplication.setUserInfo(userName, userInfo);

            SharedPreferences sharedPreferences = getSharedPreferences("loginUser", Context.MODE_PRIVATE);
            sharedPreferences.edit().putString("loginUser", new Gson().toJson(userInfo)).apply();


            //只有登陆成功之后才会在内存中保存用户信息，此时往本地数据库中插入信息
            AccountInfoBean accountInfoBean = DB4UserInfo.getInstance().queryByUserId(userInfo.getUserId());
            // An existing account with a non-empty id only has its token, user type and current
            // flag refreshed after the others are cleared; otherwise a full record is built from
            // the response, the others are cleared, and it is saved under the response's user
            // name.
            if (accountInfoBean != null && !TextUtils.isEmpty(accountInfoBean.getUserId())) {
                //将其他账号置为非当前
                DB4UserInfo.getInstance().updateAllIsCurrent(accountInfoBean);
                AccountInfoBean newAccountInfoBean = new AccountInfoBean();
                newAccountInfoBean.setUserId(userInfo.getUserId());
                newAccountInfoBean.setToken(userInfo.getToken());
                newAccountInfoBean.setIsCurrent("1");
                newAccountInfoBean.setUserType(userInfo.getUserType());
                DB4UserInfo.getInstance().updateInfoByUserId(newAccountInfoBean);
            } else {

                AccountInfoBean newAccountInfoBean = new AccountInfoBean();
                newAccountInfoBean.setUserId(userInfo.getUserId());
                newAccountInfoBean.setToken(userInfo.getToken());
                newAccountInfoBean.setIsCurrent("1");
                newAccountInfoBean.setUserName(userName);

                newAccountInfoBean.setAccountCompany(userInfo.getAccountCompany());
                newAccountInfoBean.setAccountNickname(userInfo.getAccountNickname());
                newAccountInfoBean.setrName(userInfo.getrName());
                newAccountInfoBean.setrType(userInfo.getrType());
                newAccountInfoBean.setPhone(userInfo.getPhone());
                newAccountInfoBean.setTime(userInfo.getTime());
                newAccountInfoBean.setPassword(userInfo.getPassword());
                newAccountInfoBean.setUuid(userInfo.getUuid());
                newAccountInfoBean.setJobType(userInfo.getJobType());
                newAccountInfoBean.setAccountType(userInfo.getAccountType());
                newAccountInfoBean.setAccId(userInfo.getAccId());
                newAccountInfoBean.setUserType(userInfo.getUserType());

                //将其他账号置为非当前
                DB4UserInfo.getInstance().updateAllIsCurrent(newAccountInfoBean);

                DB4UserInfo.getInstance().saveAccount(userInfo.getUserName(), newAccountInfoBean);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void loginFail(int resultCode, String message) {
        LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>> resultCode:" + resultCode + ",message:" + message);
        customProgressDialog.dismiss();
        btnLogin.setEnabled(true);


        if (resultCode == 1012) {
            rlVerificationCode.setVisibility(View.GONE);
            ToastUtils.getToast(getApplicationContext(), "验证码有误，请重新输入！");
        } else if (resultCode == 540) {//显示验证码
            rlVerificationCode.setVisibility(View.VISIBLE);
        } else if (resultCode == 541) {
            rlVerificationCode.setVisibility(View.GONE);
            ToastUtils.getToast(getApplicationContext(), "当前为初始密码，请修改后再登录！");
            startActivity(new Intent(LoginActivity.this, UpdatePasswordActivity.class).putExtra("type", 1));
        }

        if (!TextUtils.isEmpty(message) && message.contains("密码")) {
            etPassword.setText("");
        }
        ToastUtils.getToast(getApplicationContext(), message);
    }

    /**
     * Resolves the fixed login host name on the scheduler thread and points
     * GlobalAddress.server_url at the resolved IP over HTTP on port 8081 with path /api.
     */
    private class Task implements Runnable {
        @Override
        public void run() {

            InetAddress host = null;
            try {
                host = InetAddress.getByName("login.example");

                String IPAddress = host.getHostAddress();
                GlobalAddress.server_url = "http://" + IPAddress + ":8081/api";

                // The handler is copied to a local and null-checked because onDestroy may null the
                // field while this lookup runs on the scheduler thread.
                Handler h = handler;
                if (h != null) h.sendEmptyMessage(FLAG_ANALYZE_IP_SUCCESS);
                LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>>server_url:" + GlobalAddress.server_url);

            } catch (UnknownHostException e) {
                // Only UnknownHostException is reported as a failure; server_url is left as it was
                // and the handler decides whether to retry.
                Handler h = handler;
                if (h != null) h.sendEmptyMessage(FLAG_ANALYZE_IP_FAIL);
                LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>>server_url:" + GlobalAddress.server_url);
                e.printStackTrace();
            }

        }
    }

}
