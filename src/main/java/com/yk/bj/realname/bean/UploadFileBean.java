package com.yk.bj.realname.bean;

/**
 * 文件上传接口的返回（只作类型参数使用，调用方不读字段）。
 */
public class UploadFileBean {
}
