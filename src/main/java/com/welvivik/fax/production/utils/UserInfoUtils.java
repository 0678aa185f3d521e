package com.welvivik.fax.production.utils;

import com.sytevel.model.UserInfo;
import com.welvivik.fax.production.MyApplication;

/**
 * 当前用户信息的便捷读取。
 */
public class UserInfoUtils {

    /** 当前用户账号类型，没有登录用户时为空串 */
    public static String getAccountType() {
        MyApplication application = MyApplication.getApplication();
        UserInfo userInfo = application == null ? null : application.getUserInfo();
        if (userInfo == null || userInfo.getAccountType() == null) {
            return "";
        }
        return userInfo.getAccountType();
    }
}
