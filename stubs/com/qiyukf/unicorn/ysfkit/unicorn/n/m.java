// Stand-in for the Qiyu SDK's obfuscated screen util com.qiyukf.unicorn.ysfkit.unicorn.n.m (not served): dp to px.
package com.qiyukf.unicorn.ysfkit.unicorn.n;

import android.content.res.Resources;

public class m {
    public static int a(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
