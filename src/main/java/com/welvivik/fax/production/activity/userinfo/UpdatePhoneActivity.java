/*
 * Edits the logged-in user's phone number. onCreate takes the user from the application and
 * prefills the field with the current phone. The submit path in onClick requires exactly 11 digits
 * and then calls requestUpdateUserInfo with the user's token. On success the new phone is written
 * to the in-memory user, saved back into the application and written to the local account
 * database, and the screen closes. On failure the spinner hides and the button is enabled again
 * for a retry.
 */
package com.welvivik.fax.production.activity.userinfo;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.aero.common.utils.LogUtils;
import com.aero.common.utils.ToastUtils;
import com.welvivik.fax.production.AppBaseActivity;
import com.welvivik.fax.production.MyApplication;
import com.welvivik.fax.production.R;
import com.welvivik.mvp.db.AccountInfoBean;
import com.welvivik.mvp.db.DB4UserInfo;
import com.sytevel.core.ActionCallbackListener;
import com.sytevel.core.AppAction;
import com.sytevel.model.UserInfo;

/**
 * 修改手机号码
 */
public class UpdatePhoneActivity extends AppBaseActivity implements View.OnClickListener {

    private static final String TAG = "UpdatePhoneActivity";

    private LinearLayout llBack;
    private Button btnCommit;
    private EditText etPhone;//手机号码

    private UserInfo userInfo;
    private MyApplication myApplication;

    private ProgressBar progressBar;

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
        setContentView(R.layout.activity_page_update_phone);
        super.onCreate(savedInstanceState);
        myApplication = (MyApplication) getApplication();
        // Read once here; later edits go to this same object, so it must be present before a
        // submit can be sent.
        userInfo = myApplication.getUserInfo();
        LogUtils.logd(TAG, LogUtils.getThreadName() + "userInfo:" + userInfo);
        llBack = (LinearLayout) findViewById(R.id.ll_back);
        btnCommit = (Button) findViewById(R.id.btn_commit);
        etPhone = (EditText) findViewById(R.id.et_phone);
        progressBar = findViewById(R.id.progressBar);
        if (userInfo != null) {
            etPhone.setText(userInfo.getPhone());
        }
        btnCommit.setOnClickListener(this);
        llBack.setOnClickListener(this);
        initStateBar(R.color.index_status_bar_4171c3);
    }

    /**
     * 修改用户信息请求服务器
     *
     * @param phone
     * @param rName
     * @param token
     */
    private void requestUpdateUserInfo(String phone, String rName, String token) {
        AppAction appAction = myApplication.getAppAction();
        appAction.updateUserInfo(phone, rName, token, new ActionCallbackListener<Object>() {
            @Override
            public void onSuccess(Object obj) {
                // finish() only schedules the close, so the toast and the updates below still run.
                UpdatePhoneActivity.this.finish();
                ToastUtils.getToast(getApplicationContext(), "个人信息修改成功");

                // The phone changes only after the server accepts it, so a failed request leaves
                // the stored user untouched.
                userInfo.setPhone(phone);
                LogUtils.logd(TAG, "uerInfo:" + userInfo);
                myApplication.setUserInfo(userInfo.getUserName(), userInfo);
                updateLocalDatabase(userInfo);
            }

            @Override
            public void onFailure(int resultCode, String message) {
                progressBar.setVisibility(View.GONE);
                btnCommit.setEnabled(true);
                if (!TextUtils.isEmpty(message)) {
                    ToastUtils.getToast(getApplicationContext(), message);
                } else {
                    ToastUtils.getToast(getApplicationContext(), "个人信息修改失败");
                }

            }
        });
    }

    /**
     * Builds a record holding only the userId and the new phone, so updatePhoneByUserId gets the
     * row key and the one changed value.
     */
    private void updateLocalDatabase(UserInfo userInfo) {

        AccountInfoBean infoBean = new AccountInfoBean();
        infoBean.setUserId(userInfo.getUserId());
        infoBean.setPhone(userInfo.getPhone());
        // 更新本次登录信息
        DB4UserInfo.getInstance().updatePhoneByUserId(infoBean);
    }

    @Override
    public void onClick(View v) {

        // Guards against a null view before its id is read.
        if (v == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.ll_back: {
                finish();
            }
            break;
            case R.id.btn_commit: {
                String phone = etPhone.getText().toString().trim();
                if (!TextUtils.isEmpty(phone)) {

                    // Length is checked before content, so "138" gets the 11-digit message and
                    // "1380013800a" gets the digits-only message.
                    if (phone.length() != 11) {
                        ToastUtils.getToast(getApplicationContext(), "手机号码必须为11位");
                    } else {

                        // Accepts only ASCII digits 0 to 9 from start to end, so spaces, "+" or a
                        // country prefix are rejected.
                        String regex = "^[0-9]+$";
                        if (!phone.matches(regex)) {
                            ToastUtils.getToast(getApplicationContext(), "手机号码必须为数字");
                        } else if (userInfo == null) {
                            ToastUtils.getToast(getApplicationContext(), "个人信息修改失败");
                        } else {
                            // The spinner and disabled button stay until onFailure restores them;
                            // on success the activity closes instead.
                            progressBar.setVisibility(View.VISIBLE);
                            btnCommit.setEnabled(false);
                            // Only the phone comes from the form; rName is passed as an empty
                            // string.
                            requestUpdateUserInfo(phone, "", userInfo.getToken());
                        }
                    }
                } else {
                    ToastUtils.getToast(getApplicationContext(), "手机号码不能为空");
                }
            }
            break;
        }
    }
}
