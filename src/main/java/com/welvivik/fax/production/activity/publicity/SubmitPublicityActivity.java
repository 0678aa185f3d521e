/*
 * Hosts the publicity-proof submission web fragment with the intent's extras as its arguments, and
 * passes key presses to that fragment whenever it is attached.
 */
package com.welvivik.fax.production.activity.publicity;

import android.os.Bundle;
import android.view.KeyEvent;

import com.common.ui.TitlebarActivity;

public class SubmitPublicityActivity extends TitlebarActivity {

    private SubmitPublicityFragment mSubmitPublicityFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only a fresh start creates the fragment, so after recreation from saved state the field
        // is null.
        if (savedInstanceState == null) {
            mSubmitPublicityFragment = new SubmitPublicityFragment();
            showFragment(mSubmitPublicityFragment, false, getIntent() != null ? getIntent().getExtras() : null);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the fragment is attached, its onKeyDown result is returned as is; otherwise the
        // activity's default handling applies.
        if (mSubmitPublicityFragment != null && mSubmitPublicityFragment.isAdded()) {
            return mSubmitPublicityFragment.onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
