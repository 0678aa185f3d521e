/*
 * Shows TcqrFragment under a titlebar, passing the intent extras along and letting the fragment
 * handle key presses first.
 */
package com.welvivik.fax.production.activity.tcqr;

import android.os.Bundle;
import android.view.KeyEvent;

import com.common.ui.TitlebarActivity;

public class TcqrActivity extends TitlebarActivity {

    private TcqrFragment mForwardingGraphFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is created only when savedInstanceState is null. After recreation the field
        // stays null and keys go to the default handling.
        if (savedInstanceState == null) {
            mForwardingGraphFragment = new TcqrFragment();
            showFragment(mForwardingGraphFragment, false,
                    getIntent() != null ? getIntent().getExtras() : null);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys reach the fragment only while it is non-null and added. Its boolean result tells
        // the system whether the key was consumed.
        if (mForwardingGraphFragment != null && mForwardingGraphFragment.isAdded()) {
            return mForwardingGraphFragment.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }
}
