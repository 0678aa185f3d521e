/*
 * Serializable record with fields named for certificates, company, vehicle, sales, contact details
 * and statuses, with a getter and a setter for each and no other logic. Because it is
 * Serializable, the whole object can travel together, for example as an Intent extra, and every
 * non-transient field is part of that serialized form. String, int and long fields are mixed, so
 * callers must match each field's type when copying values from other beans.
 */
package com.yk.bj.realname.bean;

import java.io.Serializable;
import java.util.List;

/**
 * <p>
 * 描      述：个人实名认证信息 the data table
 * </p>
 */
public class PersonalRealNameInfoBean implements Serializable {

    /**
     * No serialVersionUID is declared, so Java derives one from the class shape. Adding, removing
     * or retyping a field or method changes that value, and previously serialized instances then
     * fail to deserialize with InvalidClassException.
     */
    private String operationName;
    private String authMsg;
    private String updStatusTime;
    private String updateTime;
    /**
     * idenitityStatus and authStatus are Strings while isAuth is an int, so checks on the first
     * two compare text and checks on the last compare numbers.
     */
    private String idenitityStatus;
    private String authStatus;
    private String carNumber;
    private String certAddress;
    /**
     * certExpirationDate is kept as plain text, so no date validation or ordering happens here;
     * callers that compare dates must parse it themselves.
     */
    private String certExpirationDate;
    private String certNumber;
    private String certPicBack;
    private String certPicBackUrl;
    private String certPicFront;
    private String certPicFrontUrl;
    private String certType;
    private String chassisNum;
    private String companyCertAddress;
    private String companyCertNumber;
    /**
     * companyCertType is an int but certType is a String. A freshly built bean therefore holds 0
     * in companyCertType and null in certType, so the unset case looks different for each.
     */
    private int companyCertType;
    private String companyContactAddress;
    private String companyName;
    private int companyType;
    private String contactAddress;
    /**
     * Both picture lists are stored by reference with no copy. Java serialization also needs the
     * actual list implementation to be serializable; otherwise writing the bean throws
     * NotSerializableException.
     */
    private List<String> contractPic;
    private String dealerId;
    private List<String> dutyPic;
    private String enterId;
    private String fullName;
    /**
     * Every int field and the long id start at 0, so a value of 0 cannot be told apart from one
     * that was never set.
     */
    private int gender;
    private long id;
    private int industryType;
    private int isAuth;
    private String phone;
    private String salesChannelAddress;
    private String salesChannelName;
    private String salesStaffName;
    /**
     * saveUserId is an int here but a String in AuthVinInListResponseBean. Carrying it across
     * needs Integer.parseInt or String.valueOf, and parseInt throws NumberFormatException on
     * non-numeric text.
     */
    private int saveUserId;
    private int source;
    private String statusTime;
    private int type;
    private String unicomResults;
    private String vehicleStaffName;
    /**
     * vin and chassisNum are Strings here just as in VinBean.EffectiveListBean, so they copy
     * between the two beans without conversion.
     */
    private String vin;
    /**
     * token is not transient, so it is written out with the rest of the bean whenever the bean is
     * serialized.
     */
    private String token;

    public String getOperationName() {
        return operationName;
    }

    public void setOperationName(String operationName) {
        this.operationName = operationName;
    }

    public String getAuthMsg() {
        return authMsg;
    }

    public void setAuthMsg(String authMsg) {
        this.authMsg = authMsg;
    }

    public String getUpdStatusTime() {
        return updStatusTime;
    }

