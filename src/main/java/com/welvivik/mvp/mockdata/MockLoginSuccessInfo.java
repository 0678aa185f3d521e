/*
 * Produces a canned login response: an ApiResponse with code 200 and message "Success" wrapping a
 * UserInfo with a fixed nickname and user name, serialized with Gson. RemoteService creates it by
 * class name through its implicit no-argument constructor and parses the string with the caller's
 * returnType.
 */
package com.welvivik.mvp.mockdata;

import com.aero.common.utils.LogUtils;
import com.sytevel.model.UserInfo;
import com.google.gson.Gson;
import com.melvetix.net.ApiResponse;

/**
 * 模拟登录成功后的用户信息数据
 */
public class MockLoginSuccessInfo extends MockService {

    private  String TAG = "MockLoginSuccessInfo";
    @Override
    public String getJsonData() {
        ApiResponse<UserInfo>apiResponse = new ApiResponse<>(200, "Success");
        UserInfo userInfo = new UserInfo();
        userInfo.setAccountNickname("调整工9527号");
        userInfo.setUserName("新新合");
        apiResponse.setData(userInfo);
        Gson gson = new Gson();
        String jsonStr = gson.toJson(apiResponse);
        LogUtils.logd(TAG, LogUtils.getThreadName());
        return jsonStr;
    }
}
