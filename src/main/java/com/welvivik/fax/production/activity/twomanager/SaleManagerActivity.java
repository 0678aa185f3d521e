/*
 * Hosts the SaleManagerFragment web page and routes key presses to it. The fragment gets the
 * launching intent's extras as its arguments.
 */
package com.welvivik.fax.production.activity.twomanager;

import android.os.Bundle;
import android.view.KeyEvent;

import com.common.ui.TitlebarActivity;

/**
 * 纯销
 *
 */
public class SaleManagerActivity extends TitlebarActivity {

    private SaleManagerFragment saleManagerFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The field is set only on a fresh start, so after recreation it stays null and onKeyDown
        // falls back to the default handling.
        if (savedInstanceState == null) {
            saleManagerFragment = new SaleManagerFragment();
            showFragment(saleManagerFragment, false, getIntent() != null ? getIntent().getExtras() : null);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // While the fragment is attached, its return value alone decides whether the key event is
        // consumed, and the activity's default handling is skipped.
        if (saleManagerFragment != null && saleManagerFragment.isAdded()) {
            return saleManagerFragment.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }
}
