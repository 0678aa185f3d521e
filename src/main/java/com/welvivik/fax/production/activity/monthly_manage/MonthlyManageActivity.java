/*
 * Hosts a MonthlyManageFragment inside the titlebar activity, handing it the launching intent's
 * extras, or null when there is no intent.
 */
package com.welvivik.fax.production.activity.monthly_manage;

import android.os.Bundle;

import com.common.ui.TitlebarActivity;

public class MonthlyManageActivity extends TitlebarActivity {
    private MonthlyManageFragment filesApplyFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Skipped when state is being restored, so a recreated activity does not create a second
        // fragment.
        if(savedInstanceState == null){
            filesApplyFragment = new MonthlyManageFragment();
            showFragment(filesApplyFragment, false, getIntent() != null ? getIntent().getExtras() : null);
        }
    }
}
