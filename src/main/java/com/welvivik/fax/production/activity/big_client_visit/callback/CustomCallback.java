/*
 * Gives network callbacks a base whose success handler does nothing unless overridden. Its failure
 * handler posts a toast with the server message to the main thread when the response code is 509,
 * then defers to CommonCallback. The fragments here subclass it inline to handle parsed results of
 * type T.
 */
package com.welvivik.fax.production.activity.big_client_visit.callback;

import android.os.Handler;
import android.os.Looper;

import com.welvivik.fax.production.utils.ToastUtils;
import com.welvivik.oknet2.CommonCallback;
import com.welvivik.oknet2.CommonMessage;
import com.google.gson.reflect.TypeToken;

public class CustomCallback<T> extends CommonCallback<T> {

    public CustomCallback() {
    }

    /**
     * The Class or TypeToken is only handed to CommonCallback, which needs it to know the body
     * type T.
     */
    public CustomCallback(Class<T> mClass) {
        super(mClass);
    }


    public CustomCallback(TypeToken<T> typeToken) {
        super(typeToken);
    }


    /**
     * Empty by default, so each anonymous subclass supplies its own success handling.
     */
    @Override
    public void onSuccess(T messsageBodyObject, CommonMessage commonMessage, String allResponseString) {

    }


    @Override
    public boolean onFailure(int httpCode, Exception exception, final CommonMessage responseMessage, String allResponseString) {
        // The null check comes first because a failure can arrive with no parsed response message.
        if (responseMessage != null && responseMessage.code == 509) {
            // 当前不是创建主线程， 不能在这里添加 toast
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                public void run() {
                    ToastUtils.showShort(responseMessage.message);
                }
            });
        }
        // Runs for every failure, so the default handling still happens after the 509 toast; its
        // boolean is passed back unchanged.
        return super.onFailure(httpCode, exception, responseMessage, allResponseString);
    }
}
