/*
 * Reads the signed-in user's token, phone, nickname, dealer and account fields, then starts a
 * location lookup and loads the recommendation page only from the lookup's callback. Success and
 * failure build the same address and differ only in pos: "longitude,latitude" on success and empty
 * on failure, so the page opens either way. getUserInfo() must be non-null, since nothing checks
 * it.
 */
package com.welvivik.fax.production.activity.recommendation;

import android.content.Context;
import android.os.Bundle;

import com.welvivik.fax.production.MyApplication;
import com.welvivik.fax.production.activity.browser.WebViewFragment;
import com.welvivik.fax.production.utils.EncodeUtils;
import com.welvivik.location.ZhLocationCallback;
import com.welvivik.location.ZhLocationUtils;
import com.welvivik.location.bean.ZhLocationBean;
import com.sytevel.model.UserInfo;

/**
 * 赛智推荐
 */
public class RecommendationFragment extends WebViewFragment{
    @Override
    protected void onInitData(Bundle bundle) {
        UserInfo userInfo = MyApplication.getApplication().getUserInfo();
        String token = userInfo.getToken();
        String phone = userInfo.getPhone();//用户电话
        String userName = userInfo.getAccountNickname();//昵称
        // Every field is read now, before the lookup starts, and the callback captures these
        // values.
        String dealerId = MyApplication.getApplication().getUserInfo().getTeamId();//经销商id
        String dealerName = MyApplication.getApplication().getUserInfo().getAccountCompany();//经销商名称
        String accountType = MyApplication.getApplication().getUserInfo().getAccountType();//accountType
        String jobType = MyApplication.getApplication().getUserInfo().getJobType();//jobType
        String accId = MyApplication.getApplication().getUserInfo().getAccId();//accId

        //获取当前位置
        ZhLocationUtils zhLocationUtils = new ZhLocationUtils();
        // The fragment's context is taken once here and handed to startLocation.
        Context context = getContext();
        ZhLocationCallback locationCallback = new ZhLocationCallback() {
            @Override
            public void onSuccess(ZhLocationBean locationBean) {
                // Longitude comes first and the pair is joined by a comma without URL encoding.
                String pos = locationBean.lon + "," + locationBean.lat;
                //deviceType android或ios,pos经纬度，如：113.22,32.34
                String url = String.format("%s/producer-Intelligent/enter.html?token=%s&phone=%s&userName=%s&deviceType=android&pos=%s" +
                                "&appType=%s&isShowInvationCarBuying=%s&dealerId=%s&dealerName=%s&accountType=%s&jobType=%s&accId=%s",
                        "https://mobile.example/qqWeChatOfficialRelease3/web/", token, phone, EncodeUtils.urlEncode(userName, "UTF-8"), pos, "3", "1",
                        dealerId, EncodeUtils.urlEncode(dealerName, "UTF-8"),accountType,jobType,accId);

                // Only userName and dealerName are URL-encoded; appType 3 and
                // isShowInvationCarBuying 1 are fixed, and the remaining values go in as they are.
                loadURL(url);
            }

            @Override
            public void onFailure() {
                // Same template as on success, with pos left empty so the page still opens when no
                // position is available.
                String url = String.format("%s/producer-Intelligent/enter.html?token=%s&phone=%s&userName=%s&deviceType=android&pos=%s" +
                                "&appType=%s&isShowInvationCarBuying=%s&dealerId=%s&dealerName=%s&accountType=%s&jobType=%s&accId=%s",
                        "https://mobile.example/qqWeChatOfficialRelease3/web/", token, phone, EncodeUtils.urlEncode(userName, "UTF-8"), "", "3", "1",
                        dealerId, EncodeUtils.urlEncode(dealerName, "UTF-8"),accountType,jobType,accId);
                loadURL(url);
            }
        };
        // Loading happens only in onSuccess or onFailure, so nothing is shown until the lookup
        // reports back.
        zhLocationUtils.startLocation(context, locationCallback);
    }
}
