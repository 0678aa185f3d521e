/*
 * Loads the producer meeting page in the inherited web view with the current user's token, or
 * shows a login-expired toast and loads nothing when no user is stored.
 */
package com.welvivik.fax.production.activity.conversation_manager;

import android.os.Bundle;
import android.widget.Toast;

import com.welvivik.fax.production.MyApplication;
import com.welvivik.fax.production.activity.browser.WebViewFragment;
import com.sytevel.model.UserInfo;

public class ConversationManagerFragment extends WebViewFragment {

    private static final String TAG = ConversationManagerFragment.class.getSimpleName();

    private UserInfo userInfo;

    @Override
    protected void onInitData(Bundle savedInstanceState) {
        if(MyApplication.getApplication().getUserInfo() == null){
            // The toast uses the host activity as its context, unlike the other pages, which show
            // it through the toast helper.
            Toast.makeText(getActivity(), "登录过期，请重新登录！", Toast.LENGTH_SHORT).show();
            return;
        }
        String token = MyApplication.getApplication().getUserInfo().getToken();
        String url = String.format("%s/producer-meeting/meeting.html?token=%s", "http://portal.example/driver4", token);
        loadURL(url);
    }

}
