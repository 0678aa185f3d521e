package com.sytevel.model.middata;

/**
 * 经销商信息中间数据
 */

public class DistributorInfoData {
}
