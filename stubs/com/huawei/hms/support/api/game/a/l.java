// Stand-in for an obfuscated HMS game SDK class (com.huawei.hms.support.api.game.a.l, not served): the small float
// window; active state shows it opaque, inactive dimmed.
package com.huawei.hms.support.api.game.a;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

final class l extends FrameLayout {
    private WindowManager.LayoutParams params;

    l(Activity activity) {
        super(activity);
    }

    void a(WindowManager.LayoutParams params) {
        this.params = params;
    }

    /** Builds the window content. */
    void a() {
        removeAllViews();
        TextView label = new TextView(getContext());
        label.setText("游戏");
        label.setTextColor(Color.WHITE);
        label.setGravity(Gravity.CENTER);
        label.setBackgroundColor(0xCC333333);
        label.setPadding(24, 24, 24, 24);
        addView(label);
    }

    void a(boolean active) {
        setAlpha(active ? 1f : 0.5f);
    }

    WindowManager.LayoutParams getParams() {
        return params;
    }
}
