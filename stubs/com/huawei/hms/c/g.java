// Stand-in for an obfuscated HMS helper (com.huawei.hms.c.g, not served): installed package versions.
package com.huawei.hms.c;

import android.content.Context;
import android.content.pm.PackageManager;

public class g {
    private final Context context;

    public g(Context context) {
        this.context = context;
    }

    /** Version code of the package, or -1 when it is not installed. */
    @SuppressWarnings("deprecation")
    public int b(String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return -1;
        }
    }
}
