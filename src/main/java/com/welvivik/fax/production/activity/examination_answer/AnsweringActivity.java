/*
 * Shows an AnsweringFragment on a fresh start and hands it the launching intent's extras. Unlike
 * the examination screen, it does not forward key presses.
 */
package com.welvivik.fax.production.activity.examination_answer;

import android.os.Bundle;

import com.common.ui.TitlebarActivity;

/**
 * 答题页面，内容由 {@link AnsweringFragment} 加载
 */
public class AnsweringActivity extends TitlebarActivity {
    private AnsweringFragment filesApplyFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skipped on recreation, which leaves the field null.
        if (savedInstanceState == null) {
            filesApplyFragment = new AnsweringFragment();
            showFragment(filesApplyFragment, false,
                    getIntent() != null ? getIntent().getExtras() : null);
        }
    }
}
