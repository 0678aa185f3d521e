/*
 * Uploads a push token together with a token via HttpApi. It forwards the raw ApiResponse, or the
 * failure code and message, to an UploadPushTokenCallBack. Failures are also logged under the
 * class's simple name before they are relayed.
 */
package com.welvivik.mvp.presenter;

import com.aero.common.utils.LogUtils;
import com.welvivik.fax.production.AppBaseActivity;
import com.welvivik.mvp.model.HttpApi;
import com.melvetix.net.ApiResponse;
import com.melvetix.net.RequestCallback;

import java.util.Objects;

public class UploadPushTokenPresentImpl implements BasePresenter.UploadPushTokenPresenter {

    private static final String TAG = UploadPushTokenPresentImpl.class.getSimpleName();

    private AppBaseActivity appBaseActivity;
    private UploadPushTokenCallBack callBack;

    /**
     * 构造函数，需要调用者传递AppBaseActivity对象
     *
     * @param appBaseActivity AppBaseActivity
     */
    public UploadPushTokenPresentImpl(AppBaseActivity appBaseActivity, UploadPushTokenCallBack callBack) {
        this.appBaseActivity = appBaseActivity;
        this.callBack = callBack;
    }

    @Override
    public void uploadPushToken(String token, String pushToken) {
        // The callback uses raw types, so the response arrives as an untyped ApiResponse and the
        // caller has to read its data itself. requireNonNull throws before the upload starts if no
        // activity was supplied.
        RequestCallback requestCallback = Objects.requireNonNull(appBaseActivity).new AbstractRequestCallback() {
            @Override
            public void onSuccess(ApiResponse apiResponse) {
                if (callBack != null) {
                    callBack.success(apiResponse);
                }
            }

            @Override
            public void onFail(int resultCode, String errorMessage) {
                // Logging runs whether or not a callback is registered, so a failure is recorded
                // even when callBack is null.
                LogUtils.log(TAG, LogUtils.getClassName() + "resultCode:" + resultCode + "," + "errorMessage:" + errorMessage);
                if (callBack != null) {
                    callBack.fail(resultCode, errorMessage);
                }
            }
        };

        HttpApi.uploadPushToken(appBaseActivity, requestCallback, token, pushToken);
    }

    public interface UploadPushTokenCallBack {

        public void success(ApiResponse apiResponse);

        public void fail(int resultCode, String errorMessage);
    }
}
