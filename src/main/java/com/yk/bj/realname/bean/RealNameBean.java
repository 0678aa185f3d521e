package com.yk.bj.realname.bean;

/**
 * 实名认证信息（只作类型参数使用，调用方不读字段）。
 */
public class RealNameBean {
}
