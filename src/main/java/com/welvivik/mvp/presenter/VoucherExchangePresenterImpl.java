/*
 * Submits a voucher exchange for a voucher, VIN, cuserId and grantId via HttpApi. It passes the
 * untyped ApiResponse, or the error code and message, to the caller's CallBack.
 */
package com.welvivik.mvp.presenter;

import com.welvivik.fax.production.AppBaseActivity;
import com.welvivik.mvp.model.HttpApi;
import com.melvetix.net.ApiResponse;
import com.melvetix.net.RequestCallback;

import java.util.Objects;

public class VoucherExchangePresenterImpl implements BasePresenter.VoucherExchangePresenter {

    public AppBaseActivity appBaseActivity;
    public CallBack callBack;

    public VoucherExchangePresenterImpl(AppBaseActivity appBaseActivity, CallBack callBack) {
        this.appBaseActivity = appBaseActivity;
        this.callBack = callBack;
    }

    @Override
    public void voucherExchange(String token, String voucherId, String vin, String cuserId, String grantId) {
        // The raw AbstractRequestCallback declares no response type, so onSuccess gets the
        // ApiResponse without typed data. requireNonNull throws when no activity was supplied,
        // before any network call.
        RequestCallback requestCallback = Objects.requireNonNull(appBaseActivity).new AbstractRequestCallback() {
            @Override
            public void onSuccess(ApiResponse apiResponse) {
                if (callBack != null) {
                    callBack.onSuccess(apiResponse);
                }
            }

            @Override
            public void onFail(int resultCode, String errorMessage) {
                // A null callBack drops the failure silently; nothing is logged on this path.
                if (callBack != null) {
                    callBack.onFail(resultCode, errorMessage);
                }
            }
        };

        HttpApi.voucherExchange(appBaseActivity, requestCallback, token, voucherId, vin, cuserId, grantId);
    }

    public interface CallBack {
        void onSuccess(ApiResponse response);

        void onFail(int resultCode, String errorMessage);
    }

}
