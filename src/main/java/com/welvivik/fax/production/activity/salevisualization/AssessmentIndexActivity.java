/*
 * Hosts an AssessmentIndexFragment in a titlebar screen and forwards key presses to it while it is
 * attached, otherwise to the default handling.
 */
package com.welvivik.fax.production.activity.salevisualization;

import android.os.Bundle;
import android.view.KeyEvent;

import com.common.ui.TitlebarActivity;

public class AssessmentIndexActivity extends TitlebarActivity {
    private AssessmentIndexFragment assessmentIndexFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created only on a fresh start, with the intent's extras as arguments; after recreation
        // the field is null and keys take the default path.
        if (savedInstanceState == null) {
            assessmentIndexFragment = new AssessmentIndexFragment();
            showFragment(assessmentIndexFragment, false, getIntent() != null ? getIntent().getExtras() : null);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (assessmentIndexFragment != null && assessmentIndexFragment.isAdded()) {
            return assessmentIndexFragment.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }
}
