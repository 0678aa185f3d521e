/*
 * Holds one work order's data as a mutable, serializable bean: customer and vehicle identifiers,
 * appointment and fault details, position and mileage, declaration state, axle supplier data and a
 * nested list of WorkOrder entries. The accessors only assign or return their field, with no
 * validation, defaulting or copying, so an instance carries whatever a caller last stored,
 * including null. Two accessor pairs are named differently from their fields: getMesg/setMesg
 * share the message field with getMessage/setMessage, and getDistance/setDistance read and write
 * carStationDistance. toString renders only part of the state.
 */
package com.welvivik.fax.production.activity.orderinfo.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable covers every field here, so serializing an instance succeeds only if the lists
 * stored in uploadMsgList and workOrderList, and the WorkOrder elements inside the latter, are
 * serializable at runtime; otherwise writeObject throws NotSerializableException.
 */
public class WorkOrderInfo implements Serializable {

    /**
     * The fixed value keeps the stream class identity stable across recompiles; changing it makes
     * previously serialized instances fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = -1L;

    private String csWoCode;
    private String appointmentTime;
    private String appointmentType;
    private String buyTime;
    private String cabinType;
    private String chassisNum;
    private String engineModel;
    private String carCode;
    private String stationName;
    private String engineNumber;
    /**
     * Left at the int default of 0 when never set, so a stored 0 cannot be told apart from a
     * missing value.
     */
    private int isOn;
    /**
     * lat, lon and mileage default to 0.0 when unset, so a 0.0 here may mean either a real reading
     * or no data.
     */
    private double lat;
    private double lon;
    private double mileage;
    private String phone;
    private String productCode;
    private String serviceProject;
    private String serviceType;
    private String time;
    private String userName;
    private String userReflection;
    private String vinCode;
    private String woName;
    /**
     * Defaults to 0 when never set, unlike saleState, which starts at -1.
     */
    private int woStatus;
    private String woType;
    private String iconStatus;
    private String woCode;
    private String flag;
    // 状态信息
    private String message;
    /**
     * Stored by reference: setUploadMsgList keeps the caller's list and getUploadMsgList hands
     * back that same object, so changes made through either side show up in the other.
     */
    private List<String> uploadMsgList;
    private String secCode;
    private String secName;
    //销售状态，默认 -1
    private int saleState = -1;
    //故障描述
    private String faultDesc;
    //故障时间
    private String faultTime;
    // 车辆与站点距离
    private String carStationDistance;
    // 是否为第一次保养
    private int isFirstMaintain;
    // 车型
    private String truckType;
    // 是否申报
    private String isDeclarationStatus;
    // 申报状态下一个节点标识
    private String nextOpRecordKey;
    // 申报类型
    private String declarationType;
    // 车辆ID
    private String carId;
    // 车辆类型
    private String carType;
    //是否重点客户
    private String bigCustomer;
    //是否商情车
    private String commodityCar;
    // 角色类型
    private String roleType;
    //工单列表
    private List<WorkOrder> workOrderList;
    // 一级前桥厂商
    private String frontAxleFactoryOne;
    // 一级前桥型号
    private String frontAxleTypeOne;
    // 一级后桥厂商
    private String rearAxleFactoryOne;
    // 一级后桥型号
    private String rearAxleTypeOne;
    // 二级前桥厂商
    private String frontAxleFactoryTwo;
    // 二级前桥型号
    private String frontAxleTypeTwo;
    // 二级后桥厂商
    private String rearAxleFactoryTwo;
    // 二级后桥型号
    private String rearAxleTypeTwo;

    /**
     * Not included in toString, like every field declared after carStationDistance, so its value
     * never appears in that string.
     */
    private String warnFlag;
    // 站点名称
    private String serviceStationName;


