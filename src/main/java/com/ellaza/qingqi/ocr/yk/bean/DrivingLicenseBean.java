/*
 * Serializable holder of the strings recognized from a driver's license. toString prints each
 * field as a label=value line, joined by CRLF, and a missing field is printed as null.
 */
package com.ellaza.qingqi.ocr.yk.bean;

import java.io.Serializable;

/**
 * 驾驶证
 */

public class DrivingLicenseBean implements Serializable {

    public String licenseNumber;//证号
    public String name;//姓名
    public String sex;//性别
    public String nationality;//国籍
    public String address;//地址
    public String birthday;//出生日期
    public String issueDate;//发证日期
    public String permittedType;//准驾车型
    public String vaildPeriod;//有效期限

    @Override
    public String toString() {
        // issueDate is printed under the first-licensing-date label 初次领证日期 and vaildPeriod under
        // 有效日期. No CRLF follows the last line.
        return "证号=" + licenseNumber + "\r\n"
                + "姓名=" + name + "\r\n"
                + "性别=" + sex + "\r\n"
                + "国籍=" + nationality + "\r\n"
                + "地址=" + address + "\r\n"
                + "出生日期=" + birthday + "\r\n"
                + "初次领证日期=" + issueDate + "\r\n"
                + "准驾车型=" + permittedType + "\r\n"
                + "有效日期=" + vaildPeriod;


    }
}
