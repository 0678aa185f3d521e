/*
 * Screen that hosts SelectCarTrackFragment under a title bar whose back button finishes the
 * activity; the fragment is created only on a fresh start and is passed to showFragment together
 * with the launching intent's extras.
 */
package com.welvivik.fax.production.products_sample;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.welvivik.fax.production.products_sample.fragment.SelectCarTrackFragment;
import com.common.ui.TitlebarActivity;

/**
 * 车辆选择界面
 */
public class SelectCarTrackActivity extends TitlebarActivity implements SelectCarTrackFragment.OnFragmentInteractionListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getTitleBarView().setTitle("工况选车");
        getTitleBarView().setOnBackButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Only on first creation; after a state restore the fragment manager brings back the
        // fragment that was already shown.
        if (savedInstanceState == null) {
            SelectCarTrackFragment fragment = SelectCarTrackFragment.newInstance();
            showFragment(fragment, false, getIntent() == null ? null : getIntent().getExtras());
        }
    }

    /**
     * Empty, so anything the fragment reports here is ignored.
     */
    @Override
    public void onFragmentInteraction(Uri uri) {

    }
}
