package com.sytevel.model;

import java.io.Serializable;

/**
 * 登录用户（会话）信息
 */
public class UserInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String userId;
    private String token;
    private String userName;
    private String password;
    private String phone;
    private String accPhone;
    private String accountId;
    private String accId;
    private String accountType;
    private String accountCompany;
    private String accountNickname;
    private String rName;
    private int rType;
    private String userType;
    private String jobType;
    private String time;
    private String uuid;
    private String isAuto;
    private String teamId;
    private String salesControl;
    private String storeType;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAccPhone() {
        return accPhone;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getAccId() {
        return accId;
    }

    public void setAccId(String accId) {
        this.accId = accId;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public String getAccountCompany() {
        return accountCompany;
    }

    public void setAccountCompany(String accountCompany) {
        this.accountCompany = accountCompany;
    }

    public String getAccountNickname() {
        return accountNickname;
    }

    public void setAccountNickname(String accountNickname) {
        this.accountNickname = accountNickname;
    }

    public String getrName() {
        return rName;
    }

    public void setrName(String rName) {
        this.rName = rName;
    }

    public int getrType() {
        return rType;
    }

    public void setrType(int rType) {
        this.rType = rType;
    }

    public String getUserType() {
        return userType;
    }

    public String getJobType() {
        return jobType;
    }

    public void setJobType(String jobType) {
        this.jobType = jobType;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getIsAuto() {
        return isAuto;
    }

    public void setIsAuto(String isAuto) {
        this.isAuto = isAuto;
    }

    public String getTeamId() {
        return teamId;
    }

    public String getSalesControl() {
        return salesControl;
    }

    public String getStoreType() {
        return storeType;
    }

    @Override
    public String toString() {
        return "UserInfo{" +
                "userId=" + userId +
                ", userName=" + userName +
                ", phone=" + phone +
                ", accPhone=" + accPhone +
                ", accountId=" + accountId +
                ", accId=" + accId +
                ", accountType=" + accountType +
                ", accountCompany=" + accountCompany +
                ", accountNickname=" + accountNickname +
                ", rName=" + rName +
                ", rType=" + rType +
                ", userType=" + userType +
                ", jobType=" + jobType +
                ", time=" + time +
                ", uuid=" + uuid +
                ", isAuto=" + isAuto +
                ", teamId=" + teamId +
                ", salesControl=" + salesControl +
                ", storeType=" + storeType +
                '}';
    }
}
