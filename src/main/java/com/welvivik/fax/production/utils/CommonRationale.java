package com.welvivik.fax.production.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;
import com.yanzhenjie.permission.runtime.Permission;

import java.util.List;

/**
 * 权限申请说明对话框。
 */
public class CommonRationale {

    /**
     * 不可取消的说明对话框：列出需要的权限，点“继续”后继续申请。
     */
    public static Rationale<List<String>> getRationaleNoClose(final Context activityContext) {
        return new Rationale<List<String>>() {
            @Override
            public void showRationale(Context context, List<String> permissions, final RequestExecutor executor) {
                List<String> names = Permission.transformText(context, permissions);
                String message = "使用此功能需要以下权限：\n" + TextUtils.join("、", names);
                new AlertDialog.Builder(activityContext != null ? activityContext : context)
                        .setTitle("权限申请")
                        .setMessage(message)
                        .setCancelable(false)
                        .setPositiveButton("继续", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                executor.execute();
                            }
                        })
                        .show();
            }
        };
    }
}
