/*
 * Plain data holder for six string fields and a string list, with getters, setters and a toString
 * that prints all seven fields. It does no checking or conversion of its own.
 */
package com.yk.bj.realname.bean;

import java.util.List;

/**
 * <p>
 * 描      述：对接第受理接口需要的数据类
 * </p>
 */
public class AuthVinInListResponseBean {

    private String authSource;
    private String dealerId;
    private String enterId;
    /**
     * saveUserId is a String here but an int in PersonalRealNameInfoBean, so moving the value
     * between the two beans needs a conversion.
     */
    private String saveUserId;
    private String saveUserName;
    private String type;
    /**
     * Kept by reference: setList stores the caller's list and getList returns that same list, so
     * changes made through either side show up in the bean.
     */
    private List<String> list;

    public String getAuthSource() {
        return authSource;
    }

    public void setAuthSource(String authSource) {
        this.authSource = authSource;
    }

    public String getDealerId() {
        return dealerId;
    }

    public void setDealerId(String dealerId) {
        this.dealerId = dealerId;
    }

    public String getEnterId() {
        return enterId;
    }

    public void setEnterId(String enterId) {
        this.enterId = enterId;
    }

    public String getSaveUserId() {
        return saveUserId;
    }

    public void setSaveUserId(String saveUserId) {
        this.saveUserId = saveUserId;
    }

    public String getSaveUserName() {
        return saveUserName;
    }

    public void setSaveUserName(String saveUserName) {
        this.saveUserName = saveUserName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<String> getList() {
        return list;
    }

    public void setList(List<String> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        // Null strings print as 'null' inside quotes, for example type='null'. The list is printed
        // through its own toString, so a null list shows as list=null.
        return "AuthVinInListResponseBean{" +
                "authSource='" + authSource + '\'' +
                ", dealerId='" + dealerId + '\'' +
                ", enterId='" + enterId + '\'' +
                ", saveUserId='" + saveUserId + '\'' +
                ", saveUserName='" + saveUserName + '\'' +
                ", type='" + type + '\'' +
                ", list=" + list +
                '}';
    }
}
