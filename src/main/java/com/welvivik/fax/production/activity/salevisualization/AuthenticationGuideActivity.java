/*
 * Hosts an AuthenticationGuideFragment, opened from the card number query screen, and forwards key
 * presses to it while it is attached.
 */
package com.welvivik.fax.production.activity.salevisualization;

import android.os.Bundle;
import android.view.KeyEvent;

import com.common.ui.TitlebarActivity;

/**
 * 认证指南
 */

public class AuthenticationGuideActivity extends TitlebarActivity {

    private AuthenticationGuideFragment authenticationGuideFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a fresh start creates the fragment with the intent's extras; when restoring, the
        // field stays null and onKeyDown uses the default handling.
        if (savedInstanceState == null) {
            authenticationGuideFragment = new AuthenticationGuideFragment();
            showFragment(authenticationGuideFragment, false, getIntent() != null ? getIntent().getExtras() : null);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (authenticationGuideFragment != null && authenticationGuideFragment.isAdded()) {
            return authenticationGuideFragment.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

}
