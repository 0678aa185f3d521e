/*
 * Shows BuyCarTaskFragment under a titlebar and gives that fragment the first chance to handle key
 * presses.
 */
package com.welvivik.fax.production.activity.task;

import android.os.Bundle;
import android.view.KeyEvent;

import com.common.ui.TitlebarActivity;

public class BuyCarTaskActivity extends TitlebarActivity {

    private BuyCarTaskFragment buyCarTaskFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is created only on a fresh start, so after recreation the field stays null.
        if (savedInstanceState == null) {
            buyCarTaskFragment = new BuyCarTaskFragment();
            showFragment(buyCarTaskFragment, false,
                    getIntent() != null ? getIntent().getExtras() : null);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the field is null or the fragment is detached, keys fall back to the activity's
        // default handling. Otherwise the fragment's return value alone decides whether the key
        // was consumed.
        if (buyCarTaskFragment != null && buyCarTaskFragment.isAdded()) {
            return buyCarTaskFragment.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }
}
