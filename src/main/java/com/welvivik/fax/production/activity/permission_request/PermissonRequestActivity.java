/*
 * Opens the permission-request screen by hosting one web-page fragment and handing it the
 * launching intent's extras, or null when there is no intent.
 */
package com.welvivik.fax.production.activity.permission_request;

import android.os.Bundle;

import com.common.ui.TitlebarActivity;

public class PermissonRequestActivity extends TitlebarActivity {

    private PermissonRequestFragment mTrainingMaterialFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs only on a fresh start, not when rebuilt from saved state, so the fragment is
        // created once per launch and the field stays null after recreation.
        if (savedInstanceState == null) {
            mTrainingMaterialFragment = new PermissonRequestFragment();
            showFragment(mTrainingMaterialFragment, false, getIntent() != null ? getIntent().getExtras() : null);
        }
    }

}
