/*
 * Hosts SaleAdviserFragment as the screen's only content and forwards hardware key presses to it
 * while it is attached.
 */
package com.welvivik.fax.production.activity.saleadviser;

import android.os.Bundle;
import android.view.KeyEvent;

import com.common.ui.TitlebarActivity;

public class SaleAdviserActivity extends TitlebarActivity {

    private SaleAdviserFragment mSaleAdviserFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a recreation the field stays null, so onKeyDown then falls back to the activity's
        // own key handling.
        if (savedInstanceState == null) {

            mSaleAdviserFragment = new SaleAdviserFragment();
            // The fragment receives the launching intent's extras, or null when there is no
            // intent.
            showFragment(mSaleAdviserFragment,false, getIntent()!=null?getIntent().getExtras():null);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The fragment's return value decides whether the key event counts as consumed.
        if(mSaleAdviserFragment !=null && mSaleAdviserFragment.isAdded()){
            return mSaleAdviserFragment.onKeyDown(keyCode,event);
        }else{
            return super.onKeyDown(keyCode, event);
        }
    }
}
