/*
 * Hosts the questionnaire fragment and routes key presses to it while it is attached.
 */
package com.welvivik.fax.production.activity.salevisualization;

import android.os.Bundle;
import android.view.KeyEvent;

import com.common.ui.TitlebarActivity;

/**
 * Description：活动页面母托管
 */
public class SaleQuestionnaireActivity extends TitlebarActivity {
    private SaleQuestionnaireFragment saleQuestionnaireFragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A fragment is created only on a fresh start and is given the launching intent's extras.
        // After recreation this field stays null, so key presses fall back to the default
        // handling.
        if (savedInstanceState == null) {
            saleQuestionnaireFragment = new SaleQuestionnaireFragment();
            Bundle bundle = new Bundle();
            bundle.putString("url", "");
            showFragment(saleQuestionnaireFragment, false, this.getIntent().getExtras());
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (saleQuestionnaireFragment != null && saleQuestionnaireFragment.isAdded()) {
            return saleQuestionnaireFragment.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }
}
