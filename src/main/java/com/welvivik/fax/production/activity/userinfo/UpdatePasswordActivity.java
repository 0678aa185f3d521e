/*
 * Changes the user's password and then forces a fresh login. The submit handler copies the three
 * inputs into fields, hides the keyboard, runs check() and the confirm checks, then calls
 * requestUpdatePwd with the user's token. On success the saved user is stripped of auto-login,
 * password and token. Every activity tracked in LoginActivity.listActivity is then finished and
 * the login screen starts in a new task. The user comes from the "userInfo" intent extra, or from
 * the application when that extra is missing.
 */
package com.welvivik.fax.production.activity.userinfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.aero.common.utils.LogUtils;
import com.aero.common.utils.ToastUtils;
import com.welvivik.fax.production.AppBaseActivity;
import com.welvivik.fax.production.MyApplication;
import com.welvivik.fax.production.R;
import com.welvivik.fax.production.activity.LoginActivity;
import com.welvivik.fax.production.activity.MainActivity;
import com.welvivik.mvp.db.AccountInfoBean;
import com.welvivik.mvp.db.DB4UserInfo;
import com.sytevel.core.ActionCallbackListener;
import com.sytevel.core.AppAction;
import com.sytevel.model.UserInfo;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

/**
 * 修改密码Activity
 */
public class UpdatePasswordActivity extends AppBaseActivity {
    private static final String TAG = "UpdatePasswordActivity";

    private String userName;

    private LinearLayout llBack;
    private Button btnCommit;

    private EditText etOldPwd;
    private EditText etNewPwd;
    private EditText etConfirm;

    private UserInfo userInfo;
    private MyApplication myApplication;

    private int type = 0;
    /**
     * Holds the pattern set in onCreate; it is not applied by check().
     */
    private String regex;

