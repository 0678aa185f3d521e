package com.welvivik.location;

import com.welvivik.location.bean.InverseLocationBean;

/**
 * 逆地理（按行政级别拆开的地址）结果回调
 */
public interface ZhInverseCallback {
    void onSuccess(InverseLocationBean inverseLocationBean);

    void onFailure();
}
