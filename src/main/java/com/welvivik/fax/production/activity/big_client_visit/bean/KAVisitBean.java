package com.welvivik.fax.production.activity.big_client_visit.bean;

/**
 * 拜访详情
 */

public class KAVisitBean {
}
