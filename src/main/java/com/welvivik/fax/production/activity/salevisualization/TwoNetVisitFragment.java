/*
 * Opens the visit list page after trying to attach the device's position. It asks for the current
 * location, reverse-geocodes it to an address, and only then builds and loads the page address, so
 * loading waits on both asynchronous callbacks. Any failure along the way still loads the page,
 * but with empty coordinates and address.
 */
package com.welvivik.fax.production.activity.salevisualization;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.welvivik.fax.production.MyApplication;
import com.welvivik.fax.production.activity.browser.WebViewFragment;
import com.welvivik.fax.production.utils.EncodeUtils;
import com.welvivik.location.GeoReverseCallBack;
import com.welvivik.location.ReverseGeoCodeUtils;
import com.welvivik.location.ZhLocationCallback;
import com.welvivik.location.bean.ReverseCodeBean;
import com.welvivik.location.bean.ZhLocationBean;

/**
 * Description：二网拜访
 */
public class TwoNetVisitFragment extends WebViewFragment {

    @Override
    protected void onInitData(Bundle arguments) {
        if (MyApplication.getApplication().getUserInfo() == null) {
            Toast.makeText(getActivity(), "登录过期，请重新登录！", Toast.LENGTH_SHORT).show();
            return;
        }
        getCurrentLocation(new ZhLocationCallback<ZhLocationBean>() {
            @Override
            public void onSuccess(ZhLocationBean bdLocation) {
                // Coordinates pass through the application's formatting helper before being
                // geocoded and sent, so the page receives the formatted values.
                final double mLat = MyApplication.getApplication().getDoubleLocationFormat(bdLocation.lat);
                final double mLon = MyApplication.getApplication().getDoubleLocationFormat(bdLocation.lon);

                ReverseGeoCodeUtils reverseGeoCodeUtils = new ReverseGeoCodeUtils();
                reverseGeoCodeUtils.startGeoReverse(mLat, mLon, new GeoReverseCallBack() {
                    @Override
                    public void onReverseGeoCodeSuccess(ReverseCodeBean reverseCodeBean) {
                        loadUrl(true, mLon, mLat, reverseCodeBean.address);
                    }

                    @Override
                    public void onReverseGeoCodeFail(String errorInfo) {
                        // A failed address lookup discards the position as well as the address,
                        // the same as a failed location fix.
                        loadUrl(false, 0D, 0D, "");
                    }
                });
            }

            @Override
            public void onFailure() {
                loadUrl(false, 0D, 0D, "");
            }
        });
    }

    /**
     * Parameters take longitude before latitude, the reverse of the geocoder's argument order.
     */
    private void loadUrl(boolean isLocationSuccess, double mLon, double mLat, String address) {
        String tokenId = MyApplication.getApplication().getUserInfo().getToken();
        String dealerId = MyApplication.getApplication().getUserInfo().getTeamId();//经销商id
        String dealerName = MyApplication.getApplication().getUserInfo().getAccountCompany();//经销商名称
        int isDealer = 0;
        String accountTypeStr = MyApplication.getApplication().getUserInfo().getAccountType();//岗位类别
        String jobTypeStr = MyApplication.getApplication().getUserInfo().getJobType();//岗位
        // isDealer is 1 only when the account type is "5" and the job type is "3". For example,
        // "5" with "2" gives 0.
        if(TextUtils.equals("5", accountTypeStr) && TextUtils.equals("3", jobTypeStr)){
            isDealer = 1;
        }
        String url;
        if (isLocationSuccess) {
            // Dealer name and address pass through EncodeUtils.urlEncode with UTF-8 so spaces,
            // ampersands or Chinese text do not break the query. Coordinates are appended in their
            // plain double string form, such as 116.4.
            url = String.format("%s/DriverApp/#/visitList?token=%s&dealerId=%s&dealerName=%s&longitude=%s&latitude=%s&addressDetail=%s&isDealer=%s", "https://wx.portal.example/jf_react", tokenId, dealerId, EncodeUtils.urlEncode(dealerName, "UTF-8"), mLon + "", mLat + "", EncodeUtils.urlEncode(address, "UTF-8"),isDealer);
        } else {
            // Without a position, longitude, latitude and addressDetail are sent as empty values,
            // while the rest of the query is unchanged.
            url = String.format("%s/DriverApp/#/visitList?token=%s&dealerId=%s&dealerName=%s&longitude=%s&latitude=%s&addressDetail=%s&isDealer=%s", "https://wx.portal.example/jf_react", tokenId, dealerId, EncodeUtils.urlEncode(dealerName, "UTF-8"), "", "","",isDealer);
        }

        loadURL(url);
    }

}
