/*
 * Shows a MapViewFragment inside the title-bar activity and hands it the intent's extras; the
 * fragment is created only on a fresh start, not on restore.
 */
package com.welvivik.fax.production.activity.visit_manage;

import android.os.Bundle;

import com.common.ui.TitlebarActivity;

public class MapViewActivity extends TitlebarActivity {

    private MapViewFragment filesApplyFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            filesApplyFragment = new MapViewFragment();
            showFragment(filesApplyFragment, false, getIntent() != null ? getIntent().getExtras() : null);
        }
    }

}
