/*
 * Serializable holder of the strings recognized from a vehicle license, from the plate number to
 * the issue date.
 */
package com.ellaza.qingqi.ocr.yk.bean;

import java.io.Serializable;

/**
 * 行驶证类
 */

public class VehicleLicenseBean implements Serializable {

    /** 车牌号 */
    public String carNumber;
    /** 车辆类型*/
    public String carType;
    /** 所有者 */
    public String owner;
    /** 住址 */
    public String address;
    /** 使用性质 */
    public String useCharacter;
    /** 品牌 */
    public String model;
    /** 车辆识别代号 */
    public String vin;
    /** 发动机号码 */
    public String engineNumber;
    /** 注册日期 */
    public String registerDate;
    /** 发证日期 */
    public String issueDate;

    @Override
    public String toString() {
        // Each field becomes one label=value line, in declaration order, joined by CRLF with
        // nothing after the last line. vin keeps its English label, and fields that are not set
        // print as null.
        return "车牌号=" + carNumber + "\r\n"
                + "车辆类型=" + carType + "\r\n"
                + "所有者=" + owner + "\r\n"
                + "住址=" + address + "\r\n"
                + "使用性质=" + useCharacter + "\r\n"
                + "品牌=" + model + "\r\n"
                + "vin=" + vin + "\r\n"
                + "发动机号=" + engineNumber + "\r\n"
                + "注册日期=" + registerDate + "\r\n"
                + "发证日期=" + issueDate;


    }
}
