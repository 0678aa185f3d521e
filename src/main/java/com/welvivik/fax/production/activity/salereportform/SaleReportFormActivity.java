/*
 * Hosts a single SaleReportFormFragment in a titlebar screen and hands key presses to it while it
 * is attached.
 */
package com.welvivik.fax.production.activity.salereportform;

import android.os.Bundle;
import android.view.KeyEvent;

import com.common.ui.TitlebarActivity;

public class SaleReportFormActivity extends TitlebarActivity {

    private SaleReportFormFragment mSaleReportFormFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is created only on a fresh start, with the launch intent's extras as its
        // arguments; after recreation the field stays null, so onKeyDown falls back to the default
        // handling.
        if (savedInstanceState == null) {
            mSaleReportFormFragment = new SaleReportFormFragment();
            showFragment(mSaleReportFormFragment, false, getIntent() != null ? getIntent().getExtras() : null);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mSaleReportFormFragment != null && mSaleReportFormFragment.isAdded()) {
            return mSaleReportFormFragment.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

}
