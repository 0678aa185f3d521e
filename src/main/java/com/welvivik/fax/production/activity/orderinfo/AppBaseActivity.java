/*
 * A shared base activity for the app's screens. On creation it injects views with xUtils, caches
 * the application and any logged-in user, and registers with EventBus before calling the parent
 * onCreate. It then starts a location request whose success stores the fix and calls the
 * onPhoneLocationFixed hook. Subclasses also get a confirm dialog that the back key cannot close,
 * a request-callback base that sends the user to login when the session expires, a getResources
 * override that keeps the default font scale, a status-bar tint helper and navigation helpers.
 */
package com.welvivik.fax.production.activity.orderinfo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.aero.common.utils.LogUtils;
import com.aero.common.utils.ToastUtils;
import com.aero.common.view.MyMessageDialog;
import com.welvivik.fax.production.MyApplication;
import com.welvivik.fax.production.R;
import com.welvivik.fax.production.activity.LoginActivity;
import com.welvivik.fax.production.activity.MainActivity;
import com.welvivik.location.ZhLocationCallback;
import com.welvivik.location.ZhLocationUtils;
import com.welvivik.location.bean.ZhLocationBean;
import com.sytevel.model.UserInfo;
import com.melvetix.activity.BaseActivity;
import com.melvetix.net.ApiResponse;
import com.melvetix.net.RequestCallback;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.xutils.x;

public abstract class AppBaseActivity extends BaseActivity {
    private static final String TAG = "AppBaseActivity";

    public MyApplication myApplication;
    /**
     * Assigned only when the application already holds a user, so it can stay null on screens
     * opened before login.
     */
    public UserInfo userInfo;
    //定位
    protected ZhLocationUtils zhLocationUtils;
    /**
     * Stays null until the first successful fix from setLonLat.
     */
    protected ZhLocationBean zhLocationBean;

    public boolean testFlag = true;

    /**
     * Run after the confirm button of showDialog, once the dialog has been dismissed.
     */
    public interface CustomInterface {
        void customMethod();
    }

    private CustomInterface customInterface;

