/*
 * Hosts SaleManageFragment as the screen's only content and forwards hardware key presses to it
 * while it is attached.
 */
package com.welvivik.fax.production.activity.salemanage;

import android.os.Bundle;
import android.view.KeyEvent;

import com.common.ui.TitlebarActivity;

public class SaleManageActivity extends TitlebarActivity {

    private SaleManageFragment mSaleManageFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a recreation the field stays null, so onKeyDown then falls back to the activity's
        // own key handling.
        if (savedInstanceState == null) {

            mSaleManageFragment = new SaleManageFragment();
            showFragment(mSaleManageFragment,false, getIntent()!=null?getIntent().getExtras():null);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The fragment's return value decides whether the key event counts as consumed.
        if(mSaleManageFragment !=null && mSaleManageFragment.isAdded()){
            return mSaleManageFragment.onKeyDown(keyCode,event);
        }else{
            return super.onKeyDown(keyCode, event);
        }
    }
}
