/*
 * Hosts one ExaminationFragment below the title bar. On a fresh start it hands the fragment the
 * launching intent's extras, and while the fragment is attached it routes key presses to it.
 */
package com.welvivik.fax.production.activity.examination;

import android.os.Bundle;
import android.view.KeyEvent;

import com.common.ui.TitlebarActivity;

/**
 * 考试页面，内容由 {@link ExaminationFragment} 加载
 */
public class ExaminationActivity extends TitlebarActivity {
    private ExaminationFragment mExaminationFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This branch runs only on a fresh start. After recreation the field stays null, so
        // onKeyDown falls back to the default handling.
        if (savedInstanceState == null) {
            mExaminationFragment = new ExaminationFragment();
            showFragment(mExaminationFragment, false,
                    getIntent() != null ? getIntent().getExtras() : null);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mExaminationFragment != null && mExaminationFragment.isAdded()) {
            return mExaminationFragment.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }
}
