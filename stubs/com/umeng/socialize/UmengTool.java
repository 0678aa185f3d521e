// Stand-in for the Umeng share SDK's UmengTool (not served): checks the WeChat callback activity and says so.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;

public class UmengTool {
    public static void checkWx(Activity activity) {
        String name = activity.getPackageName() + ".wxapi.WXEntryActivity";
        String message;
        try {
            Class.forName(name);
            message = "微信配置正确：" + name;
        } catch (ClassNotFoundException e) {
            message = "缺少微信回调类：" + name;
        }
        new AlertDialog.Builder(activity).setTitle("友盟分享检查").setMessage(message).setPositiveButton("确定", null).show();
    }
}
