/*
 * Answers the page's "getUserInfo" action with the current user's fields, read from the
 * application object. handleAction fetches the UserInfo. If there is none, it reports failure
 * through the callback. Otherwise it fills a map of four strings and passes it, with the callback,
 * to the inherited onResult.
 */
package com.sytevel.hybrid.actions;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.sytevel.model.UserInfo;
import com.welvivik.fax.production.MyApplication;
import com.welvivik.hybrid.XJsCallback;
import com.sytevel.hybrid.NewWebViewFragment;
import com.sytevel.hybrid.SimpleActionHandler;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GetUserInfoActionHandler extends SimpleActionHandler {
    private static final String KEY_TOKEN = "token";
    private static final String KEY_PHONE = "phone";
    private static final String KEY_USERID = "userID";
    private static final String KEY_USERNAME = "userName";

    /**
     * Binds this handler to the "getUserInfo" action. The key constants name the fields token,
     * phone, userID and userName.
     */
    public GetUserInfoActionHandler(NewWebViewFragment fragment) {
        super("getUserInfo", fragment);
    }

    @Override
    public void handleAction(@NonNull String action, @Nullable JSONObject params, @Nullable XJsCallback callBack) {
        UserInfo userInfo = MyApplication.getApplication().getUserInfo();
        // A null UserInfo ends the action with code -1. With no callback, the page gets no answer
        // at all.
        if (userInfo == null) {
            if (callBack != null) {
                callBack.failure(-1, "未登录");
            }
            return;
        }
        // HashMap accepts null values, so a getter that returns null still leaves its key in the
        // map.
        Map<String, String> resultParams = new HashMap<>();
        resultParams.put(KEY_TOKEN, userInfo.getToken());
        resultParams.put(KEY_PHONE, userInfo.getPhone());
        resultParams.put(KEY_USERID, userInfo.getUserId());
        resultParams.put(KEY_USERNAME, userInfo.getUserName());
        onResult(resultParams, callBack);
    }
}
