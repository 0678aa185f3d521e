/*
 * Loads the visit-management web page along with the phone's position. onInitData checks the user
 * is logged in, gets a location fix, and turns it into an address with ZhInverseUtils. It then
 * calls gogogo on the UI thread, with an empty address if the lookup fails. gogogo picks a type
 * letter and a page from MyApplication.generalManager and loads the URL. When a
 * ReloadVisitManageFragmentEvent is delivered on the main thread, onEvent runs onInitData again.
 */
package com.welvivik.fax.production.activity.visit_manage;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.welvivik.fax.production.MyApplication;
import com.welvivik.fax.production.activity.browser.WebViewFragment;
import com.welvivik.fax.production.activity.visit_manage.beans.ReloadVisitManageFragmentEvent;
import com.welvivik.fax.production.utils.ToastUtils;
import com.welvivik.location.ZhInverseCallback;
import com.welvivik.location.ZhInverseUtils;
import com.welvivik.location.ZhLocationCallback;
import com.welvivik.location.ZhLocationUtils;
import com.welvivik.location.bean.InverseLocationBean;
import com.welvivik.location.bean.ZhLocationBean;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VisitManageFragment extends WebViewFragment {


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ReloadVisitManageFragmentEvent reloadUrlEvent) {
        // A reload repeats the full location and address lookup, not just a page refresh.
        if (reloadUrlEvent != null) {
            onInitData(null);
        }
    }

    @Override
    protected void onInitData(Bundle bundle) {
        if (MyApplication.getApplication().getUserInfo() == null) {
            ToastUtils.showShort("登录过期，请重新登录!");
            return;
        }


        // If the location request fails, the page is not loaded at all; only a toast appears.
        ZhLocationUtils zhLocationUtils = new ZhLocationUtils();
        Context context = getContext();
        if (context != null) {
            zhLocationUtils.startLocation(context, new ZhLocationCallback() {
                @Override
                public void onSuccess(final ZhLocationBean zhLocationBean) {
                    ZhInverseUtils.inverse(zhLocationBean.lat, zhLocationBean.lon, new ZhInverseCallback() {
                        @Override
                        public void onSuccess(final InverseLocationBean inverseLocationBean) {
                            runOnUI(new Runnable() {
                                @Override
                                public void run() {
                                    // Uses the long form of the looked-up address.
                                    gogogo(inverseLocationBean.toStringLong(), zhLocationBean);
                                }
                            });
                        }

                        @Override
                        public void onFailure() {
                            runOnUI(new Runnable() {
                                @Override
                                public void run() {
                                    // A failed address lookup still loads the page, with an empty
                                    // address and the raw coordinates.
                                    gogogo("", zhLocationBean);
                                }
                            });
                        }
                    });
                }

                @Override
                public void onFailure() {
                    runOnUI(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showLong("获取手机位置失败！");
                        }
                    });
                }
            });
        }
    }



    private void gogogo(@NonNull String mobileLocation, ZhLocationBean zhLocationBean) {
        // Relies on the user-info check in onInitData that ran before the location lookups.
        String token = MyApplication.getApplication().getUserInfo().getToken();
        // Percent-encodes the address so spaces and non-ASCII characters fit in the query string;
        // an empty address stays empty.
        mobileLocation = Uri.encode(mobileLocation);
        String url;
        String type;

        // Maps role codes to type letters: 9 and 23 give A, 19 and 21 give B, 20 and 22 give C,
        // and any other code gives D.
        if (MyApplication.generalManager == 9 || MyApplication.generalManager == 23) {
            type = "A";
        } else if (MyApplication.generalManager == 19 || MyApplication.generalManager == 21) {
            type = "B";
        } else if (MyApplication.generalManager == 20 || MyApplication.generalManager == 22) {
            type = "C";
        } else {
            type = "D";
        }

        // Codes 23, 19 and 20 load the heavyTruck page, and 9, 21 and 22 load the lightTruck page.
        // Any other code loads nothing, so type D never reaches a URL. For example, code 21 loads
        // the lightTruck page with type=B.
        if (MyApplication.generalManager == 23 || MyApplication.generalManager == 19 || MyApplication.generalManager == 20) {
            // Longitude and latitude are formatted with %s, giving the double's default string
            // form.
            url = String.format("%s/product-visitManagement/heavyTruck/heavyVisitManagement.html?token=%s&type=%s&mobileLocation=%s&mobileLon=%s&mobileLat=%s",
                    "http://production.example/driver4", token, type, mobileLocation, zhLocationBean.lon, zhLocationBean.lat);
            loadURL(url);

        } else if (MyApplication.generalManager == 9 || MyApplication.generalManager == 21 || MyApplication.generalManager == 22) {
            url = String.format("%s/product-visitManagement/lightTruck/heavyVisitManagement.html?token=%s&type=%s&mobileLocation=%s&mobileLon=%s&mobileLat=%s",
                    "http://production.example/driver4", token, type, mobileLocation, zhLocationBean.lon, zhLocationBean.lat);
            loadURL(url);
        }
    }

}
