/*
 * Hosts AddClientVisitFragment in a title-bar activity and passes back presses to it once the
 * fragment back stack is empty. On first creation it builds the fragment with fixed arguments "1"
 * and "2". After recreation it looks up the restored fragment, using the fragment class's simple
 * name as the tag.
 */
package com.welvivik.fax.production.activity.big_client_visit;

import android.os.Bundle;
import android.view.View;

import com.welvivik.fax.production.activity.big_client_visit.fragment.AddClientVisitFragment;
import com.common.ui.TitlebarActivity;

/**
 * 客户拜访界面
 */

public class AddClientVisitActivity extends TitlebarActivity {
    private AddClientVisitFragment bigClientVisitFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            //String id, String opp_id
            bigClientVisitFragment = AddClientVisitFragment.newInstance("1", "2");
            showFragment(bigClientVisitFragment,
                    false,
                    getIntent() != null ? getIntent().getExtras() : null);
        } else {
            // Recovers the restored fragment so onBackPressed still holds a reference after
            // recreation.
            bigClientVisitFragment = (AddClientVisitFragment) getSupportFragmentManager()
                    .findFragmentByTag(AddClientVisitFragment.class.getSimpleName());
        }
        // The title bar's back button uses the overridden onBackPressed rather than closing the
        // activity directly.
        getTitleBarView().setOnBackButtonClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // A stacked fragment is popped first; the fragment handles back only when nothing was
        // popped, and super.onBackPressed is never called, so closing the activity is left to the
        // fragment.
        if (!getSupportFragmentManager().popBackStackImmediate()) {
            bigClientVisitFragment.onBackPressed();
        }
    }
}
