// Stand-in for an obfuscated HMS game SDK class (com.huawei.hms.support.api.game.a.p, not served): the float window's
// saved position as screen fractions (-1 when none is saved).
package com.huawei.hms.support.api.game.a;

import android.app.Activity;
import android.content.SharedPreferences;

final class p {
    private final float x;
    private final float y;

    private p(float x, float y) {
        this.x = x;
        this.y = y;
    }

    static p a(Activity activity) {
        SharedPreferences sp = activity.getSharedPreferences("hms.game.buoy", Activity.MODE_PRIVATE);
        return new p(sp.getFloat("x", -1f), sp.getFloat("y", -1f));
    }

    /** Y fraction. */
    float a() {
        return y;
    }

    /** X fraction. */
    float b() {
        return x;
    }
}
