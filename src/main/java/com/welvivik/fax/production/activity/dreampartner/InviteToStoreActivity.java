/*
 * Hosts an InviteToStoreFragment web page in the title-bar activity and passes it the launching
 * intent's extras, or null.
 */
package com.welvivik.fax.production.activity.dreampartner;

import android.os.Bundle;

import com.common.ui.TitlebarActivity;

public class InviteToStoreActivity extends TitlebarActivity {

    private InviteToStoreFragment inviteToStoreFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fragment is created only on a fresh start; after a recreation the field stays null
        // and the restored fragment is kept.
        if (savedInstanceState == null) {
            inviteToStoreFragment = new InviteToStoreFragment();
            showFragment(
                    inviteToStoreFragment,
                    false,
                    getIntent() == null ? null : getIntent().getExtras()
            );
        }
    }

}
