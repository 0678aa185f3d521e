/*
 * Shows a VideoSharingFragment inside the title-bar activity and hands it the intent's extras; the
 * fragment is created only on a fresh start, not when restoring saved state.
 */
package com.welvivik.fax.production.activity.videosharing;

import android.os.Bundle;

import com.common.ui.TitlebarActivity;

public class VideoSharingActivity extends TitlebarActivity {

    private VideoSharingFragment filesApplyFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            filesApplyFragment = new VideoSharingFragment();
            showFragment(filesApplyFragment, false, getIntent() != null ? getIntent().getExtras() : null);
        }
    }

}
