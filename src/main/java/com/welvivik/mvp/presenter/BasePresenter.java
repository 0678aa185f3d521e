/*
 * Groups the presenter contracts as nested interfaces with one method each. Every method returns
 * void, so implementations report results through their own callback interfaces.
 */
package com.welvivik.mvp.presenter;

import com.welvivik.mvp.entity.VoucherScanEntry;

public interface BasePresenter {
    interface LoginPresenter {
        void login(String userName, String password, String deviceId, String smsCode);
    }

    interface UploadPushTokenPresenter {
        void uploadPushToken(String token, String pushToken);
    }

    interface VoucherExchangePresenter {
        void voucherExchange(String token, String voucherId, String vin, String cuserId, String grantId);
    }

    interface VoucherExchangeListPresenter {
        void voucherExchangeList(String token, String vin, String cuserId);
    }

    interface GetVoucherInfoPresenter {
        /**
         * The scan entry is passed whole so the implementation can read its ids and hand it back
         * with the result.
         */
        void appGetVoucherInfo(String token, VoucherScanEntry entry);
    }

}
