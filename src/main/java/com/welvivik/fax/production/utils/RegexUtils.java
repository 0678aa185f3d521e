/*
 * Validates form input strings: phone numbers, Chinese names, passwords and image captcha codes.
 * Each method returns false at the first failing rule after showing a message through ToastUtils,
 * and true otherwise. The methods are stateless and independent.
 */
package com.welvivik.fax.production.utils;

import android.content.Context;
import android.text.TextUtils;

import com.aero.common.utils.ToastUtils;

public class RegexUtils {
    /**
     * Matches 11 characters: a leading 1, one character from the bracket class, then exactly nine
     * digits.
     */
    private final static String telRegex = "^1[2,3,4,5,6,7,8,9]\\d{9}$";
    /**
     * One or more characters in the CJK range U+4E00 to U+9FA5, so a space or a Latin letter
     * anywhere fails.
     */
    private final static String regex = "[\\u4E00-\\u9FA5]+";
    /**
     * Allows only digits, ASCII letters and the listed symbols; length is checked separately in
     * isPwd.
     */
    private final static String pwdRegex = "^[0-9a-zA-Z~!@#$%^&*,._-]+$";

    /**
     * 判断手机号
     */
    public static boolean isPhone(Context context, String phone) {
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showToast(context, "请填写正确手机号");
            return false;
        }
        if (!phone.matches(telRegex)) {
            ToastUtils.getToast(context, "请填写正确手机号");
            return false;
        }
        return true;
    }

    /**
     * Looser than isPhone: it checks only for length 11 and a leading 1, with no digit check, so
     * "1abcdefghij" passes.
     */
    public static boolean isPhoneLenght(Context context, String phone) {
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showToast(context, "请填写正确手机号");
            return false;
        }
        if (phone.length() != 11 || !phone.substring(0, 1).equals("1")) {
            ToastUtils.getToast(context, "请填写正确手机号");
            return false;
        }

        return true;
    }

    /**
     * 检验姓名
     */
    public static boolean isUsername(Context context, String name) {
        if (TextUtils.isEmpty(name)) {
            ToastUtils.getToast(context, "请输入真实姓名");
            return false;
        }
        if (!name.matches(regex)) {
            ToastUtils.getToast(context, "姓名请填写汉字");
            return false;
        }
        // Runs after the character check, so a name of 8 Chinese characters fails here while one
        // of 7 passes.
        if (name.length() > 7) {
            ToastUtils.getToast(context, "姓名最长为7位汉字");
            return false;
        }
        return true;
    }

    public static boolean isUsernameEmpty(Context context, String name) {
        if (TextUtils.isEmpty(name)) {
            ToastUtils.getToast(context, "请输入真实姓名");
            return false;
        }
        return true;
    }

    public static boolean isCustomernameEmpty(Context context, String name) {
        if (TextUtils.isEmpty(name)) {
            ToastUtils.getToast(context, "请输入客户姓名");
            return false;
        }
        return true;
    }

    /**
     * 检验密码
     */
    public static boolean isPwd(Context context, String pwd) {
        if (TextUtils.isEmpty(pwd)) {
            ToastUtils.showToast(context, "请输入密码");
            return false;
        }
        // Length is checked before content, so a 5-character string gets the same message as one
        // with a disallowed character.
        if (pwd.length() > 20 || pwd.length() < 6) {
            ToastUtils.showToast(context, "请输入6-20位半角字符，建议数字、字母、符号组合");
            return false;
        }
        if (!pwd.matches(pwdRegex)) {
            ToastUtils.showToast(context, "请输入6-20位半角字符，建议数字、字母、符号组合");
            return false;
        }
        return true;
    }

    public static boolean isCode(Context context, String srcCode, String code) {
        // Both strings are lowercased first, so the comparison ignores case: "Ab3d" matches
        // "aB3D".
        srcCode = srcCode.toLowerCase();
        code = code.toLowerCase();
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showToast(context, "请输入图形验证码");
            return false;
        }
        if (!code.equals(srcCode)) {
            ToastUtils.showToast(context, "验证码不正确");
            return false;
        }
        return true;
    }
}
