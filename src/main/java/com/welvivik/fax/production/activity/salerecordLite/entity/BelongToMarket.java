package com.welvivik.fax.production.activity.salerecordLite.entity;

import com.welvivik.fax.production.activity.salerecord.entity.CommonKeyValueBean;

/**
 * 所属市场（数据字典 QK02 的一项）：与 CommonKeyValueBean 一样，name 为显示名称，value 为提交的值。
 */
public class BelongToMarket extends CommonKeyValueBean {

    private static final long serialVersionUID = -1L;
}
