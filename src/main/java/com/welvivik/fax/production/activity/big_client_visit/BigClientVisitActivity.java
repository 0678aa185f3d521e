/*
 * Hosts BigClientVisitFragment, built with fixed arguments "1" and "2", in a title-bar activity
 * and hands it the launching intent's extras.
 */
package com.welvivik.fax.production.activity.big_client_visit;

import android.os.Bundle;

import com.welvivik.fax.production.activity.big_client_visit.fragment.BigClientVisitFragment;
import com.common.ui.TitlebarActivity;

/**
 * 客户拜访界面
 */

public class BigClientVisitActivity extends TitlebarActivity {
    private BigClientVisitFragment bigClientVisitFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adds the fragment only on a fresh start, so recreation does not stack a duplicate over
        // the restored one.
        if (savedInstanceState == null) {
            //String id, String opp_id
            bigClientVisitFragment = BigClientVisitFragment.newInstance("1","2");
            showFragment(bigClientVisitFragment,
                    false,
                    getIntent() != null ? getIntent().getExtras() : null);
        }
    }
}
