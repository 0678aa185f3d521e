/*
 * Hosts one ConversationManagerFragment under the title bar, passing the launching intent's
 * extras, and sends key presses to that fragment while it is attached so the web page can use them
 * first.
 */
package com.welvivik.fax.production.activity.conversation_manager;

import android.os.Bundle;
import android.view.KeyEvent;

import com.common.ui.TitlebarActivity;

public class ConversationManagerActivity extends TitlebarActivity {

    private ConversationManagerFragment mSaleReportFormFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment restored after recreation is not kept in this field.
        if (savedInstanceState == null) {
            mSaleReportFormFragment = new ConversationManagerFragment();
            showFragment(mSaleReportFormFragment, false, getIntent() != null ? getIntent().getExtras() : null);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The fragment's return value is passed back as is, so it decides whether the key press
        // counts as handled.
        if (mSaleReportFormFragment != null && mSaleReportFormFragment.isAdded())
            return mSaleReportFormFragment.onKeyDown(keyCode, event);
        else
            return super.onKeyDown(keyCode, event);
    }

}
