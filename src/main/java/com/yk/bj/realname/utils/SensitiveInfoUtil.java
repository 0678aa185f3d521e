/*
 * Masks personal data for on-screen display and builds a vehicle label. ID and phone numbers are
 * masked either by a regex that keeps leading and trailing digit groups or by overwriting a fixed
 * character range. Names keep only their first one or two characters. The plate and VIN are joined
 * according to which of them is present. Every method is static and keeps no state.
 */
package com.yk.bj.realname.utils;

import android.text.TextUtils;

/**
 * 该工具用于处理敏感信息
 */
public class SensitiveInfoUtil {

    /**
     * 处理身份证号，隐藏身份证号部分数字；
     *
     * @param id 身份证号
     */
    public static String hideNewsId(String id) {
        // 第一个分组是身份证前4位，第二组是身份证后4位，中间10位全部替换成****
        id = id.replaceAll("(\\d{4})\\d{10}(\\d{4})", "$1****$2");
        // replaceAll masks every run of 18 digits, so 110101199003071234 becomes 1101****1234,
        // four characters shorter than the input; a string with no such run comes back unchanged.
        return id;
    }



    /**
     * Overwrites zero-based positions 4 to 13 with ten asterisks, so an 18-character ID keeps its
     * length: 110101199003071234 becomes 1101**********1234. StringBuilder.replace clamps the end
     * to the length, so a 10-character input keeps its first 4 characters and ends in ten
     * asterisks.
     */
    public static String hideId(String id) {
        if (TextUtils.isEmpty(id)) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder(id);
        stringBuilder.replace(4, 14, "**********");
        return stringBuilder.toString();
    }

    /**
     * 处理手机号，隐藏手机号部分数字；
     *
     * @param phone 手机号
     */
    public static String hidePhone(String phone) {

        // Null or empty input returns an empty string before replaceAll is reached.
        if (TextUtils.isEmpty(phone)) {
            return "";
        }
        // 第一个分组是手机号前3位，第二组是手机号后4位，中间4位全部替换成****
        phone = phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
        // Keeps 3 leading and 4 trailing digits of an 11-digit run, so 13812345678 becomes
        // 138****5678; a string with no run of 11 digits comes back unchanged.
        return phone;
    }

    /**
     * 处理手机号，隐藏手机号部分数字；
     *
     * @param phone 手机号
     */
    public static String hidePhone2(String phone) {

        if (TextUtils.isEmpty(phone)) {
            return "";
        }
        // 第一个分组是手机号前3位，第二组是手机号后2位，中间6位全部替换成******
        phone = phone.replaceAll("(\\d{3})\\d{6}(\\d{2})", "$1******$2");
        // Keeps 3 leading and 2 trailing digits, so 13812345678 becomes 138******78 with the same
        // length.
        return phone;
    }

    /**
     * 处理名字，隐藏名字部分汉字；
     *
     * @param name 名字
     */
    public static String hideSurname(String name) {
        if (TextUtils.isEmpty(name)) {
            // A null or empty name shows the placeholder "——" instead of an empty string.
            return "——";
        }
        StringBuilder stringBuilder = new StringBuilder(name);
        // Names of four or more characters keep their first two, and names of two or three keep
        // their first one. Either way the rest becomes exactly two asterisks, so ABCDE gives AB**
        // and AB gives A**. A one-character name matches neither branch and is returned as is.
        if (name.length() >= 4) {
            stringBuilder.replace(2, name.length(), "**");
        } else if (name.length() > 1) {
            stringBuilder.replace(1, name.length(), "**");
        }
        return stringBuilder.toString();
    }

    /**
     * 车辆信息拼接
     *
     * @param carNumber 车牌号
     * @param carVin    车架号
     */
    public static String comPostCarVinAndNumber(String carNumber, String carVin) {
        // Both present gives the plate, then the VIN in parentheses, then a trailing space: plate
        // P and VIN V give "P (V) ". With only one non-empty value, that value is returned alone,
        // and with neither, "——".
        StringBuilder stringBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(carNumber) && !TextUtils.isEmpty(carVin)) {
            stringBuilder.append(carNumber);
            stringBuilder.append(" (");
            stringBuilder.append(carVin);
            stringBuilder.append(") ");
        } else if (TextUtils.isEmpty(carNumber) && !TextUtils.isEmpty(carVin)) {
            stringBuilder.append(carVin);
        } else if (!TextUtils.isEmpty(carNumber) && TextUtils.isEmpty(carVin)) {
            stringBuilder.append(carNumber);
        } else if (TextUtils.isEmpty(carNumber) && TextUtils.isEmpty(carVin)) {
            stringBuilder.append("——");
        }
        return stringBuilder.toString();
    }
}
