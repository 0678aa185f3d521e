/*
 * Shows a VisitManageFragment inside the title-bar activity and passes on the intent's extras; the
 * fragment is created only on a fresh start, not on restore.
 */
package com.welvivik.fax.production.activity.visit_manage;

import android.os.Bundle;

import com.common.ui.TitlebarActivity;

//走访管理web界面
public class VisitManageActivity extends TitlebarActivity {

    private VisitManageFragment filesApplyFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            filesApplyFragment = new VisitManageFragment();
            showFragment(filesApplyFragment, false, getIntent() != null ? getIntent().getExtras() : null);
        }
    }

}
