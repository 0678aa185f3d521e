/*
 * Lets a user sign in to an additional account and make it the current one. The login button reads
 * the trimmed fields and a stored push token, and checks that both fields are filled and the
 * network is up. In release builds it first resolves the login host on a one-thread scheduled
 * executor; the Task posts the result to the main-thread handler, which retries or continues. The
 * credentials then go to SubscribeWebRequest.login on an AsyncTask. Success saves the user to the
 * application, preferences and the account table and opens MainActivity, while server codes can
 * reveal the SMS code row or open password-change or phone-binding screens.
 */
package com.welvivik.fax.production.activity.account;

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
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aero.common.utils.LogUtils;
import com.aero.common.utils.NetUtils;
import com.aero.common.utils.ToastUtils;
import com.aero.common.view.TopBar;
import com.welvivik.fax.production.AppBaseActivity;
import com.welvivik.fax.production.BuildConfig;
import com.welvivik.fax.production.GlobalAddress;
import com.welvivik.fax.production.MyApplication;
import com.welvivik.fax.production.R;
import com.welvivik.fax.production.activity.MainActivity;
import com.welvivik.fax.production.activity.saleactivitymanage.SubscribeWebRequest;
import com.welvivik.fax.production.activity.userinfo.BindPhoneActivity;
import com.welvivik.fax.production.activity.userinfo.UpdatePasswordActivity;
import com.welvivik.fax.production.event.RefreshEvent;
import com.welvivik.fax.production.utils.CountDownTimerUtils;
import com.welvivik.foundation.eventbus.EventBusManager;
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
import com.melvetix.net.RequestCallback;
import com.melvetix.net.RequestParameter;

import java.lang.reflect.Type;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Also serves as the presenter's LoginCallBack, so loginFail and loginSuccess(UserInfo) can be
 * called from two paths: LoginPresenterImpl and the SubscribeWebRequest callbacks.
 */
public class AddAccountActivity extends AppBaseActivity implements LoginPresenterImpl.LoginCallBack {
    private static final String TAG = "LoginActivity";
    private Button btnLogin; //登录按钮
    private EditText etUsername; //账号
    private EditText etPassword; //密码
    private MyApplication myApplication;
    private LoginPresenterImpl loginPresenter; //Presenter层回调处理
    private RelativeLayout rlVerificationCode; //短信验证码布局
    private EditText etVerificationCode;//验证码输入框
    private TopBar topBar;
    private CustomProgressDialog customProgressDialog; //进度条布局
    private KeyBoardHelper boardHelper;
    private View layoutBottom;

    private View layoutContent;


    /**
     * Height of the bottom layout, measured once after the first layout pass; it stays 0 until the
     * posted runnable in initViews has run.
     */
    private int bottomHeight;
    /**
     * Account passed in the intent extra "account"; when present, only its user name is used to
     * prefill the field.
     */
    private AccountInfoBean accountInfoBean;
    /**
     * 域名解析
     **/
    public static final int FLAG_ANALYZE_IP_SUCCESS = 1;
    public static final int FLAG_ANALYZE_IP_FAIL = 2;
    /**
     * Counts failed host lookups for the current login attempt; the fail branch below resets it to
     * 1 once it gives up.
     */
    private int count = 1;
    /**
     * Runs on the main thread, so the login call and all view changes after a lookup happen there
     * and not on the executor thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case FLAG_ANALYZE_IP_SUCCESS:
                    loginSuccess(userName, password, pushToken, smsCode);
                    break;
                case FLAG_ANALYZE_IP_FAIL:
                    // Starting from 1, the first three failures each trigger one more lookup
                    // (count becomes 2, 3, 4); the fourth failure sees 4 > 3 and gives up, so one
                    // attempt makes at most four lookups.
                    if (count <= 3) {
                        LogUtils.logd(TAG, LogUtils.getThreadName() + count + "次解析域名失败");
                        count++;
                        scheduledThreadPool.schedule(task, 0, TimeUnit.SECONDS);
                    } else {
                        // Giving up has to undo what login did before scheduling, by hiding the
                        // dialog and enabling the button, or the screen stays blocked.
                        customProgressDialog.dismiss();
                        btnLogin.setEnabled(true);
                        count = 1;
                        ToastUtils.getToast(getApplicationContext(), "域名解析失败，请联系网络管理员");
                    }
                    break;
            }
        }
    };
    /**
     * Created only in release builds, as is task; other builds never schedule the lookup, so both
     * stay null there.
     */
    private ScheduledExecutorService scheduledThreadPool;
    private Task task;
    /**
     * This field and the next three are filled by login and read later by the handler, the SMS
     * request and saveLoginData.
     */
    private String pushToken;
    private String userName;
    private String password;

