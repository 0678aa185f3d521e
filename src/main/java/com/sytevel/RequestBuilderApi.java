/*
 * Sends two server requests through the RequestBuilder chain. Each call reads the current user's
 * token and adds it with one caller-supplied parameter. It then shows the given progress indicator
 * and hands the response to the callback. The endpoint addresses come from Configuration.
 */
package com.sytevel;

import android.content.Context;

import com.welvivik.fax.production.MyApplication;
import com.welvivik.oknet2.CommonCallback;
import com.welvivik.oknet2.DialogProgressIndicator;
import com.welvivik.oknet2.RequestBuilder;

public class RequestBuilderApi {

    public static void requestTakeCarInput(Context mContext,String secretKey,DialogProgressIndicator progress,CommonCallback callback){
        // The token is read anew on each call, so it reflects the user who is logged in when the
        // request is made.
        String token = MyApplication.getApplication().getUserInfo().getToken();
        RequestBuilder
                .with(mContext)
                .URL(Configuration.TAKECAR_INPUT)
                .para("token",token)
                .para("secretKey",secretKey)
                .progress(progress)
                .onSuccess(callback)
                .excute();
    }

    /**
     * Sends chassisNum to the ICCDD_AND_MSISDN endpoint along with the token.
     */
    public static void requestGetCardNumber(Context mContext,String chassisNum,DialogProgressIndicator progress,CommonCallback callback){
        String token = MyApplication.getApplication().getUserInfo().getToken();
        RequestBuilder
                .with(mContext)
                .URL(Configuration.ICCDD_AND_MSISDN)
                .para("token",token)
                .para("chassisNum",chassisNum)
                .progress(progress)
                .onSuccess(callback)
                .excute();
    }


}
