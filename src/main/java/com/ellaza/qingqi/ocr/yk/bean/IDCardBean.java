/*
 * Serializable holder of the fields read from an ID card, all kept as raw strings.
 */
package com.ellaza.qingqi.ocr.yk.bean;

import java.io.Serializable;

/**
 * 身份证
 */

public class IDCardBean implements Serializable {

    /** 姓名 */
    public String name;
    /** 性别 */
    public String sex;
    /** 民族 */
    public String nation;
    /** 生日 */
    public String birth;
    /** 地址 */
    public String address;
    /** 身份证号 */
    public String id;

    @Override
    public String toString() {
        // The output starts with a CRLF, so the name line begins on a fresh line when the text is
        // appended to other text; fields that are not set print as null.
        return "\r\n姓名=" + name + "\r\n"
                + "性别=" + sex + "\r\n"
                + "民族=" + nation + "\r\n"
                + "生日=" + birth + "\r\n"
                + "地址=" + address + "\r\n"
                + "身份证号=" + id;
    }
}
