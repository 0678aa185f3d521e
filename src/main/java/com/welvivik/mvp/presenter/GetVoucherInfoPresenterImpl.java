/*
 * Fetches voucher details for a scanned entry. appGetVoucherInfo builds a request callback bound
 * to the activity and sends the entry's voucher and grant ids through HttpApi. It then relays the
 * response data, together with the original scan entry, to the caller's CallBack.
 */
package com.welvivik.mvp.presenter;

import com.welvivik.fax.production.AppBaseActivity;
import com.welvivik.mvp.entity.VoucherInfoEntry;
import com.welvivik.mvp.entity.VoucherScanEntry;
import com.welvivik.mvp.model.HttpApi;
import com.melvetix.net.ApiResponse;
import com.melvetix.net.RequestCallback;

import java.util.Objects;

public class GetVoucherInfoPresenterImpl implements BasePresenter.GetVoucherInfoPresenter {

    public AppBaseActivity appBaseActivity;
    public CallBack callBack;

    public GetVoucherInfoPresenterImpl(AppBaseActivity appBaseActivity, CallBack callBack) {
        this.appBaseActivity = appBaseActivity;
        this.callBack = callBack;
    }

    @Override
    public void appGetVoucherInfo(String token, VoucherScanEntry entry) {
        // The callback is an inner class of the activity, so requireNonNull throws
        // NullPointerException right away when no activity was given, before any request is sent.
        RequestCallback<VoucherInfoEntry> requestCallback = Objects.requireNonNull(appBaseActivity).new AbstractRequestCallback<VoucherInfoEntry>() {
            @Override
            public void onSuccess(ApiResponse<VoucherInfoEntry> response) {
                VoucherInfoEntry voucherInfoEntry = response.getData();
                // With a null callBack the result is dropped silently, not reported as an error.
                if (callBack != null) {
                    // The scan entry captured from the call is handed back next to the response
                    // data, so the caller gets both without keeping the entry itself.
                    callBack.onSuccess(voucherInfoEntry, entry);
                }
            }

            @Override
            public void onFail(int resultCode, String errorMessage) {
                if (callBack != null) {
                    callBack.onFail(resultCode, errorMessage);
                }
            }
        };

        HttpApi.appGetVoucherInfo(appBaseActivity, requestCallback, token, entry.getVoucherId(), entry.getGrantId());
    }

    public interface CallBack {
        void onSuccess(VoucherInfoEntry entry, VoucherScanEntry scanEntry);

        void onFail(int resultCode, String errorMessage);
    }
}
