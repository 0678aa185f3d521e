/*
 * Hosts SaleReportFragment and passes the intent's extras to it as arguments. Key presses go to
 * the fragment while it is attached, and otherwise to the superclass.
 */
package com.welvivik.fax.production.activity.salereport;

import android.os.Bundle;
import android.view.KeyEvent;

import com.common.ui.TitlebarActivity;

public class SaleReportActivity extends TitlebarActivity {

    private SaleReportFragment mSaleReportFormFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fragment is created only on first launch. After the activity is recreated, this
        // field stays null, so onKeyDown falls through to the superclass.
        if (savedInstanceState == null) {
            mSaleReportFormFragment = new SaleReportFragment();
            showFragment(mSaleReportFormFragment, false, getIntent() != null ? getIntent().getExtras() : null);
        }
    }

    /**
     * 按键事件交给页面处理
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The isAdded check keeps key events away from a fragment that is not attached to this
        // activity.
        if ((mSaleReportFormFragment != null) && (mSaleReportFormFragment.isAdded())) {
            return mSaleReportFormFragment.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }
}
