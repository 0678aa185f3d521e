/*
 * Hosts SaleActivityManageFragment in a title-bar activity, passing the launch intent's extras as
 * its arguments and handing key presses to it while it is added.
 */
package com.welvivik.fax.production.activity.saleactivitymanage;

import android.os.Bundle;
import android.view.KeyEvent;

import com.common.ui.TitlebarActivity;

public class SaleActivityManageActivity extends TitlebarActivity {
    private SaleActivityManageFragment mSaleActivityManageFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            mSaleActivityManageFragment = new SaleActivityManageFragment();
            showFragment(mSaleActivityManageFragment, false, getIntent() != null ? getIntent().getExtras() : null);
        }
    }

    /**
     * If this instance did not create the fragment, as after a state restore, or the fragment is
     * detached, keys go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mSaleActivityManageFragment != null && mSaleActivityManageFragment.isAdded()) {
            return mSaleActivityManageFragment.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }
}
