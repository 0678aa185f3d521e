/*
 * Screen that hosts TrackFragment under a title bar whose back button finishes the activity; on a
 * fresh start only, the fragment is passed to showFragment with the launching intent's extras.
 */
package com.welvivik.fax.production.products_sample;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.welvivik.fax.production.products_sample.fragment.TrackFragment;
import com.common.ui.TitlebarActivity;

/**
 * 线路数据界面
 */
public class TrackActivity extends TitlebarActivity implements TrackFragment.OnFragmentInteractionListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTitleBarView().setTitle("线路数据");
        getTitleBarView().setOnBackButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A restored activity gets its fragment back from the fragment manager, so one is only
        // created when there is no saved state.
        if (savedInstanceState == null) {
            TrackFragment fragment = TrackFragment.newInstance();
            showFragment(fragment, false, getIntent() == null ? null : getIntent().getExtras());
        }
    }

    /**
     * Empty, so fragment callbacks have no effect on this screen.
     */
    @Override
    public void onFragmentInteraction(Uri uri) {

    }
}
