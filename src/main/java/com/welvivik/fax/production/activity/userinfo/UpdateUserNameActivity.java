/*
 * Lets the user change the nickname held in the application's cached UserInfo. onCreate fills the
 * text field from that cache and routes clicks on the back area and the save button to onClick. On
 * save, onClick checks the trimmed name and calls requestUpdateUserInfo while the progress bar
 * shows and the button is disabled. On success the callback writes the new nickname back into the
 * cache and closes the screen; on failure it re-enables the button so the user can try again.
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
import com.sytevel.core.ActionCallbackListener;
import com.sytevel.core.AppAction;
import com.sytevel.model.UserInfo;

public class UpdateUserNameActivity extends AppBaseActivity implements View.OnClickListener {
    private final static String TAG = "UpdateUserNameActivity";

    private LinearLayout llBack;//返回
    private Button btnCommit;//保存按钮
    private EditText etName;

    private MyApplication myApplication;
    private ProgressBar progressBar;
    private UserInfo userInfo;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_page_update_username);
        super.onCreate(savedInstanceState);
        myApplication = (MyApplication) getApplication();
        // May be null. In that case the field starts empty, and a save click passes every name
        // check but sends nothing.
        userInfo= myApplication.getUserInfo();
        LogUtils.logd(TAG, LogUtils.getThreadName() + "userInfo:" + userInfo);
        llBack = (LinearLayout) findViewById(R.id.ll_back);
        btnCommit = (Button) findViewById(R.id.btn_commit);
        etName = (EditText) findViewById(R.id.et_name);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        if (userInfo!=null){
            etName.setText(userInfo.getAccountNickname());
        }
        
        btnCommit.setOnClickListener(this);
        llBack.setOnClickListener(this);

        initStateBar(R.color.index_status_bar_4171c3);
    }


    @Override
    protected void loadData() {

    }


    @Override
    protected void initVariables() {
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    //更新用户信息
    private void requestUpdateUserInfo(String phone, final String rName, String token) {
        // The only caller passes an empty phone. rName is final so that the success callback can
        // store it in the cached UserInfo.
        AppAction appAction = myApplication.getAppAction();
        appAction.updateUserInfo(phone, rName, token, new ActionCallbackListener() {
            @Override
            public void onSuccess(Object data) {
                // On success the button is left disabled, because finish() closes the screen
                // anyway.
                progressBar.setVisibility(View.GONE);
                finish();
                ToastUtils.getToast(getApplicationContext(),"个人信息修改成功");
                // The cached object is updated only after the server accepts the change, so a
                // failed request leaves the old nickname in place.
                userInfo.setAccountNickname(rName);
                LogUtils.logd(TAG,"uerInfo:"+userInfo);
                // Stores the same updated UserInfo back under its user name.
                myApplication.setUserInfo(userInfo.getUserName(), userInfo);

            }

            @Override
            public void onFailure(int errorEvent, String message) {
                progressBar.setVisibility(View.GONE);
                // Re-enabling undoes the disable done in onClick. The server's message is shown
                // when present, otherwise a generic failure text.
                btnCommit.setEnabled(true);
                if (!TextUtils.isEmpty(message)) {
                    ToastUtils.getToast(getApplicationContext(),message);
                } else {
                    ToastUtils.getToast(getApplicationContext(),"个人信息修改失败");
                }

            }
        });
    }


    //点击事件
    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        switch (v.getId()) {
            //退出当前界面
            case R.id.ll_back:
                finish();
                break;
            //保存按钮
            case R.id.btn_commit:
                // Leading and trailing spaces are trimmed before any check, so a name of only
                // spaces counts as empty.
                String name = etName.getText().toString().trim();
                //汉字正则
                String regex = "[\\u4E00-\\u9FA5]+";
                // Checks run in order: empty, then any character outside U+4E00 to U+9FA5, then
                // length. For example, "张三" is sent, "张三a" fails the character check, and eight
                // valid characters fail the limit of 7. Each character in that range is one char,
                // so length() counts characters.
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.getToast(getApplicationContext(),"姓名不能为空");
                } else if(!name.matches(regex)){
                    ToastUtils.getToast(getApplicationContext(),"姓名只能为汉字");
                } else if (name.length()>7) {
                    ToastUtils.getToast(getApplicationContext(),"姓名最长为7位汉字");
                } else if (userInfo != null) {
                    // If userInfo is null, a valid name does nothing, since no token is available.
                    progressBar.setVisibility(View.VISIBLE);
                    btnCommit.setEnabled(false);//设置button不可点击
                    requestUpdateUserInfo("", name, userInfo.getToken());
                }
                break;

        }
    }


}
