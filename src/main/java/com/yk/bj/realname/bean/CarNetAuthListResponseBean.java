package com.yk.bj.realname.bean;

import java.util.List;

/**
 * 车联网卡实名认证列表（分页）。
 */
public class CarNetAuthListResponseBean {
    /** 当前页记录 */
    private List<RecordsBean> records;
    /** 记录总数 */
    private int total;

    public List<RecordsBean> getRecords() {
        return records;
    }

    public void setRecords(List<RecordsBean> records) {
        this.records = records;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * 列表中的一条车联网卡实名记录。
     */
    public static class RecordsBean {
        /** 记录 id */
        private String id;
        /** 认证类型：0 个人，1 企业 */
        private String type;
        /** 底盘号 */
        private String chassisNum;
        /** 车辆 VIN */
        private String carVin;
        /** 认证人姓名 */
        private String authName;
        /** 企业名称 */
        private String companyName;
        /** ICCID */
        private String iccid;
        /** 操作人 */
        private String operationName;
        /** 操作时间 */
        private String updateTime;
        /** 状态更新时间 */
        private String updStatusTime;
        /** 认证状态：0 待提交，1 认证失败，2 已解除，3 已认证，4 换件待认证，5 审核中 */
        private String idenitityStatus;
        /** 失败原因 */
        private String failReason;
        /** 受理 id */
        private String enterId;
        /** 暂存记录 id */
        private String stagingId;
        /** 保存人 id */
        private String saveUserId;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getChassisNum() {
            return chassisNum;
        }

        public void setChassisNum(String chassisNum) {
            this.chassisNum = chassisNum;
        }

        public String getCarVin() {
            return carVin;
        }

        public void setCarVin(String carVin) {
            this.carVin = carVin;
        }

        public String getAuthName() {
            return authName;
        }

        public void setAuthName(String authName) {
            this.authName = authName;
        }

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public String getIccid() {
            return iccid;
        }

        public void setIccid(String iccid) {
            this.iccid = iccid;
        }

        public String getOperationName() {
            return operationName;
        }

        public void setOperationName(String operationName) {
            this.operationName = operationName;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public String getUpdStatusTime() {
            return updStatusTime;
        }

        public void setUpdStatusTime(String updStatusTime) {
            this.updStatusTime = updStatusTime;
        }

        public String getIdenitityStatus() {
            return idenitityStatus;
        }

        public void setIdenitityStatus(String idenitityStatus) {
            this.idenitityStatus = idenitityStatus;
        }

        public String getFailReason() {
            return failReason;
        }

        public void setFailReason(String failReason) {
            this.failReason = failReason;
        }

        public String getEnterId() {
            return enterId;
        }

        public void setEnterId(String enterId) {
            this.enterId = enterId;
        }

        public String getStagingId() {
            return stagingId;
        }

        public void setStagingId(String stagingId) {
            this.stagingId = stagingId;
        }

        public String getSaveUserId() {
            return saveUserId;
        }

        public void setSaveUserId(String saveUserId) {
            this.saveUserId = saveUserId;
        }
    }

}
