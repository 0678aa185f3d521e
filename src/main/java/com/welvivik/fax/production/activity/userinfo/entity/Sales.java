package com.welvivik.fax.production.activity.userinfo.entity;

/**
 * 销售人员信息（…/query/sales 返回的 data），调用方只取实名认证审核状态 auditStatus：
 * 0/3 未提交，1/4/5/6 待审核，2 已通过。
 */
public class Sales {
    private String auditStatus;

    public String getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(String auditStatus) {
        this.auditStatus = auditStatus;
    }

    @Override
    public String toString() {
        return "Sales{" +
                "auditStatus='" + auditStatus + '\'' +
                '}';
    }
}
