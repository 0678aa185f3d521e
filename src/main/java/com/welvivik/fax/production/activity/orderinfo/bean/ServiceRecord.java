/*
 * Serializable bean for one entry in a work order's service history. It holds mostly string fields
 * covering reception, station, storage, close application, follow-up, signing and comment status,
 * plus two int photo counters, an int treatment mode and two photo lists. Callers fill it through
 * the ten-argument constructor or the setters and read it back through the getters; no method
 * checks or links one field to another. Strings and lists stay null and ints stay 0 until
 * assigned, and toString prints only part of the fields.
 */
package com.welvivik.fax.production.activity.orderinfo.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 服务记录
 */
public class ServiceRecord implements Serializable {
    /**
     * Fixed at -1, so serialized records stay readable as long as field changes remain compatible
     * under Java serialization rules.
     */
    private static final long serialVersionUID = -1L;
    /**
     * Title and titleColor are stored as given; nothing here checks the colour text's format.
     */
    private String title;
    private String titleColor;
    //下次使用时间
    private String useTime;
    //接待时间
    private String handleTime;
    //接待人
    private String handleAccount;
    //接待描述
    private String handleDes;
    /**
     * Has no documented value set; it is only stored, returned and printed.
     */
    private String handleWay;
    //上报工单时间
    private String orderTime;
    //接待工单
    private String serviceSetOrder;
    //接待到站时间
    private String arriveTime;
    //进场工位
    private String stationName;
    //入库时间
    private String recTime;
    //扫描人
    private String scanAccount;
    //入库地点
    private String recPos;
    //提交申请时间
    private String applelyTime;
    //提交申请人
    private String applelyAccount;
    //提交申请描述
    private String closeDesc;
    //是否同意申请
    private String approved;
    //工位确定描述
    private String stationDesc;
    //司机描述
    private String driverDesc;
    //状态值
    private String state;
    /**跟进对象**/
    private String followObj;
    /**回访结果**/
    private String reviewDesc;
    //入库站长
    private String recAccount;
    //入库描述 和司机描述重复
    private String recDesc;
    //是否立即处理(1:立即处理，2:预计处理)
    private int treatment;
    //已上传照片张数
    private int imgCntUploaded;
    //照片总数
    private int imgCntTotal;
    /**检验照片**/
    private ArrayList<ServiceRecordPhoto> examinePhotoList;
    /**维修照片**/
    private ArrayList<ServiceRecordPhoto> repairPhotoList;
    //将要回去的人
    private String curOperateUser;
    //服务车型
    private String serviceCar;
    //签字时间
    private String signTime;
    //签字人员
    private String signUser;
    /**
     * 唯一key
     */
    private String opRecordKey;
    /**
     * 预计收车时间
     */
    private String estimateReceiveTime;
    /**
     * 维修项目
     */
    private String maintainProject;
    /**
     * 评论状态
     * 1. 待评论  2. 已评论
     */
    private String closeType;

    /**
     * Leaves every string and photo list null and every int 0, so treatment reads 0, which is
     * neither of the documented 1 and 2.
     */
    public ServiceRecord() {
    }

    /**
     * Parameters run title, titleColor, useTime, arriveTime, recAccount, recDesc, handleTime,
     * handleAccount, handleDes, state, which is not field declaration order, so positional callers
     * must follow this list; all other fields keep their defaults.
     */
    public ServiceRecord(String title, String titleColor, String useTime, String arriveTime, String recAccount, String recDesc, String handleTime, String handleAccount, String handleDes, String state) {
        this.title = title;
        this.titleColor = titleColor;
        this.useTime = useTime;
        this.arriveTime = arriveTime;
        this.recAccount = recAccount;
        this.recDesc = recDesc;
        this.handleTime = handleTime;
        this.handleAccount = handleAccount;
        this.handleDes = handleDes;
        this.recDesc = recDesc;
        this.state = state;
    }

    /**
     * Returns whoever was last set as current operator, or null; the value is not checked against
     * handleAccount or any other account field.
     */
    public String getCurOperateUser() {
        return curOperateUser;
    }

    public void setCurOperateUser(String curOperateUser) {
        this.curOperateUser = curOperateUser;
    }

