/*
 * Hosts the vehicle-report web fragment and, while that fragment is attached, sends every key
 * press to it so its return value decides how the key is handled. The intent's extras, which carry
 * the coordinates, become the fragment's arguments.
 */
package com.welvivik.fax.production.activity.prototypereport;

import android.os.Bundle;
import android.view.KeyEvent;

import com.welvivik.fax.production.activity.browser.WebViewActivity;

public class PrototypeReportActivity extends WebViewActivity {
    private PrototypeReportFragment mPprototypeReportFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only a fresh start creates the fragment; after recreation the field stays null.
        if (savedInstanceState == null) {
            mPprototypeReportFragment = new PrototypeReportFragment();
            showFragment(mPprototypeReportFragment, false, getIntent() != null ? getIntent().getExtras() : null);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When the field is null or the fragment is not attached, keys fall back to the activity's
        // default handling.
        if (mPprototypeReportFragment != null && mPprototypeReportFragment.isAdded()) {
            return mPprototypeReportFragment.onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