    private String oldPwd;
    private String newPwd;
    private String confirm;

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
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_page_update_password);
        super.onCreate(savedInstanceState);

        type = getIntent().getIntExtra("type", 0);
        // Only loginSuccess reads this name, both in the preference-free account record and in the
        // application's user store.
        userName = getIntent().getStringExtra("userName");
        userInfo = (UserInfo) getIntent().getSerializableExtra("userInfo");
        if (userInfo == null) {
            userInfo = MyApplication.getApplication().getUserInfo();
        }
        myApplication = (MyApplication) getApplication();

        // Matches only letters and digits with at least one lowercase, one uppercase and one
        // digit: "Abc12345" matches, "abc12345" and "Abc-1234" do not.
        regex = "^(?=.*[a-z])(?=.*[A-Z])(?=.*[0-9])[a-zA-Z0-9]+$"; // 至少含有数字、大写和小写字母

        llBack = (LinearLayout) findViewById(R.id.ll_back);
        btnCommit = (Button) findViewById(R.id.btn_commit);

        etOldPwd = (EditText) findViewById(R.id.et_oldPwd);
        etNewPwd = (EditText) findViewById(R.id.et_newPwd);
        etConfirm = (EditText) findViewById(R.id.et_confirm);

        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpdatePasswordActivity.this.finish();
            }
        });
        btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These fields must be filled before check() runs, because check() reads them
                // rather than taking parameters.
                confirm = etConfirm.getText().toString().trim();
                oldPwd = etOldPwd.getText().toString().trim();
                newPwd = etNewPwd.getText().toString().trim();

                // 收起键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Closes the soft keyboard of the window holding the button before any validation
                // toast appears.
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                boolean isCheck = check();
                if (isCheck) {
                    // check() does not look at the confirmation, so it is tested here, after the
                    // other rules: empty, then mismatch, then missing user.
                    if (TextUtils.isEmpty(confirm)) {
                        ToastUtils.getToast(getApplicationContext(), "确认密码不能为空");
                    } else if (!confirm.equals(newPwd)) {
                        ToastUtils.getToast(getApplicationContext(), "两次密码输入不一致");
                    } else if (userInfo == null) {
                        ToastUtils.getToast(getApplicationContext(), "密码修改失败");
                    } else {
                        LogUtils.logd(TAG, "requestUpdatePwd");
                        // Blocks repeat taps while the request runs; only onFailure enables it
                        // again, since success closes the screen.
                        btnCommit.setEnabled(false);
                        // The confirmation is sent as the new password; it equals newPwd at this
                        // point because of the mismatch check above.
                        requestUpdatePwd(oldPwd, confirm, userInfo.getToken());
                    }
                }
            }
        });
        initStateBar(R.color.index_status_bar_4171c3);
    }

    /**
     * 检查
     */
    private boolean check() {
        // Validates the trimmed old and new passwords in order and shows a toast for the first
        // rule that fails.
        if (TextUtils.isEmpty(oldPwd)) {
            ToastUtils.getToast(getApplicationContext(), "原始密码不能为空");
            return false;
        }
        if (TextUtils.isEmpty(newPwd)) {
            ToastUtils.getToast(getApplicationContext(), "新密码不能为空");
            return false;
        }

        // Valid lengths are 8 to 16 characters inclusive: 7 fails the first bound, 17 fails the
        // second, and both bounds show the same message.
        if (newPwd.length() < 8) {
            ToastUtils.getToast(getApplicationContext(), "新密码不合规：规则1");
            return false;
        }

        if (newPwd.length() > 16) {
            ToastUtils.getToast(getApplicationContext(), "新密码不合规：规则1");
            return false;
        }

        // The comparison is exact and case-sensitive, so "Abc12345" and "abc12345" count as
        // different passwords.
        if (oldPwd.equals(newPwd)) {
            ToastUtils.getToast(getApplicationContext(), "输入的新密码和旧密码一致");
            return false;
        }
        return true;
    }

    /**
     * 请求服务器更修改密码
     *
     * @param oldPwd
     * @param newPwd
     * @param token
     */
    private void requestUpdatePwd(String oldPwd, String newPwd, String token) {
        // The result is delivered through the listener; the success branch uses the activity's
        // userInfo field, not the returned newUserInfo.
        AppAction appAction = myApplication.getAppAction();
        appAction.updatePassword(oldPwd, newPwd, token, new ActionCallbackListener<UserInfo>() {
            @Override
            public void onSuccess(UserInfo newUserInfo) {
                ToastUtils.getToast(getApplicationContext(), "密码修改成功,请重新登录");

                // Clearing these on the stored object and saving it means the app cannot sign in
                // again with the old credentials or token.
                userInfo.setIsAuto("false");
                userInfo.setPassword("");
                userInfo.setToken("");

                LogUtils.logd(TAG, "userInfo:" + userInfo);
                myApplication.setUserInfo(userInfo.getUserName(), userInfo);
                // The tracked activities are finished first; the CLEAR_TASK and NEW_TASK flags
                // then make LoginActivity the root of a new task with no back stack.
                for (Activity activity : LoginActivity.listActivity) {
                    activity.finish();
                }
                Intent intent = new Intent(UpdatePasswordActivity.this, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                UpdatePasswordActivity.this.finish();
            }

            @Override
            public void onFailure(int resultCode, String message) {
                btnCommit.setEnabled(true);
                // Shows the server's message when there is one, otherwise a generic failure toast.
                if (!TextUtils.isEmpty(message)) {
                    ToastUtils.getToast(getApplicationContext(), message);
                } else {
                    ToastUtils.getToast(getApplicationContext(), "密码修改失败");
                }

            }
        });
    }

    /**
     * Records a completed sign-in: it reports the profile to analytics, opens MainActivity, stores
     * the user in the application and in the "loginUser" preferences as JSON, and then upserts the
     * account row. finish() only schedules the close, so the saving below still runs in this call.
     * Any exception is printed and swallowed, which can leave some of these stores updated and
     * others not.
     */
    private void loginSuccess(UserInfo userInfo) {
        try {
            // 友盟统计用户数据
            MobclickAgent.onProfileSignIn(userInfo.getUserId());

            UserInfo newUserInfo = userInfo;
            LogUtils.logd(TAG, "newUserInfo:" + newUserInfo.toString());

            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();

            // 保存用户信息
            ((MyApplication) getApplication()).setUserInfo(userName, newUserInfo);
            // 保存用户信息到本地
            SharedPreferences preferences = getSharedPreferences("loginUser", Context.MODE_PRIVATE);
            Gson gson = new Gson();
            preferences.edit().putString("loginUser", gson.toJson(userInfo)).apply();

            // 保存本次登录信息到数据库
            AccountInfoBean currentInfo = DB4UserInfo.getInstance().queryByUserId(newUserInfo.getUserId());
            // A row with a non-empty userId already exists. In that case the current flags are
            // reset through it and only the token and current mark are written by userId.
            if (currentInfo != null && !TextUtils.isEmpty(currentInfo.getUserId())) {
                // 更新数据库
                DB4UserInfo.getInstance().updateAllIsCurrent(currentInfo);

                AccountInfoBean infoBean = new AccountInfoBean();
                infoBean.setUserId(newUserInfo.getUserId());
                infoBean.setToken(newUserInfo.getToken());
                infoBean.setIsCurrent("1");

                // 更新本次登录信息
                DB4UserInfo.getInstance().updateInfoByUserId(infoBean);
            } else {
                // If there is no row yet, a full account record is built from the user, marked
                // current, and saved under the user's name.
                AccountInfoBean infoBean = new AccountInfoBean();
                infoBean.setUserId(newUserInfo.getUserId());
                infoBean.setToken(newUserInfo.getToken());
                infoBean.setIsCurrent("1");

                // The stored name comes from the intent extra, while saveAccount below is keyed by
                // the user object's own name.
                infoBean.setUserName(userName);
                infoBean.setAccountCompany(newUserInfo.getAccountCompany());
                infoBean.setAccountNickname(newUserInfo.getAccountNickname());
                infoBean.setrName(newUserInfo.getrName());
                infoBean.setrType(newUserInfo.getrType());
                infoBean.setPhone(newUserInfo.getPhone());
                infoBean.setTime(newUserInfo.getTime());
                infoBean.setPassword(newUserInfo.getPassword());
                infoBean.setUuid(newUserInfo.getUuid());
                infoBean.setJobType(newUserInfo.getJobType());
                infoBean.setAccountType(newUserInfo.getAccountType());
                infoBean.setAccId(newUserInfo.getAccId());

                // 更新本次登录信息
                DB4UserInfo.getInstance().updateAllIsCurrent(infoBean);
                // 保存本次登录信息到数据库
                DB4UserInfo.getInstance().saveAccount(newUserInfo.getUserName(), infoBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
