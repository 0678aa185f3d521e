/*
 * Hosts BigClientAssignFragment in a title-bar activity and hands the launching intent's extras to
 * showFragment.
 */
package com.welvivik.fax.production.activity.big_client_visit;

import android.os.Bundle;

import com.welvivik.fax.production.activity.big_client_visit.fragment.BigClientAssignFragment;
import com.common.ui.TitlebarActivity;

/**
 *
 * 任务分配界面
 */

public class BigClientAssignActivity extends TitlebarActivity {
    private BigClientAssignFragment bigClientAssignFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adds the fragment only on a fresh start, so recreation does not stack a duplicate over
        // the restored one.
        if (savedInstanceState == null) {
            bigClientAssignFragment = new BigClientAssignFragment();
            showFragment(bigClientAssignFragment,
                    false,
                    getIntent() != null ? getIntent().getExtras() : null);
        }
    }
}
