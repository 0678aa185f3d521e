package com.melvetix.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.melvetix.net.RequestManager;

/**
 * 所有走 RemoteService 的页面的基类：onCreate 中依次调用 initVariables、initViews、loadData；
 * 每个页面有自己的 RequestManager，页面销毁时丢弃其请求。
 */
public abstract class BaseActivity extends FragmentActivity {

    protected RequestManager requestManager = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestManager = new RequestManager(this);
        initVariables();
        initViews(savedInstanceState);
        loadData();
    }

    /**
     * 读取 Intent 等传入的变量
     */
    protected abstract void initVariables();

    /**
     * 加载布局、初始化控件
     */
    protected abstract void initViews(Bundle savedInstanceState);

    /**
     * 请求数据
     */
    protected abstract void loadData();

    @Override
    protected void onDestroy() {
        if (requestManager != null) {
            requestManager.cancelRequest();
        }
        super.onDestroy();
    }

    public RequestManager getRequestManager() {
        return requestManager;
    }
}