    public void setUpdStatusTime(String updStatusTime) {
        this.updStatusTime = updStatusTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getIdenitityStatus() {
        return idenitityStatus;
    }

    public void setIdenitityStatus(String idenitityStatus) {
        this.idenitityStatus = idenitityStatus;
    }

    public String getAuthStatus() {
        return authStatus;
    }

    public void setAuthStatus(String authStatus) {
        this.authStatus = authStatus;
    }

    public String getEnterId() {
        return enterId;
    }

    public void setEnterId(String enterId) {
        this.enterId = enterId;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

    public String getCertAddress() {
        return certAddress;
    }

    public void setCertAddress(String certAddress) {
        this.certAddress = certAddress;
    }

    public String getCertExpirationDate() {
        return certExpirationDate;
    }

    public void setCertExpirationDate(String certExpirationDate) {
        this.certExpirationDate = certExpirationDate;
    }

    public String getCertNumber() {
        return certNumber;
    }

    public void setCertNumber(String certNumber) {
        this.certNumber = certNumber;
    }

    public String getCertPicBack() {
        return certPicBack;
    }

    public void setCertPicBack(String certPicBack) {
        this.certPicBack = certPicBack;
    }

    public String getCertPicBackUrl() {
        return certPicBackUrl;
    }

    public void setCertPicBackUrl(String certPicBackUrl) {
        this.certPicBackUrl = certPicBackUrl;
    }

    public String getCertPicFront() {
        return certPicFront;
    }

    public void setCertPicFront(String certPicFront) {
        this.certPicFront = certPicFront;
    }

    public String getCertPicFrontUrl() {
        return certPicFrontUrl;
    }

    public void setCertPicFrontUrl(String certPicFrontUrl) {
        this.certPicFrontUrl = certPicFrontUrl;
    }

    public String getChassisNum() {
        return chassisNum;
    }

    public void setChassisNum(String chassisNum) {
        this.chassisNum = chassisNum;
    }

    public String getCompanyCertAddress() {
        return companyCertAddress;
    }

    public void setCompanyCertAddress(String companyCertAddress) {
        this.companyCertAddress = companyCertAddress;
    }

    public String getCompanyCertNumber() {
        return companyCertNumber;
    }

    public void setCompanyCertNumber(String companyCertNumber) {
        this.companyCertNumber = companyCertNumber;
    }

    public int getCompanyCertType() {
        return companyCertType;
    }

    public void setCompanyCertType(int companyCertType) {
        this.companyCertType = companyCertType;
    }

    public String getCompanyContactAddress() {
        return companyContactAddress;
    }

    public void setCompanyContactAddress(String companyContactAddress) {
        this.companyContactAddress = companyContactAddress;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public int getCompanyType() {
        return companyType;
    }

    public void setCompanyType(int companyType) {
        this.companyType = companyType;
    }

    public String getContactAddress() {
        return contactAddress;
    }

    public void setContactAddress(String contactAddress) {
        this.contactAddress = contactAddress;
    }

    /**
     * Returns the stored list itself, so a caller that adds pictures to it changes this bean's
     * contents directly.
     */
    public List<String> getContractPic() {
        return contractPic;
    }

    /**
     * Keeps the caller's list as given; a null argument is accepted, and getContractPic then
     * returns null.
     */
    public void setContractPic(List<String> contractPic) {
        this.contractPic = contractPic;
    }

    public String getDealerId() {
        return dealerId;
    }

    public void setDealerId(String dealerId) {
        this.dealerId = dealerId;
    }

    public List<String> getDutyPic() {
        return dutyPic;
    }

    public void setDutyPic(List<String> dutyPic) {
        this.dutyPic = dutyPic;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    /**
     * id is a long, so assigning it to an int needs an explicit cast, which drops the high bits
     * once the value exceeds 2147483647.
     */
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getIndustryType() {
        return industryType;
    }

    public void setIndustryType(int industryType) {
        this.industryType = industryType;
    }

    public int getIsAuth() {
        return isAuth;
    }

    public void setIsAuth(int isAuth) {
        this.isAuth = isAuth;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getSalesChannelAddress() {
        return salesChannelAddress;
    }

    public void setSalesChannelAddress(String salesChannelAddress) {
        this.salesChannelAddress = salesChannelAddress;
    }

    public String getSalesChannelName() {
        return salesChannelName;
    }

    public void setSalesChannelName(String salesChannelName) {
        this.salesChannelName = salesChannelName;
    }

    public String getSalesStaffName() {
        return salesStaffName;
    }

    public void setSalesStaffName(String salesStaffName) {
        this.salesStaffName = salesStaffName;
    }

    public int getSaveUserId() {
        return saveUserId;
    }

    public void setSaveUserId(int saveUserId) {
        this.saveUserId = saveUserId;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public String getStatusTime() {
        return statusTime;
    }

    public void setStatusTime(String statusTime) {
        this.statusTime = statusTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUnicomResults() {
        return unicomResults;
    }

    public void setUnicomResults(String unicomResults) {
        this.unicomResults = unicomResults;
    }

    public String getVehicleStaffName() {
        return vehicleStaffName;
    }

    public void setVehicleStaffName(String vehicleStaffName) {
        this.vehicleStaffName = vehicleStaffName;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    /**
     * Returns the String exactly as it was set, unlike getCompanyCertType, which holds an int.
     */
    public String getCertType() {
        return certType;
    }

    public void setCertType(String certType) {
        this.certType = certType;
    }
}
