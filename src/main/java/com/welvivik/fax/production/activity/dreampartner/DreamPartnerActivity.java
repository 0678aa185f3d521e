/*
 * Shows a DreamPartnerFragment web page and passes hardware key presses to it while it is
 * attached, so the page gets the first chance to handle them.
 */
package com.welvivik.fax.production.activity.dreampartner;

import android.os.Bundle;
import android.view.KeyEvent;

import com.common.ui.TitlebarActivity;

public class DreamPartnerActivity extends TitlebarActivity {

    private DreamPartnerFragment mDreamPartnerFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fragment is created only on a fresh start; after a recreation the field stays null
        // even though a restored fragment may be on screen.
        if (savedInstanceState == null) {
            mDreamPartnerFragment = new DreamPartnerFragment();
            showFragment(
                    mDreamPartnerFragment,
                    false,
                    getIntent() == null ? null : getIntent().getExtras());
        }
    }


    /**
     * 实体按键相应 ，把事件交给 Fragment 处理
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When the field is null (after a recreation) or the fragment is not yet added, keys fall
        // back to the activity's default handling.
        if (mDreamPartnerFragment != null && mDreamPartnerFragment.isAdded()) {
            return mDreamPartnerFragment.onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
