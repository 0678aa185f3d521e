/*
 * Hosts a DealerVisualizationFragment in a titlebar screen with the launch intent's extras as its
 * arguments.
 */
package com.welvivik.fax.production.activity.salevisualization;

import android.os.Bundle;

import com.common.ui.TitlebarActivity;

/**
 * 详情辅助搜索点代表可视化
 */

public class DealerVisualizationActivity extends TitlebarActivity {

    private DealerVisualizationFragment dealerVisualizationFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created only on a fresh start; onKeyDown is not overridden, so keys always get the
        // default handling.
        if (savedInstanceState == null) {
            dealerVisualizationFragment = new DealerVisualizationFragment();
            showFragment(dealerVisualizationFragment, false, getIntent() != null ? getIntent().getExtras() : null);
        }

    }
}
