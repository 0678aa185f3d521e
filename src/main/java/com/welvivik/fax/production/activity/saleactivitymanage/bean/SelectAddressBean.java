/*
 * Serializable data holder for an address selection: a list of AddressInfoBean entries, an int
 * judgeChange, a callback name and a page type. It has only plain getters and setters with no
 * validation or defaults, so every field stays null or zero until it is set.
 */
package com.welvivik.fax.production.activity.saleactivitymanage.bean;

import java.io.Serializable;
import java.util.List;

public class SelectAddressBean implements Serializable {


    private List<AddressInfoBean> addressList;

    private int judgeChange;

    private String actionCallBackName;

    private String pageType;


    public List<AddressInfoBean> getAddressList() {
        return addressList;
    }

    public void setAddressList(List<AddressInfoBean> addressList) {
        this.addressList = addressList;
    }

    public int getJudgeChange() {
        return judgeChange;
    }

    public void setJudgeChange(int judgeChange) {
        this.judgeChange = judgeChange;
    }

    public String getActionCallBackName() {
        return actionCallBackName;
    }

    public void setActionCallBackName(String actionCallBackName) {
        this.actionCallBackName = actionCallBackName;
    }

    public String getPageType() {
        return pageType;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }
}
