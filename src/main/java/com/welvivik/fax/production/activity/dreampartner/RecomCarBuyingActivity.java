/*
 * Hosts a RecomCarBuyingFragment web page in the title-bar activity and passes it the launching
 * intent's extras, or null.
 */
package com.welvivik.fax.production.activity.dreampartner;

import android.os.Bundle;

import com.common.ui.TitlebarActivity;

public class RecomCarBuyingActivity extends TitlebarActivity {

    private RecomCarBuyingFragment recomCarBuyingFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fragment is created only on a fresh start; after a recreation the field stays null
        // and the restored fragment is kept.
        if (savedInstanceState == null) {
            recomCarBuyingFragment = new RecomCarBuyingFragment();
            showFragment(
                    recomCarBuyingFragment,
                    false,
                    getIntent() == null ? null : getIntent().getExtras()
            );
        }
    }

}
