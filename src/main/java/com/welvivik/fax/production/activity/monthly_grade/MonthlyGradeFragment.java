/*
 * Loads a monthly score web page carrying the logged-in user's token, with the page chosen by
 * MyApplication.generalManager: 24 selects the monthly-score page and 25 the qk-monthly-score
 * page.
 */
package com.welvivik.fax.production.activity.monthly_grade;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.welvivik.fax.production.MyApplication;
import com.welvivik.fax.production.activity.browser.WebViewFragment;
import com.welvivik.fax.production.utils.ToastUtils;

public class MonthlyGradeFragment extends WebViewFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onInitData(Bundle bundle) {
        // Without a logged-in user, a login-expired toast is shown and nothing is loaded.
        if (MyApplication.getApplication().getUserInfo()==null){
            ToastUtils.showShort("登录过期，请重新登录!");
            return;
        }
        String token = MyApplication.getApplication().getUserInfo().getToken();

        if (MyApplication.generalManager == 24) {
            String url = String.format("%s/monthly-score/monthly-score.html?token=%s", "http://app.example/driver4", token);
            loadURL(url);
        }else if(MyApplication.generalManager==25){
            String url = String.format("%s/qk-monthly-score/monthly-score.html?token=%s", "http://app.example/driver4", token);
            loadURL(url);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
