/*
 * Forwards popup clicks to a static CarNetAuthActivity handler with the activity, four captured
 * EditText fields and the clicked view.
 */
package com.yk.bj.realname.ui.activity;

import android.view.View;
import android.widget.EditText;

public final class InitPopWindowClickListener implements View.OnClickListener {
    private final CarNetAuthActivity activity;
    private final EditText text1;
    private final EditText text2;
    private final EditText text3;
    private final EditText text4;

    /**
     * Each EditText argument fills the next field in order, so text becomes text1 and text3
     * becomes text4.
     */
    public InitPopWindowClickListener(CarNetAuthActivity activity, EditText text, EditText text1, EditText text2, EditText text3) {
        this.activity = activity;
        this.text1 = text;
        this.text2 = text1;
        this.text3 = text2;
        this.text4 = text3;
    }

    @Override
    public final void onClick(View view) {
        CarNetAuthActivity._lambda$initPopWindow$4(activity, text1, text2, text3, text4, view);
    }
}