    /**
     * stationName and serviceStationName are separate fields; setting one leaves the other
     * untouched, and only stationName has a place in the class's field order used by toString, yet
     * it is not printed there either.
     */
    public String getStationName() {
        return stationName;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public String getServiceStationName() {
        return serviceStationName;
    }

    public void setServiceStationName(String serviceStationName) {
        this.serviceStationName = serviceStationName;
    }

    public String getFrontAxleFactoryOne() {
        return frontAxleFactoryOne;
    }

    public void setFrontAxleFactoryOne(String frontAxleFactoryOne) {
        this.frontAxleFactoryOne = frontAxleFactoryOne;
    }

    public String getFrontAxleTypeOne() {
        return frontAxleTypeOne;
    }

    public void setFrontAxleTypeOne(String frontAxleTypeOne) {
        this.frontAxleTypeOne = frontAxleTypeOne;
    }

    public String getRearAxleFactoryOne() {
        return rearAxleFactoryOne;
    }

    public void setRearAxleFactoryOne(String rearAxleFactoryOne) {
        this.rearAxleFactoryOne = rearAxleFactoryOne;
    }

    public String getRearAxleTypeOne() {
        return rearAxleTypeOne;
    }

    public void setRearAxleTypeOne(String rearAxleTypeOne) {
        this.rearAxleTypeOne = rearAxleTypeOne;
    }

    public String getFrontAxleFactoryTwo() {
        return frontAxleFactoryTwo;
    }

    public void setFrontAxleFactoryTwo(String frontAxleFactoryTwo) {
        this.frontAxleFactoryTwo = frontAxleFactoryTwo;
    }

    public String getFrontAxleTypeTwo() {
        return frontAxleTypeTwo;
    }

    public void setFrontAxleTypeTwo(String frontAxleTypeTwo) {
        this.frontAxleTypeTwo = frontAxleTypeTwo;
    }

    public String getRearAxleFactoryTwo() {
        return rearAxleFactoryTwo;
    }

    public void setRearAxleFactoryTwo(String rearAxleFactoryTwo) {
        this.rearAxleFactoryTwo = rearAxleFactoryTwo;
    }

    public String getRearAxleTypeTwo() {
        return rearAxleTypeTwo;
    }

    public void setRearAxleTypeTwo(String rearAxleTypeTwo) {
        this.rearAxleTypeTwo = rearAxleTypeTwo;
    }

    public String getWarnFlag() {
        return warnFlag;
    }

    public void setWarnFlag(String warnFlag) {
        this.warnFlag = warnFlag;
    }

    public String getBigCustomer() {
        return bigCustomer;
    }

    public void setBigCustomer(String bigCustomer) {
        this.bigCustomer = bigCustomer;
    }

    public String getCommodityCar() {
        return commodityCar;
    }

    public void setCommodityCar(String commodityCar) {
        this.commodityCar = commodityCar;
    }

    public String getRoleType() {
        return roleType;
    }

    public void setRoleType(String roleType) {
        this.roleType = roleType;
    }

    /**
     * Returns the stored list itself, or null if setWorkOrderList was never called; no copy is
     * made.
     */
    public List<WorkOrder> getWorkOrderList() {
        return workOrderList;
    }

    /**
     * Keeps the caller's reference, so later edits to that list change what this bean holds; this
     * list is also not part of toString.
     */
    public void setWorkOrderList(List<WorkOrder> workOrderList) {
        this.workOrderList = workOrderList;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getSecCode() {
        return secCode;
    }

    public void setSecCode(String secCode) {
        this.secCode = secCode;
    }

    public String getSecName() {
        return secName;
    }

    public void setSecName(String secName) {
        this.secName = secName;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    /**
     * Reads the same message field as getMessage, so both getters always return the same value.
     */
    public String getMesg() {
        return message;
    }

    /**
     * Writes the same message field as setMessage; whichever of the two setters runs last wins.
     */
    public void setMesg(String message) {
        this.message = message;
    }

    public String getWoCode() {
        return woCode;
    }

    public void setWoCode(String woCode) {
        this.woCode = woCode;
    }

    /**
     * Returns the stored reference or null; the list is printed in toString through its own
     * toString, without quotes.
     */
    public List<String> getUploadMsgList() {
        return uploadMsgList;
    }

    public void setUploadMsgList(List<String> uploadMsgList) {
        this.uploadMsgList = uploadMsgList;
    }

    public String getIconStatus() {
        return iconStatus;
    }

    public void setIconStatus(String iconStatus) {
        this.iconStatus = iconStatus;
    }

    public String getCsWoCode() {
        return csWoCode;
    }

    public void setCsWoCode(String csWoCode) {
        this.csWoCode = csWoCode;
    }

    public String getAppointmentTime() {
        return appointmentTime;
    }

    public void setAppointmentTime(String appointmentTime) {
        this.appointmentTime = appointmentTime;
    }

    public String getAppointmentType() {
        return appointmentType;
    }

    public void setAppointmentType(String appointmentType) {
        this.appointmentType = appointmentType;
    }

    public String getCarCode() {
        return carCode;
    }

    public void setCarCode(String carCode) {
        this.carCode = carCode;
    }

    public String getEngineNumber() {
        return engineNumber;
    }

    public void setEngineNumber(String engineNumber) {
        this.engineNumber = engineNumber;
    }

    public String getBuyTime() {
        return buyTime;
    }

    public void setBuyTime(String buyTime) {
        this.buyTime = buyTime;
    }

    public String getCabinType() {
        return cabinType;
    }

    public void setCabinType(String cabinType) {
        this.cabinType = cabinType;
    }

    public String getChassisNum() {
        return chassisNum;
    }

    public void setChassisNum(String chassisNum) {
        this.chassisNum = chassisNum;
    }

    public String getEngineModel() {
        return engineModel;
    }

    public void setEngineModel(String engineModel) {
        this.engineModel = engineModel;
    }

    /**
     * Returns 0 when setIsOn was never called.
     */
    public int getIsOn() {
        return isOn;
    }

    public void setIsOn(int isOn) {
        this.isOn = isOn;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public double getMileage() {
        return mileage;
    }

    public void setMileage(double mileage) {
        this.mileage = mileage;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getServiceProject() {
        return serviceProject;
    }

    public void setServiceProject(String serviceProject) {
        this.serviceProject = serviceProject;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserReflection() {
        return userReflection;
    }

    public void setUserReflection(String userReflection) {
        this.userReflection = userReflection;
    }

    public String getVinCode() {
        return vinCode;
    }

    public void setVinCode(String vinCode) {
        this.vinCode = vinCode;
    }

    public String getWoName() {
        return woName;
    }

    public void setWoName(String woName) {
        this.woName = woName;
    }

    public int getWoStatus() {
        return woStatus;
    }

    public void setWoStatus(int woStatus) {
        this.woStatus = woStatus;
    }

    public String getWoType() {
        return woType;
    }

    public void setWoType(String woType) {
        this.woType = woType;
    }

    /**
     * Returns -1 until setSaleState is called, because the field initializer sets that value when
     * the object is constructed.
     */
    public int getSaleState() {
        return saleState;
    }

    public void setSaleState(int saleState) {
        this.saleState = saleState;
    }

    public String getFaultDesc() {
        return faultDesc;
    }

    public void setFaultDesc(String faultDesc) {
        this.faultDesc = faultDesc;
    }

    public String getFaultTime() {
        return faultTime;
    }

    public void setFaultTime(String faultTime) {
        this.faultTime = faultTime;
    }

    /**
     * The field is carStationDistance, but the JavaBeans property exposed through this pair is
     * named distance, so tools that bind by property name see distance rather than
     * carStationDistance.
     */
    public String getDistance() {
        return carStationDistance;
    }

    /**
     * Stores into carStationDistance; the string is kept as given, with no parsing or unit
     * handling.
     */
    public void setDistance(String carStationDistance) {
        this.carStationDistance = carStationDistance;
    }

    /**
     * Returns 0 when never set; the field's declared type is int, not boolean.
     */
    public int getIsFirstMaintain() {
        return isFirstMaintain;
    }

    public void setIsFirstMaintain(int isFirstMaintain) {
        this.isFirstMaintain = isFirstMaintain;
    }

    public String getTruckType() {
        return truckType;
    }

    public void setTruckType(String truckType) {
        this.truckType = truckType;
    }

    public String getIsDeclarationStatus() {
        return isDeclarationStatus;
    }

    public void setIsDeclarationStatus(String isDeclarationStatus) {
        this.isDeclarationStatus = isDeclarationStatus;
    }

    public String getNextOpRecordKey() {
        return nextOpRecordKey;
    }

    public void setNextOpRecordKey(String nextOpRecordKey) {
        this.nextOpRecordKey = nextOpRecordKey;
    }

    public String getDeclarationType() {
        return declarationType;
    }

    public void setDeclarationType(String declarationType) {
        this.declarationType = declarationType;
    }

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    /**
     * Builds a field=value list from csWoCode through carStationDistance in declaration order;
     * stationName and every field declared after carStationDistance are left out.
     */
    @Override
    public String toString() {
        // String fields are wrapped in single quotes and numbers are not, so an unset string
        // prints as 'null' while an unset number prints its default. For example, with only
        // csWoCode set to "A1", the result begins WorkOrderInfo{csWoCode='A1',
        // appointmentTime='null', and later shows isOn=0, lat=0.0 and saleState=-1.
        return "WorkOrderInfo{" +
                "csWoCode='" + csWoCode + '\'' +
                ", appointmentTime='" + appointmentTime + '\'' +
                ", appointmentType='" + appointmentType + '\'' +
                ", buyTime='" + buyTime + '\'' +
                ", cabinType='" + cabinType + '\'' +
                ", chassisNum='" + chassisNum + '\'' +
                ", engineModel='" + engineModel + '\'' +
                ", carCode='" + carCode + '\'' +
                ", engineNumber='" + engineNumber + '\'' +
                ", isOn=" + isOn +
                ", lat=" + lat +
                ", lon=" + lon +
                ", mileage=" + mileage +
                ", phone='" + phone + '\'' +
                ", productCode='" + productCode + '\'' +
                ", serviceProject='" + serviceProject + '\'' +
                ", serviceType='" + serviceType + '\'' +
                ", time='" + time + '\'' +
                ", userName='" + userName + '\'' +
                ", userReflection='" + userReflection + '\'' +
                ", vinCode='" + vinCode + '\'' +
                ", woName='" + woName + '\'' +
                ", woStatus=" + woStatus +
                ", woType='" + woType + '\'' +
                ", iconStatus='" + iconStatus + '\'' +
                ", woCode='" + woCode + '\'' +
                ", flag='" + flag + '\'' +
                ", message='" + message + '\'' +
                ", uploadMsgList=" + uploadMsgList +
                ", secCode='" + secCode + '\'' +
                ", secName='" + secName + '\'' +
                ", saleState=" + saleState +
                ", faultDesc='" + faultDesc + '\'' +
                ", faultTime='" + faultTime + '\'' +
                ", carStationDistance='" + carStationDistance + '\'' +
                '}';
    }
}
