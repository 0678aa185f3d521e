package com.welvivik.fax.production.activity.visit_manage.beans;

/**
 * 拜访管理页面（网页 goPage 传来的 nearLocationList）使用的客户地址列表。
 * 结构与大客户拜访的地址列表相同，直接沿用其字段和 ListBean。
 */
public class KAVisitAddressBean extends com.welvivik.fax.production.activity.big_client_visit.bean.KAVisitAddressBean {
}
