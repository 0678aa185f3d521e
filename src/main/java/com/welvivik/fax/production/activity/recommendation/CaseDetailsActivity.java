/*
 * Shows a case-detail web page and passes the intent's extras, which hold the CASE_DETAILS JSON,
 * to the fragment. Key presses go to the fragment while it is attached.
 */
package com.welvivik.fax.production.activity.recommendation;

import android.os.Bundle;
import android.view.KeyEvent;

import com.common.ui.TitlebarActivity;

/**
 * 案例详情
 */
public class CaseDetailsActivity extends TitlebarActivity {

    private CaseDetailsFragment caseDetailsFragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only a fresh start creates and shows the fragment; after recreation from saved state the
        // field stays null.
        if (savedInstanceState == null) {
            caseDetailsFragment = new CaseDetailsFragment();
            showFragment(caseDetailsFragment, true, getIntent() != null ? getIntent().getExtras() : null);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Falls back to the activity's handling when the fragment is null or detached.
        if (caseDetailsFragment != null && caseDetailsFragment.isAdded()) {
            return caseDetailsFragment.onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}