    public void setServiceCar(String serviceCar) {
        this.serviceCar = serviceCar;
    }

    public String getServiceCar() {
        return serviceCar;
    }

    public void setSignTime(String signTime) {
        this.signTime = signTime;
    }

    public String getSignTime() {
        return signTime;
    }

    public void setSignUser(String signUser) {
        this.signUser = signUser;
    }

    public String getSignUser() {
        return signUser;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(String titleColor) {
        this.titleColor = titleColor;
    }

    public String getUseTime() {
        return useTime;
    }

    public void setUseTime(String useTime) {
        this.useTime = useTime;
    }

    public String getHandleTime() {
        return handleTime;
    }

    public void setHandleTime(String handleTime) {
        this.handleTime = handleTime;
    }

    public String getHandleAccount() {
        return handleAccount;
    }

    public void setHandleAccount(String handleAccount) {
        this.handleAccount = handleAccount;
    }

    public String getHandleDes() {
        return handleDes;
    }

    public void setHandleDes(String handleDes) {
        this.handleDes = handleDes;
    }

    public String getHandleWay() {
        return handleWay;
    }

    public void setHandleWay(String handleWay) {
        this.handleWay = handleWay;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public String getServiceSetOrder() {
        return serviceSetOrder;
    }

    public void setServiceSetOrder(String serviceSetOrder) {
        this.serviceSetOrder = serviceSetOrder;
    }

    public String getArriveTime() {
        return arriveTime;
    }

    public void setArriveTime(String arriveTime) {
        this.arriveTime = arriveTime;
    }

    public String getStationName() {
        return stationName;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public String getRecTime() {
        return recTime;
    }

    public void setRecTime(String recTime) {
        this.recTime = recTime;
    }

    public String getScanAccount() {
        return scanAccount;
    }

    public void setScanAccount(String scanAccount) {
        this.scanAccount = scanAccount;
    }

    public String getRecPos() {
        return recPos;
    }

    public void setRecPos(String recPos) {
        this.recPos = recPos;
    }

    public String getApplelyTime() {
        return applelyTime;
    }

    public void setApplelyTime(String applelyTime) {
        this.applelyTime = applelyTime;
    }

    public String getApplelyAccount() {
        return applelyAccount;
    }

    public void setApplelyAccount(String applelyAccount) {
        this.applelyAccount = applelyAccount;
    }

    public String getCloseDesc() {
        return closeDesc;
    }

    public void setCloseDesc(String closeDesc) {
        this.closeDesc = closeDesc;
    }

    public String getApproved() {
        return approved;
    }

    public void setApproved(String approved) {
        this.approved = approved;
    }

    public String getStationDesc() {
        return stationDesc;
    }

    public void setStationDesc(String stationDesc) {
        this.stationDesc = stationDesc;
    }

    public String getDriverDesc() {
        return driverDesc;
    }

    public void setDriverDesc(String driverDesc) {
        this.driverDesc = driverDesc;
    }

    /**
     * State is kept as a string, so any comparison must be by text; it is null when never set.
     */
    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getRecDesc() {
        return recDesc;
    }

    public void setRecDesc(String recDesc) {
        this.recDesc = recDesc;
    }

    public String getRecAccount() {
        return recAccount;
    }

    public void setRecAccount(String recAccount) {
        this.recAccount = recAccount;
    }

    public String getReviewDesc() {
        return reviewDesc;
    }

    public void setReviewDesc(String reviewDesc) {
        this.reviewDesc = reviewDesc;
    }

    public String getFollowObj() {
        return followObj;
    }

    public void setFollowObj(String followObj) {
        this.followObj = followObj;
    }

    /**
     * Returns 0 for a record never given a treatment, and 0 matches neither documented code, 1 for
     * handle now or 2 for planned.
     */
    public int getTreatment() {
        return treatment;
    }

    /**
     * Stores any int; values other than 1 or 2 are accepted unchanged.
     */
    public void setTreatment(int treatment) {
        this.treatment = treatment;
    }

    /**
     * Uploaded and total counts are independent fields and nothing keeps uploaded at or below
     * total, so a record can report 5 uploaded of 3 total if set that way.
     */
    public int getImgCntUploaded() {
        return imgCntUploaded;
    }

    public void setImgCntUploaded(int imgCntUploaded) {
        this.imgCntUploaded = imgCntUploaded;
    }

    /**
     * Total stays 0 until set, so computing uploaded / total in int arithmetic on a fresh record
     * throws ArithmeticException.
     */
    public int getImgCntTotal() {
        return imgCntTotal;
    }

    public void setImgCntTotal(int imgCntTotal) {
        this.imgCntTotal = imgCntTotal;
    }

    /**
     * Returns the stored list itself, possibly null; edits made through it change this record.
     */
    public ArrayList<ServiceRecordPhoto> getExaminePhotoList() {
        return examinePhotoList;
    }

    /**
     * Keeps the caller's list rather than a copy, so later changes to that list show here;
     * serializing a record whose lists hold photos needs ServiceRecordPhoto to be Serializable.
     */
    public void setExaminePhotoList(ArrayList<ServiceRecordPhoto> examinePhotoList) {
        this.examinePhotoList = examinePhotoList;
    }

    public ArrayList<ServiceRecordPhoto> getRepairPhotoList() {
        return repairPhotoList;
    }

    /**
     * Same reference rule as the examine list: the repair list is shared with the caller.
     */
    public void setRepairPhotoList(ArrayList<ServiceRecordPhoto> repairPhotoList) {
        this.repairPhotoList = repairPhotoList;
    }

    /**
     * The key is only stored; equals and hashCode are inherited from Object, so two records with
     * the same key still count as different in sets and maps.
     */
    public String getOpRecordKey() {
        return opRecordKey;
    }

    public void setOpRecordKey(String opRecordKey) {
        this.opRecordKey = opRecordKey;
    }

    /**
     * Estimated receive time is plain text; no date parsing or format check happens here.
     */
    public String getEstimateReceiveTime() {
        return estimateReceiveTime;
    }

    public void setEstimateReceiveTime(String estimateReceiveTime) {
        this.estimateReceiveTime = estimateReceiveTime;
    }

    public String getMaintainProject() {
        return maintainProject;
    }

    public void setMaintainProject(String maintainProject) {
        this.maintainProject = maintainProject;
    }

    /**
     * closeType holds the documented codes as strings, so 1 (awaiting comment) and 2 (commented)
     * must be matched with equals on text, not as ints.
     */
    public String getCloseType() {
        return closeType;
    }

    public void setCloseType(String closeType) {
        this.closeType = closeType;
    }

    /**
     * Prints title through the two photo lists but omits recAccount, recDesc, reviewDesc,
     * treatment, both image counts, curOperateUser, serviceCar, signTime, signUser, opRecordKey,
     * estimateReceiveTime, maintainProject and closeType.
     */
    @Override
    public String toString() {
        // Null fields print as the text null inside quotes, and each photo list prints through its
        // own toString wrapped in quotes, for example '[]' for an empty list.
        return "ServiceRecord{" +
                "title='" + title + '\'' +
                ", titleColor='" + titleColor + '\'' +
                ", useTime='" + useTime + '\'' +
                ", handleTime='" + handleTime + '\'' +
                ", handleAccount='" + handleAccount + '\'' +
                ", handleDes='" + handleDes + '\'' +
                ", handleWay='" + handleWay + '\'' +
                ", orderTime='" + orderTime + '\'' +
                ", serviceSetOrder='" + serviceSetOrder + '\'' +
                ", arriveTime='" + arriveTime + '\'' +
                ", stationName='" + stationName + '\'' +
                ", recTime='" + recTime + '\'' +
                ", scanAccount='" + scanAccount + '\'' +
                ", recPos='" + recPos + '\'' +
                ", applelyTime='" + applelyTime + '\'' +
                ", applelyAccount='" + applelyAccount + '\'' +
                ", closeDesc='" + closeDesc + '\'' +
                ", approved='" + approved + '\'' +
                ", stationDesc='" + stationDesc + '\'' +
                ", driverDesc='" + driverDesc + '\'' +
                ", state='" + state + '\'' +
                ", followObj='" + followObj + '\'' +
                ", examinePhotoList='" + examinePhotoList + '\'' +
                ", repairPhotoList='" + repairPhotoList + '\'' +
                '}';
    }
}
