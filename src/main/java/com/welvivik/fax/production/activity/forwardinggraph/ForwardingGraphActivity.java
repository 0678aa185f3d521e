/*
 * Shows a ForwardingGraphFragment under a title bar, passing false to showFragment and the intent
 * extras as arguments. Key presses go to the fragment once it is attached.
 */
package com.welvivik.fax.production.activity.forwardinggraph;

import android.os.Bundle;
import android.view.KeyEvent;

import com.common.ui.TitlebarActivity;

public class ForwardingGraphActivity extends TitlebarActivity {
    private ForwardingGraphFragment mForwardingGraphFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a state restore no new fragment is made, so the field stays null and key presses
        // go to the default handler.
        if (savedInstanceState == null) {
            mForwardingGraphFragment = new ForwardingGraphFragment();
            showFragment(mForwardingGraphFragment, false, getIntent() == null ? null : getIntent().getExtras());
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
