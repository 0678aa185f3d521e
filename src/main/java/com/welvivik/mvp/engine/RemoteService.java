/*
 * Turns an API key into a request: the key is looked up through UrlConfigManager, a full URL is
 * built, and the call is either sent over HTTP or answered locally from a mock class.
 * invokeWithUrl uses the caller's URL as is, while both invoke overloads put a base address in
 * front of the configured path and pass the result to requestParameter. One shared instance comes
 * from getInstance until reset clears it.
 */
package com.welvivik.mvp.engine;

import com.aero.common.utils.LogUtils;
import com.welvivik.fax.production.BuildConfig;
import com.welvivik.fax.production.GlobalAddress;
import com.welvivik.mvp.mockdata.MockService;
import com.google.gson.Gson;
import com.melvetix.activity.BaseActivity;
import com.melvetix.net.ApiResponse;
import com.melvetix.net.DefaultThreadPool;
import com.melvetix.net.HttpRequest;
import com.melvetix.net.RequestCallback;
import com.melvetix.net.RequestParameter;
import com.melvetix.urlparser.URLData;
import com.melvetix.urlparser.UrlConfigManager;

import java.lang.reflect.Type;
import java.util.List;

public class RemoteService {

    private static RemoteService service = null;
    private String TAG = "RemoteService";

    private RemoteService() {
    }

    public static synchronized void reset() {
        service = null;
    }

    /**
     * Creates the instance on the first call. Both static methods lock on the class, so two
     * threads calling at once cannot build two instances.
     */
    public static synchronized RemoteService getInstance() {
        if (service == null) {
            service = new RemoteService();
        }
        return service;
    }

    public void invokeWithUrl(BaseActivity activity, String fullUrl, String apiKey, List<RequestParameter> params, Type returnType,
                              RequestCallback callBack) {
        // fullUrl is set on the object findURL returned, not on a copy. The request is built
        // without this method checking getMockClass.
        URLData urlData = UrlConfigManager.findURL(activity, apiKey);
        urlData.setUrl(fullUrl);

        HttpRequest request = activity.getRequestManager().createRequest(urlData, params, returnType, callBack);
        DefaultThreadPool.getInstance().execute(request);
    }

    public void invoke(BaseActivity activity, String apiKey, List<RequestParameter> params, Type returnType,
                       RequestCallback callBack) {
        URLData originalUrlData = UrlConfigManager.findURL(activity, apiKey);

        // Plain concatenation with no separator added: a base of "A/" and a path of "b" give
        // "A/b".
        String tempUrl = GlobalAddress.server_url + originalUrlData.getUrl();
        requestParameter(activity, params, returnType, callBack, originalUrlData, tempUrl);
    }

    /**
     * 获取实时监控信息
     *
     * @param activity
     * @param apiKey
     * @param requestHosts
     * @param params
     * @param returnType
     * @param callBack
     */
    public void invoke(BaseActivity activity, String apiKey, String requestHosts, List<RequestParameter> params, Type returnType,
                       RequestCallback callBack) {
        URLData originalUrlData = UrlConfigManager.findURL(activity, apiKey);

        String tempUrl;
        // Only a release build with the key "realTimeMonitor" uses requestHosts; for example,
        // requestHosts "H/" and path "m" give "H/m". Debug builds use server_url even for that
        // key, the same result as the final branch.
        if (BuildConfig.DEBUG) {    //debug 包
            tempUrl = GlobalAddress.server_url + originalUrlData.getUrl();
        } else if (originalUrlData.getKey().equals("realTimeMonitor")) {  //实时监控 使用直连节点地址
            tempUrl = requestHosts + originalUrlData.getUrl();
        } else { //release 包
            tempUrl = GlobalAddress.server_url + originalUrlData.getUrl();
        }
        requestParameter(activity, params, returnType, callBack, originalUrlData, tempUrl);
    }

    /**
     * 网络请求
     *
     * @param activity
     * @param params
     * @param returnType
     * @param callBack
     * @param originalUrlData
     * @param tempUrl
     */
    private void requestParameter(BaseActivity activity, List<RequestParameter> params, Type returnType,
                                  RequestCallback callBack, URLData originalUrlData, String tempUrl) {
        // Copies url, expires, key, mockClass and netType into a new URLData, so tempUrl never
        // lands on the object findURL returned.
        URLData urlData = new URLData();
        urlData.setUrl(tempUrl);
        urlData.setExpires(originalUrlData.getExpires());
        urlData.setKey(originalUrlData.getKey());
        urlData.setMockClass(originalUrlData.getMockClass());
        urlData.setNetType(originalUrlData.getNetType());
        LogUtils.log(TAG, LogUtils.getThreadName() + "urlData:" + urlData);

        // A non-null mockClass answers the call on the calling thread with no network use, so the
        // callback has already run by the time invoke returns.
        if (urlData.getMockClass() != null) {
            MockService mockService = null;
            try {
                // The name must be the fully qualified name of a MockService subclass that has an
                // accessible no-argument constructor.
                mockService = (MockService) Class.forName(urlData.getMockClass()).newInstance();
                String strResponse = mockService.getJsonData();
                LogUtils.logd(TAG, LogUtils.getThreadName());
                Gson gson = new Gson();
                ApiResponse mockApiResponse = gson.fromJson(strResponse, returnType);
                if (callBack != null) {
                    // A response that is not successful goes to onFail with its result code and
                    // message. When callBack is null, the parsed data is dropped.
                    if (!mockApiResponse.isSuccess()) {
                        callBack.onFail(mockApiResponse.getResultCode(), mockApiResponse.getMessage());
                    } else {
                        callBack.onSuccess(mockApiResponse);
                    }
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        } else {
            // The callback is handed to the request, so when it fires depends on DefaultThreadPool
            // running that request.
            HttpRequest request = activity.getRequestManager().createRequest(urlData, params, returnType, callBack);
            DefaultThreadPool.getInstance().execute(request);
        }
    }
}
