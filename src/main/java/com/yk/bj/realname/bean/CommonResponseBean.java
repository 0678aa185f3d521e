package com.yk.bj.realname.bean;

/**
 * 开通车联网接口的返回（只作类型参数使用，调用方不读字段）。
 */
public class CommonResponseBean {
}
