/*
 * Sends a login request with user name, password, device id and SMS code through the RemoteService
 * singleton under the method name "login". It reports the returned UserInfo, or the failure code
 * and message, to a LoginCallBack. Parameters go as a list of name/value pairs, and a Gson
 * TypeToken tells the service which response shape to deserialize.
 */
package com.welvivik.mvp.presenter;

import com.welvivik.fax.production.AppBaseActivity;
import com.welvivik.mvp.engine.RemoteService;
import com.sytevel.model.UserInfo;
import com.google.gson.reflect.TypeToken;
import com.melvetix.net.ApiResponse;
import com.melvetix.net.RequestCallback;
import com.melvetix.net.RequestParameter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Objects;

public class LoginPresenterImpl implements BasePresenter.LoginPresenter {
    public AppBaseActivity appBaseActivity;
    public LoginCallBack callBack;

    public LoginPresenterImpl(AppBaseActivity appBaseActivity, LoginCallBack callBack) {
        this.appBaseActivity = appBaseActivity;
        this.callBack = callBack;
    }

    @Override
    public void login(String userName, String password, String deviceId, String smsCode) {

        // The callback is an inner class of the activity, so requireNonNull fails fast with
        // NullPointerException before any parameters are built when the activity is null.
        RequestCallback<UserInfo> requestCallback = Objects.requireNonNull(appBaseActivity).new AbstractRequestCallback<UserInfo>() {
            @Override
            public void onSuccess(ApiResponse<UserInfo> response) {
                UserInfo newUserInfo = response.getData();
                // A null callBack means the result is discarded, not treated as an error.
                if (callBack != null) {
                    callBack.loginSuccess(newUserInfo);
                }
            }

            @Override
            public void onFail(int resultCode, String errorMessage) {
                if (callBack != null) {
                    callBack.loginFail(resultCode, errorMessage);
                }
            }
        };

        ArrayList<RequestParameter> params = new ArrayList<>();
        RequestParameter rp1 = new RequestParameter("userName", userName);
        RequestParameter rp2 = new RequestParameter("password", password);
        RequestParameter rp3 = new RequestParameter("deviceId", deviceId);
        RequestParameter rp4 = new RequestParameter("smsCode", smsCode);
        params.add(rp1);
        params.add(rp2);
        params.add(rp3);
        params.add(rp4);
        // The anonymous TypeToken subclass keeps the full generic type ApiResponse<UserInfo>,
        // which a plain class literal would lose to erasure.
        Type type = new TypeToken<ApiResponse<UserInfo>>() {
        }.getType();
        RemoteService.getInstance().invoke(appBaseActivity, "login", params, type, requestCallback);
    }

    public interface LoginCallBack {
        void loginSuccess(UserInfo userInfo);

        void loginFail(int resultCode, String error);
    }

}
