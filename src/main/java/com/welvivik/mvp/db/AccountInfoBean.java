package com.welvivik.mvp.db;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * 本机登录过的账号（切换账号列表），isCurrent 为 "1" 表示当前账号
 */
@Table(name = "AccountInfo")
public class AccountInfoBean implements Serializable {

    private static final long serialVersionUID = 1L;

    @Column(name = "id", isId = true, autoGen = true)
    private int id;

    @Column(name = "userId")
    private String userId;

    @Column(name = "userName")
    private String userName;

    @Column(name = "password")
    private String password;

    @Column(name = "token")
    private String token;

    @Column(name = "isCurrent")
    private String isCurrent;

    @Column(name = "userType")
    private String userType;

    @Column(name = "phone")
    private String phone;

    @Column(name = "uuid")
    private String uuid;

    @Column(name = "accountCompany")
    private String accountCompany;

    @Column(name = "accountNickname")
    private String accountNickname;

    @Column(name = "rName")
    private String rName;

    @Column(name = "rType")
    private int rType;

    @Column(name = "time")
    private String time;

    @Column(name = "jobType")
    private String jobType;

    @Column(name = "accountType")
    private String accountType;

    @Column(name = "accId")
    private String accId;

    public AccountInfoBean() {
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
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

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getIsCurrent() {
        return isCurrent;
    }

    public void setIsCurrent(String isCurrent) {
        this.isCurrent = isCurrent;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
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

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getJobType() {
        return jobType;
    }

    public void setJobType(String jobType) {
        this.jobType = jobType;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public String getAccId() {
        return accId;
    }

    public void setAccId(String accId) {
        this.accId = accId;
    }

    @Override
    public String toString() {
        return "AccountInfoBean{" +
                "id=" + id +
                ", userId=" + userId +
                ", userName=" + userName +
                ", isCurrent=" + isCurrent +
                ", userType=" + userType +
                ", phone=" + phone +
                ", uuid=" + uuid +
                ", accountCompany=" + accountCompany +
                ", accountNickname=" + accountNickname +
                ", rName=" + rName +
                ", rType=" + rType +
                ", time=" + time +
                ", jobType=" + jobType +
                ", accountType=" + accountType +
                ", accId=" + accId +
                '}';
    }
}
