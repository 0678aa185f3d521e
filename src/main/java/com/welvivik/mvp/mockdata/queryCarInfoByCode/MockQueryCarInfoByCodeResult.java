/*
 * Supplies a canned JSON reply for the car-info-by-code query: getJsonData builds an ApiResponse
 * with code 200 and message "Success", logs the current thread name, and returns the response
 * serialized by Gson.
 */
package com.welvivik.mvp.mockdata.queryCarInfoByCode;

import com.aero.common.utils.LogUtils;
import com.welvivik.mvp.mockdata.MockService;
import com.sytevel.model.middata.ProcessInfoData;
import com.google.gson.Gson;
import com.melvetix.net.ApiResponse;

public class MockQueryCarInfoByCodeResult extends MockService {
    private String TAG = "MockLoginSuccessInfo";
    @Override
    public String getJsonData() {
        ApiResponse<ProcessInfoData> apiResponse = new ApiResponse<>(200, "Success");
        ProcessInfoData data = new ProcessInfoData();
        Gson gson = new Gson();
        String mockResult = gson.toJson(apiResponse);
        LogUtils.logd(TAG,LogUtils.getThreadName());
        return mockResult;
    }
}
