/*
 * Saves the caller's session values under fixed keys through SPStaticUtils' default store and then
 * starts CarNetAuthActivity from the given context. Both overloads issue every write before
 * startActivity, so the values are handed to the store before the activity launch is requested.
 */
package com.yk.bj.realname.utils;

import android.content.Context;
import android.content.Intent;

import com.yk.bj.realname.ui.activity.CarNetAuthActivity;

/**
 * 跳转车网认证
 */
public class RealNameUtils {

    /**
     * @param context:上下文
     * @param userId：用户id
     * @param token：token
     * @param source：来源
     * @param dealerId：店id
     * @param accountType：账号类型
     * @param jobType：岗位类型
     */
    public static void initRealName(Context context, String userId, String token, int source,
                                    String dealerId, String accountType, String jobType) {
        // source is the only int, so it goes through the int put overload; the remaining values
        // use the String overload.
        SPStaticUtils.put("source", source);
        SPStaticUtils.put("token", token);
        SPStaticUtils.put("userId", userId);
        SPStaticUtils.put("dealerId", dealerId);
        SPStaticUtils.put("accountType", accountType);
        SPStaticUtils.put("jobType", jobType);
        Intent intent = new Intent(context, CarNetAuthActivity.class);
        context.startActivity(intent);
    }

    /**
     * @param context:上下文
     * @param userId：用户id
     * @param token：token
     * @param source：来源
     * @param dealerId：店id
     * @param accountType：账号类型
     * @param jobType：岗位类型
     * @param scanPackageName:  车辆扫描全包名
     * @param scanClassName:  车辆扫描的类名
     */
    public static void initRealName(Context context, String userId, String token, int source,
                                    String dealerId, String accountType, String jobType, String scanPackageName,
                                    String scanClassName) {
        SPStaticUtils.put("source", source);
        SPStaticUtils.put("token", token);
        SPStaticUtils.put("userId", userId);
        SPStaticUtils.put("dealerId", dealerId);
        SPStaticUtils.put("accountType", accountType);
        SPStaticUtils.put("jobType", jobType);
        Intent intent = new Intent(context, CarNetAuthActivity.class);
        // Only this overload writes the scan entries; the shorter one leaves any earlier
        // scanPackageName and scanClassName values untouched.
        SPStaticUtils.put("scanPackageName", scanPackageName);
        SPStaticUtils.put("scanClassName", scanClassName);
        context.startActivity(intent);
    }
}
