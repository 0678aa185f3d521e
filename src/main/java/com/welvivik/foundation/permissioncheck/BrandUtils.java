package com.welvivik.foundation.permissioncheck;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * Opens the permission settings of an app, on the maker's own permission screen where one is
 * known, else on the app details screen. The result comes back with request code 1112.
 */
public final class BrandUtils {

    private static final int REQUEST_CODE_SETTING = 1112;

    private BrandUtils() {
    }

    public static void settingPermissionActivity(Activity activity, String packageName) {
        if (activity == null) {
            return;
        }
        if (packageName == null) {
            packageName = activity.getPackageName();
        }
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        Intent intent = null;
        if (manufacturer.contains("huawei")) {
            intent = new Intent();
            intent.setComponent(new ComponentName("com.huawei.systemmanager",
                    "com.huawei.permissionmanager.ui.MainActivity"));
        } else if (manufacturer.contains("xiaomi")) {
            intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
            intent.putExtra("extra_pkgname", packageName);
        } else if (manufacturer.contains("meizu")) {
            intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.putExtra("packageName", packageName);
        }
        if (intent != null && intent.resolveActivity(activity.getPackageManager()) != null) {
            try {
                activity.startActivityForResult(intent, REQUEST_CODE_SETTING);
                return;
            } catch (RuntimeException ignored) {
                // fall back to the app details screen
            }
        }
        Intent details = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        details.setData(Uri.fromParts("package", packageName, null));
        activity.startActivityForResult(details, REQUEST_CODE_SETTING);
    }
}
