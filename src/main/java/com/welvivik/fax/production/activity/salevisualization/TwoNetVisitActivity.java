/*
 * Hosts the visit fragment, creating it only on first launch and passing it the launching intent's
 * extras, or null when there is no intent. Unlike the other hosts, it does not forward key
 * presses.
 */
package com.welvivik.fax.production.activity.salevisualization;

import android.os.Bundle;

import com.common.ui.TitlebarActivity;

/**
 * Description：二网拜访母托管
 */
public class TwoNetVisitActivity extends TitlebarActivity {
    private TwoNetVisitFragment twoNetVisitFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            this.twoNetVisitFragment = new TwoNetVisitFragment();
            showFragment(twoNetVisitFragment, false, this.getIntent() != null ? this.getIntent().getExtras() : null);
        }
    }

}
