/*
 * Hosts one CkdFragment under the title bar, passing it the launching intent's extras, and hands
 * key presses to that fragment while it is attached.
 */
package com.welvivik.fax.production.activity.ckd;

import android.os.Bundle;
import android.view.KeyEvent;

import com.common.ui.TitlebarActivity;

public class CkdActivity extends TitlebarActivity {
    private CkdFragment mForwardingGraphFragment;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is only built on a fresh start; after recreation the field stays null, so
        // key presses go to the default handling.
        if (null == savedInstanceState) {
            mForwardingGraphFragment = new CkdFragment();
            showFragment(mForwardingGraphFragment, false, getIntent() != null ? getIntent().getExtras() : null);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mForwardingGraphFragment != null && mForwardingGraphFragment.isAdded())
            return mForwardingGraphFragment.onKeyDown(keyCode, event);
        else
            return super.onKeyDown(keyCode, event);
    }

}
