package com.welvivik.mvp;

import com.welvivik.fax.production.AppBaseActivity;
import com.welvivik.mvp.entity.VoucherExchangeList;
import com.welvivik.mvp.model.HttpApi;
import com.welvivik.mvp.presenter.BasePresenter;
import com.melvetix.net.ApiResponse;
import com.melvetix.net.RequestCallback;

/**
 * 代金券兑换记录（分页），接口 exchangeList。
 */
public class VoucherExchangeListPresenterImpl implements BasePresenter.VoucherExchangeListPresenter {

    public AppBaseActivity appBaseActivity;
    public CallBack callBack;

    public VoucherExchangeListPresenterImpl(AppBaseActivity appBaseActivity, CallBack callBack) {
        this.appBaseActivity = appBaseActivity;
        this.callBack = callBack;
    }

    /**
     * @param pageSize   每页条数
     * @param pageNumber 页码（从 1 开始）
     */
    @Override
    public void voucherExchangeList(String token, String pageSize, String pageNumber) {
        RequestCallback<VoucherExchangeList> requestCallback = appBaseActivity.new AbstractRequestCallback<VoucherExchangeList>() {
            @Override
            public void onSuccess(ApiResponse<VoucherExchangeList> apiResponse) {
                if (callBack != null) {
                    callBack.onSuccess(apiResponse);
                }
            }

            @Override
            public void onFail(int resultCode, String errorMessage) {
                if (callBack != null) {
                    callBack.onFail(resultCode, errorMessage);
                }
            }
        };
        HttpApi.voucherExchangeList(appBaseActivity, requestCallback, token, pageSize, pageNumber);
    }

    public interface CallBack {
        void onSuccess(ApiResponse<VoucherExchangeList> apiResponse);

        void onFail(int resultCode, String message);
    }
}
