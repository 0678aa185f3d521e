/*
 * Hosts FilesApplyFragment in a title-bar activity and hands the launching intent's extras to
 * showFragment.
 */
package com.welvivik.fax.production.activity.apply;

import android.os.Bundle;

import com.common.ui.TitlebarActivity;

/**
 * 档案审核
 */
public class FilesApplyActivity extends TitlebarActivity {
    private FilesApplyFragment filesApplyFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adds the fragment only on a fresh start, so recreation does not put a second copy over
        // the restored one.
        if (savedInstanceState == null) {
            filesApplyFragment = new FilesApplyFragment();
            showFragment(filesApplyFragment,
                    false,
                    getIntent() != null ? getIntent().getExtras() : null);
        }
    }

}