    private TextView tvPhoneTvYzm;
    private String smsCode = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_add_account);
        super.onCreate(savedInstanceState);
        loginPresenter = new LoginPresenterImpl(this, this);
        LogUtils.logd(TAG, LogUtils.getThreadName());
        boardHelper = new KeyBoardHelper(this);
        boardHelper.onCreate();
        boardHelper.setOnKeyBoardStatusChangeListener(onKeyBoardStatusChangeListener);
        // Only release builds resolve the server host before logging in, so the executor and task
        // are built only there.
        if ("release".equals(BuildConfig.BUILD_TYPE)) {
            scheduledThreadPool = Executors.newScheduledThreadPool(1);
            task = new Task();
        }
    }

    @Override
    protected void initVariables() {
        myApplication = ((MyApplication) getApplication());
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        LogUtils.logd(TAG, LogUtils.getThreadName());
        etUsername = ((EditText) findViewById(R.id.et_username));
        etPassword = ((EditText) findViewById(R.id.et_password));
        btnLogin = ((Button) findViewById(R.id.btn_login));
        topBar = (TopBar) findViewById(R.id.topbar);
        etVerificationCode = (EditText) findViewById(R.id.et_verification_code);
        tvPhoneTvYzm = (TextView) findViewById(R.id.phone_tv_yzm);
        rlVerificationCode = (RelativeLayout) findViewById(R.id.rl_verification_code);
        customProgressDialog = new CustomProgressDialog(this);
        layoutContent = findViewById(R.id.layout_content);
        layoutBottom = findViewById(R.id.layout_bottom);
        // The height is read in a posted runnable because getHeight returns 0 until the view has
        // been laid out.
        layoutBottom.post(new Runnable() {
            @Override
            public void run() {
                bottomHeight = layoutBottom.getHeight();
            }
        });
        userInfo = myApplication.getUserInfo();
        etUsername.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Here count is the number of characters just inserted, so any pure deletion
                // (count 0) hides the SMS code row and clears its input; typing or pasting text
                // leaves the row as it is.
                if (count == 0) {
                    rlVerificationCode.setVisibility(View.GONE);
                    etVerificationCode.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        accountInfoBean = ((AccountInfoBean) getIntent().getSerializableExtra("account"));
        if (accountInfoBean != null) {
            etUsername.setText(accountInfoBean.getUserName());
        }
        tvPhoneTvYzm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                querySendSms();
            }
        });
        initStateBar(R.color.index_status_bar_4171c3);
        // Runs one second after the views are set up; because the flag is set to false on the line
        // before the check, the block inside does not run.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                LogUtils.sIsSaveLog = false;
                if (LogUtils.sIsSaveLog) {
                    etUsername.setText("demo_user");
                    etPassword.setText("YOUR_PASSWORD");
                    login(btnLogin);
                }
            }
        }, 1000);
        topBar.setOnLeftOnClickListener(new TopBar.OnLeftOnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 验证码
     */
    private void querySendSms() {
        // Success shows the server message and starts a 60000 ms countdown with 1000 ms ticks on
        // the code text view; failure only shows a retry toast.
        RequestCallback<String> requestCallback = new AbstractRequestCallback<String>() {
            @Override
            public void onSuccess(ApiResponse<String> apiResponse) {
                ToastUtils.getToast(getApplicationContext(), apiResponse.getMessage());
                new CountDownTimerUtils(tvPhoneTvYzm, 60000, 1000).start();
            }

            @Override
            public void onFail(int resultCode, String errorMessage) {
                ToastUtils.getToast(getApplicationContext(), "获取验证码失败，请重试！");
            }
        };
        // The parameters come from the fields that the last login call filled, so the request
        // carries that attempt's user name, password and push token.
        ArrayList<RequestParameter> params = new ArrayList<>();
        RequestParameter rq = new RequestParameter("userName", userName);
        RequestParameter rp = new RequestParameter("password", password);
        RequestParameter kp = new RequestParameter("deviceId", pushToken);
        params.add(rq);
        params.add(rp);
        params.add(kp);
        Type returnType = new TypeToken<ApiResponse<UserInfo>>() {
        }.getType();
        RemoteService.getInstance().invoke(this, "loginSms", params,
                returnType, requestCallback);
    }


    @Override
    protected void loadData() {

    }


    private KeyBoardHelper.OnKeyBoardStatusChangeListener onKeyBoardStatusChangeListener = new KeyBoardHelper.OnKeyBoardStatusChangeListener() {
        /**
         * 键盘弹出
         * @param keyBoardheight 键盘高度
         */
        @Override
        public void OnKeyBoardPop(int keyBoardheight) {
            // If the bottom layout is taller than the keyboard, only the bottom layout is hidden.
            // Otherwise the content's top margin becomes bottomHeight minus the keyboard height,
            // which is zero or negative: a 200 px bottom and an 800 px keyboard give a margin of
            // -600, pulling the content up.
            if (bottomHeight >keyBoardheight) {
                layoutBottom.setVisibility(View.GONE);
            } else {
                int height = bottomHeight - keyBoardheight;
                ViewGroup.MarginLayoutParams lp = ((ViewGroup.MarginLayoutParams) layoutContent.getLayoutParams());
                lp.topMargin = height;
                layoutContent.setLayoutParams(lp);
            }

        }

        /**
         * 键盘关闭
         * @param oldKeyBoardheight 键盘高度
         */
        @Override
        public void OnKeyBoardClose(int oldKeyBoardheight) {
            // Reverses both changes made on pop, and sets the layout params only when the margin
            // really differs from 0.
            if (layoutBottom.getVisibility()!=View.VISIBLE) {
                layoutBottom.setVisibility(View.VISIBLE);
            }
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) layoutContent.getLayoutParams();
            if (lp.topMargin !=0) {
                lp.topMargin = 0;
                layoutContent.setLayoutParams(lp);
            }
        }


    };

    @Override
    public Resources getResources() {
        // Every call rebuilds the resources from a default Configuration, so values such as the
        // font scale go back to their defaults (font scale 1) whatever the system settings are.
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
        boardHelper.onDestory();
        // The executor exists only in release builds, hence the null check before shutting it
        // down.
        if (scheduledThreadPool != null && !scheduledThreadPool.isShutdown()) {
            scheduledThreadPool.shutdown();
        }
        scheduledThreadPool = null;
        // Removing queued messages stops a lookup result that arrives late from running login or
        // view code after destroy; Task reads this field and checks it for null for the same
        // reason.
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }


    /**
     * Sets userName, password, smsCode and pushToken, which the handler, querySendSms and
     * saveLoginData read later, so it must run before any of them.
     */
    public void login(View v) {
        userName = etUsername.getText().toString()
                .trim();
        password = etPassword.getText().toString()
                .trim();
        smsCode = etVerificationCode.getText().toString().trim();
        // Reads the push token saved under "token" in the "token" preferences; if it is missing or
        // empty, a fixed placeholder is sent as the device id instead.
        pushToken = getSharedPreferences("token", Context.MODE_PRIVATE).getString("token", "");
        if (TextUtils.isEmpty(pushToken)) {
            pushToken = "123456";
        }
        LogUtils.logd(TAG, LogUtils.getThreadName() + "pushToken:" + pushToken);
        //验证账号密码是否为空
        if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(password)) {
            boolean isConnected = NetUtils.isConnected(getApplicationContext());
            if (isConnected) {
                // The dialog cannot be cancelled and the button is disabled until a result
                // arrives; each failure path later dismisses the dialog and enables the button
                // again.
                customProgressDialog.setCancelable(false);
                customProgressDialog.show();
                btnLogin.setEnabled(false);
                if ("release".equals(BuildConfig.BUILD_TYPE)) {
                    LogUtils.logd(TAG, LogUtils.getThreadName() + "解析域名");
                    // Release builds resolve the host first, and the handler then calls
                    // loginSuccess; other builds call it directly with the current server URL.
                    scheduledThreadPool.schedule(task, 0, TimeUnit.SECONDS);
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
     * Despite its name this overload starts the login request; the one-argument loginSuccess
     * handles the result. It runs the request inside doInBackground and posts each callback result
     * to the UI thread with runOnUiThread.
     */
    private void loginSuccess(final String userName, final String password, final String deviceId, final String smsCode) {
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                SubscribeWebRequest.login(AddAccountActivity.this, userName, password, deviceId, smsCode, new CommonCallback<UserInfo>() {
                    @Override
                    public void onSuccess(final UserInfo userInfo, CommonMessage commonMessage, String allResponseString) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Only a non-null user goes on to be saved and to open
                                // MainActivity; with a null user nothing on the screen changes.
                                if (userInfo != null) {
                                    loginSuccess(userInfo);
                                }
                            }
                        });


                    }

                    @Override
                    public boolean onFailure(int statusCode, Exception error, final CommonMessage responseMessage, String allResponseString) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                customProgressDialog.dismiss();
                                btnLogin.setEnabled(true);
                                // Code 1012 shows a wrong-code toast, and 540 reveals the SMS code
                                // row so the user can enter a code and try again.
                                if (responseMessage.code == 1012) {
                                    ToastUtils.getToast(getApplicationContext(), "验证码有误，请重新输入！");
                                } else if (responseMessage.code == 540) {
                                    rlVerificationCode.setVisibility(View.VISIBLE);
                                } else if (responseMessage.code == 541) {
                                    // 当前为初始密码，请修改后再登录
                                    Gson gson = new Gson();
                                    Type type = new TypeToken<UserInfo>() {
                                    }.getType();
                                    // For 541 the response data is parsed into a UserInfo, and the
                                    // typed password is added so the password-change screen (type
                                    // 1) gets the user name and this user.
                                    UserInfo userInfo = gson.fromJson(responseMessage.data, type);
                                    userInfo.setPassword(password);
                                    ToastUtils.getToast(getApplicationContext(), "当前为初始密码，请修改后再登录！");
                                    startActivity(new Intent(AddAccountActivity.this, UpdatePasswordActivity.class).putExtra("type", 1).putExtra("userName", userName).putExtra("userInfo", userInfo));
                                } else if (responseMessage.code == 2011) {
                                    Gson gson = new Gson();
                                    Type type = new TypeToken<UserInfo>() {
                                    }.getType();
                                    // For 2011 the account is saved as current first, then this
                                    // screen closes and the phone-binding screen opens with source
                                    // type 2.
                                    UserInfo userInfo = gson.fromJson(responseMessage.data, type);
                                    saveLoginData(userInfo);
                                    startActivity(new Intent(AddAccountActivity.this, BindPhoneActivity.class).putExtra(BindPhoneActivity.SOURCE_TYPE, 2));
                                    finish();
                                }
                                // Runs after every failure code: a message that mentions the
                                // password clears the password field, and the server message is
                                // always shown as a toast.
                                if (!TextUtils.isEmpty(responseMessage.message) && responseMessage.message.contains("密码")) {
                                    etPassword.setText("");
                                }
                                ToastUtils.getToast(getApplicationContext(), responseMessage.message);
                            }
                        });

                        // The result of the base callback's onFailure is passed back unchanged
                        // after the UI work is queued.
                        return super.onFailure(statusCode, error, responseMessage, allResponseString);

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
     * 登录成功回调
     *
     * @param userInfo
     */
    @Override
    public void loginSuccess(UserInfo userInfo) {
        // Shared end of a successful login: save the data, open MainActivity on tab "0", and close
        // this screen so the back button does not return to it.
        LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>> " + userInfo);
        saveLoginData(userInfo);
        Intent intent = new Intent(AddAccountActivity.this, MainActivity.class);
        intent.putExtra("currentTab", "0");
        startActivity(intent);
        finish();

    }


    /**
     * 保存登录成功数据
     */
    private void saveLoginData(UserInfo userInfo) {
        // The user is marked for automatic login and stored in the application under the typed
        // user name. It is also saved as JSON in the "loginUser" preferences and then written to
        // the account table.
        UserInfo newUserInfo = userInfo;
        try {
            newUserInfo.setIsAuto("true");
            customProgressDialog.dismiss();
            LogUtils.logd(TAG, "newUserInfo:" + newUserInfo.toString());
            ((MyApplication) getApplication()).setUserInfo(userName, newUserInfo);
            SharedPreferences preferences2 = getSharedPreferences("loginUser", Context.MODE_PRIVATE);

            preferences2.edit().putString("loginUser", new Gson().toJson(userInfo)).apply();
            // 先表中查询这个账号
            AccountInfoBean infoBean = DB4UserInfo.getInstance().queryByUserId(newUserInfo.getUserId());
            // 表中有这个账号 则设置 is_current 为0
            if (infoBean != null && !TextUtils.isEmpty(infoBean.getUserId())) {
                // For an account already in the table, only the id, token, current flag "1" and
                // user type are updated. Other stored columns, such as name and company, keep
                // their old values.
                DB4UserInfo.getInstance().updateAllIsCurrent(infoBean);
                // 重新设置 is_current 为1
                AccountInfoBean newInfoBean = new AccountInfoBean();
                newInfoBean.setUserId(newUserInfo.getUserId());
                newInfoBean.setToken(newUserInfo.getToken());
                newInfoBean.setIsCurrent("1");
                newInfoBean.setUserType(newUserInfo.getUserType());
                DB4UserInfo.getInstance().updateInfoByUserId(newInfoBean);

            } else {// 表中没有这个账号 则添加并设置 is_current 为1
                // A new account row copies the full profile from the login response; its user name
                // is the one typed in the form.
                AccountInfoBean bean = new AccountInfoBean();
                bean.setUserId(newUserInfo.getUserId());
                bean.setToken(newUserInfo.getToken());
                bean.setIsCurrent("1");
                bean.setUserName(userName);
                bean.setAccountCompany(newUserInfo.getAccountCompany());
                bean.setAccountNickname(newUserInfo.getAccountNickname());
                bean.setrName(newUserInfo.getrName());
                bean.setrType(newUserInfo.getrType());
                bean.setPhone(newUserInfo.getPhone());
                bean.setTime(newUserInfo.getTime());
                bean.setPassword(newUserInfo.getPassword());
                bean.setUuid(newUserInfo.getUuid());
                bean.setJobType(newUserInfo.getJobType());
                bean.setAccountType(newUserInfo.getAccountType());
                bean.setAccId(newUserInfo.getAccId());
                bean.setUserType(newUserInfo.getUserType());
                DB4UserInfo.getInstance().updateAllIsCurrent(bean);
                // saveAccount is keyed by the user name from the response, which can differ from
                // the typed name stored in the bean.
                DB4UserInfo.getInstance().queryAll();
                DB4UserInfo.getInstance().saveAccount(newUserInfo.getUserName(), bean);
            }
            // Reached only if every step above succeeds; any exception is printed and swallowed,
            // so then no RefreshEvent is posted and no error reaches the user.
            EventBusManager.post(new RefreshEvent());//刷新界面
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
            ToastUtils.getToast(getApplicationContext(), "验证码有误，请重新输入！");
        } else if (resultCode == 540) {
            rlVerificationCode.setVisibility(View.VISIBLE);
        } else if (resultCode == 541) {
            rlVerificationCode.setVisibility(View.GONE);
            ToastUtils.getToast(getApplicationContext(), "当前为初始密码，请修改后再登录！");
            startActivity(new Intent(this, UpdatePasswordActivity.class).putExtra("type", 1));

        }
        // After any code, a message that mentions the password clears the password field, and the
        // message is always shown.
        if (!TextUtils.isEmpty(message) && message.contains("密码")) {
            etPassword.setText("");
        }
        ToastUtils.getToast(getApplicationContext(), message);
    }


    /**
     * Runs on the executor thread and resolves the fixed login host name. On success it points
     * GlobalAddress.server_url at the resolved address on port 8081 under /api before sending the
     * success message.
     */
    private class Task implements Runnable {
        @Override
        public void run() {
            // Reads the handler field once, so a later null from onDestroy cannot change it
            // between the check and the send; a null handler means the activity is gone and no
            // message is sent.
            Handler h = handler;
            try {
                InetAddress address = InetAddress.getByName("login-server.example");
                String IPAddress = address.getHostAddress();// 主机IP地址字符串，即点分十进制格式的IP地址字符串
                GlobalAddress.server_url = "http://" + IPAddress + ":8081/api";
                if (h != null) {
                    h.sendEmptyMessage(FLAG_ANALYZE_IP_SUCCESS);
                }
                LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>>server_url:" + GlobalAddress.server_url);
            } catch (UnknownHostException e) {
                if (h != null) {
                    h.sendEmptyMessage(FLAG_ANALYZE_IP_FAIL);
                }
                LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>>server_url:" + GlobalAddress.server_url);
                e.printStackTrace();
            }
        }
    }
}
