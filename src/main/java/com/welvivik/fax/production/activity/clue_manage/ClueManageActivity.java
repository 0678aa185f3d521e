package com.welvivik.fax.production.activity.clue_manage;

import android.os.Bundle;
import android.view.KeyEvent;

import com.common.ui.TitlebarActivity;

/**
 * 线索管理：承载 ClueManageFragment 网页。
 */
public class ClueManageActivity extends TitlebarActivity {

    private ClueManageFragment mClueManageFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            mClueManageFragment = new ClueManageFragment();
            showFragment(mClueManageFragment, false, getIntent() == null ? null : getIntent().getExtras());
        }
    }

    /**
     * 实体按键交给 Fragment 处理
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mClueManageFragment != null && mClueManageFragment.isAdded()) {
            return mClueManageFragment.onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
