/*
 * Decides from the application's stored user info: true only when the account type is "5" and the
 * job type is "8", "9" or "10". Missing user info or an empty account type gives false.
 */
package com.welvivik.fax.production.utils;

import android.text.TextUtils;

import com.welvivik.fax.production.MyApplication;

public class RoleUtils {
    public static boolean isQk() {
        MyApplication application = MyApplication.getApplication();
        if (null == application.getUserInfo() || TextUtils.isEmpty(application.getUserInfo().getAccountType()))
            return false;
        String accountType = application.getUserInfo().getAccountType(); //类型
        // A null job type matches none of the values below and gives false.
        String jobType = application.getUserInfo().getJobType();//岗位
        if ("5".equals(accountType)) {
            if ("8".equals(jobType))
                return true;
            else if ("9".equals(jobType))
                return true;
            else if ("10".equals(jobType))
                return true;
        }

        return false;
    }
}
