/*
 * Protocol constants shared by the network layer: response codes that Result compares against to
 * tell success, token expiry (two codes) and login-required apart, plus a log tag and three equal
 * timeout values.
 */
package com.yk.bj.realname.net;

/**
 * 接口协议定义
 */
public class NetConstant {

    /****************************** 网络规则（HTTP code） ************************************/

    /** 接口成功请求返回值 */
    public final static int REQUEST_SUCCESS_CODE = 200;
    /** Token 过期标志 */
    public final static int REQUEST_TOKEN_EXCEPTION = 524;
    /** Token 过期标志 */
    public final static int REQUEST_TOKEN_EXCEPTION_OLD = 509;
    /** 401 需要用户登录标志 */
    public final static int REQUEST_NEED_TOKEN = 401;
    /** 循环调用接口异常 */
    public final static int REQUEST_LOOP_EXCEPTION = 670;

    public static final String  HTTP_TAG = "http";

    public final static int API_CONNECT_TIME_OUT = 30;

    public final static int API_WRITE_TIME_OUT = 30;

    public final static int API_READ_TIME_OUT = 30;

}
