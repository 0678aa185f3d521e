package com.ellaza.qingqi.ocr.yk.bean.hw;

import java.io.Serializable;

/**
 * 华为云身份证识别结果（应答的 result 对象）。
 */
public class HwIDCardBean implements Serializable {
    /** 姓名（人像面） */
    public String name;
    /** 性别（人像面） */
    public String sex;
    /** 住址（人像面） */
    public String address;
    /** 公民身份号码（人像面） */
    public String number;
    /** 签发机关（国徽面） */
    public String issue;
    /** 有效期起始日期（国徽面） */
    public String valid_from;
    /** 有效期结束日期（国徽面） */
    public String valid_to;
}
