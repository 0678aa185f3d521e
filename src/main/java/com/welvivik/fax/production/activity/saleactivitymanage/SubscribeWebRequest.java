/*
 * Static helpers that send form requests through RequestBuilder in its synchronous mode. One
 * uploads a file for an activity; the other logs in with credentials, a device id and an SMS code.
 * Before sending, each gives the callback a Gson TypeToken so the response is parsed as
 * UploadFileBean or UserInfo.
 */
package com.welvivik.fax.production.activity.saleactivitymanage;

import android.content.Context;

import com.welvivik.fax.production.activity.saleactivitymanage.base.UploadFileBean;
import com.welvivik.oknet2.CommonCallback;
import com.welvivik.oknet2.RequestBuilder;
import com.sytevel.Configuration;
import com.sytevel.model.UserInfo;
import com.google.gson.reflect.TypeToken;

import java.io.File;

public class SubscribeWebRequest {

    public static void upLoadFile(Context context, String activityId, File upfile, CommonCallback<UploadFileBean>
            callbackWrapper) {
        // The anonymous TypeToken subclass keeps the generic type available at runtime for Gson
        // parsing.
        TypeToken<UploadFileBean> requestTypRestInfoList = new TypeToken<UploadFileBean>() {
        };
        // A null callback skips setting the response type, but the request is still built and
        // sent.
        if (callbackWrapper != null) {
            callbackWrapper.setResponseType(requestTypRestInfoList);
        }
        RequestBuilder.with(context)
                .URL("http://app.example:8081/fsm/fsevice/uploadFile")
                .useSynchronous()
                .para("activityId", activityId)
                .file("file", upfile)
                .onSuccess(callbackWrapper)
                .excute();
    }


    public static void login(Context context, String userName, String password, String deviceId, String
            smsCode, CommonCallback<UserInfo> responseCallback) {
        // Same TypeToken step as the upload, here so the login response is read as UserInfo.
        TypeToken<UserInfo> requestTypRestInfoList = new TypeToken<UserInfo>() {
        };
        if (responseCallback != null) {
            responseCallback.setResponseType(requestTypRestInfoList);
        }
        RequestBuilder.with(context)
                .URL(Configuration.LOGIN)
                .useSynchronous()
                .para("userName", userName)
                .para("password", password)
                .para("deviceId", deviceId)
                .para("smsCode", smsCode)
                .onSuccess(responseCallback)
                .excute();
    }

}
