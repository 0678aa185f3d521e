/*
 * Hosts the material review screen. On first creation it shows a MaterialCheckingFragment with the
 * launching Intent's extras, and that fragment reads the latitude and longitude it puts into its
 * page URL from them. Key presses go to the fragment first while it is attached.
 */
package com.welvivik.fax.production.activity.materialchecking;

import android.os.Bundle;
import android.view.KeyEvent;

import com.common.ui.TitlebarActivity;

/**
 * 类型描述：材料审核
 */
public class MaterialCheckingActivity extends TitlebarActivity {
    private MaterialCheckingFragment mMaterialCheckingFragment;//材料审核菜单
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a recreation the saved state is not null, so this field stays null and key events
        // fall through to super.
        if (savedInstanceState == null) {
            mMaterialCheckingFragment = new MaterialCheckingFragment();
            showFragment(mMaterialCheckingFragment, false, getIntent() != null ? getIntent().getExtras() : null);
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mMaterialCheckingFragment != null && mMaterialCheckingFragment.isAdded()) {
            return mMaterialCheckingFragment.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }
}
