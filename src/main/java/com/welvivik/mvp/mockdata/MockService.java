package com.welvivik.mvp.mockdata;

/**
 * 模拟数据基类：url.xml 中某接口配置了 MockClass 时，RemoteService 以无参构造创建该类，
 * 用 getJsonData() 返回的 JSON 代替网络请求。
 */
public abstract class MockService {

    public MockService() {
    }

    public abstract String getJsonData();
}
