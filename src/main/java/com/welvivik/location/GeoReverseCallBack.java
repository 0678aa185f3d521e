package com.welvivik.location;

import com.welvivik.location.bean.ReverseCodeBean;

/**
 * 逆地理编码结果回调
 */
public interface GeoReverseCallBack {
    void onReverseGeoCodeSuccess(ReverseCodeBean reverseCodeBean);

    void onReverseGeoCodeFail(String msg);
}
