/*
 * Hosts a StoreCustomerFragment under a titlebar and hands it the launching intent's extras. There
 * is no onKeyDown override, so key presses get the base activity's default handling.
 */
package com.welvivik.fax.production.activity.storecustomer;

import android.os.Bundle;

import com.common.ui.TitlebarActivity;

public class StoreCustomerActivity extends TitlebarActivity {

    private StoreCustomerFragment storeCustomerFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is made only on a fresh start. After recreation the saved state is non-null
        // and nothing new is created here.
        if (savedInstanceState == null) {
            storeCustomerFragment = new StoreCustomerFragment();
            showFragment(storeCustomerFragment, false,
                    getIntent() != null ? getIntent().getExtras() : null);
        }
    }
}
