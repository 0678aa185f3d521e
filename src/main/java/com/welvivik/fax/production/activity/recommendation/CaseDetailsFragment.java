/*
 * Turns a JSON case record from the arguments into a case-detail page address and loads it in the
 * web view. The JSON is parsed with Gson into MyMessageInfo.MessageExtra, thirteen of its fields
 * are URL-encoded into the query, and the signed-in user's token, account type and job type are
 * added. Empty or unparsable input shows a data-error toast and loads nothing.
 */
package com.welvivik.fax.production.activity.recommendation;

import android.os.Bundle;
import android.text.TextUtils;

import com.welvivik.fax.production.MyApplication;
import com.welvivik.fax.production.activity.browser.WebViewFragment;
import com.welvivik.fax.production.message.MyMessageInfo;
import com.welvivik.fax.production.utils.EncodeUtils;
import com.common.utils.ToastUtil;
import com.sytevel.model.UserInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 案例详情
 */
public class CaseDetailsFragment extends WebViewFragment{
    @Override
    protected void onInitData(Bundle bundle) {
        // The bundle must be non-null; its CASE_DETAILS key holds the JSON text.
        final String json = bundle.getString("CASE_DETAILS");

        if(TextUtils.isEmpty(json)){
            ToastUtil.showToast(getContext(), "数据异常，请稍后重试!");
            return;
        }
        MyMessageInfo.MessageExtra message = null;
        // Any parse exception is caught and printed, leaving message null so the same toast as for
        // empty input is shown below.
        try {
            Gson gson =  new Gson();
            // The anonymous TypeToken subclass captures the full generic type for Gson.
            Type masterDataType = new TypeToken<MyMessageInfo.MessageExtra>(){}.getType();
            message = gson.fromJson(json, masterDataType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(message == null){
            ToastUtil.showToast(getContext(), "数据异常，请稍后重试!");
            return;
        }
        //解析字段
        String accId = message.getAccId();
        String bsx = message.getBsx();
        String carSeriesVal = message.getCarSeriesVal();
        String carType = message.getCarType();// 车型
        String caseId = message.getCaseId();
        String dealerId = message.getDealerId();
        String dealerName = message.getDealerName();
        String driveFrom = message.getDriveFrom();// 工况
        String emission = message.getEmission();
        String engineModel = message.getEngineModel();
        String engineProvider = message.getEngineProvider();
        String enginePs = message.getEnginePs();
        String rearAxle = message.getRearAxle();

        //登录成功后返回的
        UserInfo userInfo = MyApplication.getApplication().getUserInfo();
        // Without a user the method returns silently, with no toast, unlike the data checks above.
        if(userInfo == null){
            return;
        }
        String token = userInfo.getToken();
        String accountType = userInfo.getAccountType();
        String jobType = userInfo.getJobType();

        // Sixteen placeholders are filled in order by the arguments after the base address:
        // thirteen message fields pass through getUrlEncode, while token, accountType and jobType
        // are inserted as they are.
        String urlend = "token=%s&accId=%s&bsx=%s&carSeriesVal=%s&carType=%s&caseId=%s&dealerId=%s&dealerName=%s&driveFrom=%s&emission=%s&engineModel=%s&engineProvider=%s&enginePs=%s&rearAxle=%s&accountType=%s&jobType=%s";
        // Everything after '#' is the URL fragment, so the route and its parameters are read by
        // the page script and not sent to the server.
        String url = String.format("%s/DriverApp/#/casedetails?" + urlend,
                "https://mobile.example/jf_react",token,
                getUrlEncode(accId),getUrlEncode(bsx),getUrlEncode(carSeriesVal),getUrlEncode(carType),
                getUrlEncode(caseId),getUrlEncode(dealerId),getUrlEncode(dealerName),getUrlEncode(driveFrom),
                getUrlEncode(emission),getUrlEncode(engineModel),getUrlEncode(engineProvider),getUrlEncode(enginePs),
                getUrlEncode(rearAxle),accountType,jobType);

        loadURL(url);
    }

    /**
     * Null or empty values become "", so a missing field shows as bsx= rather than bsx=null; any
     * other value is encoded with UTF-8 by EncodeUtils.urlEncode.
     */
    private String getUrlEncode(String value){
        if(TextUtils.isEmpty(value)){
            return "";
        }else{
            return EncodeUtils.urlEncode(value, "UTF-8");
        }

    }
}
