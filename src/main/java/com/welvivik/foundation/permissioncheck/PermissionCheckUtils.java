/*
 * Checks runtime permissions and treats any device below Android 6.0 (API 23) as already granted.
 * The two checkPerissonIntent overloads return true only when nothing is missing. Otherwise they
 * start PermissionRequestUtils for a result with code 1111 and return false, so the caller learns
 * the outcome later. checkPerisson answers the same question without any UI, and all three rely on
 * lacksPermissions.
 */
package com.welvivik.foundation.permissioncheck;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

public class PermissionCheckUtils {
    /**
     * Request code the calling activity gets back in onActivityResult after the permission screen
     * was launched.
     */
    public static final int checkPermissionCode = 1111;

    /**
     * 检查是否需要动态授权权限
     *
     * @param style           样式
     * @param context         context
     * @param checkPermission 检查权限
     */
    public static boolean checkPerissonIntent(int style, Activity context,
                                              String... checkPermission) {
        boolean isPermissionGranted = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (lacksPermissions(context, checkPermission)) {
                // The style is forwarded so the request screen can pick which missing-permission
                // dialog to show.
                PermissionRequestUtils.startActivityForResult(style,
                        context, checkPermissionCode, checkPermission);
            } else {
                isPermissionGranted = true;
            }
        } else {
            isPermissionGranted = true;
        }
        return isPermissionGranted;
    }

    /**
     * 检查是否需要动态授权权限
     *
     * @param context         context
     * @param checkPermission 检查权限
     */
    public static boolean checkPerissonIntent(Activity context,
                                              String... checkPermission) {
        boolean isPermissionGranted = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Without a style argument, the request screen falls back to style 0.
            if (lacksPermissions(context, checkPermission)) {
                PermissionRequestUtils.startActivityForResult(context,
                        checkPermissionCode, checkPermission);
            } else {
                isPermissionGranted = true;
            }
        } else {
            isPermissionGranted = true;
        }
        return isPermissionGranted;
    }

    /**
     * 检查是否有权限
     *
     * @param context         context
     * @param checkPermission 检查权限
     */
    public static boolean checkPerisson(Activity context,
                                        String... checkPermission) {
        boolean isPermissionGranted = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!lacksPermissions(context, checkPermission)) {
                isPermissionGranted = true;
            }
        } else {
            isPermissionGranted = true;
        }
        return isPermissionGranted;
    }

    /**
     * 判断是否缺少权限
     */
    public static boolean lacksPermissions(Context context, String... permissions) {
        // Stops at the first denied permission; an empty list yields false, meaning nothing is
        // lacking.
        for (String permission : permissions) {
            if (lacksPermission(context, permission)) {
                return true;
            }
        }
        return false;
    }

    public static boolean lacksPermission(Context context, String permission) {
        // Only an explicit PERMISSION_DENIED counts as lacking.
        return ContextCompat.checkSelfPermission(context, permission) ==
                PackageManager.PERMISSION_DENIED;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }
}
