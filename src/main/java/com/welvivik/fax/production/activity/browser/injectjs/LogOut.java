/*
 * Handles a forced logout pushed from the web page. It switches off automatic login for the stored
 * user, then shows a blocking notice saying the account was signed in on another device.
 * Confirming the notice marks the account as not current with an empty token in the local
 * database, signs the analytics profile off, starts the login screen in a cleared task and
 * finishes the current activity. The warning sound plays on every request.
 */
package com.welvivik.fax.production.activity.browser.injectjs;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.KeyEvent;

import com.aero.common.view.MyMessageDialog;
import com.welvivik.fax.production.MyApplication;
import com.welvivik.fax.production.R;
import com.welvivik.fax.production.activity.LoginActivity;
import com.welvivik.fax.production.activity.browser.WebViewFragment;
import com.welvivik.fax.production.utils.SoundPlayUtils;
import com.welvivik.hybrid.BaseActionHandler;
import com.welvivik.hybrid.XJsCallback;
import com.welvivik.mvp.db.AccountInfoBean;
import com.welvivik.mvp.db.DB4UserInfo;
import com.common.ui.TitlebarActivity;
import com.sytevel.model.UserInfo;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

/**
 * 被动退出登录的action
 */
public class LogOut extends BaseActionHandler {
    private WebViewFragment webviewFragment;

    private MyApplication myApplication;
    /**
     * Fetched once in the constructor, so each logout edits the user object that was current when
     * this handler was built.
     */
    private UserInfo mUserInfo;

    public LogOut(WebViewFragment webviewFragment) {
        super("logout");
        this.webviewFragment = webviewFragment;
        myApplication = MyApplication.getApplication();
        mUserInfo = myApplication.getUserInfo();
    }

    @Override
    protected void handlAction(@NonNull String action, @Nullable JSONObject params, @Nullable XJsCallback callBack, @NonNull String parasString) {
        //弹框退出
        webviewFragment.runOnUI(new Runnable() {
            @Override
            public void run() {
                // Auto-login is switched off, and the user is saved back under its user name
                // before the notice appears.
                mUserInfo.setIsAuto("false");
                //程序被动退出，不维持登录状态
                myApplication.setUserInfo(mUserInfo.getUserName(), mUserInfo);
                exitDialog();
            }
        });
    }

    /**
     * Created lazily on the first request and kept afterwards.
     */
    private MyMessageDialog myDialog;

    //用于按键拦截处理
    public DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Consumes only the first BACK event of a press, so the back key does not dismiss the
            // notice; repeats and all other keys are left unhandled.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                return true;
            } else {
                return false;
            }
        }
    };

    private void exitDialog() {
        // The dialog is built and shown only when none exists yet; later requests go straight to
        // the sound.
        if (myDialog == null) {
            myDialog = new MyMessageDialog(webviewFragment.getContext(), R.style.myStyle);
            myDialog.setCancelable(false);
            myDialog.setOnKeyListener(keylistener);
            myDialog.setMessage("重复登陆提醒", "您的账号在其他设备登陆，App将退出登录！", "知道了", "", false);
            myDialog.show();
            myDialog.setListener(new MyMessageDialog.CustomInterface() {
                @Override
                public void confirmMethod() {
                    //修改数据库账号信息
                    UserInfo info = MyApplication.getApplication().getUserInfo();
                    // The row is matched by a user id taken from a fresh getUserInfo call rather
                    // than from mUserInfo, and the current flag "0" and an empty token are written
                    // to it.
                    AccountInfoBean bean = new AccountInfoBean();
                    bean.setIsCurrent("0");
                    bean.setUserId(info.getUserId());
                    bean.setToken("");
                    DB4UserInfo.getInstance().updateInfoByUserId(bean);
                    //退出登录
                    MobclickAgent.onProfileSignOff();
                    Intent intentExit = new Intent(webviewFragment.getActivity(), LoginActivity.class);
                    // NEW_TASK combined with CLEAR_TASK empties the existing task, so back
                    // navigation cannot return to the screens left behind.
                    intentExit.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    webviewFragment.getContext().startActivity(intentExit);
                    ((TitlebarActivity) webviewFragment.getActivity()).finish();
                }

                @Override
                public void cancelMethod() {
                }
            });
        }
        SoundPlayUtils.play(webviewFragment.getContext(), SoundPlayUtils.Sounds.warning, true);
    }

}
