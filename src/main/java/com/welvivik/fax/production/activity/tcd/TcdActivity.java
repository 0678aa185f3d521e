/*
 * Hosts TcdFragment under a titlebar, passing it the intent extras and forwarding key presses to
 * it while it is attached.
 */
package com.welvivik.fax.production.activity.tcd;

import android.os.Bundle;
import android.view.KeyEvent;

import com.common.ui.TitlebarActivity;

public class TcdActivity extends TitlebarActivity {

    private TcdFragment mForwardingGraphFragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is created only on a fresh start. After recreation the field is null, so
        // onKeyDown uses the default path.
        if (savedInstanceState == null) {
            mForwardingGraphFragment = new TcdFragment();
            showFragment(mForwardingGraphFragment, false,
                    getIntent() != null ? getIntent().getExtras() : null);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // If the fragment is present and added, its onKeyDown result is returned unchanged.
        // Otherwise the activity handles the key itself.
        if(mForwardingGraphFragment != null && mForwardingGraphFragment.isAdded()){
            return mForwardingGraphFragment.onKeyDown(keyCode, event);
        }
        return  super.onKeyDown(keyCode,event);
    }
}
