/*
 * Shows a SalesPersonCheckFragment in a titlebar screen, with the launch intent's extras as its
 * arguments.
 */
package com.welvivik.fax.production.activity.sales_person_check;

import android.os.Bundle;

import com.common.ui.TitlebarActivity;

public class SalesPersonCheckActivity extends TitlebarActivity{

    private SalesPersonCheckFragment filesApplyFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skipped when restoring saved state, so the field stays unset then.
        if (savedInstanceState == null) {
            filesApplyFragment = new SalesPersonCheckFragment();
            showFragment(filesApplyFragment, false, getIntent() != null ? getIntent().getExtras() : null);
        }

    }
}
