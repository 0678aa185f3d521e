/*
 * Shows a CheckedCarFragment in the common single-container layout and hands it the launching
 * intent's extras. The three base-class setup hooks are left empty.
 */
package com.welvivik.fax.production.fragment;

import android.os.Bundle;

import com.welvivik.fax.production.AppBaseActivity;
import com.welvivik.fax.production.R;

/**
 * 检索车页面，承载 CheckedCarFragment
 */

public class CheckedCarActivity extends AppBaseActivity {
    private CheckedCarFragment checkedCarFragment;

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_view);
        // On recreation the framework restores the fragment already added, so a new one is made
        // only without saved state, and the field then stays null.
        if (savedInstanceState == null) {
            checkedCarFragment = new CheckedCarFragment();
            showFragment(checkedCarFragment, false, getIntent() == null ? null : getIntent().getExtras());
        }
    }

}
