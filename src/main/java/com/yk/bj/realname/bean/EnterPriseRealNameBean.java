package com.yk.bj.realname.bean;

import java.util.List;

/**
 * 企业实名认证信息（保存与回显）。
 */
public class EnterPriseRealNameBean {
    private String userId;
    /** 企业名称 */
    private String companyName;
    /** 企业性质代码 */
    private String companyType;
    /** 行业类别代码 */
    private String industryType;
    /** 企业证件类型代码 */
    private String companyCertType;
    /** 企业证件号码 */
    private String companyCertNumber;
    /** 企业证件地址 */
    private String companyCertAddress;
    /** 企业通讯地址 */
    private String companyContactAddress;
    /** 责任人姓名 */
    private String name;
    /** 责任人性别：1 男，2 女，0 未选 */
    private int gender;
    /** 责任人证件号码 */
    private String certNumber;
    /** 证件有效期 */
    private String certExpirationDate;
    /** 证件地址 */
    private String certAddress;
    /** 联系电话 */
    private String phone;
    /** 联系地址 */
    private String contactAddress;
    /** 售车人员 */
    private String vehicleStaffName;
    /** 销售渠道名称 */
    private String salesChannelName;
    /** 销售人员 */
    private String salesStaffName;
    /** 销售渠道地址 */
    private String salesChannelAddress;
    /** 证件正面（Base64） */
    private String certPicFront;
    /** 证件反面（Base64） */
    private String certPicBack;
    /** 企业证件照片（Base64） */
    private List<String> licenseImages;
    /** 授权书照片（Base64） */
    private List<String> authorizationLetterPic;
    /** 入网合同签字页（Base64） */
    private List<String> contractPic;
    /** 责任告知书签字页（Base64） */
    private List<String> dutyPic;
    /** 保存人 id */
    private String saveUserId;
    /** 受理的底盘号 */
    private List<String> chassisNumList;
    /** 认证状态 */
    private String idenitityStatus;
    /** 最后操作人 */
    private String operationName;
    /** 状态更新时间 */
    private String updStatusTime;
    /** 失败原因 */
    private String authMsg;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCompanyType() {
        return companyType;
    }

    public void setCompanyType(String companyType) {
        this.companyType = companyType;
    }

    public String getIndustryType() {
        return industryType;
    }

    public void setIndustryType(String industryType) {
        this.industryType = industryType;
    }

    public String getCompanyCertType() {
        return companyCertType;
    }

    public void setCompanyCertType(String companyCertType) {
        this.companyCertType = companyCertType;
    }

    public String getCompanyCertNumber() {
        return companyCertNumber;
    }

    public void setCompanyCertNumber(String companyCertNumber) {
        this.companyCertNumber = companyCertNumber;
    }

    public String getCompanyCertAddress() {
        return companyCertAddress;
    }

    public void setCompanyCertAddress(String companyCertAddress) {
        this.companyCertAddress = companyCertAddress;
    }

    public String getCompanyContactAddress() {
        return companyContactAddress;
    }

    public void setCompanyContactAddress(String companyContactAddress) {
        this.companyContactAddress = companyContactAddress;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getCertNumber() {
        return certNumber;
    }

    public void setCertNumber(String certNumber) {
        this.certNumber = certNumber;
    }

    public String getCertExpirationDate() {
        return certExpirationDate;
    }

    public void setCertExpirationDate(String certExpirationDate) {
        this.certExpirationDate = certExpirationDate;
    }

    public String getCertAddress() {
        return certAddress;
    }

    public void setCertAddress(String certAddress) {
        this.certAddress = certAddress;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getContactAddress() {
        return contactAddress;
    }

    public void setContactAddress(String contactAddress) {
        this.contactAddress = contactAddress;
    }

    public String getVehicleStaffName() {
        return vehicleStaffName;
    }

    public void setVehicleStaffName(String vehicleStaffName) {
        this.vehicleStaffName = vehicleStaffName;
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

    public String getSalesChannelAddress() {
        return salesChannelAddress;
    }

    public void setSalesChannelAddress(String salesChannelAddress) {
        this.salesChannelAddress = salesChannelAddress;
    }

    public String getCertPicFront() {
        return certPicFront;
    }

    public void setCertPicFront(String certPicFront) {
        this.certPicFront = certPicFront;
    }

    public String getCertPicBack() {
        return certPicBack;
    }

    public void setCertPicBack(String certPicBack) {
        this.certPicBack = certPicBack;
    }

    public List<String> getLicenseImages() {
        return licenseImages;
    }

    public void setLicenseImages(List<String> licenseImages) {
        this.licenseImages = licenseImages;
    }

    public List<String> getAuthorizationLetterPic() {
        return authorizationLetterPic;
    }

    public void setAuthorizationLetterPic(List<String> authorizationLetterPic) {
        this.authorizationLetterPic = authorizationLetterPic;
    }

    public List<String> getContractPic() {
        return contractPic;
    }

    public void setContractPic(List<String> contractPic) {
        this.contractPic = contractPic;
    }

    public List<String> getDutyPic() {
        return dutyPic;
    }

    public void setDutyPic(List<String> dutyPic) {
        this.dutyPic = dutyPic;
    }

    public String getSaveUserId() {
        return saveUserId;
    }

    public void setSaveUserId(String saveUserId) {
        this.saveUserId = saveUserId;
    }

    public List<String> getChassisNumList() {
        return chassisNumList;
    }

    public String getIdenitityStatus() {
        return idenitityStatus;
    }

    public String getOperationName() {
        return operationName;
    }

    public String getUpdStatusTime() {
        return updStatusTime;
    }

    public String getAuthMsg() {
        return authMsg;
    }

}