    /**
     * The positive button logs the thread and then calls dealButton, so subclasses react by
     * overriding that hook.
     */
    public void noGPSAlert(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("定位失败，请确认GPS是否打开！");
        builder.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                LogUtils.log(TAG,LogUtils.getThreadName());
                dealButton();
            }
        });
        builder.create().show();
    }
    public void dealButton(){

    }


    /**
     * An inner, non-static class so its callbacks can reach the enclosing activity. Subclasses
     * must implement onSuccess, and onFail does nothing by default.
     */
    public abstract class AbstractRequestCallback<T> implements RequestCallback<T> {
        @Override
        public abstract void onSuccess(ApiResponse<T> response);

        @Override
        public void onFail(int resultCode, String errorMessage) {
        }

        @Override
        public void onCookieExpired() {
            // Reads the user from the application at callback time rather than using the cached
            // field.
            UserInfo userInfo = ((MyApplication) AppBaseActivity.this.getApplication()).getUserInfo();
            // Acts only when the auto flag is the string "true". It then signs off the analytics
            // profile, stores the user back under its account id with the flag set to "false", and
            // opens login. In every other case nothing happens.
            if (userInfo.getIsAuto().equals("true")) {
                ToastUtils.showToast(getApplicationContext(), "该账号已在其他设备登录，请重新登录");
                LogUtils.loge(TAG, LogUtils.getThreadName() + "Session 失效了，需要关闭页面，并跳转到Login页面");
                MobclickAgent.onProfileSignOff();
                userInfo.setIsAuto("false");
                LogUtils.logd(TAG, LogUtils.getThreadName() + "uerInfo:" + userInfo);
                ((MyApplication) AppBaseActivity.this.getApplication()).setUserInfo(userInfo.getAccountId(), userInfo);
                Intent intent = new Intent(AppBaseActivity.this, LoginActivity.class);
                // CLEAR_TASK together with NEW_TASK removes every activity in the task, so
                // pressing back on the login screen does not return here.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        }

    }

    /**
     * 确认取消弹出框
     */
    public void showDialog(String title, String content, final int status) {
        // A status of 1 passes true to setMessage and any other value passes false. Status 7 also
        // opens MainActivity and finishes this screen on confirm.
        final MyMessageDialog myDialog = new MyMessageDialog(this, R.style.myStyle);//创建Dialog并设置样式主题
        myDialog.setCancelable(false);
        // Together with setCancelable(false), this makes the buttons the only way to close the
        // dialog.
        myDialog.setOnKeyListener(keylistener);
        if (status == 1) {
            myDialog.setMessage(title, content, "确定", "取消", true);
        } else {
            myDialog.setMessage(title, content, "确定", "取消", false);
        }

        myDialog.show();

        myDialog.setListener(new MyMessageDialog.CustomInterface() {
            @Override
            public void confirmMethod() {

                // On confirm, navigation for status 7 runs first, then the dialog is dismissed,
                // then the registered CustomInterface, if any, is called.
                if (status == 7) {
                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    startActivity(intent);
                    finish();
                }


                myDialog.dismiss();
                if (customInterface != null) {
                    customInterface.customMethod();
                }
            }

            @Override
            public void cancelMethod() {
                myDialog.dismiss();
            }
        });
    }

    /**
     * Consumes the first back-key event by returning true, for example keyCode BACK with repeat
     * count 0. Repeats and all other keys return false and get default handling.
     */
    public DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK
                    && event.getRepeatCount() == 0) { // 判断按下的是否为退键
                return true;
            } else { // 如果不是回退键不做反应
                return false;
            }
        }
    };

    /**
     * Holds a single listener, so a later call replaces the earlier one and passing null stops the
     * callback.
     */
    public void setListener(CustomInterface customInterface) {
        this.customInterface = customInterface;
    }

    /**
     * 实现禁止更改系统字体大小
     */
    @Override
    public Resources getResources() {
        // Each call overwrites the configuration with defaults, which include a font scale of 1.
        // As a result, sp text sizes ignore the system font-size setting.
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    @CallSuper
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection and EventBus registration happen before the parent onCreate.
        x.view().inject(this);
        myApplication = (MyApplication) getApplication();
        if(MyApplication.getApplication().getUserInfo()!=null){
            userInfo= MyApplication.getApplication().getUserInfo();

        }

        // EventBus refuses a subscriber that has no @Subscribe method, so every subclass needs
        // one. Unregistration happens in onDestroy.
        EventBus.getDefault().register(this); // eventbus

        super.onCreate(savedInstanceState);
        // Runs on every screen creation, after the parent onCreate.
        setLonLat();

    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    /**
     * Hook run after each successful fix. By then zhLocationBean already holds the new location.
     */
    protected void onPhoneLocationFixed() {
    }

    public void setLonLat() {
        // Creates a new ZhLocationUtils on each call, replacing the previous reference.
        zhLocationUtils = new ZhLocationUtils();
        zhLocationUtils.startLocation(getApplicationContext(), new ZhLocationCallback() {
            @Override
            public void onSuccess(ZhLocationBean zhLocationBean) {

                Log.i("lntestlon", zhLocationBean.lon + "," + zhLocationBean.lat);
                // Stored before the hook is called, so overrides can read the fix through
                // getZhLocationBean.
                AppBaseActivity.this.zhLocationBean = zhLocationBean;
                onPhoneLocationFixed();
            }

            @Override
            public void onFailure() {
                // On failure only a toast is shown, and zhLocationBean keeps its previous value,
                // possibly null.
                ToastUtils.showToast(getApplicationContext(), "获取经纬度失败");
            }
        });
    }

    public ZhLocationBean getZhLocationBean() {
        return zhLocationBean;
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        EventBus.getDefault().unregister(this);
    }

    /*******************************
     Activity 跳转统一管理
     *******************************/
    protected void openActivity(Class<?> pClass) {
        openActivity(pClass, null);
    }

    /**
     * A null bundle produces an intent without extras. The single-argument overload relies on
     * this.
     */
    protected void openActivity(Class<?> pClass, Bundle bundle) {
        Intent intent = new Intent(this, pClass);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * 设置状态栏的颜色
     */
    public void initStateBar(int res) {
        // 设置状态栏透明
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 透明状态栏
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // 透明导航栏
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            // Runs only on API 19 and above: it makes the status and navigation bars translucent,
            // then paints the status bar with the colour resource res. On older versions nothing
            // changes.
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);

            tintManager.setStatusBarTintResource(res);// 通知栏所需颜色

        }
    }

    /**
     * Takes a View so layouts can use it as an onClick handler. It simply delegates to
     * onBackPressed.
     */
    public void onBack(View view) {
        onBackPressed();
    }
}
