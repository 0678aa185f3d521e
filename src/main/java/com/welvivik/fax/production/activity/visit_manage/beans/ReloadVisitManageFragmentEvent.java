package com.welvivik.fax.production.activity.visit_manage.beans;

/**
 * 刷新各个类型页面的事件bean
 */
public class ReloadVisitManageFragmentEvent {
}
