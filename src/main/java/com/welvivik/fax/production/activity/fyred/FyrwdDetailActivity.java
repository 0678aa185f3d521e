/*
 * Hosts a FyrwdDetailFragment in a title-bar activity. It forwards the intent extras, including
 * the recordId set by FyrwdFragment, and lets the attached fragment handle key presses.
 */
package com.welvivik.fax.production.activity.fyred;

import android.os.Bundle;
import android.view.KeyEvent;

import com.common.ui.TitlebarActivity;

public class FyrwdDetailActivity extends TitlebarActivity {

    private FyrwdDetailFragment mForwardingGraphFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation no new fragment is made, so the field stays null and onKeyDown uses the
        // default handling.
        if (savedInstanceState == null) {
            mForwardingGraphFragment = new FyrwdDetailFragment();
            showFragment(mForwardingGraphFragment, false, getIntent() != null ? getIntent().getExtras() : null);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The fragment's result is returned as is, so the fragment alone decides whether the key
        // is consumed.
        if (mForwardingGraphFragment != null && mForwardingGraphFragment.isAdded()) {
            return mForwardingGraphFragment.onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
