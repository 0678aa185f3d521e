/*
 * Hosts a RyrzFragment web page inside a title-bar activity and hands key presses to it while it
 * is attached, otherwise falling back to the activity's own key handling.
 */
package com.welvivik.fax.production.activity.ryrz;

import android.os.Bundle;
import android.view.KeyEvent;

import com.common.ui.TitlebarActivity;

public class RyrzActivity extends TitlebarActivity {
    private RyrzFragment mForwardingGraphFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is created only on first launch, so after a recreation the field stays null
        // and onKeyDown goes straight to super.
        if (savedInstanceState == null) {
            mForwardingGraphFragment = new RyrzFragment();
            showFragment(mForwardingGraphFragment, false, getIntent() != null ? getIntent().getExtras() : null);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mForwardingGraphFragment != null && mForwardingGraphFragment.isAdded()) {
            return mForwardingGraphFragment.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }
}
