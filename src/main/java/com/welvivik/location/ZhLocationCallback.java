package com.welvivik.location;

import com.welvivik.location.bean.ZhLocationBean;

/**
 * 定位结果回调
 */
public interface ZhLocationCallback<T extends ZhLocationBean> {
    void onSuccess(T location);

    void onFailure();
}
