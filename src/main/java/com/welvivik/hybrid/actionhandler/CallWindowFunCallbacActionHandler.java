package com.welvivik.hybrid.actionhandler;

import org.json.JSONArray;

/**
 * callWindowFun 调用页面方法后的结果
 */
public interface CallWindowFunCallbacActionHandler {
    /**
     * @param result       页面方法的返回值（数组的第一个元素）
     * @param funName      调用的页面方法名
     * @param requestCode  发起调用时给的请求码
     * @param responseCode 0 成功，-1 页面没有这个方法，-2 页面方法出错
     */
    void onCallWindowFunCallback(JSONArray result, String funName, String requestCode, int responseCode);
}
