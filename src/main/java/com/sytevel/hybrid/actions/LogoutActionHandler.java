/*
 * Handles the page's logout request in two stages: on the UI thread it turns off auto login for
 * the cached user and stores that user back through the application, then it shows a notice dialog
 * that blocks the back key and cannot be cancelled. Only the dialog's confirm button finishes the
 * logout: it marks the account as not current with an empty token in the local database, starts
 * the login screen in a fresh task and finishes the hosting activity. The user object and
 * application are captured once in the constructor. Profile sign-off is reported to analytics when
 * the action arrives and again on confirm.
 */
package com.sytevel.hybrid.actions;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.KeyEvent;

import com.aero.common.R;
import com.aero.common.view.MyMessageDialog;
import com.welvivik.fax.production.MyApplication;
import com.welvivik.fax.production.activity.LoginActivity;
import com.welvivik.fax.production.utils.SoundPlayUtils;
import com.welvivik.hybrid.XJsCallback;
import com.welvivik.mvp.db.AccountInfoBean;
import com.welvivik.mvp.db.DB4UserInfo;
import com.common.ui.TitlebarActivity;
import com.sytevel.hybrid.NewWebViewFragment;
import com.sytevel.hybrid.SimpleActionHandler;
import com.sytevel.model.UserInfo;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

/**
 * {
 * "name":"logout",
 * "configure":{
 * <p>
 * }
 * }
 */
public class LogoutActionHandler extends SimpleActionHandler {

    /**
     * Captured when the handler is built; the action edits this object rather than reading the
     * user again.
     */
    private UserInfo mUserInfo;
    private MyApplication myApplication;
    private MyMessageDialog myDialog;
    private NewWebViewFragment webviewFragment;

    public LogoutActionHandler(NewWebViewFragment webviewFragment) {
        super("logout", webviewFragment);
        this.webviewFragment = webviewFragment;
        myApplication = MyApplication.getApplication();
        mUserInfo = myApplication.getUserInfo();
    }

    @Override
    public void handleAction(@NonNull String name, @Nullable JSONObject parms, @Nullable XJsCallback callback) {

        webviewFragment.runOnUI(new Runnable() {
            @Override
            public void run() {
                // The change is saved by passing the same object back to the application under its
                // user name.
                mUserInfo.setIsAuto("false");//注销的时候关闭自动登录
                myApplication.setUserInfo(mUserInfo.getUserName(), mUserInfo);
                //跳转至登录界面
                exitDialog();
            }
        });
        // Runs at once on the calling thread, so it may happen before the posted Runnable has run.
        MobclickAgent.onProfileSignOff();
    }

    private void exitDialog() {
        // Because of this guard, the dialog is built, given its listener and shown only on the
        // first call for this handler; later calls only replay the warning sound.
        if (myDialog == null) {
            myDialog = new MyMessageDialog(webviewFragment.getContext(), R.style.myStyle);
            // With cancelling off and back presses swallowed by keylistener, the confirm button is
            // the only way to close the dialog.
            myDialog.setCancelable(false);
            myDialog.setOnKeyListener(keylistener);
            myDialog.setMessage("重复登陆提醒", "您的账号在其他设备登陆，App将退出登录！", "知道了", "", false);
            myDialog.show();
            myDialog.setListener(new MyMessageDialog.CustomInterface() {
                @Override
                public void confirmMethod() {
                    // Reads the user from the application again at confirm time, so it sees what
                    // was stored after auto login was turned off.
                    UserInfo mUserInfo = MyApplication.getApplication().getUserInfo();
                    AccountInfoBean bean = new AccountInfoBean();
                    bean.setIsCurrent("0");
                    bean.setUserId(mUserInfo.getUserId());
                    bean.setToken("");
                    //更新当前登陆帐号信息
                    DB4UserInfo.getInstance().updateInfoByUserId(bean);
                    MobclickAgent.onProfileSignOff();//友盟统计代码
                    Intent intent = new Intent(webviewFragment.getActivity(), LoginActivity.class);
                    // NEW_TASK together with CLEAR_TASK removes the task's earlier activities, so
                    // pressing back on the login screen cannot return to the web page.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    webviewFragment.getContext().startActivity(intent);
                    ((TitlebarActivity) webviewFragment.getActivity()).finish();
                }

                @Override
                public void cancelMethod() {
                }
            });
        }
        // Plays on every call, even when the dialog already exists and is not shown again.
        SoundPlayUtils.play(webviewFragment.getContext(), SoundPlayUtils.Sounds.warning, true);
    }

    /**
     * 监听返回--是否退出程序--默认
     */
    public DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

            // Consumes back-key events that are not repeats; events from a held key fall through,
            // but the dialog cannot be cancelled anyway.
            if (keyCode == KeyEvent.KEYCODE_BACK
                    && event.getRepeatCount() == 0) {

                return true;
            } else {
                return false;
            }
        }
    };

}
