/*
 * Hosts a MonthlyGradeFragment as its screen, passing the launching intent's extras, or null, as
 * the fragment's arguments.
 */
package com.welvivik.fax.production.activity.monthly_grade;

import android.os.Bundle;

import com.common.ui.TitlebarActivity;

public class MonthlyGradeActivity extends TitlebarActivity {
    private MonthlyGradeFragment filesApplyFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is built only on first creation; after a recreation filesApplyFragment
        // stays null.
        if (savedInstanceState == null) {
            filesApplyFragment = new MonthlyGradeFragment();
            showFragment(filesApplyFragment, false, getIntent() != null ? getIntent().getExtras() : null);
        }
    }
}
