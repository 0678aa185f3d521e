/*
 * Shows a MaterialForwardFragment on first creation, passing the launching Intent's extras, or
 * null when there is no Intent. Later recreations leave the restored fragment in place.
 */
package com.welvivik.fax.production.activity.materialforward;

import android.os.Bundle;

import com.common.ui.TitlebarActivity;

public class MaterialForwardActivity extends TitlebarActivity {
    private MaterialForwardFragment filesApplyFragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            filesApplyFragment = new MaterialForwardFragment();
            showFragment(filesApplyFragment, false, getIntent() != null ? getIntent().getExtras() : null);
        }
    }

}
